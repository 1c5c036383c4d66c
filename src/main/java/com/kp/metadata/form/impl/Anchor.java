/*
 * Renders a hyperlink whose href comes from evaluating a rule formula rather than from fixed text.
 * getAllValidations puts that formula, identified by formulaId with href as its content, into the
 * formula rule list. getComponentHtml and getAccurateComponentHtml later evaluate the same
 * formulaId through getHrefValue with the caller's defId and context, escape the result and write
 * an a element. They skip the element when the hidden-authorization check reports the component
 * hidden. The accurate variant also rewrites the positioning style.
 */
package com.kp.metadata.form.impl;

import com.kp.formdata.bo.impl.BoData;
import com.kp.metadata.form.IAnchor;
import com.kp.metadata.validation.dataStruct.RuleFormula;
import com.peldelia.bfs.engine.util.StyleUtil;
import com.peldelia.fc.bfms.logger.BFMSLogger;
import com.peldelia.fc.bfms.rule.xrule.EvalContext;
import com.peldelia.fc.bfms.rule.xrule.EvalException;
import com.peldelia.fc.bfms.run.RunObjectManager;
import com.peldelia.fc.common.RuleCommon;
import java.util.List;
import java.util.regex.Pattern;

public class Anchor extends FormComponent implements IAnchor {
	private String formulaId;
	private String href;
	private String target;
	private String tagA="<a";
	private String propHref=" href =";
	private String propTarget="target= ";
	private String endTag=">";
	private String closeTag="</a>";
	/**
	 * Only ruleFormulaList is touched; every other list passed in is left unchanged.
	 */
	@Override
	public void getAllValidations(List ruleDefaultValueList,
			List ruleJsValidateList, List ruleJsCalList,
			List ruleFaceChangeList, List ruleOpenDialogList,
			List ruleAjaxCalList, List ruleAjaxValidateList,
			List ruleReadonlyValidateList, List ruleHiddenValidateList,
			List ruleCollapseList, List ruleLinkList, List ruleFormulaList) {
		RuleFormula rule=new RuleFormula();
		rule.setRuleId(formulaId);
		rule.setRuleContent(href);
		ruleFormulaList.add(rule);
	}
	@Override
	public StringBuffer getComponentHtml(BoData boData, int index, boolean table,int defId,EvalContext context,String contextPath) {
		BFMSLogger.info("ComponentType【" + this.getClass().getName() + "】,ComponentID【" + getId() + "】");
		StringBuffer sb=new StringBuffer();
		sb.append(getBlank());
		
		// When the component is hidden for this definition and context, only the getBlank() prefix
		// is returned.
		if(!getHiddenAuthorization(defId, context)){
			sb.append(tagA)
			.append(getPropertyAttribute(null,defId,context))
			.append(target==null?"":" target=\""+escapeAttr(target)+"\"")
			.append(" href=\""+escapeAttr(getHrefValue(defId, context))+"\"")
			.append(endTag).append(text)
			.append(closeTag);
		}
		return sb;
	}
	@Override
	public StringBuffer getAccurateComponentHtml(BoData boData, int index, boolean table,int defId,EvalContext context) {
		BFMSLogger.info("ComponentType【" + this.getClass().getName() + "】,ComponentID【" + getId() + "】");
		StringBuffer sb=new StringBuffer();
		sb.append(getBlank());
		
		if(!getHiddenAuthorization(defId, context)){
			sb.append(tagA).append(getAccurateStyle(getPropertyAttribute(null,defId,context)))
			.append(target==null?"":" target=\""+escapeAttr(target)+"\"")
			.append(" href=\""+escapeAttr(getHrefValue(defId, context))+"\"")
			.append(endTag).append(text)
			.append(closeTag);
		}
		return sb;
	}
	
	/**
	 * An EvalException yields an empty href instead of propagating, so the link is still written.
	 */
	public String getHrefValue(int defId,EvalContext context){
		try{
			return RunObjectManager.execute(defId, formulaId, context, RuleCommon.RuleForJava_Common);
		}catch(EvalException e){
			return "";
		}
	}
	
	/**
	 * Ampersand must be replaced first, or the entities added by later replacements would be
	 * escaped again; for example, a"b<c becomes a&quot;b&lt;c, not a&amp;quot;b.
	 */
	private static String escapeAttr(String value) {
		if(value==null){
			return "";
		}
		return value.replace("&","&amp;").replace("\"","&quot;").replace("<","&lt;").replace(">","&gt;");
	}
	
	/**
	 * Each fragment found by StyleUtil is quoted so it matches literally, not as a regex. The
	 * first position fragment becomes position:relative, and the top, height and display fragments
	 * are removed.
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
		
		searchStr = StyleUtil.getStylePopertyStr(ret,"height");
		ret = ret.replaceFirst(Pattern.quote(searchStr),"");
		
		searchStr = StyleUtil.getStylePopertyStr(ret,"display");
		ret = ret.replaceFirst(Pattern.quote(searchStr),"");
		return ret;
	}

	public String getFormulaId() {
		return formulaId;
	}
	
	public void setFormulaId(String formulaId) {
		this.formulaId = formulaId;
	}
	public String getHref() {
		return href;
	}
	public void setHref(String href) {
		this.href = href;
	}
	public String getTarget() {
		return target;
	}
	public void setTarget(String target) {
		this.target = target;
	}
	
}
