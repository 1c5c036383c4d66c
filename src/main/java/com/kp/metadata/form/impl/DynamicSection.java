/*
 * A form section that renders its child components as nested div markup. When repeatable (the
 * default), it repeats the children once per data row. printHtml emits the design layout,
 * printerHtml a bordered print layout, getComponentHtml the data-bound form, and
 * getAccurateComponentHtml the same with absolute positioning turned into relative by
 * getAccurateStyle. Row data is found by kpname in the BoData, and the row index is passed to
 * every child, so each child reads the matching row. getAllValidations gathers this section's
 * rules through RuleGetAllRulesFromForm, then recurses into the children.
 */
package com.kp.metadata.form.impl;

import com.kp.formdata.bo.IBoData;
import com.kp.formdata.bo.impl.BoData;
import com.kp.formdata.bo.impl.ElementGroupData;
import com.kp.metadata.form.IFormComponent;
import com.kp.metadata.form.ISection;
import com.peldelia.bfs.engine.util.StyleUtil;
import com.peldelia.fc.bfms.logger.BFMSLogger;
import com.peldelia.fc.bfms.rule.RuleGetAllRulesFromForm;
import com.peldelia.fc.bfms.rule.xrule.EvalContext;

import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * 动态区域表单实现类
 * <p>
 *
 */
public class DynamicSection extends Container implements ISection{
    /**
     * Public field, default true, so a section repeats its rows unless set otherwise.
     */
    public boolean repeatable = true;

    /**
     * Children in insertion order. getChildAt returns IFormComponent, but every rendering method
     * casts the elements to FormComponent.
     */
    ArrayList IFormComponents = new ArrayList();

    public boolean isRepeatable() {
        return repeatable;
    }

    public void setRepeatable(boolean repeatable) {
        this.repeatable = repeatable;
    }

    /**
     * Returns false for any argument.
     */
    public Boolean contains(IFormComponent comp) {
        return new Boolean(false);
    }

    /**
     * An index outside 0..getChildCount()-1 throws IndexOutOfBoundsException.
     */
    public IFormComponent getChildAt(int index) {
        Object component = IFormComponents.get(index);
        return (IFormComponent) component;
    }

    public int getChildCount() {
        return IFormComponents.size();
    }

    public void addFormComponent(FormComponent formcomponent) {
        IFormComponents.add(formcomponent);
    }

    public String printHtml() {
        // Appended after the stored style, so these border declarations come last and take
        // precedence within the same attribute.
        String tempStyle=";border-top:1px solid #333333;border-right:1px solid #333333;border-bottom:1px solid #333333;border-left:1px solid #333333;";
        StringBuffer html = new StringBuffer("<div ");
        html.append(" kpid='" + this.kpid + "' ");
        // Skips null and the literal text "null".
        if (this.name != null && !name.equals("null")) {
            html.append(" name='" + this.name + "' ");
        }
        //对于发布问题的kpname特殊处理
        if (this.kpname != null && !this.kpname.equals("null") && !this.kpname.equals("")) {
            html.append(" kpName='").append(this.kpname).append("' ");
        }
        if (this.style != null) {
            html.append("style='" + this.style + tempStyle+"' ");
        }
        html.append(">\n");
        // Children print in list order, with no row data.
        if (IFormComponents.size() > 0) {
            for (int i = 0; i < IFormComponents.size(); i++) {
                FormComponent formComponent = (FormComponent) IFormComponents.get(i);
                html.append(formComponent.printHtml());
            }
        }
        html.append("</div>\n");
        return html.toString();
    }

    /**
     * Rows are read only when repeatable: each child is printed once per row and receives that
     * row's index j. A non-repeatable section prints each child once, at the caller's index.
     */
    public String printerHtml(IBoData boData,int index) {
        String tempStyle="style='border-top:1px solid #333333;border-right:1px solid #333333;border-bottom:1px solid #333333;border-left:1px solid #333333;'";
        StringBuffer html = new StringBuffer("<div ");
        html.append(" kpid='"+this.kpid+"' ");
        if (this.name != null) {
            html.append(" name='").append(this.name).append("' ");
        }
        if (this.style!= null) {
            // The substring drops the leading "style='" so the borders join the existing style
            // inside one attribute, and tempStyle's trailing quote closes it. For example, style
            // "color:red" gives style='color:red;border-top:...;'.
            html.append("style='").append(this.style).append(";").append(tempStyle.substring("style='".length())).append(" ");
        } else {
            html.append(tempStyle).append(" ");
        }
        html.append(">\n");
        java.util.List list=null;
        if(this.repeatable){
            list=boData.getAllValuesByFullName(kpname);
        } else {
            for (int i = 0; i < IFormComponents.size(); i++) {
                html.append(((FormComponent)IFormComponents.get(i)).printerHtml(boData,index));
            }
        }
        // A null row list leaves a repeatable section as an empty div. Otherwise rendering is
        // row-major: 3 rows and 2 children give 6 child renderings, each child receiving the row
        // index j.
        if (list != null) {
            for (int j =0;j<list.size();j++) {
                if (IFormComponents.size()>0) {
                    for (int i = 0; i < IFormComponents.size(); i++) {
                        FormComponent formComponent=(FormComponent)IFormComponents.get(i);
                        html.append(formComponent.printerHtml(boData,j));
                    }
                }
            }
        }
        html.append("</div>\n");
        return html.toString();
    }

