/*
 * Static pass-through that reads a configuration key by model, group and key name, and propagates
 * any exception.
 */
package com.peldelia.fc.bfms.interfaceClass.console;

public class XMLConfig {
	
	public static String getKey(String modelName,String groupName,String keyName) throws Exception{
		return com.peldelia.fc.bfms.xmlconfig.XMLConfig.getKey(modelName, groupName, keyName);
	}

}
