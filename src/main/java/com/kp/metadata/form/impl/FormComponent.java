package com.kp.metadata.form.impl;

import com.kp.formdata.bo.IBoData;
import com.kp.formdata.bo.impl.BoData;
import com.kp.formdata.bo.impl.ElementGroupData;
import com.kp.formdata.bo.impl.PropertyData;
import com.kp.metadata.event.EventFunction;
import com.kp.metadata.event.EventTarget;
import com.kp.metadata.form.IContainer;
import com.kp.metadata.form.IFormComponent;
import com.kp.metadata.validation.AjaxCal;
import com.kp.metadata.validation.ConditionFormat;
import com.kp.metadata.validation.JsCalValidation;
import com.kp.metadata.validation.OpenDialog;
import com.kp.metadata.validation.Validation;
import com.peldelia.fc.bfms.logger.BFMSLogger;
import com.peldelia.fc.bfms.logger.LoggerUtil;
import com.peldelia.fc.bfms.rule.RuleGetAllRulesFromForm;
import com.peldelia.fc.bfms.rule.xrule.EvalContext;
import com.peldelia.fc.bfms.run.RunObjectManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Base of every form widget. The designer attributes come from the form template through the
 * digester rules (formrules.xml), which call the setters below and set parentComponent, so a
 * component can reach its Form with getTopParent. The widgets render themselves; this class gives
 * them the shared attribute builders and authorization checks, and defaults for what a widget
 * does not render.
 */
public abstract class FormComponent implements IFormComponent {

	// ---- identity and layout ----

	protected String id;

	public String kpid;

	/** Full path of the bound data, e.g. order/customer. */
	public String kpname;

	public String name;

	public String label;

	public String text;

	/** Extra CSS declarations of the designer. */
	public String style;

	public String width;

	public String height;

	public String x;

	public String y;

	protected String font;

	protected String fontsize;

	protected String fontWeight;

	protected String color;

	protected String backgroundColor;

	protected String textAlign;

	/** A complete CSS declaration, e.g. border:1px solid #000. */
	protected String borderStyle;

	protected String marginTop;

	protected String marginBottom;

	protected String marginLeft;

	protected String marginRight;

	protected String paddingTop;

	protected String paddingBottom;

	protected String paddingLeft;

	protected String paddingRight;

	/** CSS class (skin) of the component. */
	protected String cssStr;

	/** Display format; for a date field the date pattern. */
	protected String format;

	/** before or after: where a container puts containerExtend. */
	protected String containerExtendPosition;

	/** Extra HTML the designer puts inside a container. */
	protected String containerExtend;

	protected String boname;

	protected String fieldname;

	protected String editablelogic;

	protected String readonlylogic;

	protected String editableclass;

	protected String readonlyclass;

	/** Type code, set by each widget's constructor; the key of Form's element map. */
	public int elemType = -1;

	public String property;

	public boolean readonly;

	public boolean hidden;

	public boolean password;

	/** Designed readonly/hidden values, kept by Form while it applies access rights. */
	public String readonlyForACBackup;

	public String hiddenForACBackup;

	public IFormComponent parentComponent;

	// ---- default value and dictionary ----

	public String defaultvalue;

	public String defaultvalueid;

	/** Manual items: value,label,flag entries separated by ';' (flag 1 = default). */
	public String dicItems;

	public String kpdbtype;

	public String kpdbtypeID;

	public String kpdbname;

	public String kpdbvalue;

	protected boolean hasDefaultNullValueForDict;

	protected String defaultNullValueForDict;

	protected String defaultNullNameForDict;

	// ---- rules ----

	public List validations = new ArrayList();

	public List jscalValidations = new ArrayList();

	public List conditionFormat = new ArrayList();

	public List openDialogs = new ArrayList();

	public List ajaxCals = new ArrayList();

	public boolean hasreadonlyrule;

	public String readonlyrule;

	public String readonlyruleid;

	public boolean hashiddenrule;

	public String hiddenrule;

	public String hiddenruleid;

	public boolean hascollapse;

