/*
 * Renders a select form component as HTML in several modes: design markup (printHtml,
 * printerHtml), a live select bound to the property value at a row index (getComponentHtml,
 * getAccurateComponentHtml), and a borderless text input for printing that shows only the chosen
 * label (printComponentHtml). Options come from one of two places. The dicItems string holds
 * entries split by ';', each with ',' fields value,label,flag. When source is "dictionary", a
 * service returns a list of "name:value" strings instead. Bound renders fill an empty stored value
 * first, from the default script or else from the first dictionary entry or the manual initial
 * value. The chosen value is then escaped into the kpvalue or value attribute.
 */
package com.kp.metadata.form.impl;

import java.util.regex.Pattern;

import com.kp.formdata.bo.IBoData;
import com.kp.formdata.bo.impl.BoData;
import com.kp.formdata.bo.impl.PropertyData;
import com.kp.metadata.form.ISelect;
import com.peldelia.bfs.engine.util.StyleUtil;
import com.peldelia.fc.bfms.call.DataServiceCall;
import com.peldelia.fc.bfms.common.BFSFormElementType;
import com.peldelia.fc.bfms.logger.BFMSLogger;
import com.peldelia.fc.bfms.rule.xrule.EvalContext;
import com.peldelia.fc.bfms.run.RunObjectManager;

public class Select extends FormComponent implements ISelect {
	
	
    /**
     * Only the exact string "dictionary" selects service-backed options; any other value, null
     * included, falls to the manual dicItems path.
     */
    private String source;//位置属性，分字典和手动添加
    /**
     * When false, printComponentHtml appends border-bottom:0px to the printed input's inline
     * style.
     */
    private boolean printBottomLine=true;//是否有下划线
    private boolean usePrintTransfor=false;//打印的时候是否用打印公式
    /**
     * Copied as given into text-align of the printed input whenever it is non-null.
     */
    private String alignType="left"; //对齐方式,默认为左对齐，1.left:左对齐；2.center:中间对齐；3.right:右对齐；

    public  Select(){
    	this.elemType=BFSFormElementType.ELEMTYPE_SELECT;
    }

	public boolean isPrintBottomLine() {
		return printBottomLine;
	}

	public void setPrintBottomLine(boolean printBottomLine) {
		this.printBottomLine = printBottomLine;
	}

	public boolean isUsePrintTransfor() {
		return usePrintTransfor;
	}

	public void setUsePrintTransfor(boolean usePrintTransfor) {
		this.usePrintTransfor = usePrintTransfor;
	}

	public String getAlignType() {
		return alignType;
	}

	public void setAlignType(String alignType) {
		this.alignType = alignType;
	}

	public String getSource() {
		return source;
	}
	
	public void setSource(String source) {
		this.source = source;
	}
	
	@Override
	public String printHtml() {
		// The name attribute is skipped when null or the literal text "null"; kpName is also
		// skipped when blank.
		StringBuffer html = new StringBuffer("	<select ");
		html.append(" kpid='" + kpid + "' ");
		if (name != null && !name.equals("null")) {
            html.append(" name='" + name + "' ");
        }
		if (kpname != null && !kpname.equals("null") && !kpname.trim().equals("")) {
            html.append(" kpName=\"").append(kpname).append("\" ");
        }
		if (style != null) {
            html.append(" style=\"" + style + "\" ");
        }
		html.append(">");
		// dicItems takes precedence over kpdbtype; with neither set, the select is emitted with no
		// options.
		if (dicItems != null && !dicItems.equals("")) {
			html.append(this.getOptions());
		} else if (kpdbtype != null && !kpdbtype.equals("")) {
			html.append(this.getDbOptions());
		}
		html.append("</select>\n");
		return html.toString();
	}

	@Override
	public String printerHtml(IBoData boData, int index) {
		// Produces the same markup as printHtml, but boData and index are not read, name is only
		// checked for null, and kpName is never emitted.
		StringBuffer html = new StringBuffer("	<select ");
		html.append(" kpid='" + kpid + "' ");
		if (name != null) {
            html.append(" name='" + name + "' ");
        }

		if (style != null) {
            html.append(" style=\"" + style + "\" ");
        }
		html.append(">");
		if (dicItems != null && !dicItems.equals("")) {
			html.append(getOptions());
		} else if (kpdbtype != null && !kpdbtype.equals("")) {
			html.append(getDbOptions());
		}

		html.append("</select>\n");
		return html.toString();
	}
	
