/*
 * Holds one business object definition and converts it to and from a zip archive carried in a
 * string. toOutputString writes the scalar fields and the three reference names as elements of
 * main.xml. It copies BOXML and DBBOXML into bo.xml and dbbo.xml, adds an empty file.bo marker,
 * and returns the archive bytes mapped one to one onto chars. toInputString reverses this: it
 * turns the string back into the same bytes in a temp file and opens them as a zip. Unless file.bo
 * is present it stops; otherwise it fills the fields from main.xml and the two XML entries, then
 * deletes the temp file.
 */
package com.peldelia.fc.bfms.bfsinput.bean;

import com.peldelia.fc.bfms.logger.LoggerUtil;
import com.peldelia.fc.bfms.studio.data.model.BNXmlUtil;
import com.peldelia.fc.bfms.studio.data.model.XmlUtil;
import com.peldelia.fc.common.CharsetManager;
import com.peldelia.fc.common.FileManager;
import com.peldelia.fc.common.XMLManager;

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
 * 业务对象定义导入导出bean
 */
public class InputBOBean {
	private int BODEFID;
	private String BODEFNAME;
	private String BOCHNAME;
	private String DESCRIPTION;
    private String BOXML;
    private String DBBOXML;
	private String CREATOR;
	private String DOMAINID;
	private int NAMESPACEID;
	private int ISVERIFY;      //是否参照验证
	private Timestamp CREATETIME;
	
	//导出时参照拉出的名字
    private String refERDefName;        //实体关系定义名字
    private String refDSDefName;        //实体数据源定义名字
    private String refBusiPackDefName;  //业务包定义名字

	public InputBOBean(){}

	
	public String getRefERDefName() {
		return refERDefName;
	}


	public void setRefERDefName(String refERDefName) {
		this.refERDefName = refERDefName;
	}


	public String getRefBusiPackDefName() {
		return refBusiPackDefName;
	}


	public void setRefBusiPackDefName(String refBusiPackDefName) {
		this.refBusiPackDefName = refBusiPackDefName;
	}


	public String getRefDSDefName() {
		return refDSDefName;
	}


	public void setRefDSDefName(String refDSDefName) {
		this.refDSDefName = refDSDefName;
	}


	public int getBODEFID() {
		return BODEFID;
	}
	public void setBODEFID(int bodefid) {
		BODEFID = bodefid;
	}
	public String getBODEFNAME() {
		return BODEFNAME;
	}
	public void setBODEFNAME(String bodefname) {
		// Like the other String setters here, null is stored as "", so after setBODEFNAME the
		// field is non-null and any failure in a later toInputString call is rethrown.
		BODEFNAME = (bodefname==null?"":bodefname);
	}
	public String getBOCHNAME() {
		return BOCHNAME;
	}
	public void setBOCHNAME(String bochname) {
		BOCHNAME =  (bochname==null?"":bochname);
	}
	public String getDESCRIPTION() {
		return DESCRIPTION;
	}
	public void setDESCRIPTION(String description) {
		DESCRIPTION =  (description==null?"":description);
	}
	public String getBOXML() {
		return BOXML;
	}
	public void setBOXML(String boxml) {
		BOXML =  (boxml==null?"":boxml);
	}
	
	public String getDBBOXML() {
		return DBBOXML;
	}
	public void setDBBOXML(String dbboxml) {
		DBBOXML = (dbboxml==null?"":dbboxml);
	}
	
