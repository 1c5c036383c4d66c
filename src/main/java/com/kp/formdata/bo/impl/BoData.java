/*
 * Root of a form data tree: it inherits the ordered child list of ElementGroupData and adds
 * lookups over the whole tree. Path lookups split a full name on "/" and walk from the root,
 * matching the first segment to the root's own name. Two maps are built lazily on first request
 * and never rebuilt, so nodes added afterwards do not show up in them: one groups PropertyData by
 * dotted name or full path, the other groups ElementGroupData by parent-linked path. Other
 * recursive searches collect properties by entity name, groups by name and depth, and distinct
 * property paths, the last two through the shared values field.
 */
package com.kp.formdata.bo.impl;

import com.kp.formdata.bo.IBoData;
import com.kp.formdata.bo.IElementData;
import com.kp.formdata.bo.IElementGroupData;
import com.kp.formdata.bo.impl.util.BoDataUtilFunc;
import com.kp.persistance.PersistenceException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BoData extends ElementGroupData implements  IBoData {
	private String id;
	/**
	 * Shared result list: getAllValuesByFullElementGroupName and getAllFullNames replace it with a
	 * new list, and getAllFullNames1 appends into whatever list it currently holds.
	 */
	private List values = null;
	private String formDefId = null;
	/**
	 * Null until getKpNameValueList builds it; maps a dotted name or full path to an ArrayList of
	 * PropertyData in tree order.
	 */
	private Map kpNameValueList = null;
	/**
	 * Null until getkpNameElementGroupList builds it; maps a group's parent-linked path to an
	 * ArrayList of every group with that path.
	 */
	private Map kpNameElementGroupList = null;
	
	
	public String getFormDefId() {
		return formDefId;
	}	
	
	public void setFormDefId(String formDefId) {
		this.formDefId = formDefId;
	}
     
	
	public void setId(String id) {
		this.id = id;
	}
	
	public String getId() {
		return id;
	}
	
	public List getKeyListByPropData(String entityName){
		// Collects matching PropertyData depth-first in child order, comparing entity names
		// case-insensitively.
		List tabKeyList = new ArrayList();
		getKeyListByPropData(tabKeyList,entityName,this);
		return tabKeyList;
	}
	
	/**
	 * 
	 * @param tabKeyList
	 * @param entityname
	 * @param eleGroupData
	 * 递归找实体名相等的PropertyData，并放到tabKeyList中
	 */
	public void getKeyListByPropData(List tabKeyList,String entityname,ElementGroupData eleGroupData){	
		// Property children are tested, group children are searched recursively, and any other
		// node type is skipped.
		for(int i = 0; i<eleGroupData.elementDatas.size(); i++){	
			if(eleGroupData.elementDatas.get(i) instanceof PropertyData){
				PropertyData propData = (PropertyData)eleGroupData.elementDatas.get(i);
				if(propData.getEntityName().equalsIgnoreCase(entityname)){
					tabKeyList.add(propData);
				}			
			}else{
				 if(eleGroupData.elementDatas.get(i) instanceof ElementGroupData){
					ElementGroupData childEleGroupData = (ElementGroupData)eleGroupData.elementDatas.get(i);
					getKeyListByPropData(tabKeyList,entityname,childEleGroupData);
				}
			}
		}
	}
	
	//这里重新要数据把他们按照全路径，把相同的值重新归类
	public void fillkpNameValueList(ElementGroupData eleGroupData){
		// Needs kpNameValueList to exist, so it is reached through getKpNameValueList. For
		// example, a property "amount" with full path "form/items/amount" inside three item groups
		// ends up as one key holding a list of three, in tree order.
		List elementDatas = eleGroupData.elementDatas;	
		for(int i = 0; i<elementDatas.size(); i++){	
			if(elementDatas.get(i) instanceof PropertyData){
				PropertyData propData = (PropertyData)elementDatas.get(i);
				String propDataName = propData.name;
				// A dot after the first character makes the property's own name the key, for
				// example "order.id"; a name with no dot, or one starting with a dot, is keyed by
				// its stored full path.
				if (propDataName.indexOf(".")>0){
					if(kpNameValueList.containsKey(propDataName)){
						List values = (ArrayList)kpNameValueList.get(propDataName);
						values.add(propData);
						kpNameValueList.put(propDataName,values);//放到对应的数组list里面去
					}else{
						List vals = new ArrayList();
						vals.add(propData);
						kpNameValueList.put(propDataName,vals);
					}			
				}else{
				// The stored full path can be null; HashMap accepts a null key, so such properties
				// are all grouped under null.
				String kpName=propData.getFullPath();
				if(kpNameValueList.containsKey(kpName)){
					List values = (ArrayList)kpNameValueList.get(kpName);
					values.add(propData);
					kpNameValueList.put(kpName,values);//放到对应的数组list里面去
				}else{
					List vals = new ArrayList();
					vals.add(propData);
					kpNameValueList.put(kpName,vals);
				}}
			}else{
				 if(elementDatas.get(i) instanceof ElementGroupData){
					ElementGroupData childEleGroupData = (ElementGroupData)elementDatas.get(i);
					fillkpNameValueList(childEleGroupData);
				}
			}
		}
	}
	
	public void fillkpNameElementGroupList(ElementGroupData eleGroupData){		
			// The key comes from parent links, so a group whose parent was never set is keyed by a
			// shorter path than its real position.
			String kpName=eleGroupData.getfullPath();
			if(kpNameElementGroupList.containsKey(kpName)){
				List list = (ArrayList)kpNameElementGroupList.get(kpName);
				list.add(eleGroupData);
				kpNameElementGroupList.put(kpName,list);//放到对应的数组list里面去
			}else{
				List list = new ArrayList();
				list.add(eleGroupData);
				kpNameElementGroupList.put(kpName,list);
			}	
		// Only group children are descended into; property children add nothing to this map.
		List elementDatas = eleGroupData.elementDatas;	
		for(int i = 0; i<elementDatas.size(); i++){	
			if(!(elementDatas.get(i) instanceof PropertyData)){
				
				 if(elementDatas.get(i) instanceof ElementGroupData){
					ElementGroupData childEleGroupData = (ElementGroupData)elementDatas.get(i);
					fillkpNameElementGroupList(childEleGroupData);
				}
			}
		}
	}
	public Map getKpNameValueList() throws PersistenceException {
		// Built once; later edits to the tree are not reflected in the returned map.
		if(kpNameValueList==null){
			kpNameValueList = new HashMap();
			fillkpNameValueList(this);
		}
		return kpNameValueList;
	}
	
	public Map getkpNameElementGroupList(){
		// Built once, like getKpNameValueList, so groups added later are not included.
		if(kpNameElementGroupList==null){
			kpNameElementGroupList = new HashMap();
			fillkpNameElementGroupList(this);
		}
		return kpNameElementGroupList;
	}
	
	 
	
	/**
	 * 根据全路径来取出相同路径的数据，放到hash表里面
	 * @param hash
	 * @param eleData
	 */
	public void getMap(Map hash,ElementGroupData eleData){
		// Fills the caller's map keyed by full path alone, unlike fillkpNameValueList which
		// prefers a dotted name; properties without a full path are left out.
		List list = eleData.elementDatas;
		for(int i=0;i<list.size();i++){
			if(list.get(i) instanceof PropertyData){
				PropertyData proData = (PropertyData)list.get(i);
				if(proData.getFullPath()!=null){
					if(hash.containsKey(proData.getFullPath())){
						List li = (ArrayList)hash.get(proData.getFullPath());
						li.add(proData);
						hash.put(proData.getFullPath(),li);
					}else{
						List array = new ArrayList();
						array.add(proData);
						hash.put(proData.getFullPath(),array);	
					}
				}
			}else{
				if(list.get(i) instanceof ElementGroupData){
					ElementGroupData eleGroupData = (ElementGroupData)list.get(i);
					getMap(hash,eleGroupData);
				}
			}
		}
	}
	
	private String getGroupName(String fullName){
        // Drops the last path segment: "form/items/amount" gives "form/items", and a name without
        // "/" gives "".
        String groupName = "";
		String names[] = fullName.split("/");
        if(names.length >1){
        	for(int i = 0 ; i<names.length-1; i++){

        		groupName = groupName + names[i];
                if(i < names.length -2)
                	groupName = groupName + "/";
        	}
        }
		return groupName;	
	}
	
	public String getElementDataValueByFullName(String fullName,String groupKpname,int kpindex){
		// With no group name the lookup goes straight to the root path walk.
		if(groupKpname==null||groupKpname.equals("")){
			return getElementDataValueByFullName(fullName);
		}
		// Example: fullName "form/items/amount" with kpindex 2 takes the third "items" group found
		// at depth 2 and looks up its child "amount".
		String groupName = getGroupName(fullName);
		List list = getAllValuesByFullElementGroupName(groupName);
		PropertyData propertyData = null;
		if(list!=null&&list.size()>kpindex){
			ElementGroupData groupData = (ElementGroupData)list.get(kpindex);
			String childName = fullName.substring(groupName.length()+1);
			IElementData ele = groupData.getChildByName(childName);
			if(ele!=null){
				propertyData = (PropertyData)ele;
			}
		}
		// When the group index is out of range or the child is missing, the plain root path walk
		// is used instead, so the first matching value in the tree is returned.
		if (propertyData==null){
			return getElementDataValueByFullName(fullName);
		}
		return propertyData.getValue();
	}
	
	public String getElementDataValueByFullName(String fullName) {
        IElementData ed = null;
		// The first segment must equal the root's name exactly, and each later segment picks the
		// first child with that exact name.
		String []name = fullName.split("/");
		if (name.length > 0 && getName().equals(name[0])) {
			ed = this;
			for (int i = 1; i < name.length; i++) {
                if(ed==null)
                	return null;
				// Once a leaf is reached, remaining segments are ignored: "form/amount/extra"
				// returns the value of "amount".
				if (!ed.isLeaf()){
					ed = ((IElementGroupData) ed).getChildByName(name[i]);
				}          
			}
		} 
		// Returns "" when the root name does not match, the last segment is missing or the path
		// ends at a group; null only when a middle segment is missing.
		if(ed instanceof PropertyData){
			PropertyData data = (PropertyData)ed;
	        return data.getValue();
		}else{
			return "";
		}
	
		
	}
	
	public IElementData getElementDataByFullName(String fullName) {
		// Same walk as getElementDataValueByFullName but returns the node itself: null on a root
		// name mismatch or any missing segment, and a group when the path ends at one.
		IElementData ed = null;
		String []name = fullName.split("/");
		if (name.length > 0 && getName().equals(name[0])) {
			ed = this;
			for (int i = 1; i < name.length; i++) {
                if(ed==null)
                	return null;
				if (!ed.isLeaf())
					ed = ((IElementGroupData) ed).getChildByName(name[i]);
			}
		}
		return ed;
	}
	
	
/**
 * 得到个节点下的子节点根据Boda树形结构赋值，找到一个跟结点为保入boda
 * 1:首先找到用'/'把路径分割，求出长度
 * 2:判断是否有'/'，如果有，那么就截取最后一段的名字
 * 3:使用递归函数找节点
 * @param fullElementGroupName
 * @return  所有匹配该路径的ElementGroupData
 */
	public List getAllValuesByFullElementGroupName(String fullElementGroupName){
		 // A new list on each call, so a list returned earlier is not altered by later calls.
		 values = new ArrayList();
		 if(fullElementGroupName==null)
		 {
			return values; 
		 }
		   
		   // Only the last segment's name and the segment count are matched, not the intermediate
		   // names. Example: "form/items" gives count 2 and name "items", so every group named
		   // "items" (any case) one level below the root matches, as would "x/items".
		   String d[]=fullElementGroupName.split("/");
//		   记录长度，根据这个长度来递归找跟那个结点下的节点
		   int count=d.length; 		
		   if(fullElementGroupName.indexOf("/")>0)
		   {
			   // 取路径最后一段的节点名字
			   fullElementGroupName=fullElementGroupName.substring(fullElementGroupName.lastIndexOf("/")+1);
		   }

          /**
           * 传入的参数分别是，初始化一个值，用来节点比较的，最后为所有找到值的范围，
           * 在这里面找的内个最终表
           */
            getAllValuesByFullElementGroupName1(1,count,values,fullElementGroupName,this);

		 return values;			
	}		
	
	
	
	/**
	 * z is the depth of data, with the root at 1; the root itself is also tested against the name.
	 */
	private void getAllValuesByFullElementGroupName1(int z,int count,List values,String fullname,ElementGroupData data){
		 //名字相同且层级深度等于路径长度时才算匹配
		 if(data.getName().equalsIgnoreCase(fullname) && z==count) 
		 {
			 values.add(data);
		 }
		 List elementDatas = data.elementDatas;	
			for(int i = 0; i<elementDatas.size(); i++){	
				if(elementDatas.get(i) instanceof ElementGroupData){
					ElementGroupData eleData = (ElementGroupData)elementDatas.get(i);		
					// Raising z before the call and lowering it after keeps z at the parent's
					// depth for each sibling in turn.
					z++;
					getAllValuesByFullElementGroupName1(z,count,values, fullname,eleData);
					z--;//最终这个z的值没有意义
				}
			}	
	}
	
	
public List getAllFullNames(){
		
		// The fresh list is needed because getAllFullNames1 appends to the values field, not to a
		// local list.
		values = new ArrayList();
		
		values = getAllFullNames1(this);
		
		return values;			
	}		
	



    /**
     * 递归收集所有PropertyData的全路径（不重复）
     * @param boData
     * @return
     */
      private List getAllFullNames1(ElementGroupData boData) {

        try {
              List childElements = boData.elementDatas;

              for (int i = 0; i < childElements.size(); i++) {
                            Object child = childElements.get(i);

                        if (child instanceof ElementGroupData) {
                            //这个是递归获取到所有的子节点
                                    getAllFullNames1((ElementGroupData) child);
                        } else if (child instanceof PropertyData) {
                            PropertyData propertyData = (PropertyData) child;
                                // Paths are kept distinct and in first-seen depth-first order;
                                // contains is a linear scan, so cost grows with the square of the
                                // property count.
                                if(propertyData.getFullPath() != null && !values.contains(propertyData.getFullPath())){
                                           values.add(propertyData.getFullPath());
                                }
                        }
                }
        } catch (Exception ex) {
                        // On an exception the partial list gathered so far is returned.
                        ex.printStackTrace();
        }

        return values;
  }	

      /**
       * 主要是根据name得到里面的值
       */
	public List getAllValuesByFullName(String fullName){

		  // A null name yields an empty list, but an unknown name yields null from the map lookup.
		  if(fullName==null)
		  {
			  return new ArrayList(); 
		  }
		  Map values=null;
		try {
			values = getKpNameValueList();
		} catch (PersistenceException e) {
			e.printStackTrace();
		}
		// The key must be in the form used when the map was built: the dotted name for dotted
		// properties, otherwise the full path.
		return (ArrayList)values.get(fullName);
	}
	
	public void updateKeyValue(String name,String value) {		
		// Only the root's direct PropertyData children are searched, and only the first whose
		// field name matches case-insensitively is updated; nested groups are not touched.
		for(int i=0;i<elementDatas.size();i++){
			if(elementDatas.get(i) instanceof PropertyData){
				PropertyData propData = (PropertyData)elementDatas.get(i);
               if(propData.getFieldName().equalsIgnoreCase(name)){
            	   propData.setValue(value);
            	   break;
               }
			}
		}
	}
	
	/**
	 * BoData数据updata 
	 */
	public void updatePropertyDataValueByPropertyFullName(String propertyFullName, String value){
	   BoDataUtilFunc.setBoPropertyData(this, propertyFullName, value);
	}
	/**
	 * 取出根节点下直接的PropertyData，放到一个新的ElementGroupData中
	 */
	
	public ElementGroupData getRootData(){
		// The new group holds the same PropertyData objects as the root, so changing their values
		// changes the tree; its name and parent are left unset.
		ElementGroupData elementGroupData = new ElementGroupData();
		for(int i = 0; i<elementDatas.size(); i++){	
			if(elementDatas.get(i) instanceof PropertyData){
				PropertyData propertyData = (PropertyData)elementDatas.get(i);		
				elementGroupData.elementDatas.add(propertyData);
			}
		}
		return elementGroupData;
	}
}
