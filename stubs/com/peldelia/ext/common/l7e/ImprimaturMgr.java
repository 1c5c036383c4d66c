/*
 * Stand-in for the licence server's client, which is not available to this project. It always
 * refuses: no licence is ever read or accepted, so every licence check fails.
 */
package com.peldelia.ext.common.l7e;

/**
 * Licence queries. Every component check fails and no property is licensed.
 */
public class ImprimaturMgr {

	private static final Imprimatur imprimatur = new Imprimatur();

	/**
	 * Never null, since callers read it before any check.
	 */
	public static Imprimatur getImprimatur() {
		return imprimatur;
	}

	public static boolean checkComponent(String name) {
		return false;
	}

	public static boolean checkComponent(String name, String value, IImprimaturValidator validator) {
		return false;
	}

	public static ImprimaturProperty getImprimaturProperty(String name) {
		return null;
	}
}