	/** Targets (EventTarget) folded by the collapse rule. */
	protected List hiddenevent = new ArrayList();

	public boolean haslinkage;

	public EventTarget linkEventTarget;

	public EventFunction linkEventFunction;

	public FormComponent() {
	}

	// ---- IFormComponent ----

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getText() {
		return text;
	}

	public String getWidth() {
		return width;
	}

	public String getHeight() {
		return height;
	}

	public String getX() {
		return x;
	}

	public String getY() {
		return y;
	}

	public void setX(String x) {
		this.x = x;
	}

	public void setY(String y) {
		this.y = y;
	}

	public String getFont() {
		return font;
	}

	public String getFontSize() {
		return fontsize;
	}

	public String getBoname() {
		return boname;
	}

	public String getFieldname() {
		return fieldname;
	}

	public String getStyle() {
		return style;
	}

	public String getEditablelogic() {
		return editablelogic;
	}

	public String getReadonlylogic() {
		return readonlylogic;
	}

	public String getEditableclass() {
		return editableclass;
	}

	public String getReadonlyclass() {
		return readonlyclass;
	}

	public IFormComponent getParentComponent() {
		return parentComponent;
	}

	/**
	 * Follows parentComponent up to the component that has none: the Form for every component of
	 * a parsed template, the component itself when it has no parent.
	 */
	public IFormComponent getTopParent() {
		IFormComponent top = this;
		while (top.getParentComponent() != null) {
			top = top.getParentComponent();
		}
		return top;
	}

	/**
	 * Designer preview HTML; widgets without a preview give "".
	 */
	public String printHtml() {
		return "";
	}

	public String printerHtml(IBoData boData, int index) {
		return "";
	}

	// ---- setters (digester) and plain accessors ----

	public void setId(String id) {
		this.id = id;
	}

	public String getKpid() {
		return kpid;
	}

	public void setKpid(String kpid) {
		this.kpid = kpid;
	}

	public String getKpname() {
		return kpname;
	}

