/*
 * Converts between ERInfo and its stored forms. XML is parsed into a DbBo whose top entity
 * supplies the table name, fields and filter. An ERInfo is written back as DbBo XML inside an
 * ErTmpBean, and a single field can be merged into an existing ERInfo by name.
 */
package com.peldelia.fc.bfms.erprovider;

import com.kp.bean.ErTmpBean;
import com.kp.formengine.FormInstanceManager;
import com.kp.metadata.dbbo.DbBo;
import com.kp.metadata.er.impl.Entity;
import com.kp.metadata.er.impl.Field;
import com.peldelia.fc.bfms.bean.ERFieldInfo;
import com.peldelia.fc.bfms.bean.ERInfo;

import java.util.ArrayList;
import java.util.List;

public class ERUtil
{
	public static ERInfo xmlToERInfo(String dbboXML)
	{
		String tableName = "";
		List fieldInfos = new ArrayList();

		FormInstanceManager formInstanceManager = new FormInstanceManager();
		DbBo dbBo  = formInstanceManager.generateDbBo(dbboXML);

		tableName = dbBo.getTopEntityName();
		Entity entity = (Entity)(dbBo.getEntity(tableName));
		// Fields keep the entity's order, and each one becomes an ERFieldInfo with its name,
		// label, data type, key flag, nullability and maximum length.
		for(int i=0; i < entity.allFields.size(); i++)
		{
			Field f = (Field)entity.allFields.get(i);
			String fieldName = f.name;
			String fieldDispName = f.label;
			int fieldType = f.dataType;
			boolean isKey = f.iskey;
			boolean isNull = f.isNullAble();
			int maxLength = f.maxLength;
			
			ERFieldInfo curERFieldInfo = new ERFieldInfo(fieldName, fieldDispName, fieldType, isKey, isNull, maxLength);
			fieldInfos.add(curERFieldInfo);
		}
		
		ERInfo erInfo = new ERInfo();
		erInfo.setTableName(tableName);
		erInfo.setFieldInfos(fieldInfos);
		erInfo.setFilter(entity.getFilter());
		
		return erInfo;
	}

	protected static ErTmpBean erInfoToErTmpBean(ERInfo erInfo)
	{
		String boXML = "";
		String dbboXML = "";
		
		dbboXML = erInfo.toDBBOXML();
		
		ErTmpBean erTmpBean = new ErTmpBean();
		erTmpBean.setBoXml(boXML);
		erTmpBean.setDbBoXml(dbboXML);
		
		return erTmpBean;
	}
	
	/**
	 * Changes the given ERInfo in place and returns it. Only the first field with a matching name
	 * is replaced, and the replacement moves to the end: fields a,b,c updated with b become a,c,b.
	 */
	protected static ERInfo createNewERInfo(ERInfo erInfo, ERFieldInfo fieldInfo) {
		for(int i=0; i<erInfo.getFieldInfos().size(); i++)
		{
			ERFieldInfo curERFieldInfo = (ERFieldInfo)erInfo.getFieldInfos().get(i);
			if(curERFieldInfo.getFieldName().equals(fieldInfo.getFieldName()))
			{
				erInfo.getFieldInfos().remove(curERFieldInfo);
				erInfo.getFieldInfos().add(fieldInfo);
				return erInfo;
			}
		}
		
		erInfo.getFieldInfos().add(fieldInfo);
		return erInfo;
	}
}
