/*
 * Holds one attached-table node of a tree: its element group, the tables it spans with their
 * properties, the ER model, and child nodes. generateLittleTree picks the master table among
 * tableNames and builds a LittleTreeNode tree of the other tables from the ER model's references,
 * then repeats for each child node. The other methods turn maps of field values into NameValuePair
 * lists. Their DataValue types come from form variables, table key fields or this node's
 * properties. They also look up entities and properties by name.
 */
package com.kp.persistance;

import com.kp.formdata.DataValue;
import com.kp.metadata.bo.impl.ElementGroup;
import com.kp.metadata.bo.impl.Property;
import com.kp.metadata.dbbo.DbBo;
import com.kp.metadata.er.IEntity;
import com.kp.metadata.er.impl.ERModel;
import com.kp.metadata.er.impl.Entity;
import com.kp.metadata.er.impl.Field;
import com.kp.metadata.er.impl.Reference;
import com.peldelia.fc.bfms.run.RunObjectManager;
import com.peldelia.fc.forminst.entity.FormVar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 普通附属表父节点 
 */
public class MetaTreeNode implements IMetaTreeNode {
	/**
	 * Readers cast each value to ArrayList and search it for properties by name across all tables.
	 */
	public Map tableAndattributions = new HashMap();								//key=sheetName，value=List<Property>
	public List tableNames = new ArrayList(1);										//某个附属表相关的实体表 
	/**
	 * 在这个附属表相关的所有实体表中找到主实体表后，构建的表间关系树 
	 */
	public LittleTreeNode littleTreeNode = null;
	
	public ERModel ermodel = null;													//附属表所在的表间ER关系图，通过DBBO获得 
	public ElementGroup group;
	public MetaTreeNode parent;

	public DbBo dbbo;
	
	/**
	 * Parks tables whose parent table is not in the tree yet while generateLittleTree runs; being
	 * a field, any leftover entries stay for later calls.
	 */
	public List tempLittleTreeNode = new ArrayList();
	
	/**
	 * 子附属表节点 
	 */
	public List children = new ArrayList(1);

	/**
	 * Matches child groups by exact name and returns the first hit, or null when no child matches.
	 */
	public IMetaTreeNode getChildNode(String subGroupName) {
		for (int i = 0; i < children.size(); i++) {
			MetaTreeNode subNode = (MetaTreeNode)children.get(i);
			if (subNode.group.name.equals(subGroupName)) {
				return subNode;
			}
		}
		return null;
	}

	/**
	 * Returns the first table, in ER model order, that is in the node's tableNames and has no
	 * inner references to other tables in that list; null if every listed table references
	 * another.
	 */
	public IEntity getMasterEntity(IMetaTreeNode inode)
			throws PersistenceException {
		MetaTreeNode node = (MetaTreeNode) inode;
		for (int i = 0; i < node.ermodel.getEntityCount(); i++) {
			if (node.tableNames.contains(ermodel.getEntityName(i))) {
				IEntity entity = ermodel.getEntity(i);
				List innerrefFrom = ermodel.getInnerReferencesFrom(entity
						.getName(), node.tableNames);
				if (innerrefFrom.size() == 0)
					return (Entity) entity;
			}
		}
		return null;
	}

	/**
	 * Case-insensitive lookup in the DbBo's ER model; null when no entity has that name.
	 */
	public IEntity getEntity(String entityName, DbBo dbbo) {
		ERModel erModel = (ERModel) dbbo.getErModel();
		for (int i = 0; i < erModel.getEntityCount(); i++) {
			Entity entity = (Entity) erModel.entitys.get(i); // 得到实体表
			if (entity.getName().equalsIgnoreCase(entityName)) {
				return entity;
			}
		}
		return null;
	}

