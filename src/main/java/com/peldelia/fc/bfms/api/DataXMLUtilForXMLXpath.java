/*
 * Reads one attribute from form data XML at a caller-supplied XPath, first prepending an XML
 * declaration if none is present. If XmlUtil throws XmlUtilException, the result is "".
 */
package com.peldelia.fc.bfms.api;

import com.peldelia.fc.bfms.studio.data.model.BNXmlUtil;
import com.peldelia.fc.bfms.studio.data.model.XmlUtil;
import com.peldelia.fc.bfms.studio.data.model.XmlUtilException;
import com.peldelia.fc.common.CharsetManager;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * DataXML工具类，通过传入XMLXPATH，获取返回数据
 */
public class DataXMLUtilForXMLXpath {
	/**
	 * 根据XMLXPATH获取DataXML属性值
	 * 
	 * @param xml
	 *            待解析XML
	 * @param xmlPath
	 *            xmlxpath
	 * @param attr
	 *            属性名
	 * @return String 为空代表没有解析成功，或者值就是空.
	 */
	protected static String getDataAttr(String xml, String xmlPath, String attr) {
		try {
			Document doc = XmlUtil.parseString(appendXMLHeader(xml));
			// The Document node serves as the root, so XPaths are resolved from document level.
			Node root = doc.getChildNodes().item(0).getParentNode();

			Node curNode = XmlUtil.findNode(root, xmlPath);
			return BNXmlUtil.getAttribute(curNode, attr);
		} catch (XmlUtilException e) {
			return "";
		}

	}

	/**
	 * 附加XML头的声明
	 * 
	 * @param xml
	 *            待解析XML
	 * @return 附加DataXML头的声明
	 */
	private static String appendXMLHeader(String xml) {
		// The declaration is added only when "<?xml" appears nowhere in the string; its encoding
		// comes from CharsetManager.charsetName.
		String encoding = CharsetManager.charsetName;
		if (xml.indexOf("<?xml") == -1) {
			return "<?xml version=\"1.0\" encoding=\"" + encoding + "\"?>" + xml;
		}
		return xml;
	}
}
