/*
 * Holds one form's handler settings as plain strings: the form definition name and the pre-show,
 * pre-save and post-save handler values. HandlerConfigManager fills them through the setters while
 * it reads the handler XML, and callers look them up by form definition name.
 */
package com.peldelia.fc.bfms.xmlconfig;

public class BFSHandler {

	private String formdefname; 

	private String updateHandlerPreShow; 

	private String updateHandlerPreSave; 
	
	private String updateHandlerPostSave; 

	public String getFormdefname() {
		return formdefname;
	}

	public void setFormdefname(String formdefname) {
		this.formdefname = formdefname;
	}

	public String getUpdateHandlerPreShow() {
		return updateHandlerPreShow;
	}

	public void setUpdateHandlerPreShow(String updateHandlerPreShow) {
		this.updateHandlerPreShow = updateHandlerPreShow;
	}

	public String getUpdateHandlerPreSave() {
		return updateHandlerPreSave;
	}

	public void setUpdateHandlerPreSave(String updateHandlerPreSave) {
		this.updateHandlerPreSave = updateHandlerPreSave;
	}

	public String getUpdateHandlerPostSave() {
		return updateHandlerPostSave;
	}

	public void setUpdateHandlerPostSave(String updateHandlerPostSave) {
		this.updateHandlerPostSave = updateHandlerPostSave;
	}
	
	
}
