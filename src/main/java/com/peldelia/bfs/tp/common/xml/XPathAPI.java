/*
 * Evaluates XPath strings against a DOM node, using the compiled expressions cached in
 * XPathParser.
 */
package com.peldelia.bfs.tp.common.xml;

import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * <p>程序分类: 通用 </p>
 * <p>程序逻辑: 用XPathParser池中的表达式查找节点</p>
 */
public class XPathAPI {

	/**
	 * 从contextNode起所有符合xpath的节点
	 * 
	 * @throws IllegalArgumentException xpath不合法或求值失败时
	 */
	public static NodeList selectNodeList(Node contextNode, String xpath) {
		try {
			XPathExpression expr = XPathParser.get(xpath);
			// Pooled expressions are shared across threads and are not thread-safe, so each
			// evaluation holds the lock of that expression.
			synchronized (expr) {
				return (NodeList) expr.evaluate(contextNode, XPathConstants.NODESET);
			}
		} catch (XPathExpressionException e) {
			// Compile errors and evaluation errors both arrive here.
			throw new IllegalArgumentException(e.getMessage(), e);
		}
	}
}
