package com.peldelia.fc.bfms.bfsinput.bean;

import com.peldelia.fc.bfms.logger.LoggerUtil;
import com.peldelia.fc.bfms.studio.data.model.BNXmlUtil;
import com.peldelia.fc.bfms.studio.data.model.XmlUtil;
import com.peldelia.fc.common.CharsetManager;
import com.peldelia.fc.common.FileManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Holds one data source's settings and converts them to and from a zip holding a single main.xml
 * entry. The tag names written by toOutputString must match those read by toInputString.
 */
public class InputDSBean {
	
	private String NAME; //名称
	private String TYPE; //类型
	private String CONIMPL; //实现类
	private String JNDINAME; //JNDI名称
	
	private String DATABASETYPE; //数据库类型
	private String C3P0_DRIVERCLASS; //数据库驱动类
	private String C3P0_URL; //连接地址url
	private String C3P0_USERNAME; //用户名
	private String C3P0_PASSWORD; //密码
	private int C3P0_POOLSIZE; //连接池大小
	private int C3P0_MAXPOOLSIZE; //最大连接池
	private int C3P0_MINPOOLSIZE; //最小连接池
	private String TRANSACTION_ISOLATION; //事务隔离级别
	private String TEST_CONNECT_SQL; //测试连接SQL
	/**
	 * Unlike the pool sizes, this is kept as text and copied through without parsing.
	 */
	private String RETRY_CONNECT_COUNT; //重试连接数
	
	/**
	 * @return the c3P0_DRIVERCLASS
	 */
	public String getC3P0_DRIVERCLASS() {
		return C3P0_DRIVERCLASS;
	}
	/**
	 * @param driverclass the c3P0_DRIVERCLASS to set
	 */
	public void setC3P0_DRIVERCLASS(String driverclass) {
		C3P0_DRIVERCLASS = driverclass;
	}
	/**
	 * @return the c3P0_PASSWORD
	 */
	public String getC3P0_PASSWORD() {
		return C3P0_PASSWORD;
	}
	/**
	 * @param password the c3P0_PASSWORD to set
	 */
	public void setC3P0_PASSWORD(String password) {
		C3P0_PASSWORD = password;
	}
	/**
	 * @return the c3P0_URL
	 */
	public String getC3P0_URL() {
		return C3P0_URL;
	}
	/**
	 * @param c3p0_url the c3P0_URL to set
	 */
	public void setC3P0_URL(String c3p0_url) {
		C3P0_URL = c3p0_url;
	}
	/**
	 * @return the c3P0_USERNAME
	 */
	public String getC3P0_USERNAME() {
		return C3P0_USERNAME;
	}
	/**
	 * @param username the c3P0_USERNAME to set
	 */
	public void setC3P0_USERNAME(String username) {
		C3P0_USERNAME = username;
	}
	/**
	 * @return the cONIMPL
	 */
	public String getCONIMPL() {
		return CONIMPL;
	}
	/**
	 * @param conimpl the cONIMPL to set
	 */
	public void setCONIMPL(String conimpl) {
		CONIMPL = conimpl;
	}
	/**
	 * @return the dATABASETYPE
	 */
	public String getDATABASETYPE() {
		return DATABASETYPE;
	}
	/**
	 * @param databasetype the dATABASETYPE to set
	 */
	public void setDATABASETYPE(String databasetype) {
		DATABASETYPE = databasetype;
	}
	/**
	 * @return the nAME
	 */
	public String getNAME() {
		return NAME;
	}
	/**
	 * @param name the nAME to set
	 */
	public void setNAME(String name) {
		NAME = name;
	}
	/**
	 * @return the tYPE
	 */
	public String getTYPE() {
		return TYPE;
	}
	/**
	 * @param type the tYPE to set
	 */
	public void setTYPE(String type) {
		TYPE = type;
	}
	/**
	 * @return the c3P0_MAXPOOLSIZE
	 */
	public int getC3P0_MAXPOOLSIZE() {
		return C3P0_MAXPOOLSIZE;
	}
	/**
	 * @param maxpoolsize the c3P0_MAXPOOLSIZE to set
	 */
	public void setC3P0_MAXPOOLSIZE(int maxpoolsize) {
		C3P0_MAXPOOLSIZE = maxpoolsize;
	}
	/**
	 * @return the c3P0_MINPOOLSIZE
	 */
	public int getC3P0_MINPOOLSIZE() {
		return C3P0_MINPOOLSIZE;
	}
	/**
	 * @param minpoolsize the c3P0_MINPOOLSIZE to set
	 */
	public void setC3P0_MINPOOLSIZE(int minpoolsize) {
		C3P0_MINPOOLSIZE = minpoolsize;
	}
	/**
	 * @return the c3P0_POOLSIZE
	 */
	public int getC3P0_POOLSIZE() {
		return C3P0_POOLSIZE;
	}
	/**
	 * @param poolsize the c3P0_POOLSIZE to set
	 */
	public void setC3P0_POOLSIZE(int poolsize) {
		C3P0_POOLSIZE = poolsize;
	}
	
