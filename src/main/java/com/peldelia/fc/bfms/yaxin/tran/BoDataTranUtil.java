/*
 * Converts platform BoData to and from two other forms: the form-engine data tree (the
 * com.kp.formdata classes) and an XML string. conversion walks the platform tree recursively and
 * builds matching ElementGroupData and PropertyData nodes. translateBoDataToXml writes nested
 * GroupData and PropertyData elements with Base64-encoded values. translateXmlToBoData reads that
 * XML back into a BoData obtained from BoDataFactory for a form name, matching groups by name and
 * decoding values. The XML readers only fill groups the factory's BoData already has, cloning one
 * of them for each further element with the same name.
 */
package com.peldelia.fc.bfms.yaxin.tran;

import com.kp.formdata.bo.impl.BoData;
import com.kp.formdata.bo.impl.ElementData;
import com.kp.formdata.bo.impl.ElementGroupData;
import com.peldelia.bfs.bean.api.IBoData;
import com.peldelia.bfs.bean.api.IGroupData;
import com.peldelia.bfs.bean.api.IProperty;
import com.peldelia.bfs.bean.api.impl.GroupData;
import com.peldelia.bfs.bean.api.impl.PropertyData;
import com.peldelia.fc.bfms.api.BoDataFactory;
import com.peldelia.fc.bfms.studio.data.model.BNXmlUtil;
import com.peldelia.fc.bfms.studio.data.model.XmlUtil;
import com.peldelia.fc.common.Base64;

import java.util.HashMap;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 表单引擎与业务平台之间的数据转换
 *
 */
