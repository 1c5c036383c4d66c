/*
 * Returns the designer's configuration XML files as strings. Each public method passes one
 * FileManager file-name constant to FileManager.getStringFromStream and returns the result
 * unchanged; there is no catch, so a read error reaches the caller.
 */
package com.peldelia.fc.bfms.dbentity;

import com.peldelia.fc.common.FileManager;

import java.io.File;

/**
 * 获取各种XML格式配置文件的内容
 * 
 */
public class FormatXMLManager {

	private static String getSysXML(String xmlFilename) {
		File xmlfile = new File(xmlFilename);
		byte[] buf = FileManager.getBytesFromFile(xmlfile);
		return new String(buf);
	}

	/**
	 * 获取规则涉及到的xml，便于规则界面打开xml
	 * 
	 * @return
	 */
	public static String getSysBfmsFormatXML() {
		return FileManager
				.getStringFromStream(FileManager.bfmsFormatXmlFilename);
	}

	/**
	 * 获取匹配模式涉及到的xml，便于匹配模式界面打开xml
	 * 
	 * @return
	 */
	public static String getSysPatternFormatXML() {
		return FileManager
				.getStringFromStream(FileManager.pattrenFormatXmlFilename);
	}

	/**
	 * 获取字段主键规则的配置xml
	 * 
	 * @return
	 */
	public static String getSysCreateKeyXML() {
		return FileManager
				.getStringFromStream(FileManager.createKeyXMLFilename);
	}

	/**
	 * 获取单据设计器涉及到的xml
	 * 
	 * @return
	 */
	public static String getFormDesignerConfigXML() {
		// Follows the same pattern as the three getters above; only the constant differs.
		return FileManager
				.getStringFromStream(FileManager.formDesignerConfigFileName);
	}
}
