/*
 * Wraps a business object together with its ER model and answers lookups against the model's
 * entities: which entity is the top one, its key fields, a field's key creator, and entities by
 * name. A property-path-to-field map can be inverted on demand. A tree of MetaTreeNode objects is
 * built once from the business object's element groups, and it groups ER-matched properties by
 * entity name. Every model query casts the stored IERModel to ERModel, so the model must be that
 * concrete class and setErModel must be called before any lookup.
 */
package com.kp.metadata.dbbo;

import com.kp.metadata.bo.IBo;
import com.kp.metadata.bo.impl.Bo;
import com.kp.metadata.bo.impl.BoElement;
import com.kp.metadata.bo.impl.ElementGroup;
import com.kp.metadata.bo.impl.Property;
import com.kp.metadata.er.IERModel;
import com.kp.metadata.er.IEntity;
import com.kp.metadata.er.impl.ERModel;
import com.kp.metadata.er.impl.Entity;
import com.kp.metadata.er.impl.Field;
import com.kp.metadata.er.impl.Reference;
import com.kp.persistance.MetaTreeNode;
import com.kp.persistance.PersistenceException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DbBo extends Bo{
	private IBo bo;
	private IERModel iERModel;
	/**
	 * Maps a property path to a field path; getFullPathByField reads it in reverse through
	 * reverseMap.
	 */
	private Map map = new HashMap(); 
	/**
	 * Holds the result of getMetaTree; it stays null until the first call.
	 */
	private MetaTreeNode rootNode=null;
	private Map expandMap = new HashMap();
	private Map reverseMap = new HashMap(); 
	public IBo getBo() {
		return bo;
	}
	public void setBo(IBo bo) {
		this.bo = bo;
	}
	public IERModel getErModel() {
		return iERModel;
	}
	public void setErModel(IERModel model) {
		this.iERModel = model;
	}
	public Map getMap() {
		return map;
	}
	public void setMap(Map map) {
		this.map = map;
	}
	public Map getExpandMap()
	{
		return this.expandMap;
	}
	public void setExpandMap(Map expandMap)
	{
		this.expandMap = expandMap;
	}
	/**
	 * Inverts map into reverseMap. If two properties map to the same field, whichever the HashMap
	 * iterates last wins.
	 */
	private synchronized void buildReverseMap()
	{
		Iterator it = map.keySet().iterator();
		while(it.hasNext())
		{
			String property = (String)it.next();
			String field = (String)map.get(property);
			reverseMap.put(field,property);
		}
	}
	public String getFullPathByField(String fieldPath)
	{
		// The reverse map is filled only while it is empty, so entries put into map after the
		// first lookup are not found here.
		if(map.size()>0&&reverseMap.size()==0)
		{
			buildReverseMap();
		}
		return (String)reverseMap.get(fieldPath);
	}
	/**
	 * Returns the istop flag of the first entity whose name matches ignoring case, or false when
	 * no entity matches.
	 */
	public  boolean  checktopEntity(String entityName){
		boolean istop=false;
		ERModel erModel=(ERModel)this.iERModel;
		for(int i=0;i<erModel.getEntityCount();i++){
			Entity entity=(Entity)erModel.getEntity(i);
			if(entity.getName().equalsIgnoreCase(entityName)){
				istop=entity.istop;
				return istop;
			}
		}
		return istop;
	}
	/**
	 * Collects the tabkeyFields names of the first entity flagged top only. The break stops the
	 * scan there, and the list stays empty when no entity is top.
	 */
	public List getAllTopEntityKeyFields(){
		List list=new ArrayList();
		ERModel erModel=(ERModel)this.iERModel;
		for(int i=0;i<erModel.getEntityCount();i++){
			Entity entity=(Entity)erModel.getEntity(i);
			if(entity.istop){
				for(int j=0;j<entity.tabkeyFields.size();j++){
					Field field=(Field)entity.tabkeyFields.get(j);
					list.add(field.getName());
				}
				break;
			}
		}
		return list;
	}
	/**
	 * Returns an empty string rather than null when no entity is flagged top.
	 */
	public  String getTopEntityName(){
		ERModel erModel=(ERModel)this.iERModel;
		for(int i=0;i<erModel.getEntityCount();i++){
			Entity entity=(Entity)erModel.getEntity(i);
			if(entity.istop){
				return entity.getName();
			}
		}
		return "";
	}
	public Entity getTopEntity(){
		ERModel erModel=(ERModel)this.iERModel;
		for(int i=0;i<erModel.getEntityCount();i++){
			Entity entity=(Entity)erModel.getEntity(i);
			if(entity.istop){
				return entity;
			}
		}
		return null;
	}
	/**
	 * For each reference whose first entity matches the name ignoring case, it takes that entity's
	 * keyFields names and gathers every Field in every entity of the model whose name matches one
	 * of them. The result can hold fields of other entities and can repeat: with key "ID" present
	 * in two entities and two matching references, four fields are returned.
	 */
	public List getkeyFieldsByEntityName(String entityName){
		List list=new ArrayList();
		ERModel ermodel=(ERModel)this.iERModel;
		List refs=ermodel.references;
		for(int i=0;i<refs.size();i++){
			Reference ref=(Reference)refs.get(i);
			if(ref.entity1.name.equalsIgnoreCase(entityName)){
				List entitys=ermodel.entitys;
				for(int j=0;j<entitys.size();j++){
					Entity entity=(Entity)entitys.get(j);
					List keyFields=ref.entity1.keyFields;
					for(int t=0;t<keyFields.size();t++){
						for(int k=0;k<entity.allFields.size();k++){
							Field f=(Field)entity.allFields.get(k);
							if(f.getName().equalsIgnoreCase((String)keyFields.get(t))){
								list.add(f);
							}
						}
					}
				}
			}
		}
		return list;
	}
	/**
	 * Walks a group's elements depth-first. A property matched to an ER field is recorded on the
	 * current node: its entity name goes once into tableNames, and the property is appended to
	 * that entity's list in tableAndattributions. A multiple or expandable subgroup gets its own
	 * child node; any other subgroup is flattened into the current node.
	 */
	private void buildMetaTree(ElementGroup group,MetaTreeNode node,DbBo dbbo) throws PersistenceException
	{
		for(int i=0;i<group.elementCont();i++)
		{
			BoElement elem = group.getBoElementAt(i);
			if(elem instanceof Property)
			{
				Property prop = (Property)elem;
				if(prop.matchWithErField)
				{
					if(!node.tableNames.contains(prop.entityName))
					node.tableNames.add(prop.entityName);	
					ArrayList array = null;
					// Reuses the existing list for this entity, so properties of the same table
					// accumulate in element order.
					if(node.tableAndattributions.get(prop.entityName)!=null){
						array = (ArrayList)node.tableAndattributions.get(prop.entityName);
					}else{
						array = new ArrayList();
					}
					array.add(prop);	
					if(node.tableAndattributions.get(prop.entityName)!=null)
						node.tableAndattributions.remove(prop.entityName);
					node.tableAndattributions.put(prop.entityName,array);
				}
			}else if(elem instanceof ElementGroup){
				ElementGroup subGroup = (ElementGroup)elem;
				if(subGroup.multiple)
				{
					MetaTreeNode subNode = new MetaTreeNode();
					subNode.ermodel = (ERModel)dbbo.iERModel;
					subNode.dbbo = dbbo;
					buildMetaTree(subGroup,subNode,dbbo);
					node.children.add(subNode);
					// Parent and group are set after the recursive build, which does not read
					// them.
					subNode.parent = node;
					subNode.group = subGroup;
				}else if(subGroup.isExpand()){
							MetaTreeNode subNode = new MetaTreeNode();
							subNode.ermodel = (ERModel)dbbo.iERModel;
							subNode.dbbo = dbbo;
							buildMetaTree(subGroup,subNode,dbbo);
							node.children.add(subNode);
							subNode.parent = node;
							subNode.group = subGroup;
				}
				else{
					buildMetaTree(subGroup,node,dbbo);
				}
				
			}
			
		}
	}
	/**
	 * Builds the tree on the first call and returns the cached root after that. The business
	 * object must be an ElementGroup. Marking the root group multiple changes that object itself.
	 */
	public MetaTreeNode getMetaTree() throws PersistenceException
	{
		if(rootNode==null){
			rootNode = new MetaTreeNode();
			rootNode.group = (ElementGroup)bo;
			rootNode.group.multiple = true;
			rootNode.ermodel = (ERModel)iERModel;
			rootNode.dbbo = this;
			buildMetaTree(rootNode.group,rootNode,this);
		}
		return rootNode;
	}
	/**
	 * Matches the entity name and the field name exactly, with case, unlike the other lookups, and
	 * scans allFields. Returns null when either name is missing or the field has no key creator.
	 */
	public String getKeyCreatorStr(String tableName,String fieldName){
		ERModel erModel=(ERModel)this.iERModel;
		for(int i=0;i<erModel.getEntityCount();i++){
			Entity entity=(Entity)erModel.getEntity(i);
			if(entity.getName().equals(tableName)){
				for(int j=0;j<entity.allFields.size();j++){
					Field field=(Field)entity.allFields.get(j);
					if(field.getName().equals(fieldName)){
						return field.getKeyCreator();
					}
				}
			}
		}
		return null;
	}
	/**
	 * The loop is bounded by getEntityCount but reads the entitys list directly, so both must
	 * agree in size. Matching ignores case; returns null when no entity matches.
	 */
	public IEntity getEntity(String entityName){
		ERModel erModel=(ERModel)this.getErModel();
		for(int i=0;i<erModel.getEntityCount();i++){
			Entity entity=(Entity)erModel.entitys.get(i);
			if(entity.getName().equalsIgnoreCase(entityName))
			{       	
				return entity;
			}			
		}
		return null;
	}
}
