/*
 * Stand-in for the licence server's client, which is not available to this project. It always
 * refuses: no licence is ever read or accepted, so every licence check fails.
 */
package com.peldelia.ext.common.l7e;

/**
 * Checks one licence property against a required value.
 */
public interface IImprimaturValidator {
	boolean validate(ImprimaturProperty prop, String value);
}
