/*
 * Renders a group of radio inputs whose options come from a dictionary service (source
 * "dictionary", entries split on ':' into label and value), from the semicolon list in dicItems,
 * or from child RadioButton components. getComponentHtml builds the inputs itself and chooses the
 * checked one from the BO value or a default. getAccurateComponentHtml hands each child button the
 * row instead, and on the dictionary path first assigns it a dictionary value and label. printHtml
 * gives design-time markup. Both BO paths return only the indent when getHiddenAuthorization is
 * true, and the dictionary service is called again on each render.
 */
package com.kp.metadata.form.impl;

import java.util.regex.Pattern;

import com.kp.formdata.bo.IBoData;
import com.kp.formdata.bo.impl.BoData;
import com.kp.formdata.bo.impl.PropertyData;
import com.kp.metadata.form.IRadioGroup;
import com.peldelia.bfs.engine.util.StyleUtil;
import com.peldelia.fc.bfms.call.DataServiceCall;
import com.peldelia.fc.bfms.common.BFSFormElementType;
import com.peldelia.fc.bfms.logger.BFMSLogger;
import com.peldelia.fc.bfms.rule.xrule.EvalContext;
import com.peldelia.fc.bfms.run.RunObjectManager;

public class RadioGroup extends Section implements IRadioGroup
{

	private String source;
	private String align;

	/**
	 * Only the exact text "true" puts a <br> between options.
	 */
	private String isVertical; // 单选按钮组的方式
	public String getIsVertical() {
		return isVertical;
	}

	public void setIsVertical(String isVertical) {
		this.isVertical = isVertical;
	}

	public RadioGroup() {
		elemType = BFSFormElementType.ELEMTYPE_RADIOGROUP;
	}
	public String getAlign() {
		return align;
	}

	public void setAlign(String align) {
		this.align = align;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String type) {
		this.source = type;
	}


	/**
	 * Design-time markup. For a dictionary source, part 0 of each entry becomes the text and part
	 * 1 the selectedvalue, and the entry equal to kpdbname+":"+kpdbvalue is checked; an entry
	 * without ':' throws. Otherwise every child must be a RadioButton, or the cast throws.
	 */
	public String printHtml()
	{
		String kpNameTemp=null;
		if(kpname!=null&&!kpname.equals("")&&!kpname.equals("null"))
			kpNameTemp=this.kpname;
		StringBuffer html=new StringBuffer();
		html.append("<div ");
		html.append("style='overflow:auto;").append(style).append("'>\n");
		html.append("\t<div style='position:relative;left:0px;top:0px;width:100%;height:100%'");
		html.append(" kpid='"+kpid+"' >");
		if("dictionary".equals(source))
		{
			java.util.List lst = DataServiceCall.callGetDicDataByType(this.kpdbtypeID,this.kpdbtype,null);
			int dicSize =lst.size();
			String defaultDic=kpdbname+":"+kpdbvalue;
			for(int index=0;index<dicSize;index++)
			{	
				String temp = (String)lst.get(index);
				String[] arrayTemp = temp.split(":");
				html.append("\t\t<input type='radio' name='xuyaoxiugai' ");
				if(kpNameTemp!=null)
					html.append(" kpName='").append(kpNameTemp).append("' ");
				if(temp.equals(defaultDic))
					html.append(" checked ");
				html.append(" selectedvalue='").append(arrayTemp[1]).append("' ");
				html.append(">").append(arrayTemp[0]).append("</input>\n");	
			}
		}else
		{
			int size=IFormComponents.size(); 
			for (int i=0;i<size;i++)
			{
				RadioButton curRB=(RadioButton)IFormComponents.get(i);
				html.append(curRB.printHtml());
			}
		}
		html.append("\t</div>\n");
		html.append("</div>\n");
		return html.toString();
	}

	/**
	 * Ignores its arguments, so print output equals the design-time markup.
	 */
	public String printerHtml(IBoData boData,int index)
	{
		return printHtml();
	}
	/**
	 * Instance fields, unlike RadioButton's static fragments; tag4 and tag5 wrap the name
	 * attribute value.
	 */
	private String tag1 = "<div ctrl='radioGroup' ";
	private String tag2 = ">\n";
	private String tag3 = "</div>\n";
	private String tag4 = " name='";
	private String tag5 = "' ";
	
