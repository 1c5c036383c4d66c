/*
 * Holds a whole form definition and renders it: definition metadata (ids, names, XML texts,
 * timestamps), the bound field properties, and the top-level components inherited from Section in
 * IFormComponents. The rendering methods walk those components in order and wrap their output with
 * the form div, CSS, a hidden jsonRules input and collected script blocks. Three results are built
 * once and then reused: the JSON rule text, the event-script pass and the flattened element list.
 * The access-control methods first restore each element's readonly/hidden flags from a saved copy
 * and then apply a map keyed by element name or kpname, so repeated calls do not pile up.
 * getAllValidations appends the form's and its components' rules into twelve lists that the rule
 * getters expose.
 */
package com.kp.metadata.form.impl;

import com.kp.formdata.bo.IBoData;
import com.kp.formdata.bo.impl.BoData;
import com.kp.formdata.bo.impl.ElementGroupData;
import com.kp.metadata.bo.IProperty;
import com.kp.metadata.dbbo.DbBo;
import com.kp.metadata.form.IForm;
import com.kp.metadata.form.ISection;
import com.kp.metadata.form.impl.property.ControlRuleCollection;
import com.kp.persistance.PersistenceException;
import com.peldelia.bfs.engine.util.RuleUtil;
import com.peldelia.fc.bfms.logger.BFMSLogger;
import com.peldelia.fc.bfms.logger.LoggerUtil;
import com.peldelia.fc.bfms.rule.RuleGetAllRulesFromForm;
import com.peldelia.fc.bfms.rule.xrule.EvalContext;
import com.peldelia.fc.bfms.run.RunObjectManager;
import com.peldelia.fc.forminst.entity.FormPattern;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.mozilla.javascript.Scriptable;

/**
 * Extends Section, so IFormComponents holds the top-level children and width, height, kpname and
 * kpid come from the parent; the form itself reports it is not repeatable and contains nothing.
 */
public class Form extends Section implements IForm {
	private String version;

	private String creationtime;

	private String lastmodification;

	private String name;

	/**
	 * Timestamp behind getLastmofifyts/setLastmofifyts; the similarly named
	 * getLastmodifyts/setLastmodifyts below do not read or write it.
	 */
	private java.sql.Timestamp lastmofifyts;

	private int formdefid;

	/**
	 * Stored by setContext; the rendering methods take their own EvalContext parameter rather than
	 * reading this field.
	 */
	private EvalContext context;

	private String formdefname;

	private String formchname;

	private String description;

	private String versionsign;

	private String versiondesc;

	private String currentstate;

	private String formxml;

	private String boxml;

	private String dbboxml;

	private java.sql.Timestamp createtime;

	private String creator;

	private int namespaceid;

	private int refbodefid;

	private String domainid;

	// 主业务实体定义ID
	private int boDefId;

	// 主业务实体定义名称
	private String boDefName;

	private String boChName;

	private String cssxml;

	/**
	 * May be null until setDbbo runs; getDbbo covers that case with a fresh empty DbBo.
	 */
	private DbBo dbbo;

	/**
	 * Holds FormVariable entries added by addParam; setParams replaces the whole list, so earlier
	 * additions are dropped.
	 */
	protected List params = new ArrayList();

	// 业务实体关联字段
	private List fields = new ArrayList();

	private List subForms = new ArrayList();

	/**
	 * setDynamicArea both stores the area here and adds it to IFormComponents, so it renders like
	 * any other child.
	 */
	private DynamicArea dynamicArea;

	// 是否是帧布局form
	private String formType;

	/**
	 * Chooses the branch in getComponentHtml and printComponentHtml: true renders children with
	 * getAccurateComponentHtml and skips CSS links and the bfs* style block.
	 */
	private boolean accuratePrint = false;

	private Scriptable scope;

	// 所有js公有函数
	private Hashtable tranlistForJavaCommon;

	// 所有js Condition函数
	private Hashtable tranlistForJavaCondition;

	private Hashtable tranlistForJsCommon;

	private Hashtable tranlistForJsCondition;

	// 通过{@code #}{@link Form#tranlistForJavaCommon}和
	// {@code #}{@link Form#tranlistForJavaCondition}转换的函数,
	// 存于{@code #}{@link Form#jsFunsList}和
	// {@code #}{@link Form#jsFunsMap}中
	private ArrayList jsFunsList = new ArrayList();

	/**
	 * Values are appended to the script block in HashMap iteration order, which is not insertion
	 * order.
	 */
	private HashMap jsFunsMap = new HashMap();

	private String formParamHandle;

	private String dataDealHandle;

	// 此Form包含的所有样式表链接{@link CssLink}
	private ArrayList cssLinklist = new ArrayList();

	// 此Form内包含所有元素，key为元素类型{@code #}{@link FormComponent#getElementType()},
	// 值为该元素对象{@code #}{@link FormComponent}
	private HashMap elemTypeMap = new HashMap();

	// 此Form内包含所有元素，不分类型{@code #}{@link FormComponent#getElementType()},
	// 相当于打平所有层级
	private ArrayList allElements = new ArrayList();

	// 由RuleUtil生成的规则定义缓存
	private String jsonRuleXml = null;

	// 事件脚本是否已填充
	private boolean eventScriptsInited = false;

	// 此Form包含的所有ControlRule model
	private ControlRuleCollection controlRuleCollection;

	/**
	 * Values must be FormPattern objects, because getPatternScripts casts each one; the getter
	 * hands out this live map for callers to fill.
	 */
	private HashMap jsPatternMap = new HashMap();

