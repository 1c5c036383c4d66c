/*
 * Models a form checkbox and renders it as HTML in two ways: printHtml builds static markup from
 * the configured fields alone, while getComponentHtml and getAccurateComponentHtml bind the box to
 * one row of business data and decide its checked state from the stored value. Both data-bound
 * paths join the same private tag fragments and share getPropertyAttribute for the name, event,
 * key and read-only attributes. getComponentHtml may first fill an empty value by running the
 * default rule, so the checked test sees that default. getAccurateComponentHtml skips that rule
 * and rewrites the style through getAccurateStyle instead.
 */
package com.kp.metadata.form.impl;

import java.util.regex.Pattern;

import com.kp.formdata.bo.IBoData;
import com.kp.formdata.bo.impl.BoData;
import com.kp.formdata.bo.impl.PropertyData;
import com.kp.metadata.form.ICheckBox;
import com.peldelia.bfs.engine.util.StyleUtil;
import com.peldelia.fc.bfms.common.BFSFormElementType;
import com.peldelia.fc.bfms.logger.BFMSLogger;
import com.peldelia.fc.bfms.rule.xrule.EvalContext;
import com.peldelia.fc.bfms.run.RunObjectManager;

public class CheckBox extends FormComponent implements ICheckBox {
	public CheckBox(){
		super();
		elemType = BFSFormElementType.ELEMTYPE_CHECKBOX;
	}
	private String checked = "";
	/**
	 * Fallback checked state, used whenever no non-empty bound value decides it.
	 */
	private boolean kpselected;
	private String kpselectedvalue;
	private String kpclearedvalue;
	
	public boolean isKpselected() {
		return kpselected;
	}
	public void setKpselected(boolean kpselected) {
		this.kpselected = kpselected;
	}
	public String getKpselectedvalue() {
		return kpselectedvalue;
	}
	public void setKpselectedvalue(String kpselectedvalue) {
		this.kpselectedvalue = kpselectedvalue;
	}
	
	public String isChecked() {
		return checked;
	}
	/**
	 * A null argument is ignored, so checked keeps its last value and, since it starts as "",
	 * isChecked never returns null.
	 */
	public void setChecked(String checked){
		if(checked!=null)
			this.checked = checked;		
	}
	/**
	 * 生成HTML
	 */
	public String printHtml() {
		StringBuffer html = new StringBuffer("<div ");
		
		if(style!=null){
			html.append(" style='").append(style).append("' ");
		}
		html.append(">\n");
		
		html.append("\t<input type='checkbox'");
		html.append(" kpid='"+kpid+"' ");
		
		// kpName is written only when kpname is non-null, not the text "null" and not blank; name
		// below is checked only for null and "null", so a blank name is still written.
		if(kpname!=null&&!kpname.equals("null")&&!kpname.trim().equals(""))
			html.append(" kpName=\"").append(kpname).append("\" ");
		if(name!=null&&!name.equals("null"))
			html.append(" name='"+name+"' ");
		
		if(kpselected){
			html.append(" checked ");
		}
		// StringBuffer.append writes a null String as the text null, so an unset kpselectedvalue
		// or kpclearedvalue comes out as kpselectedvalue='null'.
		html.append(" kpselectedvalue='").append(kpselectedvalue).append("' ");
		html.append(" kpclearedvalue='").append(kpclearedvalue).append("' ");
		html.append(">");
		html.append(label);
		html.append("</input>\n");
		
		html.append("</div>\n");
		
		return html.toString();
	}
	
	/**
	 * boData and index are ignored; the print output is the same static markup as printHtml.
	 */
	public String printerHtml(IBoData boData,int index){
		return this.printHtml();
	}
	public String getKpclearedvalue() {
		return kpclearedvalue;
	}
	public void setKpclearedvalue(String kpclearedvalue) {
		this.kpclearedvalue = kpclearedvalue;
	}
	
	/**
	 * Fragments joined by the data-bound renderers; tag3 self-closes the input, so the label text
	 * that follows sits outside it, and tag4 closes the wrapping div.
	 */
	private String tag1 = "<div ctrl='checkBox' ";
	private String tag2 = "><input type='checkbox'";
	private String tag3 = "/>";
	private String tag4 = "</div>\n";
	private String tag5 = " name='";
	private String tag6 = "' ";
	private String tag7 = " checked ";
	private String tag8 = " kpselectedvalue='";
	private String tag9 = " kpclearedvalue='";
	
