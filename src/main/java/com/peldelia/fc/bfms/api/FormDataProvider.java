package com.peldelia.fc.bfms.api;

import com.peldelia.fc.bfms.log.monitor.BFSUserMonitorLogger;
import com.peldelia.fc.bfms.log.monitor.MonitorLogger;

public class  FormDataProvider
{
	
	/**
	 * 通过boName的某个属性的构件xpath，返回其值
	 * @param dataxml 表单数据
	 * @param boXPath 表示xpath，比如：PO[0]/orderNO/@value
	 * @return 指定boName的指定属性值
	 */
	public static String getDataValueByBoXpath(String dataxml,String boXPath){
		return DataXMLUtilForBoXpath.getDataAttr(dataxml, boXPath, "value");
	}
	/**
	 * 通过数据包下的xml的xpath，返回表单property的value值
	 */
	public static String getDataValueByXMLXpath(String dataxml,String xmlPath){
		MonitorLogger logger = new BFSUserMonitorLogger("com.peldelia.bfs.client.api.impl.FormDataProvider.getDataValueByXMLXpath");
		// The timing brackets only the lookup itself.
		logger.begin();
		String rel = DataXMLUtilForXMLXpath.getDataAttr(dataxml, xmlPath, "value");
		logger.end();
		return rel;
	}

	/**
	 * 一次获取多个BO属性的值
	 * @param xml 表单数据
	 * @param boXPaths
	 * @return 指定boName的指定属性值(多个)
	 */
	public static String[] getDataValueByBoXpathBatch(String xml,String[] boXPaths){
		// Each path is resolved separately against the same xml, and results keep the order of
		// boXPaths. An empty array gives an empty result.
		String[] results = new String[boXPaths.length];
		for(int i = 0;i<boXPaths.length;i++){
			results[i] = getDataValueByBoXpath(xml,boXPaths[i]);
		}
		return results;
	}
	
	/**
	 * 通过boName某个属性的xml xpath，设置其值
	 * @param xml 表单数据
	 * @param boXPath 表示xpath比如：PO[0]/orderNO/@value
	 * @param value 要修改的值
	 * @return 改后的表单数据
	 */
	public static String setDataAttrByBoXpath(String xml,String boXPath,String value){
		xml = xml.trim();
		xml = xml.replaceAll("\r\n", "&#xA;");
		// Leading whitespace is trimmed so the XML declaration, if any, starts the text. Each CRLF
		// pair becomes the character reference &#xA;, so the line break reaches the parser
		// escaped; a lone LF or CR is left as is.
		return DataXMLUtilForBoXpath.setDataAttr(xml, boXPath, "value", value);
	}
	/**
	 * 通过BO的xml xpath，删除节点
	 * @param xml 表单数据
	 * @param boXPath 表示xpath比如：PO[0]/orderNO/@value
	 *
	 * @return 改后的表单数据
	 */
	public static String deleteNodeByBoXpath(String xml,String boXPath){
		xml = xml.trim();
		xml = xml.replaceAll("\r\n", "&#xA;");
		// Unlike setDataAttr, deleteNode takes a plain XML xpath, so the BO xpath is converted
		// first.
		String curXmlPath = DataXMLUtilForBoXpath.getXpathFromBoXpath(boXPath);
		return  DataXMLUtilForBoXpath.deleteNode(xml, curXmlPath);
	}
}