	/**
	 * Returns the live map, not a copy; entries added by the caller appear in the next
	 * getComponentHtml output.
	 */
	public HashMap getJsPatternMap() {
		return this.jsPatternMap;
	}

	public void addCssLink(CssLink link) {
		cssLinklist.add(link);
	}

	public String getFormParamHandle() {
		return formParamHandle;
	}

	public void setFormParamHandle(String formParamHandle) {
		this.formParamHandle = formParamHandle;
	}

	/**
	 * @return the dataDealHandle
	 */
	public String getDataDealHandle() {
		return dataDealHandle;
	}

	/**
	 * @param dataDealHandle
	 *            the dataDealHandle to set
	 */
	public void setDataDealHandle(String dataDealHandle) {
		this.dataDealHandle = dataDealHandle;
	}

	public ArrayList getJsFunsList() {
		return jsFunsList;
	}

	public void setJsFunsList(ArrayList jsFunsList) {
		this.jsFunsList = jsFunsList;
	}

	/**
	 * Depth-first walk that appends getFormDefName of each ChildForm, in component order, to the
	 * supplied list and returns that same list. ChildForm is tested first, so a child form is
	 * never descended into; any other Section is searched recursively. Example: children
	 * [ChildForm A, Section{ChildForm B}, ChildForm C] give [A, B, C]. Pass this and a new list to
	 * collect the whole form.
	 */
	public ArrayList getChildFormList(Section container, ArrayList childFormList) {
		for (int j = 0; j < container.IFormComponents.size(); j++) {
			FormComponent fc = (FormComponent) container.IFormComponents.get(j);

			if (fc instanceof ChildForm) {
				childFormList.add(((ChildForm) fc).getFormDefName());
			} else if (fc instanceof Section) {
				getChildFormList((Section) fc, childFormList);
			}
		}

		return childFormList;
	}

	/**
	 * @return the tranlistForJavaCommon
	 */
	public Hashtable getTranlistForJavaCommon() {
		return tranlistForJavaCommon;
	}

	/**
	 * @param tranlistForJavaCommon
	 *            the tranlistForJavaCommon to set
	 */
	public void setTranlistForJavaCommon(Hashtable tranlistForJavaCommon) {
		this.tranlistForJavaCommon = tranlistForJavaCommon;
	}

	/**
	 * @return the tranlistForJavaCondition
	 */
	public Hashtable getTranlistForJavaCondition() {
		return tranlistForJavaCondition;
	}

	/**
	 * @param tranlistForJavaCondition
	 *            the tranlistForJavaCondition to set
	 */
	public void setTranlistForJavaCondition(Hashtable tranlistForJavaCondition) {
		this.tranlistForJavaCondition = tranlistForJavaCondition;
	}

	/**
	 * @return the tranlistForJsCommon
	 */
	public Hashtable getTranlistForJsCommon() {
		return tranlistForJsCommon;
	}

	/**
	 * @param tranlistForJsCommon
	 *            the tranlistForJsCommon to set
	 */
	public void setTranlistForJsCommon(Hashtable tranlistForJsCommon) {
		this.tranlistForJsCommon = tranlistForJsCommon;
	}

	/**
	 * @return the tranlistForJsCondition
	 */
	public Hashtable getTranlistForJsCondition() {
		return tranlistForJsCondition;
	}

	/**
	 * @param tranlistForJsCondition
	 *            the tranlistForJsCondition to set
	 */
	public void setTranlistForJsCondition(Hashtable tranlistForJsCondition) {
		this.tranlistForJsCondition = tranlistForJsCondition;
	}

	public Scriptable getScope() {
		return scope;
	}

	public void setScope(Scriptable scope) {
		this.scope = scope;
	}

	public boolean isAccuratePrint() {
		return accuratePrint;
	}

	public void setAccuratePrint(boolean accurateprint) {
		this.accuratePrint = accurateprint;
	}

	public String getFormType() {
		return formType;
	}

	public void setFormType(String formType) {
		this.formType = formType;
	}

	/**
	 * 根据字段名获取对应的字段属性
	 * 
	 * @param fieldName
	 *            String 字段名
	 * @return IProperty 字段属性对象
	 */
	public IProperty getFieldMetaByName(String fieldName) {
		// Linear scan that returns the first field whose name matches, or null when none does;
		// Objects.equals means a null fieldName matches a field whose name is also null.
		for (int i = 0; i < fields.size(); i++) {
			IProperty property = (IProperty) (this.fields.get(i));

			if (Objects.equals(property.getName(), fieldName)) {
				return property;
			}
		}

		return null;
	}

	/**
	 * 获取该Form模板拥有的字段域数量
	 * 
	 * @return int 字段域数量
	 */
	public int getFieldCount() {
		return fields.size();
	}

	/**
	 * Throws IndexOutOfBoundsException when index is outside 0..getFieldCount()-1.
	 */
	public IProperty getFieldAt(int index) {
		return (IProperty) fields.get(index);
	}

	/**
	 * 移除index位置上的字段
	 * 
	 * @param index
	 *            int索引位置
	 */
	public void removeFieldAt(int index) {
		// Shifts later fields down by one, so indexes held by callers past this point move.
		this.fields.remove(index);
	}

	/**
	 * 添加字段
	 * 
	 * @param fm
	 *            字段属性
	 */
	public void addField(IProperty fm) {
		this.fields.add(fm);
	}

