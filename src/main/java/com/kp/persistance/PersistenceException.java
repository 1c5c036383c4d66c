/*
 * Checked exception for failed persistence operations, built from a message or a cause.
 */
package com.kp.persistance;

/**
 * 持久化操作失败.
 */
public class PersistenceException extends Exception {

	public PersistenceException(String message) {
		super(message);
	}

	public PersistenceException(Throwable cause) {
		super(cause);
	}
}
