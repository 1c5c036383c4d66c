package com.peldelia.bfs.tp.common.xml;

import org.w3c.dom.Document;

/**
 * <p>程序分类: 通用 </p>
 * <p>程序逻辑: 生成XML DOM解析类 </p>
 */
public abstract class PeldeliaDocumentFactory {

	public PeldeliaDocumentFactory() {
		super();
	}

	//<p>[算法描述]:根据filePath解析生成DOM结构</p>
	public abstract Document parseFile(String filePath) throws XmlUtilException;
	
	//<p>[算法描述]:新建一个空的Document</p>
	public abstract Document newDocument();
	
	//<p>[算法描述]:解析xmlString</p>
	public abstract Document parseString(String xmlString) throws XmlUtilException;

	public static String xmlParser = null;
	/**
	 * <p>[算法描述]:新建一个自己的XML解析类</p>
	 * @return PeldeliaDocumentFactory
	 */
	
	public static final PeldeliaDocumentFactory newInstance(){
		PeldeliaDocumentFactory factory = null;
		// xmlParser is resolved once, from the XML_PARSER system property or else "peldelia";
		// later calls keep that value.
		if(xmlParser == null){
			xmlParser = System.getProperty("XML_PARSER");
			if(xmlParser == null){
				xmlParser = "peldelia";
			}
		}
		//目前只有自己的解析类
		factory = new PeldeliaDocumentFactoryImpl();
		// A new implementation is returned on every call, whatever xmlParser holds.
		return factory;
	}

}