	/**
	 * 将字段插入到某个位置
	 * 
	 * @param fm
	 *            字段属性
	 * @param index
	 *            索引
	 */
	public void addFieldAt(IProperty fm, int index) {
		// Valid indexes run from 0 to getFieldCount() inclusive; the last value appends at the
		// end.
		this.fields.add(index, fm);
	}

	/**
	 * Returns a new list of the fields whose isKey() is true, in field order; the list is empty
	 * when no field is a key.
	 */
	public List getKeyFields() {
		List keys = new ArrayList();

		for (int i = 0; i < this.getFieldCount(); i++) {
			IProperty fm = this.getFieldAt(i);

			if (fm.isKey()) {
				keys.add(fm);
			}
		}

		return keys;
	}

	public boolean isRepeatable() {
		return false;
	}

	/**
	 * Returns false for any argument, including null.
	 */
	public Boolean contains(ISection comp) {
		return new Boolean(false);
	}

	public String getName() {
		return name;
	}

	public String getCreationtime() {
		return creationtime;
	}

	public String getCreator() {
		return creator;
	}

	public String getDescription() {
		return description;
	}

	public String getLastmodification() {
		return lastmodification;
	}

	public String getVersion() {
		return version;
	}

	/**
	 * @param version
	 *            The version to set.
	 */
	public void setVersion(String version) {
		this.version = version;
	}

	/**
	 * This group of interface getters returns null and the matching setters discard their
	 * argument; the form's real values live in fields such as createtime, description and
	 * lastmofifyts.
	 */
	public String getContent() {
		return null;
	}

	public java.sql.Timestamp getCreatets() {
		return null;
	}

	public String getDesc() {
		return null;
	}

	public String getId() {
		return null;
	}

	public String getLable() {
		return null;
	}

	public java.sql.Timestamp getLastmodifyts() {
		return null;
	}

	public void setContent(String content) {
	}

	public void setCreatets(java.sql.Timestamp createTS) {
	}

	public void setDesc(String desc) {
	}

	public void setLable(String lable) {
	}

	public void setLastmodifyts(java.sql.Timestamp lastModifyTS) {
	}

	/**
	 * @param creationtime
	 *            The creationtime to set.
	 */
	public void setCreationtime(String creationtime) {
		this.creationtime = creationtime;
	}

	/**
	 * @param creator
	 *            The creator to set.
	 */
	public void setCreator(String creator) {
		this.creator = creator;
	}

	/**
	 * @param description
	 *            The description to set.
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @param lastmodification
	 *            The lastmodification to set.
	 */
	public void setLastmodification(String lastmodification) {
		this.lastmodification = lastmodification;
	}

	/**
	 * @param name
	 *            The name to set.
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * The no-argument overload does nothing; setCreator(String) is the one that stores the value.
	 */
	public void setCreator() {
	}

	/**
	 * These layout getters return null; printHtml sizes the form from the inherited width and
	 * height fields instead.
	 */
	public String getBoname() {
		return null;
	}

	public String getFieldname() {
		return null;
	}

	public String getFont() {
		return null;
	}

	public String getFontsize() {
		return null;
	}

	public String getHeight() {
		return null;
	}

	public String getText() {
		return null;
	}

	public String getWidth() {
		return null;
	}

	public String getX() {
		return null;
	}

	public String getY() {
		return null;
	}

	/**
	 * @return 返回 lastmofifyts。
	 */
	public java.sql.Timestamp getLastmofifyts() {
		return lastmofifyts;
	}

	/**
	 * @param lastModifyTS
	 *            要设置的 lastmofifyts。
	 */
	public void setLastmofifyts(java.sql.Timestamp lastModifyTS) {
		this.lastmofifyts = lastModifyTS;
	}

	/**
	 * @return 返回 boxml。
	 */
	public String getBoxml() {
		return boxml;
	}

	/**
	 * @param boXml
	 *            要设置的 boxml。
	 */
	public void setBoxml(String boXml) {
		this.boxml = boXml;
	}

	/**
	 * @return 返回 createtime。
	 */
	public java.sql.Timestamp getCreatetime() {
		return createtime;
	}

	/**
	 * @param createTime
	 *            要设置的 createtime。
	 */
	public void setCreatetime(java.sql.Timestamp createTime) {
		this.createtime = createTime;
	}

	/**
	 * @return 返回 currentstate。
	 */
	public String getCurrentstate() {
		return currentstate;
	}

	/**
	 * @param currentState
	 *            要设置的 currentstate。
	 */
	public void setCurrentstate(String currentState) {
		this.currentstate = currentState;
	}

	/**
	 * @return 返回 refbodefid。
	 */
	public int getRefbodefid() {
		return refbodefid;
	}

	/**
	 * @param refBoDefId
	 *            要设置的 refbodefid。
	 */
	public void setRefBodefid(int refBoDefId) {
		// Writes the same field as setRefbodefid below; the two differ only in letter case.
		this.refbodefid = refBoDefId;
	}

	/**
	 * @return 返回 formchname。
	 */
	public String getFormchname() {
		return formchname;
	}

	/**
	 * @param formChName
	 *            要设置的 formchname。
	 */
	public void setFormchname(String formChName) {
		this.formchname = formChName;
	}

	/**
	 * @return 返回 formdefid。
	 */
	public int getFormdefid() {
		return formdefid;
	}

	/**
	 * @param formDefId
	 *            要设置的 formdefid。
	 */
	public void setFormdefid(int formDefId) {
		this.formdefid = formDefId;
	}

	/**
	 * @return 返回 formdefname。
	 */
	public String getFormdefname() {
		return formdefname;
	}