	/**
	 * @return the jNDINAME
	 */
	public String getJNDINAME() {
		return JNDINAME;
	}
	/**
	 * @param jndiname the jNDINAME to set
	 */
	public void setJNDINAME(String jndiname) {
		JNDINAME = jndiname;
	}
	
	public String getTRANSACTION_ISOLATION() {
		return TRANSACTION_ISOLATION;
	}
	public void setTRANSACTION_ISOLATION(String transaction_isolation) {
		TRANSACTION_ISOLATION = transaction_isolation;
	}
	/**
	 * @return the tEST_CONNECT_SQL
	 */
	public String getTEST_CONNECT_SQL() {
		return TEST_CONNECT_SQL;
	}
	/**
	 * @param test_connect_sql the tEST_CONNECT_SQL to set
	 */
	public void setTEST_CONNECT_SQL(String test_connect_sql) {
		TEST_CONNECT_SQL = test_connect_sql;
	}
	
	
	/**
	 * @return the rETRY_CONNECT_COUNT
	 */
	public String getRETRY_CONNECT_COUNT() {
		return RETRY_CONNECT_COUNT;
	}
	/**
	 * @param retry_connect_count the rETRY_CONNECT_COUNT to set
	 */
	public void setRETRY_CONNECT_COUNT(String retry_connect_count) {
		RETRY_CONNECT_COUNT = retry_connect_count;
	}

