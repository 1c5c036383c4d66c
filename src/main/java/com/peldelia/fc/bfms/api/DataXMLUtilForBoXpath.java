/*
 * Reads and writes attributes in form data XML using BO paths such as "entity/.../field". Each BO
 * path is translated into an XPath of the form
 * form/elementGroup[@name='entity']/property[@kpName='entity/.../field']. Every operation reparses
 * the string after making sure it has an XML declaration, and returns a newly serialized string.
 * setDataAttr first checks for the property node and, if it is missing, appends an empty property
 * element under the top elementGroup before setting the attribute. XmlUtilException is caught:
 * reads then give "" and writes give back the input.
 */
package com.peldelia.fc.bfms.api;

import com.peldelia.fc.bfms.studio.data.model.BNXmlUtil;
import com.peldelia.fc.bfms.studio.data.model.XmlUtil;
import com.peldelia.fc.bfms.studio.data.model.XmlUtilException;
import com.peldelia.fc.common.CharsetManager;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * DataXML工具类，通过传入BO路径，获取返回数据<br>
 * 传入的BO路径在类中转换为对应的XPATH<br>
 */
public class DataXMLUtilForBoXpath {
	/**
	 * 根据BO路径获取DataXML属性值
	 * 
	 * @param xml
	 *            待解析XML
	 * @param boPath
	 *            BO路径
	 * @param attr
	 *            属性名
	 * @return String 为空代表没有解析成功，或者值就是空.
	 */
	protected static String getDataAttr(String xml, String boPath, String attr) {
		try {
			// A BO path that is null, empty or has a single segment gives a null XPath.
			String xmlPath = getXpathFromBoXpath(boPath);
			Document doc = XmlUtil.parseString(appendXMLHeader(xml));
			// The parent of the first child is the Document node itself, so XPaths beginning with
			// "form" are evaluated from document level.
			Node root = doc.getChildNodes().item(0).getParentNode();

			Node curNode = XmlUtil.findNode(root, xmlPath);
			return BNXmlUtil.getAttribute(curNode, attr);
		} catch (XmlUtilException e) {
			return "";
		}

	}

	/**
	 * 根据BO路径设置DataXML属性值
	 * 
	 * @param xml
	 *            待解析XML
	 * @param boPath
	 *            BO路径
	 * @param attr
	 *            属性名
	 * @param value
	 *            待设定的值
	 * @return 修改的值影响下返回的XML, 一般用于修改DataXML属性
	 */
	protected static synchronized String setDataAttr(String xml, String boPath,
			String attr, String value) {
		try {
			String xmlPath = getXpathFromBoXpath(boPath);
			// findNode parses the XML on its own. If the property is missing, addNode returns a
			// new XML string, which is parsed again below.
			boolean findNodeBoolean = findNode(xml, xmlPath);
			if (!findNodeBoolean) {
				// If the top elementGroup is also missing, addNode returns the XML with no node
				// added, and the lookup below finds nothing.
				xml = addNode(xml, boPath);
			}

			Document doc = XmlUtil.parseString(appendXMLHeader(xml));
			Node root = doc.getChildNodes().item(0).getParentNode();
			Node curNode = XmlUtil.findNode(root, xmlPath);
			BNXmlUtil.setAttribute(curNode, attr, value);
			return XmlUtil.node2String(root);
		} catch (XmlUtilException e) {
			return xml;
		}
	}

	/**
	 * 判断待解析XML是否存在该节点
	 * 
	 * @param xml
	 *            待解析XML
	 * @param xmlPath
	 *            解析xpath
	 * @return 是否存在该节点
	 */
	private static boolean findNode(String xml, String xmlPath) {
		Document doc = XmlUtil.parseString(appendXMLHeader(xml));
		Node root = doc.getChildNodes().item(0).getParentNode();
		try {
			Node curNode = XmlUtil.findNode(root, xmlPath);
			if (curNode == null) {
				return false;
			} else {
				return true;
			}
		} catch (XmlUtilException e) {
			return false;
		}
	}

	/**
	 * 根据BO路径的 property节点补偿XML节点
	 * 
	 * @param xml
	 *            待解析XML
	 * @param boPath
	 *            BO路径
	 * @return 节点补偿添加的XML
	 */
	private static String addNode(String xml, String boPath) {
		try {
			Document doc = XmlUtil.parseString(appendXMLHeader(xml));
			Node root = doc.getChildNodes().item(0).getParentNode();

			// For example, "order/lines/price" gives kpName "order/lines/price" and elementGroup
			// "order". It appends <property name="price" kpName="order/lines/price" value=""/>.
			// Middle segments never create intermediate elements.
			String fieldKpName = getFieldKpFullNameFromBoXpath(boPath);
			String entityXPath = getTopEntityXpathFromBoXpath(boPath);
			Node curNode = XmlUtil.findNode(root, entityXPath);
			if (curNode == null) {
				return XmlUtil.node2String(root);
			}

			String fieldName = getFieldNameFromBoXpath(boPath);
			Node appendNode = curNode.getOwnerDocument().createElement(
					"property");
			((Element) appendNode).setAttribute("name", fieldName);
			((Element) appendNode).setAttribute("kpName", fieldKpName);
			((Element) appendNode).setAttribute("value", "");
			curNode.appendChild(appendNode);

			return XmlUtil.node2String(root);
		} catch (XmlUtilException e) {
			return xml;
		}
	}