	/**
	 * @param formDefName
	 *            要设置的 formdefname。
	 */
	public void setFormdefname(String formDefName) {
		this.formdefname = formDefName;
	}

	/**
	 * @return 返回 formxml。
	 */
	public String getFormxml() {
		return formxml;
	}

	/**
	 * @param formXml
	 *            要设置的 formxml。
	 */
	public void setFormxml(String formXml) {
		this.formxml = formXml;
	}

	/**
	 * @return 返回 namespaceid。
	 */
	public int getNamespaceid() {
		return namespaceid;
	}

	/**
	 * @param nameSpaceId
	 *            要设置的 namespaceid。
	 */
	public void setNamespaceid(int nameSpaceId) {
		this.namespaceid = nameSpaceId;
	}

	/**
	 * @return 返回 versiondesc。
	 */
	public String getVersiondesc() {
		return versiondesc;
	}

	/**
	 * @param versionDesc
	 *            要设置的 versiondesc。
	 */
	public void setVersiondesc(String versionDesc) {
		this.versiondesc = versionDesc;
	}

	/**
	 * @return 返回 versionsign。
	 */
	public String getVersionsign() {
		return versionsign;
	}

	/**
	 * @param versionSign
	 *            要设置的 versionsign。
	 */
	public void setVersionsign(String versionSign) {
		this.versionsign = versionSign;
	}

	/**
	 * @return 返回 cssxml。
	 */
	public String getCssxml() {
		return this.cssxml;
	}

	/**
	 * @param cssxml
	 *            要设置的 cssxml。
	 */
	public void setCssxml(String cssxml) {
		this.cssxml = cssxml;
	}

	/**
	 * @return 返回 dbbo。
	 */
	public DbBo getDbbo() {
		// When nothing has been set, returns a new empty DbBo without storing it, so each such
		// call yields a different object.
		if (this.dbbo == null) {
			return new DbBo();
		}
		return dbbo;
	}

	/**
	 * @param dbbo
	 *            要设置的 dbbo。
	 */
	public void setDbbo(DbBo dbbo) {
		// The field is assigned before the meta tree is built, so it stays set even when building
		// fails. A PersistenceException is logged and swallowed rather than rethrown; a null
		// argument throws NullPointerException at the first getMetaTree call after the field is
		// already null.
		this.dbbo = dbbo;
		// 生成小数据结构
		try {
			dbbo.getMetaTree();
			dbbo.getMetaTree().generateLittleTree(dbbo);
		} catch (PersistenceException e) {
			BFMSLogger.error("Exception while build Dbbo's metaTree");
			LoggerUtil.printException(e, null);
			e.printStackTrace();
		}
	}

	public String getDbboxml() {
		return dbboxml;
	}

	public void setDbboxml(String dbboxml) {
		this.dbboxml = dbboxml;
	}

	public void setRefbodefid(int refbodefid) {
		this.refbodefid = refbodefid;
	}

	public String getDomainid() {
		return domainid;
	}

	public void setDomainid(String domainid) {
		this.domainid = domainid;
	}

	/**
	 * Static, so every Form shares one value; printHtml appends it after the style block.
	 */
	private static String dateTimeJs = "";

	/**
	 * Opens a relatively positioned div sized from the inherited width and height, adds kpName and
	 * kpid attributes, and then appends each non-null child's printHtml. After closing the div it
	 * adds the cssxml text in a style element; a null cssxml is appended by StringBuffer as the
	 * text "null".
	 */
	public String printHtml() {
		StringBuffer html = new StringBuffer("<div style='position:relative;width:" + width + "px;height:" + height
				+ "px'");

		// kpName is written only when kpname is non-null, is not the literal text "null" and is
		// not blank; for example " " is left out.
		if ((this.kpname != null) && !this.kpname.equals("null") && !this.kpname.trim().equals("")) {
			html.append(" kpName=\"").append(this.kpname).append("\" ");
		}

		// kpid
		html.append(" kpid='" + kpid + "' ");

		html.append(">\n");

		for (int j = 0; j < IFormComponents.size(); j++) {
			FormComponent fc = (FormComponent) IFormComponents.get(j);

			if (fc != null) {
				html.append(fc.printHtml());
			}
		}

		html.append("</div>\n");
		html.append("<style>");
		html.append(getCssxml());
		html.append("</style>\n");
		html.append(dateTimeJs);

		return html.toString();
	}

	/**
	 * Same frame as printHtml but without kpName/kpid or the static script; boData and index are
	 * handed to every non-null child's printerHtml.
	 */
	public String printerHtml(IBoData boData, int index) {
		StringBuffer html = new StringBuffer("<div style='position:relative;width:" + width + "px;height:" + height
				+ "px'");
		html.append(">\n");

		for (int j = 0; j < IFormComponents.size(); j++) {
			FormComponent fc = (FormComponent) IFormComponents.get(j);

			if (fc != null) {
				html.append(fc.printerHtml(boData, index));
			}
		}

		html.append("</div>\n");
		html.append("<style>");
		html.append(getCssxml());
		html.append("</style>");

		return html.toString();
	}

	/**
	 * Concatenates generateJs of the top-level non-null children in order; nested components
	 * contribute only through their parent's generateJs.
	 */
	public String getValidationJs() {
		StringBuffer js = new StringBuffer();

		for (int j = 0; j < IFormComponents.size(); j++) {
			FormComponent fc = (FormComponent) IFormComponents.get(j);

			if (fc != null) {
				js.append(fc.generateJs());
			}
		}

		return js.toString();
	}

