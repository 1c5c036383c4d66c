/*
 * Values of one business-object instance, read and written per field as DataValue, together with
 * its IBo metadata and key values; DataRepository inserts and updates these.
 */
package com.kp.persistance;

import com.kp.formdata.DataValue;
import com.kp.metadata.bo.IBo;

import java.util.List;

public interface IBoData {
	public void setFieldValue(String fieldName,DataValue dataValue)throws PersistenceException;
	public DataValue getFieldValue(String fieldName)throws PersistenceException;
	public IBo getMetadata();
	/**
	 * 业务对象的主键值
	 */
	public List getKeyValues();
	/**
	 * 判断是否有该字段的值
	 */
	public boolean hasValueOfField(String fieldName);

}