	public String getCREATOR() {
		return CREATOR;
	}
	public void setCREATOR(String creator) {
		CREATOR = (creator==null?"":creator);
	}
	public String getDOMAINID() {
		return DOMAINID;
	}
	public void setDOMAINID(String domainid) {
		DOMAINID =  (domainid==null?"":domainid);
	}
	public int getNAMESPACEID() {
		return NAMESPACEID;
	}
	public void setNAMESPACEID(int namespaceid) {
		NAMESPACEID = namespaceid;
	}
	public int getISVERIFY() {
		return ISVERIFY;
	}
	public void setISVERIFY(int isverify) {
		ISVERIFY = isverify;
	}
	public Timestamp getCREATETIME() {
		return CREATETIME;
	}
	public void setCREATETIME(Timestamp cREATETIME) {
		CREATETIME = cREATETIME;
	}
	
	
	/**
	 * 将消息输出到字符串
	 */
	public String toOutputString(){
		// Builds an in-memory zip holding main.xml, bo.xml, dbbo.xml and an empty file.bo, and
		// returns its bytes as a string. Any exception is logged and null is returned.
		ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
		// The zip stream compresses into byteStream; the bytes do not form a readable archive
		// until close() has written the central directory.
		ZipOutputStream zipOutputStream = new ZipOutputStream(byteStream);
		StringBuffer stringBuffer = new StringBuffer("");	
		try {
			//生成main
			zipOutputStream.putNextEntry(new ZipEntry("main.xml"));
			// Tags are joined with no whitespace between them, which toInputString relies on when
			// it takes the first child of root as the record element.
			stringBuffer.append("<?xml version='1.0' encoding='GB2312'?>");
			stringBuffer.append("<root><BFS_BFMS_BO_TMP>");
			
			//生成表子头
			stringBuffer.append("<BODEFID>");
			stringBuffer.append(getBODEFID());
			stringBuffer.append("</BODEFID>");
			stringBuffer.append("<BODEFNAME>");
			stringBuffer.append(XMLManager.escapeText(getBODEFNAME()));
			stringBuffer.append("</BODEFNAME>");
			stringBuffer.append("<BOCHNAME>");
			stringBuffer.append(XMLManager.escapeText(getBOCHNAME()));
			stringBuffer.append("</BOCHNAME>");
			stringBuffer.append("<DESCRIPTION>");
			stringBuffer.append(XMLManager.escapeText(getDESCRIPTION()));
			stringBuffer.append("</DESCRIPTION>");
			stringBuffer.append("<CREATOR>");
			stringBuffer.append(XMLManager.escapeText(CREATOR));
			stringBuffer.append("</CREATOR>");
			stringBuffer.append("<DOMAINID>");
			stringBuffer.append(XMLManager.escapeText(DOMAINID));
			stringBuffer.append("</DOMAINID>");
			stringBuffer.append("<NAMESPACEID>");
			stringBuffer.append(NAMESPACEID);
			stringBuffer.append("</NAMESPACEID>");
			stringBuffer.append("<ISVERIFY>");
			stringBuffer.append(ISVERIFY);
			stringBuffer.append("</ISVERIFY>");
			stringBuffer.append("<CREATETIME>");
			// Written as epoch milliseconds, for example 1000 for one second after the epoch, and
			// rebuilt by toInputString with new Timestamp(long); a null CREATETIME throws here, so
			// the whole export returns null.
			stringBuffer.append(CREATETIME.getTime());
			stringBuffer.append("</CREATETIME>");
			
			//此处将其他定义层次用参考项的形式表现出来，其中包括实体关系、实体数据源、业务包
			stringBuffer.append("<refERDefName>");
			stringBuffer.append(XMLManager.escapeText(refERDefName));
			stringBuffer.append("</refERDefName>");
			stringBuffer.append("<refDSDefName>");
			stringBuffer.append(XMLManager.escapeText(refDSDefName));
			stringBuffer.append("</refDSDefName>");
			stringBuffer.append("<refBusiPackDefName>");
			stringBuffer.append(XMLManager.escapeText(refBusiPackDefName));
			stringBuffer.append("</refBusiPackDefName>");
			
			stringBuffer.append("</BFS_BFMS_BO_TMP></root>");
			
			// Encoded with CharsetManager.charsetName, the same charset toInputString uses to
			// decode each entry.
			zipOutputStream.write(stringBuffer.toString().getBytes(CharsetManager.charsetName));
			
			//把bo.xml打包
			stringBuffer = new StringBuffer();
			// putNextEntry closes the entry that is still open, so main.xml is finished before
			// bo.xml starts.
			zipOutputStream.putNextEntry(new ZipEntry("bo.xml"));
			
            // BOXML is copied verbatim, without the escaping applied to the main.xml fields.
            stringBuffer.append(BOXML);
           
			zipOutputStream.write(stringBuffer.toString().getBytes(CharsetManager.charsetName));
			
			
			/*把dbbo.xml也打包*/
			stringBuffer = new StringBuffer();
			zipOutputStream.putNextEntry(new ZipEntry("dbbo.xml"));
			
            stringBuffer.append(DBBOXML);
           
			zipOutputStream.write(stringBuffer.toString().getBytes(CharsetManager.charsetName));
			
			
			//生成空的标记文件,导入时据此识别
			stringBuffer = new StringBuffer("");
			// Empty marker entry; when an archive lacks it, toInputString returns without changing
			// any field.
			zipOutputStream.putNextEntry(new ZipEntry("file.bo"));
			
			zipOutputStream.write(stringBuffer.toString().getBytes(CharsetManager.charsetName));
			
		} catch (Exception e) {
			LoggerUtil.printException(e,null);
			return null;
		}
		
		if(zipOutputStream != null){                                                         
			try {                                                                
				// close() finishes the archive by writing the central directory, so it has to run
				// before toByteArray or the bytes would not open as a zip.
				zipOutputStream.closeEntry();                                                
				zipOutputStream.close();                                                     
			} catch (IOException ignore) {}                                          
		} 
		try{
			// ISO-8859-1 maps each byte 0 to 255 to the char of the same value, so byte 0x80
			// becomes char U+0080 and comes back as 0x80 through getBytes("ISO-8859-1") in
			// toInputString; the string carries the zip bytes unchanged.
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
			// The SS pattern prints milliseconds with at least two digits: 7 ms gives "07" and 123
			// ms gives "123". The time is used as the prefix of a unique temp file name.
			SimpleDateFormat format = new SimpleDateFormat("yyMMddHHmmssSS");
			fileName = File.createTempFile(format.format(date), ".BO", new File(FileManager.getTempTempletPath())).getPath();
			// Rebuilds the exact zip bytes on disk, because ZipFile reads its entries from a file.
			FileManager.saveToFile(new File(fileName),inputString.getBytes("ISO-8859-1"));
			zip = new ZipFile(fileName);
			
			//检查这个文件是不是消息
			List strs=FileManager.getFileNamesFromZip(zip);
			boolean checkFile = false;
			for(int i=0;i<strs.size();i++){
				if("file.bo".equals(strs.get(i).toString())){
					checkFile = true;
				}
			}
			// Returning here leaves every field as it was and still runs the finally block, so the
			// temp file is removed.
			if(!checkFile)
				return;
			
			String mainString = new String(FileManager.getFileByteFromFileInZip(zip,"main.xml"),CharsetManager.charsetName);
			Document doc = XmlUtil.parseStringTHrowsException(mainString,"gb2312");
			Node root = doc.getDocumentElement();
			// Steps from root to its first child, the BFS_BFMS_BO_TMP element written by
			// toOutputString; whitespace between the tags would make this child a text node with
			// no children, and the loop would set nothing.
			root = root.getFirstChild();
			NodeList nl = root.getChildNodes();
			// Each child is matched by name against every field; unknown elements are skipped, and
			// a field with no element keeps its previous value.
			for(int i = 0;i < nl.getLength();i++)
			{
				Node current = nl.item(i);   
				String nodeName = current.getNodeName();  
				
				//表子头
				if (nodeName.equals("BODEFID"))
					BODEFID=Integer.parseInt(BNXmlUtil.getNodeValue(current).trim());
				// String fields are assigned directly, so the setters' replacement of null with ""
				// does not apply here.
				if (nodeName.equals("BODEFNAME"))
					BODEFNAME=BNXmlUtil.getNodeValue(current);
				if (nodeName.equals("BOCHNAME"))
					BOCHNAME=BNXmlUtil.getNodeValue(current);
				if (nodeName.equals("DESCRIPTION"))
					DESCRIPTION=BNXmlUtil.getNodeValue(current);
				if (nodeName.equals("CREATOR"))
					CREATOR=BNXmlUtil.getNodeValue(current);
				if (nodeName.equals("DOMAINID"))
					DOMAINID=BNXmlUtil.getNodeValue(current);
				// Numeric fields are trimmed and parsed, so " 7 " gives 7, while a blank or
				// non-numeric value throws NumberFormatException and stops the loop.
				if (nodeName.equals("NAMESPACEID"))
					NAMESPACEID=Integer.parseInt(BNXmlUtil.getNodeValue(current).trim());
				if (nodeName.equals("ISVERIFY"))
					ISVERIFY=Integer.parseInt(BNXmlUtil.getNodeValue(current).trim());
				if (nodeName.equals("CREATETIME"))
					CREATETIME = new Timestamp(Long.parseLong(BNXmlUtil.getNodeValue(current).trim()));
				
				//参照的定义名字
                if (nodeName.equals("refDSDefName"))
                    refDSDefName=BNXmlUtil.getNodeValue(current);
                if (nodeName.equals("refERDefName"))
                    refERDefName=BNXmlUtil.getNodeValue(current);
                if (nodeName.equals("refBusiPackDefName"))
                    refBusiPackDefName=BNXmlUtil.getNodeValue(current);
                 
            }
                
			// bo.xml and dbbo.xml are read only after main.xml has been parsed, so a failure here
			// comes after the header fields have already been assigned.
			BOXML =  new String(FileManager.getFileByteFromFileInZip(zip,"bo.xml"),CharsetManager.charsetName);
			
			DBBOXML = new String(FileManager.getFileByteFromFileInZip(zip,"dbbo.xml"),CharsetManager.charsetName);
			
			
		}
		// A file that fails before its BODEFNAME is read is left empty, which callers take for
		// no BO file. One that fails after it would be half read, so the failure is thrown.
		catch(NumberFormatException nex)
		{
			LoggerUtil.printException(nex,null);
			if (BODEFNAME != null) throw new RuntimeException(nex);
		}
		catch (IOException ioex)
		{
			LoggerUtil.printException(ioex,null);
			if (BODEFNAME != null) throw new RuntimeException(ioex);
		} catch (Exception e) {
			LoggerUtil.printException(e,null);
			if (BODEFNAME != null) throw new RuntimeException(e);
		}
		finally{
			// The zip is closed before the delete, as an open handle can stop the file from being
			// deleted on some platforms.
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