	// 得到主表的表头字段和字段值，以便持久化
	@SuppressWarnings("unchecked")
	public Map changeKeyValues(Map keyValues, Entity masterEntity, DbBo dbbo,
			MetaTreeNode metaTreeNode) {
		Map keyValue = new HashMap(); // 主实体表的主键
		try {
			ERModel erModel = (ERModel) dbbo.getErModel();
			List references = erModel.references;
			// For each reference whose entity1 is the master, key field j of entity1 receives the
			// value of key field j of entity2, so the two key lists pair by position: if entity2's
			// first key ID holds 5 and entity1's first key is ORDER_ID, the map gets ORDER_ID
			// mapped to 5.
			for (int i = 0; i < references.size(); i++) {
				Reference reference = (Reference) references.get(i);
				if (reference.entity1.getName().equalsIgnoreCase(
						masterEntity.getName())) {
					List keyfields = reference.entity1.keyFields;
					for (int j = 0; j < keyfields.size(); j++) {
						keyValue.put(keyfields.get(j), ((DataValue)keyValues.get(reference.entity2.keyFields.get(j))).getValue());
					}
				}
			}
		}
		catch (Exception ex) {
			// Any exception, such as no value for a key, is printed and the map built so far is
			// returned.
			ex.printStackTrace();
		}
		return keyValue;
	}

