/*
 * Holds one dialog definition: an id and an action string, plus two public, initially empty raw
 * lists of input and output parameters that callers read and fill directly.
 */
package com.kp.metadata.Cusdlg;

import java.util.ArrayList;
import java.util.List;

public class Cusdlg {
	private String cusdlgId=null;
	private String cusdlgAction=null;
	public List InputParams = new ArrayList();
	public List OutputParams = new ArrayList();
	
	public String getCusdlgAction() {
		return cusdlgAction;
	}
	public void setCusdlgAction(String cusdlgAction) {
		this.cusdlgAction = cusdlgAction;
	}
	public String getCusdlgId() {
		return cusdlgId;
	}
	public void setCusdlgId(String cusdlgId) {
		this.cusdlgId = cusdlgId;
	}
		
	
}