	public StringBuffer getComponentHtml(BoData boData,int index,boolean table,int defId,EvalContext context,String contextPath){
		BFMSLogger.info("ComponentType【"+this.getClass().getName()+"】,ComponentID【"+this.getId()+"】");
		StringBuffer sb = new StringBuffer();
		// The getBlank prefix comes first; when the hidden check passes, only that prefix is
		// returned and no checkbox is drawn.
		sb.append(this.getBlank());
		if(this.getHiddenAuthorization(defId,context)){
			return sb;
		}
		// The list holds one value per row for kpname; index picks the row, and an index at or
		// past the list size falls through to the unbound branch, which has no value to compare.
		java.util.List list = boData.getAllValuesByFullName(kpname);
		if(list!=null && list.size()>index){
			PropertyData propertyData = (PropertyData)list.get(index);
			// The default rule runs only when a rule id is set and the row value is null or empty;
			// its result is written back into the PropertyData before the checked test, so a
			// default equal to kpselectedvalue renders the box checked.
			if(defaultvalueid!=null&&!"".equals(defaultvalueid)){
				if(propertyData.getValue()==null||propertyData.getValue().equals("")){
					Form form = (Form) this.getTopParent();
					String defValue = RunObjectManager.executeRhino(form,form.getTranlistForJavaCommon(),defaultvalueid, defaultvalue,kpname);
					propertyData.setValue(defValue);
				}
			}
			// insert(8, ...) places display:inline at character offset 8 of the buffer
			// getStyleNull returns; StringBuffer.insert throws StringIndexOutOfBoundsException if
			// that buffer is shorter than 8 characters.
			sb.append(tag1).append(tag5).append(this.getName()).append(tag6).append(this.getKpIdNull()).append(this.getIdNull()).append(this.getStyleNull().insert(8, "display:inline; ")).append(tag2).append(this.getKpLabelNull());
			// A non-empty value decides alone: with kpselectedvalue "Y", value "Y" checks the box
			// and value "N" leaves it clear even when kpselected is true; only a null or empty
			// value falls back to kpselected.
			if(propertyData.getValue()!=null && !propertyData.getValue().equals("")){
				if(kpselectedvalue!=null && kpselectedvalue.equals(propertyData.getValue())){
					sb.append(tag7);
				}
			}else{
				if(this.kpselected){
					sb.append(tag7);
				}
			}
			sb.append(this.getPropertyAttribute(propertyData,defId,context)).append(tag8).append(kpselectedvalue).append(tag6).append(tag9).append(kpclearedvalue).append(tag6).append(tag3).append(label).append(tag4);
		}else{
			sb.append(tag1).append(tag5).append(this.getName()).append(tag6).append(this.getKpIdNull()).append(this.getIdNull()).append(this.getStyleNull().insert(8, "display:inline; ")).append(tag2).append(this.getKpLabelNull());
			if(this.kpselected){
				sb.append(tag7);
			}
			sb.append(this.getPropertyAttribute(null,defId,context)).append(tag8).append(kpselectedvalue).append(tag6).append(tag9).append(kpclearedvalue).append(tag6).append(tag3).append(label).append(tag4);
		}
		return sb;
	}
	
	/**
	 * With a row, the name comes from propertyData.name and iskey from its tab-key flag; without
	 * one, the component's own name is used and no iskey is written. The read-only attribute is
	 * appended last in both cases.
	 */
	protected StringBuffer getPropertyAttribute(PropertyData propertyData,int defId,EvalContext context){
		StringBuffer sb = new StringBuffer();
		if(propertyData!=null){
			sb.append(this.getKpNameNull()).append(" name='").append(propertyData.name).append("'");
			sb.append(this.getEventJsHtml());
			sb.append(" kpid='").append(kpid).append("'").append(" iskey='").append(propertyData.isIstabkey()).append("'");
		}else{
			sb.append(" name='").append(name).append("'");
			sb.append(this.getEventJsHtml());
			sb.append(" kpid='").append(kpid).append("'");
		}
		sb.append(this.getReadonlyAuthorization(defId,context));
		return sb;
	}
	
	/**
	 * Same markup as getComponentHtml, but without the inline display style and without running
	 * the default rule. The style is passed through getAccurateStyle.
	 */
	public StringBuffer getAccurateComponentHtml(BoData boData,int index,boolean table,int defId,EvalContext context){
		BFMSLogger.info("ComponentType【"+this.getClass().getName()+"】,ComponentID【"+this.getId()+"】");
		StringBuffer sb = new StringBuffer();
		sb.append(this.getBlank());
		if(this.getHiddenAuthorization(defId,context)){
			return sb;
		}
		java.util.List list = boData.getAllValuesByFullName(kpname);		
		if(list!=null&&list.size()>index){
			PropertyData propertyData = (PropertyData)list.get(index);
			sb.append(tag1).append(tag5).append(this.getName()).append(tag6).append(this.getKpIdNull()).append(this.getIdNull()).append(this.getAccurateStyle(this.getStyleNull())).append(tag2).append(this.getKpLabelNull());
			if(propertyData.getValue()!=null && !propertyData.getValue().equals("")){
				if(kpselectedvalue!=null && kpselectedvalue.equals(propertyData.getValue())){
					sb.append(tag7);
				}
			}else{
				if(this.kpselected){
					sb.append(tag7);
				}
			}
			sb.append(this.getPropertyAttribute(propertyData,defId,context)).append(tag8).append(kpselectedvalue).append(tag6).append(tag9).append(kpclearedvalue).append(tag6).append(tag3).append(label).append(tag4);
		}else{
			sb.append(tag1).append(tag5).append(this.getName()).append(tag6).append(this.getKpIdNull()).append(this.getIdNull()).append(this.getAccurateStyle(this.getStyleNull())).append(tag2).append(this.getKpLabelNull());
			if(this.kpselected){
				sb.append(tag7);
			}
			sb.append(this.getPropertyAttribute(null,defId,context)).append(tag8).append(kpselectedvalue).append(tag6).append(tag9).append(kpclearedvalue).append(tag6).append(tag3).append(label).append(tag4);
		}
		return sb;
	}
	
	/**
	 * position becomes relative, and top and display are removed. replaceFirst takes each found
	 * text literally and changes only the first match.
	 */
	private String getAccurateStyle(StringBuffer style)
	{
		if (style == null)
		{
			return "";
		}
		// Each lookup runs on the string already rewritten by the step before, so position is
		// replaced before top and display are searched for.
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