	/**
	 * An entry yields a full option only when it splits into exactly three fields, and flag "1"
	 * marks it selected. Example: "A,Apple,0;B,Banana,1" gives two options with B selected.
	 */
	private String getOptions(){
		StringBuffer bf = new StringBuffer();
		if (dicItems != null && !dicItems.equals("")) {
			String[] options = dicItems.split(";");
			int count = options.length;
			for (int i = 0; i < count; i++) {
				bf.append("<option ");
				String[] values = options[i].split(",");
				if (values.length == 3) {
					bf.append("value=\"").append(values[0]).append("\"");

					if ("1".equals(values[2])) {// 设置默认值是否被选中
						bf.append(" selected");
					}
					bf.append(">").append(values[1]).append("</option>");
				}
			}
			return bf.toString();
		}
		return bf.toString();
	}

	/**
	 * 同意性声明里（没有可编辑属性）返回的下拉框
	 * */
	private String getAgreeOptions() {
		StringBuffer bf = new StringBuffer();
		if (dicItems != null && !dicItems.equals("")) {
			String displayValue = "";
			String[] options = dicItems.split(";");
			int count = options.length;
			for (int i = 0; i < count; i++) {
				String[] values = options[i].split(",");
				if(i==0) {
					displayValue = values[1];
				}
				if (values.length == 3) {
					if ("1".equals(values[2])) {// 设置默认值是否被选中
						displayValue = values[1];
					}
				}
			}
			return displayValue;
		}
		return bf.toString();
	}
	
	/**
	 * Each list element is "name:value", and the element equal to kpdbname:kpdbvalue as a whole is
	 * selected. Example: kpdbname "Red" with kpdbvalue "1" turns "Red:1" into <option  selected
	 * value='1'>Red</option>.
	 */
	private String getDbOptions() {
		StringBuffer bf = new StringBuffer();
		java.util.List list = DataServiceCall.callGetDicDataByType(kpdbtypeID, kpdbtype,null);
		if (list != null) {
			int size = list.size();
			String str = kpdbname + ":" + kpdbvalue;
			for (int i = 0; i < size; i++) {
				String temp = (String) list.get(i);
				String array[] = temp.split(":");
				bf.append("<option ");
				if (str.equals(temp)) {
					bf.append(" selected ");
				}
				// name:value
				bf.append("value='").append(array[1]).append("'>").append(
						array[0]).append("</option>");

			}
		}
		return bf.toString();
	}
	
	/**
	 * tag1 leaves the kpvalue attribute open, so the escaped value and its closing quote must be
	 * appended right after it.
	 */
	private static String tag1="<select ctrl='select' kpvalue='";
	private static String tag2=" >";
	private static String tag3="</select>\n";

