/*
 * Renders one radio input as HTML text, either from its own fields (printHtml, printerHtml) or
 * from a business-object row (the two getComponentHtml overloads and getAccurateComponentHtml).
 * The BO-reading methods first pick the group name and bound property, taking them from a parent
 * RadioGroup when there is one. They then set checked when the row's stored value equals this
 * button's value. checked, groupName and boProperty are instance fields, so a render that finds no
 * stored value keeps what the previous render left. Markup is assembled from shared tag fragments,
 * and getPropertyAttribute contributes only the style.
 */
package com.kp.metadata.form.impl;

import java.util.regex.Pattern;

import com.kp.formdata.bo.IBoData;
import com.kp.formdata.bo.impl.BoData;
import com.kp.formdata.bo.impl.PropertyData;
import com.kp.metadata.form.IRadioButton;
import com.peldelia.bfs.engine.util.StyleUtil;
import com.peldelia.fc.bfms.logger.BFMSLogger;
import com.peldelia.fc.bfms.rule.xrule.EvalContext;
import com.peldelia.fc.bfms.run.RunObjectManager;

/**
 * Radio button control rendered in several HTML modes. Rendering reads the bound property and
 * updates checked, so this state carries over from one render to the next.
 */
public class RadioButton extends FormComponent implements IRadioButton
{
	/**
	 * The option value this button stands for; a BO render checks the button only when the stored
	 * value equals it exactly, case included.
	 */
	private String value;
	private boolean checked;
	
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public boolean isChecked() {
		return checked;
	}
	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	/**
	 * Design-time markup: the input is wrapped in a div carrying the style, kpName is written only
	 * when set and not the text "null", and the label goes between the input tags unescaped.
	 */
	public String printHtml()
	{
		StringBuffer html=new StringBuffer("<div ");
		if (style!=null)
		{
			html.append(" style='")
			.append(style)
			.append("' ");
		}
		html.append(">\n");
		html.append("<input type='radio' ");
		
		html.append(" kpid='"+kpid+"' ");
		
		if(kpname!=null && !kpname.equals("null")&&!kpname.trim().equals(""))
			html.append(" kpName=\"").append(kpname).append("\" ");
		if (name!=null&&!name.equals("null"))
			html.append(" name='"+name+"' ");
		if (checked)
			html.append(" checked='checked' ");
		html.append(">");
		html.append(label);
		html.append("</input>\n");
		html.append("</div>\n");		
		return html.toString();
	}
	/**
	 * Ignores boData and index and renders from the current fields, so checked shows whatever the
	 * last BO render set; unlike printHtml, name is written unconditionally.
	 */
	public String printerHtml(IBoData boData,int index)
	{
		StringBuffer html=new StringBuffer("<div ");
		if (style!=null)
		{
			html.append(" style='")
			.append(style)
			.append("' ");
		}
		html.append(">\n");
		html.append("<input type='radio' ");
		
		html.append(" kpid='"+kpid+"' ");
		html.append(" name='").append(name).append("' ");
		if (checked)
			html.append(" checked='checked' ");
		html.append(">");
		html.append(label);
		html.append("</input>\n");
		html.append("</div>\n");
		return html.toString();
	}
	/**
	 * Joined in the order tag1, style, tag2, name, tag3, value, tag5, property, optional tag4 plus
	 * checked, tag6, extra attributes, tag7, label, tag8; each of tag3, tag4 and tag5 first closes
	 * the quote opened before it.
	 */
	private static String tag1 = "<div  ctrl='section'  repeat='false' permission='edit' ";
	private static String tag2 = "><input type='radio' name='";
	private static String tag3 = "' value='";
	private static String tag4 = "' checked='";
	private static String tag5 = "' kpName='";
	private static String tag6 = "' ";
	private static String tag7 = " />";
	private static String tag8 = "</div>\n";

	private String boProperty; //绑定的kpid 可能是单选组，也可能是单选框
	private String groupName; // 单选组名字
	/**
	 * Normal form rendering: inside a RadioGroup the group's name and BO property are used, while
	 * a standalone button falls back to its own name and kpname.
	 */
	@Override
	public StringBuffer getComponentHtml(BoData boData, int index,
			boolean table, int defId, EvalContext context, String contextPath) 
	{
		BFMSLogger.info("ComponentType【"+this.getClass().getName()+"】,ComponentID【"+getId()+"】");		
		StringBuffer sb = new StringBuffer();
		sb.append(getBlank());
		if (parentComponent instanceof RadioGroup) {
			groupName = parentComponent.getName();
			boProperty = parentComponent.getBoname();
		} else {
			groupName = name;
			boProperty = kpname;
		}
		String radioName = "";
		// Empty or literal "null" counts as unbound. The BO is then not read, radioName stays "",
		// and checked keeps whatever the last render left.
		if (boProperty != null && !boProperty.equals("null")&&!boProperty.equals("")) {
			// Each list element is one row's value of the property, so index picks the row; an
			// index at or beyond the list size leaves checked unchanged.
			java.util.List list = boData.getAllValuesByFullName(boProperty);
 
				if (list != null && list.size() > index) {
					PropertyData propData = (PropertyData) list.get(index);
					// When a default-value script is configured and the row is empty, the script
					// result is written back into the BO property, so later readers of boData see
					// it as well.
					if(defaultvalueid!=null && !"".equals(defaultvalueid))
					{
						if(propData.getValue()==null || propData.getValue().equals(""))
						{
							Form form=(Form)getTopParent();
							String defValue = RunObjectManager.executeRhino(form, form.getTranlistForJavaCommon(),defaultvalueid, defaultvalue,kpname);
							propData.setValue(defValue);
						}
					}
					
					// The input name here is the property's own name, not the group name used by
					// the other two render methods.
					radioName = propData.name;
					
					String checkedValue = propData.getValue();
					// Worked case: with value "A", stored "A" gives checked=true, stored "B" gives
					// false, and stored "" leaves checked as it was.
					if(checkedValue!=null && !checkedValue.equals(""))
					{
						if (checkedValue.equals(value))
						{
							checked = true;
						}
						else
							checked = false;
					}
				}
		}
		// tag5 follows tag3 directly, so the option value goes out, escaped, in selectedvalue.
		// insert(8, ...) needs the style text to be at least 8 characters long, otherwise
		// StringBuffer.insert throws.
		sb.append(tag1).append(
				getPropertyAttribute(null, defId, context).insert(8, "display:inline; ")).append(tag2)
				.append(radioName).append(tag3)
				.append(tag5)
				.append(boProperty);
		if(checked)
		{
			sb.append(tag4)
					.append(checked);
		}
		sb.append(tag6).append(" permission='edit' selectedvalue='").append(escapeAttribute(value)).append("' ").append(getKpIdNull())
				.append(tag7).append(label)
				.append(tag8);
		return sb;
	}
	
