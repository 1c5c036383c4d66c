package com.kp.formengine;

import com.kp.bean.FormInstBean;
import com.kp.formdata.bo.IBoData;
import com.kp.formdata.bo.impl.BoData;
import com.kp.formdata.bo.impl.ElementGroupData;
import com.kp.formdata.bo.impl.ModifyState;
import com.kp.formdata.bo.impl.PropertyData;
import com.kp.metadata.bo.impl.BoElement;
import com.kp.metadata.bo.impl.ElementGroup;
import com.kp.metadata.bo.impl.Property;
import com.kp.metadata.dbbo.DbBo;
import com.kp.metadata.er.impl.ERModel;
import com.kp.metadata.er.impl.Entity;
import com.kp.metadata.er.impl.Field;
import com.kp.metadata.er.impl.Reference;
import com.kp.metadata.form.impl.Form;
import com.kp.persistance.PersistenceException;
import com.peldelia.fc.bfms.cache.PageHtmlCacheClass;
import com.peldelia.fc.bfms.jdbc.MetaDataEngine;
import com.peldelia.fc.bfms.log.sys.CreateFormHTMLsLogManager;
import com.peldelia.fc.bfms.log.sys.SaveFormInstLogManager;
import com.peldelia.fc.bfms.logger.BFMSLogger;
import com.peldelia.fc.bfms.logger.LoggerUtil;
import com.peldelia.fc.bfms.run.RunObjectManager;
import com.peldelia.fc.bfms.yaxin.GenerateYaxinManager;
import com.peldelia.fc.forminst.entity.FormInst;
import com.peldelia.fc.forminst.manager.FormInstFactory;
import com.peldelia.fc.forminst.run.RunFormInst;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * Runtime orchestrator: finds or creates the form instance, renders the form through RunFormInst,
 * saves posted data, wraps HTML in the page template and builds DbBo/BoData trees from XML.
 * Stateless; the render methods log a failure and return null.
 */
public class FormInstanceManager {

	public static FormInstanceManager newInstance() {
		return new FormInstanceManager();
	}

	/**
	 * Instance stored for the business key in keyMap, or a new one of the published version.
	 */
	private static FormInst getFormInst(String formDefName, HashMap keyMap) {
		FormInst inst = FormInstFactory.expandFormInst(formDefName, keyMap);
		if (inst == null)
			inst = FormInstFactory.createFormInst(RunObjectManager.getFormDefIDFromCache(formDefName), formDefName);
		return inst;
	}

	private static String logError(String formDefName, Exception e) {
		BFMSLogger.error("Error occurs while creating form【" + formDefName + "】's HTML:" + e.getMessage());
		LoggerUtil.printException(e, null);
		CreateFormHTMLsLogManager.get_Cur_Instance().log_FormInstanceManager_createFormHTMLs_Error(formDefName, e);
		return null;
	}

	/**
	 * 根据表单定义名称和业务主键生成表单HTML
	 */
	public String createFormHTMLs(String formDefName, HashMap keyMap, Map params, String contextPath) {
		try {
			FormInst inst = getFormInst(formDefName, keyMap);
			if (inst == null)
				return null;
			Form form = RunObjectManager.getFormFromCache(inst.getFormDefID());
			return RunFormInst.getFormCoreHTML(inst.getFormInstID(), form, keyMap, params, contextPath);
		} catch (Exception e) {
			return logError(formDefName, e);
		}
	}

	/**
	 * Same as createFormHTMLs, rendered for printing.
	 */
	public String printFormHTMLs(String formDefName, HashMap keyMap, Map params, String contextPath) {
		try {
			FormInst inst = getFormInst(formDefName, keyMap);
			if (inst == null)
				return null;
			Form form = RunObjectManager.getFormFromCache(inst.getFormDefID());
			return RunFormInst.getFormPrintHTML(inst.getFormInstID(), form, keyMap, params, contextPath);
		} catch (Exception e) {
			return logError(formDefName, e);
		}
	}

