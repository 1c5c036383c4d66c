/*
 * Copies a form under a new name, Chinese name and namespace by delegating to the call-layer
 * copier with a fixed version.
 */
package com.peldelia.fc.bfms.interfaceClass.console;

public class CopyNewVersion {
	
	public static int copyNewVersion(
			String oldFormID,
			String newFormDefName,
			String newFormChName,
			String newNameSpaceID,
			String currentTime) {

		// A copied form starts at the first version
		String newVersionSign = "1.0";

		// The delegate takes the version sign second, between oldFormID and the new name, unlike
		// this method's parameter order.
		return com.peldelia.fc.bfms.call.CopyNewVersion.copyNewVersion(oldFormID, newVersionSign, newFormDefName, newFormChName, newNameSpaceID, currentTime);
	}
}