	/**
	 * The twelve rule lists below are filled only by getAllValidations, which appends to them
	 * without clearing them first.
	 */
	private List ruleDefaultValueList = new ArrayList();

	private List ruleJsValidateList = new ArrayList();

	private List ruleJsCalList = new ArrayList();

	private List ruleFaceChangeList = new ArrayList();

	private List ruleOpenDialogList = new ArrayList();

	private List ruleAjaxCalList = new ArrayList();

	private List ruleAjaxValidateList = new ArrayList();

	private List ruleReadonlyValidateList = new ArrayList();

	private List ruleHiddenValidateList = new ArrayList();

	private List ruleCollapseList = new ArrayList();

	private List ruleLinkList = new ArrayList();

	private List ruleFormulaList = new ArrayList();

	public List getRuleFormulaList() {
		return ruleFormulaList;
	}

	public List getRuleLinkList() {
		return ruleLinkList;
	}

	public List getRuleAjaxCalList() {
		return ruleAjaxCalList;
	}

	public List getRuleAjaxValidateList() {
		return ruleAjaxValidateList;
	}

	public List getRuleDefaultValueList() {
		return ruleDefaultValueList;
	}

	public List getRuleFaceChangeList() {
		return ruleFaceChangeList;
	}

	public List getRuleJsCalList() {
		return ruleJsCalList;
	}

	public List getRuleJsValidateList() {
		return ruleJsValidateList;
	}

	public List getRuleOpenDialogList() {
		return ruleOpenDialogList;
	}

	public List getRuleHiddenValidateList() {
		return ruleHiddenValidateList;
	}

	public List getRuleReadonlyValidateList() {
		return ruleReadonlyValidateList;
	}

	/**
	 * @return the ruleCollapseList
	 */
	public List getRuleCollapseList() {
		return ruleCollapseList;
	}

	/**
	 * 获得所有的验证规则
	 */
	public void getAllValidations() {

		// Form-level rules are collected before component rules, so in every list the form's own
		// entries come ahead of those from components, which follow in component order.
		RuleGetAllRulesFromForm.getAllValidationsCore(this, ruleDefaultValueList, ruleJsValidateList, ruleJsCalList,
				ruleFaceChangeList, ruleOpenDialogList, ruleAjaxCalList, ruleAjaxValidateList,
				ruleReadonlyValidateList, ruleHiddenValidateList, ruleCollapseList, ruleLinkList, ruleFormulaList);

		for (int j = 0; j < IFormComponents.size(); j++) {
			FormComponent fc = (FormComponent) IFormComponents.get(j);

			if (fc != null) {
				fc.getAllValidations(ruleDefaultValueList, ruleJsValidateList, ruleJsCalList, ruleFaceChangeList,
						ruleOpenDialogList, ruleAjaxCalList, ruleAjaxValidateList, ruleReadonlyValidateList,
						ruleHiddenValidateList, ruleCollapseList, ruleLinkList, ruleFormulaList);
			}
		}
	}

	@Override
	public void getAllEventScripts() {
		if (eventScriptsInited) {
			return;
		}
		
		for (int i = 0; i < IFormComponents.size(); i++) {
			FormComponent fc = (FormComponent) IFormComponents.get(i);

			if (fc != null) {
				fc.getAllEventScripts();
			}
		}
		
		eventScriptsInited = true;
	}

	private List varList = new ArrayList();

	private String rulesXML;

	public List getVarList() {
		return varList;
	}

	public void setVarList(List varList) {
		this.varList = varList;
	}

	public String getRulesXML() {
		return rulesXML;
	}

	public void setRulesXML(String rulesXML) {
		this.rulesXML = rulesXML;
	}

	// 固定使用100%高度
	protected StringBuffer getHeightForPosStyle() {
		StringBuffer sb = new StringBuffer(" height:100%;");

		return sb;
	}

	/**
	 * Opening of the outer form div used by both component-rendering methods; every form rendered
	 * this way carries the same id and istop='true'.
	 */
	private String tag1 = "<div ctrl='form' id='form666' istop='true' ";

	private String tag2 = ">\n";

	private String tag3 = "</div>\n";