public class BoDataTranUtil {
    /**
     * 将业务平台中的BoData转换成表单引擎中的BoData
     * @param boDataBean 业务平台中的BoData
     * @return
     */
	public static BoData conversion(com.peldelia.bfs.bean.api.impl.BoData boDataBean) {   
		// Root properties are added before child groups, so each element list holds properties
		// first, the reverse of the order the XML writer uses.
		BoData boData = new BoData();
		boData.setName(boDataBean.getBo().getName());
		IGroupData rootGroupData = boDataBean.getRootData();
		List propertyDatas = rootGroupData.getPropertyDatas();
		for(int i = 0; i<propertyDatas.size();i++){
			PropertyData propertyDataBean = (PropertyData)propertyDatas.get(i);//获取业务平台中的PropertyData
			com.kp.formdata.bo.impl.PropertyData propertyData =(com.kp.formdata.bo.impl.PropertyData)conversionPropertyData(propertyDataBean);            
	    	boData.addElementData(propertyData);
		}
		List childGroupDatas = rootGroupData.getChildGroupDatas();
		for(int i = 0; i<childGroupDatas.size();i++){
			// conversionGroupData builds and returns its own ElementGroupData; the caller sets the
			// name and parent on the result afterwards, since the converted element carries
			// neither.
			ElementGroupData childElementGroupData=  new ElementGroupData();//表单引擎中的ElementGroupData
			GroupData childGroupData = (GroupData)childGroupDatas.get(i);
			ElementGroupData  egd = (ElementGroupData)conversionGroupData(childElementGroupData,childGroupData);
			egd.name = childGroupData.getGroup().getName();
			// The parent link points at the BoData itself for top-level groups and at the
			// enclosing ElementGroupData below that.
			egd.parent = boData;
			boData.addElementData(egd);
		}
		return boData;
	}
	/**
	 * 将业务平台中的GroupData转换成表单引擎中ElementGroupData
	 * @param parentElementData 父节点
	 * @param groupDataBean 业务平台中的GroupData
	 * @return
	 */
	private static ElementData conversionGroupData(ElementGroupData parentElementData,GroupData groupDataBean) {
		// Same two passes as conversion, recursing once per nested group, so the result has the
		// same depth as the source tree.
		ElementGroupData elementGroupData =  new ElementGroupData();//表单引擎中的ElementGroupData
		List propertyDatas = groupDataBean.getPropertyDatas();
		for(int i = 0; i<propertyDatas.size();i++){
			PropertyData propertyDataBean = (PropertyData)propertyDatas.get(i);//获取业务平台中的PropertyData		
			com.kp.formdata.bo.impl.PropertyData propertyData =(com.kp.formdata.bo.impl.PropertyData)conversionPropertyData(propertyDataBean);
			elementGroupData.addElementData(propertyData);
		}
		
		List childGroupDatas = groupDataBean.getChildGroupDatas();
		for(int i = 0; i<childGroupDatas.size();i++){
			ElementGroupData childElementGroupData= new ElementGroupData();//表单引擎中的ElementGroupData
			GroupData childGroupData = (GroupData)childGroupDatas.get(i);
			ElementGroupData egd = (ElementGroupData)conversionGroupData(childElementGroupData,childGroupData);
			egd.name = childGroupData.getGroup().getName();
			egd.parent = elementGroupData;
			elementGroupData.addElementData(egd);
		}
		return elementGroupData;
	}
	/**
	 * 将业务平台中的PropertyData转换成表单引擎中的PropertyData
	 * @param propertyDataBean 业务平台中的PropertyData
	 * @return
	 */
	private static ElementData conversionPropertyData(PropertyData propertyDataBean) {
		// Name, label and full name come from the property metadata and only the value from the
		// data object; the full name becomes the fullPath that BoDataTranToIBoData writes by.
		IProperty propertyBean= propertyDataBean.getPro();
		com.kp.formdata.bo.impl.PropertyData propertyData = new com.kp.formdata.bo.impl.PropertyData();
		propertyData.setName(propertyBean.getName());
		propertyData.setValue(propertyDataBean.getValue());
		propertyData.setLabel(propertyBean.getLabel());
		propertyData.setFullPath(propertyBean.getFullname());
		return propertyData;
	}
	/**
	 * 将boData转换成xml
	 * @param boData
	 * @return
	 */
	public static String translateBoDataToXml(IBoData boData){
		IGroupData rootGroupData = boData.getRootData();
		List  childGroupDatas = rootGroupData.getChildGroupDatas();
		List  propertyDatas = rootGroupData.getPropertyDatas();
		// For a form F with one group G holding property p, the output is a BoData element named F
		// containing a GroupData element G, which contains a PropertyData element p; at every
		// level child groups are written before properties.
		StringBuffer str = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		// A null form name is written as an empty attribute.
		str.append("<BoData name=\"").append(boData.getBo().getName()==null?"":boData.getBo().getName()).append("\">");
		for(int i = 0; i< childGroupDatas.size();i++){
			GroupData data = (GroupData)childGroupDatas.get(i);
			str.append(translateGroupDataToXml(data));
		}
		for(int j = 0; j< propertyDatas.size();j++){
			PropertyData data = (PropertyData)propertyDatas.get(j);
			str.append(translatePropertyDataToXml(data));
		}
		str.append("</BoData>");
		return str.toString();
	}
	/**
	 * 将GroupData转换成xml
	 * @param groupData
	 * @return
	 */
	private static StringBuffer translateGroupDataToXml(GroupData groupData){
		StringBuffer str = new StringBuffer("");
		// The group fullname attribute is always written empty, and multiple comes from the group
		// metadata; the XML readers here read neither, and decide repetition from repeated names
		// instead.
		str.append("<GroupData name=\"").append(groupData.getGroup().getName()==null?"":groupData.getGroup().getName()).append("\"")
		   .append(" label=\"").append(groupData.getGroup().getLabel()==null?"":groupData.getGroup().getLabel()).append("\"")
		   .append(" fullname=\"").append("\"") //fullname目前无意义
		   .append(" multiple=\"").append(groupData.getGroup().isMultiple()?"true":"false").append("\">");
		List  childGroupDatas = groupData.getChildGroupDatas();
		List  propertyDatas = groupData.getPropertyDatas();
		for(int i = 0; i< childGroupDatas.size();i++){
			GroupData data = (GroupData)childGroupDatas.get(i);
			str.append(translateGroupDataToXml(data));
		}
		for(int j = 0; j< propertyDatas.size();j++){
			PropertyData data = (PropertyData)propertyDatas.get(j);
			str.append(translatePropertyDataToXml(data));
		}
		str.append("</GroupData>");
		return str;
	}
	/**
	 * 将propertyData转换成xml
	 * @param propertyData
	 * @return
	 */
	private static StringBuffer translatePropertyDataToXml(PropertyData propertyData){
		StringBuffer str = new StringBuffer("");
		// Name, label and full name come from the property metadata, with null written as empty.
		// The value is Base64-encoded, whose standard alphabet holds no quotes or angle brackets,
		// so it cannot end the attribute early. A null value becomes an empty attribute.
		str.append("<PropertyData name=\"").append(propertyData.getPro().getName()==null?"":propertyData.getPro().getName()).append("\"")
		   .append(" label=\"").append(propertyData.getPro().getLabel()==null?"":propertyData.getPro().getLabel()).append("\"")
		   .append(" fullname=\"").append(propertyData.getPro().getFullname()==null?"":propertyData.getPro().getFullname()).append("\"")//fullname目前无意义
		   .append(" value=\"").append(propertyData.getValue()==null?"":tranStringToBase64String(propertyData.getValue())).append("\"/>");
		return str;
	}
	/**
	 * 将xml转换成BoData
	 * @param formDefName
	 * @param xmlData
	 * @return
	 */
	public static com.peldelia.bfs.bean.api.impl.BoData translateXmlToBoData(String formDefName,String xmlData){
		// Trimming drops leading whitespace, which a standard XML parser rejects before an XML
		// declaration.
		xmlData = xmlData.trim();
		Document doc = XmlUtil.parseString(xmlData);
		Node root =  doc.getDocumentElement();
		NodeList nl = root.getChildNodes();
		// The target tree comes from the form definition, so its groups must already exist for the
		// XML to land anywhere; GroupData elements whose name matches no existing group are
		// skipped.
		com.peldelia.bfs.bean.api.impl.BoData boData = BoDataFactory.getBoData(formDefName);
		// Maps each group name to the first group filled for it in this call, which tells first
		// occurrences apart from repeats.
		HashMap gDataMap = new HashMap();
		GroupData curGroupData;
		for (int i = 0; i < nl.getLength(); i++) {
			Node node = nl.item(i);
			if (node.getNodeType() == Document.ELEMENT_NODE) {
				String nodeName = node.getNodeName();
				// Example: two GroupData elements named Users under the root. The first fills the
				// existing Users group in place and is recorded in the map. The second finds Users
				// in the map, clones the recorded group, clears the clone, fills it and appends it
				// to the root's list as a new row.
				if(nodeName.equals("GroupData")){
					List list = boData.getRootData().getChildGroupDatas();
					for(int j=0;j<list.size();j++){
					     GroupData gData = (GroupData)list.get(j);
					     if(gData.getGroup().getName().equals(BNXmlUtil.getAttribute(node, "name"))){					    	
					    	if(gDataMap.containsKey(gData.getGroup().getName())){//如果存在，说明是多个节点
					    		/*************多个节点的处理开始*************/
					    		GroupData oldGData = (GroupData)gDataMap.get(gData.getGroup().getName());
					    		GroupData ngData = (GroupData)oldGData.clone();
					    		ngData.cleanData();
					    		translateXmlToGroupData(ngData,node);
					    		list.add(ngData);//将新行组数据添加到根节点中去
					    		// The break is required: the appended clone has the same name, so
					    		// continuing the loop would match it, clone again and append
					    		// again, growing the list without end.
					    		break;//防止覆盖					    		
					    		/*************多个节点的处理结束*************/
					    	}else{//不存在，说明是单个节点
					    		/*************单个节点的处理开始*************/
					    		curGroupData = gData;
					    		translateXmlToGroupData(curGroupData,node);
				    		    gDataMap.put(gData.getGroup().getName(), gData);
				    		    break;//防止覆盖	
					    		/*************单个节点的处理结束*************/
					    	}					    	
					     }					     
					} 
				}
				// Root-level properties are written into the root group by name after their values
				// are decoded.
				if(nodeName.equals("PropertyData")){
					translateXmlToPropertyData((GroupData)boData.getRootData(),node);
				}
			}
		}
		gDataMap.clear();
		return boData;
	}
	/**
	 * 将xml转换成GroupData
	 * @param groupData 要填充的组数据
	 * @param groupNode
	 */
	public static void translateXmlToGroupData(GroupData groupData,Node groupNode){
		// Each call has its own name map, so repetition is counted only among the direct children
		// of this one group node.
		HashMap gDataMap = new HashMap();
		GroupData  curGroupData;
		NodeList nl = groupNode.getChildNodes();
		for (int i = 0; i < nl.getLength(); i++) {
			Node node = nl.item(i);
			if (node.getNodeType() == Document.ELEMENT_NODE) {
				String nodeName = node.getNodeName();
				if(nodeName.equals("GroupData")){				
					List list = groupData.getChildGroupDatas();
					for(int j=0;j<list.size();j++){
					     GroupData gData = (GroupData)list.get(j);
					     if(gData.getGroup().getName().equals(BNXmlUtil.getAttribute(node, "name"))){					    	
					    	if(gDataMap.containsKey(gData.getGroup().getName())){//如果存在，说明是多个节点
					    		/*************多个节点的处理开始*************/
					    		GroupData oldGData = (GroupData)gDataMap.get(gData.getGroup().getName());
					    		GroupData ngData = (GroupData)oldGData.clone();
					    		ngData.cleanData();
					    		// Recursion fills the clone's own nested groups with the same
					    		// rule: fill the first group in place, clone it for each repeat.
					    		translateXmlToGroupData(ngData,node);
					    		// The clone's parent is set after it is filled and before it joins
					    		// the list.
					    		ngData.setParentGroupData(groupData);//设置行组数据的父节点
					    		list.add(ngData);
					    		break;//防止覆盖					    		
					    		/*************多个节点的处理结束*************/
					    	}else{//不存在，说明是单个节点
					    		/*************单个节点的处理开始*************/
					    		curGroupData = gData;
					    		translateXmlToGroupData(curGroupData,node);
				    		    curGroupData.setParentGroupData(groupData);//设置组数据的父节点
							    gDataMap.put(gData.getGroup().getName(), gData);
							    break;//防止覆盖	
					    		/*************单个节点的处理结束*************/
					    	}					    	
					     }					     
					} 
				}
				if(nodeName.equals("PropertyData")){
					translateXmlToPropertyData(groupData,node);
				}
			}
		}
		gDataMap.clear();
	}
	/**
	 * 将xml转换成PropertyData
	 * @param groupData
	 * @param propertyNode
	 */
	public static void translateXmlToPropertyData(GroupData groupData,Node propertyNode){
		// Only name and value are read; label and fullname in the XML are ignored.
		String name = BNXmlUtil.getAttribute(propertyNode, "name");
		String value = BNXmlUtil.getAttribute(propertyNode, "value");
		// name is the short property name looked up inside groupData; a missing or undecodable
		// value is stored as an empty string.
		BoDataFactory.setBoPropertyData(groupData, name, tranBase64StringToString(value));		
	}
	/**
	 * 测试专有，将xml转换成BoData
	 * @param formDefID
	 * @param xmlData
	 * @return
	 */
	public static com.peldelia.bfs.bean.api.impl.BoData translateXmlToBoDataTest(String formDefID,String xmlData){
		// Same steps as translateXmlToBoData; only the source of the target BoData differs, since
		// it comes from getBoDataTest by form id.
		xmlData = xmlData.trim();
		Document doc = XmlUtil.parseString(xmlData);
		Node root =  doc.getDocumentElement();
		NodeList nl = root.getChildNodes();
		com.peldelia.bfs.bean.api.impl.BoData boData = BoDataFactory.getBoDataTest(formDefID);		
		HashMap gDataMap = new HashMap();
		for (int i = 0; i < nl.getLength(); i++) {
			GroupData curGroupData;
			Node node = nl.item(i);
			if (node.getNodeType() == Document.ELEMENT_NODE) {
				String nodeName = node.getNodeName();
				if(nodeName.equals("GroupData")){
					List list = boData.getRootData().getChildGroupDatas();
					for(int j=0;j<list.size();j++){
					     GroupData gData = (GroupData)list.get(j);
					     if(gData.getGroup().getName().equals(BNXmlUtil.getAttribute(node, "name"))){					    	
					    	if(gDataMap.containsKey(gData.getGroup().getName())){//如果存在，说明是多个节点
					    		/*************多个节点的处理开始*************/
					    		GroupData oldGData = (GroupData)gDataMap.get(gData.getGroup().getName());
					    		GroupData ngData = (GroupData)oldGData.clone();
					    		ngData.cleanData();
					    		translateXmlToGroupData(ngData,node);
					    		list.add(ngData);//将新行组数据添加到根节点中去
					    		break;//防止覆盖					    		
					    		/*************多个节点的处理结束*************/
					    	}else{//不存在，说明是单个节点
					    		/*************单个节点的处理开始*************/
					    		curGroupData = gData;
					    		translateXmlToGroupData(curGroupData,node);
			    		        gDataMap.put(gData.getGroup().getName(), gData);
			    		        break;
					    		/*************单个节点的处理结束*************/
					    	}					    	
					     }					     
					} 
				}
				if(nodeName.equals("PropertyData")){
					translateXmlToPropertyData((GroupData)boData.getRootData(),node);
				}
			}
		}
		gDataMap.clear();
		return boData;
	}
	/**
	 * 将以base64编码的字符串装换成普通的字符串
	 * @param res
	 * @return
	 */
	private static String tranBase64StringToString(String res){
		// Both a null input and a null decode result give an empty string, so callers never
		// receive null.
		if(res == null)
			return "";
		byte[] resDecodeBuf = Base64.decode(res);
		if(resDecodeBuf == null)
			return "";
		// The bytes are turned back into text with the platform default charset. This matches
		// getBytes in tranStringToBase64String only when both run under the same default.
		return new String(resDecodeBuf);
	}
	/**
	 * 将普通的字符串以base64编码
	 * @param res
	 * @return
	 */
	private static String tranStringToBase64String(String res){
		if(res == null)
			return "";
		// getBytes uses the platform default charset, and a null input gives an empty string
		// rather than an encoded value.
		return Base64.encode(res.getBytes());
	}
}
