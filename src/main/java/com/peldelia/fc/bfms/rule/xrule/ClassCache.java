/*
 * A process-wide static map from class name to Class object. Lookups return null for names never
 * cached or since removed.
 */
package com.peldelia.fc.bfms.rule.xrule;

import java.util.HashMap;

public class ClassCache {
	private static HashMap loadedClasses;

	static {
		loadedClasses = new HashMap();
	}

	public static Class loadClass(String name) {
		return (Class) loadedClasses.get(name);
	}

	public static void cacheClass(String name, Class cls) {
		loadedClasses.put(name, cls);
	}

	public static void removeClass(String name) {
		loadedClasses.remove(name);
	}
}
