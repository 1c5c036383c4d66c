/*
 * Empty class with no fields or methods, so it carries no behavior.
 */
package com.kp.manager;

public class ConfigManager {
	
}
