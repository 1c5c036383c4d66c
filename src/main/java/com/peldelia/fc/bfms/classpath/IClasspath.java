package com.peldelia.fc.bfms.classpath;

/*******************************************************************************************************************
 * 
 * Title: IClasspath.java Description: an interface with a getPath() method.
 * 
 ******************************************************************************************************************/

public interface IClasspath {
    /**
     * Implementations need a public no-arg constructor, since ClassPathGetting creates them by
     * reflection.
     */
    public String getPath();
}