	/**
	 * 生成转入数据源文件
	 * @return 包含main.xml的zip包内容（ISO-8859-1字符串），失败时为null
	 */
	public String toOutputString() {

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ZipOutputStream zipOut = new ZipOutputStream(out);
		StringBuffer dataSourceXml = new StringBuffer("");
		try {
			ZipEntry zipEntry = new ZipEntry("main.xml");
			zipOut.putNextEntry(zipEntry);
			//生成main.xml
			dataSourceXml.append("<?xml version='1.0' encoding='GB2312'?><root><BFS_BFMS_DATASOURCE>");
			// A null field is written as an empty element, which reads back as null.
			dataSourceXml.append("<NAME>").append(StringEscapeUtils.escapeXml(StringUtils.defaultString(getNAME()))).append("</NAME>");
			dataSourceXml.append("<TYPE>").append(StringEscapeUtils.escapeXml(StringUtils.defaultString(getTYPE()))).append("</TYPE>");
			dataSourceXml.append("<CONIMPL>").append(StringEscapeUtils.escapeXml(StringUtils.defaultString(getCONIMPL()))).append("</CONIMPL>");
			dataSourceXml.append("<JNDINAME>").append(StringEscapeUtils.escapeXml(StringUtils.defaultString(getJNDINAME()))).append("</JNDINAME>");
			dataSourceXml.append("<DATABASETYPE>").append(StringEscapeUtils.escapeXml(StringUtils.defaultString(getDATABASETYPE()))).append("</DATABASETYPE>");
			dataSourceXml.append("<C3P0_DRIVERCLASS>").append(StringEscapeUtils.escapeXml(StringUtils.defaultString(getC3P0_DRIVERCLASS()))).
				append("</C3P0_DRIVERCLASS>");
			dataSourceXml.append("<C3P0_URL>").append(StringEscapeUtils.escapeXml(StringUtils.defaultString(getC3P0_URL()))).append("</C3P0_URL>");
			dataSourceXml.append("<C3P0_USERNAME>").append(StringEscapeUtils.escapeXml(StringUtils.defaultString(getC3P0_USERNAME()))).append("</C3P0_USERNAME>");
			dataSourceXml.append("<C3P0_PASSWORD>").append(StringEscapeUtils.escapeXml(StringUtils.defaultString(getC3P0_PASSWORD()))).append("</C3P0_PASSWORD>");
			// Ints are written as plain decimal text, and the reader trims the text before parsing
			// it. Unset sizes are written as 0.
			dataSourceXml.append("<C3P0_POOLSIZE>").append(getC3P0_POOLSIZE()).
				append("</C3P0_POOLSIZE>");
			dataSourceXml.append("<C3P0_MAXPOOLSIZE>").append(getC3P0_MAXPOOLSIZE()).
				append("</C3P0_MAXPOOLSIZE>");
			dataSourceXml.append("<C3P0_MINPOOLSIZE>").append(getC3P0_MINPOOLSIZE()).
				append("</C3P0_MINPOOLSIZE>");
			dataSourceXml.append("<TRANSACTION_ISOLATION>").append(StringEscapeUtils.escapeXml(StringUtils.defaultString(getTRANSACTION_ISOLATION()))).
				append("</TRANSACTION_ISOLATION>");
			dataSourceXml.append("<TEST_CONNECT_SQL>").append(StringEscapeUtils.escapeXml(StringUtils.defaultString(getTEST_CONNECT_SQL()))).
				append("</TEST_CONNECT_SQL>");
			dataSourceXml.append("<RETRY_CONNECT_COUNT>").append(StringEscapeUtils.escapeXml(StringUtils.defaultString(getRETRY_CONNECT_COUNT()))).
				append("</RETRY_CONNECT_COUNT>");
			dataSourceXml.append("</BFS_BFMS_DATASOURCE></root>");
			// The bytes are encoded with CharsetManager.charsetName, and toInputString decodes
			// with the same name, so both sides must change together.
			zipOut.write(dataSourceXml.toString().getBytes(CharsetManager.charsetName));
			
		} catch (Exception e) {
			// After a failure here the archive is still finished below, so the caller gets a zip
			// with an empty or partial main.xml rather than null.
			LoggerUtil.printException(e, null);
		}
		// This runs even after a failure above, so the zip's closing records are always written.
		// It must stay ahead of toByteArray, or the returned bytes are not a complete archive.
		if (zipOut != null) {
			try {
				zipOut.closeEntry();
				zipOut.close();
			} catch (IOException e) {
				
			}
		}
		try {
			//ISO-8859-1可将zip字节无损映射为字符串
			String outString = new String(out.toByteArray(),"ISO-8859-1");
			if (out != null) {
				out.close();
			}
			return outString;
		} catch (Exception e) {
			// Returns null only if the bytes cannot be turned into a string.
			return null;
		}
		
	}
	
