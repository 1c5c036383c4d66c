/*
 * Renders a child form as an iframe whose src points at the subform page, with a query string
 * built from the form definition name, the two scroll flags and one parameter per ChildformParam.
 * Each parameter value comes from evaluating its parent expression as a script through the
 * top-level Form and then URL-encoding the result. Nothing is emitted when formDefName is null,
 * empty or the text "null", or when the hidden check passes.
 */
package com.kp.metadata.form.impl;

import com.kp.formdata.bo.impl.BoData;
import com.peldelia.fc.bfms.common.BFSFormElementType;
import com.peldelia.fc.bfms.logger.BFMSLogger;
import com.peldelia.fc.bfms.rule.xrule.EvalContext;
import com.peldelia.fc.bfms.run.RunObjectManager;
import com.peldelia.fc.bfms.xmlconfig.XMLConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class ChildForm extends Section{
	
	public ChildForm(){
		super();
		elemType = BFSFormElementType.ELEMTYPE_CHILDFORM;
	}
	
	private String formDefName;
	private String useHScroll;
	private String useVScroll;
	/**
	 * Filled by addChildformParam; each entry's position is also the index that evalVarValue puts
	 * into its rule id.
	 */
	private ArrayList paramList = new ArrayList();
	
	public void addChildformParam(ChildformParam childformparam){
		paramList.add(childformparam);
	}

	/**
	 * @return Returns the formDefName.
	 */
	public String getFormDefName() {
		return formDefName;
	}

	/**
	 * @param formDefName The formDefName to set.
	 */
	public void setFormDefName(String formDefName) {
		this.formDefName = formDefName;
	}

	/**
	 * @return Returns the useHScroll.
	 */
	public String getUseHScroll() {
		return useHScroll;
	}

	/**
	 * @param useHScroll The useHScroll to set.
	 */
	public void setUseHScroll(String useHScroll) {
		this.useHScroll = useHScroll;
	}

	/**
	 * @return Returns the useVScroll.
	 */
	public String getUseVScroll() {
		return useVScroll;
	}

	/**
	 * @param useVScroll The useVScroll to set.
	 */
	public void setUseVScroll(String useVScroll) {
		this.useVScroll = useVScroll;
	}
	
	private String tag1 = "<iframe ";
	private String endTag = " >";
	private String endFrameTag = " </iframe> ";
	public StringBuffer getComponentHtml(BoData boData,int index,boolean table,int defId,EvalContext context,String contextPath){//获取 组件的 html
		BFMSLogger.info("ComponentType【"+this.getClass().getName()+"】,ComponentID【"+this.getId()+"】");
		StringBuffer sb = new StringBuffer();
		if(formDefName==null||formDefName.equals("")||formDefName.equals("null")){
			return sb;
		}
		
		if(this.getHiddenAuthorization(defId,context)){
			return sb; 
		}
		
		// A subFormPath configured under global/subForm takes priority over the default page below
		// contextPath.
		String subFormPath  = XMLConfig.getKey("global","subForm","subFormPath");
		if(subFormPath==null||"".equals(subFormPath)){
			subFormPath = contextPath+"/bfsconsole/pages/fc_bfms_services/page_subform/subform.jsp";
		}
		String paramUrl = "";
		try {
			// Encoded twice: a space first becomes + and then %2B, so formDefName "a b" is sent as
			// a%2Bb. UTF-8 is a charset every Java platform must support, so the catch is not
			// expected to run.
			paramUrl += "?formDefName="+URLEncoder.encode(URLEncoder.encode(formDefName,"UTF-8"),"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// The scroll flags are appended unencoded, and a null flag appears as the text null.
		paramUrl += "&useHScroll="+useHScroll;
		paramUrl += "&useVScroll="+useVScroll;
		
		for(int i=0;i<this.paramList.size();i++){
			ChildformParam param = (ChildformParam)paramList.get(i);
			String value = evalVarValue(param.getParentParam(),i);
			// encodeParamValue returns null for a null value, which string concatenation writes as
			// the text null.
			paramUrl += "&"+param.getChildParam()+"="+encodeParamValue(value);
		}
		sb.append(tag1).append("frameborder=\"no\"").append(" width=").append(width).append(" height=").append(height).append(" src=\"").append(subFormPath).append(paramUrl).append("\"");
		sb.append(endTag);
		sb.append(endFrameTag);
		return sb;
	}

	public ArrayList getParamList() {
		return paramList;
	}
	
	private String encodeParamValue(String value) {
		if (value == null) {
			return null;
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return "";
		}
	}
	
	public String evalVarValue(String varName, int i) {
		String value = "";
		Form form = (Form) this.getTopParent();
		// Without a Form at the top of the tree, no script runs and the empty string is returned.
		if (form != null) {
			// Example: parentParam "userId" at position 0 of a form whose formdefid is F1 runs
			// rule F1_ruleBO0 with the body " return userId; ".
			String ruleID = form.getFormdefid() + "_ruleBO" + i;
			String ruleContent = " return " + varName + "; ";
			String kpname = null;
			value = RunObjectManager.executeRhino(form,form.getTranlistForJavaCommon(),ruleID, ruleContent,kpname);
		}
		return value;
	}
	
}