	/**
	 * Emits an editable select whose kpvalue and selected option come from the property value at
	 * index in boData.
	 */
	@Override
	public StringBuffer getComponentHtml(BoData boData, int index,boolean table,int defId,EvalContext context, String contextPath) {

		BFMSLogger.info("ComponentType【" + this.getClass().getName() + "】,ComponentID【" + this.getId() + "】");
		StringBuffer sb =new StringBuffer();
		sb.append(this.getBlank());
		// A hidden component yields only the getBlank prefix.
		if(getHiddenAuthorization(defId,context)) return sb;

		//获取该kpname下的所有boData数据
		java.util.List list = boData.getAllValuesByFullName(kpname);
		// With no value at index, an unbound select is emitted with an empty kpvalue.
		if (list != null && list.size() > index) {
			PropertyData propertyData = (PropertyData) list.get(index);
			//设置默认值
			if(defaultvalueid!=null&& !"".equals(defaultvalueid) &&
					(propertyData.getValue()==null
					||propertyData.getValue().equals(""))){
				// Runs only when a default script id is set and the stored value is null or empty.
				// The script result is written back into propertyData, so the option rendering
				// below sees it as the stored value.
				Form form=(Form)this.getTopParent();
				//取出js
				String defValue = RunObjectManager.executeRhino(form, form.getTranlistForJavaCommon(), defaultvalueid, defaultvalue, kpname);
				propertyData.setValue(defValue);
			}
			sb.append(tag1);//<select ctrl='select' kpvalue='
			if("dictionary".equals(source)){
				String proStr = propertyData.getValue();
				// An empty value takes the value part of the first dictionary entry; for example,
				// "Red:1" gives "1". This only fills kpvalue, because getDictionaryOptions still
				// reads the empty stored value and falls back to kpdbvalue.
				if(proStr.equals("")){
					java.util.List list_kpdbtype= DataServiceCall.callGetDicDataByType(kpdbtypeID, kpdbtype,null);
					if(list_kpdbtype!=null && list_kpdbtype.size() > 0){
						String proStrArr = (String) list_kpdbtype.get(0);
						proStr = proStrArr.split(":")[1];
					}
				}
				sb.append(escapeAttribute(proStr)).append("'").append(this.getKpLabelNull())
				.append(this.getPropertyAttribute(propertyData,defId,context));
				// When kpdbtypeID is non-empty it is used for dictionaryTypeName in preference to
				// kpdbtype.
				if(kpdbtypeID!=null&&!kpdbtypeID.equals("")) {
					sb.append(" dictionaryTypeName='").append(kpdbtypeID).append("' ");
				}else{
					sb.append(" dictionaryTypeName='").append(kpdbtype).append("' ");
				}
				sb.append(tag2);//" >"

				sb.append(getDictionaryOptions(propertyData));
			}else {
				String proStr = propertyData.getValue();
				// An empty value falls back to getManualOneValue, and that same value then picks
				// the selected manual option.
				if(proStr.equals("")){
					proStr = getManualOneValue();
				}
				sb.append(escapeAttribute(proStr)).append("'").append(this.getKpLabelNull())
				.append(this.getPropertyAttribute(propertyData,defId,context)).append(tag2);

				sb.append(getManualOptions(proStr));
			}
			sb.append(tag3);//	</select>
		}else{
			sb.append(tag1)//<select ctrl='select' kpvalue='
			.append("'").append(this.getKpLabelNull())
			.append(this.getPropertyAttribute(null,defId,context)).append(tag2);//" >"

			if("dictionary".equals(source)){
				sb.append(this.getDictionaryOptions(null));
			}else {
				// The unbound manual branch uses getOptions, so selection follows the flag field
				// and the hasDefaultNullValueForDict entry is not added.
				sb.append(this.getOptions());
			}
			sb.append(tag3);//	</select>
		}
		return sb;
	}
	
	/**
	 * Removes the first text-decoration and text-align declarations from the property style.
	 * Alignment comes only from the style attribute of the printed input.
	 */
	private String getPrintStyle(StringBuffer style){
		if(style==null) return "";
		String ret = style.toString();
		String searchStr = null;
		// text-decoration  去掉（打印时代替readonly功能）
		searchStr=StyleUtil.getStylePopertyStr(ret, "text-decoration");
		// Pattern.quote makes the found fragment match literally, so characters such as '.' or '('
		// in style text are not read as regex syntax.
		ret = ret.replaceFirst(Pattern.quote(searchStr), "");	
		// text-align
		searchStr=StyleUtil.getStylePopertyStr(ret, "text-align");
		ret = ret.replaceFirst(Pattern.quote(searchStr), "");
		return ret;
	}
	
