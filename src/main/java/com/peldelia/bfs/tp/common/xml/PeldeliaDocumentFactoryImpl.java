package com.peldelia.bfs.tp.common.xml;

import java.io.IOException;
import java.io.StringReader;

import org.apache.xerces.dom.DocumentImpl;
import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * <p>程序分类: 通用 </p>
 * <p>程序逻辑: 使用Xerces解析</p>
 */
public class PeldeliaDocumentFactoryImpl extends PeldeliaDocumentFactory {
	
	/**
	 * One parser serves every instance and call; getDocument returns the result of this parser's
	 * latest parse.
	 */
	private static DOMParser parser = new DOMParser();
	
	/* (non-Javadoc)
	 * source file:
	 * 
	 * <?xml version = "1.0"?> 
	 * <!DOCTYPE chapter [
	 * <!ELEMENT chapter (para)>
	 * <!ENTITY e1 "Entity Test">]>
	 * <ROOT>
	 * <para> Entity is &e1;. </para>
	 * </ROOT>
	 * 
	 * @see com.peldelia.bfs.tp.common.xml.PeldeliaDocumentFactory#parseFile(java.lang.String)
	 * 
	 */
	public Document parseFile(String filePath) throws XmlUtilException{
		try{
			synchronized (parser) {
			// Features are set before each parse because the parser is shared. With validation off
			// and the external DTD not loaded, internal declarations such as e1 in the example
			// above still apply.
			parser.setFeature("http://xml.org/sax/features/validation", false);
			parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			// External general and parameter entities are not fetched.
			parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
			parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			parser.parse(filePath);
			return parser.getDocument();
			}
		}catch(IOException ioe){
			throw new XmlUtilException(ioe);
		}catch(SAXException saxe){
			throw new XmlUtilException(saxe);
		}
	}
	/* (non-Javadoc)
	 * @see com.peldelia.bfs.tp.common.xml.PeldeliaDocumentFactory#newDocument()
	 */
	public Document newDocument() {
		// A fresh Xerces document that is not tied to the shared parser.
		return new DocumentImpl();
	}
	/* (non-Javadoc)
	 * @see com.peldelia.bfs.tp.common.xml.PeldeliaDocumentFactory#parseString(java.lang.String)
	 */
	public Document parseString(String xmlString) throws XmlUtilException {
		try{
			synchronized (parser) {
			// Only the entity and external-DTD features are set here. Validation stays as
			// last set on the shared parser.
			parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
			parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			StringReader sr = new StringReader(xmlString);
			InputSource is = new InputSource(sr);
			parser.parse(is);
			return parser.getDocument();
			}
		}catch(IOException ioe){
			throw new XmlUtilException(ioe);
		}catch(SAXException saxe){
			throw new XmlUtilException(saxe);
		}
	}

}
