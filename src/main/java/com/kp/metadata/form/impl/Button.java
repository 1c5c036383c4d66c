/*
 * Renders a push button whose caption is the bound property value for the row when one exists,
 * otherwise label. printHtml and printerHtml emit static markup, and printerHtml ignores its data
 * arguments. getComponentHtml and getAccurateComponentHtml build runtime markup from tag1, the
 * computed property attributes and a single-quoted value attribute. Both skip the element when
 * hidden authorization applies, and the accurate variant passes the attributes through
 * getAccurateStyle.
 */
package com.kp.metadata.form.impl;

import com.kp.formdata.bo.IBoData;
import com.kp.formdata.bo.impl.BoData;
import com.kp.formdata.bo.impl.PropertyData;
import com.kp.metadata.form.IButton;
import com.peldelia.bfs.engine.util.StyleUtil;
import com.peldelia.fc.bfms.common.BFSFormElementType;
import com.peldelia.fc.bfms.logger.BFMSLogger;
import com.peldelia.fc.bfms.rule.xrule.EvalContext;
import java.util.List;
import java.util.regex.Pattern;

public class Button extends FormComponent implements IButton {
	private String type;

	public Button() {
		elemType = BFSFormElementType.ELEMTYPE_BUTTON;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String printHtml() {
		StringBuffer html = new StringBuffer("\t<input type='button' ");
        html.append(" kpid='"+kpid+"' ");
		// A name equal to the literal string "null" is treated as missing and omitted.
		if (name != null && !name.equals("null")) {
			html.append(" name='" + name + "' ");
		}
		// kpName is written only when non-null, not "null" and not blank, and it is double-quoted
		// unlike the other attributes.
		if (kpname != null && !kpname.equals("null") && !kpname.trim().equals("")) {
           html.append(" kpName=\"").append(kpname).append("\" ");
        }
		if (style != null) {
			html.append(" style='" + style + "' ");
		}
		// The value attribute is always written; with no label it is value=''.
		html.append(" value='");
		if (label != null) {
			html.append(label);
		}
		html.append("'/>\n");
		return html.toString();
	}

	/**
	 * Same markup as printHtml but without kpName; boData and index are not read.
	 */
	public String printerHtml(IBoData boData, int index) {
		StringBuffer html = new StringBuffer("\t<input type='button' ");
        html.append(" kpid='"+kpid+"' ");
        if (name != null && !name.equals("null")) {
            html.append(" name='" + name + "' ");
        }
        if (style != null) {
            html.append(" style='" + style + "' ");
        }
        html.append(" value='");
		if (label != null) {
			html.append(label);
		}
		html.append("'/>\n");
		return html.toString();
	}

	private String tag1 = "<input ctrl='button' type='button'";
	private String tag2 = " value='";
	private String tag3 = "/>\n";
	private String tagEndQuot="' ";

	/**
	 * Single quotes become &#39; because the value attribute is delimited with '. A null input is
	 * returned as null.
	 */
	private static String escapeAttribute(String value) {
		if (value == null) {
			return null;
		}
		StringBuilder out = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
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
	public StringBuffer getComponentHtml(BoData boData, int index, boolean table,int defId,EvalContext context,String contextPath) {
		BFMSLogger.info("ComponentType【" + this.getClass().getName() + "】,ComponentID【" + getId() + "】");
		StringBuffer sb = new StringBuffer();

		// getBlank() is appended twice here, while getAccurateComponentHtml appends it once.
		sb.append(getBlank());
		sb.append(getBlank());
		
		if(!getHiddenAuthorization(defId, context)){
			List list = boData.getAllValuesByFullName(kpname);
			// The index is zero-based. When a value exists at that index, it is escaped and
			// becomes the caption, with attributes computed from that property data. Otherwise
			// label is used and attributes are computed with null.
			if (list != null && list.size() > index) {
				PropertyData propertyData = (PropertyData) list.get(index);
				sb.append(tag1).append(
										getPropertyAttribute(propertyData,defId,context)).append(tag2).append(
										escapeAttribute(propertyData.getValue())).append(tagEndQuot);
				sb.append(tag3);
			} else {
				sb.append(tag1)
										.append(getPropertyAttribute(null,defId,context)).append(tag2).append(label).append(tagEndQuot);
				sb.append(tag3);
			}
		}
		
		return sb;
	}
	public StringBuffer getAccurateComponentHtml(BoData boData, int index, boolean table,int defId,EvalContext context) {
		BFMSLogger.info("ComponentType【" + this.getClass().getName() + "】,ComponentID【" + getId() + "】");
		StringBuffer sb = new StringBuffer();
		
		sb.append(getBlank());
		
		if(!getHiddenAuthorization(defId, context)){
			
			List list = boData.getAllValuesByFullName(kpname);
			if (list != null && list.size() > index) {
				PropertyData propertyData = (PropertyData) list.get(index);
				sb.append(tag1).append(getAccurateStyle(
										getPropertyAttribute(propertyData,defId,context))).append(tag2).append(
										escapeAttribute(propertyData.getValue())).append(tagEndQuot).append(tag3);
			} else {
				sb.append(tag1).append(getAccurateStyle(getPropertyAttribute(null,defId,context))).append(tag2).append(label).append(tagEndQuot).append(tag3);
			}
			
		}
		
		return sb;
	}
	/**
	 * Unlike Anchor's version, height is kept: only position is rewritten to relative, and the top
	 * and display fragments are removed. Pattern.quote stops a character such as '.' in a fragment
	 * from acting as regex syntax.
	 */
	private String getAccurateStyle(StringBuffer style) {
		if(style==null){
			return "";
		}
		String ret=style.toString();
		String searchStr=null;
		searchStr = StyleUtil.getStylePopertyStr(ret,"position");
		ret = ret.replaceFirst(Pattern.quote(searchStr),"position:relative; ");
		
		searchStr = StyleUtil.getStylePopertyStr(ret,"top");
		ret = ret.replaceFirst(Pattern.quote(searchStr),"");
		
		searchStr = StyleUtil.getStylePopertyStr(ret,"display");
		ret = ret.replaceFirst(Pattern.quote(searchStr),"");
		return ret;
	}
}
