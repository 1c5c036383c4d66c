/*
 * Reads the global classpath setting through XMLConfig and replaces each %name% token in it with
 * the Java system property of that trimmed name.
 */
package com.peldelia.fc.bfms.impl.common;

import com.peldelia.fc.bfms.classpath.IClasspath;
import com.peldelia.fc.bfms.xmlconfig.XMLConfig;

public class ClassPathUtil implements IClasspath {
	public String getPath() {
		String path = XMLConfig.getKey("global", "classPath", "classpath");
		path = transSysVariable(path);
		return path;
	}
	
	public String transSysVariable(String userPath) {
		if (userPath == null)
			return null;
		StringBuffer sysPath = new StringBuffer();

		String varName = null;
		String varValue = null;
		int nextPara = 0;
		int idx1 = 0;
		int idx2 = 0;
		// nextPara marks the first character not yet copied; for "%a%/lib" with a=/u, nothing
		// precedes the token, /u is appended, nextPara moves past the closing %, and the tail
		// makes /u/lib.
		while (nextPara < userPath.length()) {
			idx1 = userPath.indexOf('%', nextPara);
			if (idx1 == -1)
				break;
			idx2 = userPath.indexOf('%', idx1 + 1);
			if (idx2 == -1)
				break;
			varName = userPath.substring(idx1 + 1, idx2);
			if (varName == null)
				break;
			varValue = System.getProperty(varName.trim());
			// An undefined property or an unmatched % ends expansion, and everything from nextPara
			// on, that token included, is copied unchanged.
			if (varValue == null)
				break;
			sysPath.append(userPath.substring(nextPara, idx1));
			sysPath.append(varValue);
			nextPara = idx2 + 1;
		}
		if (sysPath == null)
			return userPath;
		sysPath.append(userPath.substring(nextPara));
		return sysPath.toString();
	}

}
