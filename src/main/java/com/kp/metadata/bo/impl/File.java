/*
 * Property subtype tagged as IFile; its IProperty methods return fixed null or false, ignoring the
 * dataType and iskey it inherits.
 */
package com.kp.metadata.bo.impl;

import com.kp.metadata.bo.IFile;

public class File extends Property implements IFile{
	
	public File(String name,String label, int dataType) {
		super(name,label,dataType);
	}

	public String getDataType() {
		return null;
	}

	public Object getDefaultValue() {
		return null;
	}

	public boolean isKey() {
		return false;
	}

	public boolean isMultiple() {
		return false;
	}

	
	
}
