/*
 * Converts between BOInfo and the stored BO/DBBO XML pair. xmlToBOInfo reads the BO tree into a
 * table name, a label and a field list. boInfoToBoTmpBean serialises a BOInfo and takes the DBBO
 * from the linked ER's stored DBBO. getDBBoXML rebuilds that DBBO as one entity with one map per
 * ER field. createNewBOInfo merges one field into an existing BOInfo by field name.
 */
package com.peldelia.fc.bfms.boprovider;

import com.kp.bean.BoTmpBean;
import com.kp.bean.ErTmpBean;
import com.kp.metadata.bo.impl.Bo;
import com.kp.metadata.bo.impl.BoElement;
import com.kp.metadata.bo.impl.ElementGroup;
import com.kp.metadata.bo.impl.Property;
import com.kp.metadata.dbbo.DbBo;
import com.peldelia.fc.bfms.bean.BOFieldInfo;
import com.peldelia.fc.bfms.bean.BOInfo;
import com.peldelia.fc.bfms.bean.ERFieldInfo;
import com.peldelia.fc.bfms.bean.ERInfo;
import com.peldelia.fc.bfms.erprovider.ERUtil;
import com.peldelia.fc.bfms.jdbc.MetaDataEngineTemp;
import com.peldelia.fc.bfms.util.ObjectTreeManager;

import java.util.ArrayList;
import java.util.List;

public class BOUtil {
	/**
	 * 由BOXML,DBBOXML生成 BOInfo
	 * @param boXML
	 * @param dbboXML
	 * @return
	 */
	protected static BOInfo xmlToBOInfo(String boXML, String dbboXML) {
		String tableName = "";
		String tableLabel = "";
		List boFieldInfos = new ArrayList();

		// Only the table name, label and fields are filled here; ids, names and the data source
		// are left for the caller, as getBOInfo does.
		DbBo dbBo = ObjectTreeManager.genDbBoTree(boXML, dbboXML);
		Bo bo = (Bo) dbBo.getBo();

		// 先设置BO的NAME和LABEL
		tableName = bo.getName();
		tableLabel = bo.getLabel();

		// 设置字段信息 boFieldInfos 对象

		for (int i = 0; i < bo.elements.size(); i++) {
			BoElement boElement = (BoElement) bo.elements.get(i);
			if (boElement instanceof ElementGroup) {

			}
			// Only Property elements become fields, and any other kind of element adds nothing to
			// the list.
			if (boElement instanceof Property) {
				Property property = (Property) boElement;

				// 生成新的BOFieldInfo对象
				String fieldName = property.name;
				String fieldDispName = property.label;
				int fieldType = property.dataType;
				boolean format = property.format;
				String formatType = property.formatType;
				String format_name = property.format_name;
				String format_reflector = property.format_reflector;

				boolean isVirtual = !property.matchWithErField;

				// 生成BOFieldInfo对象
				BOFieldInfo boFieldInfo = new BOFieldInfo(fieldName,
						fieldDispName, fieldType, format, formatType,
						format_name, format_reflector, isVirtual);

				// 把生成的对象添加到集合中
				boFieldInfos.add(boFieldInfo);
			}
		}
		
		// 设置BOInfo的对象
		BOInfo boInfo = new BOInfo();
		boInfo.setTableName(tableName);
		boInfo.setTableLabel(tableLabel);
		boInfo.setBoFieldInfos(boFieldInfos);

		return boInfo;
	}