    /**
     * This section's own rules are added first, then each child's in list order; null children are
     * skipped.
     */
    public void getAllValidations(java.util.List ruleDefaultValueList, 
    		java.util.List ruleJsValidateList, java.util.List ruleJsCalList,
            java.util.List ruleFaceChangeList, java.util.List ruleOpenDialogList,
			java.util.List ruleAjaxCalList, java.util.List ruleAjaxValidateList,
			java.util.List ruleReadonlyValidateList, java.util.List ruleHiddenValidateList,
			java.util.List ruleCollapseList, java.util.List ruleLinkList, java.util.List ruleFormulaList) {
    	//调用Section的验证方法
    	RuleGetAllRulesFromForm.getAllValidationsCore(this, ruleDefaultValueList,
    			ruleJsValidateList, ruleJsCalList, ruleFaceChangeList, ruleOpenDialogList,
    			ruleAjaxCalList, ruleAjaxValidateList, ruleReadonlyValidateList, 
    			ruleHiddenValidateList, ruleCollapseList, ruleLinkList, ruleFormulaList);
    	
    	//获取子元素供规则
        for(int j=0; j<this.IFormComponents.size(); j++) {
        	FormComponent fc = (FormComponent) this.IFormComponents.get(j);
        	if(fc != null){
        		fc.getAllValidations(ruleDefaultValueList, 
        				ruleJsValidateList, ruleJsCalList, 
        				ruleFaceChangeList, ruleOpenDialogList, 
        				ruleAjaxCalList, ruleAjaxValidateList, 
        				ruleReadonlyValidateList, ruleHiddenValidateList, 
        				ruleCollapseList, ruleLinkList, ruleFormulaList);
        	}
        }
    }

	/**
	 * Opening tag marks the div as a section; tag2 closes the opening tag, and tag3 ends the div.
	 */
	private String tag1 = "<div ctrl='section'";
	private String tag2 = ">\n";
	private String tag3 = "</div>\n";

	/**
	 * 获取指定区域的表单展示组件
	 * 
	 * @param boData	表单数据
	 * @param index 	不可重复区域时传给子组件的行号
	 * @param table	    标识这里需要显示表格(未使用)
	 * @param defId     表单定义ID
	 * @param context   规则上下文
	 */
    public StringBuffer getComponentHtml(BoData boData,
            int index,boolean table,int defId,EvalContext context,String contextPath) {
		StringBuffer sb = new StringBuffer();
		
		BFMSLogger.info("ComponentType【" + this.getClass().getName() + "】,ComponentID【" + this.getId() + "】");
		
		// When hidden authorization holds, the buffer stays empty and no div is emitted at all.
		if(!this.getHiddenAuthorization(defId, context)) {
			if(this.repeatable){
				// Each ElementGroupData row gets its own div, whose attributes and status come
				// from that row, and every child receives the row index i. With no rows nothing is
				// emitted, unlike getAccurateComponentHtml.
				java.util.List list1 = boData.getAllValuesByFullElementGroupName(this.kpname);
				if (list1 != null && list1.size()>0) {
					int size1=list1.size();
					for(int i=0; i<size1; i++){
						ElementGroupData elementGroupData = (ElementGroupData) list1.get(i);
						sb.append(this.getBlank());
						sb.append(tag1)
								.append(" repeat='" + String.valueOf(this.repeatable) + "' ")
								//使用样式处理器
								.append(this.getContainerAttribute(elementGroupData, defId, context))
								.append(this.getStatusNull(elementGroupData))
								.append(tag2);
						int size = this.IFormComponents.size();
						for (int j = 0; j < size; j++) {
							FormComponent formComponent = (FormComponent) this.IFormComponents.get(j);
							sb.append(formComponent.getComponentHtml(boData, i,false,defId,context,contextPath));
						}
						sb.append(this.getBlank());
						sb.append(tag3);
					}
				}
			}else{
				// A single div whose attributes come from the whole BoData, with children rendered
				// at the caller's index.
				sb.append(this.getBlank());
				sb.append(tag1)
						.append(" repeat='" + String.valueOf(this.repeatable) + "' ")
						//使用样式处理器
						.append(this.getContainerAttribute(boData, defId, context))
						.append(this.getStatusNull(boData))
						.append(tag2);
				int size = this.IFormComponents.size();
				for(int i=0; i<size; i++){
					FormComponent formComponent=(FormComponent) this.IFormComponents.get(i);
					sb.append(formComponent.getComponentHtml(boData, index,false,defId,context,contextPath));
				}
				sb.append(this.getBlank());
				sb.append(tag3);
			}
		}
		
        return sb;
    }

