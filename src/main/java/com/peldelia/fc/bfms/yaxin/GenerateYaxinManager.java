/*
 * Turns a BO XML string into kp metadata objects: a Bo element tree bound to a DbBo's ER model, an
 * ERModel of entities and fields, or a map of erField values. All three public methods parse with
 * one shared SAXReader, set up in the static block to skip external entities and external DTDs.
 * Only the parse is serialised on YAXIN_LOCK; the walks that follow run on each call's own
 * Document. Failures are printed, and the partly built result is still returned.
 */
package com.peldelia.fc.bfms.yaxin;

import com.kp.formdata.DataType;
import com.kp.metadata.bo.impl.Bo;
import com.kp.metadata.bo.impl.ElementGroup;
import com.kp.metadata.bo.impl.File;
import com.kp.metadata.bo.impl.Property;
import com.kp.metadata.dbbo.DbBo;
import com.kp.metadata.er.impl.ERModel;
import com.kp.metadata.er.impl.Entity;
import com.kp.metadata.er.impl.Field;

import java.io.StringReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public class GenerateYaxinManager {


	private static SAXReader saxReader = new SAXReader();

	// 禁止解析外部实体
	static {
		try {
			// If a feature cannot be set, the exception is printed and the reader keeps its
			// default for that feature.
			saxReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			saxReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			saxReader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (SAXException e) {
			e.printStackTrace();
		}
	}

	/**
	 * new String gives a distinct object, so this monitor is never shared with an interned
	 * "YAXIN_LOCK" literal used elsewhere.
	 */
	private static String YAXIN_LOCK = new String("YAXIN_LOCK");

	@SuppressWarnings("unchecked")
	public static Bo generateBoTree(String boXml, DbBo dbbo) {
		Bo bo = new Bo();
		try {
			Document d = null;
			synchronized (YAXIN_LOCK) {
				d = saxReader.read(new StringReader(boXml));
			}

			Element element = d.getRootElement();
			Element top = (Element) element.elements().get(0);
			bo.setName(top.attributeValue("name"));
			bo.setLabel(top.attributeValue("label"));
			List floor1 = top.elements();
			addAllSubMember(bo, floor1, dbbo);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return bo;
	}

	/**
	 * Walks one level and recurses into groups. elementgroup becomes an ElementGroup, property
	 * becomes a Property bound to an ER field, file becomes a File, and other names are ignored.
	 * An exception abandons the rest of this level, but members already added stay.
	 */
	private static void addAllSubMember(ElementGroup group, List floor1, DbBo dbbo) {
		try {
			for (int i = 0; i < floor1.size(); i++) {
				Element ele = (Element) floor1.get(i);
				if (ele.getName().equalsIgnoreCase("elementgroup")) {
					ElementGroup group1 = new ElementGroup();
					group1.setName(ele.attributeValue("name"));
					group1.setLabel(ele.attributeValue("label"));
					// Boolean.valueOf(null) is false, so a missing multiple means single. isExpand
					// is set only when present, leaving ElementGroup's own default otherwise.
					group1.setMultiple(Boolean.valueOf(ele.attributeValue("multiple")));
					if (ele.attributeValue("isExpand") != null) {
						group1.setExpand(Boolean.valueOf(ele.attributeValue("isExpand")));
					}
					group.addBoElement(group1);
					if (ele.elements().size() > 0) {
						List floor2 = ele.elements();
						addAllSubMember(group1, floor2, dbbo);
					}

				} else if (ele.getName().equalsIgnoreCase("property")) {
					// dataType defaults to 0 when absent or empty. A non-numeric value throws and
					// ends this level's walk.
					int dataType = 0;
					String dataTypeStr = ele.attributeValue("dataType");
					if (dataTypeStr != null && !"".equals(dataTypeStr)) {
						dataType = Integer.parseInt(dataTypeStr);
					}

					String label = "";
					if (ele.attributeValue("label") != null) {
						label = ele.attributeValue("label");
					}
					Property property = new Property(ele.attributeValue("name"), label, dataType);
					if (ele.attributeValue("format") != null && Boolean.valueOf(ele.attributeValue("format"))) {
						property.setFormat(true);
					}
					if (ele.attributeValue("format_reflector") != null) {
						property.setFormat_reflector(ele.attributeValue("format_reflector"));
					}
					if (ele.attributeValue("keyCreator") != null) {
						property.setKeyCreator(ele.attributeValue("keyCreator"));
					}
					String path = ele.attributeValue("name");
					String label1 = ele.attributeValue("label");
					// temp keeps the property element because the loop below moves ele upward; ele
					// is restored after the loop so the isvirtual check reads the property itself.
					// The loop climbs until a parent named meta. A missing label on the way shows
					// as the text "null" in the full label.
					Element temp = ele;
					while (!ele.getParent().getName().equals("meta")) {
						path = ele.getParent().attributeValue("name") + "/" + path;
						label1 = ele.getParent().attributeValue("label") + "/" + label1;
						ele = ele.getParent();
					}
					property.setFullName(path);
					property.setFullLabel(label1);
					ele = temp;

					Map corresponding = dbbo.getMap();
					// The DbBo map is looked up by full name and holds "Entity/field" values.
					Object key = corresponding.get(property.getFullName());

					// A virtual node is never bound, even if the map has an entry for it.
					if (ele.attributeValue("isvirtual") != null && "true".equals(ele.attributeValue("isvirtual"))) {// 是否为虚拟节点，
						property.matchWithErField = false;
					} else if (key != null) {
						// The value is split at its first slash, so "ORDER/AMOUNT" gives entity
						// ORDER and field AMOUNT. A value without a slash makes substring(0, -1)
						// throw, ending this level's walk.
						String entityName = key.toString().substring(0, key.toString().indexOf("/"));
						String fieldName = key.toString().substring(key.toString().indexOf("/") + 1);

						property.entityName = entityName;
						property.fieldName = fieldName;

						// Entity and field names match ignoring case. The ER field's dataType
						// replaces the one parsed from the XML, and if several match, the last one
						// wins.
						for (int g = 0; g < dbbo.getErModel().getEntityCount(); g++) {
							Entity entity = (Entity) dbbo.getErModel().getEntity(g);
							if (entity.getName().equalsIgnoreCase(entityName)) {
								List fields = entity.fields;
								property.tableName = entity.tableName;

								for (int k = 0; k < fields.size(); k++) {
									Field field = (Field) fields.get(k);
									if (field.getName().equalsIgnoreCase(fieldName)) {
										property.dataType = field.dataType;
										property.iskey = field.iskey;
									}
								}
							}
						}
					} else {
						property.matchWithErField = false;

					}
					group.addBoElement(property);
				} else if (ele.getName().equalsIgnoreCase("file")) {
					// Always typed as BLOB, whatever attributes the file element carries.
					File file = new File(ele.attributeValue("name"), ele.attributeValue("label"), DataType.DATATYPE_BLOB);
					group.addBoElement(file);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@SuppressWarnings("unchecked")
	private static void generateDbBoERModelEntity(ERModel erModel, Element ele) {
		if (ele.getName().equalsIgnoreCase("elementgroup")) {
			Entity entity = new Entity();
			entity.setName(ele.attributeValue("name"));
			entity.setLabel(ele.attributeValue("label"));
			entity.setTableName(ele.attributeValue("name"));
			List childEles = ele.elements();
			for (int j = 0; j < childEles.size(); j++) {
				Element childEle = (Element) childEles.get(j);

				if (childEle.getName().equalsIgnoreCase("elementgroup")) {
					generateDbBoERModelEntity(erModel, childEle);
				}
				if (childEle.getName().equalsIgnoreCase("property")) {

					Field field = new Field();
					field.setName(childEle.attributeValue("name"));
					if (childEle.attributeValue("dataType") != null && !"".equals(childEle.attributeValue("dataType"))) {
						field.setDataType(Integer.parseInt(childEle.attributeValue("dataType")));
					}
					if (childEle.attributeValue("label") != null) {
						field.setLabel(childEle.attributeValue("label"));
					}
					field.fullValuePath = entity.getName() + "/" + field.getName();
					field.entityName = entity.getName();
					entity.allFields.add(field);
				}
			}
			erModel.entitys.add(entity);
		}
	}

	@SuppressWarnings("unchecked")
	public static ERModel generateDbBoERModel(String boXml) {
		ERModel erModel = new ERModel();
		try {
			Document d = null;
			synchronized (YAXIN_LOCK) {
				d = saxReader.read(new StringReader(boXml));
			}

			Element element = d.getRootElement();
			List childEles = element.elements();

			for (int i = 0; i < childEles.size(); i++) {
				Element childEle = (Element) childEles.get(i);

				generateDbBoERModelEntity(erModel, childEle);

			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return erModel;
	}

	@SuppressWarnings("unchecked")
	private static void generateDbBoMap(Map map, Element ele, String elementgroupStr) {
		if (ele.getName().equalsIgnoreCase("elementgroup")) {
			String nowStr = elementgroupStr + "/" + ele.attributeValue("name");
			List childEles = ele.elements();
			for (int i = 0; i < childEles.size(); i++) {
				Element childEle = (Element) childEles.get(i);
				if (childEle.getName().equalsIgnoreCase("property")) {
					map.put(elementgroupStr + "/" + childEle.attributeValue("erField"), childEle.attributeValue("erField"));
				}
				if (childEle.getName().equalsIgnoreCase("elementgroup")) {
					generateDbBoMap(map, childEle, nowStr);
				}
			}
		}
	}

	@SuppressWarnings("unchecked")
	public static Map generateDbBoMap(String boXml) {
		Map map = new HashMap();
		try {
			Document d = null;
			synchronized (YAXIN_LOCK) {
				d = saxReader.read(new StringReader(boXml));

			}
			Element element = d.getRootElement();

			List list = element.elements();
			for (int i = 0; i < list.size(); i++) {
				Element ele = (Element) list.get(i);
				if (ele.getName().equalsIgnoreCase("elementgroup")) {
					String nowStr = ele.attributeValue("name");
					List attributions = ele.elements();
					for (int n = 0; n < attributions.size(); n++) {
						Element childEle = (Element) attributions.get(n);
						if (childEle.getName().equalsIgnoreCase("property")) {
							map.put(childEle.attributeValue("erField"), childEle.attributeValue("erField"));
						}
						if (childEle.getName().equalsIgnoreCase("elementgroup")) {
							generateDbBoMap(map, childEle, nowStr);
						}
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return map;
	}
}
