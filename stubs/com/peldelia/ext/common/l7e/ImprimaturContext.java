/*
 * Stand-in for the licence server's client, which is not available to this project. It always
 * refuses: no licence is ever read or accepted, so every licence check fails.
 */
package com.peldelia.ext.common.l7e;

/**
 * State of the licence client. It is never started, so there is no licence file path.
 */
public class ImprimaturContext {

	private static final ImprimaturContext instance = new ImprimaturContext();

	public static ImprimaturContext getInstance() {
		return instance;
	}

	/**
	 * @return null, meaning the licence client is not started
	 */
	public String getImprimaturFilePath() {
		return null;
	}
}
