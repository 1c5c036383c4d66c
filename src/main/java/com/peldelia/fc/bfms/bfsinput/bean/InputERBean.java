/*
 * Holds one ER definition record and converts it to and from a zip archive carried as a Java
 * string. toOutputString writes main.xml with the scalar fields as XML, bo.xml and dbbo.xml with
 * the two XML bodies, and an empty file.er marker entry. It then returns the zip bytes mapped one
 * byte to one char. toInputString reverses this: it saves the string's bytes to a temp file, opens
 * it as a zip, requires file.er, parses main.xml into the fields and reads the two XML entries.
 * Failures are logged rather than thrown, so callers get null output or a partly updated bean.
 */
package com.peldelia.fc.bfms.bfsinput.bean;

import com.peldelia.fc.bfms.logger.LoggerUtil;
import com.peldelia.fc.bfms.studio.data.model.BNXmlUtil;
import com.peldelia.fc.bfms.studio.data.model.XmlUtil;
import com.peldelia.fc.common.CharsetManager;
import com.peldelia.fc.common.FileManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * InputERBean实体Bean
 * 
 * 
 */

public class InputERBean {

	private int ERDEFID;

	private String ERDEFNAME;

	private String ERCHNAME;

	private String DESCRIPTION;

	private String BOXML;

	private String DBBOXML;

	private String CREATOR;

	private String DOMAINID;

	private String NAMESPACEID;

	private String CURRENTSTATE;

	private java.sql.Timestamp CREATETIME;

	private String refDSDefName;

	private String refNamespaceDefName;

	/**
	 * @return Returns the refNamespaceDefName.
	 */
	public String getRefNamespaceDefName() {
		return refNamespaceDefName;
	}

	/**
	 * @param refNamespaceDefName
	 *            The refNamespaceDefName to set.
	 */
	public void setRefNamespaceDefName(String refNamespaceDefName) {
		this.refNamespaceDefName = refNamespaceDefName;
	}

	/**
	 * @return Returns the refDSDefName.
	 */
	public String getRefDSDefName() {
		return refDSDefName;
	}

	/**
	 * @param refDSDefName
	 *            The refDSDefName to set.
	 */
	public void setRefDSDefName(String refDSDefName) {
		this.refDSDefName = refDSDefName;
	}

	/**
	 * 获取ERDEFID
	 * 
	 * @return 返回ERDEFID属性值
	 */
	public int getERDEFID() {
		return ERDEFID;
	}

	/**
	 * 设置ERDEFID
	 * 
	 * @param erdefid
	 *            ERDEFID值
	 */
	public void setERDEFID(int erdefid) {
		ERDEFID = erdefid;
	}

	/**
	 * 获取ERDEFNAME
	 * 
	 * @return 返回ERDEFNAME属性值
	 */
	public String getERDEFNAME() {
		return ERDEFNAME;
	}

	/**
	 * 设置ERDEFNAME
	 * 
	 * @param erdefname
	 *            ERDEFNAME值
	 */
	public void setERDEFNAME(String erdefname) {
		ERDEFNAME = erdefname;
	}

	/**
	 * 获取ERCHNAME
	 * 
	 * @return 返回ERCHNAME属性值
	 */
	public String getERCHNAME() {
		return ERCHNAME;
	}

	/**
	 * 设置ERCHNAME
	 * 
	 * @param erchname
	 *            ERCHNAME值
	 */
	public void setERCHNAME(String erchname) {
		ERCHNAME = erchname;
	}

	/**
	 * 获取DESCRIPTION
	 * 
	 * @return 返回DESCRIPTION属性值
	 */
	public String getDESCRIPTION() {
		return DESCRIPTION;
	}

	/**
	 * 设置DESCRIPTION
	 * 
	 * @param description
	 *            DESCRIPTION值
	 */
	public void setDESCRIPTION(String description) {
		// Only this setter turns null into an empty string; toInputString assigns DESCRIPTION
		// directly from the parsed element.
		DESCRIPTION = description == null ? "" : description;
	}

	/**
	 * 获取BOXML
	 * 
	 * @return 返回BOXML属性值
	 */
	public String getBOXML() {
		return BOXML;
	}