	public void setKpname(String kpname) {
		this.kpname = kpname;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public void setFont(String font) {
		this.font = font;
	}

	public void setFontSize(String fontsize) {
		this.fontsize = fontsize;
	}

	public void setFontWeight(String fontWeight) {
		this.fontWeight = fontWeight;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public void setBackgroundColor(String backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public void setTextAlign(String textAlign) {
		this.textAlign = textAlign;
	}

	public void setBorderStyle(String borderStyle) {
		this.borderStyle = borderStyle;
	}

	public void setMarginTop(String marginTop) {
		this.marginTop = marginTop;
	}

	public void setMarginBottom(String marginBottom) {
		this.marginBottom = marginBottom;
	}

	public void setMarginLeft(String marginLeft) {
		this.marginLeft = marginLeft;
	}

	public void setMarginRight(String marginRight) {
		this.marginRight = marginRight;
	}

	public void setPaddingTop(String paddingTop) {
		this.paddingTop = paddingTop;
	}

	public void setPaddingBottom(String paddingBottom) {
		this.paddingBottom = paddingBottom;
	}

	public void setPaddingLeft(String paddingLeft) {
		this.paddingLeft = paddingLeft;
	}

	public void setPaddingRight(String paddingRight) {
		this.paddingRight = paddingRight;
	}

	public void setCssStr(String cssStr) {
		this.cssStr = cssStr;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public void setContainerExtendPosition(String containerExtendPosition) {
		this.containerExtendPosition = containerExtendPosition;
	}

	public void setContainerExtend(String containerExtend) {
		this.containerExtend = containerExtend;
	}

	public void setBoname(String boname) {
		this.boname = boname;
	}

	public void setFieldname(String fieldname) {
		this.fieldname = fieldname;
	}

	public void setEditablelogic(String editablelogic) {
		this.editablelogic = editablelogic;
	}

	public void setReadonlylogic(String readonlylogic) {
		this.readonlylogic = readonlylogic;
	}

	public void setEditableclass(String editableclass) {
		this.editableclass = editableclass;
	}

	public void setReadonlyclass(String readonlyclass) {
		this.readonlyclass = readonlyclass;
	}

	public void setProperty(String property) {
		this.property = property;
	}

	public void setReadonly(boolean readonly) {
		this.readonly = readonly;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	public void setPassword(boolean password) {
		this.password = password;
	}

	public void setParentComponent(IFormComponent parent) {
		this.parentComponent = parent;
	}

	public void setDefaultvalue(String defaultvalue) {
		this.defaultvalue = defaultvalue;
	}

	public void setDefaultvalueid(String defaultvalueid) {
		this.defaultvalueid = defaultvalueid;
	}

	public String getDicItems() {
		return dicItems;
	}

	public void setDicItems(String dicItems) {
		this.dicItems = dicItems;
	}

	public void setKpdbtype(String kpdbtype) {
		this.kpdbtype = kpdbtype;
	}

	public void setKpdbtypeID(String kpdbtypeID) {
		this.kpdbtypeID = kpdbtypeID;
	}

	public void setKpdbname(String kpdbname) {
		this.kpdbname = kpdbname;
	}

	public void setKpdbvalue(String kpdbvalue) {
		this.kpdbvalue = kpdbvalue;
	}

	public void setHasDefaultNullValueForDict(boolean hasDefaultNullValueForDict) {
		this.hasDefaultNullValueForDict = hasDefaultNullValueForDict;
	}

	public void setDefaultNullValueForDict(String defaultNullValueForDict) {
		this.defaultNullValueForDict = defaultNullValueForDict;
	}

	public void setDefaultNullNameForDict(String defaultNullNameForDict) {
		this.defaultNullNameForDict = defaultNullNameForDict;
	}

	public void setHasreadonlyrule(boolean hasreadonlyrule) {
		this.hasreadonlyrule = hasreadonlyrule;
	}

	public void setReadonlyrule(String readonlyrule) {
		this.readonlyrule = readonlyrule;
	}

	public void setReadonlyruleid(String readonlyruleid) {
		this.readonlyruleid = readonlyruleid;
	}

	public void setHashiddenrule(boolean hashiddenrule) {
		this.hashiddenrule = hashiddenrule;
	}

	public void setHiddenrule(String hiddenrule) {
		this.hiddenrule = hiddenrule;
	}

	public String getHiddenruleid() {
		return hiddenruleid;
	}

	public void setHiddenruleid(String hiddenruleid) {
		this.hiddenruleid = hiddenruleid;
	}

	public void setHascollapse(boolean hascollapse) {
		this.hascollapse = hascollapse;
	}

	public void setHaslinkage(boolean haslinkage) {
		this.haslinkage = haslinkage;
	}

	public void addValidation(Validation validation) {
		validations.add(validation);
	}

	public void addJsCalValidation(JsCalValidation validation) {
		jscalValidations.add(validation);
	}

	public void addConditionFormat(ConditionFormat format) {
		conditionFormat.add(format);
	}

	public void addOpenDialog(OpenDialog openDialog) {
		openDialogs.add(openDialog);
	}

	public void addAjaxCal(AjaxCal ajaxCal) {
		ajaxCals.add(ajaxCal);
	}

	public List getHiddenevent() {
		return hiddenevent;
	}

	public void addHiddenevent(EventTarget target) {
		hiddenevent.add(target);
	}

	public void setLinkEventTarget(EventTarget linkEventTarget) {
		this.linkEventTarget = linkEventTarget;
	}

	public void setLinkEventFunction(EventFunction linkEventFunction) {
		this.linkEventFunction = linkEventFunction;
	}

	// ---- rendering defaults (widgets override) ----

	/**
	 * Entry HTML of the component for the data row index. Nothing by default.
	 */
	public StringBuffer getComponentHtml(BoData boData, int index, boolean table, int defId,
			EvalContext context, String contextPath) {
		return new StringBuffer();
	}

	/**
	 * Print HTML; the entry HTML unless the widget prints differently.
	 */
	public StringBuffer printComponentHtml(BoData boData, int index, boolean table, int defId,
			EvalContext context, String contextPath) {
		return getComponentHtml(boData, index, table, defId, context, contextPath);
	}

	/**
	 * HTML of the accurate-print mode; the entry HTML unless the widget lays it out differently.
	 */
	public StringBuffer getAccurateComponentHtml(BoData boData, int index, boolean table,
			int defId, EvalContext context) {
		return getComponentHtml(boData, index, table, defId, context, null);
	}

	/**
	 * Renders the component (usually a whole Form) with its hidden/readonly rules applied.
	 */
	public StringBuffer getComponentHtmlWithAuthorization(BoData boData, int defId,
			EvalContext context, String contextPath) {
		return getComponentHtml(boData, 0, false, defId, context, contextPath);
	}

	public StringBuffer printComponentHtmlWithAuthorization(BoData boData, int defId,
			EvalContext context, String contextPath) {
		return printComponentHtml(boData, 0, false, defId, context, contextPath);
	}

	/**
	 * Adds this component's rules to the twelve lists. Containers override it to add their
	 * children's rules too.
	 */
	public void getAllValidations(List ruleDefaultValueList, List ruleJsValidateList,
			List ruleJsCalList, List ruleFaceChangeList, List ruleOpenDialogList,
			List ruleAjaxCalList, List ruleAjaxValidateList, List ruleReadonlyValidateList,
			List ruleHiddenValidateList, List ruleCollapseList, List ruleLinkList,
			List ruleFormulaList) {
		RuleGetAllRulesFromForm.getAllValidationsCore(this, ruleDefaultValueList,
				ruleJsValidateList, ruleJsCalList, ruleFaceChangeList, ruleOpenDialogList,
				ruleAjaxCalList, ruleAjaxValidateList, ruleReadonlyValidateList,
				ruleHiddenValidateList, ruleCollapseList, ruleLinkList, ruleFormulaList);
	}

	/**
	 * Widgets carry no event script of their own (the rule scripts come from RuleUtil); a
	 * container passes the call on to its children.
	 */
	public void getAllEventScripts() {
		List children = getChildComponents();
		for (int i = 0; i < children.size(); i++) {
			FormComponent fc = (FormComponent) children.get(i);
			if (fc != null) {
				fc.getAllEventScripts();
			}
		}
	}

	/**
	 * Adds this component to allElements and its name to elemMap under its type code, then does
	 * the same for the children of a container (depth first).
	 */
	public void getElementByType(HashMap elemMap, List allElements) {
		allElements.add(this);
		String elemKey = "" + this.elemType;
		List elemList = (List) elemMap.get(elemKey);
		if (elemList == null) {
			elemList = new ArrayList();
			elemMap.put(elemKey, elemList);
		}
		elemList.add(this.name);
		List children = getChildComponents();
		for (int i = 0; i < children.size(); i++) {
			FormComponent fc = (FormComponent) children.get(i);
			if (fc != null) {
				fc.getElementByType(elemMap, allElements);
			}
		}
	}

	/**
	 * Validation script of the component; none by default (validations go to the rule JSON).
	 */
	public String generateJs() {
		return "";
	}

	/**
	 * Children of a container: a Section's list (TableCell hides it behind getChildCount 0), else
	 * what IContainer gives. Empty for a widget.
	 */
	private List getChildComponents() {
		List children = new ArrayList();
		if (this instanceof Section) {
			children.addAll(((Section) this).IFormComponents);
		} else if (this instanceof IContainer) {
			IContainer container = (IContainer) this;
			for (int i = 0; i < container.getChildCount(); i++) {
				children.add(container.getChildAt(i));
			}
		}
		return children;
	}

	// ---- helpers for the widgets ----

	/**
	 * Put before each element so the generated HTML has one element a line.
	 */
	protected String getBlank() {
		return "\n";
	}

	/**
	 * True when the component is hidden or its hidden rule, run on the Form, answers "true".
	 */
	protected boolean getHiddenAuthorization(int defId, EvalContext context) {
		boolean flag = false;
		BFMSLogger.info("Determine whether 【" + this.getClass().getName() + "】has hidden rule");
		try {
			if (this.hidden) {
				flag = true;
			} else if (this.hashiddenrule) {
				Form form = (Form) getTopParent();
				String result = RunObjectManager.executeRhino(form, form.getTranlistForJavaCommon(),
						hiddenruleid, hiddenrule, kpname);
				if ("true".equals(result)) {
					flag = true;
				}
			}
		} catch (Exception e) {
			LoggerUtil.printException(e, null);
			e.printStackTrace();
		}
		return flag;
	}

	/**
	 * " permission='read'  readonly " when the component is readonly or its readonly rule answers
	 * "true", else " permission='edit' "; empty when the rule fails.
	 */
	protected StringBuffer getReadonlyAuthorization(int defId, EvalContext context) {
		BFMSLogger.info("Determine whether 【" + this.getClass().getName() + "】has readonly rule");
		StringBuffer sb = new StringBuffer();
		try {
			boolean flag = this.readonly;
			if (!flag && this.hasreadonlyrule) {
				Form form = (Form) getTopParent();
				String result = RunObjectManager.executeRhino(form, form.getTranlistForJavaCommon(),
						readonlyruleid, readonlyrule, kpname);
				if ("true".equals(result)) {
					flag = true;
				}
			}
			if (flag) {
				sb.append(" permission='read' " + " readonly ");
			} else {
				sb.append(" permission='edit' ");
			}
		} catch (Exception e) {
			LoggerUtil.printException(e, null);
			e.printStackTrace();
		}
		return sb;
	}

	/**
	 * Attributes of a bound control: the data name, type and key flag of propertyData (when
	 * given), then kpName, kpid, id, style, format, class and the permission.
	 */
	protected StringBuffer getPropertyAttribute(PropertyData propertyData, int defId,
			EvalContext context) {
		StringBuffer sb = new StringBuffer();
		if (propertyData != null) {
			sb.append(" name='").append(propertyData.name).append("' ");
			sb.append("kptype='" + propertyData.getDataType()).append("'");
			sb.append(" iskey='").append(propertyData.isIstabkey()).append("'");
		}
		sb.append(getKpNameNull()).append(getKpIdNull()).append(getIdNull()).append(getStyleNull())
				.append(getFormatNull()).append(getCssStrNull())
				.append(getReadonlyAuthorization(defId, context));
		return sb;
	}

	/**
	 * Attributes of a container: kpName, kpid, id, the name of its data group (the component's
	 * name without one), style, class and the permission.
	 */
	protected StringBuffer getContainerAttribute(ElementGroupData groupData, int defId,
			EvalContext context) {
		StringBuffer sb = new StringBuffer();
		sb.append(getKpNameNull()).append(getKpIdNull()).append(getIdNull());
		String groupName = groupData != null ? groupData.getName() : this.name;
		if (!isNull(groupName)) {
			sb.append(" name='").append(escape(groupName)).append("'");
		}
		sb.append(getStyleNull()).append(getCssStrNull())
				.append(getReadonlyAuthorization(defId, context));
		return sb;
	}

	/**
	 * " status='1'" for a group that has no stored rows yet (as in the data XML), else "".
	 */
	protected String getStatusNull(ElementGroupData groupData) {
		if (groupData != null && groupData.isNewElementGroup()) {
			return " status='1'";
		}
		return "";
	}

	protected String getContainerExtendPosition() {
		return containerExtendPosition;
	}

	protected String getContainerExtend() {
		return isNull(containerExtend) ? "" : containerExtend;
	}

	protected StringBuffer getStyleNull() {
		StringBuffer sb = new StringBuffer();
		sb.append(" style='").append(escape(getHtmlStyle())).append("'");
		return sb;
	}

	protected String getKpLabelNull() {
		return isNull(label) ? "" : " kpLabel='" + escape(label) + "'";
	}

	protected String getKpNameNull() {
		return isNull(kpname) ? "" : " kpName='" + escape(kpname) + "'";
	}

	protected String getKpIdNull() {
		return isNull(kpid) ? "" : " kpid='" + escape(kpid) + "'";
	}

	protected String getIdNull() {
		return isNull(id) ? "" : " id='" + escape(id) + "'";
	}

	protected String getFormatNull() {
		return isNull(format) ? "" : " format='" + escape(format) + "'";
	}

	/**
	 * Date pattern of the component; yyyy-MM-dd when no format is set.
	 */
	protected String getFormatName() {
		return isNull(format) ? "yyyy-MM-dd" : format;
	}

	protected String getCssStrNull() {
		return isNull(cssStr) ? "" : " class='" + escape(cssStr) + "'";
	}

	protected String getCssStr() {
		return cssStr;
	}

	/**
	 * Inline CSS without "style=": the position (absolute at x/y when given, else relative),
	 * width, height and the designer's style.
	 */
	protected String getHtmlStyle() {
		StringBuffer sb = new StringBuffer();
		if (!isNull(x) || !isNull(y)) {
			sb.append("position:absolute; left:").append(isNull(x) ? "0" : x).append("px; top:")
					.append(isNull(y) ? "0" : y).append("px; ");
		} else {
			sb.append("position:relative; ");
		}
		if (!isNull(width)) {
			sb.append("width:").append(width).append("px; ");
		}
		sb.append(getHeightForPosStyle());
		if (!isNull(getStyle())) {
			sb.append(getStyle());
		}
		return sb.toString();
	}

	/**
	 * Height part of the style (Form uses the full height).
	 */
	protected StringBuffer getHeightForPosStyle() {
		StringBuffer sb = new StringBuffer();
		if (!isNull(height)) {
			sb.append("height:").append(height).append("px; ");
		}
		return sb;
	}

	/**
	 * Client event attributes of the element; the rules are bound by the client from the rule
	 * JSON, so none here.
	 */
	protected StringBuffer getEventJsHtml() {
		return new StringBuffer();
	}

	protected boolean isCssSet() {
		return !isNull(cssStr);
	}

	/**
	 * Font declarations (family, size in px, weight, colours), each ending with ';'.
	 */
	protected String getFontStyle() {
		StringBuffer sb = new StringBuffer();
		if (!isNull(font)) {
			sb.append(" font-family:").append(font).append(";");
		}
		if (!isNull(fontsize)) {
			sb.append(" font-size:").append(fontsize).append("px;");
		}
		if (!isNull(fontWeight)) {
			sb.append(" font-weight:").append(fontWeight).append(";");
		}
		if (!isNull(color)) {
			sb.append(" color:").append(color).append(";");
		}
		if (!isNull(backgroundColor)) {
			sb.append(" background-color:").append(backgroundColor).append(";");
		}
		return sb.toString();
	}

	/**
	 * CSS text-align value, left when not set.
	 */
	protected String getTextAlign() {
		return isNull(textAlign) ? "left" : textAlign;
	}

	protected String getBorderStyle() {
		return borderStyle;
	}

	public String getMarginTop() {
		return marginTop;
	}

	public String getMarginBottom() {
		return marginBottom;
	}

	public String getMarginLeft() {
		return marginLeft;
	}

	public String getMarginRight() {
		return marginRight;
	}

	protected String getPaddingTop() {
		return paddingTop;
	}

	protected String getPaddingBottom() {
		return paddingBottom;
	}

	protected String getPaddingLeft() {
		return paddingLeft;
	}

	protected String getPaddingRight() {
		return paddingRight;
	}

	/**
	 * null, "" and the text "null" all count as not set, as everywhere in the widgets.
	 */
	private static boolean isNull(String value) {
		return value == null || value.equals("") || value.equals("null");
	}

	/**
	 * Escapes a value for a single-quoted attribute, e.g. a'b<c gives a&#39;b&lt;c.
	 */
	private static String escape(String value) {
		StringBuffer out = new StringBuffer(value.length());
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