	/**
	 * Same as createFormHTMLs with access control per element (elemACMap).
	 */
	public String createFormHTMLsAC(String formDefName, HashMap keyMap, Map params, String contextPath,
			HashMap elemACMap) {
		try {
			FormInst inst = getFormInst(formDefName, keyMap);
			if (inst == null)
				return null;
			Form form = RunObjectManager.getFormFromCache(inst.getFormDefID());
			return RunFormInst.getFormCoreHTMLAC(inst.getFormInstID(), form, keyMap, params, contextPath, elemACMap);
		} catch (Exception e) {
			return logError(formDefName, e);
		}
	}

	/**
	 * Renders the caller's BoData in a new instance of the published form, with component and
	 * xpath access control.
	 */
	public String createFormHTMLsByComponentACAndXpathAC(String formDefName, BoData boData, HashMap params,
			HashMap elemComponentACMap, HashMap elemXpathACMap, String contextPath) {
		try {
			String formDefID = RunObjectManager.getFormDefIDFromCache(formDefName);
			FormInst inst = FormInstFactory.createFormInst(formDefID, formDefName);
			if (inst == null)
				return null;
			Form form = RunObjectManager.getFormFromCache(formDefID);
			return RunFormInst.getFormHTMLsByComponentACAndXpathAC(inst.getFormInstID(), form, boData,
					new HashMap(), params, contextPath, elemComponentACMap, elemXpathACMap);
		} catch (Exception e) {
			return logError(formDefName, e);
		}
	}

	/**
	 * 根据表单定义ID（测试库）生成表单HTML，实例ID取预览主键
	 */
	public String createFormHTMLsTest(String formDefID, HashMap keyMap, Map params, String contextPath) {
		try {
			FormInst inst = FormInstFactory.createFormInstTest(formDefID, true);
			if (inst == null)
				return null;
			Form form = RunObjectManager.getFormFromCacheTest(formDefID);
			return RunFormInst.getFormCoreHTMLTest(inst.getFormInstID(), form, keyMap, params, contextPath);
		} catch (Exception e) {
			return logError(formDefID, e);
		}
	}

	/**
	 * formInstID null creates a new instance of the published form; otherwise the stored instance
	 * is shown with the business key it was saved under.
	 */
	public String createOrShowFormInst(String formDefName, String formInstID, Map params, String contextPath) {
		try {
			String formDefID = RunObjectManager.getFormDefIDFromCache(formDefName);
			HashMap keyMap = new HashMap();
			if (formInstID == null) {
				FormInst inst = FormInstFactory.createFormInst(formDefID, formDefName);
				if (inst == null)
					return null;
				formInstID = inst.getFormInstID();
			} else {
				FormInstBean bean = new MetaDataEngine().queryFormInst(Integer.parseInt(formInstID));
				if (bean != null) {
					formDefID = String.valueOf(bean.getFormDefID());
					keyMap = getKeyMap(bean.getBusiKey());
				}
			}
			Form form = RunObjectManager.getFormFromCache(formDefID);
			return RunFormInst.getFormCoreHTML(formInstID, form, keyMap, params, contextPath);
		} catch (Exception e) {
			return logError(formDefName, e);
		}
	}

	/**
	 * Reverse of FormInstFactory.getBusiKeybyMap: "a:1,b:2" gives {a=1, b=2}.
	 */
	private static HashMap getKeyMap(String busiKey) {
		HashMap keyMap = new HashMap();
		String[] pairs = busiKey == null ? new String[0] : busiKey.split(",");
		for (int i = 0; i < pairs.length; i++) {
			int pos = pairs[i].indexOf(':');
			if (pos > 0)
				keyMap.put(pairs[i].substring(0, pos), pairs[i].substring(pos + 1));
		}
		return keyMap;
	}

	/**
	 * page.htm with its markers ${contextPath}, ${title}, ${head} and ${body} filled in, in that
	 * order (the body is not searched); a null value leaves the place empty.
	 */
	public String createPageHtml(String title, String head, String body, String contextPath) {
		String page = PageHtmlCacheClass.getInstance().getPageHtml();
		page = page.replace("${contextPath}", nvl(contextPath));
		page = page.replace("${title}", nvl(title));
		page = page.replace("${head}", nvl(head));
		return page.replace("${body}", nvl(body));
	}

	private static String nvl(String value) {
		return value == null ? "" : value;
	}

