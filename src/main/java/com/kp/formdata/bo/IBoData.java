/*
 * Contract for a form data tree whose nodes are looked up by slash-separated full names.
 */
package com.kp.formdata.bo;

import java.util.List;

public interface IBoData{
	IElementData getElementDataByFullName(String fullName);
	
	List getAllValuesByFullName(String fullName);

	String getId();
	
}
