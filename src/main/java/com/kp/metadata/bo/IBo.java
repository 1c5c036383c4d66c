/*
 * Declares the contract for business-object metadata: ordered field access by name and index,
 * descriptive text, a namespace, timestamps and content, plus a second group of stored-definition
 * properties such as a definition id, XML text and creator. Several concepts appear twice with
 * different types, such as getCreateTS as a Timestamp beside getCreateTime as a Date, getDesc
 * beside getDescription, and getNameSpace as an object beside getNameSpaceId as an int.
 */
package com.kp.metadata.bo;

import com.kp.metadata.NameSpace;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.List;

/**
 * <p>Title: 业务对象</p>
 * <p>Description: IBo是BO的含存根表示</p>
 */

public interface IBo {
	public IProperty getFieldMetaByName(String fieldName); //根据字段名找
	public int getFieldCount();  //获取字段数量
	public IProperty getFieldAt(int index); //根据顺序取数据
	public void removeFieldAt(int index); //移除字段
	public void addField(IProperty fm); //添加字段
	public void addFieldAt(IProperty fm,int index); //根据顺序添加字段
	public String getDesc();
	public void setDesc(String desc);
	public String getLable();
	public void setLable(String lable);
	public String getName();
	public void setName(String name);
	/**
	 * Returns a raw List, so the element type is left to the implementer.
	 */
	public List getKeyFields();
	public NameSpace getNameSpace();
	public void setNameSpace(NameSpace nameSpace);
	public String getVersion();
	public void setVersion(String version);
	public String getContent();
	public void setContent(String content);
	public String getId();
	public void setId(String id);
	public Timestamp getCreateTS();
	public void setCreateTS(Timestamp createTS);
	public Timestamp getLastModifyTS();
	public void setLastModifyTS(Timestamp lastModifyTS);
	public String getUri();
	
	public String getBoChName();
	public void setBoChName(String boChName);
	/**
	 * From here on the members form the stored-definition group, whose namespace is identified by
	 * an int rather than a NameSpace object.
	 */
	public int getBoDefId();
	public void setBoDefId(int boDefId);
	public String getBoDefName();
	public void setBoDefName(String boDefName);
	public String getBoXml();
	public void setBoXml(String boXml);
	public Date getCreateTime();
	public void setCreateTime(Date createTime);
	public String getCreator();
	public void setCreator(String creator);
	public String getDescription();
	public void setDescription(String description);
	public int getNameSpaceId();
	public void setNameSpaceId(int nameSpaceId);
	public String getDbBoXml();
	public void setDbBoXml(String dbBoXml);
}