	/**
	 * 保存表单数据并记录表单实例
	 */
	public boolean saveFormInst(String formDefID, String formInstID, String formDefName, String dataXml, Map params)
			throws PersistenceException, DocumentException {
		SaveFormInstLogManager.get_Cur_Instance().log_FormInstanceManager_saveFormInst(formDefID, formInstID,
				formDefName, dataXml, params);
		SaveFormInstLogManager.get_Cur_Instance().log_RunFormInst_saveFormInst(formDefID, formDefName, false);
		return RunFormInst.saveFormInst(formDefID, formInstID, formDefName, dataXml, params);
	}

	/**
	 * 保存表单数据（测试库），不记录实例
	 */
	public boolean saveFormInstTest(String formDefID, String formInstID, String formDefName, String dataXml,
			Map params) throws PersistenceException, DocumentException {
		SaveFormInstLogManager.get_Cur_Instance().log_FormInstanceManager_saveFormInst(formDefID, formInstID,
				formDefName, dataXml, params);
		SaveFormInstLogManager.get_Cur_Instance().log_RunFormInst_saveFormInst(formDefID, formDefName, true);
		return RunFormInst.saveFormInstTest(formDefID, formInstID, formDefName, dataXml, params);
	}

	/**
	 * Parses the posted form data into a BoData matched against the published form's BO.
	 */
	public IBoData generateBoData(String formDefID, String dataXml) throws PersistenceException, DocumentException {
		return generateBoData(RunObjectManager.getFormFromCache(formDefID).getDbbo(), dataXml);
	}

	/**
	 * Same as generateBoData against the form of the test library.
	 */
	public IBoData generateBoDataTest(String formDefID, String dataXml)
			throws PersistenceException, DocumentException {
		return generateBoData(RunObjectManager.getFormFromCacheTest(formDefID).getDbbo(), dataXml);
	}

	/**
	 * The data XML is &lt;form&gt;&lt;elementGroup name status&gt;&lt;property name kpName value
	 * status/&gt;...&lt;/elementGroup&gt;&lt;/form&gt; (the root may also be the top elementGroup).
	 */
	private static BoData generateBoData(DbBo dbBo, String dataXml) throws DocumentException {
		Element root = parse(dataXml).getRootElement();
		Element top = "elementGroup".equals(root.getName()) ? root : root.element("elementGroup");
		BoData boData = new BoData();
		fillGroupData(boData, top, (ElementGroup) dbBo.getBo(), dbBo);
		return boData;
	}

	/**
	 * Group status: "1"/"new" insert, "3" delete, "0" unchanged; absent or any other value updates
	 * (the update inserts entities whose rows do not exist yet).
	 */
	private static void fillGroupData(ElementGroupData groupData, Element ele, ElementGroup group, DbBo dbBo) {
		groupData.setName(ele.attributeValue("name"));
		String status = ele.attributeValue("status");
		if ("new".equals(status))
			groupData.setModifyState(ModifyState.new_action);
		else if (status != null && status.matches("[0-3]"))
			groupData.setModifyState(Integer.parseInt(status));
		else
			groupData.setModifyState(ModifyState.update_action);

		for (Iterator it = ele.elementIterator(); it.hasNext();) {
			Element child = (Element) it.next();
			String name = child.attributeValue("name");
			BoElement def = (group == null || name == null) ? null : group.getElementByName(name);
			if ("elementGroup".equals(child.getName())) {
				ElementGroupData childData = new ElementGroupData();
				childData.parent = groupData;
				fillGroupData(childData, child, def instanceof ElementGroup ? (ElementGroup) def : null, dbBo);
				groupData.addElementData(childData);
			} else if ("property".equals(child.getName())) {
				groupData.addElementData(generatePropertyData(child, def instanceof Property ? (Property) def : null,
						dbBo));
			}
		}
	}

