/*
 * Renders one hidden input for the value bound to kpname at a given repeat index. getComponentHtml
 * looks up the stored values and fills an empty value from the default-value rule when one is
 * configured. It then writes the value through escapeAttribute, which turns quotes, ampersands and
 * angle brackets into entities.
 */
package com.kp.metadata.form.impl;

import java.util.List;

import com.kp.formdata.bo.impl.BoData;
import com.kp.formdata.bo.impl.PropertyData;
import com.peldelia.fc.bfms.rule.xrule.EvalContext;
import com.peldelia.fc.bfms.run.RunObjectManager;

/**
 * 隐藏域 
 * 
 *
 */
public class FormHidden extends FormComponent {
    /**
     * Every input carries ctrl='formHidden'; tag2 opens the value attribute, which tag3 closes
     * together with the element.
     */
    private String tag1 = "<input ctrl='formHidden' type='hidden'";
    private String tag2 = " value='";
    private String tag3 = "'/>\n";

    /**
     * 获取html源码
     * 
     * @param boData boData
     * @param index repeat序号
     * @return StringBuffer
     */
    @SuppressWarnings("unchecked")
    @Override
    public StringBuffer getComponentHtml(BoData boData, int index, boolean table, int defId,
            EvalContext context, String contextPath) {
        StringBuffer sb = new StringBuffer();
        // 前置扩展位置 默认
        sb.append(getBlank());
        // Under hidden authorization, only the blank prefix is returned.
        if (getHiddenAuthorization(defId, context)) {
        } else {
            List list = boData.getAllValuesByFullName(this.kpname);
            PropertyData propertyData;
            // A null list, or an index at or past its end, renders the input with an empty value
            // and no property data.
            if (list != null && list.size() > index) {
                propertyData = (PropertyData) list.get(index);
                // 默认值处理
                if (this.defaultvalueid != null && !"".equals(this.defaultvalueid)) {
                    if (propertyData.getValue() == null || propertyData.getValue().equals("")) {
                        Form form = (Form) this.getTopParent();
                        String defValue = RunObjectManager.executeRhino(form, form
                                .getTranlistForJavaCommon(), defaultvalueid, defaultvalue, kpname);

                        // The computed default is written back into the PropertyData itself, so
                        // later reads of boData see it too.
                        propertyData.setValue(defValue);
                    }
                }
                sb.append(tag1).append(getKpLabelNull()).append(
                        getPropertyAttribute(propertyData, defId, context)).append(tag2).append(
                        escapeAttribute(propertyData.getValue())).append(tag3);
            } else {
                sb.append(tag1).append(getKpLabelNull()).append(
                        getPropertyAttribute(null, defId, context)).append(tag2).append(tag3);
            }
        }
        return sb;
    }

    /**
     * 属性值HTML转义
     */
    private static String escapeAttribute(Object value) {
        // String.valueOf turns null into the text "null". Both quote kinds are escaped, so the
        // result fits either attribute style: a'b becomes a&#39;b.
        String s = String.valueOf(value);
        StringBuilder out = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
            case '&': out.append("&amp;"); break;
            case '<': out.append("&lt;"); break;
            case '>': out.append("&gt;"); break;
            case '"': out.append("&quot;"); break;
            case '\'': out.append("&#39;"); break;
            default: out.append(c);
            }
        }
        return out.toString();
    }
}
