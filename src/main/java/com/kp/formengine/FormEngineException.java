/*
 * Checked exception of the form engine, built from a message, a cause, both, or neither through
 * the standard Exception constructors.
 */
package com.kp.formengine;

/**
 * Checked exception of the form engine API.
 */
public class FormEngineException extends Exception {
	private static final long serialVersionUID = 1L;

	public FormEngineException() {
		super();
	}

	public FormEngineException(String message) {
		super(message);
	}

	public FormEngineException(Throwable cause) {
		super(cause);
	}

	public FormEngineException(String message, Throwable cause) {
		super(message, cause);
	}
}