	/**
	 * A BO property takes its mapping from the definition; a name "entity.field" is a hidden key of
	 * that entity; anything else is kept but not written to the database.
	 */
	private static PropertyData generatePropertyData(Element ele, Property pro, DbBo dbBo) {
		PropertyData data = new PropertyData();
		String name = ele.attributeValue("name");
		if (pro != null) {
			data.setPro(pro);
			data.setTableName(pro.tableName);
			data.matchingToErField = pro.matchWithErField;
		} else if (name != null && name.indexOf(".") > 0) {
			data.setName(name);
			data.setEntityName(name.substring(0, name.indexOf(".")));
			data.setFieldName(name.substring(name.indexOf(".") + 1));
			data.setIstabkey(true);
		} else {
			data.setName(name);
			data.matchingToErField = false;
		}
		data.setValue(ele.attributeValue("value"));
		data.setOldvalue(ele.attributeValue("oldvalue"));
		data.setIsnew("new".equals(ele.attributeValue("status")));

		Entity entity = (Entity) dbBo.getEntity(data.getEntityName());
		Field field = entity == null ? null : entity.getFieldByName(data.getFieldName());
		if (field != null) {
			if (pro == null) {
				data.setTableName(entity.getTableName());
				data.setDataType(field.dataType);
			}
			data.setAttachment(field.isAttachment());
			data.setStoreType(field.getStoreType());
		}
		return data;
	}

	/**
	 * Builds the DbBo of a BO from its stored XML: the ER model and map from the DbBo XML (from the
	 * BO XML alone when that is absent) and the BO tree from the BO XML.
	 */
	public DbBo generateERModel(String dbboXml, String boXml) {
		DbBo dbBo;
		if (dbboXml == null || dbboXml.equals("") || dbboXml.equals("null")) {
			dbBo = new DbBo();
			dbBo.setErModel(GenerateYaxinManager.generateDbBoERModel(boXml));
			dbBo.setMap(GenerateYaxinManager.generateDbBoMap(boXml));
		} else {
			dbBo = generateDbBo(dbboXml);
		}
		dbBo.setBo(GenerateYaxinManager.generateBoTree(boXml, dbBo));
		return dbBo;
	}

