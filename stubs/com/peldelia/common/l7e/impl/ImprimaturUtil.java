/*
 * Stand-in for the licence server's client, which is not available to this project. It always
 * refuses: no licence is ever read or accepted, so every licence check fails.
 */
package com.peldelia.common.l7e.impl;

/**
 * Licence message helper. The stand-in decodes nothing and returns its argument unchanged.
 */
public class ImprimaturUtil {

	public static String decrypt(String cipherText) {
		return cipherText;
	}
}
