/*
 * Returns the path reported by an IClasspath implementation named in XMLConfig under global,
 * classPath, impl; the class is instantiated on each call, and any failure, including a missing
 * name, bad class or no public no-arg constructor, yields null.
 */
package com.peldelia.fc.bfms.classpath;

import com.peldelia.fc.bfms.xmlconfig.XMLConfig;

/*******************************************************************************************************************
 * 
 * Title: ClassPathGetting.java Description: a class to get the correct class-path.
 * 
 ******************************************************************************************************************/

public class ClassPathGetting {
    public static String getPath() {
        String classpathImpl = XMLConfig.getKey("global", "classPath", "impl");
        try {
            IClasspath iCP = (IClasspath) Class.forName(classpathImpl).newInstance();
            return iCP.getPath();
        } catch (Exception e) {
            return null;
        }
    }
}
