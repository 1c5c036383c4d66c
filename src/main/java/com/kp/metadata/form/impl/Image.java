/*
 * Renders an img element whose src depends on selectType. For automaticRadio, src is the escaped
 * value bound to kpname at the repeat index. For staticRadio with no bound value, it is staticUrl;
 * in every other case it is left empty. getComponentHtml writes the stored style as is, while
 * getAccurateComponentHtml first passes it through getAccurateStyle. Both skip the element under
 * hidden authorization but keep the blank prefix.
 */
package com.kp.metadata.form.impl;

import java.util.List;
import java.util.regex.Pattern;

import com.kp.formdata.bo.impl.BoData;
import com.kp.formdata.bo.impl.PropertyData;
import com.kp.metadata.form.IImage;
import com.peldelia.bfs.engine.util.StyleUtil;
import com.peldelia.fc.bfms.common.BFSFormElementType;
import com.peldelia.fc.bfms.rule.xrule.EvalContext;

/**
 * 图片元素
 * 
 *
 */
public class Image extends FormComponent implements IImage {
    /**
     * 图片的src
     */
    private String src;

    /**
     * Marks the component with the image element type.
     */
    public Image() {
        elemType = BFSFormElementType.ELEMTYPE_IMAGE;
    }

    /**
     * getSrc
     * 
     * @return String
     */
    public String getSrc() {
        return src;
    }

    /**
     * setSrc
     * 
     * @param src
     */
    public void setSrc(String src) {
        this.src = src;
    }

    /**
     * 二元图片 自动识别型radio
     */
    private String selectType = null;

    /**
     * 静态型radio
     */
    private String staticUrl = null;

    /**
     * tag3 only closes the src quote, so the property attributes follow it and tag4 closes the
     * element.
     */
    private String tag1 = "<img  ";
    private String tag2 = " src='";
    private String tag3 = "'";
    private String tag4 = "/>\n";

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
        if (getHiddenAuthorization(defId, context)) {
        } else {
            // Values are looked up by kpname; a null list, or an index at or past its end, takes
            // the else branch.
            List list = boData.getAllValuesByFullName(this.kpname);
            PropertyData propertyData = null;
            if (list != null && list.size() > index) {
                propertyData = (PropertyData) list.get(index);
                sb.append(tag1).append(getStyleNull()).append(tag2);
                // When a value is bound, staticUrl is ignored even for staticRadio, and
                // binaryRadio or any other type leaves src empty.
                if ("automaticRadio".equalsIgnoreCase(selectType)) {
                    sb.append(escapeAttribute(propertyData.getValue()));
                } else if ("binaryRadio".equalsIgnoreCase(selectType)) {
                    // binaryRadio 暂不处理
                }
                // The property attributes come after src and are built from the bound
                // PropertyData.
                sb.append(tag3).append(getPropertyAttribute(propertyData, defId, context));
                sb.append(tag4);
            } else {
                sb.append(tag1).append(getStyleNull()).append(tag2);
                // Without a bound value, only staticRadio supplies a src, taken from staticUrl as
                // stored; automaticRadio then gets an empty src.
                if ("staticRadio".equalsIgnoreCase(selectType)) {
                    sb.append(getStaticUrl());
                }
                sb.append(tag3).append(getPropertyAttribute(null, defId, context));
                sb.append(tag4);
            }
        }
        return sb;
    }

    /**
     * getSelectType
     * 
     * @return String
     */
    public String getSelectType() {
        return selectType;
    }

    /**
     * setSelectType
     * 
     * @param selectType
     */
    public void setSelectType(String selectType) {
        this.selectType = selectType;
    }

    /**
     * getStaticUrl
     * 
     * @return String
     */
    public String getStaticUrl() {
        return staticUrl;
    }

    /**
     * setStaticUrl
     * 
     * @param staticUrl
     */
    public void setStaticUrl(String staticUrl) {
        this.staticUrl = staticUrl;
    }

    /** 高校准获取html源码 */
    @Override
    public StringBuffer getAccurateComponentHtml(BoData boData, int index, boolean table,
            int defId, EvalContext context) {
        StringBuffer sb = new StringBuffer();
        // 前置扩展位置 默认
        sb.append(getBlank());
        if (getHiddenAuthorization(defId, context)) {
        } else {
            List list = boData.getAllValuesByFullName(this.kpname);
            PropertyData propertyData = null;
            if (list != null && list.size() > index) {
                propertyData = (PropertyData) list.get(index);
                // Same branching as getComponentHtml; only the style string passes through
                // getAccurateStyle.
                sb.append(tag1).append(getAccurateStyle(getStyleNull())).append(tag2);
                if ("automaticRadio".equalsIgnoreCase(selectType)) {
                    sb.append(escapeAttribute(propertyData.getValue()));
                } else if ("binaryRadio".equalsIgnoreCase(selectType)) {
                    // binaryRadio 暂不处理
                }
                sb.append(tag3).append(getPropertyAttribute(propertyData, defId, context)).append(tag4);
            } else {
                sb.append(tag1).append(getAccurateStyle(getStyleNull())).append(tag2);
                if ("staticRadio".equalsIgnoreCase(selectType)) {
                    sb.append(getStaticUrl());
                }
                sb.append(tag3).append(getPropertyAttribute(null, defId, context)).append(tag4);
            }
        }
        return sb;
    }

    /** 高度校准获取风格样式 */
    private String getAccurateStyle(StringBuffer style) {
        // Like the Hr version, position becomes relative and top and display are removed. Height
        // is kept here, so the image keeps its size while losing its offset.
        if (style == null) {
            return "";
        }
        String ret = style.toString();
        String searchStr = null;
        searchStr = StyleUtil.getStylePopertyStr(ret, "position");
        ret = ret.replaceFirst(Pattern.quote(searchStr), "position:relative; ");
        searchStr = StyleUtil.getStylePopertyStr(ret, "top");
        ret = ret.replaceFirst(Pattern.quote(searchStr), "");
        searchStr = StyleUtil.getStylePopertyStr(ret, "display");
        ret = ret.replaceFirst(Pattern.quote(searchStr), "");
        return ret;
    }

    /**
     * 属性值HTML转义
     */
    private static String escapeAttribute(Object value) {
        // Same escaping as the hidden field: null becomes "null", and &, <, >, " and ' become
        // entities, so "a<b" becomes "a&lt;b".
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