    /**
	 * 获取区域的表单展示组件，绝对定位转换为相对定位
	 */
	public StringBuffer getAccurateComponentHtml(BoData boData, int index,
			boolean table, int defId, EvalContext context) {
		StringBuffer sb = new StringBuffer();
		
		BFMSLogger.info("ComponentType【" + this.getClass().getName() + "】,ComponentID【" + this.getId() + "】");
		
		if(!this.getHiddenAuthorization(defId, context)) {
			if(this.repeatable){
				java.util.List list1 = boData.getAllValuesByFullElementGroupName(this.kpname);
				// Same row-per-div structure as getComponentHtml, with the container attributes
				// passed through getAccurateStyle. The children here get no contextPath.
				if (list1 != null && list1.size()>0) {
					int size1=list1.size();
					for(int i=0; i<size1; i++){
						ElementGroupData elementGroupData = (ElementGroupData) list1.get(i);
						sb.append(this.getBlank());
						sb.append(tag1)
								.append(" repeat='" + String.valueOf(this.repeatable) + "' ")
								//使用样式处理器
								.append(this.getAccurateStyle(this.getContainerAttribute(elementGroupData, defId, context)))
								.append(this.getStatusNull(elementGroupData))
								.append(tag2);
						int size = this.IFormComponents.size();
						for (int j = 0; j < size; j++) {
							FormComponent formComponent = (FormComponent) this.IFormComponents.get(j);
							sb.append(formComponent.getAccurateComponentHtml(boData, i, false, defId, context));
						}
						sb.append(this.getBlank());
						sb.append(tag3);
					}
				}else{ //无数据时输出一个可重复的空行
					// Attributes and status are computed from null data and children render at row
					// 0, so an empty template row appears even without data.
					sb.append(this.getBlank());
					sb.append(tag1)
							.append(" repeat='" + String.valueOf(this.repeatable) + "' ")
							//使用样式处理器
							.append(this.getAccurateStyle(this.getContainerAttribute(null, defId, context)))
							.append(this.getStatusNull(null))
							.append(tag2);
					int size = this.IFormComponents.size();
					for(int j=0; j<size; j++){
						FormComponent formComponent = (FormComponent) this.IFormComponents.get(j);
						sb.append(formComponent.getAccurateComponentHtml(boData, 0,false,defId,context));
					}
					sb.append(this.getBlank());
					sb.append(tag3);
				}
			}else{
				sb.append(this.getBlank());
				sb.append(tag1)
						.append(" repeat='" + String.valueOf(this.repeatable) + "' ")
						//使用样式处理器
						.append(this.getAccurateStyle(this.getContainerAttribute(boData, defId, context)))
						.append(this.getStatusNull(boData))
						.append(tag2);
				int size = this.IFormComponents.size();
				for(int i=0; i<size; i++){
					FormComponent formComponent=(FormComponent) this.IFormComponents.get(i);
					sb.append(formComponent.getAccurateComponentHtml(boData, index,false,defId,context));
				}
				sb.append(this.getBlank());
				sb.append(tag3);
			}
		}
		
        return sb;
	}
	
	/**
	 * 将绝对定位变成相对定位
	 * @param style
	 * @return
	 */
	private String getAccurateStyle(StringBuffer style){
		// A null style gives an empty string. The edits run in sequence on the updated string. The
		// first position becomes relative, then the first top, width, height and display are
		// removed. left is kept, so the horizontal offset survives. Each search result is passed
		// to replaceFirst as literal text.
		if(style == null) return "";
		String ret = style.toString();
		String searchStr = null;
		
		/////////////////////第一步 将绝对定位变成相对定位/////////////////////
		searchStr = StyleUtil.getStylePopertyStr(ret,"position");
		ret = ret.replaceFirst(Pattern.quote(searchStr),"position:relative; ");
		
		/////////////////////第二步 取消绝对定位的高宽上位及显示////////////////
		//去掉top属性
		searchStr = StyleUtil.getStylePopertyStr(ret,"top");
		ret = ret.replaceFirst(Pattern.quote(searchStr),"");
		//去掉width、height属性
		searchStr = StyleUtil.getStylePopertyStr(ret,"width");
		ret = ret.replaceFirst(Pattern.quote(searchStr),"");
		searchStr = StyleUtil.getStylePopertyStr(ret,"height");
		ret = ret.replaceFirst(Pattern.quote(searchStr),"");
		//去掉display属性
		searchStr = StyleUtil.getStylePopertyStr(ret,"display");
		ret = ret.replaceFirst(Pattern.quote(searchStr),"");

		return ret;
	}
}
