/*
 * Returns the form-template list that a new MetaDataEngine builds from the given servlet request
 * and session; no other work is done here.
 */
package com.peldelia.fc.bfms.api;

import com.peldelia.fc.bfms.jdbc.MetaDataEngine;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class FormTemplate
{
	public FormTemplate()
	{

	}

	public ArrayList getFormTemplates(HttpServletRequest request,HttpSession session)
	{
		ArrayList al = new ArrayList();
		MetaDataEngine metaDataEngine = new MetaDataEngine();
		al = metaDataEngine.getFormTemplates(request,session);
		return al;
	}
}
