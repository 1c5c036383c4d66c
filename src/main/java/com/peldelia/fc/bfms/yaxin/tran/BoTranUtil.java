/*
 * Copies a metadata Bo into a bean Bo. Header fields are copied one to one, and the element list
 * becomes a Group tree whose root takes the bo's name, label, description and multiple flag.
 * conversion walks the top-level elements, conversionGroup recurses into nested groups, and
 * conversionProperty copies a single property. The caller links each converted group or property
 * to its parent and adds it to that parent's child or property list. Group full names and labels
 * join the parent's with "/", so a bo "order" with group "items" and subgroup "line" yields
 * "order/items/line".
 */
package com.peldelia.fc.bfms.yaxin.tran;

import com.kp.metadata.bo.impl.BoElement;
import com.kp.metadata.bo.impl.ElementGroup;
import com.kp.metadata.bo.impl.Property;
import com.peldelia.bfs.bean.api.impl.Bo;
import com.peldelia.bfs.bean.api.impl.Group;

public class BoTranUtil {
	
	public static Bo conversion(com.kp.metadata.bo.impl.Bo bo){
		Bo boBean = new Bo();
		boBean.setBoDefId(bo.getBoDefId());
		boBean.setBoDefName(bo.getBoDefName());
		boBean.setBoChName(bo.getBoChName());
		boBean.setDescription(bo.getDescription());
		boBean.setBoXml(bo.getBoXml());
		boBean.setCreateTime(bo.getCreateTime());
		boBean.setCreator(bo.getCreator());
		boBean.setNameSpaceId(bo.getNameSpaceId());
		
		boBean.setName(bo.getName());		
		boBean.setLabel(bo.getLabel());		
		boBean.setDesc(bo.getDesc());
		
		Group rootGroup = new Group();
		rootGroup.setName(bo.getName());
		rootGroup.setLabel(bo.getLabel());
		rootGroup.setDesc(bo.getDesc());
		rootGroup.setFullname(bo.getName());
		rootGroup.setFulllabel(bo.getLabel());
		rootGroup.setMultiple(bo.getMultiple());
		// The root is the only group left without a parent; every nested group gets one from its
		// caller.
		rootGroup.setParentGroup(null);
		
		int elementLength = bo.elementCont();
		for (int i=0; i<elementLength; i++){
			BoElement boElement = bo.getBoElementAt(i);
			// Elements that are neither Property nor ElementGroup are skipped without notice.
			if (boElement instanceof Property){
				Property property_old = (Property)boElement;
				com.peldelia.bfs.bean.api.impl.Property property_new = conversionProperty(property_old);
				property_new.setParentGroup(rootGroup);
				rootGroup.addPropertys(property_new);
			}
			if (boElement instanceof ElementGroup){
				ElementGroup elementGroup_old = (ElementGroup)boElement;
				Group group_new = conversionGroup(rootGroup, elementGroup_old);
				group_new.setParentGroup(rootGroup);
				rootGroup.addChildGroups(group_new);
			}
		}
		
		boBean.setRoot(rootGroup);
		
		return boBean;
	}
	
	/**
	 * parentGroup is read only for its full name and label; the parent link itself is set by the
	 * caller after this returns.
	 */
	private static Group conversionGroup(Group parentGroup, ElementGroup group){
		Group groupBean = new Group();
		groupBean.setName(group.getName());
		groupBean.setLabel(group.getLabel());
		groupBean.setDesc(group.getDesc());
		if (parentGroup == null){
			groupBean.setFullname(group.getName());
			groupBean.setFulllabel(group.getLabel());
		}else{
			groupBean.setFullname(parentGroup.getFullname()+"/"+group.getName());
			groupBean.setFulllabel(parentGroup.getFulllabel()+"/"+group.getLabel());
		}
		groupBean.setMultiple(group.getMultiple());
		
		int elementLength = group.elementCont();
		for (int i=0; i<elementLength; i++){
			BoElement boElement = group.getBoElementAt(i);
			if (boElement instanceof Property){
				Property property_old = (Property)boElement;
				com.peldelia.bfs.bean.api.impl.Property property_new = conversionProperty(property_old);
				property_new.setParentGroup(groupBean);
				groupBean.addPropertys(property_new);
			}
			if (boElement instanceof ElementGroup){
				ElementGroup elementGroup_old = (ElementGroup)boElement;
				Group group_new = conversionGroup(groupBean, elementGroup_old);
				group_new.setParentGroup(groupBean);
				groupBean.addChildGroups(group_new);
			}
		}
		return groupBean;
	}
	
	private static com.peldelia.bfs.bean.api.impl.Property conversionProperty(Property property){
		com.peldelia.bfs.bean.api.impl.Property propertyBean = new com.peldelia.bfs.bean.api.impl.Property();
		propertyBean.setName(property.getName());
		propertyBean.setLabel(property.getLabel());
		propertyBean.setDesc(property.getDesc());
		// A property keeps the full name and label stored on it, rather than one derived from its
		// group's path.
		propertyBean.setFullname(property.getFullName());
		propertyBean.setFulllabel(property.getFullLabel());
		return propertyBean;
	}
}