	/**
	 * Builds the inputs directly from dictionary or dicItems data, so child RadioButtons are not
	 * rendered on this path.
	 */
	@Override
	public StringBuffer getComponentHtml(BoData boData, int index,
			boolean table, int defId, EvalContext context,String contextPath) 
	{
		BFMSLogger.info("ComponentType【"+this.getClass().getName()+"】,ComponentID【"+getId()+"】");	
		StringBuffer sb = new StringBuffer();
		sb.append(getBlank());
		if(!getHiddenAuthorization(defId, context)){
	
		// kpname is the bound property; a row at index supplies the stored value, otherwise the
		// else branch renders with no stored value.
		java.util.List list = boData.getAllValuesByFullName(kpname);
		if (list != null&& list.size() > index) {
			
				PropertyData propertyData = (PropertyData) list.get(index);
				// An empty stored value is filled by the default-value script and written back
				// into the BO before the options read it.
				if(defaultvalueid!=null && !"".equals(defaultvalueid))
				{
					if(propertyData.getValue()==null || propertyData.getValue().equals(""))
					{
						Form form=(Form)getTopParent();
						String defValue = RunObjectManager.executeRhino(form, form.getTranlistForJavaCommon(),defaultvalueid, defaultvalue,kpname);
						propertyData.setValue(defValue);
					}
				}
				sb.append(tag1);
				// On this path the read-only attributes go on the wrapper div, not on each input.
				sb.append(getReadonlyAuthorization(defId,context));
				sb.append(tag4).append(getName()).append(tag5)
				.append(getKpIdNull())
				 .append(getIdNull())
				.append(getStyleNull().insert(8, "display:inline; "))
				.append(tag2);
					
						if ("dictionary".equals(source)) {
							String proStr = propertyData.getValue();
							if (proStr == null || proStr.equals("")) {
								java.util.List list_kpdbtype = DataServiceCall
										.callGetDicDataByType(kpdbtypeID,
												kpdbtype, null);
								if (list_kpdbtype != null
										&& list_kpdbtype.size() > 0) {
									String proStrArr = (String) list_kpdbtype
											.get(0);
									proStr = proStrArr.split(":")[1];
								}
							}

							// Passing propertyData lets the stored value choose the checked entry.
							sb.append(getDictionaryRadios(propertyData));
						} else { // 手工输入
							// Manual options: the stored value wins; when it is empty the dicItems
							// default is used (flag "1", else the first option).
							String proStr = propertyData.getValue();
							if (proStr == null || proStr.equals("")) {
								proStr = getManualOneValue();
							}
							sb.append(getManualRadios(proStr));
						}
				sb.append(getBlank()).append(tag3);
		}else
		{
				
			    // 无BO数据
				sb.append(tag1);
				sb.append(getReadonlyAuthorization(defId,context));
				sb.append(tag4).append(getName()).append(tag5)
				.append(getKpIdNull())
				 .append(getIdNull())
				.append(getStyleNull().insert(8, "display:inline; "))
				.append(tag2);
				
				// 加入子控件
				if ("dictionary".equals(source))
				{
					
					String proStr = "";
					if (proStr.equals("")) {
						java.util.List list_kpdbtype = DataServiceCall
								.callGetDicDataByType(kpdbtypeID,
										kpdbtype, null);
						if (list_kpdbtype != null
								&& list_kpdbtype.size() > 0) {
							String proStrArr = (String) list_kpdbtype
									.get(0);
							proStr = proStrArr.split(":")[1];
						}
					}

					// null makes getDictionaryRadios fall back to kpdbvalue.
					sb.append(getDictionaryRadios(null));
				} 
				else
				{ // 手工输入
					String proStr = "";
					if (proStr.equals("")) {
						proStr = getManualOneValue();
					}
					sb.append(getManualRadios(proStr));
				}
				sb.append(getBlank()).append(tag3);
		}
				}// 权限判断
			return sb;
	}