	protected static BoTmpBean boInfoToBoTmpBean(BOInfo boInfo) {
		String boXML = "";
		String dbboXML = "";
		
		// 1。生成boXML
		boXML = boInfo.toBOXML();
		
		// 2。生成dbboXML
		MetaDataEngineTemp metaDataEngineTemp = new MetaDataEngineTemp();
		// The DBBO XML comes from the ER row named by boInfo's ER id; with no such row it stays
		// empty, and that empty string is still passed to getDBBoXML.
		ErTmpBean erTmpBean= metaDataEngineTemp.queryERMeta(boInfo.getErID());
		if(erTmpBean!=null){
			dbboXML = erTmpBean.getDbBoXml();
		}
		BoTmpBean boTmpBean = new BoTmpBean();
		boTmpBean.setBoXml(boXML);
		boTmpBean.setDbBoXml(getDBBoXML(dbboXML));
		return boTmpBean;
	}
	private static String getDBBoXML(String dbboXML){
		// 从DBBOXML中获取ErInfo信息
		ERInfo erInfo = ERUtil.xmlToERInfo(dbboXML);
		
		StringBuffer sb = new StringBuffer("");
		sb.append("<dbbo>");
		
		// 拼写 ermodel 节点
		sb.append("<ermodel>");
			// The entity's name, label and table name all take the ER table name, and its width,
			// height, x and y are fixed at 150, 200, 62 and 47.
			sb.append("<entity ");
				sb.append("name=\"").append(erInfo.getTableName()).append("\" ");
				sb.append("label=\"").append(erInfo.getTableName()).append("\" ");
				sb.append("tablename=\"").append(erInfo.getTableName()).append("\" ");
				sb.append("width=\"").append(150).append("\" ");
				sb.append("height=\"").append(200).append("\" ");
				sb.append("x=\"").append(62).append("\" ");
				sb.append("y=\"").append(47).append("\" ");
				sb.append("isTop=\"").append("true").append("\">");
				
				// 拼写 attribute 节点
				List fieldInfos = erInfo.getFieldInfos();
				// Each ER field writes its own attribute markup, so the entity lists every ER
				// field no matter which fields the BO declares.
				for(int i =0;i<fieldInfos.size();i++){
					ERFieldInfo curERFieldInfo =(ERFieldInfo) fieldInfos.get(i);
					sb.append(curERFieldInfo.toStringBuffer());
				}
				// A null filter writes an empty filter element; otherwise the filter text is
				// inserted as is.
				if(erInfo.getFilter()==null){
					sb.append("<filter/>");
				}else{
					sb.append("<filter>").append(erInfo.getFilter()).append("</filter>");
				}
			sb.append("</entity>");
		sb.append("</ermodel>");
		
		// 拼写 maps 节点
		sb.append("<maps>");
		// 拼写 map 节点
		for(int i=0;i<fieldInfos.size();i++){
			ERFieldInfo curERFieldInfo =(ERFieldInfo) fieldInfos.get(i);
			// The field and property paths are the same "table/field" string, e.g. table ORDERS
			// and field ID give field="ORDERS/ID" property="ORDERS/ID".
			String fieldValue = erInfo.getTableName()+"/"+curERFieldInfo.getFieldName();
			String propertyValue = fieldValue;
			sb.append("<map field=\"").append(fieldValue).append("\" property=\"").append(propertyValue).append("\"/>");
		}
		sb.append("</maps>");
		
		sb.append("</dbbo>");
		return sb.toString();
	}
	
	protected static BOInfo createNewBOInfo(BOInfo boInfo, BOFieldInfo fieldInfo){
		// 先找到相同名字的字段名称，然后替换他，如果找不到，就追加这个字段
		for(int i=0;i<boInfo.getBoFieldInfos().size();i++){
			BOFieldInfo curBOFieldInfo = (BOFieldInfo)boInfo.getBoFieldInfos().get(i);
			if(curBOFieldInfo.getFieldName().equals(fieldInfo.getFieldName())){
				boInfo.getBoFieldInfos().remove(curBOFieldInfo);
				boInfo.getBoFieldInfos().add(fieldInfo);
				return boInfo;
			}
		}
		// The passed BOInfo is changed and returned, so the caller's object and the return value
		// are the same instance.
		boInfo.getBoFieldInfos().add(fieldInfo);
		return boInfo;
	}
	
}
