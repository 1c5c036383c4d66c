package com.peldelia.bfs.tp.common.xml;

import java.util.HashMap;
import java.util.Map;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

/**
 * <p>程序分类: 通用 </p>
 * <p>程序逻辑: 编译过的XPath表达式池, 以XPath串为键</p>
 * The pool is filled at start-up from the paths XPathContainer saved, and its keys are saved
 * again at shut-down (XPathPoolHandle).
 */
public class XPathParser {

	private static final Map pool = new HashMap();

	private static final XPath xpathCompiler = XPathFactory.newInstance().newXPath();

	/**
	 * 编译xpath并放入池中; 不合法的xpath不放入池中.
	 */
	public static void put(String xpath) {
		try {
			get(xpath);
		} catch (XPathExpressionException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 取池中编译好的表达式, 没有时编译并放入池中.
	 * A compiled expression is not thread-safe, so callers evaluate it while holding its lock.
	 */
	public static XPathExpression get(String xpath) throws XPathExpressionException {
		synchronized (pool) {
			XPathExpression expr = (XPathExpression) pool.get(xpath);
			if (expr == null) {
				expr = xpathCompiler.compile(xpath);
				pool.put(xpath, expr);
			}
			return expr;
		}
	}

	/**
	 * 池中所有的xpath串
	 */
	public static Object[] getXPaths() {
		synchronized (pool) {
			return pool.keySet().toArray();
		}
	}
}
