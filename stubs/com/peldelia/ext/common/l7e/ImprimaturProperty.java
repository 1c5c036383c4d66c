/*
 * Stand-in for the licence server's client, which is not available to this project. It always
 * refuses: no licence is ever read or accepted, so every licence check fails.
 */
package com.peldelia.ext.common.l7e;

/**
 * One named licence property. The stand-in never hands one out.
 */
public class ImprimaturProperty {
	private String name;
	private String value;

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