	/**
	 * Leaves the style attribute open so the bottom-border and alignment rules can be appended
	 * before printComponentHtml closes it.
	 */
	private static String printtag1="<input type='text' style=\"border-top:0px ; border-left:0px; border-right:0px; ";
	private static String printtag2=" >";
	private static String printtag3="</input>\n";
	/**
	 * Prints a text input whose value is the label for the current value, not the raw stored
	 * value.
	 */
	@Override
	public StringBuffer printComponentHtml(BoData boData, int index,boolean table,int defId,EvalContext context, String contextPath) {
		BFMSLogger.info("ComponentType【" + this.getClass().getName() + "】,ComponentID【" + this.getId() + "】");
		StringBuffer sb =new StringBuffer();
		sb.append(this.getBlank());
		if(getHiddenAuthorization(defId,context)) return sb;
		String inputTag = printtag1;
		if(!this.isPrintBottomLine()){//组件可以修改是否有底下的下划线
			inputTag= inputTag+" border-bottom:0px; " ;
		}
		//部分组件可以修改文字显示的对齐方式
		if(this.getAlignType()!=null ){
			// Example: alignType "center" appends "text-align:center; " before the closing quote
			// of the style.
			inputTag = inputTag + "text-align:"+this.alignType+"; ";
		}
		inputTag= inputTag+"\" ";

		
		//获取该kpname下的所有boData数据
		java.util.List list = boData.getAllValuesByFullName(kpname);
		if (list != null && list.size() > index) {
			PropertyData propertyData = (PropertyData) list.get(index);
			//设置默认值
			if(defaultvalueid!=null&& !"".equals(defaultvalueid) &&
					(propertyData.getValue()==null
					||propertyData.getValue().equals(""))){
				Form form=(Form)this.getTopParent();
				//取出js
				String defValue = RunObjectManager.executeRhino(form, form.getTranlistForJavaCommon(), defaultvalueid, defaultvalue, kpname);
				propertyData.setValue(defValue);
			}
			sb.append(inputTag);//<input type='text' style="border-top:0px ; border-left:0px; border-right:0px;" >
			if("dictionary".equals(source)){
				String proStr = propertyData.getValue();

				if(proStr.equals("")){
					java.util.List list_kpdbtype= DataServiceCall.callGetDicDataByType(kpdbtypeID, kpdbtype,null);
					if(list_kpdbtype!=null && list_kpdbtype.size() > 0){
						String proStrArr = (String) list_kpdbtype.get(0);
						proStr = proStrArr.split(":")[1];
					}
				}
				
				sb.append(this.getKpLabelNull())
				.append(getPrintStyle(this.getPropertyAttribute(propertyData,defId,context)));
				// getAgreeDictionaryOptions maps the stored value, or kpdbvalue when the stored
				// value is empty, to its dictionary name.
				sb.append(" value='"+escapeAttribute(getAgreeDictionaryOptions(propertyData))+"' ");
				sb.append(printtag2);//" >"
			}else {
				String proStr = propertyData.getValue();
				if(proStr.equals("")){
					proStr = getManualOneValue();
				}
				sb.append(getKpLabelNull())
				.append(getPrintStyle(this.getPropertyAttribute(propertyData,defId,context)));
				// Maps proStr, including the getManualOneValue fallback, to its label.
				sb.append(" value='"+escapeAttribute(getAgreeManualOptions(proStr))+"' ");
				sb.append(printtag2);//" >"
			}
			sb.append(printtag3);//	</input>
		}else{
			// The unbound print path uses the property style without getPrintStyle, and resolves
			// the label from kpdbvalue or from the dicItems flags.
			sb.append(inputTag)//<input type='text' style="border-top:0px ; border-left:0px; border-right:0px;" >
			.append("").append(this.getKpLabelNull())
			.append(this.getPropertyAttribute(null,defId,context));
			sb.append(" value='");
			if("dictionary".equals(source)){
				sb.append(escapeAttribute(this.getAgreeDictionaryOptions(null)));//同意性声明
			}else {
				sb.append(escapeAttribute(this.getAgreeOptions()));//同意性声明
			}
			sb.append("' ");
			sb.append(printtag2);//" >"

			sb.append(printtag3);//	</input>
		}
		return sb;
	}
	
	/**
	 * 获得手动添加下拉框初始值的方法
	 * 主要是出用于可编辑属性更改前显示用的
	 * */
	private String getManualOneValue(){
		if (dicItems != null && !dicItems.equals("")) {
			//在下拉框项里加入的特殊值。
			String addDefaultNullValueForDict_dictItems=dicItems;
			if(hasDefaultNullValueForDict){
				String value = defaultNullValueForDict;
				String name = defaultNullNameForDict;
				addDefaultNullValueForDict_dictItems = name+","+value+","+"0"+";"+dicItems;
			}

			String[] options = addDefaultNullValueForDict_dictItems.split(";");
			int count = options.length;
			for (int i = 0; i < count; i++) {
				String[] values = options[i].split(",");
				if(values[2].equals("1")){
					return values[0];
				}
			}
			return options[0].split(",")[0];
		}
		return "";
	}
	