	/**
	 * Builds the page markup for the form and returns it as a StringBuffer. When hidden
	 * authorization is true no form markup is written, but the jsonRules input and the scripts are
	 * still appended. The first ElementGroupData that boData returns for kpname feeds the
	 * container attributes and status; if there is none, null is passed and no status is added.
	 * Every child is rendered with index 0 and table false.
	 */
	public StringBuffer getComponentHtml(BoData boData, int index, boolean table, int defId, EvalContext context,
			String contextPath) {
		BFMSLogger.info("ComponentType【" + this.getClass().getName() + "】,ComponentID【" + this.getId() + "】");
		StringBuffer sb = new StringBuffer();

		// Hidden authorization only suppresses the visible markup; the steps after this if/else
		// always run.
		if (getHiddenAuthorization(defId, context)) {
			// 隐藏时不输出界面
		} else {
			if (isAccuratePrint()) {
				List list = boData.getAllValuesByFullElementGroupName(kpname);
				if ((list != null) && (list.size() > 0)) {
					ElementGroupData elementGroupData = (ElementGroupData) list.get(0);
					sb.append(tag1).append(getContainerAttribute(elementGroupData, defId, context))
							.append(getStatusNull(elementGroupData)).append(tag2);
					int size = IFormComponents.size();
					for (int i = 0; i < size; i++) {
						sb.append(((FormComponent) IFormComponents.get(i)).getAccurateComponentHtml(boData, 0, false,
								defId, context));
					}
					sb.append(tag3).append("<style>").append(this.getCssxml()).append("</style>");
				} else {
					sb.append(tag1).append(getContainerAttribute(null, defId, context)).append(tag2);
					int size = IFormComponents.size();
					for (int i = 0; i < size; i++) {
						sb.append(((FormComponent) IFormComponents.get(i)).getAccurateComponentHtml(boData, 0, false,
								defId, context));
					}
					sb.append(tag3).append("<style>").append(this.getCssxml()).append("</style>");
				}
			} else {
				// Only the non-accurate branch emits the CSS link tags and the bfs* style block,
				// both of which come before the form div.
				sb.append(this.getCssLinkString(contextPath));
				sb.append(this.getDivStyleString());
				// Only the first group returned for the form's kpname is used; for example, with
				// two groups the second one is ignored.
				List list = boData.getAllValuesByFullElementGroupName(kpname);
				if ((list != null) && (list.size() > 0)) {
					ElementGroupData elementGroupData = (ElementGroupData) list.get(0);
					sb.append(tag1).append(getContainerAttribute(elementGroupData, defId, context))
							.append(getStatusNull(elementGroupData)).append(tag2);
					int size = IFormComponents.size();
					for (int i = 0; i < size; i++) {
						sb.append(((FormComponent) IFormComponents.get(i)).getComponentHtml(boData, 0, false, defId,
								context, contextPath));
					}
					sb.append(tag3).append("<style>").append(this.getCssxml()).append("</style>");
				} else {
					sb.append(tag1).append(getContainerAttribute(null, defId, context)).append(tag2);
					int size = IFormComponents.size();
					for (int i = 0; i < size; i++) {
						sb.append(((FormComponent) IFormComponents.get(i)).getComponentHtml(boData, 0, false, defId,
								context, contextPath));
					}
					sb.append(tag3).append("<style>").append(this.getCssxml()).append("</style>");
				}
			}
		}

		// The JSON rule text is cached after the first call and placed inside single quotes in the
		// value attribute.
		sb.append("<input type=\"hidden\" id=\"jsonRules\" name=\"jsonRules\" value='" + getJsonRuleXml() + "' > ");

		// 返回规则所使用的JavaScript函数，不包括在CSSLINK中的JS
		getAllEventScripts();
		// getAllEventScripts runs first so the event-script pass has finished before the script
		// lists are written out.
		sb.append(getJsScripts());
		// Pattern scripts are emitted only here, not by printComponentHtml.
		sb.append(getPatternScripts());

		return sb;
	}

	/**
	 * Synchronized lazy init: concurrent first renders wait for each other, so
	 * RuleUtil.getJsonRuleXml runs once per Form.
	 */
	private synchronized String getJsonRuleXml() {
		if (jsonRuleXml == null) {
			jsonRuleXml = RuleUtil.getJsonRuleXml(this);
		}

		return jsonRuleXml;
	}

	/**
	 * Mirrors getComponentHtml with three differences: non-accurate children use
	 * printComponentHtml, the rule JSON is rebuilt through RuleUtil on every call instead of read
	 * from the cache, and no pattern scripts are appended.
	 */
	public StringBuffer printComponentHtml(BoData boData, int index, boolean table, int defId, EvalContext context,
			String contextPath) {
		BFMSLogger.info("ComponentType【" + this.getClass().getName() + "】,ComponentID【" + this.getId() + "】");
		StringBuffer sb = new StringBuffer();

		if (getHiddenAuthorization(defId, context)) {
			// 隐藏时不输出界面
		} else {
			if (isAccuratePrint()) {
				List list = boData.getAllValuesByFullElementGroupName(kpname);
				if ((list != null) && (list.size() > 0)) {
					ElementGroupData elementGroupData = (ElementGroupData) list.get(0);
					sb.append(tag1).append(getContainerAttribute(elementGroupData, defId, context))
							.append(getStatusNull(elementGroupData)).append(tag2);
					int size = IFormComponents.size();
					for (int i = 0; i < size; i++) {
						sb.append(((FormComponent) IFormComponents.get(i)).getAccurateComponentHtml(boData, 0, false,
								defId, context));
					}
					sb.append(tag3).append("<style>").append(this.getCssxml()).append("</style>");
				} else {
					sb.append(tag1).append(getContainerAttribute(null, defId, context)).append(tag2);
					int size = IFormComponents.size();
					for (int i = 0; i < size; i++) {
						sb.append(((FormComponent) IFormComponents.get(i)).getAccurateComponentHtml(boData, 0, false,
								defId, context));
					}
					sb.append(tag3).append("<style>").append(this.getCssxml()).append("</style>");
				}
			} else {
				sb.append(this.getCssLinkString(contextPath));
				sb.append(this.getDivStyleString());
				List list = boData.getAllValuesByFullElementGroupName(kpname);
				if ((list != null) && (list.size() > 0)) {
					ElementGroupData elementGroupData = (ElementGroupData) list.get(0);
					sb.append(tag1).append(getContainerAttribute(elementGroupData, defId, context))
							.append(getStatusNull(elementGroupData)).append(tag2);
					int size = IFormComponents.size();
					for (int i = 0; i < size; i++) {
						sb.append(((FormComponent) IFormComponents.get(i)).printComponentHtml(boData, 0, false, defId,
								context, contextPath));
					}
					sb.append(tag3).append("<style>").append(this.getCssxml()).append("</style>");
				} else {
					sb.append(tag1).append(getContainerAttribute(null, defId, context)).append(tag2);
					int size = IFormComponents.size();
					for (int i = 0; i < size; i++) {
						sb.append(((FormComponent) IFormComponents.get(i)).printComponentHtml(boData, 0, false, defId,
								context, contextPath));
					}
					sb.append(tag3).append("<style>").append(this.getCssxml()).append("</style>");
				}
			}
		}

		sb.append("<input type=\"hidden\" id=\"jsonRules\" name=\"jsonRules\" value='" + RuleUtil.getJsonRuleXml(this)
				+ "' > ");

		// 返回规则所使用的JavaScript函数，不包括在CSSLINK中的JS
		getAllEventScripts();

		sb.append(getJsScripts());

		return sb;
	}

