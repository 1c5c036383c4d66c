/*
 * Parses XML through PeldeliaDocumentFactory, finds nodes with XPath and writes nodes back out as
 * strings. Parsing is serialized on the factory class. Lookup and serialization build a fresh
 * XPath or Transformer on each call, so they take no lock. parseFile throws XmlUtilException,
 * while parseString, findNode and node2String return null on failure.
 */
package com.peldelia.bfs.tp.common.xml;

import java.io.StringWriter;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * <p>程序分类: 通用 </p>
 * <p>程序逻辑: XML解析, XPath查找与序列化</p>
 */
public class XmlUtil {

	public static Document parseFile(String filePath) throws XmlUtilException {
		// Uses the same class lock as parseString, so a file parse and a string parse never
		// overlap.
		synchronized (PeldeliaDocumentFactory.class) {
			return PeldeliaDocumentFactory.newInstance().parseFile(filePath);
		}
	}

	/**
	 * @return 解析得到的文档, 失败时返回null
	 */
	public static Document parseString(String xml) {
		// The parser behind the factory is shared, so one parse runs at a time.
		synchronized (PeldeliaDocumentFactory.class) {
			try {
				return PeldeliaDocumentFactory.newInstance().parseString(xml);
			} catch (Exception e) {
				return null;
			}
		}
	}

	/**
	 * 元素的文本内容, 或属性/文本节点的值; null节点返回null
	 */
	public static String getNodeValue(Node node) {
		if (node == null) {
			return null;
		}
		// For an element, getNodeValue would give null, so getTextContent joins all descendant
		// text instead: <a>x<b>y</b></a> gives "xy". A document node yields null either way.
		if (node.getNodeType() == Node.ELEMENT_NODE || node.getNodeType() == Node.DOCUMENT_NODE) {
			return node.getTextContent();
		}
		return node.getNodeValue();
	}

	public static String getNodeValue(Node node, String xpath) {
		return getNodeValue(findNode(node, xpath));
	}

	/**
	 * 从root起第一个符合xpath的节点, 没有时返回null
	 */
	public static Node findNode(Node root, String xpath) {
		try {
			// A new XPath is built on each call, so no lock is needed here. A bad expression
			// returns null, the same as no match.
			return (Node) XPathFactory.newInstance().newXPath().evaluate(xpath, root, XPathConstants.NODE);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 节点序列化为不带XML声明的字符串
	 */
	public static String node2String(Node node) {
		try {
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			StringWriter writer = new StringWriter();
			transformer.transform(new DOMSource(node), new StreamResult(writer));
			return writer.toString();
		} catch (Exception e) {
			return null;
		}
	}
}
