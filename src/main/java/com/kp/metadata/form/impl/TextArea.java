/*
 * Renders a multi-line text field of a form, bound to one PropertyData value chosen by row index
 * from the list stored under its kpname. getComponentHtml and getAccurateComponentHtml both skip
 * the tag when the hidden rule applies. Otherwise they emit a textarea with attributes from
 * getPropertyAttribute or the local getAccuratePropertyAttribute and write the escaped value
 * between the tags. Only getComponentHtml fills an empty value from the default-value script,
 * storing the result back into the PropertyData. printHtml and printerHtml give layout markup
 * without a value.
 */
package com.kp.metadata.form.impl;

import java.util.regex.Pattern;

import com.kp.formdata.bo.IBoData;
import com.kp.formdata.bo.impl.BoData;
import com.kp.formdata.bo.impl.PropertyData;
import com.kp.metadata.form.ITextArea;
import com.peldelia.bfs.engine.util.StyleUtil;
import com.peldelia.fc.bfms.common.BFSFormElementType;
import com.peldelia.fc.bfms.logger.BFMSLogger;
import com.peldelia.fc.bfms.rule.xrule.EvalContext;
import com.peldelia.fc.bfms.run.RunObjectManager;

public class TextArea extends FormComponent implements ITextArea {

	public TextArea()
	{
		// Every instance is typed with the text-area element constant.
		elemType = BFSFormElementType.ELEMTYPE_TEXTAREA;
	}

	public String printHtml() 
	{
		StringBuffer html = new StringBuffer();

		html.append("\t<textarea ");
		html.append(" kpid='" + kpid + "' ");
		// kpName is written only when kpname is non-null, not the literal text "null" and not
		// blank, so a value of "  " is skipped.
		if(kpname!=null&&!kpname.equals("null")&&!kpname.trim().equals("")) html.append(" kpName=\"").append(kpname).append("\" ");
		if (this.style != null) {
			html.append(" style='" + style + "' ");
		}
		if(this.name!=null&&!this.name.equals("null")) html.append(" name='" + this.name + "' ");

		
		html.append("></textarea>\n");
		return html.toString();
	}
	
	public String printerHtml(IBoData boData, int index)
	{
		StringBuffer html = new StringBuffer();
		html.append("\t<textarea ");
		html.append(" kpid='" + kpid + "' ");
		if (this.style != null) {
			html.append(" style='" + style + "' ");
		}
		// Unlike printHtml, the name attribute is always written here; boData and index are not
		// used.
		html.append(" name='");
		html.append(this.name);
		html.append("'>");
		
		html.append("</textarea>\n");
		return html.toString();
	}
	/**
	 * Fixed pieces of the tag: attributes go between tag1 and tag2, and the escaped value goes
	 * between tag2 and tag3.
	 */
	private String tag1 = "<textarea " + "ctrl='textArea' ";
	private String tag2 = " >";
	private String tag3 = "</textarea>\n";
	@Override
	public StringBuffer getComponentHtml(BoData boData, int index,
			boolean table,int defId, EvalContext context, String contextPath) {
		BFMSLogger.info("ComponentType【" + this.getClass().getName() + "】,ComponentID【" + this.getId() + "】");
		StringBuffer sb = new StringBuffer();

		// The getBlank text is appended before the hidden check, so a hidden text area still
		// returns that prefix but no tag.
		sb.append(getBlank());
		if(!getHiddenAuthorization(defId,context)){
			java.util.List list = boData.getAllValuesByFullName(this.kpname);
			// Index must fall inside the stored list; otherwise, for example index 2 with two
			// stored values, an empty textarea is written with null property data.
			if (list != null && list.size() > index) {
				PropertyData propertyData = (PropertyData) list.get(index);
				// The default script runs only when defaultvalueid is set and the current value is
				// null or empty. Its result is stored into the PropertyData, so the bound data
				// changes as well as the markup.
				if(this.defaultvalueid != null && !"".equals(this.defaultvalueid) && (propertyData.getValue() == null || propertyData.getValue().equals(""))){
					Form form = (Form)getTopParent();
					String defValue = RunObjectManager.executeRhino(form, form.getTranlistForJavaCommon(), this.defaultvalueid, this.defaultvalue, kpname);
					propertyData.setValue(defValue);
				}

				// The value goes through escapeText, so markup characters in the stored text
				// appear as text inside the textarea.
				sb	.append(this.tag1)
					.append(getKpLabelNull())
					.append(this.readonly ? " readonly='readonly' " : "")
					.append(this.getPropertyAttribute(propertyData,defId, context))
					.append(this.tag2)
					.append(escapeText(propertyData.getValue()))
					.append(this.tag3);
			} else {
				sb	.append(this.tag1)
					.append(this.getKpLabelNull())
					.append(this.readonly ? " readonly='readonly' " : "")
					.append(this.getPropertyAttribute(null,defId, context))
					.append(this.tag2)
					.append(this.tag3);
			}
		}
		return sb;
	}
	