	/**
	 * 设置BOXML
	 * 
	 * @param boxml
	 *            BOXML值
	 */
	public void setBOXML(String boxml) {
		BOXML = boxml;
	}

	/**
	 * 获取DBBOXML
	 * 
	 * @return 返回DBBOXML属性值
	 */
	public String getDBBOXML() {
		return DBBOXML;
	}

	/**
	 * 设置DBBOXML
	 * 
	 * @param dbboxml
	 *            DBBOXML值
	 */
	public void setDBBOXML(String dbboxml) {
		DBBOXML = dbboxml;
	}

	/**
	 * 获取CREATOR
	 * 
	 * @return 返回CREATOR属性值
	 */
	public String getCREATOR() {
		return CREATOR;
	}

	/**
	 * 设置CREATOR
	 * 
	 * @param creator
	 *            CREATOR值
	 */
	public void setCREATOR(String creator) {
		CREATOR = creator;
	}

	/**
	 * 获取DOMAINID
	 * 
	 * @return 返回DOMAINID属性值
	 */
	public String getDOMAINID() {
		return DOMAINID;
	}

	/**
	 * 设置DOMAINID
	 * 
	 * @param domainid
	 *            DOMAINID值
	 */
	public void setDOMAINID(String domainid) {
		DOMAINID = domainid;
	}

	/**
	 * 获取NAMESPACEID
	 * 
	 * @return 返回NAMESPACEID属性值
	 */
	public String getNAMESPACEID() {
		return NAMESPACEID;
	}

	/**
	 * 设置NAMESPACEID
	 * 
	 * @param nAMESPACEID
	 *            NAMESPACEID值
	 */
	public void setNAMESPACEID(String nAMESPACEID) {
		NAMESPACEID = nAMESPACEID;
	}

	/**
	 * 获取CURRENTSTATE
	 * 
	 * @return 返回CURRENTSTATE属性值
	 */
	public String getCURRENTSTATE() {
		return CURRENTSTATE;
	}

	/**
	 * 设置CURRENTSTATE
	 * 
	 * @param currentstate
	 *            CURRENTSTATE值
	 */
	public void setCURRENTSTATE(String currentstate) {
		CURRENTSTATE = currentstate;
	}

	/**
	 * 获取CREATETIME
	 * 
	 * @return 返回CREATETIME属性值
	 */
	public java.sql.Timestamp getCREATETIME() {
		return CREATETIME;
	}

	/**
	 * 设置CREATETIME
	 * 
	 * @param createtime
	 *            CREATETIME值
	 */
	public void setCREATETIME(java.sql.Timestamp createtime) {
		CREATETIME = createtime;
	}

