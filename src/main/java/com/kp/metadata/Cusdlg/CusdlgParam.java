/*
 * Pairs a parameter name with a kpName; both start null and change only through the setters.
 */
package com.kp.metadata.Cusdlg;

public class CusdlgParam {
	private String paramName=null;
	private String kpName=null;
	public String getKpName() {
		return kpName;
	}
	public void setKpName(String kpName) {
		this.kpName = kpName;
	}
	public String getParamName() {
		return paramName;
	}
	public void setParamName(String paramName) {
		this.paramName = paramName;
	}
	

}
