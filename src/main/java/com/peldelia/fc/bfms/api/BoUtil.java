/*
 * Provides read-only queries over a form's business-object metadata. getBo goes from form name to
 * definition ID, then to the cached form, then to a converted Bo. Each public query reloads the Bo
 * through getBo before walking its group tree. Searches by full name go depth-first from the root
 * and stop at the first subtree that yields a non-empty list.
 */
package com.peldelia.fc.bfms.api;

import com.kp.metadata.form.impl.Form;
import com.peldelia.bfs.bean.api.impl.Bo;
import com.peldelia.bfs.bean.api.impl.Group;
import com.peldelia.fc.bfms.jdbc.MetaDataEngine;
import com.peldelia.fc.bfms.run.RunObjectManager;
import com.peldelia.fc.bfms.yaxin.TranUtilManager;

import java.util.ArrayList;
import java.util.List;

/**
 * bo 相关的工具
 */
public class BoUtil {
	


	/**
	 * Creates a new MetaDataEngine and repeats the cache lookup and conversion on every call;
	 * nothing is kept between calls.
	 */
	public static Bo getBo(String formName){
		MetaDataEngine metaDataEngine = new MetaDataEngine();
		String formDefID = metaDataEngine.getFormDefID(formName); 
		Form form = RunObjectManager.getFormFromCache(formDefID);
		com.kp.metadata.bo.impl.Bo bo = (com.kp.metadata.bo.impl.Bo)form.getDbbo().getBo();
		// 转换成Kpxml对象
		return TranUtilManager.conversion(bo);
		
	}
	/**
	 * 取的Bo根组
	 * @param bo
	 * @return
	 */
	public static Group getRoot(Bo bo){
		return bo.getRoot();
	}
	

	/**
	 * 取根组属性
	 * @param formName
	 * @return
	 */
	public static ArrayList getRootPropertys(String formName){
		Bo bo = getBo(formName);
		return (ArrayList)bo.getRoot().getPropertys();
	}

	public static ArrayList getRootChildGroups(String formName){
		Bo bo = getBo(formName);
		return (ArrayList)bo.getRoot().getChildGroups();
	}
	
	public static ArrayList getRootChildGroups(String formName,String groupFullName){
		Bo bo = getBo(formName);
		Group rootGroup = bo.getRoot();
		return getChildGroups(rootGroup,groupFullName);
	}
	/**
	 * Returns a one-element list holding the matched group itself, not its children. An unmatched
	 * name yields an empty list.
	 */
	private static ArrayList getChildGroups(Group nowGroup,String groupFullName){
		ArrayList al = new ArrayList();
		
		if(groupFullName.equals(nowGroup.getFullname())){
			al.add(nowGroup);
		}else{
			List childGroups = nowGroup.getChildGroups();
			for(int i=0;i<childGroups.size();i++){
				al = getChildGroups((Group)childGroups.get(i),groupFullName);
				if(al.size()!=0){
					return al;
				}
			}
		}
		return al;
	}
	
	public static ArrayList getRootChildPropertys(String formName,String groupFullName){
		Bo bo = getBo(formName);
		Group rootGroup = bo.getRoot();
		return getPropertys(rootGroup,groupFullName);
	}
	/**
	 * A matched group with no properties returns an empty list, so the search keeps going into
	 * later siblings. The end result is then the same as not found.
	 */
	private static ArrayList getPropertys(Group nowGroup,String groupFullName){
		ArrayList al = new ArrayList();
		
		if(groupFullName.equals(nowGroup.getFullname())){
			al = (ArrayList)nowGroup.getPropertys();
		}else{
			List childGroups = nowGroup.getChildGroups();
			for(int i=0;i<childGroups.size();i++){
				al = getPropertys((Group)childGroups.get(i),groupFullName);
				if(al.size()!=0){
					return al;
				}
			}
		}
		return al;
	}

}
