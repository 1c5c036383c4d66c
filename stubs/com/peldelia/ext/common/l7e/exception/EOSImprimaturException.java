/*
 * Stand-in for the licence server's client, which is not available to this project. It always
 * refuses: no licence is ever read or accepted, so every licence check fails.
 */
package com.peldelia.ext.common.l7e.exception;

/**
 * Thrown when the licence is refused.
 */
public class EOSImprimaturException extends Exception {

	public EOSImprimaturException(String message) {
		super(message);
	}
}