	/**
	 * Each link's URI is treated as a script expression, wrapped as " return <uri>" and evaluated
	 * through Rhino with tranlistForJavaCommon. The result is then joined to contextPath. Example:
	 * contextPath "/app" and an evaluated path "css/a.css" give href "/app/css/a.css". The rule id
	 * is "css" followed by the current time in milliseconds.
	 */
	private String getCssLinkString(String contextPath) {
		String result = "";

		for (int i = 0; i < cssLinklist.size(); i++) {
			CssLink link = (CssLink) cssLinklist.get(i);
			String uri = link.getUri();
			uri = " return " + uri + "";

			String ruleId = "css" + new Date().getTime();
			String csslink = RunObjectManager.executeRhino(this, tranlistForJavaCommon, ruleId, uri, null);
			csslink = "\t<link rel=\"stylesheet\" href=\"" + contextPath + "/" + csslink
					+ "\" type=\"text/css\" >\n";
			result += csslink;
		}

		return result;
	}

	/**
	 * Fixed stylesheet for the bfs* ids: bfsmiddle sits at top 50% and bfsinner moves back by
	 * -50%, while bfstop and bfsbottom pin zero-height markers to the edges.
	 */
	private String getDivStyleString() {
		String result = "";
		result += "<style type=\"text/css\">  \n ";
		result += "\t#bfscontent{position: relative;display:inline;overflow:hidden;text-align:left} \n";
		result += "\t#bfsmiddle{\tposition: absolute; top: 50%; } \n";
		result += "\t#bfsinner{ position: relative; top: -50%; border:none; height:0;} \n";
		result += "\t#bfsbottom{\tposition: absolute;\tbottom: 0; border:none; height:0;} \n";
		result += "\t#bfstop{\tposition: absolute;\ttop: 0; border:none;height:0;} \n";
		result += "</style>\n";

		return result;
	}

	/**
	 * One script element: jsFunsList in list order, then jsFunsMap values in HashMap order, each
	 * appended as its toString with no separator added.
	 */
	private StringBuffer getJsScripts() {
		StringBuffer sb = new StringBuffer();
		sb.append("\n <script languange=\"javascript\"> \n");

		for (int i = 0; i < jsFunsList.size(); i++) {
			sb.append(jsFunsList.get(i));
		}

		Iterator it = jsFunsMap.values().iterator();

		while (it.hasNext()) {
			sb.append(it.next());
		}

		sb.append("</script>\n");

		return sb;
	}

	/**
	 * Each map value is cast to FormPattern, so any other type throws ClassCastException; each
	 * pattern's JS is followed by a newline.
	 */
	private StringBuffer getPatternScripts() {
		StringBuffer sb = new StringBuffer();
		sb.append("\n <script languange=\"javascript\"> \n");

		Iterator it = jsPatternMap.values().iterator();

		while (it.hasNext()) {
			FormPattern pattern = (FormPattern) it.next();
			sb.append(pattern.getPatternJsImpl()).append("\n");
		}

		sb.append("</script>\n");

		return sb;
	}

	/**
	 * @return the context
	 */
	public EvalContext getContext() {
		return context;
	}

	/**
	 * @param context
	 *            the context to set
	 */
	public void setContext(EvalContext context) {
		this.context = context;
	}

	public int getBoDefId() {
		return boDefId;
	}

	public String getBoDefName() {
		return boDefName;
	}

	public String getBoChName() {
		return boChName;
	}

	public void setBoDefId(int boDefId) {
		this.boDefId = boDefId;
	}

	public void setBoDefName(String boDefName) {
		this.boDefName = boDefName;
	}

	public void setBoChName(String boChName) {
		this.boChName = boChName;
	}

	/**
	 * True only when formType equals "0"; null or any other value gives false.
	 */
	public boolean getIsframe() {
		if (null != formType && "0".equals(formType)) {
			return true;
		}

		return false;
	}

	public void addSubForm(SubForm subForm) {
		this.subForms.add(subForm);
	}

	/**
	 * Accepts the rule and stores nothing.
	 */
	public void addMergeRule(MergeRule rule) {
	}

	public DynamicArea getDynamicArea() {
		return this.dynamicArea;
	}

	/**
	 * Adds the area to IFormComponents on every call, so calling it twice leaves both areas among
	 * the rendered children, and a null argument is added as a null child.
	 */
	public void setDynamicArea(DynamicArea dynamicArea) {
		this.dynamicArea = dynamicArea;
		this.IFormComponents.add(this.dynamicArea);
	}

	public List getParams() {
		return params;
	}

	public void setParams(List params) {
		this.params = params;
	}

	/**
	 * Appends to whichever list params currently refers to, including one supplied through
	 * setParams.
	 */
	public void addParam(FormVariable var) {
		this.params.add(var);
	}

