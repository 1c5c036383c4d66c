/*
 * Holds the entity data of one business-object node and writes it to the database as inserts.
 * EncuteLittleTreeNode walks the node's LittleTreeNode table tree from the root. For each table it
 * fills missing key fields from referenced entities through getkeyValue, generates any still empty
 * tabkey values with FormPrimaryKey, and inserts one row, or one row per ShuBiao field, before
 * recursing into child tables. Generated keys are stored back into the entity's fieldValues, so
 * child tables inserted later can read them. ExcuteInsertWhenUpdateExcute runs similar key and
 * insert steps for a single entity without visiting children.
 */
package com.kp.persistance;

import com.kp.formdata.DataType;
import com.kp.formdata.bo.impl.BoData;
import com.kp.formdata.bo.impl.ElementGroupData;
import com.kp.formdata.bo.impl.PropertyData;
import com.kp.formdata.er.impl.EntityData;
import com.kp.formengine.BoConstants;
import com.kp.metadata.bo.impl.BoElement;
import com.kp.metadata.bo.impl.ElementGroup;
import com.kp.metadata.bo.impl.Property;
import com.kp.metadata.dbbo.DbBo;
import com.kp.metadata.er.impl.ERModel;
import com.kp.metadata.er.impl.Entity;
import com.kp.metadata.er.impl.Field;
import com.kp.metadata.er.impl.Reference;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DataTreeNode {

	/**
	 * Metadata for this node; it supplies the DbBo, the ER model, the element group and the root
	 * LittleTreeNode of tables to insert.
	 */
	public MetaTreeNode meta;

	public List children = new ArrayList(1);

	/**
	 * Entity data keyed by entity (table) name, read by EncuteLittleTreeNode, getTopEntityData and
	 * getEntityData; getEntityData falls back to the parent's map.
	 */
	public Map dataMap = new HashMap();

	/**
	 * Parent node, consulted by getEntityData only when this node's dataMap lacks a name; null for
	 * a root node.
	 */
	public DataTreeNode parent = null;
	
	public ElementGroupData groupData;
	
	public Map subNodeMap = new HashMap();

	public DataTreeNode(MetaTreeNode meta) {
		this.meta = meta;
	}

	/**
	 * Starts the insert at the root table of the meta's LittleTreeNode tree; every row for this
	 * node and its child tables goes through the given connection.
	 */
	public void ExcuteInsert(BoData boData,Connection con,DbBo dbBo) throws PersistenceException {
		EncuteLittleTreeNode(boData,con,meta.littleTreeNode,dbBo);
	}
	
	/**
	 * Inserts the rows for one table, then recursively for each child table. For each tabkey, a
	 * non-empty value is kept; otherwise it is copied from a referenced entity, and failing that a
	 * new key is generated.
	 */
	public void EncuteLittleTreeNode(BoData boData,Connection conn,LittleTreeNode littleTreeNode,DbBo dbBo) throws PersistenceException {
		JdbcRepository jdbcRepository = JdbcRepository.getInstance();
		String entityName = littleTreeNode.tableName;
		// Data is looked up by the little node's table name, so dataMap keys must match those
		// names.
		EntityData entityData = (EntityData)dataMap.get(entityName);
		DbBo dbbo = meta.dbbo;
		ERModel erModel = (ERModel)dbbo.getErModel();
		List entitys = erModel.entitys;
		Entity en  =  null;
		for(int t=0;t<entitys.size();t++){
			en = (Entity)entitys.get(t);
			//如果有表没有实体数据，没有建立对应关系，
			if(entityData == null){
				// Returning here also skips every child table under this node.
				return;
			}
			if(en.getName().equalsIgnoreCase(entityData.entityName)){
				//add the tabKey
				for(int k=0;k<en.tabkeyFields.size();k++){
					Field kField = (Field)en.tabkeyFields.get(k);
					if(!entityData.tabkeyFieldValues.containsKey(kField.getName())){
						PropertyData propData = new PropertyData();
						propData.setFieldName(kField.getName());
						entityData.tabkeyFieldValues.put(kField.getName(), propData);
					}
				}
				//fetch key value
				List keyFields = dbbo.getkeyFieldsByEntityName(en.getName());
				for(int j=0;j<keyFields.size();j++){
					Field field = (Field)keyFields.get(j);
					if(!entityData.fieldValues.containsKey(field.getName())){
						Object keyVal = getkeyValue(field.getName());
						String val = keyVal==null?null:keyVal.toString();
						PropertyData propData = new PropertyData();
						propData.setDataType(field.dataType);
						propData.setName(field.getName());
						propData.setValue(val);
						propData.setIstabkey(field.iskey);
						// Only key fields with the BIZID expand type get a field name set here.
						if(field.getExpandType()!=null && field.getExpandType().equals(BoConstants.EXPAND_BIZID)){
							propData.setFieldName(field.getName());
						}
						entityData.fieldValues.put(field.getName(), propData);
					}
				}
				// The loop stops at the first entity whose name matches, so en keeps that entity
				// for the ShuBiao branch below.
				break;
			}
		}
		
		Map fieldValues = entityData.fieldValues;

		Map tabkeyFieldValues = entityData.tabkeyFieldValues;
		// This list is passed to insertData empty; nothing in this method adds to it.
		List fieldValuesByAutoKey = new ArrayList();
		boolean topEntity = false;
		
		// For the top entity, newly generated keys are also written to boData through
		// updateKeyValue.
		topEntity = dbbo.checktopEntity(entityData.entityName);
		
		Iterator tabkeyIte = tabkeyFieldValues.keySet().iterator();
		while(tabkeyIte.hasNext()){
			Object nextkey = tabkeyIte.next();
			PropertyData propData1 = (PropertyData)tabkeyFieldValues.get(nextkey);
			Object nextValue = propData1.getValue();
			// A tabkey counts as missing when its value is null or an empty string.
			if(nextValue==null||nextValue.equals("")){
				nextValue = getkeyValue(nextkey);
				if(nextValue!=null&&!nextValue.equals("")){
					PropertyData data = new PropertyData();
					data.setDataType(propData1.getDataType());
					data.setValue(nextValue.toString());
					// The put replaces the entry for a key already in the map, so the key set does
					// not change while it is iterated; fieldValues gets the same object, so the
					// key goes into the row.
					tabkeyFieldValues.put(nextkey, data);
					fieldValues.put(nextkey, data);
				}else{
					// When no referenced value exists, FormPrimaryKey creates a new key for this
					// entity and field.
					nextValue = FormPrimaryKey.getFormBusiPrimaryKey(dbBo,entityData.entityName,nextkey.toString());
					if(topEntity){
						boData.updateKeyValue(nextkey.toString(), nextValue.toString());
					}
					PropertyData data = new PropertyData();
					data.setDataType(propData1.getDataType());
					data.setValue(nextValue.toString());
					data.setFieldName(propData1.getFieldName());
					tabkeyFieldValues.put(nextkey, data);
					fieldValues.put(nextkey, data);
				}
			}
		}
		
		// An entity with no field values left after key filling is an error rather than an empty
		// insert.
		if (fieldValues.size() < 1) {
			throw new PersistenceException("Error while inserting，no data found to insert");
		}
		if(!entityData.isShuBiao()){
			Bo2DbMapping mapping = new Bo2DbMapping();
			// A non-ShuBiao entity becomes a single row built from all of its field values;
			// attachments are handled after that row is inserted.
			List toBeInsertedFields = mapping.conditionsEncapsulation(fieldValues);
 			jdbcRepository.insertData(entityData.tableName, fieldValuesByAutoKey, toBeInsertedFields,conn,dbBo);
 			if(entityData.accessorys.size()>0){
				//处理附件信息
				entityData.handleAttachment(conn,1);
			}
		}else{
			
			// en is the entity where the search loop stopped, the one matching entityData's name
			// when a match was found; its expand-type fields are filled before the rows are
			// inserted.
			for(int k=0;k<en.allFields.size();k++){
				Field f = (Field)en.allFields.get(k);
				// PENTITY fields get the entity's parent-entity name, BIZNAME fields its label and
				// RECORDID fields a tabkey value, all typed as strings.
				if(f.getExpandType()!=null&&f.getExpandType().equalsIgnoreCase(BoConstants.EXPAND_PENTITY)){
					PropertyData data = new PropertyData();
					data.setFieldName(f.getName());
					data.setValue(en.getPEntityName());
					data.setDataType(DataType.DATATYPE_STRING);
					fieldValues.put(f.getName(), data);
				}else if(f.getExpandType()!=null&&f.getExpandType().equalsIgnoreCase(BoConstants.EXPAND_BIZNAME)){
					PropertyData data = new PropertyData();
					data.setFieldName(f.getName());
					data.setValue(en.getLabel());
					data.setDataType(DataType.DATATYPE_STRING);
					fieldValues.put(f.getName(), data);
				}else if(f.getExpandType()!=null&&f.getExpandType().equalsIgnoreCase(BoConstants.EXPAND_RECORDID)){
					PropertyData data = new PropertyData();
					data.setFieldName(f.getName());
					Iterator it = tabkeyFieldValues.values().iterator();
					String recordValue = "";
					// This takes the first tabkey value the map yields: with one tabkey that is
					// the row's key, and with none the value stays an empty string.
					if(it.hasNext()){
						PropertyData rdata = (PropertyData)it.next();
						recordValue = rdata.getValue();
					}
					data.setValue(recordValue);
					data.setDataType(DataType.DATATYPE_STRING);
					fieldValues.put(f.getName(), data);
				}
			}
			insertShuBiaoRows(entityData,fieldValues,dbBo,boData,topEntity,conn);
		}
		
		// Children run after this table's insert, so their getkeyValue calls can read the keys
		// just stored in this entity's fieldValues.
		List childs = littleTreeNode.children;
		for(int i=0;i<childs.size();i++){
			LittleTreeNode childlittle = (LittleTreeNode)childs.get(i);
			EncuteLittleTreeNode(boData,conn,childlittle,dbBo);
		}
	}
	
	/**
	 * Inserts a ShuBiao entity's rows and then its attachments.
	 */
	private void insertShuBiaoRows(EntityData entityData,Map fieldValues,DbBo dbBo,BoData boData,boolean topEntity,Connection conn) throws PersistenceException {
		JdbcRepository jdbcRepository = JdbcRepository.getInstance();
		Map tabkeyFieldValues = entityData.tabkeyFieldValues;
		List fields = new ArrayList();
		List commonFields = new ArrayList();
		// Field values are split into ShuBiao fields, each inserted as its own row, and common
		// fields repeated in every row.
		Iterator fieldIte = fieldValues.keySet().iterator();
		while(fieldIte.hasNext()){
			PropertyData propData = (PropertyData)fieldValues.get(fieldIte.next());
			if(propData.isIsshubiaofield()){
				fields.add(propData);
			}else{
				commonFields.add(propData);
			}
		}
		// Example: three ShuBiao fields give three inserts, and rows two and three get freshly
		// resolved tabkeys. With no ShuBiao fields no row is inserted, though attachments are
		// still handled.
		for(int k=0;k<fields.size();k++){
			List iFields = new ArrayList();
			iFields.add(fields.get(k));
			if(k>0){
				//数表时，重新生成主键
				//1.清除之前的tabkey值
				Iterator kit = entityData.tabkeyFieldValues.values().iterator();
				while(kit.hasNext()){
					PropertyData pData = (PropertyData)kit.next();
					pData.setValue("");
				}
				// generateTabkeyVals puts new PropertyData objects into fieldValues, so
				// commonFields is rebuilt to carry the new keys instead of the cleared ones.
				generateTabkeyVals(tabkeyFieldValues,fieldValues,entityData,dbBo,boData,topEntity);
				commonFields = new ArrayList();
				fieldIte = fieldValues.keySet().iterator();
				while(fieldIte.hasNext()){
					PropertyData propData = (PropertyData)fieldValues.get(fieldIte.next());
					if(propData.isIsshubiaofield()){
					}else{
						commonFields.add(propData);
					}
				}
			}
			jdbcRepository.insertdata(entityData.tableName, iFields, commonFields,conn,dbBo);
		}
		// Attachments are handled once, after all rows are in.
		if(entityData.accessorys.size()>0){
			//处理附件信息
			entityData.handleAttachment(conn,1);
		}
	}
	
	/**
	 * Resolves each empty tabkey the same way as EncuteLittleTreeNode: a referenced value first,
	 * otherwise a generated key that is also written to boData for the top entity. The same new
	 * object goes into both maps.
	 */
	private void generateTabkeyVals(Map tabkeyFieldValues,Map fieldValues,EntityData entityData,DbBo dbBo,BoData boData,boolean topEntity) throws PersistenceException{
		
					Iterator tabkeyIte = tabkeyFieldValues.keySet().iterator();
					while(tabkeyIte.hasNext()){
						Object nextkey = tabkeyIte.next();
						PropertyData propData1 = (PropertyData)tabkeyFieldValues.get(nextkey);
						Object nextValue = propData1.getValue();
						if(nextValue==null||nextValue.equals("")){
							nextValue = getkeyValue(nextkey);
							if(nextValue!=null&&!nextValue.equals("")){
								PropertyData data = new PropertyData();
								data.setDataType(propData1.getDataType());
								data.setValue(nextValue.toString());
								tabkeyFieldValues.put(nextkey, data);
								fieldValues.put(nextkey, data);
							}else{
								nextValue = FormPrimaryKey.getFormBusiPrimaryKey(dbBo,entityData.entityName,nextkey.toString());
								if(topEntity){
									boData.updateKeyValue(nextkey.toString(), nextValue.toString());
								}
								PropertyData data = new PropertyData();
								data.setDataType(propData1.getDataType());
								data.setValue(nextValue.toString());
								data.setFieldName(propData1.getFieldName());
								tabkeyFieldValues.put(nextkey, data);
								fieldValues.put(nextkey, data);
							}
						}
					}
	}

	/**
	 * Looks up data under the master entity that meta reports for itself; returns null if dataMap
	 * has no entry under that name.
	 */
	public EntityData getTopEntityData() throws PersistenceException {
		Entity masterEntity = (Entity)meta.getMasterEntity(meta);
		return (EntityData) dataMap.get(masterEntity.getName());
	}

	/**
	 * Checks this node first and then only the direct parent, so parent must be set whenever the
	 * name is not local.
	 */
	public EntityData getEntityData(String tableName) {
		if(dataMap.containsKey(tableName)){
			return (EntityData) dataMap.get(tableName);
		}
		return (EntityData) parent.dataMap.get(tableName);
	}

	public Property getProperty(String propName,String groupName) {
		return findProperty(null,meta.group,propName,groupName);
	}
	
	/**
	 * Returns a direct element of group named propName, or else the first match found depth-first
	 * in nested non-multiple groups; multiple groups are never entered. The element found by name
	 * is cast to Property, so it must be one. When nothing matches, pro is returned as passed in,
	 * which is null from getProperty.
	 */
	public Property findProperty(Property pro,ElementGroup group,String propName,String groupName){
		if(group.getElementByName(propName)!=null){
			pro = (Property)group.getElementByName(propName);
			return pro;
		}
		for(int i=0;i<group.elementCont();i++){
			BoElement boElement = group.getBoElementAt(i);
			if(boElement instanceof ElementGroup  && !((ElementGroup)boElement).multiple){
				ElementGroup childGroup = (ElementGroup) boElement;
				pro = findProperty(pro,childGroup,propName,groupName);
				if(pro!=null) return pro;
			}
		}
		return pro;
	}

	public ElementGroup getSubGroup(String propName){
		return findSubGroup(meta.group,propName);
	}
	/**
	 * Same search as findProperty, but the named element is cast to ElementGroup; returns null
	 * when nothing matches.
	 */
	public ElementGroup findSubGroup(ElementGroup group,String propName){
		ElementGroup g = null;
		if(group.getElementByName(propName)!=null){
			g = (ElementGroup)group.getElementByName(propName);
			return g;
		}
		for(int i=0;i<group.elementCont();i++){
			BoElement boElement = group.getBoElementAt(i);
			if(boElement instanceof ElementGroup && !((ElementGroup)boElement).multiple){
				ElementGroup childGroup = (ElementGroup) boElement;
				g = findSubGroup(childGroup,propName);
				if(g!=null) return g;
			}
		}
		return g;
	}

	public EntityData getMasterEntityData() {
		return null;
	}

	/**
	 * Finds the first ER reference whose entity1 key list contains obj (ignoring case), takes
	 * entity2's key at the same position and returns that field's value from entity2's data.
	 * Example: with entity1 keys [ORDER_ID] and entity2 keys [ID], asking for ORDER_ID returns
	 * entity2's ID value. Returns null when no reference matches or the field has no entry.
	 */
	public Object getkeyValue(Object obj) {
		EntityData entityData = null;
		Object keyValue = null;
		ERModel erModel = meta.ermodel;
		
		for (int i = 0; i < erModel.getReferenceCount(); i++) {
			Reference ref = (Reference) erModel.getReference(i);
			boolean exit = false;
			String value = null;
			for (int j = 0; j < ref.entity1.keyFields.size(); j++) {
				String ff = (String)ref.entity1.keyFields.get(j);
				if (ff.equalsIgnoreCase(obj.toString())) {
					// 处理参照
					exit = true;
					String fs = ref.entity2.keyFields.get(j).toString();
					value = fs;
					break;
				}
			}
			if (exit) {
				// Entity2's data comes from this node or its parent through getEntityData.
				entityData = getEntityData(ref.entity2.name);
				if(entityData.fieldValues.get(value)==null) return null;
				keyValue = ((PropertyData) entityData.fieldValues.get(value))
						.getValue();
				return keyValue;
			}
		}

		return keyValue;
	}

	public List getChildOf(EntityData entityData) {
		return null;
	}
	
	public void ExcuteInsertWhenUpdate(EntityData entityData,BoData boData,Connection con,DbBo dbBo) throws PersistenceException {
		ExcuteInsertWhenUpdateExcute(entityData,boData,con,dbBo);
	}
	
	/**
	 * Inserts a single entity outside the table tree walk. No children are visited, no empty
	 * tabkey entries are added, and this method's own key loop never writes keys to boData and
	 * always types resolved keys as integers.
	 */
	public void ExcuteInsertWhenUpdateExcute(EntityData entityData,BoData boData,Connection conn,DbBo dbBo) throws PersistenceException {
		JdbcRepository jdbcRepository = JdbcRepository.getInstance();
		ERModel erModel = (ERModel)dbBo.getErModel();
		List entitys = erModel.entitys;
		Entity en  =  null;
		for(int t=0;t<entitys.size();t++){
			en = (Entity)entitys.get(t);
			if(en.getName().equalsIgnoreCase(entityData.entityName)){
				//fetch key value
				List keyFields = dbBo.getkeyFieldsByEntityName(en.getName());
				for(int j=0;j<keyFields.size();j++){
					Field field = (Field)keyFields.get(j);
					if(!entityData.fieldValues.containsKey(field.getName())){
						Object keyVal = getkeyValue(field.getName());
						String val = keyVal==null?null:keyVal.toString();
						PropertyData propData = new PropertyData();
						propData.setDataType(field.dataType);
						propData.setName(field.getName());
						propData.setValue(val);
						propData.setIstabkey(field.iskey);
						entityData.fieldValues.put(field.getName(), propData);
					}
				}

				Map fieldValues = entityData.fieldValues;

				Map tabkeyFieldValues = entityData.tabkeyFieldValues;
				List fieldValuesByAutoKey = new ArrayList();
				
				Iterator tabkeyIte = tabkeyFieldValues.keySet().iterator();
				while(tabkeyIte.hasNext()){
					Object nextkey = tabkeyIte.next();
					PropertyData propData1 = (PropertyData)tabkeyFieldValues.get(nextkey);
					Object nextValue = propData1.getValue();
					if(nextValue==null||nextValue.equals("")){
						nextValue = getkeyValue(nextkey);
						if(nextValue!=null&&!nextValue.equals("")){
							PropertyData data = new PropertyData();
							data.setDataType(DataType.DATATYPE_INTEGER);
							data.setValue(nextValue.toString());
							tabkeyFieldValues.put(nextkey, data);
							fieldValues.put(nextkey, data);
						}else{
							nextValue = FormPrimaryKey.getFormBusiPrimaryKey(dbBo,entityData.entityName,nextkey.toString());
							PropertyData data = new PropertyData();
							data.setDataType(DataType.DATATYPE_INTEGER);
							data.setValue(nextValue.toString());
							tabkeyFieldValues.put(nextkey, data);
							fieldValues.put(nextkey, data);
						}
					}
				}
				
				if (fieldValues.size() < 1) {
					throw new PersistenceException("Error while inserting，no data found to insert");
				}
				if(!entityData.isShuBiao()){
					Bo2DbMapping mapping = new Bo2DbMapping();
					List toBeInsertedFields = mapping.conditionsEncapsulation(fieldValues);
		 			jdbcRepository.insertData(entityData.tableName, fieldValuesByAutoKey, toBeInsertedFields,conn,dbBo);
		 			if(entityData.accessorys.size()>0){
						//处理附件信息
						entityData.handleAttachment(conn,1);
					}
				}else{
					// topEntity is passed as false, so keys regenerated for later ShuBiao rows are
					// not written to boData either.
					insertShuBiaoRows(entityData,fieldValues,dbBo,boData,false,conn);
				}
			}
		}
	}

}
