/*
 * Renders one form input element as HTML text in several variants. printHtml and printerHtml build
 * a tag from the component's own flags (hidden, password, readonly) and its name, label, kpname
 * and style. getComponentHtml and getAccurateComponentHtml instead take the value from a BoData
 * entry chosen by kpname and index. Both data-driven paths return only the blank prefix when
 * getHiddenAuthorization is true, and both pass the data value through escapeAttribute before
 * writing it between the tag2 and tag3 fragments. getAccurateComponentHtml differs in skipping
 * default-value evaluation and in rewriting the style through getAccurateStyle.
 */
package com.kp.metadata.form.impl;

import java.util.List;
import java.util.regex.Pattern;

import com.kp.formdata.bo.IBoData;
import com.kp.formdata.bo.impl.BoData;
import com.kp.formdata.bo.impl.PropertyData;
import com.kp.metadata.form.ITextInput;
import com.peldelia.bfs.engine.util.StyleUtil;
import com.peldelia.fc.bfms.common.BFSFormElementType;
import com.peldelia.fc.bfms.logger.BFMSLogger;
import com.peldelia.fc.bfms.rule.xrule.EvalContext;
import com.peldelia.fc.bfms.run.RunObjectManager;

public class TextInput extends FormComponent implements ITextInput {

	private String marginLeft;

	private String marginRight;

	private String marginTop;

	private String marginBottom;

	/**
	 * Sets elemType to the input element type after the parent constructor runs, so every instance
	 * carries that type.
	 */
	public TextInput() {
		super();
		elemType = BFSFormElementType.ELEMTYPE_INPUT;
	}

	public String getMarginLeft() {
		return marginLeft;
	}

	public void setMarginLeft(String marginLeft) {
		this.marginLeft = marginLeft;
	}

	public String getMarginRight() {
		return marginRight;
	}

	public void setMarginRight(String marginRight) {
		this.marginRight = marginRight;
	}

	public String getMarginTop() {
		return marginTop;
	}

	public void setMarginTop(String marginTop) {
		this.marginTop = marginTop;
	}

	public String getMarginBottom() {
		return marginBottom;
	}

	public void setMarginBottom(String marginBottom) {
		this.marginBottom = marginBottom;
	}

	/**
	 * Builds the tag from the component's own settings, not from form data. The type is chosen in
	 * priority order: hidden wins over password, and text is the fallback, so a component with
	 * both flags set renders as hidden. The label is written as the value attribute as it is,
	 * without escapeAttribute.
	 */
	public String printHtml() {
		StringBuffer html = new StringBuffer("\t<input ");
		html.append(" kpid='" + this.kpid + "' ");
		if(this.hidden){
			html.append("type='hidden'");
		}else if(this.password){
			html.append("type='password'");
		}else{
			html.append("type='text'");
		}
		if(this.readonly){
			html.append(" readonly ");
		}
		// Leaves out the name attribute when name is null or is the literal text "null"; the
		// kpName check below also leaves out blank or whitespace-only text.
		if(this.name != null && !this.name.equals("null")){
			html.append(" name='" + this.name + "' ");
		}
		if(this.label != null){
			html.append("value='" + this.label + "' " );
		}
		if(this.kpname != null && !this.kpname.equals("null") && !this.kpname.trim().equals("")){
			html.append(" kpName=\"").append(this.kpname).append("\" ");
		}
		
		if (this.style!=null){
			html.append(" style=\"").append(style).append("\" ");
		}
		html.append("/>\n");
		return html.toString();
	}

	/**
	 * Produces the same tag as printHtml except for the name attribute. That attribute is emitted
	 * whenever name is non-null, but its value comes from property rather than name, and the
	 * literal text "null" is not filtered out.
	 */
	public String printerHtml(IBoData boData, int index) {
		StringBuffer html = new StringBuffer("\t<input ");
		html.append(" kpid='" + this.kpid + "' ");
		if(this.hidden){
			html.append("type='hidden'");
		}else if(this.password){
			html.append("type='password'");
		}else{
			html.append("type='text'");
		}
		if(this.readonly){
			html.append(" readonly ");
		}
		if(this.name != null ){
			html.append("name='" + this.property + "' ");
		}
		if(this.label != null){
			html.append("value='" + this.label + "' " );
		}
		if (this.kpname != null && !this.kpname.equals("null") && !this.kpname.trim().equals("")){
			html.append(" kpName=\"").append(this.kpname).append("\" ");
		}
		if (this.style!=null){
			html.append(" style=\"").append(style).append("\" ");
		}
		html.append("/>\n");
		return html.toString();
	}

	
	/**
	 * Fixed fragments shared by both data-driven renderers: the opening tag with ctrl and type,
	 * the start of the value attribute, and its closing quote plus the self-closing end.
	 * Attributes go between tag1 and tag2, and the escaped value goes between tag2 and tag3.
	 */
	private String tag1 =  "<input ctrl='textInput' type='text'";
	private  String tag2=" value='";
	private  String tag3="'/>\n";

