package com.peldelia.fc.common;

import com.peldelia.fc.bfms.studio.data.model.XmlUtil;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * 封装一些共用的方法，用于对xml的字符串进行解析
 * 
 */
public class XMLManager {

	/**
	 * 给出XPath,获取value
	 * 
	 * @param doc
	 * @param xPath
	 * @return
	 * @throws Exception
	 */
	public static String getValue(Document doc, String xPath) throws Exception {
		// The lookup starts from the document node above the root element, not from the root
		// element itself.
		Node root = doc.getDocumentElement().getParentNode();
		String result = XmlUtil.getNodeValue(root, xPath);
		// Null, "" and the literal text "null" all come back as "".
		if (result == null || "null".equals(result) || result == "")
			result = "";
		return result;
	}

	/**
	 * Escapes "&", "<" and ">" for element text. "&" goes first, so "a<b" becomes "a&lt;b", not
	 * "a&amp;lt;b". Null is returned as null, which a StringBuffer appends as the text "null".
	 */
	public static String escapeText(String value) {
		return value == null ? null : value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/**
	 * escapeText, and '"' as "&quot;", for an attribute value in double quotes.
	 */
	public static String escapeAttribute(String value) {
		return value == null ? null : escapeText(value).replace("\"", "&quot;");
	}

	/**
	 * escapeAttribute, and "'" as "&apos;": all five predefined entities.
	 */
	public static String escapeAll(String value) {
		return value == null ? null : escapeAttribute(value).replace("'", "&apos;");
	}

}
