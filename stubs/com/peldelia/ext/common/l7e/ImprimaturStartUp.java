/*
 * Stand-in for the licence server's client, which is not available to this project. It always
 * refuses: no licence is ever read or accepted, so every licence check fails.
 */
package com.peldelia.ext.common.l7e;

import com.peldelia.ext.common.l7e.exception.EOSImprimaturException;

/**
 * Starts and stops the licence client. Starting always fails.
 */
public class ImprimaturStartUp {

	public static void start(String licenceFilePath) throws EOSImprimaturException {
		throw new EOSImprimaturException("No licence: the licence server's client is not available");
	}

	public static void stop() {
	}
}