	/**
	 * 手动添加下拉框
	 * */
	private String getManualOptions(String selected){
		if (dicItems != null && !dicItems.equals("")) {
			
			StringBuffer bf=new StringBuffer();
			
			//在下拉框项里加入的特殊值。
			String addDefaultNullValueForDict_dictItems=dicItems;
			if(hasDefaultNullValueForDict){
				String value = defaultNullValueForDict;
				String name = defaultNullNameForDict;
				addDefaultNullValueForDict_dictItems = name+","+value+","+"0"+";"+dicItems;
			}

			String[] options = addDefaultNullValueForDict_dictItems.split(";");
			int count = options.length;
			for (int i = 0; i < count; i++) {
				bf.append("<option ");
				String[] values = options[i].split(",");
				if (values.length == 3) {
					bf.append("value=\"").append(values[0]).append("\"");
					if (selected != null && !selected.equals("")&& !selected.equals("null")) {
						if (selected.equals(values[0])) {// 设置默认值是否被选中
							bf.append(" selected");
						}	
					}
					
					bf.append(">").append(values[1]).append("</option>");
				}
			}
			return bf.toString();
		}
		return "";
	}
	
	/**
	 * 取得字典选项方法
	 * */
	private String getDictionaryOptions(PropertyData propertyData){
		StringBuffer bf=new StringBuffer();
		java.util.List list= DataServiceCall.callGetDicDataByType(kpdbtypeID, kpdbtype,null);
		
		//在字典选项中加入不确定值
		if(hasDefaultNullValueForDict && list != null){
			String value = defaultNullValueForDict;
			String name = defaultNullNameForDict;
			list.add(0, value+":"+name+":"+"0");
		}
		
		//为了显示存储在值集里的当前值
		String defaultDic=null;
		// The stored value wins; otherwise kpdbvalue is used, and if that is null no option is
		// marked selected.
		if(propertyData!=null && propertyData.getValue()!=null&& !propertyData.getValue().equals("")){
			defaultDic=propertyData.getValue();
		}else{
			defaultDic=kpdbvalue;
		}

		
		if (list != null) {
			int size = list.size();
			for (int i = 0; i < size; i++) {
				String temp= (String) list.get(i);
				String[] array=temp.split(":");
				bf.append("<option ");
				if(defaultDic!=null){
					// An empty defaultDic selects the first entry. Any entry whose value part
					// equals defaultDic is also selected, so more than one option can carry
					// selected.
					if(defaultDic.equals("")&&i ==0 ){//不确定
						bf.append(" selected ");
					}
					if(array[1].equals(defaultDic)){
						bf.append(" selected "); 
					}
				}
				//数据形式name:value
				bf.append("value='").append(array[1]).append("'>").append(array[0]).append("</option>");
				
			}
		}
		return bf.toString();
	}

	/**
	 * 同意声明模块使用。最终得到该调用此方法，手动添加下拉框附上值
	 * */
	private String getAgreeManualOptions(String selected){
		if (dicItems != null && !dicItems.equals("")) {
			
			String displayValue="";
			
			StringBuffer bf=new StringBuffer();
			String[] options = dicItems.split(";");
			int count = options.length;
			for (int i = 0; i < count; i++) {
				String[] values = options[i].split(",");
				if(i==0) {
					displayValue = values[1];
				}
				if (values.length == 3) {
					if (selected != null && !selected.equals("")&& !selected.equals("null")) {
						if (selected.equals(values[0])) {// 设置默认值是否被选中
							displayValue = values[1].toString();
						}	
					}
				}
			}
			return displayValue;
		}
		return "";
	}
	
	/**
	 * 同意声明模块使用。最终得到该调用此方法，字典附上值
	 * */
	private String getAgreeDictionaryOptions(PropertyData propertyData){
		String displayValue="";
		java.util.List list= DataServiceCall.callGetDicDataByType(kpdbtypeID, kpdbtype,null);
		
		//为了显示存储在值集里的当前值
		String defaultDic=null;
		if(propertyData!=null && propertyData.getValue()!=null&& !propertyData.getValue().equals("")){
			defaultDic=propertyData.getValue();
		}else{
			defaultDic=kpdbvalue;
		}
		
		if (list != null) {
			int size = list.size();
			for (int i = 0; i < size; i++) {
				String temp= (String) list.get(i);
				String[] array=temp.split(":");
				if (i == 0) {
					displayValue = array[0];
				}
				//数据形式name:value
				if(defaultDic!=null){
					if(array[1].equals(defaultDic)){
						displayValue = array[0];
					}
				}
				
				
			}
		}
		return displayValue;
	}

