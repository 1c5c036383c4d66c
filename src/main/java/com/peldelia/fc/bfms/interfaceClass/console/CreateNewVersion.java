/*
 * Static pass-through that creates a new version of an existing form through the call-layer class
 * and returns its string result.
 */
package com.peldelia.fc.bfms.interfaceClass.console;

public class CreateNewVersion {

	public static String createNewVersion(String oldFormID,String newVersionSign,String currentTime){
		return com.peldelia.fc.bfms.call.CreateNewVersion.createNewVersion(oldFormID, newVersionSign, currentTime);
	}
}