	/**
	 * 读取BP包内文件
	 * @param inputString BP包内容（ISO-8859-1字符串）
	 */
	public void toInputString(String inputString) {
		ZipFile zipFile = null;
		String tempFileName = null;
		try {
			
			Date date = new Date();
			// SS prints milliseconds padded to at least two digits, so 5 ms gives "05" and 123 ms
			// gives "123". The time is used as the prefix of a unique temp file name.
			SimpleDateFormat formater = new SimpleDateFormat ("yyMMddHHmmssSS");
			//生成临时bp包文件名
			tempFileName = File.createTempFile(formater.format(date), ".BP",
				new File(FileManager.getTempTempletPath())).getPath();
			//保存到文件
			FileManager.saveToFile(new File(tempFileName), 
					inputString.getBytes("ISO-8859-1"));
			
			zipFile = new ZipFile(tempFileName);
			//读取main.xml
			String mainXml = new String(FileManager.getFileByteFromFileInZip(zipFile, "main.xml"), 
					CharsetManager.charsetName);
			//解析main.xml，读取主要数据
			Document doc = XmlUtil.parseStringTHrowsException(mainXml, "gb2312");
			Node xmlNode = doc.getDocumentElement();
			// This takes the first child as the data source element. It works because
			// toOutputString writes no whitespace between root and that element.
			Node bfsNode = xmlNode.getFirstChild();
			NodeList rootChild = bfsNode.getChildNodes();
			// Unknown tags are skipped. If a tag repeats, the later value overwrites the earlier
			// one.
			for (int innerI = 0; innerI < rootChild.getLength(); innerI++) {
				//遍历子节点
				Node temp = rootChild.item(innerI);
				String nodeName = temp.getNodeName();
				if (nodeName.equals("NAME")) {
					setNAME(BNXmlUtil.getNodeValue(temp));
				}
				if (nodeName.equals("TYPE")) {
					setTYPE(BNXmlUtil.getNodeValue(temp));
				}
				if (nodeName.equals("CONIMPL")) {
					setCONIMPL(BNXmlUtil.getNodeValue(temp));
				}
				if (nodeName.equals("JNDINAME")) {
					setJNDINAME(BNXmlUtil.getNodeValue(temp));
				}
				if (nodeName.equals("DATABASETYPE")) {
					setDATABASETYPE(BNXmlUtil.getNodeValue(temp));
				}
				if (nodeName.equals("C3P0_DRIVERCLASS")) {
					setC3P0_DRIVERCLASS(BNXmlUtil.getNodeValue(temp));
				}
				if (nodeName.equals("C3P0_URL")) {
					setC3P0_URL(BNXmlUtil.getNodeValue(temp));
				}
				if (nodeName.equals("C3P0_USERNAME")) {
					setC3P0_USERNAME(BNXmlUtil.getNodeValue(temp));		
				}
				if (nodeName.equals("C3P0_PASSWORD")) {
					setC3P0_PASSWORD(BNXmlUtil.getNodeValue(temp));
				}
				if (nodeName.equals("C3P0_POOLSIZE")) {
					// Non-numeric text throws here and ends the loop. Fields read before that keep
					// their new values, and later ones are left unchanged.
					setC3P0_POOLSIZE(Integer.parseInt(BNXmlUtil.getNodeValue(temp).trim()));
				}
				if (nodeName.equals("C3P0_MAXPOOLSIZE")) {
					setC3P0_MAXPOOLSIZE(Integer.parseInt(BNXmlUtil.getNodeValue(temp).trim()));
				}
				if (nodeName.equals("C3P0_MINPOOLSIZE")) {
					setC3P0_MINPOOLSIZE(Integer.parseInt(BNXmlUtil.getNodeValue(temp).trim()));
				}
				if (nodeName.equals("TRANSACTION_ISOLATION")) {
					setTRANSACTION_ISOLATION(BNXmlUtil.getNodeValue(temp));
				}
				if (nodeName.equals("TEST_CONNECT_SQL")) {
					setTEST_CONNECT_SQL(BNXmlUtil.getNodeValue(temp));
				}
				if (nodeName.equals("RETRY_CONNECT_COUNT")) {
					setRETRY_CONNECT_COUNT(BNXmlUtil.getNodeValue(temp));
				}
			}
		} catch (IOException e) {
			LoggerUtil.printException(e, null);
		} catch (Exception e) {
			LoggerUtil.printException(e, null);
		} finally {
			// The zip is closed before the delete so the file is no longer held open.
			if (zipFile != null) {
				try {
					zipFile.close();
				} catch (IOException e) {
				}
			}
			if (tempFileName != null) {
				File file = new File(tempFileName);
				file.delete();
			}
		}
	}
	
}
