/*
 * Times 10,000 XPath selections of wfWebDesc/states/states against one document that is parsed
 * once at class load and shared by every instance, then prints the thread name and the elapsed
 * milliseconds.
 */
package com.peldelia.bfs.tp.common.xml;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

class APITestThread extends Thread {
	
	private static Document doc = null;
	
	static{
		try {
			doc = XmlUtil.parseFile("f:\\test.xml");
		} catch (XmlUtilException e) {
			
		}
	}
	
	public APITestThread() {
		super();
	}

	public static boolean go = false;
	public void run() {
		
		NodeList nl = null;
		long begin = System.currentTimeMillis(); 
		for(int i = 0;i < 10000;i++){
			nl = XPathAPI.selectNodeList(doc,"wfWebDesc/states/states");
		}
		long duration = System.currentTimeMillis() - begin;
		System.out.println(getName() + " time elapse:" + duration);
	}

}