	/**
	 * Row rendering with extra read-only attributes spliced in after tag6. It reads
	 * parentComponent without a type check, so the button needs a parent, and it runs no
	 * default-value script.
	 */
	public StringBuffer getComponentHtml(BoData boData, int index,
		boolean table, int defId, EvalContext context, StringBuffer readOnlyBuffer) 
	{
		BFMSLogger.info("ComponentType【"+this.getClass().getName()+"】,ComponentID【"+getId()+"】");	
	StringBuffer sb = new StringBuffer();
	sb.append(getBlank());
	groupName = parentComponent.getName();
	boProperty = parentComponent.getBoname();
	if (boProperty != null&&!boProperty.equals("null")&&!boProperty.equals("")) {
		java.util.List list = boData.getAllValuesByFullName(boProperty);
		
			if (list != null && list.size() > index) {
				PropertyData propData = (PropertyData) list.get(index);
				
				String checkedValue = propData.getValue();
				if(checkedValue!=null && !checkedValue.equals(""))
				{
					if (checkedValue.equals(value))
					{
						checked = true;
					}
					else
						checked = false;
				}
			}
	}
	// name is the group name and value carries the escaped option value, so all buttons of one
	// group share a name and the browser treats them as mutually exclusive.
	sb.append(tag1)
			.append(getPropertyAttribute(null, defId, context))
			.append(tag2)
			.append(groupName)
			.append(tag3)
			.append(escapeAttribute(value))
			.append(tag5)
			.append(boProperty);
	if(checked)
	{
		sb.append(tag4)
				.append(checked);
	}
	sb.append(tag6)
			.append(readOnlyBuffer)
			.append(getKpIdNull())
			.append(tag7)
			.append(label)
			.append(tag8);
	return sb;
}
	/**
	 * Ignores all three arguments and returns only the style attribute, which is why callers here
	 * pass null for the property.
	 */
	@Override
	protected StringBuffer getPropertyAttribute(PropertyData propertyData,
			int defId, EvalContext context) {
		StringBuffer sb = new StringBuffer();
		sb.append(getStyleNull());
		return sb;
	}
	/**
	 * Its body matches the readOnlyBuffer overload of getComponentHtml, which is the one
	 * RadioGroup calls for its children, so the two bodies need to stay in step.
	 */
	public StringBuffer getAccurateComponentHtml(BoData boData, 
			int index, boolean table, int defId, EvalContext context,
			StringBuffer readOnlyBuffer) {
		BFMSLogger.info("ComponentType【"+this.getClass().getName()+"】,ComponentID【"+getId()+"】");	
		StringBuffer sb = new StringBuffer();
		sb.append(getBlank());
		groupName = parentComponent.getName();
		boProperty = parentComponent.getBoname();
		if (boProperty != null&&!boProperty.equals("null")&&!boProperty.equals("")) {
			java.util.List list = boData.getAllValuesByFullName(boProperty);
			
				if (list != null && list.size() > index) {
					PropertyData propData = (PropertyData) list.get(index);
					String checkedValue = propData.getValue();
					if(checkedValue!=null && !checkedValue.equals(""))
					{
						if (checkedValue.equals(value))
						{
							checked = true;
						}
						else
							checked = false;
					}
				}
		}
		sb.append(tag1)
				.append(getPropertyAttribute(null, defId, context))
				.append(tag2)
				.append(groupName)
				.append(tag3)
				.append(escapeAttribute(value))
				.append(tag5)
				.append(boProperty);
		if(checked)
		{
			sb.append(tag4)
					.append(checked);
		}
		sb.append(tag6)
				.append(readOnlyBuffer)
				.append(getKpIdNull())
				.append(tag7)
				.append(label)
				.append(tag8);
		return sb;
	}

	/**
	 * Forces the first position declaration to position:relative and drops the first top and
	 * display declarations. replaceFirst takes each search string literally. A null
	 * style gives "".
	 */
	private String getAccurateStyle(StringBuffer style) {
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
	 * Escapes the five characters that matter inside a quoted attribute, e.g. a'b<c becomes
	 * a&#39;b&lt;c. null passes through as null.
	 */
	private static String escapeAttribute(String s) {
		if (s == null) {
			return null;
		}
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