	/**
	 * Follows getComponentHtml, but does not run the default-value script, emits no
	 * dictionaryTypeName, and builds attributes through getAccuratePropertyAttribute.
	 */
	@Override
	public StringBuffer getAccurateComponentHtml(BoData boData, int index,boolean table,int defId,EvalContext context) {

		BFMSLogger.info("ComponentType【" + this.getClass().getName() + "】,ComponentID【" + this.getId() + "】");
		
		StringBuffer sb =new StringBuffer();
		sb.append(this.getBlank());
		if(getHiddenAuthorization(defId,context)) return sb;

		//获取该kpname下的所有boData数据
		java.util.List list = boData.getAllValuesByFullName(kpname);
		if (list != null && list.size() > index) {
			PropertyData propertyData = (PropertyData) list.get(index);
			sb.append(tag1);//<select ctrl='select' kpvalue='
			if("dictionary".equals(source)){
				
				String proStr = propertyData.getValue();
				if(proStr.equals("")){
					java.util.List list_kpdbtype= DataServiceCall.callGetDicDataByType(kpdbtypeID, kpdbtype,null);
					
					if(list_kpdbtype!=null && list_kpdbtype.size() > 0){
						String proStrArr = (String) list_kpdbtype.get(0);
						proStr = proStrArr.split(":")[1];
					}
				}
				sb.append(escapeAttribute(proStr)).append("'").append(this.getKpLabelNull())
				.append(this.getAccuratePropertyAttribute(propertyData,defId,context)).append(tag2);//" >"
				sb.append(getDictionaryOptions(propertyData));
			}else {
				String proStr = propertyData.getValue();
				if(proStr.equals("")){
					proStr = getManualOneValue();
				}
				sb.append(escapeAttribute(proStr)).append("'").append(this.getKpLabelNull())
				.append(this.getAccuratePropertyAttribute(propertyData,defId,context)).append(tag2);//" >"
				sb.append(getManualOptions(proStr));
			}
			sb.append(tag3);//	</select>
		}else{
			sb.append(tag1)//<select ctrl='select' kpvalue='
			.append("'").append(this.getKpLabelNull())
			.append(this.getAccuratePropertyAttribute(null,defId,context)).append(tag2);//" >"
			if("dictionary".equals(source)){
				sb.append(this.getDictionaryOptions(null));
			}else {
				sb.append(this.getOptions());
			}
			sb.append(tag3);//	</select>
		}
		return sb;
	}
	
	/**
	 * The name, kptype and iskey attributes appear only when propertyData is given, and the style
	 * passes through getAccurateStyle.
	 */
	protected StringBuffer getAccuratePropertyAttribute(PropertyData propertyData,int defId,EvalContext context){
		StringBuffer sb =new StringBuffer();
		if(propertyData!=null){
			sb.append(" name='").append(propertyData.name).append("' ")
			.append("kptype='"+propertyData.getDataType())
			.append("'")//kptype='DictionaryDataType' 
			.append(" iskey='").append(propertyData.isIstabkey()).append("'");//iskey='false'
		}
		sb.append(this.getKpNameNull())
		.append(this.getKpIdNull())//kpid='1'
		.append(this.getIdNull())//id='1' 
		.append(this.getAccurateStyle(this.getStyleNull()))//style='width:;height:;' 
		.append(readonly?" disabled='disabled' ":" ")
		.append(this.getFormatNull())//format='null'
		.append(this.getCssStrNull())//css=''
		.append(this.getReadonlyAuthorization(defId,context))
		;
		return sb;
	}
	
	/**
	 * 在重定位的时候界面没有变化
	 * 
	 * @param style
	 * @return 改为相对定位并去掉top、display后的样式
	 */
	private String getAccurateStyle(StringBuffer style){
		if(style==null) return "";
		String ret = style.toString();
		String searchStr = null;
		// position
		searchStr=StyleUtil.getStylePopertyStr(ret, "position");
		// Only the first position declaration is rewritten to relative, and top and display are
		// then removed from the result.
		ret = ret.replaceFirst(Pattern.quote(searchStr), "position:relative; ");	
		// top
		searchStr=StyleUtil.getStylePopertyStr(ret, "top");
		ret = ret.replaceFirst(Pattern.quote(searchStr), "");	
		// display					
		searchStr=StyleUtil.getStylePopertyStr(ret, "display");
		ret = ret.replaceFirst(Pattern.quote(searchStr), "");
		return ret;
	}

	/**
	 * Turns null into null. It escapes & < > " and ' so a value cannot end a single- or
	 * double-quoted attribute. Example: a'b becomes a&#39;b.
	 */
	private static String escapeAttribute(String value) {
		if (value == null) return null;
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
}