	/**
	 * DbBo (ER model and property-to-field map, no BO tree) from
	 * &lt;dbbo&gt;&lt;ermodel&gt;&lt;entity&gt;...&lt;reference&gt;...&lt;/ermodel&gt;&lt;maps&gt;&lt;map
	 * field property/&gt;&lt;/maps&gt;&lt;/dbbo&gt;. A parse error is printed and leaves the part
	 * read so far.
	 */
	public DbBo generateDbBo(String dbboXml) {
		DbBo dbBo = new DbBo();
		ERModel erModel = new ERModel();
		dbBo.setErModel(erModel);
		dbBo.setMap(new HashMap());
		try {
			Element root = parse(dbboXml).getRootElement();
			Element maps = root.element("maps");
			if (maps != null) {
				List mapList = maps.elements("map");
				for (int i = 0; i < mapList.size(); i++) {
					Element map = (Element) mapList.get(i);
					dbBo.getMap().put(map.attributeValue("property"), map.attributeValue("field"));
				}
			}
			Element ermodel = root.element("ermodel");
			if (ermodel != null) {
				List entitys = ermodel.elements("entity");
				for (int i = 0; i < entitys.size(); i++) {
					erModel.entitys.add(generateEntity((Element) entitys.get(i), dbBo.getMap()));
				}
				List references = ermodel.elements("reference");
				for (int i = 0; i < references.size(); i++) {
					erModel.references.add(generateReference((Element) references.get(i), dbBo));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dbBo;
	}

	/**
	 * Fills the field lists the persistence code reads: keys (names and Field objects), fields the
	 * BO maps (neededFields), horizontal and vertical fields, and the expand fields by expandType.
	 */
	private static Entity generateEntity(Element ele, Map map) {
		Entity entity = new Entity();
		entity.setName(ele.attributeValue("name"));
		entity.setLabel(ele.attributeValue("label"));
		entity.setTableName(ele.attributeValue("tablename"));
		entity.istop = "true".equals(ele.attributeValue("isTop"));
		entity.setIsExpand(ele.attributeValue("isExpand"));
		entity.setPEntityName(ele.attributeValue("pEntityName"));
		entity.setZhongxiang("true".equals(ele.attributeValue("zhongxiang")));
		String filter = ele.elementTextTrim("filter");
		if (filter != null && !filter.equals(""))
			entity.setFilter(filter);

		List fieldList = ele.elements("field");
		for (int i = 0; i < fieldList.size(); i++) {
			Field field = generateField((Element) fieldList.get(i), entity.getName());
			entity.allFields.add(field);
			entity.fields.add(field);
			if (field.iskey) {
				entity.keyFields.add(field.getName());
				entity.tabkeyFields.add(field);
			}
			if (map.containsValue(field.fullValuePath))
				entity.neededFields.add(field);
			if (field.isAttachment())
				entity.attachFields.add(field);
			if (field.isZongxiang())
				entity.allShuList.add(field);
			else
				entity.allHengList.add(field);

			String expandType = field.getExpandType();
			if (BoConstants.EXPAND_RECORDID.equalsIgnoreCase(expandType))
				entity.setRecordField(field);
			else if (BoConstants.EXPAND_BIZID.equalsIgnoreCase(expandType))
				entity.setBizIDField(field);
			else if (BoConstants.EXPAND_BIZNAME.equalsIgnoreCase(expandType))
				entity.setBizNameField(field);
			else if (BoConstants.EXPAND_PENTITY.equalsIgnoreCase(expandType))
				entity.setPEntityField(field);
		}
		return entity;
	}

	private static Field generateField(Element ele, String entityName) {
		Field field = new Field();
		field.setName(ele.attributeValue("name"));
		field.setLabel(ele.attributeValue("label"));
		String dataType = ele.attributeValue("dataType");
		if (dataType != null && !dataType.equals(""))
			field.setDataType(Integer.parseInt(dataType));
		String maxLength = ele.attributeValue("maxLength");
		if (maxLength != null && !maxLength.equals(""))
			field.setMaxLength(Integer.parseInt(maxLength));
		field.setNullAble("true".equals(ele.attributeValue("nullable")));
		field.iskey = "true".equals(ele.attributeValue("isKey"));
		if (ele.attributeValue("isBoProp") != null)
			field.setBoProp("true".equals(ele.attributeValue("isBoProp")));
		field.setKeyCreator(ele.attributeValue("keyCreator"));
		field.setDefaultValue(ele.attributeValue("defaultValue"));
		field.setAttachment("true".equals(ele.attributeValue("isAttachment")));
		field.setStoreType(ele.attributeValue("storeType"));
		field.setZongxiang("true".equals(ele.attributeValue("zongxiang")));
		field.setNamefield(ele.attributeValue("namefield"));
		field.setValueField(ele.attributeValue("valueField"));
		field.setNameValue(ele.attributeValue("nameValue"));
		field.setExpandType(ele.attributeValue("expandType"));
		field.entityName = entityName;
		field.fullValuePath = entityName + "/" + field.getName();
		return field;
	}

	/**
	 * entity1 holds the foreign key, entity2 the referenced table. Each side is its own Entity
	 * whose keyFields/fields are the link fields in &lt;link field1 field2/&gt; order.
	 */
	private static Reference generateReference(Element ele, DbBo dbBo) {
		Reference reference = new Reference();
		reference.entity1 = linkEntity(dbBo, ele.attributeValue("entity1"));
		reference.entity2 = linkEntity(dbBo, ele.attributeValue("entity2"));
		List links = ele.elements("link");
		for (int i = 0; i < links.size(); i++) {
			Element link = (Element) links.get(i);
			addLinkField(dbBo, reference.entity1, link.attributeValue("field1"));
			addLinkField(dbBo, reference.entity2, link.attributeValue("field2"));
		}
		return reference;
	}

	private static Entity linkEntity(DbBo dbBo, String name) {
		Entity entity = new Entity();
		entity.setName(name);
		Entity modelEntity = (Entity) dbBo.getEntity(name);
		if (modelEntity != null) {
			entity.setLabel(modelEntity.getLabel());
			entity.setTableName(modelEntity.getTableName());
		}
		return entity;
	}

	private static void addLinkField(DbBo dbBo, Entity linkEntity, String fieldName) {
		Entity modelEntity = (Entity) dbBo.getEntity(linkEntity.getName());
		Field field = modelEntity == null ? null : modelEntity.getFieldByName(fieldName);
		if (field == null) {
			field = new Field();
			field.setName(fieldName);
		}
		linkEntity.keyFields.add(fieldName);
		linkEntity.fields.add(field);
	}

	/**
	 * External entities and DTDs are not loaded.
	 */
	private static Document parse(String xml) throws DocumentException {
		SAXReader reader = new SAXReader();
		try {
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (Exception e) {
			throw new DocumentException(e);
		}
		return reader.read(new StringReader(xml));
	}
}
