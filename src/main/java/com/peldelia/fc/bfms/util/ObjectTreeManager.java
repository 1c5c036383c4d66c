/*
 * Turns stored XML into metadata object trees, returning a fresh empty Form or DbBo instead of
 * parsing when the required input is null or empty.
 */
package com.peldelia.fc.bfms.util;

import com.kp.formengine.FormInstanceManager;
import com.kp.metadata.dbbo.DbBo;
import com.kp.metadata.form.impl.Form;
import com.kp.metadata.form.impl.FormXmlTranslator;

import java.io.IOException;

import org.xml.sax.SAXException;

public class ObjectTreeManager 
{
	public static Form genFormTree(String formXml) throws IOException, SAXException {
		if(formXml==null||formXml.equals("")){
			return new Form();
		}else{
			FormXmlTranslator formXmlTranslator = new FormXmlTranslator();
			return (Form)formXmlTranslator.XmlToObjectTree(formXml);
		}
	}
	/**
	 * Both strings are required; if either is missing, an empty DbBo comes back. generateERModel
	 * takes the DbBo XML first.
	 */
	public static DbBo genDbBoTree(String boXml,String dbboXml){
		if(boXml==null||boXml.equals("") || dbboXml==null||dbboXml.equals(""))
		{
			return new DbBo();
		}else{
			FormInstanceManager model = FormInstanceManager.newInstance();
			return model.generateERModel(dbboXml, boXml);
		}
	}
}