	// 设置过滤条件里面的key-value
	@SuppressWarnings("unchecked")
	public List getFilterKeyValues(Map filterValues, List variables,
			Entity entity) {
		// One condition per variable name, carrying the raw filter value (null if absent), typed
		// from the cached form variable when one exists.
		List conditions = new ArrayList();
		try {
			for (int i = 0; i < variables.size(); i++) {			
				NameValuePair nameValuePair = new NameValuePair();
				nameValuePair.name = variables.get(i).toString();
				DataValue value = new DataValue(filterValues.get(nameValuePair.name));
				
				FormVar formVar = RunObjectManager.getVarFromCache(nameValuePair.name);
				if (formVar != null) {
					value.setDataType(formVar.getVarType());
				}
				
				nameValuePair.value = value;
				conditions.add(nameValuePair);
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		// Only when no variables are given does each filter entry become a condition, typed by the
		// entity's tab key field of the same name ignoring case; unmatched names keep DataValue's
		// default type.
		if (variables.size() == 0 && filterValues.size() > 0 ) {
			Iterator ite = filterValues.keySet().iterator();
			while (ite.hasNext()) {
				Object next = ite.next();
				Object value = filterValues.get(next);
				NameValuePair nameValuePair = new NameValuePair();
				nameValuePair.name = next.toString();
				DataValue value1 = new DataValue(value);
				
				List tabkeys = entity.tabkeyFields;
				for (int i = 0; i < tabkeys.size(); i++) {
					Field fs = (Field)tabkeys.get(i);
					if (fs.getName().equalsIgnoreCase(next.toString())) {
						value1.setDataType(fs.dataType);
					}
				}
								
				nameValuePair.value = value1;
				conditions.add(nameValuePair);
			}
		}
		return conditions;
	}
	
	/**
	 * Builds one condition per map entry, in the map's iteration order, typed from this node's
	 * property of the same name.
	 */
	public List getKeyValues(Map keyFieldsAndValues) {
		List conditions = new ArrayList();
		try {
			Iterator iterator = keyFieldsAndValues.keySet().iterator();
			while( iterator.hasNext() ){
				NameValuePair nameValuePair = new NameValuePair();
				nameValuePair.name = iterator.next().toString();
				DataValue value = new DataValue(keyFieldsAndValues.get(nameValuePair.name));
				
				// A name with no property gives null here; the exception on the next line is
				// printed and the remaining entries are skipped.
				Property prop = this.getPropertyFromFieldName(nameValuePair.name);
				
				
				value.setDataType(prop.getDataType_Int());
				
				nameValuePair.value = value;
				conditions.add(nameValuePair);
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		return conditions;
	}
	
	/**
	 * @param name
	 * @return	The Property at the field of name
	 */
	public Property getPropertyFromFieldName( String name ) {
		// Searches every table's property list with a case-sensitive match and returns the first
		// hit in the map's iteration order, or null.
		Map map = this.tableAndattributions;
		Iterator iterator = map.keySet().iterator();
		while( iterator.hasNext() ){
			String tableName = (String)iterator.next();
			ArrayList arrayList = (ArrayList)map.get(tableName);
			for( int i = 0 ; i < arrayList.size() ; i ++ ){
				Property prop = (Property)arrayList.get(i);
				if(prop.getName().equals(name))
					return prop;
			}
		}
		return null;
	}

	/**
	 * Takes this node's properties for the entity's table and renames each to the text after the
	 * first slash of its dbboMap value, so "T/NAME" gives NAME and a value with no slash is kept
	 * whole; the renamed Property objects themselves are returned.
	 */
	@SuppressWarnings("unchecked")
	public List getPropertyDatas(Entity entity,
			MetaTreeNode metaTreeNode, Map dbboMap) {
		List propertyDatas = new ArrayList();
		try {
			Map tableAndattributions = metaTreeNode.tableAndattributions; // 某个表头的字段属性
			List propertys = (ArrayList) tableAndattributions.get(entity.getName());
			if (propertys != null) {
				for (int i = 0; i < propertys.size(); i++) {
					Property pro = (Property) propertys.get(i); // 字段属性，包括字段名称，类型，称度，等等
					Object value = dbboMap.get(pro.fullName);
					pro.setName(value.toString().substring(
							value.toString().indexOf("/") + 1));
					propertyDatas.add(pro);
				}
			}

		} catch (Exception ex) {
			// A property with no dbboMap entry throws above; the error is printed and the
			// properties collected so far are returned.
			ex.printStackTrace();
		}
		return propertyDatas;
	}

	/**
	 * 得出实体表间的关系的树结构
	 * 在一个附属表的所有实体表中找出主实体表，并以些为根节点构建表间关系树 
	 * @param dbbo
	 * @throws PersistenceException 
	 */
	public void generateLittleTree(DbBo dbbo) throws PersistenceException {
		// The null check makes the tree build only once; a later call does nothing and does not
		// revisit child nodes either.
		if (this.littleTreeNode == null) {
			Entity masterEntity = (Entity) getMasterEntity(this); // 前台映射的主实体表
			if (masterEntity != null) {
				LittleTreeNode littleTreeNode = new LittleTreeNode(); // 实体表建立树结构
				littleTreeNode.parent = null;
				littleTreeNode.tableName = masterEntity.getName();
				littleTreeNode.meta = this;
				this.littleTreeNode = littleTreeNode;
				// Each non-master table hangs under the table its reference points to (entity2),
				// found by name anywhere in the tree built so far.
				for (int i = 0; i < tableNames.size(); i++) { // 构建二级子树
					if (!tableNames.get(i).toString().equalsIgnoreCase(
							masterEntity.getName())) {
						LittleTreeNode lTN = new LittleTreeNode();
						lTN.tableName = tableNames.get(i).toString();
						lTN.meta = this;
						ERModel erModel = (ERModel) dbbo.getErModel();
						List references = erModel.references;
						for (int j = 0; j < references.size(); j++) {
							Reference ref = (Reference) references.get(j);
							if (ref.entity1.name.equalsIgnoreCase(lTN.tableName)) {
								for (int z = 0; z < tableNames.size(); z++) {
									if (tableNames.get(z).toString()
											.equalsIgnoreCase(ref.entity2.name)) {
										LittleTreeNode parentLitTreeNode = lTN
												.getParentLittleTreeNodeByTableName(
														this.littleTreeNode,
														ref.entity2.name);
										// Reference order, not table order, decides attachment, so
										// a child may be reached before its parent and must wait
										// here.
										if (parentLitTreeNode == null) {
											tempLittleTreeNode.add(lTN); // 父节点尚未建立，先放在临时列表中
										}
										else {
											parentLitTreeNode.children.add(lTN);
											lTN.parent = parentLitTreeNode;
										}
										
										// After placing lTN, any parked table that references lTN
										// is moved under it; m-- offsets the removal so the next
										// entry is not skipped.
										if (tempLittleTreeNode.size() > 0) {
											for (int m = 0; m < tempLittleTreeNode
													.size(); m++) {
												LittleTreeNode lit = (LittleTreeNode) tempLittleTreeNode
														.get(m);
												for (int k = 0; k < references
														.size(); k++) {
													Reference reff = (Reference) references
															.get(k);
													if (reff.entity2.name
															.equalsIgnoreCase(lTN.tableName)
															&& reff.entity1.name
																	.equalsIgnoreCase(lit.tableName)) {
														lTN.children.add(lit);
														lit.parent = lTN;
														tempLittleTreeNode
																.remove(lit);
														m--;
														break;
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
			// Recursion runs even when no master table was found, so child nodes still build their
			// trees.
			for (int i = 0; i < children.size(); i++) {
				MetaTreeNode childTreeNode = (MetaTreeNode) children.get(i);
				childTreeNode.generateLittleTree(dbbo);
			}
		}
	}
}
