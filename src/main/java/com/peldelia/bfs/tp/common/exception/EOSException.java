/*
 * Checked exception that can carry an array of message parameters next to its message. getParams
 * returns null unless the two-argument constructor set it.
 */
package com.peldelia.bfs.tp.common.exception;

/**
 * tp.common层的根异常, 可带消息参数.
 */
public class EOSException extends Exception {
	private Object[] params;

	public EOSException() {
		super();
	}

	public EOSException(String message) {
		super(message);
	}

	public EOSException(String message, Object[] params) {
		super(message);
		this.params = params;
	}

	public EOSException(Throwable cause) {
		super(cause);
	}

	public Object[] getParams() {
		return params;
	}
}
