/*
 * Persists business-object form data to relational tables and loads it back into the same
 * form-data shape. On save, updateBoData resolves the form's DbBo. buildDataTree then groups each
 * PropertyData into per-entity EntityData records held in a tree of DataTreeNode objects, and
 * updateDataTreeNode walks that tree, issuing deletes, inserts or updates according to each
 * group's ModifyState. On load, queryBaData queries master-entity rows node by node with
 * fillDataTreeNode and handleLittleTree, then generateBODataTreeBybo1 walks the Bo metadata to
 * build a BoData tree from those rows. The load helpers share the RootDataTreeNode,
 * ParentDataTreeNode, metaKeyValues and rand fields, which queryBaData resets and fills, so they
 * depend on the state left by the current queryBaData call.
 */
package com.kp.persistance;

import com.kp.formdata.DataType;
import com.kp.formdata.DataValue;
import com.kp.formdata.bo.IElementData;
import com.kp.formdata.bo.impl.BoData;
import com.kp.formdata.bo.impl.ElementData;
import com.kp.formdata.bo.impl.ElementGroupData;
import com.kp.formdata.bo.impl.ModifyState;
import com.kp.formdata.bo.impl.PropertyData;
import com.kp.formdata.er.impl.EntityData;
import com.kp.metadata.bo.impl.Bo;
import com.kp.metadata.bo.impl.BoElement;
import com.kp.metadata.bo.impl.ElementGroup;
import com.kp.metadata.bo.impl.Property;
import com.kp.metadata.dbbo.DbBo;
import com.kp.metadata.er.impl.ERModel;
import com.kp.metadata.er.impl.Entity;
import com.kp.metadata.er.impl.Field;
import com.kp.metadata.er.impl.Reference;
import com.kp.metadata.form.impl.Form;
import com.peldelia.datatype.format.intf.FormatIntf;
import com.peldelia.fc.bfms.log.sys.SaveFormInstLogManager;
import com.peldelia.fc.bfms.logger.BFMSLogger;
import com.peldelia.fc.bfms.run.RunObjectManager;
import com.peldelia.fc.bfms.yaxin.tran.BoDataTranToIBoData;
import com.peldelia.fc.bfms.yaxin.tran.BoDataTranUtil;
import com.peldelia.fc.common.DatabaseManager;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class Bo2DbMapping {
	/**
	 * Single shared repository from JdbcRepository.getInstance(); every delete, update and entity
	 * query in this class goes through it, each time with a connection supplied by the caller.
	 */
	private JdbcRepository jdbcRepository = JdbcRepository.getInstance();

	/**
	 * Attachment cursor for fillDataTreeNode: nodes built for nested (non-first) queries are added
	 * as children of this node. It moves down to each row's node before that row's child queries
	 * run and moves back afterwards; queryBaData clears it.
	 */
	private DataTreeNode ParentDataTreeNode = null;

	/**
	 * Node of the top-level master row, set when fillDataTreeNode runs with first true and
	 * returned by every fillDataTreeNode call. getAllByProperty and getAllByElementGroup start
	 * their getDataTreeNode searches here, so it must be filled before BoData generation.
	 */
	private DataTreeNode RootDataTreeNode = null;

	/**
	 * Condition values passed to queryBaData, keyed by filter variable or key-field name; the
	 * caller's map is assigned, not copied. fillDataTreeNode tries each variable as written and
	 * then upper-cased, while handleLittleTree tries only the name as written.
	 */
	private Map metaKeyValues = new HashMap();

	/**
	 * The fixed seed 1000 makes every instance produce the same sequence of key suffixes.
	 * nextInt() can be negative, which is why getAllByProperty accepts a '-' right after the
	 * delimiter.
	 */
	private Random rand = new Random(1000);

	/**
	 * Separates the entity name from its random suffix in dataMap keys on load, e.g.
	 * "ORDER^^-1523". Lookups search for name + delimiter, so "ORDER" does not match a key of
	 * "ORDERLINE".
	 */
	private String delimiter = "^^";

	// 测试业务数据访问;
	public void updateBoDataTest(BoData bodata) throws PersistenceException {
		Connection conn = null;
		try {
			// The form comes from the test cache lookup. When it is null, dbbo stays null,
			// getDataTree then fails, and the catch below wraps that error in
			// PersistenceException.
			Form form = RunObjectManager.getFormFromCacheTest(bodata
					.getFormDefId());
			DbBo dbbo = null;
			if (form != null) {
				dbbo = form.getDbbo();
			}

			DataTreeNode rootDataNode = getDataTree(dbbo, bodata);

			conn = RunObjectManager.getDBConnection(form.getFormdefname(),
					form.getVersionsign()).getCon();

			updateDataTreeNode(conn, bodata, rootDataNode, dbbo);
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new PersistenceException(ex);
		} finally {
			// Runs on success and on failure; conn is still null here when the failure came before
			// a connection was obtained.
			DatabaseManager.closeConnection(conn);
		}
	}

	// 保存表单数据;
	public void updateBoData(BoData bodata, Form form)
			throws PersistenceException {
		Connection conn = null;
		// 表单保存的时候，生成日志文件;
		DbBo dbbo = null;
		try {
			// The DbBo is resolved from the cached form named by bodata's own form definition id.
			// The form argument only supplies the connection name, the version sign and the log
			// name.
			dbbo = getDbBo(bodata);
			DataTreeNode rootDataNode = getDataTree(dbbo, bodata);

			conn = RunObjectManager.getDBConnection(form.getFormdefname(),
					form.getVersionsign()).getCon();

			// Success is logged only after the whole tree has been written; any exception skips
			// this line.
			updateDataTreeNode(conn, bodata, rootDataNode, dbbo);

			// 持久化操作完成，日志记录;
			SaveFormInstLogManager.get_Cur_Instance()
					.log_Bo2DbMapping_updateBoData(form.getFormdefname());
		} catch (Exception ex) {
			ex.printStackTrace();

			// BoData数据转化成待处理数据BoData;
			String boDataXML = null;
			// dbbo is null when getDbBo found no cached form, and the error log then gets a null
			// XML payload. Otherwise the submitted data is converted to the bean-API BoData type
			// and serialized, so the log records what failed to save.
			if (dbbo != null) {
				BoDataTranToIBoData boDataTranToIBoData = new BoDataTranToIBoData();
				com.peldelia.bfs.bean.api.impl.BoData iBoData = boDataTranToIBoData
						.conversion(bodata, dbbo.getBo());
				boDataXML = BoDataTranUtil.translateBoDataToXml(iBoData);
			}

			SaveFormInstLogManager.get_Cur_Instance()
					.log_Bo2DbMapping_updateBoData_Error(form.getFormdefname(),
							boDataXML, ex);
			// After logging, every failure reaches the caller as PersistenceException, and the
			// connection is still closed in finally.
			throw new PersistenceException(ex);
		} finally {
			DatabaseManager.closeConnection(conn);
		}

	}

	/**
	 * Dispatches on the node's ModifyState. Delete removes this node and its whole subtree, and
	 * new inserts this node and its whole subtree. Update writes this node and then recurses, so
	 * each child follows its own state. Unchanged only recurses into the children, and any other
	 * state does nothing. Children of a deleted or new node get the parent's action whatever their
	 * own state is.
	 */
	private void updateDataTreeNode(Connection conn, BoData bodata,
			DataTreeNode dataTreeNode, DbBo dbBo) throws PersistenceException {
		if (dataTreeNode.groupData.modifyState == ModifyState.delete_action) {
			updateDataTreeNode_delete(conn, dataTreeNode, dbBo);
		} else if (dataTreeNode.groupData.modifyState == ModifyState.new_action) {
			updateDataTreeNode_new(conn, bodata, dataTreeNode, dbBo);
		} else if (dataTreeNode.groupData.modifyState == ModifyState.update_action) {
			// Action code 2 selects the update branch of doCommand; 0 deletes and 1 inserts.
			doCommand(conn, bodata, 2, dataTreeNode, dbBo);

			List childDataTreeNodes = dataTreeNode.children;
			for (int i = 0; i < childDataTreeNodes.size(); i++) {
				DataTreeNode childDataTreeNode = (DataTreeNode) childDataTreeNodes
						.get(i);
				updateDataTreeNode(conn, bodata, childDataTreeNode, dbBo);
			}
		} else if (dataTreeNode.groupData.modifyState == ModifyState.unchanged_action) {
			// An unchanged group still recurses, because a child group may have been added, edited
			// or removed on its own.
			List childDataTreeNodes = dataTreeNode.children;
			for (int i = 0; i < childDataTreeNodes.size(); i++) {
				DataTreeNode childDataTreeNode = (DataTreeNode) childDataTreeNodes
						.get(i);
				updateDataTreeNode(conn, bodata, childDataTreeNode, dbBo);
			}
			updateDataTreeNodeMap(dataTreeNode);
		}
	}

	private void updateDataTreeNodeMap(DataTreeNode node) {
		Map entityMap = node.dataMap;
		Iterator it = entityMap.keySet().iterator();
		while (it.hasNext()) {
			String entityName = (String) it.next();
			EntityData entityData = (EntityData) entityMap.get(entityName);
		}
	}

	/**
	 * The parent's rows are deleted before the children's, in depth-first order.
	 */
	private void updateDataTreeNode_delete(Connection conn,
			DataTreeNode node, DbBo dbBo) throws PersistenceException {
		// No BoData is passed because the delete branch reads only key values already held in each
		// EntityData.
		doCommand(conn, null, 0, node, dbBo);

		List childDataTreeNodes = node.children;
		for (int i = 0; i < childDataTreeNodes.size(); i++) {
			DataTreeNode subNode = (DataTreeNode) childDataTreeNodes.get(i);
			updateDataTreeNode_delete(conn, subNode, dbBo);
		}

	}

	/**
	 * Parent rows are inserted before child rows, so each child insert runs after its parent's
	 * insert.
	 */
	private void updateDataTreeNode_new(Connection conn, BoData boData,
			DataTreeNode node, DbBo dbBo) throws PersistenceException {
		doCommand(conn, boData, 1, node, dbBo);

		List childDataTreeNodes = node.children;
		for (int i = 0; i < childDataTreeNodes.size(); i++) {
			DataTreeNode subNode = (DataTreeNode) childDataTreeNodes.get(i);
			updateDataTreeNode_new(conn, boData, subNode, dbBo);
		}
	}

	/**
	 * Builds key values for masterEntity from a parent row. For every ER reference whose entity1
	 * is masterEntity (names compared ignoring case), key field j of entity1 gets the value stored
	 * in keyValues under key field j of entity2, so both key lists must line up by position.
	 * Example: entity1 LINE with keys [ORDER_ID], entity2 ORDER with keys [ID] and keyValues
	 * {ID=DataValue(7)} give {ORDER_ID=7}. Any exception is printed and the map built so far is
	 * returned.
	 */
	public Map changeKeyValues(Map keyValues, Entity masterEntity, DbBo dbbo,
			MetaTreeNode metaTreeNode) {

		Map keyValue = new HashMap();

		try {
			ERModel erModel = (ERModel) dbbo.getErModel();
			List references = erModel.references;
			for (int i = 0; i < references.size(); i++) {

				Reference reference = (Reference) references.get(i);
				if (reference.entity1.getName().equalsIgnoreCase(
						masterEntity.getName())) {
					List keyfields = reference.entity1.keyFields;
					for (int j = 0; j < keyfields.size(); j++) {
						keyValue.put(keyfields.get(j), ((DataValue) keyValues
								.get(reference.entity2.keyFields.get(j))).getValue());
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return keyValue;
	}

	/**
	 * Writes one data node. Action 0 deletes each EntityData in node.dataMap, and 1 inserts
	 * through node.ExcuteInsert. Action 2 updates or inserts each EntityData. Other codes do
	 * nothing.
	 */
	public void doCommand(Connection conn, BoData boData, int action,
			DataTreeNode node, DbBo dbBo) throws PersistenceException {
		if (action == 0) {
			Iterator ite = node.dataMap.keySet().iterator();
			while (ite.hasNext()) {
				Object next = ite.next();
				EntityData entityData = (EntityData) node.dataMap.get(next);
				// Deletes are keyed only on tabkeyFieldValues. Records still flagged new never
				// reached the table, so they are skipped.
				Map keyFields = entityData.tabkeyFieldValues;
				if (!entityData.isNew()) {
					if (keyFields.size() < 1) {
						throw new PersistenceException(
								"No primary key found for the record to delete");
					}
					List conditions = conditionsEncapsulation(keyFields);

					// Attachments are handled with mode 3 before the row itself is deleted.
					if (entityData.accessorys.size() > 0) {
						entityData.handleAttachment(conn, 3);
					}
					jdbcRepository.deleteData(entityData.tableName, conditions,
							conn);
				}
			}
		} else if (action == 1) {
			node.ExcuteInsert(boData, conn, dbBo);
		} else if (action == 2) {
			Iterator ite = node.dataMap.keySet().iterator();
			while (ite.hasNext()) {
				Object next = ite.next();
				EntityData entityData = (EntityData) node.dataMap.get(next);
				Entity entity = (Entity) dbBo.getEntity(entityData
						.getEntityName());
				// An expand entity's row is located by parent key, entity label, parent entity
				// name and record value instead of by its own key.
				if (entity != null && "true".equals(entity.getIsExpand())) {//将扩展属性组下的实体看作是入口属性(map类型)
					// 如果存在添加；否则直接修改或添加实体;

					PropertyData recordValue = null;
					if (entity.getRecordField() != null) {
						recordValue = getEntityFieldValue(entityData, entity
								.getRecordField().getName());
					}

					// A non-empty record value means the row already exists and is updated in
					// place. A null or empty one sends the whole node through
					// updateDataTreeNode_new.
					if (recordValue != null && recordValue.getValue() != null
							&& !recordValue.getValue().equals("")) {
						// The business id is copied from the parent entity. getReferenceField
						// finds the parent-side key field linked to the bizID field, and its value
						// is read from the parent node's EntityData. Example: bizID PID
						// referencing ORDER.ID, with ORDER's ID equal to 42, puts PID=42 among the
						// key conditions.
						Field bizIDField = entity.getBizIDField();
						EntityData pEntityData = node.parent
								.getEntityData(entity
										.getPEntityName());
						String refField = getReferenceField(entity,
								bizIDField.getName(), dbBo);
						PropertyData value = getEntityFieldValue(pEntityData,
								refField);

						PropertyData proData = new PropertyData();
						proData.setValue(value.getValue());
						proData.setFieldName(bizIDField.getName());// pid或者objectid
						entityData.tabkeyFieldValues.put(bizIDField.getName(),
								proData);

						// The business name condition is the entity's label, and the next
						// condition is the parent entity's name.
						proData = new PropertyData();

						proData.setValue(entity.getLabel());
						proData.setFieldName(entity.getBizNameField().getName());
						entityData.tabkeyFieldValues.put(entity
								.getBizNameField().getName(), proData);
						
						proData = new PropertyData();
						proData.setValue(entity.getPEntityName());
						proData.setFieldName(entity.getPEntityField().getName());
						entityData.tabkeyFieldValues.put(entity.getPEntityField()
								.getName(), proData);

						// The record field's own value joins the key conditions, so the update
						// targets only the row for this record.
						if (entity.getRecordField() != null) {// biz_record
							proData = new PropertyData();
							value = getEntityFieldValue(entityData, entity
									.getRecordField().getName());
							proData.setValue(value.getValue());
							proData.setFieldName(entity.getRecordField().getName());
							entityData.tabkeyFieldValues
									.put(entity.getRecordField().getName(),
											proData);
						}
						Iterator iteField = entityData.fieldValues.keySet()
								.iterator();
						Map fieldValues = entityData.fieldValues;

						Map tabkeyFieldValues = entityData.tabkeyFieldValues;
						
						// Both maps must be non-empty, since an update needs conditions to locate
						// the row and at least one column to set.
						if (tabkeyFieldValues.size() < 1) {
							throw new PersistenceException(
									"Primary key not found for the record while updating");
						}
						if (fieldValues.size() < 1) {
							throw new PersistenceException(
									"No record field found to update");
						}
						// Without ShuBiao, every field value becomes a set column and every tab
						// key becomes a condition; attachments are written with mode 2 after the
						// row.
						if (!entityData.isShuBiao()) {
							List queryConditions = conditionsEncapsulation(tabkeyFieldValues);
							List toBeUpdatedFields = conditionsEncapsulation(fieldValues);

							jdbcRepository.updataData(entityData.tableName,
									queryConditions, toBeUpdatedFields, conn);
							if (entityData.accessorys.size() > 0) {
								entityData.handleAttachment(conn, 2);
							}
						} else {
							List queryConditions = new ArrayList();
							List toBeUpdatedFields = new ArrayList();
							List toBeUpdatedKeyFields = new ArrayList();
							Iterator fieldIte = fieldValues.keySet().iterator();
							while (fieldIte.hasNext()) {
								PropertyData propData = (PropertyData) fieldValues
										.get(fieldIte.next());
								if (!propData.isIstabkey()
										&& !tabkeyFieldValues.containsKey(propData.getName())) {
									toBeUpdatedFields.add(propData);
								}
								if (propData.isIstabkey()
										&& propData.getOldvalue() != null) {// 主键修改
									toBeUpdatedKeyFields.add(propData);
								}
							}
							Iterator keyIte = tabkeyFieldValues.keySet()
									.iterator();
							while (keyIte.hasNext()) {
								PropertyData keyProData = (PropertyData) tabkeyFieldValues
										.get(keyIte.next());
								queryConditions.add(keyProData);
							}
							jdbcRepository.updatedata(entityData.tableName,
									queryConditions, toBeUpdatedFields,
									toBeUpdatedKeyFields, conn);
							if (entityData.accessorys.size() > 0) {
								entityData.handleAttachment(conn, 2);
							}
						}
					} else {
						updateDataTreeNode_new(conn, boData, node, dbBo);
					}
				} else {
					// Records not flagged new are updated here; new records under an updated node
					// are inserted by ExcuteInsertWhenUpdate at the end of this branch.
					if (!entityData.isNew()) {
						List keyFields = dbBo
								.getkeyFieldsByEntityName(entity.getName());
						for (int j = 0; j < keyFields.size(); j++) {
							Field field = (Field) keyFields.get(j);

							// Key fields missing from the form are filled from the node's key
							// values. A missing value stays null.
							if (field.entityName.equals(entity.getName())) {
								if (!entityData.fieldValues.containsKey(field
										.getName())) {
									Object keyVal = node.getkeyValue(field.getName());
									String val = keyVal == null ? null : keyVal.toString();

									PropertyData propData = new PropertyData();
									propData.setDataType(field.dataType);
									propData.setName(field.getName());
									propData.setValue(val);
									propData.setIstabkey(field.iskey);
									propData.setFullPath(dbBo
											.getFullPathByField(field.fullValuePath));
									propData.setValueField(field
											.getValueField());
									propData.setNamefield(field.getNamefield());
									propData.setDefaultValue((String) field
											.getDefaultValue());
									propData.setEntityName(field.entityName);
									propData.setFieldName(field.getName());
									entityData.fieldValues.put(
											field.getName(), propData);
									// The same PropertyData object is also registered as a tab key
									// when the entity lists the field among its table keys, so in
									// the plain update it serves both as a set column and as a
									// condition.
									if (entity.tabkeyFields.contains(field)
											&& !entityData.tabkeyFieldValues
													.containsKey(field.getName())) {
										entityData.tabkeyFieldValues.put(
												field.getName(), propData);
									}
								}
							}
						}
						Map fieldValues = entityData.fieldValues;
						Map tabkeyFieldValues = entityData.tabkeyFieldValues;
						if (tabkeyFieldValues.size() < 1) {
							throw new PersistenceException(
									"Primary key not found for the record while updating");
						}
						if (fieldValues.size() < 1) {
							throw new PersistenceException(
									"No record field found to update");
						}
						if (!entityData.isShuBiao()) {
							List queryConditions = conditionsEncapsulation(tabkeyFieldValues);
							List toBeUpdatedFields = conditionsEncapsulation(fieldValues);
							// When updataData returns false, the record is inserted instead
							// through ExcuteInsertWhenUpdate; attachments are handled afterwards
							// either way.
							boolean success = jdbcRepository.updataData(
									entityData.tableName, queryConditions,
									toBeUpdatedFields, conn);
							if (!success) {
								node.ExcuteInsertWhenUpdate(entityData, boData,
										conn, dbBo);
							}
							if (entityData.accessorys.size() > 0) {
								entityData.handleAttachment(conn, 2);
							}
						} else {
							// Same split as in the expand branch, except that a non-key field is
							// set even when its name also appears among the tab key conditions.
							List queryConditions = new ArrayList();
							List toBeUpdatedFields = new ArrayList();
							List toBeUpdatedKeyFields = new ArrayList();
							Iterator fieldIte = fieldValues.keySet().iterator();
							while (fieldIte.hasNext()) {
								PropertyData propData = (PropertyData) fieldValues
										.get(fieldIte.next());
								if (!propData.isIstabkey()) {
									toBeUpdatedFields.add(propData);
								}
								if (propData.isIstabkey()
										&& propData.getOldvalue() != null) {// 主键修改
									toBeUpdatedKeyFields.add(propData);
								}
							}
							Iterator keyIte = tabkeyFieldValues.keySet()
									.iterator();
							while (keyIte.hasNext()) {
								PropertyData keyProData = (PropertyData) tabkeyFieldValues
										.get(keyIte.next());
								queryConditions.add(keyProData);
							}
							jdbcRepository.updatedata(entityData.tableName,
									queryConditions, toBeUpdatedFields,
									toBeUpdatedKeyFields, conn);
							if (entityData.accessorys.size() > 0) {
								entityData.handleAttachment(conn, 2);
							}
						}
					} else {
						node.ExcuteInsertWhenUpdate(entityData, boData, conn,
								dbBo);
					}
				}
			}
		}
	}

	/**
	 * Returns the first key field of entity2 from the first reference whose entity1 has exactly
	 * entity1's name (case-sensitive here) and whose key list contains field1. Returns null when
	 * no reference matches.
	 */
	private String getReferenceField(Entity entity1, String field1,
			DbBo dbbo) {
		for (int i = 0; i < dbbo.getErModel().getReferenceCount(); i++) {
			Reference ref = (Reference) dbbo.getErModel().getReference(i);
			if (ref.getEntity1Name().equals(entity1.getName())) {
				if (ref.entity1.keyFields.contains(field1)) {
					return ref.entity2.keyFields.get(0).toString();
				}
			}
		}
		return null;
	}

	/**
	 * Null when the field is absent or its stored value is not a PropertyData.
	 */
	private PropertyData getEntityFieldValue(EntityData eData, String fieldName) {
		if (eData.fieldValues.containsKey(fieldName)) {
			Object obj = eData.fieldValues.get(fieldName);
			if (obj instanceof PropertyData) {
				return (PropertyData) obj;
			}
		}
		return null;
	}

	/**
	 * Turns each map entry into a NameValuePair. The map key, not the PropertyData's name, becomes
	 * the column name, and the value is wrapped in a DataValue carrying the property's data type.
	 * Order follows the map's iteration order, an empty map gives an empty list, and every value
	 * must be a PropertyData or the cast fails.
	 */
	public List conditionsEncapsulation(Map fields)
			throws PersistenceException {
		List conditions = new ArrayList();
		Iterator ite = fields.keySet().iterator();
		while (ite.hasNext()) {
			Object next = ite.next();
			NameValuePair nameValuePair = new NameValuePair();
			nameValuePair.name = next.toString();
			PropertyData propertyData = (PropertyData) fields.get(next);
			DataValue value = new DataValue(propertyData.getValue());
			value.setDataType(propertyData.getDataType());
			nameValuePair.value = value;
			conditions.add(nameValuePair);
		}
		return conditions;
	}

	/**
	 * Extracts $ variables from a filter. The text is split on '$' and the part before the first
	 * '$' is skipped. Each later part contributes its leading run of letters, digits and
	 * underscores. Example: "ID=$orderId and T=$t_1)" gives [orderId, t_1]. A repeated variable is
	 * listed twice, and "a$$x" yields an empty name before "x".
	 */
	private List getAllVars(String filter) throws PersistenceException {
		List variables = new ArrayList();
		String[] vars = filter.split("\\$");
		for (int i = 0; i < vars.length; i++) {
			if (i > 0) {
				String var = vars[i];
				char[] varChars = var.toCharArray();

				String variable = "";
				for (int j = 0; j < varChars.length; j++) {
					if (Character.isLetterOrDigit(varChars[j])
							|| varChars[j] == '_') {
						variable = variable + varChars[j];
					} else {
						break;
					}
				}
				variables.add(variable);
			}
		}
		return variables;
	}

	/**
	 * Loads stored data for the form. It generates the meta tree's little trees and clears the
	 * shared cursors, and it queries rows only when conditionkeyValues has entries. With a null or
	 * empty map no query runs, and generateBoDataTreeBybo builds a BoData with empty property
	 * values, whose root and repeating or expand groups are flagged new.
	 */
	public BoData queryBaData(DbBo dbbo, Map conditionkeyValues, Form form)
			throws PersistenceException {
		MetaTreeNode rootNode = dbbo.getMetaTree();
		rootNode.ermodel = (ERModel) dbbo.getErModel();
		this.metaKeyValues = conditionkeyValues;
		rootNode.generateLittleTree(dbbo);
		BoData boData = new BoData();

		DataTreeNode rootDataTreeNode = null;
		RootDataTreeNode = null;
		ParentDataTreeNode = null;
		if (metaKeyValues != null && metaKeyValues.size() > 0) {
			rootDataTreeNode = fillDataTreeNode(rootNode, null, dbbo, true,form);
		}
		boData = generateBoDataTreeBybo(dbbo, rootDataTreeNode);
		return boData;
	}

	/**
	 * & is replaced first so that the & inside entities added afterwards is not escaped again.
	 * Example: "a<b & 'c'" becomes "a&lt;b &amp; &apos;c&apos;".
	 */
	private static String escapeXmlValue(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;")
				.replace(">", "&gt;").replace("'", "&apos;")
				.replace("\"", "&quot;");
	}

	/**
	 * Writes eleData recursively as XML. Attribute values are appended inside single quotes; the
	 * property value is escaped for XML.
	 */
	public StringBuffer genarateDataXML(StringBuffer dataxml,
			ElementData eleData) throws PersistenceException {
		// A group becomes an elementGroup element holding its children in order, and a group
		// flagged new gets status='1'. A property element carries name, data type, optional full
		// path and default value, status new or modified, and key and format flags. Other element
		// types are skipped.
		if (eleData instanceof ElementGroupData) {
			ElementGroupData elementGroupData = (ElementGroupData) eleData;
			dataxml.append("<elementGroup");
			if (elementGroupData.getName() != null) {
				dataxml.append(" name=").append("'").append(
						elementGroupData.getName()).append("'");
			}
			if (elementGroupData.isNewElementGroup()) {
				dataxml.append(" status=").append("'").append("1").append("'");
			}

			dataxml.append(" >\n");
			List childEleDatas = elementGroupData.elementDatas;
			for (int i = 0; i < childEleDatas.size(); i++) {
				ElementData childEleGroupData = (ElementData) childEleDatas
						.get(i);
				genarateDataXML(dataxml, childEleGroupData);
			}
			dataxml.append("</elementGroup>\n");
		} else if (eleData instanceof PropertyData) {
			PropertyData propertyData = (PropertyData) eleData;
			dataxml.append("<property ");
			if (propertyData.getName() != null) {
				dataxml.append(" name=").append("'").append(
						propertyData.getName() + "'");
			}
			dataxml.append(" dataType=").append("'").append(
					propertyData.getDataType()).append("'");
			if (propertyData.getFullPath() != null) {
				dataxml.append(" fullPath=").append("'").append(
						propertyData.getFullPath()).append("'");
			}

			if (propertyData.isIsnew()) {
				dataxml.append("  status='new'");
			} else {
				dataxml.append(" status='modified'");
			}

			if (propertyData.getDefaultValue() != null) {
				dataxml.append(" defaultValue=").append("'").append(
						propertyData.getDefaultValue()).append("'");
			}
			if (propertyData.isIstabkey()) {
				dataxml.append(" key='true'");
			} else {
				dataxml.append(" key='false'");
			}

			// A null value omits the attribute entirely; a present one is followed by a newline
			// inside the tag.
			if (propertyData.getValue() != null) {
				dataxml.append(" value=").append("'").append(
						escapeXmlValue(propertyData.getValue())).append("'").append("\n");
			}

			if (propertyData.isFormat()) {
				dataxml.append(" format='true'");
			} else {
				dataxml.append(" format='false'");
			}
			if (propertyData.getFormat_reflector() != null) {
				dataxml.append(" format_reflector='").append(
						propertyData.getFormat_reflector()).append("'");
			}
			dataxml.append(" />\n");
		}
		return dataxml;
	}

	/**
	 * Queries the rows of the meta node's master entity and turns each row into a DataTreeNode.
	 * For each row it loads the one-to-one tables, then recurses into child meta nodes with that
	 * row's values as parent keys. With first true the query comes from metaKeyValues; otherwise
	 * it comes from the parent row in keyValues. The return value is the shared RootDataTreeNode,
	 * not the node built here.
	 */
	private DataTreeNode fillDataTreeNode(MetaTreeNode metaTreeNode,
			Map keyValues, DbBo dbbo, boolean first, Form form)
			throws PersistenceException {
		Entity masterEntity = (Entity) metaTreeNode
				.getMasterEntity(metaTreeNode);
		String filter = "";
		Map filterValues = new HashMap();
		List variables = new ArrayList();

		// A filter defined on the entity takes precedence. Its $ variables become '?'
		// placeholders, and their values come from metaKeyValues, falling back to the upper-cased
		// name; a variable found under neither gets null.
		if (masterEntity.getFilter() != null) {
			filter = masterEntity.getFilter();
			variables = getAllVars(filter);
			if (variables.size() >= 1) {
				for (int m = 0; m < variables.size(); m++) {
					if (filter != null) {
						// The lookahead stops a shorter name from matching inside a longer one.
						// Example: for "A=$id and B=$idx", replacing id gives "A=? and B=$idx",
						// and $idx is rewritten only on its own turn.
						filter = filter.replaceAll("\\$"
								+ variables.get(m) + "(?![\\p{L}\\p{Nd}_])", "?");
					}
					String value = null;
					if (metaKeyValues.get(variables.get(m)) != null) {
						value = (String) metaKeyValues.get(variables.get(m));
					} else if (metaKeyValues.get(variables.get(m).toString()
							.toUpperCase()) != null) {
						value = metaKeyValues.get(
								variables.get(m).toString().toUpperCase())
								.toString();
					}
					filterValues.put(variables.get(m), value);
				}
			}
		} else if (masterEntity.getFilter() == null && first == true
				&& metaKeyValues != null && metaKeyValues.size() >= 1) {
			// Without a filter, the top-level query uses the table key fields. Keys K1 and K2 give
			// "K1=?  and K2=?", and each value is taken from metaKeyValues by field name, possibly
			// null.
			for (int k = 0; k < masterEntity.tabkeyFields.size(); k++) {
				Field keyField = (Field) masterEntity.tabkeyFields.get(k);
				if (k == 0) {
					filter = filter + keyField.getName()
							+ "=" + "?";
				} else {
					filter = filter + "  and "
							+ keyField.getName() + "=" + "?";
				}
				filterValues.put(keyField.getName(), metaKeyValues.get(keyField
								.getName()));
			}
		}

		// For a nested node, the parent row's field values are translated through the ER
		// references into this entity's key values before they become query conditions.
		if (keyValues != null) {
			keyValues = metaTreeNode.changeKeyValues(keyValues, masterEntity,
					dbbo, metaTreeNode);
		}

		List conditions = new ArrayList();
		if (keyValues != null) {
			conditions = metaTreeNode.getKeyValues(keyValues);
		}

		List filterConditions = new ArrayList();
		// filterValues is never null here, so getFilterKeyValues is called on every pass.
		if (filterValues != null)
			filterConditions = metaTreeNode.getFilterKeyValues(filterValues,
					variables, masterEntity);

		// 获取主表实体1实体数据;
		List entityDatas = queryEntityData(masterEntity, keyValues, metaTreeNode,
				true, conditions, dbbo.getMap(), filter,
				filterConditions, form);
		// An empty result creates no node, so a top-level query with no rows leaves
		// RootDataTreeNode null after queryBaData's reset.
		for (int z = 0; z < entityDatas.size(); z++) {
			DataTreeNode dataTreeNode = new DataTreeNode(metaTreeNode);

			// The top-level row becomes both root and cursor; a nested row is attached under the
			// cursor and points back to it as its parent.
			if (first) {
				RootDataTreeNode = dataTreeNode;
				ParentDataTreeNode = dataTreeNode;
			}

			if (!first) {
				ParentDataTreeNode.children.add(dataTreeNode);
				dataTreeNode.parent = ParentDataTreeNode;
			}

			int next = rand.nextInt();

			EntityData entityData = (EntityData) entityDatas.get(z);
			// Each row gets the entity name, the delimiter and a random int as its key, so rows of
			// the same entity placed in one node get distinct keys; later lookups match on the
			// name-plus-delimiter prefix only.
			entityData.entityName = masterEntity.getName() + delimiter + next;

			dataTreeNode.dataMap.put(entityData.entityName, entityData);

			// The row's one-to-one side tables are loaded into the same node before child meta
			// nodes are processed, so the reference lookup below can also find them.
			LittleTreeNode littleTreeNode = metaTreeNode.littleTreeNode;

			// 根据主表实体1实体数据，查询子表实体数据;
			handleLittleTree(entityData.fieldValues, dbbo, dataTreeNode,
					littleTreeNode, form);

			List metaNodeChildrens = metaTreeNode.children;
			for (int j = 0; j < metaNodeChildrens.size(); j++) {
				// The cursor moves to this row's node once, before the first child query, so the
				// child's rows attach here.
				if (j == 0) {
					ParentDataTreeNode = dataTreeNode;
				}
				MetaTreeNode childMetaTreeNode = (MetaTreeNode) metaNodeChildrens
						.get(j);
				Entity childmasterEntity = (Entity) childMetaTreeNode
						.getMasterEntity(childMetaTreeNode);

				ERModel erModel = (ERModel) dbbo.getErModel();
				if (childmasterEntity != null) {
					EntityData needentityData = null;
					// The parent row handed to the child is the one in this node whose key starts
					// with entity2 of a reference whose entity1 is the child's master entity. The
					// loop does not stop early, so the last match wins.
					for (int c = 0; c < erModel.references.size(); c++) {
						Reference ref = (Reference) erModel.references.get(c);
						if (ref.getEntity1Name().equalsIgnoreCase(
								childmasterEntity.getName())) {
							Iterator ite = dataTreeNode.dataMap.keySet()
									.iterator();
							while (ite.hasNext()) {
								Object nextValue = ite.next();
								if (nextValue.toString().startsWith(
										ref.getEntity2Name() + delimiter)) {
									needentityData = (EntityData) dataTreeNode.dataMap
											.get(nextValue);
								}
							}
						}

					}

					fillDataTreeNode(childMetaTreeNode,
							needentityData.fieldValues, dbbo, false, form);
				}
			}
			// Restoring the cursor after each row lets the next row of the same query attach to
			// the same parent, because the child recursion leaves the cursor on this row's node.
			if (dataTreeNode.parent != null) {
				ParentDataTreeNode = dataTreeNode.parent;
			} else {
				ParentDataTreeNode = RootDataTreeNode;
			}
		}
		// Every call returns the root, so only the top-level call's result is used, by
		// queryBaData.
		return RootDataTreeNode;
	}

	/**
	 * Walks the little tree below one row; each child names a table linked to its parent table
	 * within the same node. The parent row is found in dataMap by its table name and the
	 * delimiter, and its field values become key conditions. At most one row is loaded, stored
	 * under a suffixed key and used in turn for the next level. A child with no row ends the
	 * descent along that branch.
	 */
	private void handleLittleTree(Map keyValues, DbBo dbbo,
			DataTreeNode dataTreeNode, LittleTreeNode littleTreeNode, Form form)
			throws PersistenceException {
		if (littleTreeNode != null) {
			List children = littleTreeNode.children;
			for (int i = 0; i < children.size(); i++) {
				LittleTreeNode childTreeNode = (LittleTreeNode) children.get(i);
				String entityName = childTreeNode.tableName;
				Entity otherEntity = (Entity) childTreeNode.meta.getEntity(
						entityName, dbbo);

				EntityData neededEntityData = null;
				Iterator ite = dataTreeNode.dataMap.keySet().iterator();
				while (ite.hasNext()) {
					Object next = ite.next();
					// The first key carrying the parent's table name plus delimiter is used; the
					// loop breaks there.
					if (next.toString().startsWith(
							childTreeNode.parent.tableName + delimiter)) {
						neededEntityData = (EntityData) dataTreeNode.dataMap
								.get(next);
						break;
					}
				}
				keyValues = childTreeNode.meta.changeKeyValues(
						neededEntityData.fieldValues, otherEntity, dbbo,
						childTreeNode.meta);
				List conditions1 = childTreeNode.meta.getKeyValues(keyValues);

				String filter = null;
				Map filterValues = null;
				List variables = null;
				if (otherEntity.getFilter() != null) {
					filter = otherEntity.getFilter();
					variables = getAllVars(filter);
					if (variables.size() >= 1) {
						filterValues = new HashMap();
						for (int m = 0; m < variables.size(); m++) {
							// Each variable needs a non-empty value under its exact name;
							// otherwise the whole filter is dropped by setting it to null. Later
							// variables then no longer rewrite it, but their values still go into
							// filterValues.
							if (metaKeyValues.get(variables.get(m)) != null
									&& !metaKeyValues.get(variables.get(m))
											.toString().equals("")) {
								if (filter != null) {
									filter = filter
											.replaceAll("\\$" + variables.get(m)
													+ "(?![\\p{L}\\p{Nd}_])", "?");
								}
								filterValues.put(variables.get(m), metaKeyValues
										.get(variables.get(m)));
							} else {
								filter = null;
							}
						}

					}
				}
				List filterConditions = new ArrayList();
				if (filterValues != null) {
					filterConditions = dataTreeNode.meta.getFilterKeyValues(
							filterValues, variables, otherEntity);
				}
				EntityData otherEntityData = null;
				// multiple is false, so when the link is not one to one, queryEntityData logs the
				// mismatch and keeps only the first row.
				Object allOtherEntity = queryEntityData(otherEntity, keyValues,
						dataTreeNode.meta, false, conditions1, dbbo.getMap(),
						filter, filterConditions, form);

				List allOtherEntitys = null;
				if (allOtherEntity != null) {
					allOtherEntitys = (List) allOtherEntity;
				}
				// Only the first row is used, and its key suffix comes from the same shared Random
				// as the master rows.
				if (allOtherEntitys != null && allOtherEntitys.size() > 0) {
					otherEntityData = (EntityData) allOtherEntitys.get(0);
					otherEntityData.entityName = otherEntity.getName()
							+ delimiter + rand.nextInt();
					dataTreeNode.dataMap.put(otherEntityData.entityName,
							otherEntityData);
					handleLittleTree(otherEntityData.fieldValues, dbbo,
							dataTreeNode, childTreeNode, form);
				}
			}
		}

	}

	/**
	 * Opens its own connection for each query and closes it in finally. An entity with no fields
	 * returns an empty list without querying. When multiple is false and more than one row comes
	 * back, an error entry naming the entity label, name and table is logged and only the first
	 * row is returned. Every exception, including the PersistenceException thrown here, is
	 * rethrown wrapped in a new PersistenceException.
	 */
	private List queryEntityData(Entity entity, Map keyValues,
			MetaTreeNode metaTreeNode, boolean multiple, List conditions,
			Map dbboMap, String filter, List filterConditionValues, Form form)
			throws PersistenceException {
		List entityDatas = new ArrayList();
		Connection conn = null;
		try {
			conn = RunObjectManager.getDBConnection(form.getFormdefname(),
					form.getVersionsign()).getCon();

			List fields = entity.fields;
			if (fields.size() <= 0) {
				return entityDatas;
			}

			entityDatas = jdbcRepository.queryEntityDatas(entity, entity
					.getTableName(), conditions, conn, multiple, filter,
					filterConditionValues);
			if (!multiple) {
				if (entityDatas.size() > 1) {
					String str = "Warning:the corresponding relationship is not one-one,Entity name"
							+ "【"
							+ entity.getLabel()
							+ "|"
							+ entity.getName()
							+ "】,Table name"
							+ "【"
							+ entity.getTableName() + "】";
					BFMSLogger.error(str);

					List particular = new ArrayList();
					particular.add(entityDatas.get(0));
					return particular;
				}
			}

			if (entityDatas == null) {
				throw new PersistenceException(
						"Entity not found,pls check the database");
			}

			return entityDatas;
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new PersistenceException(ex);
		} finally {
			DatabaseManager.closeConnection(conn);
		}
	}

	/**
	 * The Bo root is handled as the top element group, and the rows found for it fill the returned
	 * BoData directly.
	 */
	private BoData generateBoDataTreeBybo(DbBo dbbo, DataTreeNode dataTreeNode)
			throws PersistenceException {
		Bo bo = (Bo) dbbo.getBo();

		BoData boData = new BoData();
		generateBODataTreeBybo1(bo, null, dataTreeNode, dbbo, null, boData);
		return boData;
	}

	/**
	 * Recursive builder. Bo is tested before ElementGroup because a Bo is handled as an
	 * ElementGroup, which it is cast to. entityData is the row the enclosing group is bound to, or
	 * null when unbound, and it decides which rows nested groups and properties pick.
	 */
	private void generateBODataTreeBybo1(BoElement boElement,
			ElementGroupData elementGroupdata, DataTreeNode dataTreeNode,
			DbBo dbbo, EntityData entityData, BoData boData)
			throws PersistenceException {
		// 当前对象为bo对象
		if (boElement instanceof Bo) {
			ElementGroup elementGroup = (ElementGroup) boElement;
			// 以此元素组为入口的数据实体
			List entityDatas = new ArrayList();

			// Each root row is applied to the same BoData in turn, so with several rows the
			// children built for later rows are appended after earlier ones.
			entityDatas = getAllByElementGroup(entityDatas, elementGroup,
					dataTreeNode, entityData);

			// 查询实体不为空;
			if (entityDatas.size() > 0) {
				for (int k = 0; k < entityDatas.size(); k++) {
					boData.setName(elementGroup.getName());
					EntityData temEntityData = (EntityData) entityDatas.get(k);

					// A row with key values but no needed field values hands its keys to the group
					// through getkey.
					if (temEntityData.neededFieldValues.size() <= 0
							&& temEntityData.tabkeyFieldValues.size() > 0) {
						boData.getkey(temEntityData);
					}

					for (int i = 0; i < elementGroup.elementCont(); i++) {
						generateBODataTreeBybo1(elementGroup.getBoElementAt(i),
								boData, dataTreeNode, dbbo,
								(EntityData) entityDatas.get(k), boData);
					}
				}
			} else {
				// With no rows, the root is flagged new and its children are built with no bound
				// row.
				boData.setName(elementGroup.getName());
				boData.setNewElementGroup(true);

				for (int i = 0; i < elementGroup.elementCont(); i++) {
					generateBODataTreeBybo1(elementGroup.getBoElementAt(i),
							boData, dataTreeNode, dbbo, null, boData);
				}
			}

		} else if (boElement instanceof ElementGroup) {
			ElementGroup elementGroup = (ElementGroup) boElement;
			ElementGroupData elementGroupData = null;
			// A single, non-expand group has no rows of its own: it shares the enclosing row and
			// is never flagged new.
			if (!elementGroup.multiple && !elementGroup.isExpand()) {
				elementGroupData = new ElementGroupData();
				elementGroupData.setNewElementGroup(false);
				elementGroupData.setName(elementGroup.getName());
				elementGroupdata.addElementData(elementGroupData);
				elementGroupData.parent = elementGroupdata;
				for (int i = 0; i < elementGroup.elementCont(); i++) {
					generateBODataTreeBybo1(elementGroup.getBoElementAt(i),
							elementGroupData, dataTreeNode, dbbo, entityData,
							boData);
				}
			} else {
				// 以此元素组为入口的数据实体

				List entityDatas = new ArrayList();

				// Repeating or expand groups get one ElementGroupData per matching row, each
				// binding its children to that row; no rows gives one empty group flagged new.
				entityDatas = getAllByElementGroup(entityDatas, elementGroup,
						dataTreeNode, entityData);

				if (entityDatas.size() > 0) {
					for (int k = 0; k < entityDatas.size(); k++) {
						elementGroupData = new ElementGroupData();

						elementGroupData.setName(elementGroup.getName());
						EntityData temEntityData = (EntityData) entityDatas
								.get(k);

						if (temEntityData.neededFieldValues.size() == 0
								&& temEntityData.tabkeyFieldValues.size() > 0) {
							elementGroupData.getkey(temEntityData);
						}

						elementGroupdata.addElementData(elementGroupData);
						elementGroupData.parent = elementGroupdata;

						for (int i = 0; i < elementGroup.elementCont(); i++) {
							generateBODataTreeBybo1(elementGroup
									.getBoElementAt(i), elementGroupData,
									dataTreeNode, dbbo,
									(EntityData) entityDatas.get(k), boData);
						}

					}
				} else {
					elementGroupData = new ElementGroupData();
					elementGroupData.setNewElementGroup(true);
					elementGroupData.setName(elementGroup.getName());
					elementGroupdata.addElementData(elementGroupData);
					elementGroupData.parent = elementGroupdata;
					for (int i = 0; i < elementGroup.elementCont(); i++) {
						generateBODataTreeBybo1(elementGroup.getBoElementAt(i),
								elementGroupData, dataTreeNode, dbbo, null,
								boData);
					}
				}
			}
		} else if (boElement instanceof Property) {
			Property pro = (Property) boElement;
			PropertyData propertyData = new PropertyData();
			propertyData.setPro(pro);
			// 该实体下，所有查询出来的实体的集合;
			List entityDatas = new ArrayList();
			// A property mapped to an ER field takes its value from a matching row; an unmapped
			// property just gets its name and an empty value.
			if (pro.matchWithErField == true) {
				entityDatas = getAllByProperty(entityDatas, pro.entityName,
						dataTreeNode, entityData);

				EntityData entitydata = null;
				if (entityDatas.size() > 0) {
					for (int j = 0; j < entityDatas.size(); j++) {
						entitydata = (EntityData) entityDatas.get(j);
						if (entitydata.neededFieldValues.size() > 0) {
							Map fieldsValues = entitydata.neededFieldValues;
							Map allmaps = dbbo.getMap();

							// The column name is the part of the dbbo map entry after the first
							// '/', so "ORDER/AMOUNT" gives "AMOUNT"; an entry without '/' is used
							// whole. The value is read from neededFieldValues, and a missing
							// column means no value is set.
							String fieldName = allmaps.get(pro.fullName)
									.toString().substring(
											allmaps.get(pro.fullName).toString()
													.indexOf("/") + 1);

							DataValue dataValue = null;
							// 可能出现字段名不匹配的情形;
							if (fieldName != null) {
								dataValue = (DataValue) fieldsValues
										.get(fieldName);
							}

							if (dataValue != null
									&& dataValue.getValue() != null) {
								// A formatted property passes the raw value through the class
								// named by format_reflector, which is instantiated by reflection
								// for each value. If it cannot be loaded or instantiated, the
								// stack trace is printed and no value is set.
								if (pro.isFormat() == true) {
									try {
										FormatIntf formatter = (FormatIntf) Class
												.forName(
														pro.getFormat_reflector())
												.newInstance();

										propertyData.setValue(formatter
												.formatValue(dataValue
														.getValue().toString()));
									} catch (InstantiationException e) {
										e.printStackTrace();
									} catch (IllegalAccessException e) {
										e.printStackTrace();
									} catch (ClassNotFoundException e) {
										e.printStackTrace();
									}
								} else {
									propertyData.setValue(dataValue.getValue()
											.toString());
								}
							}
						}

						// 获取到查询的实体，将实体的主键映射，输出dataxml;
						if (entitydata.tabkeyFieldValues.size() > 0) {
							// Each table key of the row, keyed as entity.field, is split at the
							// first '.'. A hidden integer key property is added to the enclosing
							// group, to be read back as a table key by buildDataTree. It is
							// skipped when the row already supplies that field as a needed value
							// or a sibling PropertyData holds the same entity and field (field
							// compared ignoring case).
							Iterator temIte = entitydata.tabkeyFieldValues
									.keySet().iterator();
							while (temIte.hasNext()) {
								Object next = temIte.next();
								String fieldName = next.toString().substring(
										next.toString().indexOf(".") + 1);
								String entityname = next.toString().substring(
										0, next.toString().indexOf("."));

								boolean exit = false;
								// 判断以这个实体为入口的元素组下，是否存在该实体的字段;简单属性中，配置了该实体下的字段，不再将实体记录偶关键字段，输出到data
								for (int p = 0; p < elementGroupdata
										.getChildrenCount(); p++) {
									if (elementGroupdata.getChildByIndex(p) instanceof PropertyData) {
										PropertyData pd = (PropertyData) elementGroupdata
												.getChildByIndex(p);

										if (pd.getFieldName().equalsIgnoreCase(
												fieldName)
												&& pd.getEntityName().equals(
														entityname)) {
											exit = true;
										}
									}
								}

								if (!entitydata.neededFieldValues
										.containsKey(fieldName)
										&& exit == false) {
									PropertyData propertyData1 = new PropertyData();
									propertyData1.setDataType(DataType.DATATYPE_INTEGER);
									propertyData1.setIstabkey(true);
									propertyData1.setName(next.toString());
									propertyData1.setEntityName(entityname);
									propertyData1.setFieldName(fieldName);
									propertyData1
											.setValue(((DataValue) entitydata.tabkeyFieldValues
													.get(next)).getValue()
													.toString());
									elementGroupdata
											.addElementData(propertyData1);
								}
							}
						}
						elementGroupdata.addElementData(propertyData);
					}
				} else {
					//保证表单输出所需字段的完备性;
					propertyData.setIsnew(true);
					// With no row, the property is flagged new with an empty value. For the entity
					// named by the property data, each table key field that is not a needed field
					// gets an empty key placeholder, so the group still carries every key slot.
					propertyData.setValue("");
					
					ERModel erModel = (ERModel) dbbo.getErModel();
					for(int k = 0; k< erModel.getEntityCount(); k++){
						Entity entity = (Entity) erModel.getEntity(k);
						if(entity.getName().equalsIgnoreCase(propertyData.getEntityName())){
							List tabkeyFields = entity.tabkeyFields;
							List neededFields = entity.neededFields;
							for(int y = 0; y< tabkeyFields.size(); y++){
								Field ff = (Field)tabkeyFields.get(y);
								if(!neededFields.contains(ff)){
									PropertyData propData = new PropertyData();
									propData.setName(ff.getName());
									propData.setDataType(ff.dataType);
									propData.setIstabkey(true);
									propData.setFieldName(ff.getName());
									propData.setEntityName(ff.entityName);
									elementGroupdata.addElementData(propData);
								}
							}
						}
					}
					
					elementGroupdata.addElementData(propertyData);
				}
			} else {
				propertyData.setName(pro.name);
				propertyData.setValue("");

				elementGroupdata.addElementData(propertyData);
			}
		}
	}

	// 获取属性实体对应的所有数据实体
	public List getAllByProperty(List entityDatas, String entityName,
			DataTreeNode dataTreeNode, EntityData entityData) {
		// Depth-first search for rows of entityName. A key matches when it starts with the name
		// plus delimiter and the next character is a digit or '-'. With entityData given, a row is
		// taken only if it is that row or sits in the same node as that row; without one, the
		// first match is taken. The search returns at the first match in a node and stops
		// descending once more than one row is collected; an exception is printed and the partial
		// list returned.
		try {
			String tmpEntityName = entityName + delimiter;
			if (dataTreeNode != null) {
				Map dataMap = dataTreeNode.dataMap;
				Iterator ite = dataMap.keySet().iterator();
				while (ite.hasNext()) {
					String key = ite.next().toString();

					char[] keys = key.toCharArray();
					if ((key.startsWith(tmpEntityName))
							&& (Character.isDigit(keys[tmpEntityName.toCharArray().length])
									|| keys[tmpEntityName.toCharArray().length] == '-')) {
						EntityData entitydata = (EntityData) dataMap.get(key);
						if (entityData != null) {
							DataTreeNode entityDataNode = getDataTreeNode(
									RootDataTreeNode, entitydata);
							if (entitydata.entityName
									.equalsIgnoreCase(entityData.entityName)
									|| entityDataNode.dataMap
											.containsKey(entityData.entityName)) {
								entityDatas.add(entitydata);
								return entityDatas;
							}
						} else {
							entityDatas.add(entitydata);
							return entityDatas;
						}

					}
				}

				List childDataTreeNodes = dataTreeNode.children;
				for (int i = 0; i < childDataTreeNodes.size(); i++) {
					DataTreeNode childDataTreeNode = (DataTreeNode) childDataTreeNodes
							.get(i);

					entityDatas = getAllByProperty(entityDatas, entityName,
							childDataTreeNode, entityData);

					if (entityDatas.size() > 1)
						return entityDatas;
				}
			} else {
				return entityDatas;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			return entityDatas;
		}
		return entityDatas;
	}

	// 根据元素组、属性实体，获取相应数据实体
	public List getAllByProperty(List entityDatas, String entityName,
			DataTreeNode dataTreeNode, ElementGroup elementGroup) {
		// Collects every row of entityName in the subtree, but only from nodes whose meta group is
		// this exact ElementGroup instance; here a key needs only the name-plus-delimiter prefix,
		// and there is no early exit.
		try {
			Map dataMap = dataTreeNode.dataMap;
			Iterator ite = dataMap.keySet().iterator();
			String tmpEntityName = entityName + delimiter;
			while (ite.hasNext()) {
				String key = ite.next().toString();

				if (key.startsWith(tmpEntityName)) {
					if (dataTreeNode.meta.group == elementGroup) {
						EntityData entitydata = (EntityData) dataMap.get(key);
						entityDatas.add(entitydata);
					}
				}
			}

			List childDataTreeNodes = dataTreeNode.children;
			for (int i = 0; i < childDataTreeNodes.size(); i++) {
				DataTreeNode childDataTreeNode = (DataTreeNode) childDataTreeNodes
						.get(i);

				getAllByProperty(entityDatas, entityName, childDataTreeNode,
						elementGroup);

			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return entityDatas;
	}

	// 获取该节点下的所有属性实体对应的的集合
	public List getAllByProperty(List entityDatas, String entityName,
			DataTreeNode dataTreeNode, boolean unused) {
		// Looks only at the direct children of dataTreeNode, neither the node itself nor deeper
		// levels, and collects all their rows of entityName.
		try {
			String tmpEntityName = entityName + delimiter;

			for (int k = 0; k < dataTreeNode.children.size(); k++) {
				DataTreeNode child = (DataTreeNode) dataTreeNode.children
						.get(k);

				Map dataMap = child.dataMap;
				Iterator ite = dataMap.keySet().iterator();

				while (ite.hasNext()) {
					String key = ite.next().toString();
					if (key.startsWith(tmpEntityName)) {
						EntityData entitydata = (EntityData) dataMap.get(key);
						entityDatas.add(entitydata);
					}
				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return entityDatas;
	}

	// 根据元素组，获取相应的实体集合
	public List getAllByElementGroup(List entityDatas,
			ElementGroup elementGroup, DataTreeNode dataTreeNode,
			EntityData data) throws PersistenceException {
		// Searches depth-first for a node whose meta group is elementGroup, compared by identity.
		// Unbound (data null), the first such node returns all master-entity rows of that group in
		// its subtree. Bound, it locates the node holding data and returns the master-entity rows
		// in that node's direct children, that is, rows nested under the bound row; an empty
		// result continues the search below, stopping at the first non-empty one.
		if (dataTreeNode != null) {
			MetaTreeNode metaTreeNode = dataTreeNode.meta;

			if (data == null) {
				if (metaTreeNode.group == elementGroup) {
					String masterEntityName = metaTreeNode.getMasterEntity(
							metaTreeNode).getName();
					getAllByProperty(entityDatas, masterEntityName,
							dataTreeNode, elementGroup);
					return entityDatas;
				}
			} else {
				if (metaTreeNode.group == elementGroup) {
					DataTreeNode d = getDataTreeNode(RootDataTreeNode, data);

					getAllByProperty(entityDatas,
							metaTreeNode.getMasterEntity(metaTreeNode)
									.getName(), d, false);
					if (entityDatas.size() >= 1) {
						return entityDatas;
					}
				}
			}

			List childs = dataTreeNode.children;
			for (int i = 0; i < childs.size(); i++) {
				DataTreeNode childdataTreeNode = (DataTreeNode) childs.get(i);

				entityDatas = getAllByElementGroup(entityDatas, elementGroup,
						childdataTreeNode, data);

				if (data != null) {
					if (entityDatas.size() >= 1)
						return entityDatas;
				}
			}
		}
		return entityDatas;
	}

	/**
	 * Depth-first search from rootTreeNode for the node whose dataMap holds entityData.entityName
	 * as a key.
	 */
	public DataTreeNode getDataTreeNode(DataTreeNode rootTreeNode,
			EntityData entityData) throws PersistenceException {
		if (rootTreeNode.dataMap.containsKey(entityData.entityName)) {
			return rootTreeNode;
		}
		List treeNodes = rootTreeNode.children;
		for (int i = 0; i < treeNodes.size(); i++) {
			DataTreeNode child = (DataTreeNode) treeNodes.get(i);

			rootTreeNode = getDataTreeNode(child, entityData);
			if (rootTreeNode.dataMap.containsKey(entityData.entityName)) {
				return rootTreeNode;
			}
		}
		return rootTreeNode;
	}

	/**
	 * Renders a meta node as nested elementGroup XML. First come the table key fields of the
	 * node's entities that no BO property maps to, meaning their fullValuePath is not a value in
	 * the dbbo map, written as extra properties named entity.field. Then come the group's own
	 * properties and single subgroups, and then each child meta node inside this element.
	 */
	public StringBuffer metaTreeNode2Xml(MetaTreeNode node, StringBuffer xml) {
		List keys = new ArrayList();
		ERModel erModel = node.ermodel;
		for (int i = 0; i < erModel.getEntityCount(); i++) {
			Entity entity = (Entity) erModel.getEntity(i);
			if (node.tableNames.contains(entity.getName())) {
				for (int j = 0; j < entity.tabkeyFields.size(); j++) {
					Field field = (Field) entity.tabkeyFields.get(j);
					keys.add(field);
				}
			}
		}

		List newProps = new ArrayList();

		for (int i = 0; i < keys.size(); i++) {
			Field field = (Field) keys.get(i);
			if (!node.dbbo.getMap().containsValue(field.fullValuePath)) {
				newProps.add(field);
			}
		}

		xml.append("<elementGroup");

		ElementGroup eleGroup = node.group;

		if (eleGroup.multiple) {
			xml.append(" repeat='true'");
		}
		if (eleGroup.getName() != null) {
			xml.append(" name='").append(eleGroup.getName()).append("' >\n");
		}

		for (int i = 0; i < newProps.size(); i++) {
			Field field = (Field) newProps.get(i);
			xml.append("<property ");
			if (field.getName() != null) {
				xml.append(" name=").append("'").append(
						field.entityName + "." + field.getName()).append("'");
			}
			xml.append(" dataType=").append("'").append(field.getDataType())
					.append("'");
			if (field.getDefaultValue() != null) {
				xml.append(" defaultValue=").append("'").append(
						field.getDefaultValue()).append("'");
			}
			if (field.getLabel() != null) {
				xml.append(" label=").append("'").append(field.getLabel())
						.append("'");
			}
			if (field.iskey) {
				xml.append(" key='true'");
			}

			xml.append(" fullValuePath='").append(field.fullValuePath).append(
					"'");

			xml.append(" />");
		}

		elementGroup2TreeNode(node.group, xml);

		for (int i = 0; i < node.children.size(); i++) {
			MetaTreeNode childNode = (MetaTreeNode) node.children.get(i);
			metaTreeNode2Xml(childNode, xml);
		}

		xml.append("</elementGroup>\n");

		return xml;
	}

	/**
	 * Writes the group's properties and inlines each non-repeating subgroup recursively; repeating
	 * subgroups are not written by this method.
	 */
	private StringBuffer elementGroup2TreeNode(ElementGroup group,
			StringBuffer xml) {
		for (int i = 0; i < group.elementCont(); i++) {
			BoElement elem = group.getBoElementAt(i);
			if (elem instanceof Property) {
				Property pro = (Property) elem;
				xml.append("<property");
				if (pro.getName() != null) {
					xml.append(" name=").append("'").append(pro.getName())
							.append("'");
				}
				if (pro.getLabel() != null) {
					xml.append(" label=").append("'").append(pro.getLabel())
							.append("'");
				}
				if (pro.defaultValue != null) {
					xml.append(" defaultValue=").append("'").append(
							pro.defaultValue).append("'");
				}
				if (pro.iskey) {
					xml.append(" key='true'");
				}
				xml.append(" />\n");
			} else {
				ElementGroup subGroup = (ElementGroup) elem;
				if (!subGroup.multiple) {
					xml.append("<elementGroup");
					if (subGroup.multiple) {
						xml.append(" repeat='true'");
					}
					if (subGroup.getName() != null) {
						xml.append(" name='").append(subGroup.getName()).append(
								"' >\n");
					}
					elementGroup2TreeNode(subGroup, xml);
					xml.append("</elementGroup>\n");
				}
			}
		}
		return xml;
	}

	/**
	 * Null when boData has no form definition id or the form is not in the cache.
	 */
	private DbBo getDbBo(BoData boData) {
		String formDefId = boData.getFormDefId();
		if (formDefId != null) {
			Form form = RunObjectManager.getFormFromCache(formDefId);
			if (form != null) {
				return form.getDbbo();
			}
		}
		return null;
	}

	/**
	 * The root DataTreeNode uses the DbBo's meta tree and the BoData itself as group data, so the
	 * root's ModifyState is the BoData's own.
	 */
	public DataTreeNode getDataTree(DbBo dbbo, BoData boData)
			throws PersistenceException {
		DataTreeNode rootDataNode = new DataTreeNode(dbbo.getMetaTree());
		rootDataNode.groupData = boData;
		buildDataTree(rootDataNode.groupData, rootDataNode);
		return rootDataNode;
	}

	/**
	 * Sorts a group's properties into EntityData records keyed by entity name in node.dataMap.
	 * Repeating subgroups get their own child node, while single subgroups merge into the current
	 * node. Properties not mapped to an ER field are ignored.
	 */
	private void buildDataTree(ElementGroupData groupData, DataTreeNode node) {
		for (int i = 0; i < groupData.getChildrenCount(); i++) {
			IElementData elem = groupData.getChildByIndex(i);
			if (elem instanceof PropertyData) {
				PropertyData propData = (PropertyData) elem;
				if (propData.matchingToErField) {
					DbBo dbbo = node.meta.dbbo;
					 propData.setIsshubiaofield(dbbo);
					// Non-key properties go to accessorys when they are attachments and to
					// fieldValues otherwise, keyed by field name, so a later property for the same
					// field replaces the earlier one.
					if (!propData.isIstabkey()) {
						if (node.dataMap.containsKey(propData.getEntityName())){
							EntityData data = (EntityData) node.dataMap
									.get(propData.getEntityName());
							data.entityName = propData.getEntityName();
							data.tableName = propData.getTableName();
							if (propData.isAttachment()) {
								data.accessorys.put(propData.getFieldName(),
										propData);
							} else {
								data.fieldValues.put(propData.getFieldName(),
										propData);
							}
						} else {
							EntityData data = new EntityData();
							data.entityName = propData.getEntityName();

							data.setShuBiao(dbbo);

							data.tableName = propData.getTableName();
							if (propData.isAttachment()) {
								data.accessorys.put(propData.getFieldName(),
										propData);
							} else {
								data.fieldValues.put(propData.getFieldName(),
										propData);
							}
							// A new record takes its new flag from the property that created it.
							if (propData.isIsnew()) {
								data.setNew(true);
							} else
								data.setNew(false);

							/* 对扩展属性组下的实体的特殊处理 */
							String entityname = propData.getEntityName();
							

							Entity entity = (Entity) node.meta.getEntity(
									entityname, dbbo);
							// An expand entity not named after the current group gets its own
							// child node, one per entity name through subNodeMap, with state new
							// or update taken from the record's new flag. Later properties of that
							// entity join the record already held in that child node, and the
							// record is never put into the current node's dataMap.
							if (entity != null
									&& entity.getIsExpand() != null
									&& entity.getIsExpand().equals("true")
									&& !propData.getEntityName().endsWith(groupData.getName())) {
								if (node.subNodeMap.containsKey(entityname)) {
									DataTreeNode subNode = (DataTreeNode) node.subNodeMap
											.get(entityname);
									subNode.groupData.addElementData(propData);
									EntityData olddata = (EntityData) subNode.dataMap
											.get(propData.getEntityName());
									olddata.entityName = propData
											.getEntityName();
									olddata.setShuBiao(dbbo);

									olddata.tableName = propData.getTableName();
									if (propData.isAttachment()) {
										olddata.accessorys.put(propData
												.getFieldName(), propData);
									} else {
										olddata.fieldValues.put(propData
												.getFieldName(), propData);
									}
									if (propData.isIsnew()) {
										olddata.setNew(true);
									} else
										olddata.setNew(false);
									subNode.dataMap.put(propData
											.getEntityName(), olddata);
								} else {
									MetaTreeNode subNodeMeta = (MetaTreeNode) node.meta
											.getChildNode(entityname);

									DataTreeNode subNode = new DataTreeNode(
											subNodeMeta);
									subNode.parent = node;

									ElementGroupData subGroupData = new ElementGroupData();
									subGroupData.addElementData(propData);
									subNode.groupData = subGroupData;
									if (data.isNew()) {
										subNode.groupData
												.setModifyState(ModifyState.new_action);
									} else {
										subNode.groupData
												.setModifyState(ModifyState.update_action);
									}
									node.children.add(subNode);
									subNode.dataMap.put(propData
											.getEntityName(), data);
									node.subNodeMap.put(entityname, subNode);
								}
							}

							if (!node.subNodeMap.containsKey(entityname)) {
								node.dataMap.put(propData.getEntityName(), data);
							}
						}
					} else {
						// 加载表单模板时考虑单体的情况
						String entityname = propData.getEntityName();
						String fieldName = propData.getFieldName();
						EntityData entityData = null;
						// A key property's entity name is cut at the first '.' when one appears
						// after the first character, so "ORDER.ID" becomes "ORDER". The property
						// is then stored as both a table key and a field value.
						if (entityname.indexOf(".") > 0) {
							entityname = entityname.substring(0, entityname
									.indexOf("."));
						}
						if (node.dataMap.containsKey(entityname)) {
							entityData = (EntityData) node.dataMap
									.get(entityname);
							entityData.tabkeyFieldValues.put(fieldName,
									propData);
							entityData.fieldValues.put(fieldName, propData);
						} else {
							entityData = new EntityData();
							entityData.tableName = propData.getTableName();
							entityData.entityName = entityname;

							entityData.setShuBiao(dbbo);

							if (propData.isIsnew()) {
								entityData.setNew(true);
							} else
								entityData.setNew(false);
							entityData.tabkeyFieldValues.put(fieldName,
									propData);
							entityData.fieldValues.put(fieldName, propData);
							node.dataMap.put(entityname, entityData);				
						}

						// A null, empty or "null" (any case) key value marks the record new, so an
						// update inserts it and a delete skips it; this check can set the flag but
						// never clear it.
						if (propData.getValue() == null
								|| propData.getValue().equalsIgnoreCase("null")
								|| propData.getValue().equalsIgnoreCase("")) {
							entityData.setNew(true);
						}
					}
				}
			} else if (elem instanceof ElementGroupData) {
				ElementGroupData subGroupData = (ElementGroupData) elem;
				ElementGroup subGroup = node
						.getSubGroup(subGroupData.name);
				MetaTreeNode subNodeMeta = (MetaTreeNode) node.meta
						.getChildNode(subGroupData.name);
				// A repeating subgroup becomes a child node built from its own group data, so its
				// ModifyState drives updateDataTreeNode for that node; a single subgroup's
				// properties join the current node's records.
				if (subGroup.multiple) {
					DataTreeNode subNode = new DataTreeNode(subNodeMeta);
					subNode.groupData = subGroupData;
					buildDataTree(subGroupData, subNode);
					node.children.add(subNode);
					subNode.parent = node;
					subNode.groupData = subGroupData;
				} else {
					buildDataTree(subGroupData, node);
				}
			}
		}
	}
}