	/**
	 * Like getComponentHtml, but it never runs the default-value script, so an empty value stays
	 * empty, and attributes come from getAccuratePropertyAttribute.
	 */
	@Override
	public StringBuffer getAccurateComponentHtml(BoData boData, int index,
			boolean table, int defId, EvalContext context) {
		BFMSLogger.info("ComponentType【" + this.getClass().getName() + "】,ComponentID【" + this.getId() + "】");
		StringBuffer sb = new StringBuffer();
		sb.append(getBlank());
		if(!getHiddenAuthorization(defId,context)){
			java.util.List list = boData.getAllValuesByFullName(this.kpname);
			if (list != null && list.size() > index) {
				PropertyData propertyData = (PropertyData) list.get(index);
				
				sb	.append(this.tag1)
					.append(getKpLabelNull())
					.append(this.readonly ? " readonly='readonly' " : "")
					.append(this.getAccuratePropertyAttribute(propertyData,defId, context))
					.append(this.tag2)
					.append(escapeText(propertyData.getValue()))
					.append(this.tag3);
			} else {
				sb	.append(this.tag1)
					.append(this.getKpLabelNull())
					.append(this.readonly ? " readonly='readonly' " : "")
					.append(this.getAccuratePropertyAttribute(null,defId, context))
					.append(this.tag2)
					.append(this.tag3);
			}
		}
		return sb;
	}
	
	/**
	 * Writes name, kptype and iskey only when property data is present, then the component's own
	 * kpname, kpid, id and adjusted style.
	 */
	protected StringBuffer getAccuratePropertyAttribute(PropertyData propertyData,int defId,EvalContext context) {
		StringBuffer sb = new StringBuffer();
		if(propertyData != null){
			sb.append(" name='")
				.append(propertyData.name)
				.append("' ")
				.append("kptype='" + propertyData.getDataType())
				.append("'").append(" iskey='")
				.append(propertyData.isIstabkey())
				.append("'");
		}
		sb.append(getKpNameNull())
			.append(getKpIdNull())
			.append(getIdNull())
			.append(getAccurateStyle(getStyleNull()));	//样式
		// A readonly component gets disabled='disabled', and whatever getReadonlyAuthorization
		// returns is appended last.
		sb.append(this.readonly ? " disabled='disabled' " : " ")
			.append(getFormatNull())	//自定格式
			.append(getCssStrNull())
			.append(getReadonlyAuthorization(defId,context));
		return sb;
	}
	
	/**
	 * Escapes the five HTML-special characters, so a<b & "c" becomes a&lt;b &amp; &quot;c&quot;. A
	 * null value turns into the text "null" through String.valueOf.
	 */
	private static String escapeText(Object value) {
		String text = String.valueOf(value);
		StringBuffer out = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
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
	 * replaceFirst takes each found property string literally and changes only its
	 * first match. Position becomes relative, and top and display are removed.
	 */
	private String getAccurateStyle(StringBuffer style){
		if(style == null){
			return "";
		}
		String ret = style.toString();
		String searchStr=null;
		searchStr = StyleUtil.getStylePopertyStr(ret, "position");
		// Each step searches the string left by the previous one, so top and display are looked up
		// after position has been rewritten.
		ret = ret.replaceFirst(Pattern.quote(searchStr), "position:relative; ");

		searchStr = StyleUtil.getStylePopertyStr(ret, "top");
		ret = ret.replaceFirst(Pattern.quote(searchStr), "");

		searchStr = StyleUtil.getStylePopertyStr(ret, "display");
		ret = ret.replaceFirst(Pattern.quote(searchStr), "");
		return ret;
	}

	

}