	/**
	 * 获得DataXML属性值
	 * 
	 * @param node
	 * @param attr
	 * @return
	 */
	private static String getNodeAttr(Node node, String attr) {
		// Returns the value of the attribute named attr, or "" when the node is null or has no
		// such attribute.
		String nodeAttrValue = "";
		if (node != null) {
			NamedNodeMap namedNodeMap = node.getAttributes();
			for (int i = 0; i < namedNodeMap.getLength(); i++) {
				String namedNodeName = namedNodeMap.item(i).getNodeName();
				if (attr.equals(namedNodeName)) {
					nodeAttrValue = namedNodeMap.item(i).getNodeValue();

				}
			}
		}
		return nodeAttrValue;
	}

	/**
	 * 根据XPATH,删除待解析XML节点
	 * 
	 * @param xml
	 *            待解析XML
	 * @param xmlPath
	 *            解析xpath
	 * @return
	 */
	protected static String deleteNode(String xml, String xmlPath) {
		// When no node matches, the XML is returned unchanged but still reserialized.
		try {
			Document doc = XmlUtil.parseString(appendXMLHeader(xml));
			Node root = doc.getChildNodes().item(0).getParentNode();

			Node curNode = XmlUtil.findNode(root, xmlPath);
			if (curNode != null) {
				curNode.getParentNode().removeChild(curNode);
			}
			return XmlUtil.node2String(root);
		} catch (XmlUtilException e) {
			return xml;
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
		// Looks for "<?xml" anywhere in the string. If it is absent, a version 1.0 declaration
		// using CharsetManager.charsetName is prepended.
		String encoding = CharsetManager.charsetName;
		if (xml.indexOf("<?xml") == -1) {
			return "<?xml version=\"1.0\" encoding=\"" + encoding + "\"?>" + xml;
		}
		return xml;
	}

	/**
	 * 根据BOPATH路径返回实体顶路径
	 * 
	 * @param boPath
	 * @return
	 */
	public static String getTopEntityXpathFromBoXpath(String boPath) {

		// Returns null for a null or empty path and for a path with one segment. Only the first
		// segment is used to name the elementGroup.
		if (boPath == null || "".equals(boPath)) {
			return null;
		}
		String[] xpaths = boPath.split("/");
		if (xpaths.length < 2) {
			return null;
		}
		String curXmlPath = "";
		/* 取顶层实体名 */
		String topEntityName = getTopEntityNameFromBoXpath(boPath);
		curXmlPath += "form";
		curXmlPath += "/elementGroup[@name='" + topEntityName + "']";
		return curXmlPath;

	}

	/**
	 * 根据BOPATH路径返回XMLPATH
	 * 
	 * @param boPath
	 * @return
	 */
	public static String getXpathFromBoXpath(String boPath) {
		if (boPath == null || "".equals(boPath)) {
			return null;
		}
		String[] xpaths = boPath.split("/");
		if (xpaths.length < 2) {
			return null;
		}
		String curXmlPath = "";
		/* 取顶层实体名 */
		String topEntityName = getTopEntityNameFromBoXpath(boPath);
		// For example, "order/lines/price" becomes
		// form/elementGroup[@name='order']/property[@kpName='order/lines/price'].
		String fieldKpName = getFieldKpFullNameFromBoXpath(boPath);
		curXmlPath += "form";
		curXmlPath += "/elementGroup[@name='" + topEntityName + "']";
		curXmlPath += "/property[@kpName='" + fieldKpName + "']";
		return curXmlPath;
	}

	/**
	 * 根据BOPATH 获取顶层实体名
	 * 
	 * @param boPath
	 * @return
	 */
	private static String getTopEntityNameFromBoXpath(String boPath) {
		String[] xpaths = boPath.split("/");
		return xpaths[0];
	}

	/**
	 * Returns the last segment, which becomes the name attribute of a new property.
	 */
	private static String getFieldNameFromBoXpath(String boPath) {
		String[] xpaths = boPath.split("/");
		return xpaths[xpaths.length - 1];
	}

	/**
	 * Rejoins the segments with '/', which drops any trailing empty segments that split removes;
	 * for example, "a/b/" becomes "a/b".
	 */
	private static String getFieldKpFullNameFromBoXpath(String boPath) {
		String kpFullName = "";
		String[] xpaths = boPath.split("/");
		for (int i = 0; i < xpaths.length; i++) {
			kpFullName += xpaths[i] + "/";
		}
		kpFullName = kpFullName.substring(0, kpFullName.length() - 1);
		return kpFullName;
	}

}