	/**
	 * Children are rendered with the row index.
	 */
	private StringBuffer getManualRadios(BoData boData, int index, int defId,
			EvalContext context, StringBuffer readOnlyBuffer) 
	{
		StringBuffer sb = new StringBuffer();
		// Every child must be a RadioButton. Each child reads the BO itself through its
		// readOnlyBuffer overload, which takes the name and property from this group.
		int size = IFormComponents.size();

		for (int i = 0; i < size; i++) {
			
			RadioButton curRB = (RadioButton) IFormComponents.get(i);
			sb.append(curRB.getComponentHtml(boData, index, false, defId, context,
					readOnlyBuffer));
		}
		return sb;
	}
	/**
	 * Pairs child i with dictionary entry i and overwrites that child's value and label before
	 * rendering, so the children keep them afterwards. There must be at least as many entries as
	 * children, or lst.get(i) throws; a null entry skips its child.
	 */
	private StringBuffer getDictionaryRadios(BoData boData, int index, int defId,
			EvalContext context, StringBuffer readOnlyBuffer) 
	{
		
		StringBuffer sb = new StringBuffer();
		
		int size = IFormComponents.size();
		java.util.List lst = DataServiceCall.callGetDicDataByType(
				this.kpdbtypeID, this.kpdbtype, null);
		if(lst!=null)
		{
		for (int i = 0; i < size; i++) {
			RadioButton curRB = (RadioButton) IFormComponents.get(i);
			if(lst.get(i)!=null){
			String temp = (String) lst.get(i);
			String[] arrayTemp = temp.split(":");
			
				curRB.setValue(arrayTemp[1]);
				curRB.setLabel(arrayTemp[0]);
			
			sb.append(curRB.getComponentHtml(boData, index, false, defId, context,
					readOnlyBuffer));
			}
		}
		}
		return sb;
	
		
	}
	/**
	 * A one-argument overload, separate from the three-argument one. Given data it writes kpName,
	 * the property name, kpid and iskey; given null it builds the name from "radiogroup" plus the
	 * current millisecond count, so two calls in the same millisecond get the same name.
	 */
	protected StringBuffer getPropertyAttribute(PropertyData propertyData) {
		StringBuffer sb = new StringBuffer();
		if (propertyData != null) {
			sb.append(getKpNameNull())
					.append(" name='")
					.append(propertyData.name)
					.append("'")
					.append(" kpid='")
					.append(kpid)
					.append("'")
					.append(" iskey='")
					.append(propertyData.isIstabkey()).append("'");
		} else {
			sb.append(" name='").append("radiogroup").append(System.currentTimeMillis()).append("'");
		}
		return sb;
	}
	/**
	 * Accurate layout: the style passes through getAccurateStyle, read-only attributes go to each
	 * child input instead of the wrapper, and no default-value script runs.
	 */
	public StringBuffer getAccurateComponentHtml(BoData boData, int index,
			boolean table, int defId, EvalContext context) {
		BFMSLogger.info("ComponentType【"+this.getClass().getName()+"】,ComponentID【"+getId()+"】");	
		StringBuffer sb = new StringBuffer();
		sb.append(getBlank());
		if(!getHiddenAuthorization(defId, context)){
				sb.append(tag1)
					.append(tag4).append(getName()).append(tag5)
					.append(getKpIdNull()).append(getIdNull())
					.append(getAccurateStyle(getStyleNull()))
					.append(tag2);
			if ("dictionary".equals(source)) {
			
				sb.append(getDictionaryRadios(boData, index, defId,context, 
						getReadonlyAuthorization(defId,context)));
		} else { // 手工输入
			sb.append(getManualRadios(boData, index, defId,context,
					getReadonlyAuthorization(defId,context)));
		}
			sb.append(getBlank()).append(tag3);
		}
		 return sb;
	}
	/**
	 * Forces the first position declaration to position:relative and removes the first top and
	 * display declarations; the search strings are quoted, so replaceFirst matches them literally.
	 * A null style gives "".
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
	 * dicItems holds options split by ';', each as value,label,flag. The first option with flag
	 * "1" wins, else the first option's value: "a,Apple,0;b,Banana,1" gives "b". Every option
	 * before a match needs three fields, or values[2] throws.
	 */
	private String  getManualOneValue()
	{
		if(dicItems==null ||dicItems.equals(""))
		{
			return "";
		}
		String[] options=dicItems.split(";");
		int count=options.length;
		for(int i=0;i<count;i++)
		{
			String []values =options[i].split(",");
			if(values[2].equals("1"))
			{
				return values[0];
			}
		}	
		return options[0].split(",")[0];
	}
	/**
	 * Only options with exactly three fields are output. If selected matches none of them, option
	 * 0's value is used: "a,Apple,0;b,Banana,1" with selected "x" checks a, and when option 0 is
	 * malformed nothing is checked.
	 */
	private String getManualRadios(String selected)
	{
		if(dicItems==null ||dicItems.equals(""))
		{
			return "";
		}
		StringBuffer bf=new StringBuffer();	
		String[] options=dicItems.split(";");
		int count=options.length;
		String eventJshtml=getEventJsHtml().toString();
		String firstValue=null;
		boolean hasMatch=false;
		String defaultOne=null;
		for(int i=0;i<count;i++)
		{
			String []values =options[i].split(",");
			if(values.length==3)
			{
				if(i==0)
				{
					firstValue=values[0];
				}
				if(values[0].equals(selected))
				{
					hasMatch=true;
				}
				if(values[2].equals("1"))
				{
					defaultOne=values[0];
				}
			}
		}
		if(!hasMatch)
		{
			selected=firstValue;
		}
		for(int i=0;i<count;i++)
		{
			String []values =options[i].split(",");
			if(values.length==3)
			{
				// The inputs share this group's name, so the browser treats them as exclusive.
				// value and selectedvalue both carry the option value unescaped.
				bf.append("<input type='radio' name='"+this.name+"' permission='edit' selectedvalue='")
				.append(values[0])
				.append("' value='")
				.append(values[0])
				.append("' kpName='")
				.append(kpname)
				.append("' ")
				.append(getKpIdNull());
				if(selected!=null && !selected.equals("") && !selected.equals("null") && selected.equals(values[0]))
				{
					bf.append(" checked");
				}
				bf.append(eventJshtml);
				bf.append(" />")
				.append(values[1]);
			}
			// The <br> count runs over all options, malformed ones included, and no <br> follows
			// the last option.
			if("true".equals(this.isVertical)&&i<(count-1))
			{
				bf.append("<br>");
			}
		}
		
		return bf.toString();
	}
	