	/**
	 * Looks up all values bound to kpname and renders the one at position index. For example, with
	 * three values and index 1 the second value is used, while index 3 or a null list falls to the
	 * else branch and yields an input whose value attribute is empty.
	 */
	public StringBuffer getComponentHtml(BoData boData,
			int index, boolean table, int defId, EvalContext
			context,String contextPath) {
		BFMSLogger.info("ComponentType【" + this.getClass().getName() +
				"】,ComponentID【" + this.getId() + "】");
		StringBuffer sb = new StringBuffer();
		sb.append(this.getBlank());
		// When the hidden-authorization check is true, the result is only the blank prefix, so no
		// input tag is produced.
		if(this.getHiddenAuthorization(defId,context)){
			return sb;
		}

		List list = boData.getAllValuesByFullName(this.kpname);

		if (list != null && list.size()>index) {
			PropertyData propertyData = (PropertyData) list.get(index);
			// Fills a null or empty value from the default-value rule named by defaultvalueid,
			// evaluated through RunObjectManager.executeRhino with the top-level Form. The result
			// is written back into propertyData, so the BoData itself now holds the default and
			// later reads see it. getTopParent must return a Form here, or the cast fails.
			if (defaultvalueid!=null&&!"".equals(defaultvalueid)&&(propertyData.getValue()==null||propertyData.getValue().equals(""))){
				Form form = (Form)getTopParent();
				String defValue = RunObjectManager.executeRhino(form, form.getTranlistForJavaCommon(), defaultvalueid,defaultvalue,this.kpname);
				propertyData.setValue(defValue);
			}
			sb.append(tag1)
			.append(this.getKpLabelNull())
			.append(this.getPropertyAttribute(propertyData,defId,context))
			.append(tag2)
			.append(escapeAttribute(propertyData.getValue()))
			.append(tag3);
		}else{
			sb.append(tag1)
			.append(this.getKpLabelNull())
			.append(this.getPropertyAttribute(null,defId,context))
			.append(tag2)
			.append(tag3);
		}
		return sb;
	}

	/**
	 * Follows getComponentHtml step for step, with two differences. It never evaluates a default
	 * value, so an empty stored value renders as empty. It builds attributes through
	 * getAccuratePropertyAttribute, which rewrites the style.
	 */
	public StringBuffer getAccurateComponentHtml( BoData boData, int index, boolean table, int defId, EvalContext context) {
		BFMSLogger.info("ComponentType【" + this.getClass().getName() +
				"】,ComponentID【" + this.getId() + "】");
		StringBuffer sb = new StringBuffer();
		sb.append(this.getBlank());
	
		if(this.getHiddenAuthorization(defId, context)){
			return sb;
		}
	
		List list = boData.getAllValuesByFullName(this.kpname);
	
		if (list != null && list.size()>index) {
			PropertyData propertyData = (PropertyData) list.get(index);
			sb.append(tag1)
			.append(this.getKpLabelNull())
			.append(this.getAccuratePropertyAttribute(propertyData, defId, context))
			.append(tag2)
			.append(escapeAttribute(propertyData.getValue()))
			.append(tag3);
		}else{
			sb.append(tag1)
			.append(this.getKpLabelNull())
			.append(this.getAccuratePropertyAttribute(null, defId, context))
			.append(tag2)
			.append(tag3);
		}
		return sb;
	}
	
	/**
	 * With data present, writes name, kptype and iskey taken from the PropertyData; without it,
	 * those three are left out. The remaining fragments are appended in every case and in this
	 * order: kpName, kpId and id, the adjusted style, disabled when readonly is set, then format,
	 * css and the readonly-authorization fragment.
	 */
	protected StringBuffer getAccuratePropertyAttribute(PropertyData propertyData, int defId, EvalContext context) {
		StringBuffer sb = new StringBuffer();
		if (propertyData != null) {
			sb.append(" name='").append(propertyData.name).append("' ");
			sb.append("kptype='" + propertyData.getDataType()).append("'");
			sb.append(" iskey='").append(propertyData.isIstabkey()).append("'");
		}
		sb.append(this.getKpNameNull()).append(this.getKpIdNull()).append(this.getIdNull())
			.append(this.getAccurateStyle(this.getStyleNull()));
			// Here readonly is rendered as disabled, where printHtml and printerHtml use the
			// readonly attribute; in both outcomes a space separates the following fragments.
			sb.append(this.readonly ? " disabled='disabled' " : " ")
			.append(this.getFormatNull()).append(this.getCssStrNull()).append(this.getReadonlyAuthorization(defId,context));
		return sb;
	}
	
	/**
	 * Escapes the five characters that can end or break an attribute value. A null value becomes
	 * the text "null" through String.valueOf. For example, a'b<c becomes a&#39;b&lt;c.
	 */
	private static String escapeAttribute(Object value) {
		String s = String.valueOf(value);
		StringBuffer out = new StringBuffer(s.length());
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

	/**
	 * Sets position to relative, then removes top and display, in that order. replaceFirst takes
	 * each search string literally.
	 */
	private String getAccurateStyle(StringBuffer style) {
		if (style==null)
			return "";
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
}