	/**
	 * Builds the archive entries in a fixed order: main.xml, bo.xml, dbbo.xml, then file.er.
	 * Returns null only if the final byte-to-string step fails.
	 */
	public String toOutputString() {
		ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
		ZipOutputStream zipOutputStream = new ZipOutputStream(byteStream);
		StringBuffer stringBuffer = new StringBuffer("");
		try {
			zipOutputStream.putNextEntry(new ZipEntry("main.xml"));
			// toInputString also parses main.xml with "gb2312", while the bytes themselves are
			// encoded with CharsetManager.charsetName.
			stringBuffer.append("<?xml version='1.0' encoding='GB2312'?>");
			stringBuffer.append("<root>");
			stringBuffer.append("<BFS_BFMS_ER>");
			stringBuffer.append("<ERDEFID>");
			// The int is written as decimal text and read back with Integer.parseInt after
			// trimming.
			stringBuffer.append(ERDEFID);
			stringBuffer.append("</ERDEFID>");
			stringBuffer.append("<ERDEFNAME>");
			// Values are XML escaped, and a null field is written as an empty element.
			stringBuffer.append(escapeXml(ERDEFNAME));
			stringBuffer.append("</ERDEFNAME>");
			stringBuffer.append("<ERCHNAME>");
			stringBuffer.append(escapeXml(ERCHNAME));
			stringBuffer.append("</ERCHNAME>");
			stringBuffer.append("<DESCRIPTION>");
			stringBuffer.append(escapeXml(DESCRIPTION));
			stringBuffer.append("</DESCRIPTION>");
			stringBuffer.append("<CREATOR>");
			stringBuffer.append(escapeXml(CREATOR));
			stringBuffer.append("</CREATOR>");
			stringBuffer.append("<DOMAINID>");
			stringBuffer.append(escapeXml(DOMAINID));
			stringBuffer.append("</DOMAINID>");
			stringBuffer.append("<NAMESPACEID>");
			stringBuffer.append(escapeXml(NAMESPACEID));
			stringBuffer.append("</NAMESPACEID>");
			stringBuffer.append("<CURRENTSTATE>");
			stringBuffer.append(escapeXml(CURRENTSTATE));
			stringBuffer.append("</CURRENTSTATE>");
			stringBuffer.append("<CREATETIME>");
			// Written as epoch milliseconds and read back with Long.parseLong. A null CREATETIME
			// throws NullPointerException here, before anything is written, which the catch below
			// logs. The zip then holds an empty main.xml and no file.er, so toInputString would
			// ignore it.
			stringBuffer.append(CREATETIME.getTime());
			stringBuffer.append("</CREATETIME>");
			stringBuffer.append("<refNamespaceDefName>");
			stringBuffer.append(escapeXml(refNamespaceDefName));
			stringBuffer.append("</refNamespaceDefName>");
			stringBuffer.append("<refDSDefName>");
			stringBuffer.append(escapeXml(refDSDefName));
			stringBuffer.append("</refDSDefName>");
			stringBuffer.append("</BFS_BFMS_ER>");
			stringBuffer.append("</root>");
			// The whole main.xml text is encoded in one write after it has been fully built.
			zipOutputStream.write(stringBuffer.toString().getBytes(CharsetManager.charsetName));

			stringBuffer = new StringBuffer();
			zipOutputStream.putNextEntry(new ZipEntry("bo.xml"));
			// BOXML is stored unescaped as its own entry. StringBuffer.append turns a null into
			// the four characters "null".
			stringBuffer.append(BOXML);
			zipOutputStream.write(stringBuffer.toString().getBytes(CharsetManager.charsetName));

			stringBuffer = new StringBuffer();
			zipOutputStream.putNextEntry(new ZipEntry("dbbo.xml"));
			stringBuffer.append(DBBOXML);
			zipOutputStream.write(stringBuffer.toString().getBytes(CharsetManager.charsetName));

			stringBuffer = new StringBuffer("");
			// file.er carries no data; toInputString returns early unless an entry with this exact
			// name exists.
			zipOutputStream.putNextEntry(new ZipEntry("file.er"));
			zipOutputStream.write(stringBuffer.toString().getBytes(CharsetManager.charsetName));

		} catch (Exception e) {
			// After logging, the method still closes the stream and returns whatever entries were
			// already written.
			LoggerUtil.printException(e, null);
		}

		if (zipOutputStream != null) {
			try {
				// close writes the zip central directory; without it the bytes could not be opened
				// as a ZipFile.
				zipOutputStream.closeEntry();
				zipOutputStream.close();
			} catch (IOException e) {
			}
		}
		try {
			// ISO-8859-1 maps every byte 0 to 255 to the char with the same value, for example
			// byte 0xE4 to U+00E4. toInputString can therefore recover the exact bytes with
			// getBytes("ISO-8859-1").
			String out = new String(byteStream.toByteArray(), "ISO-8859-1");
			if (byteStream != null) {
				byteStream.close();
			}
			return out;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Escapes the ampersand first, so the entities added by the later replacements are not escaped
	 * again. For example, "a<b&c" becomes "a&lt;b&amp;c", and null becomes "".
	 */
	private static String escapeXml(String s) {
		if (s == null) {
			return "";
		}
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/**
	 * Expects the string produced by toOutputString. It overwrites only the fields whose elements
	 * appear in main.xml, and leaves the others as they were.
	 */
	public void toInputString(String inputString) {
		ZipFile zip = null;
		String fileName = null;

		try {
			Date date = new Date();
			// The temp file name starts with the current time down to milliseconds, followed by a
			// unique suffix and extension .ER.
			SimpleDateFormat format = new SimpleDateFormat("yyMMddHHmmssSS");
			// createTempFile creates the file on disk, in the directory returned by
			// FileManager.getTempTempletPath.
			fileName = File.createTempFile(format.format(date), ".ER", new File(FileManager.getTempTempletPath())).getPath();
			// Reverses the ISO-8859-1 mapping of toOutputString, restoring the original zip bytes.
			FileManager.saveToFile(new File(fileName), inputString.getBytes("ISO-8859-1"));
			zip = new ZipFile(fileName);
			List strs = FileManager.getFileNamesFromZip(zip);
			boolean checkFile = false;
			for (int i = 0; i < strs.size(); i++) {
				if ("file.er".equals(strs.get(i).toString())) {
					checkFile = true;
				}
			}
			if (!checkFile) {
				// Leaves every field unchanged; the finally block still deletes the temp file.
				return;
			}
			String mainString = new String(FileManager.getFileByteFromFileInZip(zip, "main.xml"),
					CharsetManager.charsetName);
			Document doc = XmlUtil.parseStringTHrowsException(mainString, "gb2312");
			Node root = doc.getDocumentElement();
			// Takes the first child of root as the record element. This holds for toOutputString
			// output, which writes no whitespace between tags.
			root = root.getFirstChild();
			NodeList nl = root.getChildNodes();
			// Fields are assigned in document order. If a parse throws partway through, fields
			// read earlier keep their new values and later ones keep their old values.
			for (int i = 0; i < nl.getLength(); i++) {
				Node current = nl.item(i);
				String nodeName = current.getNodeName();

				if (nodeName.equals("ERDEFID"))
					ERDEFID = Integer.parseInt(BNXmlUtil.getNodeValue(current).trim());
				if (nodeName.equals("ERDEFNAME"))
					ERDEFNAME = BNXmlUtil.getNodeValue(current);
				if (nodeName.equals("ERCHNAME"))
					ERCHNAME = BNXmlUtil.getNodeValue(current);
				if (nodeName.equals("DESCRIPTION"))
					DESCRIPTION = BNXmlUtil.getNodeValue(current);
				if (nodeName.equals("CREATOR"))
					CREATOR = BNXmlUtil.getNodeValue(current);
				if (nodeName.equals("DOMAINID"))
					DOMAINID = BNXmlUtil.getNodeValue(current);
				if (nodeName.equals("NAMESPACEID"))
					NAMESPACEID = BNXmlUtil.getNodeValue(current).trim();
				if (nodeName.equals("CURRENTSTATE"))
					CURRENTSTATE = BNXmlUtil.getNodeValue(current);
				if (nodeName.equals("CREATETIME"))
					CREATETIME = new Timestamp(Long.parseLong(BNXmlUtil.getNodeValue(current).trim()));
				if (nodeName.equals("refDSDefName"))
					refDSDefName = BNXmlUtil.getNodeValue(current);
				if (nodeName.equals("refNamespaceDefName"))
					refNamespaceDefName = BNXmlUtil.getNodeValue(current);

			}
			// Read only after main.xml parses fully, so a failure above leaves BOXML and DBBOXML
			// unchanged.
			BOXML = new String(FileManager.getFileByteFromFileInZip(zip, "bo.xml"), CharsetManager.charsetName);
			DBBOXML = new String(FileManager.getFileByteFromFileInZip(zip, "dbbo.xml"), CharsetManager.charsetName);
		} catch (NumberFormatException e) {
			LoggerUtil.printException(e, null);
		} catch (IOException e) {
			LoggerUtil.printException(e, null);
		} catch (Exception e) {
			LoggerUtil.printException(e, null);
		} finally {
			// The zip is closed before the delete, so the temp file is no longer held open when it
			// is removed.
			if (zip != null) {
				try {
					zip.close();
				} catch (IOException e) {
				}
			}
			if (fileName != null) {
				File file = new File(fileName);
				file.delete();
			}
		}
	}

}