	/**
	 * The target is the stored value when it is non-empty, else kpdbvalue. If no entry's part
	 * after ':' equals it, the first entry is checked: with entries "Yes:1" and "No:0", stored "0"
	 * checks No and stored "7" checks Yes.
	 */
	private String getDictionaryRadios(PropertyData propertyData)
	{
		StringBuffer bf=new StringBuffer();
		
			java.util.List list= DataServiceCall.callGetDicDataByType(this.kpdbtypeID,this.kpdbtype,null);
			String eventJshtml=getEventJsHtml().toString();
			String defaultDic=null;
			if(propertyData!=null && propertyData.getValue()!=null && 
					!propertyData.getValue().equals(""))
			{
				defaultDic=propertyData.getValue();
			}
			else
			{
				defaultDic = kpdbvalue;
			}
			
			String firstValue=null;
			boolean hasMatch=false;
			String defaultOne=null;
			if(list!=null)
			{
			for(int i=0;i<list.size();i++)
			{
				String values = (String)list.get(i);
				String[] array = values.split(":");
				if(i==0)
				{
					firstValue=array[1];
				}
				if(array[1].equals(defaultDic))
				{
					hasMatch=true;
				}
				if(array[1].equals(kpdbvalue))
				{
					defaultOne=array[1];
				}
			}
			if(!hasMatch)
			{
				defaultDic=firstValue;
			}
			}
			if(list!=null)
			{
				int size = list.size();
				for(int i=0;i<size;i++)
				{
					
					String temp = (String)list.get(i);
					String[] array = temp.split(":");
					bf.append("<input type='radio' name='"+this.name+"' permission='edit' selectedvalue='")
					.append(array[1])
					.append("' value='")
					.append(array[1])
					.append("' kpName='")
					.append(kpname)
					.append("' ")
					.append(getKpIdNull());
					if(array[1].equals(defaultDic)||(defaultDic==null&&i==0))
					{
						
						bf.append(" checked ");
					}
					
					bf.append(eventJshtml);
					bf.append(" />")
					.append(array[0]);
					// When isVertical is "true", entries are separated by <br>, with none after
					// the last.
					if("true".equals(this.isVertical)&&i<(size-1))
					{
						bf.append("<br>");
					}
				}
			}
		

		return bf.toString();
	}
}