	public ArrayList getCssLinklist() {
		return cssLinklist;
	}

	/**
	 * @return the jsFunsMap
	 */
	public HashMap getJsFunsMap() {
		return jsFunsMap;
	}

	/**
	 * @param jsFunsMap
	 *            the jsFunsMap to set
	 */
	public void setJsFunsMap(HashMap jsFunsMap) {
		this.jsFunsMap = jsFunsMap;
	}

	/**
	 * Returns nothing; it fills elemTypeMap and allElements from every non-null top-level child.
	 * The guard checks only whether allElements is non-empty, so a form that yields no elements
	 * walks its children again on each call.
	 */
	public void getAllElements() {
		if (this.allElements.size() > 0) {
			// 已经初始化过了
			return;
		}

		for (int i = 0; i < IFormComponents.size(); i++) {
			FormComponent fc = (FormComponent) IFormComponents.get(i);

			if (fc != null) {
				fc.getElementByType(elemTypeMap, allElements);
			}
		}
	}

	/**
	 * @return the elemTypeMap
	 */
	public HashMap getElemTypeMap() {
		return elemTypeMap;
	}

	/**
	 * @param elemTypeMap
	 *            the elemTypeMap to set
	 */
	public void setElemTypeMap(HashMap elemTypeMap) {
		this.elemTypeMap = elemTypeMap;
	}

	/**
	 * acMap maps a component name to a String[] of {readonly, hidden}. Each flattened element is
	 * first restored from its backup, then set readonly or hidden only where the matching entry is
	 * exactly "true". Example: {"amount": ["true", "false"]} makes amount readonly and leaves its
	 * hidden flag at the restored value. Because flags are restored before each map is applied, a
	 * later call with no entry for amount returns it to its original readonly state.
	 */
	public void setFormComponentACInfo(HashMap acMap) {
		// 只对Form对象内设计的对象进行控制
		if (acMap == null) {
			return;
		}

		// Uses the inherited getElementByType on this Form to flatten when the list is still
		// empty.
		if (allElements.size() <= 0) {
			// 需初始化
			getElementByType(elemTypeMap, allElements);
		}

		acMap.keySet().iterator();

		for (int i = 0; i < allElements.size(); i++) {
			FormComponent fc = (FormComponent) allElements.get(i);

			backupReadonlyAttrAndHiddenAttr(fc);

			// 按控件name匹配权限信息
			if ((fc.name != null) && acMap.containsKey(fc.name)) {
				// A null entry or an array shorter than two is skipped, but the element has
				// already been restored from its backup at this point.
				String[] acInfos = (String[]) acMap.get(fc.name);
				if ((acInfos == null) || (acInfos.length < 2)) {
					continue;
				}

				String acReadOnly = acInfos[0];
				String acHidden = acInfos[1];
				if ((acReadOnly != null) && acReadOnly.equals("true")) {
					fc.readonly = true;
				}

				if ((acHidden != null) && acHidden.equals("true")) {
					fc.hidden = true;
				}
			}
		}
	}

	/**
	 * Same restore-then-apply steps as setFormComponentACInfo, but the map is keyed by each
	 * element's kpname instead of its name.
	 */
	public void setFormComponentACInfoByBoXPathACInfo(HashMap elemXpathACMap) {
		// 只对Form对象内设计的对象进行控制
		if (elemXpathACMap == null) {
			return;
		}

		if (allElements.size() <= 0) {
			// 需初始化
			getElementByType(elemTypeMap, allElements);
		}

		elemXpathACMap.keySet().iterator();

		for (int i = 0; i < allElements.size(); i++) {
			FormComponent fc = (FormComponent) allElements.get(i);
			backupReadonlyAttrAndHiddenAttr(fc);

			if ((fc.kpname != null) && elemXpathACMap.containsKey(fc.kpname)) {
				String[] acInfos = (String[]) elemXpathACMap.get(fc.kpname);
				if ((acInfos == null) || (acInfos.length < 2)) {
					continue;
				}

				String acReadOnly = acInfos[0];
				String acHidden = acInfos[1];
				if ((acReadOnly != null) && acReadOnly.equals("true")) {
					fc.readonly = true;
				}

				if ((acHidden != null) && acHidden.equals("true")) {
					fc.hidden = true;
				}
			}
		}
	}

	/**
	 * On the first call the current flags are saved as strings; on later calls the flags are reset
	 * from those saved strings. A null backup therefore means "not yet saved", which lets each
	 * access-control pass start from the original readonly and hidden values.
	 */
	private void backupReadonlyAttrAndHiddenAttr(FormComponent fc) {
		// 之前已对Readonly和Hidden属性进行过修改,需还原
		if (fc.readonlyForACBackup == null) {
			fc.readonlyForACBackup = String.valueOf(fc.readonly);
		} else {
			fc.readonly = Boolean.parseBoolean(fc.readonlyForACBackup);
		}

		if (fc.hiddenForACBackup == null) {
			fc.hiddenForACBackup = String.valueOf(fc.hidden);
		} else {
			fc.hidden = Boolean.parseBoolean(fc.hiddenForACBackup);
		}
	}

	/**
	 * Stores the collection as given; getControlRules returns the same object, or null if this was
	 * never called.
	 */
	public void setControlRules(ControlRuleCollection controlRules) {
		this.controlRuleCollection = controlRules;
	}

	public ControlRuleCollection getControlRules() {
		return this.controlRuleCollection;
	}
}
