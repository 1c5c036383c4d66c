/*
 * A form element holding raw HTML text. getComponentHtml logs the component, writes the
 * indentation from getBlank, and then appends extendHtmls as stored when it is non-empty. The
 * output is the same whatever the form data or hidden authorization.
 */
package com.kp.metadata.form.impl;

import com.kp.formdata.bo.impl.BoData;
import com.peldelia.fc.bfms.logger.BFMSLogger;
import com.peldelia.fc.bfms.rule.xrule.EvalContext;

/**
 * 扩展组件
 * <p>
 *
 */
public class ExtendComp extends FormComponent{
	
	private String extendHtmls;

	public String getExtendHtmls() {
		return extendHtmls;
	}

	public void setExtendHtmls(String extendHtmls) {
		this.extendHtmls = extendHtmls;
	}

    public StringBuffer getComponentHtml(BoData boData,
            int index,boolean table,int defId,EvalContext context,String contextPath) {
		
    	BFMSLogger.info("ComponentType【" + this.getClass().getName() + "】,ComponentID【" + this.getId() + "】");
    	
    	StringBuffer sb = new StringBuffer();
		
		sb.append(this.getBlank());
		if(null != getExtendHtmls() && !"".equals(getExtendHtmls())){
			sb.append(getExtendHtmls());
		}
		
		return sb;
    }
}
