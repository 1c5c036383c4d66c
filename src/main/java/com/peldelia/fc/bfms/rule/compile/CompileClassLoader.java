package com.peldelia.fc.bfms.rule.compile;

import java.util.Hashtable;

/**
 * Loads compiled rule classes from their bytes. Each class is defined in a new loader, because a
 * rule compiled again keeps its class name and one loader can define a name only once. The parent
 * of every loader is the loader of the engine, so rule classes see the engine classes.
 */
public class CompileClassLoader extends ClassLoader {

	/**
	 * The classes defined from bytes, by class name; a later load of a name replaces the earlier one.
	 */
	private static Hashtable classes = new Hashtable();

	private CompileClassLoader() {
		super(CompileClassLoader.class.getClassLoader());
	}

	/**
	 * Defines the class className from its class file bytes and returns it.
	 */
	public static Class loadClassFromBytes(String className, byte[] bytes) {
		Class cls = new CompileClassLoader().defineClass(className, bytes, 0, bytes.length);
		classes.put(className, cls);
		return cls;
	}

	/**
	 * Returns the class last defined from bytes under className, else the class of that name on the
	 * engine's class path.
	 */
	public static Class loadClassForName(String className) throws ClassNotFoundException {
		Class cls = (Class) classes.get(className);
		if (cls != null) {
			return cls;
		}
		return Class.forName(className, true, CompileClassLoader.class.getClassLoader());
	}
}
