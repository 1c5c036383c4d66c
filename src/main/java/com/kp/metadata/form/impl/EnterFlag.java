/*
 * A line-break form element: getComponentHtml writes the indentation from getBlank and then a br
 * tag, regardless of data, index or hidden authorization. The agreement output reuses it
 * unchanged.
 */
package com.kp.metadata.form.impl;

import com.kp.formdata.bo.impl.BoData;
import com.peldelia.fc.bfms.rule.xrule.EvalContext;

/**
 * 换行标记
 * <p>
 *
 */
public class EnterFlag  extends FormComponent{

    public StringBuffer getComponentHtml(BoData boData,
            int index,boolean table,int defId,EvalContext context,String contextPath) {
		StringBuffer sb = new StringBuffer();
		
		sb.append(this.getBlank());
		sb.append("<br>");

		return sb;
    }

    /*
	 * 协议字段的输出，与getComponentHtml相同
	 */
	public StringBuffer getAgreementComponentHtml(BoData boData,
			int index, boolean table, int defId, EvalContext context,String contextPath) {
		
		return getComponentHtml(boData, index, table, defId, context,contextPath);
	}
}
