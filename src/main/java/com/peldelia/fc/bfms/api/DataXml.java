package com.peldelia.fc.bfms.api;

import com.peldelia.fc.bfms.studio.data.model.BNXmlUtil;
import com.peldelia.fc.bfms.studio.data.model.XmlUtil;
import com.peldelia.fc.bfms.studio.data.model.XmlUtilException;
import com.peldelia.fc.common.CharsetManager;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/*
 * 提供对Eos5 dataXml的相关支持
 *
 */
public class DataXml {

    /*
     * 获取dataXml某节点属性的值
     * @param dataxml 符合eos5规范的xml字符串，可以为没有xml头：<xml ...>的字符串
     * @param xpath 操作节点的xPath
     * @param attrStr 操作属性的属性名
     * @return String 该节点对应属性值,解析失败则返回空字符串
     */
	public static String getDataAttrForEOS5(String dataxml, String xpath, String attrStr) {
		try {
			Document document = XmlUtil.parseString(appendXMLHeader(dataxml));
			// The parent of the first child is the Document node, so the XPath is evaluated from
			// the document.
			Node root = document.getChildNodes().item(0).getParentNode();
			Node node = XmlUtil.findNode(root, xpath);
			return BNXmlUtil.getAttribute(node, attrStr);
		} catch (XmlUtilException e) {
			// A parse or lookup failure yields "", which cannot be told apart from an attribute
			// whose value is empty.
			return "";
		}
	}
	 /**
     * 设置dataXml某节点属性的值
     *
     * @param dataxml 符合eos5规范的xml字符串，可以为没有xml头：<xml ...>的字符串
     * @param xpath 操作节点的xPath
     * @param attrStr 操作属性的属性名
     * @param value 待设置的属性值
     * @return String 返回已改动属性属性值的dataXml
     */
	public static String setDataAttrForEOS5(String dataxml, String xpath, String attrStr, String value) {
		try {
			Document document = XmlUtil.parseString(appendXMLHeader(dataxml));
			Node root = document.getChildNodes().item(0).getParentNode();
			Node node = XmlUtil.findNode(root, xpath);
			BNXmlUtil.setAttribute(node, attrStr, value);
			// The whole document is serialized, not just the changed node.
			return XmlUtil.node2String(root);
		} catch (XmlUtilException e) {
			// On failure the caller gets the input string back unchanged, without the added
			// declaration.
			return dataxml;
		}
	}
	/**
	 * 附加XML头的声明
	 *
	 * @param xml 待解析XML
	 * @return 附加XML头的声明
	 */
	private static String appendXMLHeader(String xml) {
		String encoding = CharsetManager.charsetName;
		// The declaration is added only when "<?xml" is absent; the encoding comes from
		// CharsetManager.
		if (xml.indexOf("<?xml") == -1) {
			return "<?xml version=\"1.0\" encoding=\"" + encoding + "\"?>" + xml;
		}
		return xml;
	}
	
}
