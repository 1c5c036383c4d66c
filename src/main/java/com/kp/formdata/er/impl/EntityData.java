/*
 * Holds one entity record as field values plus separate maps for its key columns and its
 * attachment columns. handleAttachment first builds a business key from the key values. For each
 * non-empty attachment it then stores, replaces or removes file info through JdbcRepository and
 * writes the file bytes into a BLOB or CLOB column via MetaDataEngineForLob. The row for that
 * write is picked by a WHERE clause built from the same key values. setShuBiao(DbBo) copies a flag
 * from the entity of the same name in the ER model.
 */
package com.kp.formdata.er.impl;

import com.kp.formdata.DataType;
import com.kp.formdata.DataValue;
import com.kp.formdata.bo.impl.PropertyData;
import com.kp.formdata.er.IEntityData;
import com.kp.metadata.dbbo.DbBo;
import com.kp.metadata.er.impl.ERModel;
import com.kp.metadata.er.impl.Entity;
import com.kp.persistance.JdbcRepository;
import com.kp.persistance.PersistenceException;
import com.peldelia.fc.bfms.jdbc.MetaDataEngineForLob;
import com.peldelia.fc.common.FileManager;
import com.peldelia.fc.forminst.manager.FormInstFactory;

import java.io.File;
import java.sql.Connection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class EntityData implements IEntityData {

	public Map neededFieldValues = new HashMap();

	/**
	 * Field name to DataValue; this is the only map behind getFieldValue and getFieldCount.
	 */
	public Map fieldValues = new HashMap();

	/**
	 * Key column name to PropertyData; used both to build the business key and the WHERE clause
	 * that picks the row whose LOB columns are written.
	 */
	public Map tabkeyFieldValues = new HashMap();

	public Map keyFielsValues = new HashMap();

	/**
	 * Attachment column name to PropertyData whose value is the path of an uploaded local file.
	 */
	public Map accessorys = new HashMap();

	private boolean isnew = false;

	public String entityName;

	public String tableName;

	public EntityData() {
	}

	private boolean isShuBiao = false;

	public boolean isShuBiao() {
		return isShuBiao;
	}

	public void setShuBiao(boolean isShuBiao) {
		this.isShuBiao = isShuBiao;
	}

	private String filter;

	public String getFilter() {
		return filter;
	}

	public void setFilter(String filter) {
		this.filter = filter;
	}

	/**
	 * 取字段值
	 */
	public DataValue getFieldValue(String fieldName) {
		return (DataValue) fieldValues.get(fieldName);
	}

	/**
	 * 取value个数
	 */
	public int getFieldCount() {
		return fieldValues.size();
	}

	/**
	 * 设置字段值
	 */
	public void setFieldValue(String fieldName, DataValue value) {
		fieldValues.put(fieldName, value);
	}
	/**
	 * 取实体名
	 */
	public String getEntityName() {
		return entityName;
	}

	/**
	 * 是否是新创建的
	 */
	public boolean isNew() {
		return isnew;
	}

	/**
	 * 设置是否是新创建的
	 */
	public void setNew(boolean flag) {
		isnew = flag;
	}

	/**
	 * Reports every field as modified, whatever its name.
	 */
	public boolean isFieldModified(String fieldName) {
		return true;
	}

	public void setFieldModified(boolean modified) {

	}
	/**
	 * flag 1 stores, 2 replaces and 3 removes each attachment's file info and LOB content; any
	 * other flag does nothing. The key values must be filled in before the call, since they select
	 * the row.
	 */
	public void handleAttachment (Connection con, int flag) throws PersistenceException {
		//得到主键字段及其值，用于生成BusiKey
		Map fieldValues = this.tabkeyFieldValues;
		Map busiKeyMap = new HashMap();
		Iterator keyIterator = fieldValues.keySet().iterator();
		String keyField = null;
		String keyFieldValue = null;
		Object key ;
		PropertyData propData ;
		while (keyIterator.hasNext()) {
			key = keyIterator.next();
			propData = (PropertyData) fieldValues.get(key);
			// After the loop, keyField and keyFieldValue hold only the last entry visited, in
			// HashMap order.
			keyField = key.toString();
			keyFieldValue = propData.getValue();
			busiKeyMap.put(keyField,keyFieldValue);
		}
		String busikey = FormInstFactory.getBusiKeybyMap(busiKeyMap);
		//得到 附件字段，有BusiKey 和类型
		Map attachmentMap = this.accessorys;
		if(attachmentMap.size() > 0){
			Iterator attachmentIterator = attachmentMap.keySet().iterator();
			while (attachmentIterator.hasNext()) {
				key = attachmentIterator.next();
				propData = (PropertyData) attachmentMap.get(key);
				String tableName = this.tableName;//附件所在表名
				String clobName = key.toString();//获取到了附件的字段名
				String propDataGetValue = propData.getValue();
				// Attachments whose value is null, empty or the text "null" are skipped for every
				// flag.
				if(propDataGetValue != null && !propDataGetValue.equals("") && !propDataGetValue.equals("null")){
					if(flag == 1 ){//Insert时 保存file 到blob
						insertFileToLob(con, keyField, keyFieldValue, busikey, clobName, propData);
					}else if(flag == 2){//update 时 更新blob--先删，在插
						updateFileToLob(con, keyField, keyFieldValue, busikey,
								clobName, propData);
					}else if(flag == 3){//delete时 删除blob
						deleteFileToLob(con, keyField, keyFieldValue, busikey,
								clobName, propData);
					}
				}
			}	
		}
	}
	/**
	 * Example: value "/srv/upload/x/report.v2.pdf" gives web path "/upload/x/report.v2.pdf", file
	 * name "report.v2.pdf" and extension "v2.pdf", since the extension is taken after the first
	 * dot. The value must contain "upload", or the substring call throws.
	 */
	private void insertFileToLob(Connection con, String keyField,
			String keyFieldValue, String busikey, String clobName,
			PropertyData propData) throws PersistenceException {
		String webPath = null;
		MetaDataEngineForLob metaforlob = new MetaDataEngineForLob();
		JdbcRepository jdbcRepository = JdbcRepository.getInstance();
		//设置匹配表中数据的条件
		String whereSQL = " "+keyWhereSQL();
		//获取路径
		webPath = "/"+propData.getValue().substring(propData.getValue().lastIndexOf("upload"));
		//获取文件名
		String fileName = propData.getValue().substring(propData.getValue().lastIndexOf("/")+1);
		// Only the File path is trimmed; the stored path and names come from the untrimmed value.
		File file = new File(propData.getValue().trim());
		//保存文件信息
		jdbcRepository.insertFileInfo(con, null, busikey, fileName, 
				String.valueOf(file.length()), fileName.substring(fileName.indexOf(".")+1), webPath, 
				propData.getValue(), propData.getFieldName(), this.tableName );
		byte[] bytes = FileManager.getBytesFromFile(file);
		//将附件存到blob字段
		HashMap mapField = new HashMap();
		HashMap mapValue = new HashMap();
		// For data types other than BLOB and CLOB, both maps stay empty.
		if(propData.getDataType() == DataType.DATATYPE_BLOB){//blob 
			mapField.put(clobName, "BLOB");
			mapValue.put(clobName, bytes);
		}else if(propData.getDataType() == DataType.DATATYPE_CLOB){//Clob or usertype
			mapField.put(clobName, "CLOB");
			// The file bytes are decoded with the platform default charset.
			mapValue.put(clobName, new String(bytes));
		}
		metaforlob.saveLOB(con, this.tableName, mapField, mapValue, whereSQL);
		//删除上传的文件，文件夹为空时一并删除
		deleteUploadFile(file);
	}
	/**
	 * A zero length, which File.length also reports for a missing file, means the field was
	 * cleared: its file info is deleted and the column emptied. Otherwise the file info row is
	 * updated, and the column is emptied and then rewritten.
	 */
	private void updateFileToLob(Connection con, String keyField,
			String keyFieldValue, String busikey, String clobName,
			PropertyData propData) throws PersistenceException {
		MetaDataEngineForLob metaforlob = new MetaDataEngineForLob();
		JdbcRepository jdbcRepository = JdbcRepository.getInstance();
		String whereSQL = keyWhereSQL();
		File file = new File(propData.getValue().trim());
		String fileName = null;
		byte[] bytes = null;
		String webPath = null;
		//值是空话 删除全部
		int ret = 0;
		if(file.length() == 0){ //如果是页面清空 则删除对应的信息
			jdbcRepository.deleteFileInfo(con, busikey, propData.getFieldName(), this.tableName);
		}else{
			//获取路径
			fileName = propData.getValue().substring(propData.getValue().lastIndexOf("/")+1);
			bytes = FileManager.getBytesFromFile(file);
			webPath = propData.getValue().substring(propData.getValue().lastIndexOf("upload"));
			//先更新文件信息
			ret =  jdbcRepository.updateFileInfo(
					con,
					propData.getFileInfoId(),
					busikey, fileName, 
					String.valueOf(file.length()), fileName.substring(fileName.indexOf(".")+1), webPath, 
					propData.getValue(), propData.getFieldName(), this.tableName );
			// No file info row was updated, so the attachment is handled as a fresh insert. That
			// insert writes the LOB and deletes the upload itself, and returning here avoids doing
			// both twice.
			if(ret == 0){
				//插入数据
				this.insertFileToLob(con, keyField, keyFieldValue, busikey, clobName, propData);
				return;
			}
		}
		HashMap mapField = new HashMap();
		HashMap mapValue = new HashMap();
		if(propData.getDataType() == DataType.DATATYPE_BLOB){//blob
			mapField.put(clobName, "BLOB");
			//更新为空
			mapValue.put(clobName,"".getBytes());
			metaforlob.saveLOB(con, this.tableName, mapField, mapValue, whereSQL);
			if(file.length() != 0){ //只有不等于 0 的时候，才插入
				//更新文件内容
				mapValue.put(clobName, bytes);
				metaforlob.saveLOB(con, this.tableName, mapField, mapValue, whereSQL);
			}
		}else if(propData.getDataType() == DataType.DATATYPE_CLOB){//Clob or usertype
			mapField.put(clobName, "CLOB");
			//更新为空
			mapValue.put(clobName, "");
			metaforlob.saveLOB(con, this.tableName, mapField, mapValue, whereSQL);
			if(file.length() != 0){ //只有不等于 0 的时候，才插入
				//更新文件内容
				mapValue.put(clobName, new String(bytes));
				metaforlob.saveLOB(con, this.tableName, mapField, mapValue, whereSQL);
			}
		}
		// The upload is removed only when content was read from it.
		if(file.length() != 0){
			deleteUploadFile(file);
		}
	}
	/**
	 * Deletes the file info before emptying the LOB column of the keyed row.
	 */
	private void deleteFileToLob(Connection con, String keyField,
			String keyFieldValue, String busikey, String clobName,
			PropertyData propData) throws PersistenceException {
		MetaDataEngineForLob metaforlob = new MetaDataEngineForLob();
		JdbcRepository jdbcRepository = JdbcRepository.getInstance();
		String whereSQL = keyWhereSQL();
		//先删除fileInfo
		jdbcRepository.deleteFileInfo(con, busikey, propData.getFieldName(), this.tableName);
		
		HashMap mapField = new HashMap();
		HashMap mapValue = new HashMap();
		if(propData.getDataType() == DataType.DATATYPE_BLOB){//blob 
			mapField.put(clobName, "BLOB");
			mapValue.put(clobName, "".getBytes());
			metaforlob.saveLOB(con, this.tableName, mapField, mapValue, whereSQL);
		}else if(propData.getDataType() == DataType.DATATYPE_CLOB){//Clob or usertype
			mapField.put(clobName, "CLOB");
			mapValue.put(clobName, "");
		}
		// This is the write that stores the empty CLOB value set above.
		metaforlob.saveLOB(con, this.tableName, mapField, mapValue, whereSQL);
	}
	/**
	 * Renders a value for SQL: null stays bare, and plain integers or decimals such as "-12.5"
	 * stay unquoted. Anything else, like "1e3" or "it's", is single-quoted with inner quotes
	 * doubled, giving '1e3' and 'it''s'.
	 */
	private static String toSqlLiteral(String value) {
		if (value == null) {
			return "null";
		}
		if (value.matches("-?\\d+(\\.\\d+)?")) {
			return value;
		}
		return "'" + value.replace("'", "''") + "'";
	}
	/**
	 * Joins each key as "name =literal" with " and "; for example ID 7 and CODE A give "ID =7 and
	 * CODE ='A'", in HashMap order. No keys give an empty string.
	 */
	private String keyWhereSQL() {
		StringBuffer where = new StringBuffer();
		Iterator it = this.tabkeyFieldValues.keySet().iterator();
		while (it.hasNext()) {
			Object key = it.next();
			PropertyData pd = (PropertyData) this.tabkeyFieldValues.get(key);
			if (where.length() > 0) {
				where.append(" and ");
			}
			where.append(key.toString()).append(" =").append(toSqlLiteral(pd.getValue()));
		}
		return where.toString();
	}
	//是否树表
	public void setShuBiao (DbBo dbbo){
		ERModel erModel = (ERModel) dbbo.getErModel() ;
		for(int i = 0; i < erModel.getEntityCount(); i++){
			 Entity entity = (Entity)erModel.getEntity(i);
			 if(entity.getName().equalsIgnoreCase(this.entityName)){
				 this.setShuBiao(entity.isZhongxiang());
			 }
		 }
	}
	/**
	 * 删除上传的文件，所在文件夹为空时一并删除
	 * 
	 * @param delFile 要删除的文件
	 */
	public static void deleteUploadFile(File delFile) {
		File file = delFile;
		File upFile = delFile.getParentFile();
		//执行删除
		file.delete();
		// upFile is null when the path has no parent, and list returns null when upFile is not a
		// readable directory. The folder is deleted only when it is now empty.
		String[] children = upFile == null ? null : upFile.list();
		if(children != null && children.length == 0){
			upFile.delete();
		}
	}
}
