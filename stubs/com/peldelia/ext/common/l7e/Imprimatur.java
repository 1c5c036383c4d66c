/*
 * Stand-in for the licence server's client, which is not available to this project. It always
 * refuses: no licence is ever read or accepted, so every licence check fails.
 */
package com.peldelia.ext.common.l7e;

/**
 * The licence as a whole. The stand-in's licence names no product family and no edition.
 */
public class Imprimatur {

	public String getProductFamily() {
		return "";
	}

	public String getEdition() {
		return "";
	}
}
