/*
 * Checked exception that reports a compile failure, either as a message or by wrapping the
 * underlying exception.
 */
package com.peldelia.fc.bfms.rule.xrule;

public class CompileException extends Exception {
	private static final long serialVersionUID = -2008316746221784535L;

	public CompileException() {
	}

	public CompileException(String msg) {
		super(msg);
	}

	public CompileException(Exception e) {
		super(e);
	}
}
