/*
 * Holds one business package definition and converts it to and from a zip archive carried in a
 * string. toOutputString escapes each field through xmlText into a single main.xml entry and
 * returns the archive bytes mapped one to one onto chars. toInputString writes those bytes back to
 * a temp file, parses main.xml and assigns each element it recognises to the matching field.
 * Unlike the business object import, it checks no marker entry and only logs failures, so bad
 * input leaves the bean unchanged or partly filled.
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
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 业务包导入导出bean
 */
public class InputBusiPackBean{
	private int PACKID;//业务包ID
	private String PACKDEFNAME;//业务包英文名字
	protected String PACKCHNAME;//业务包中文名字
	private String DESCRIPTION;//业务包描述
	private String CREATOR;//业务包创建者
	private String DOMAINID;//业务包域ID
	private Timestamp CREATETIME;//业务包创建时间
	private String NAMESPACEID;//根包ID
	
	//引用外键定义的名称
	private String refNamespaceDefName;			//根命名空间定义名
	
	public InputBusiPackBean(){
	}
	public int getPACKID() {
		return PACKID;
	}
	public void setPACKID(int pACKID) {
		PACKID = pACKID;
	}
	public String getPACKDEFNAME() {
		return PACKDEFNAME;
	}
	public void setPACKDEFNAME(String pACKDEFNAME) {
		// Only setDESCRIPTION replaces null with "". Every other String field keeps null, and
		// toOutputString writes it as an empty element.
		PACKDEFNAME = pACKDEFNAME;
	}
	public String getPACKCHNAME() {
		return PACKCHNAME;
	}
	public void setPACKCHNAME(String pACKCHNAME) {
		PACKCHNAME = pACKCHNAME;
	}
	public String getDESCRIPTION() {
		return DESCRIPTION;
	}
	public void setDESCRIPTION(String dESCRIPTION) {
		DESCRIPTION = (dESCRIPTION==null?"":dESCRIPTION);
	}
	public String getCREATOR() {
		return CREATOR;
	}
	public void setCREATOR(String cREATOR) {
		CREATOR = cREATOR;
	}
	public String getDOMAINID() {
		return DOMAINID;
	}
	public void setDOMAINID(String dOMAINID) {
		DOMAINID = dOMAINID;
	}
	public Timestamp getCREATETIME() {
		return CREATETIME;
	}
	public void setCREATETIME(Timestamp cREATETIME) {
		CREATETIME = cREATETIME;
	}
	public String getNAMESPACEID() {
		return NAMESPACEID;
	}
	public void setNAMESPACEID(String nAMESPACEID) {
		NAMESPACEID = nAMESPACEID;
	}
	
	
	public String getRefNamespaceDefName() {
		return refNamespaceDefName;
	}
	public void setRefNamespaceDefName(String refNamespaceDefName) {
		this.refNamespaceDefName = refNamespaceDefName;
	}
	/**
	 * Escapes the three characters that matter in element text and turns null into "". & is
	 * replaced first so the entities added later are not escaped again: "A&B<C" becomes
	 * "A&amp;B&lt;C", whereas replacing < first would give "A&amp;B&amp;lt;C".
	 */
	private static String xmlText(String s) {
		if (s == null) return "";
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
	/**
	 * 将消息输出到字符串
	 */
	public String toOutputString(){
		// Builds an in-memory zip with a single main.xml entry and returns its bytes as a string.
		// Exceptions are logged and null is returned.
		ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
		ZipOutputStream zipOutputStream = new ZipOutputStream(byteStream);
		StringBuffer stringBuffer = new StringBuffer("");	
		try {
			/*生成main*/
			zipOutputStream.putNextEntry(new ZipEntry("main.xml"));
			stringBuffer.append("<?xml version='1.0' encoding='GB2312'?>");
			// No whitespace is written between tags, because toInputString takes the first child
			// of root as the record element.
			stringBuffer.append("<root><BFS_BFMS_BUSI_PACK>");
					
			/*生成表头信息*/
			stringBuffer.append("<PACKID>");
			stringBuffer.append(getPACKID());
			stringBuffer.append("</PACKID>");
			stringBuffer.append("<PACKDEFNAME>");
			stringBuffer.append(xmlText(getPACKDEFNAME()));
			stringBuffer.append("</PACKDEFNAME>");
			stringBuffer.append("<PACKCHNAME>");
			stringBuffer.append(xmlText(getPACKCHNAME()));
			stringBuffer.append("</PACKCHNAME>");
			stringBuffer.append("<DESCRIPTION>");
			stringBuffer.append(xmlText(getDESCRIPTION()));
			stringBuffer.append("</DESCRIPTION>");
			stringBuffer.append("<CREATOR>");
			stringBuffer.append(xmlText(getCREATOR()));
			stringBuffer.append("</CREATOR>");
			stringBuffer.append("<DOMAINID>");
			stringBuffer.append(xmlText(getDOMAINID()));
			stringBuffer.append("</DOMAINID>");
			stringBuffer.append("<CREATETIME>");
			// Stored as epoch milliseconds for new Timestamp(long). A null CREATETIME throws here,
			// so the export returns null.
			stringBuffer.append(getCREATETIME().getTime());
			stringBuffer.append("</CREATETIME>");
			stringBuffer.append("<NAMESPACEID>");
			stringBuffer.append(xmlText(getNAMESPACEID()));
			stringBuffer.append("</NAMESPACEID>");
			
			//存储自己里面引用外键定义的名字
			stringBuffer.append("<refNamespaceDefName>");
			stringBuffer.append(xmlText(getRefNamespaceDefName()));
			stringBuffer.append("</refNamespaceDefName>");
			
			stringBuffer.append("</BFS_BFMS_BUSI_PACK></root>");
		
			// Encoded with CharsetManager.charsetName, the charset toInputString uses to decode
			// main.xml.
			zipOutputStream.write(stringBuffer.toString().getBytes(CharsetManager.charsetName));
			
		} catch (Exception e) {
			LoggerUtil.printException(e,null);
			return null;
		}
		
		if(zipOutputStream != null){                                                         
			try {                                                                
				// close() writes the zip central directory, so it must run before toByteArray or
				// the bytes would not open as an archive.
				zipOutputStream.closeEntry();                                                
				zipOutputStream.close();                                                     
			} catch (IOException ignore) {}                                          
		} 
		try{
			// ISO-8859-1 maps every byte value 0 to 255 to a char of the same value, so
			// toInputString's getBytes("ISO-8859-1") recovers these exact zip bytes.
			String out = new String(byteStream.toByteArray(),"ISO-8859-1");
			if(byteStream != null){
			    byteStream.close();
			}
			return out;
		}catch(Exception e){
			return null;
		}
	}

	/**
	 * 将字符串转化为消息
	 */
	public void toInputString(String inputString){
		ZipFile zip = null;
		String fileName = null;
		try {
			Date date = new Date();
			SimpleDateFormat format = new SimpleDateFormat("yyMMddHHmmssSS");
			// createTempFile adds its own digits after the time prefix; the .BP suffix only names
			// the file.
			fileName = File.createTempFile(format.format(date), ".BP", new File(FileManager.getTempTempletPath())).getPath();
			FileManager.saveToFile(new File(fileName),inputString.getBytes("ISO-8859-1"));
			zip = new ZipFile(fileName);
			
			// No file.bo check comes first, so any zip with a main.xml entry is read.
			String mainString = new String(FileManager.getFileByteFromFileInZip(zip,"main.xml"),CharsetManager.charsetName);
			Document doc = XmlUtil.parseStringTHrowsException(mainString,"gb2312");
			Node root = doc.getDocumentElement();
			// Steps to the BFS_BFMS_BUSI_PACK element; if whitespace stood before it, this would
			// be a text node with no children and no field would be set.
			root = root.getFirstChild();
			NodeList nl = root.getChildNodes();
			// Each child is matched by name; unknown elements are skipped, and a field with no
			// element keeps its previous value.
			for(int i = 0;i < nl.getLength();i++)
			{
				Node current = nl.item(i);   
				String nodeName = current.getNodeName(); 
				
				//表头
				if (nodeName.equals("PACKID"))
					PACKID=Integer.parseInt(BNXmlUtil.getNodeValue(current).trim());
				// String fields are assigned directly, so setDESCRIPTION's replacement of null
				// with "" does not apply here.
				if (nodeName.equals("PACKDEFNAME"))
					PACKDEFNAME=BNXmlUtil.getNodeValue(current);
				if (nodeName.equals("PACKCHNAME"))
					PACKCHNAME=BNXmlUtil.getNodeValue(current);
				if (nodeName.equals("DESCRIPTION"))
					DESCRIPTION=BNXmlUtil.getNodeValue(current);
				if (nodeName.equals("CREATOR"))
					CREATOR=BNXmlUtil.getNodeValue(current);
				if (nodeName.equals("DOMAINID"))
					DOMAINID=BNXmlUtil.getNodeValue(current);
				// Reverses the epoch milliseconds written by the export, so "1000" becomes a
				// Timestamp one second after the epoch; a blank value throws, ending the loop with
				// later elements unread.
				if (nodeName.equals("CREATETIME"))
					CREATETIME = new Timestamp(Long.parseLong(BNXmlUtil.getNodeValue(current).trim()));
				// NAMESPACEID is a String in this bean and is stored as read, without parsing.
				if (nodeName.equals("NAMESPACEID"))
					NAMESPACEID=BNXmlUtil.getNodeValue(current);
				
				//上层定义项名称
				if (nodeName.equals("refNamespaceDefName"))
					refNamespaceDefName=BNXmlUtil.getNodeValue(current);
			}
		}
		catch (IOException ioex)
		{
			// Failures are logged and swallowed: fields assigned before the failure keep their new
			// values, and the caller gets no sign of the error.
			LoggerUtil.printException(ioex,null);
		} catch (Exception e) {
			LoggerUtil.printException(e,null);
		}
		finally{
			// The zip is closed before the temp file is deleted, since an open handle can prevent
			// deletion on some platforms.
			if (zip != null) {
				try {
					zip.close();
				} catch (IOException e) {
				}
			}
			if(fileName != null){
				File file = new File(fileName);
				file.delete();
			}
		}
	}

}
