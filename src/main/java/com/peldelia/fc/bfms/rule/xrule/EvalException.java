/*
 * Checked exception for evaluation failures, built from a message or from a wrapped exception.
 */
package com.peldelia.fc.bfms.rule.xrule;

public class EvalException extends Exception {
	private static final long serialVersionUID = 6646616855433795339L;

	public EvalException() {
	}

	public EvalException(String msg) {
		super(msg);
	}

	public EvalException(Exception e) {
		super(e);
	}
}
