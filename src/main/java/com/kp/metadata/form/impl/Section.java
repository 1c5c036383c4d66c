/*
 * Models a form section: a container that keeps child form components in the order they were added
 * and renders them inside a single div. Each renderer writes the section's opening tag, asks each
 * child for its own markup with a row index, and then closes the tag, so the children's output
 * nests inside the section. When the section is repeatable, the row list looked up by kpname
 * decides how many copies are written and which index each child receives. Rule collection walks
 * the same child list and gathers this section's rules before its children's. The tag fields at
 * the bottom are shared by the three component renderers.
 */
package com.kp.metadata.form.impl;

import com.kp.formdata.bo.IBoData;
import com.kp.formdata.bo.impl.BoData;
import com.kp.formdata.bo.impl.ElementGroupData;
import com.kp.metadata.form.IFormComponent;
import com.kp.metadata.form.ISection;
import com.peldelia.bfs.engine.util.StyleUtil;
import com.peldelia.fc.bfms.common.BFSFormElementType;
import com.peldelia.fc.bfms.logger.BFMSLogger;
import com.peldelia.fc.bfms.rule.RuleGetAllRulesFromForm;
import com.peldelia.fc.bfms.rule.xrule.EvalContext;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class Section extends Container implements ISection{

	/**
	 * When true, the renderers look up stored rows by kpname and repeat the children once per row
	 * instead of rendering them once for the whole form.
	 */
	public boolean repeatable;

	/**
	 * Child components in insertion order. The list is raw, and the renderers cast each entry to
	 * FormComponent, so it must hold only FormComponent instances.
	 */
	ArrayList IFormComponents = new ArrayList();

	public Section() {
		// Fixes the element type at construction so that code reading elemType from the base class
		// treats this object as a section.
		super.elemType = BFSFormElementType.ELEMTYPE_SECTION;
	}

	public boolean isRepeatable() {
		return repeatable;
	}

	public void setRepeatable(boolean repeatable) {
		this.repeatable = repeatable;
	}

	public Boolean contains(IFormComponent comp) {
		return new Boolean(false);
	}

	public IFormComponent getChildAt(int index) {
		// The index must lie in 0..getChildCount()-1, as List.get requires.
		Object iFormComponents = IFormComponents.get(index);
		return (IFormComponent) iFormComponents;
	}

	public int getChildCount() {
		return IFormComponents.size();
	}

	public void addFormComponent(FormComponent formComponent) {
		IFormComponents.add(formComponent);
	}

	/**
	 * Appends each child's printHtml inside one bordered div. The name is skipped when it is null
	 * or the text "null", and kpName is also skipped when empty. With a null style no style
	 * attribute is written, so the border in tempStyle only appears next to an existing style:
	 * style "width:100px" gives style='width:100px;border-top:...'.
	 */
	public String printHtml() {

		String tempStyle = "border-top:1px solid #333333;border-right:1px solid #333333;border-bottom:1px solid #333333;border-left:1px solid #333333;";
		StringBuffer html = new StringBuffer("<div ");
		html.append(" kpid='" + kpid + "' ");
		if (name != null && !name.equals("null"))
			html.append(" name='" + name + "' ");
		if (this.kpname != null && !this.kpname.equals("null")&& !this.kpname.equals(""))
			html.append(" kpName='").append(this.kpname).append("' ");
		if (style != null)
			html.append("style='" + style + ";" + tempStyle + "' ");
		html.append(">\n");

		if (IFormComponents.size() > 0) {
			for (int i = 0; i < IFormComponents.size(); i++) {
				html.append(((FormComponent) IFormComponents.get(i)).printHtml());
			}
		}
		html.append("</div>\n");
		return html.toString();
	}

	// 打印表单数据
	public String printerHtml(IBoData boData, int index) {

		// Unlike printHtml, a null style still receives the border, and the name is only checked
		// for null.
		String tempStyle = "border-top:1px solid #333333;border-right:1px solid #333333;border-bottom:1px solid #333333;border-left:1px solid #333333;";
		StringBuffer html = new StringBuffer("<div ");
		html.append(" kpid='" + kpid + "' ");
		if (name != null)
			html.append(" name='").append(name).append("' ");
		if (style != null)
			html.append("style='" + style + ";" + tempStyle + "' ");
		else
			html.append("style='" + tempStyle + "' ");
		html.append(">\n");

		// 重复
		List list = null;
		// Only repeatable sections look up rows. A non-repeatable section leaves list null and
		// prints its children once, at the caller's index.
		if (repeatable)
			list = boData.getAllValuesByFullName(kpname);
		else
			for (int i = 0; i < IFormComponents.size(); i++)
				html.append(((FormComponent) IFormComponents.get(i)).printerHtml(boData, index));

		// For a repeatable section each child is printed once per row with row number j, all
		// inside the single div. For example, two rows and three children give six child outputs.
		// A null row list leaves just the empty div.
		if (list != null) {
			for (int j = 0; j < list.size(); j++) {
				if (IFormComponents.size() > 0) {
					for (int i = 0; i < IFormComponents.size(); i++) {
						html.append(((FormComponent) IFormComponents.get(i)).printerHtml(boData, j));
					}
				}
			}
		}
		html.append("</div>\n");
		return html.toString();
	}
	
	public void getAllValidations(List ruleDefaultValueList,
			List ruleJsValidateList, List ruleJsCalList,
			List ruleFaceChangeList, List ruleOpenDialogList,
			List ruleAjaxCalList, List ruleAjaxValidateList,List ruleReadonlyValidateList,List ruleHiddenValidateList,List ruleCollapse,List ruleLinkList,List ruleFormulaList) {
		// Adds this section's own rules first and then recurses into each child. Each list
		// therefore fills depth-first, with a container's rules ahead of those of its contents.
		RuleGetAllRulesFromForm.getAllValidationsCore(this,ruleDefaultValueList, ruleJsValidateList, ruleJsCalList, ruleFaceChangeList, ruleOpenDialogList,
				ruleAjaxCalList,ruleAjaxValidateList,ruleReadonlyValidateList,ruleHiddenValidateList,ruleCollapse,ruleLinkList,ruleFormulaList);
		for (int j = 0; j < IFormComponents.size(); j++) {
			FormComponent fc = ((FormComponent)IFormComponents.get(j));
			// Null entries in the child list are passed over.
			if(fc == null)
				continue;
			fc.getAllValidations(ruleDefaultValueList, ruleJsValidateList, ruleJsCalList, ruleFaceChangeList, ruleOpenDialogList,
					ruleAjaxCalList,ruleAjaxValidateList,ruleReadonlyValidateList,ruleHiddenValidateList,ruleCollapse,ruleLinkList,ruleFormulaList);
		}
	}
	
	/**
	 * Opening and closing fragments shared by the component renderers. ctrl='section' marks the
	 * div, and the attributes are written between tag1 and tag2.
	 */
	private String tag1 = "<div ctrl='section'";
	private String tag2 = ">\n";
	private String tag3 = "</div>\n";
	
	
	/**
	 * Follow the braces, not the indentation, to see the three branches. A repeatable section with
	 * stored rows gets one full div per row, and row i goes to every child. A repeatable section
	 * with a null or empty row list gets one div with null group data and row 0. A non-repeatable
	 * section gets one div built from the whole boData at the caller's index. When
	 * getHiddenAuthorization returns true, the result is an empty buffer.
	 */
	public StringBuffer getComponentHtml(BoData boData, int index, boolean table,int defId,EvalContext context,String contextPath) {
		StringBuffer sb = new StringBuffer();
		BFMSLogger.info("ComponentType【" + this.getClass().getName() + "】,ComponentID【" + this.getId() + "】");
		if( !this.getHiddenAuthorization(defId,context)){
					// 重复
					if (repeatable){
						// Rows are found by the full group name held in kpname, and each entry is
						// cast to ElementGroupData.
						List list1 = boData.getAllValuesByFullElementGroupName(kpname);
						if (list1 != null && list1.size()>0) {
							int size1 = list1.size();
							for(int i=0;i<size1;i++){
								ElementGroupData elementGroupData = (ElementGroupData) list1.get(i);
								sb.append(this.getBlank()); 
								// Attributes and status are taken from each row's own
								// ElementGroupData, so copies of the section can differ in state.
								sb.append(tag1).append(" repeat='"+String.valueOf(repeatable)+"' ").append(this.getContainerAttribute(elementGroupData,defId,context)).append(this.getStatusNull(elementGroupData)).append(tag2);
								// 附加内容在页签(容器)之前
								if (this.getContainerExtendPosition() != null && this.getContainerExtendPosition().equalsIgnoreCase("before")) {
									sb.append(this.getContainerExtend());
								}
								int size = IFormComponents.size();
								for (int j = 0 ;	j < size ;	j++) {
									sb.append(((FormComponent) IFormComponents.get(j)).getComponentHtml(boData,i,false,defId,context,contextPath));
								}
								sb.append(this.getBlank());
								// Positions are compared case-insensitively. Extend text goes
								// right after the opening tag for before and just before the
								// closing tag for after; any other value, or null, adds none.
								if (this.getContainerExtendPosition() != null && this.getContainerExtendPosition().equalsIgnoreCase("after")) {
									sb.append(this.getContainerExtend());
								}
								sb.append(tag3);
							}
					}else{
						sb.append(this.getBlank());
						sb.append(tag1).append(" repeat='"+String.valueOf(repeatable)+"' ").append(this.getContainerAttribute(null,defId,context)).append(this.getStatusNull(null)).append(tag2);
						// 附加内容在页签(容器)之前
						if (this.getContainerExtendPosition() != null && this.getContainerExtendPosition().equalsIgnoreCase("before")) {
							sb.append(this.getContainerExtend());
						}
						int size = IFormComponents.size();
						for (int j = 0 ;	j < size ;	j++) {
							sb.append(((FormComponent) IFormComponents.get(j)).getComponentHtml(boData,0,false,defId,context,contextPath));
						}
						sb.append(this.getBlank());
						if (this.getContainerExtendPosition() != null && this.getContainerExtendPosition().equalsIgnoreCase("after")) {
							sb.append(this.getContainerExtend());
						}
						sb.append(tag3);
					}
				}else{
					sb.append(this.getBlank());
					sb.append(tag1).append(" repeat='"+String.valueOf(repeatable)+"' ").append(this.getContainerAttribute(boData,defId,context)).append(this.getStatusNull(boData)).append(tag2);
					// 附加内容在页签容器之前
					if (this.getContainerExtendPosition() != null && this.getContainerExtendPosition().equalsIgnoreCase("before")) {
						sb.append(this.getContainerExtend());
					}
					int size = IFormComponents.size();
					for (int i = 0 ;	i < size ;	i++) {
						sb.append(((FormComponent) IFormComponents.get(i)).getComponentHtml(boData,index,false,defId,context,contextPath));
					}
					sb.append(this.getBlank());
					if (this.getContainerExtendPosition() != null && this.getContainerExtendPosition().equalsIgnoreCase("after")) {
						sb.append(this.getContainerExtend());
					}
					sb.append(tag3);
				}
		}
		return sb;
	}
	/**
	 * Mirrors getComponentHtml branch for branch but calls printComponentHtml on each child, so a
	 * printed tree uses the print variant all the way down.
	 */
	public StringBuffer printComponentHtml(BoData boData, int index, boolean table,int defId,EvalContext context,String contextPath) {
		StringBuffer sb = new StringBuffer();
		BFMSLogger.info("ComponentType【" + this.getClass().getName() + "】,ComponentID【" + this.getId() + "】");
		if( !this.getHiddenAuthorization(defId,context)){
					// 重复
					if (repeatable){
						List list1 = boData.getAllValuesByFullElementGroupName(kpname);
						if (list1 != null && list1.size()>0) {
							int size1 = list1.size();
							for(int i=0;i<size1;i++){
								ElementGroupData elementGroupData = (ElementGroupData) list1.get(i);
								sb.append(this.getBlank());
								sb.append(tag1).append(" repeat='"+String.valueOf(repeatable)+"' ").append(this.getContainerAttribute(elementGroupData,defId,context)).append(this.getStatusNull(elementGroupData)).append(tag2);
								
								// 附加内容在页签(容器)之前
								if (this.getContainerExtendPosition() != null && this.getContainerExtendPosition().equalsIgnoreCase("before")) {
									sb.append(this.getContainerExtend());
								}
								int size = IFormComponents.size();
								for (int j = 0 ;	j < size ;	j++) {
									sb.append(((FormComponent) IFormComponents.get(j)).printComponentHtml(boData,i,false,defId,context,contextPath));
								}
								sb.append(this.getBlank());
								if (this.getContainerExtendPosition() != null && this.getContainerExtendPosition().equalsIgnoreCase("after")) {
									sb.append(this.getContainerExtend());
								}
								sb.append(tag3);
							}
					}else{
						sb.append(this.getBlank());
						sb.append(tag1).append(" repeat='"+String.valueOf(repeatable)+"' ").append(this.getContainerAttribute(null,defId,context)).append(this.getStatusNull(null)).append(tag2);
						// 附加内容在页签(容器)之前
						if (this.getContainerExtendPosition() != null && this.getContainerExtendPosition().equalsIgnoreCase("before")) {
							sb.append(this.getContainerExtend());
						}
						int size = IFormComponents.size();
						for (int j = 0 ;	j < size ;	j++) {
							sb.append(((FormComponent) IFormComponents.get(j)).printComponentHtml(boData,0,false,defId,context,contextPath));
						}
						sb.append(this.getBlank());
						if (this.getContainerExtendPosition() != null && this.getContainerExtendPosition().equalsIgnoreCase("after")) {
							sb.append(this.getContainerExtend());
						}
						sb.append(tag3);
					}
				}else{
					sb.append(this.getBlank());
					sb.append(tag1).append(" repeat='"+String.valueOf(repeatable)+"' ").append(this.getContainerAttribute(boData,defId,context)).append(this.getStatusNull(boData)).append(tag2);
					// 附加内容在页签容器之前
					if (this.getContainerExtendPosition() != null && this.getContainerExtendPosition().equalsIgnoreCase("before")) {
						sb.append(this.getContainerExtend());
					}
					int size = IFormComponents.size();
					for (int i = 0 ;	i < size ;	i++) {
						sb.append(((FormComponent) IFormComponents.get(i)).printComponentHtml(boData,index,false,defId,context,contextPath));
					}
					sb.append(this.getBlank());
					if (this.getContainerExtendPosition() != null && this.getContainerExtendPosition().equalsIgnoreCase("after")) {
						sb.append(this.getContainerExtend());
					}
					sb.append(tag3);
				}
		}
		return sb;
	}
	
	/**
	 * Same three branches as getComponentHtml. Container extend text is never added here. The
	 * attributes pass through getAccurateStyle, so the section stays in normal flow.
	 */
	public StringBuffer getAccurateComponentHtml(BoData boData, int index, boolean table,int defId,EvalContext context) {
		StringBuffer sb = new StringBuffer();
		BFMSLogger.info("ComponentType【" + this.getClass().getName() + "】,ComponentID【" + this.getId() + "】");
		if( !this.getHiddenAuthorization(defId,context)){
					// 重复
					if (repeatable){
						List list1 = boData.getAllValuesByFullElementGroupName(kpname);
						if (list1 != null && list1.size()>0) {
							int size1 = list1.size();
							for(int i=0;i<size1;i++){
								ElementGroupData elementGroupData = (ElementGroupData) list1.get(i);
								sb.append(this.getBlank());
								sb.append(tag1).append(" repeat='"+String.valueOf(repeatable)+"' ").append(getAccurateStyle(this.getContainerAttribute(elementGroupData,defId,context))).append(this.getStatusNull(elementGroupData)).append(tag2);
								int size = IFormComponents.size();
								for (int j = 0 ;	j < size ;	j++) {
									// Children are rendered through their own
									// getAccurateComponentHtml as well.
									sb.append(((FormComponent) IFormComponents.get(j)).getAccurateComponentHtml(boData,i,false,defId,context));
								}
								sb.append(this.getBlank());
								sb.append(tag3);
							}
					}else{
						sb.append(this.getBlank());
						sb.append(tag1).append(" repeat='"+String.valueOf(repeatable)+"' ").append(getAccurateStyle(this.getContainerAttribute(null,defId,context))).append(this.getStatusNull(null)).append(tag2);
						int size = IFormComponents.size();
						for (int j = 0 ;	j < size ;	j++) {
							sb.append(((FormComponent) IFormComponents.get(j)).getAccurateComponentHtml(boData,0,false,defId,context));
						}
						sb.append(this.getBlank());
						sb.append(tag3);
					}
				}else{
					sb.append(this.getBlank());
					sb.append(tag1).append(" repeat='"+String.valueOf(repeatable)+"' ").append(getAccurateStyle(this.getContainerAttribute(boData,defId,context))).append(this.getStatusNull(boData)).append(tag2);
					int size = IFormComponents.size();
					for (int i = 0 ;	i < size ;	i++) {
						sb.append(((FormComponent) IFormComponents.get(i)).getAccurateComponentHtml(boData,index,false,defId,context));
					}
					sb.append(this.getBlank());
					sb.append(tag3);
				}
		}
		return sb;
	}
	
	/**
	 * 处理一些会影响容器的样式
	 */
	private String getAccurateStyle(StringBuffer style){
		// A null attribute buffer yields an empty string, so the tag receives no attributes.
		if(style==null)
			return "";
		String ret = style.toString();
		String searchStr = null;
		searchStr = StyleUtil.getStylePopertyStr(ret,"position");
		// replaceFirst takes the found text literally and changes only its first
		// match. Position is swapped for relative before top, width, height and display are
		// removed. That lets the section grow with its content instead of keeping a fixed box.
		ret = ret.replaceFirst(Pattern.quote(searchStr),"position:relative; ");
		// Each lookup runs on the string as already edited, so the search for top sees the
		// replaced position text.
		searchStr = StyleUtil.getStylePopertyStr(ret,"top");
		ret = ret.replaceFirst(Pattern.quote(searchStr),"");
		searchStr = StyleUtil.getStylePopertyStr(ret,"width");
		ret = ret.replaceFirst(Pattern.quote(searchStr),"");
		searchStr = StyleUtil.getStylePopertyStr(ret,"height");
		ret = ret.replaceFirst(Pattern.quote(searchStr),"");
		// Removes the first display declaration that is found, whatever its value.
		searchStr = StyleUtil.getStylePopertyStr(ret,"display");
		ret = ret.replaceFirst(Pattern.quote(searchStr),"");
		return ret;
	}
}
