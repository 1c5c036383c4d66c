/*
 * Builds and runs JDBC statements for form data: inserts, updates and deletes on a named table
 * from name/value lists or PropertyData lists, bookkeeping rows in BFS_BFMS_FILEINFO, fetching one
 * LOB cell as bytes, and reading table rows into EntityData objects. Table and column names are
 * concatenated into the SQL text, while values are bound as parameters through setStatementParam,
 * which picks the JDBC setter from each value's DataType. Apart from uploadFile, which opens and
 * closes its own connection, each JDBC method works on a Connection the caller supplies and closes
 * only the statements and result sets it opened. Reading goes from queryEntityDatas into the
 * private batchQueryBO. For BLOB and CLOB fields, batchQueryBO calls getFileName and queryFileName
 * to produce a parameter string instead of the content, and uploadFile reads parameters with those
 * same names to fetch the bytes.
 */
package com.kp.persistance;

import com.kp.db.DBOperation;
import com.kp.formdata.DataType;
import com.kp.formdata.DataValue;
import com.kp.formdata.bo.impl.PropertyData;
import com.kp.formdata.er.impl.EntityData;
import com.kp.metadata.bo.IBo;
import com.kp.metadata.dbbo.DbBo;
import com.kp.metadata.er.impl.Entity;
import com.kp.metadata.er.impl.Field;
import com.peldelia.fc.bfms.jdbc.MetaDataEngineForLob;
import com.peldelia.fc.bfms.logger.BFMSLogger;
import com.peldelia.fc.bfms.logger.LoggerUtil;
import com.peldelia.fc.bfms.primaryKey.PrimaryKey;
import com.peldelia.fc.common.DatabaseManager;
import com.peldelia.fc.forminst.manager.FormInstFactory;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;


/**
 * One shared instance is reached through getInstance; apart from that instance the class keeps no
 * state, so every call depends only on its arguments and the connection it is handed.
 */
public class JdbcRepository implements DataRepository {
	public IBoData queryBO(IBo bm, List keyValues)
			throws com.kp.persistance.PersistenceException {

		return null;

	}

	public java.util.List batchQueryBO(IBo bm, List conditions, List orders,
			int startRecord, int recordCount) {
		return null;
	}

	public int insertBO(IBoData boData) throws PersistenceException {
		return 0;
	}

	public int updateBO(IBoData boData) throws PersistenceException {
		return 0;
	}

	public int deleteBO(IBo bm, List keyValues) throws PersistenceException {
		return 0;
	}

	public int batchDeleteBO(IBo bm, List conditions)
			throws PersistenceException {
		return 0;
	}

	/**
	 * Created lazily on the first getInstance call and reused afterwards.
	 */
	private static JdbcRepository instance = null;

	/**
	 * Private so that getInstance is the way callers obtain the repository.
	 */
	private JdbcRepository() {
	};

	/**
	 * Returns the same object on every call after the first one has created it.
	 */
	public static JdbcRepository getInstance() {
		if (instance == null) {
			instance = new JdbcRepository();
		}
		return instance;
	}

	/**
	 * Returns the content of one LOB cell as bytes, located through the map entries busikey
	 * ("column:value"), fieldName, tableName and dataType ("9" reads BLOB, "8" reads CLOB). The
	 * blob argument is discarded. Null comes back when no file-info record exists for the
	 * busikey/table/field triple, or when no row matches. For example, busikey "ID:42", tableName
	 * T and fieldName F run "select F from T where ID =?" with "42" bound.
	 */
	public byte[] uploadFile(Map map, byte[] blob)
			throws java.lang.Exception {
		String busikey = (String) map.get("busikey");// 表,字段标识
		String fieldName = (String) map.get("fieldName");// 里面解析到的要查询lob数据字段名称
		String tableName = (String) map.get("tableName");// 表的名字

		String value = (String) map.get("value");// 文件的全路径
		String dataType = (String) map.get("dataType");// 文件的类型
		value.substring(value.lastIndexOf("/") + 1);
		// The busikey must contain a colon, or divideds[1] throws; only the first two parts are
		// used, so "ID:42" gives column "ID" and value "42".
		String[] divideds = busikey.split(":");
		String fN = divideds[0];// 表的某个标识名字，用于定位一条记录
		String val = divideds[1];// 表的某个标识的值，用于定位一条记录

		MetaDataEngineForLob model = new MetaDataEngineForLob();// 获取表字段数据类
		// Resetting here means the result stays null unless a row is read with dataType "8" or
		// "9".
		blob = null;
		// Tells getLOB which type to read the column as; a dataType other than "8" or "9" leaves
		// this map empty.
		HashMap mapField = new HashMap();
		if (dataType.equalsIgnoreCase("9")) {
			mapField.put(fieldName, "BLOB");
		} else if (dataType.equalsIgnoreCase("8")) {
			mapField.put(fieldName, "CLOB");
		}
		Connection conn = null;
		PreparedStatement pre = null;
		ResultSet rs = null;
		try {
			// This method owns the connection, unlike the other JDBC methods here, and the finally
			// block closes it on every path, including the early return below.
			conn = (new DBOperation()).getCon();
			// 只读取文件信息表中已登记的表、字段与业务主键
			List fileInfo = queryFileName(conn, busikey, tableName, fieldName);
			// queryFileName returns a flat id/webpath list, so an empty list means the triple is
			// not registered, and the LOB table is never queried.
			if (fileInfo == null || fileInfo.isEmpty()) {
				return null;
			}
			// Only the key value is bound; fieldName, tableName and the key column from busikey go
			// into the SQL text as given.
			final StringBuffer sql = new StringBuffer();
			sql.append("select ").append(fieldName).append(" from ")
					.append(tableName).append(" where ").append(fN)
					.append(" =?");
			pre = conn.prepareStatement(sql.toString());
			pre.setObject(1, val);
			rs = pre.executeQuery();
			// 查询某个表 /lob定位 一条记录的某字段的值 /然后封装在 map中
			HashMap hash = new HashMap();
			// Each matching row overwrites blob, so if several rows share the key value, the last
			// one read is returned.
			while (rs.next()) {
				hash = model.getLOB(conn, rs, mapField,
						new String[] { fieldName });
				if (dataType.equalsIgnoreCase("9")) {
					blob = ((byte[]) hash.get(fieldName));
				} else if (dataType.equalsIgnoreCase("8")) {
					// The CLOB text is turned into bytes with String.getBytes(), which uses the
					// platform default charset.
					blob = ((String) hash.get(fieldName)).getBytes();
				}
			}
		} catch (final Exception ex) {
			// Every failure, including one from queryFileName or getLOB, reaches the caller
			// wrapped in PersistenceException.
			ex.printStackTrace();
			throw new PersistenceException(ex);
		} finally {
			DatabaseManager.closeResultSet(rs);
			DatabaseManager.closePreparedStatement(pre);
			DatabaseManager.closeConnection(conn);
		}
		return blob;
	}

	/**
	 * Binds one parameter with the setter that matches the value's DataType and logs the value
	 * with its type at info level. A null value becomes SQL NULL of the matching JDBC type. Every
	 * typed branch except STRING also treats an empty string as NULL, so for STRING the empty
	 * string is bound as an empty string.
	 */
	private void setStatementParam(PreparedStatement pstmt, int paramIndex,
			DataValue dataValue) throws SQLException {

		Object value = dataValue.getValue();
		BFMSLogger.info(value + "，类型为：" + dataValue.getDataType());
		// Only a null value becomes NULL here; "" is passed through to setString unchanged.
		if (dataValue.getDataType() == DataType.DATATYPE_STRING) {

			if (value == null) {
				pstmt.setNull(paramIndex, Types.VARCHAR);
			} else {
				pstmt.setString(paramIndex, dataValue.getStringValue());
			}
		} else if (dataValue.getDataType() == DataType.DATATYPE_BOOLEAN) {// 布尔

			if (value == null || "".equals(value)) {
				pstmt.setNull(paramIndex, Types.BOOLEAN);
			} else {
				pstmt.setBoolean(paramIndex, dataValue.getBooleanValue());
			}
		} else if (dataValue.getDataType() == DataType.DATATYPE_DATE) {// 填充日期

			if (value == null || "".equals(value)) {
				pstmt.setNull(paramIndex, Types.DATE);
			} else {
				pstmt.setDate(paramIndex, dataValue.getDateValue());
			}
		} else if (dataValue.getDataType() == DataType.DATATYPE_INTEGER) {// 填充int

			if (value == null || "".equals(value)) {
				pstmt.setNull(paramIndex, Types.INTEGER);
			} else {
				// INTEGER values are read with getDoubleValue and bound through setDouble, as the
				// DOUBLE branch below does.
				pstmt.setDouble(paramIndex, dataValue.getDoubleValue());
			}
		} else if (dataValue.getDataType() == DataType.DATATYPE_TIME) {// 填充时间

			if (value == null || "".equals(value)) {
				pstmt.setNull(paramIndex, Types.TIME);
			} else {
				pstmt.setTime(paramIndex, dataValue.getTimeValue());
			}
		} else if (dataValue.getDataType() == DataType.DATATYPE_DATETIME) {// 填充时间戳

			if (value == null || "".equals(value)) {
				pstmt.setNull(paramIndex, Types.DATE);
			} else {
				pstmt.setTimestamp(paramIndex, dataValue.getDateTimeValue());
			}
		} else if (dataValue.getDataType() == DataType.DATATYPE_DOUBLE) {// 浮点类型的填充

			if (value == null || "".equals(value)) {
				pstmt.setNull(paramIndex, Types.DOUBLE);
			} else {
				pstmt.setDouble(paramIndex, dataValue.getDoubleValue());
			}
		} else {
			// Any other DataType, such as BLOB, CLOB or an unset type, is bound as its raw object
			// with setObject, which may be null.
			pstmt.setObject(paramIndex, dataValue.getValue());
		}
	};

	/**
	 * @param tableName
	 *            表名
	 * @param keyFields
	 *            关键字段
	 * @param con
	 *            数据连接
	 * @return 执行结果
	 */
	public boolean deleteData(String tableName, List keyFields, Connection con)
			throws com.kp.persistance.PersistenceException {
		// Turns each NameValuePair into an equality condition and deletes through
		// deleteDataExecute. It returns true only when at least one row was removed. An empty
		// keyFields list leaves a where clause of just 1=1, which matches every row of the table.
		boolean success = false;
		try {

			List conditions = new ArrayList();

			// The list order fixes the order of both the where clauses and the bound parameters.
			for (int i = 0; i < keyFields.size(); ++i) {
				com.kp.persistance.NameValuePair nameValuePair = (com.kp.persistance.NameValuePair) keyFields
						.get(i);
				com.kp.persistance.QueryCondition queryCondition = new com.kp.persistance.QueryCondition();
				queryCondition.fieldName = nameValuePair.name;
				queryCondition.op = "=";
				queryCondition.value = nameValuePair.value;
				conditions.add(queryCondition);
			}

			int count = deleteDataExecute(tableName, conditions, con);

			if (count > 0) {
				success = true;
			}
		} catch (Exception ex) {
			// SQL failures arrive here already wrapped by deleteDataExecute and are wrapped again,
			// as is any cast failure from a list element that is not a NameValuePair.
			ex.printStackTrace();
			throw new com.kp.persistance.PersistenceException(ex);
		}
		return success;
	}

	/**
	 * Produces "delete from T where 1=1 and A=? and B=?" for conditions A and B. The op field of
	 * each condition is not read, so every clause is an equality. It returns the executeUpdate
	 * count and leaves the caller's connection open.
	 */
	private int deleteDataExecute(String tableName, List conditions,
			Connection conn) throws com.kp.persistance.PersistenceException {
		int affectedRows = 0;

		final StringBuffer sql = new StringBuffer();
		sql.append("delete from ").append(tableName).append(" ");
		// The constant true clause lets every condition be appended the same way, prefixed by "
		// and ".
		sql.append(" where 1=1 ");
		for (int i = 0; i < conditions.size(); ++i) {
			sql.append(" and ");
			com.kp.persistance.QueryCondition queryCondition = (com.kp.persistance.QueryCondition) conditions
					.get(i);
			sql.append(queryCondition.fieldName).append("=? ");
		}

		PreparedStatement pstmt = null;
		try {

			pstmt = conn.prepareStatement(sql.toString());

			for (int i = 0; i < conditions.size(); ++i) {
				DataValue value = ((com.kp.persistance.QueryCondition) conditions
						.get(i)).value;
				// JDBC parameter indexes start at 1, so condition i binds to i + 1, matching the
				// order in which the clauses were appended.
				setStatementParam(pstmt, i + 1, value);
			}

			affectedRows = pstmt.executeUpdate();
		} catch (SQLException e) {
			throw new com.kp.persistance.PersistenceException(e);
		} finally {
			DatabaseManager.closePreparedStatement(pstmt);
		}
		return affectedRows;
	}

	/**
	 * Runs in two phases. First, each entry of toBeUpdatedFields gets its own single-column UPDATE
	 * keyed by queryConditions. Then each key field in toBeUpdatedKeyFields whose old value is set
	 * gets its own UPDATE that changes that key column. The returned count is that of the last
	 * statement run in the first phase; the second phase does not change it.
	 */
	public int updatedata(String tableName, List queryConditions,
			List toBeUpdatedFields, List toBeUpdatedKeyFields, Connection con)
			throws PersistenceException {

		StringBuffer stringBuffer = new StringBuffer("update ").append(
				tableName).append(" set ");

		PreparedStatement pre = null;
		int affectCount = 0;
		try {
			// 更新非关键字段
			for (int i = 0; i < toBeUpdatedFields.size(); ++i) {
				PropertyData propData = (PropertyData) toBeUpdatedFields.get(i);
				// For entries with isIsshubiaofield set, the SET column is the valueField, and an
				// extra condition on the namefield is added below, so one row of a name/value
				// layout is targeted.
				if (propData.isIsshubiaofield()) {
					stringBuffer.append(propData.getValueField()).append(
							"=?  ");
				} else {
					stringBuffer.append(propData.getFieldName()).append("=? ");
				}
				// 跟新非关键字段的where 语句

				stringBuffer.append(" where 1=1 and ");
				// queryConditions must be non-empty, because the text already ends with "where 1=1
				// and " and needs at least one clause after it.
				for (int j = 0; j < queryConditions.size(); ++j) {
					PropertyData keypropData = (PropertyData) queryConditions
							.get(j);
					// The first clause gets no " and " because the fixed prefix already supplies
					// one.
					if (j == 0) {
						stringBuffer.append(keypropData.getFieldName())
								.append("=?");
					} else
						stringBuffer.append(" and ").append(
								keypropData.getFieldName()).append("=?");
				}
				if (propData.isIsshubiaofield()) {
					stringBuffer.append(" and ").append(
							propData.getNamefield()).append("=? ");
				}

				BFMSLogger.info(stringBuffer.toString());
				// Releases the statement of the previous field before this field's statement is
				// prepared, so at most one statement is open at a time.
				DatabaseManager.closePreparedStatement(pre);
				pre = con.prepareStatement(stringBuffer.toString());

				DataValue dataValue = null;

				if (propData.isIsshubiaofield()) {
					dataValue = new DataValue(propData.getValue());
					dataValue.setDataType(propData.getDataType());
					setStatementParam(pre, 1, dataValue);
				} else {
					dataValue = new DataValue(propData.getValue());
					dataValue.setDataType(propData.getDataType());
					setStatementParam(pre, 1, dataValue);
				}

				for (int j = 0; j < queryConditions.size(); ++j) {
					PropertyData keypropData = (PropertyData) queryConditions
							.get(j);
					// The old key value is used when present, so the row can still be found when
					// its key is being changed in the same save.
					if (keypropData.getOldvalue() != null) {
						dataValue = new DataValue(keypropData.getOldvalue());
					} else {
						dataValue = new DataValue(keypropData.getValue());
					}
					dataValue.setDataType(keypropData.getDataType());
					// Index 1 holds the new value, so key j goes to j + 2. With two keys the
					// parameters are new value at 1, keys at 2 and 3.
					setStatementParam(pre, 1 + j + 1, dataValue);
				}

				if (propData.isIsshubiaofield()) {
					dataValue = new DataValue(propData.getNameValue());
					dataValue.setDataType(propData.getDataType());
					// The namefield condition comes after all keys: with two keys it binds at
					// index 4.
					setStatementParam(pre, queryConditions.size() + 2, dataValue);
				}
				// Overwritten for each field, so only the last single-column update decides the
				// returned count.
				affectCount = pre.executeUpdate();
				// Starts a fresh statement text, because the previous field's SET and WHERE were
				// appended to the buffer.
				stringBuffer = new StringBuffer("update ").append(tableName)
						.append(" set ");
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistenceException(e);
		} finally {
			DatabaseManager.closePreparedStatement(pre);
		}

		try {
			// 更新主键字段
			for (int i = 0; i < toBeUpdatedKeyFields.size(); ++i) {
				PropertyData propData = (PropertyData) toBeUpdatedKeyFields
						.get(i);

				// A key field without an old value is treated as unchanged and gets no statement.
				if (propData.getOldvalue() != null) {
					stringBuffer.append(propData.getFieldName())
							.append("=? ");
					// 跟新主键
					stringBuffer.append(" where 1=1 and ");
					for (int j = 0; j < queryConditions.size(); ++j) {
						PropertyData keypropData = (PropertyData) queryConditions
								.get(j);
						if (j == 0) {
							// Conditions in this phase name their columns with getName, and the
							// search below matches them against getFieldName of the key fields
							// that were already updated.
							stringBuffer.append(keypropData.getName()).append(
									"=?");
						} else
							stringBuffer.append(" and ").append(
									keypropData.getName()).append("=?");
					}

					DatabaseManager.closePreparedStatement(pre);
					pre = con.prepareStatement(stringBuffer.toString());

					DataValue dataValue = null;

					dataValue = new DataValue(propData.getValue());
					dataValue.setDataType(propData.getDataType());
					setStatementParam(pre, 1, dataValue);

					for (int j = 0; j < queryConditions.size(); ++j) {
						PropertyData keypropData = (PropertyData) queryConditions
								.get(j);
						// Looks among the key fields handled before index i for one that changed
						// this condition's column. For example, with keys A and B both changed,
						// the first statement sets A=newA where A=oldA and B=oldB, and the second
						// sets B=newB where A=newA and B=oldB.
						PropertyData changedKey = null;
						for (int k = 0; k < i; ++k) {
							PropertyData doneKey = (PropertyData) toBeUpdatedKeyFields
									.get(k);
							if (doneKey.getOldvalue() != null
									&& keypropData.getName().equals(
											doneKey.getFieldName())) {
								changedKey = doneKey;
							}
						}
						if (changedKey != null) {
							dataValue = new DataValue(changedKey.getValue());
						} else {
							// A column not yet rewritten is still found by its old value.
							dataValue = new DataValue(keypropData.getOldvalue());
						}
						dataValue.setDataType(keypropData.getDataType());
						setStatementParam(pre, 1 + j + 1, dataValue);
					}
					// The count of this update is not kept; a key change that matches no row goes
					// unnoticed by the caller.
					pre.executeUpdate();
					stringBuffer = new StringBuffer("update ").append(tableName)
							.append(" set ");
				}
			}
		} catch (Exception e) {
			// Failures in the key phase are printed and not rethrown, so the caller still gets the
			// count from the first phase.
			e.printStackTrace();
		} finally {
			DatabaseManager.closePreparedStatement(pre);
		}

		return affectCount;
	}

	/**
	 * Inserts one row per entry in fields. Each row holds the entry's name in its namefield
	 * column, its value in its valueField column, and the values of every commonFields entry. With
	 * two common fields the statement is "insert into T(N,V,C1,C2)  values(?,?,?,?)". The column
	 * list leaves a comma after the value column, so at least one common field is needed to
	 * complete it.
	 */
	public void insertdata(String tableName, List fields, List commonFields,
			Connection con, DbBo dbBo) throws PersistenceException {
		StringBuffer insertsql = new StringBuffer("insert into ").append(
				tableName).append("(");
		PreparedStatement pre = null;
		try {
			for (int i = 0; i < fields.size(); ++i) {
				PropertyData propdata = (PropertyData) fields.get(i);
				insertsql.append(propdata.getNamefield()).append(",");
				insertsql.append(propdata.getValueField()).append(",");

				for (int j = 0; j < commonFields.size(); ++j) {
					PropertyData commonPropertydata = (PropertyData) commonFields
							.get(j);
					if (j == 0) {
						insertsql.append(commonPropertydata.getFieldName());
					} else {
						insertsql.append(",").append(
								commonPropertydata.getFieldName());
					}
				}

				insertsql.append(")  values(");
				// Two extra placeholders cover the name and value columns that precede the common
				// fields.
				for (int j = 0; j < commonFields.size() + 2; ++j) {
					if (j == 0) {
						insertsql.append("?");
					} else
						insertsql.append(",?");
				}
				insertsql.append(")");
				DatabaseManager.closePreparedStatement(pre);
				// Each iteration builds and prepares its own statement text, because the name and
				// value columns come from the current entry.
				pre = con.prepareStatement(insertsql.toString());
				BFMSLogger.info(insertsql.toString());
				DataValue dataValue = null;
				dataValue = new DataValue(propdata.getNameValue());
				// The name is always bound as a string, whatever the field's own DataType.
				dataValue.setDataType(DataType.DATATYPE_STRING);
				setStatementParam(pre, 1, dataValue);

				dataValue = new DataValue(propdata.getValue());
				dataValue.setDataType(propdata.getDataType());
				setStatementParam(pre, 2, dataValue);

				for (int j = 0; j < commonFields.size(); ++j) {
					PropertyData propertyData = (PropertyData) commonFields
							.get(j);
					dataValue = new DataValue(propertyData.getValue());
					dataValue.setDataType(propertyData.getDataType());
					// Common fields start at index 3, after the name at 1 and the value at 2.
					setStatementParam(pre, j + 3, dataValue);
				}
				pre.executeUpdate();
				// Resets the text for the next entry, because the previous statement was appended
				// to this buffer.
				insertsql = new StringBuffer("insert into ").append(tableName)
						.append("(");
			}
		} catch (Exception ex) {

			// Any failure stops the loop, so rows inserted for earlier entries stay on the
			// connection as the caller's transaction handling leaves them.
			throw new PersistenceException(ex);
		} finally {
			DatabaseManager.closePreparedStatement(pre);
		}
	}

	/**
	 * Delegates to insertDataExecute and returns true when at least one row was inserted; any
	 * exception, including a failure to generate a key, is wrapped in PersistenceException.
	 */
	public boolean insertData(String tableName, List fieldValuesByAutoKey,
			List fields, Connection con, DbBo dbBo)
			throws com.kp.persistance.PersistenceException {
		boolean success = false;
		try {
			int count = insertDataExecute(tableName, fieldValuesByAutoKey,
					fields, con, dbBo);
			if (count > 0) {
				success = true;
			}

		} catch (Exception ex) {
			ex.printStackTrace();
			throw new com.kp.persistance.PersistenceException(ex);
		}

		return success;
	}

	/**
	 * Builds one INSERT with a column and a placeholder for each NameValuePair in fields. Columns
	 * named in fieldValuesByAutoKeyList get a generated business key instead of their supplied
	 * value. For example, fields ID and NAME with ID in the auto-key list give "insert into  T (
	 * ID, NAME ) values( ? , ? )" with a new key bound at 1 and NAME's value at 2.
	 */
	private int insertDataExecute(String tableName,
			List fieldValuesByAutoKeyList, List fields, Connection conn,
			DbBo dbBo) throws com.kp.persistance.PersistenceException {
		int affectedRows = 0;
		StringBuffer sql = new StringBuffer("insert into  ").append(tableName)
				.append(" ( ");

		for (int i = 0; i < fields.size(); ++i) {
			com.kp.persistance.NameValuePair namevaluepair = (com.kp.persistance.NameValuePair) fields
					.get(i);
			String fieldName = namevaluepair.name;
			if (i > 0) {
				sql.append(", ");
			}
			sql.append(fieldName);
		}

		sql.append(" ) values( ");

		for (int i = 0; i < fields.size(); ++i) {
			if (i > 0) {
				sql.append(", ");
			}
			sql.append("? ");
		}

		sql.append(")");

		BFMSLogger.info(sql.toString());
		PreparedStatement pstmt = null;
		try {
			pstmt = conn.prepareStatement(sql.toString());
			for (int i = 0; i < fields.size(); ++i) {

				com.kp.persistance.NameValuePair nameValuePair = (com.kp.persistance.NameValuePair) fields
						.get(i);
				String fieldName = nameValuePair.name;

				// The list is searched with equals, so it must hold the column names as strings,
				// matched exactly.
				if (fieldValuesByAutoKeyList.contains(fieldName)) {
					// 自动生成业务主键
					String key = FormPrimaryKey.getFormBusiPrimaryKey(dbBo,
							tableName, fieldName);
					BFMSLogger.info(key);
					// The generated key is bound as a string, whatever DataType the pair carries.
					pstmt.setString(i + 1, key);
				} else {
					DataValue value = nameValuePair.value;
					setStatementParam(pstmt, i + 1, value);
				}
			}
			affectedRows = pstmt.executeUpdate();
		} catch (SQLException e) {
			// The failing statement text is logged before the exception is wrapped, so the exact
			// SQL can be traced.
			BFMSLogger.error("ERRORSQL:【" + sql.toString() + "】");
			LoggerUtil.printException(e, null);
			throw new com.kp.persistance.PersistenceException(e);
		} finally {
			DatabaseManager.closePreparedStatement(pstmt);
		}

		return affectedRows;
	}

	public boolean updataData(String tableName, List queryConditions,
			List toBeUpdatedFields, Connection con)
			throws com.kp.persistance.PersistenceException {
		// Converts both lists to equality conditions and runs one UPDATE through
		// updateDataExecute. It returns true only if at least one row changed. Errors are logged
		// and then wrapped.
		boolean success = false;
		try {
			List conditions = new ArrayList();

			for (int i = 0; i < queryConditions.size(); ++i) {
				com.kp.persistance.NameValuePair nameValuePair = (com.kp.persistance.NameValuePair) queryConditions
						.get(i);
				com.kp.persistance.QueryCondition queryCondition = new com.kp.persistance.QueryCondition();
				queryCondition.fieldName = nameValuePair.name;
				queryCondition.op = "=";
				queryCondition.value = nameValuePair.value;
				conditions.add(queryCondition);
			}

			List forUpdatedFields = new ArrayList();

			for (int i = 0; i < toBeUpdatedFields.size(); ++i) {
				com.kp.persistance.NameValuePair nameValuePair = (com.kp.persistance.NameValuePair) toBeUpdatedFields
						.get(i);
				com.kp.persistance.QueryCondition queryCondition = new com.kp.persistance.QueryCondition();
				queryCondition.fieldName = nameValuePair.name;
				queryCondition.op = "=";
				queryCondition.value = nameValuePair.value;
				forUpdatedFields.add(queryCondition);
			}

			int resultCounts = updateDataExecute(tableName, conditions,
					forUpdatedFields, con);

			if (resultCounts > 0) {
				success = true;
			}
		} catch (Exception ex) {
			BFMSLogger.error(ex.getMessage());
			LoggerUtil.printException(ex, null);
			throw new com.kp.persistance.PersistenceException(ex);
		}
		return success;
	}

	/**
	 * Produces "update T set A=?,B=?  where 1=1  and K=? " for set fields A and B and condition K.
	 * Set values bind first, 1 to m, then conditions m+1 onward: here A at 1, B at 2 and K at 3.
	 * toBeUpdate must be non-empty for the SET list to be valid, while empty queryConditions
	 * update every row.
	 */
	private int updateDataExecute(String tableName, List queryConditions,
			List toBeUpdate, Connection conn)
			throws com.kp.persistance.PersistenceException {
		int affectedRows = 0;

		final StringBuffer sql = new StringBuffer();
		sql.append("update ").append(tableName).append(" set ");

		for (int i = 0; i < toBeUpdate.size(); ++i) {
			com.kp.persistance.QueryCondition queryCondition = (com.kp.persistance.QueryCondition) toBeUpdate
					.get(i);
			sql.append(queryCondition.fieldName).append("=?");
			// The last assignment is followed by a space instead of a comma, so the list needs no
			// trimming.
			if (i == toBeUpdate.size() - 1) {
				sql.append(" ");
			} else
				sql.append(",");
		}

		sql.append(" where 1=1 ");

		for (int i = 0; i < queryConditions.size(); ++i) {
			com.kp.persistance.QueryCondition queryCondition = (com.kp.persistance.QueryCondition) queryConditions
					.get(i);
			sql.append(" and ");
			// Unlike deleteDataExecute, the condition's op is copied into the SQL; updataData
			// always sets it to "=".
			sql.append(queryCondition.fieldName).append(queryCondition.op)
					.append("?").append(" ");
		}

		PreparedStatement pstmt = null;
		try {
			pstmt = conn.prepareStatement(sql.toString());
			BFMSLogger.info(sql.toString());
			for (int i = 0; i < toBeUpdate.size(); ++i) {
				com.kp.persistance.QueryCondition queryCondition = (com.kp.persistance.QueryCondition) toBeUpdate
						.get(i);
				DataValue value = queryCondition.value;
				setStatementParam(pstmt, i + 1, value);
			}

			for (int i = 0; i < queryConditions.size(); ++i) {
				com.kp.persistance.QueryCondition queryCondition = (com.kp.persistance.QueryCondition) queryConditions
						.get(i);
				DataValue value = queryCondition.value;
				// Condition parameters are offset by the number of SET values so that they follow
				// them in the statement.
				setStatementParam(pstmt, toBeUpdate.size() + i + 1, value);
			}

			affectedRows = pstmt.executeUpdate();
		} catch (SQLException e) {
			BFMSLogger.error("ERRORSQL:【" + sql.toString() + "】");
			LoggerUtil.printException(e, null);
			System.out.println("ERRORSQL:【" + sql.toString() + "】");
			throw new com.kp.persistance.PersistenceException(e);
		} finally {
			DatabaseManager.closePreparedStatement(pstmt);
		}

		return affectedRows;

	}

	/**
	 * 保存文件信息记录
	 */
	public void insertFileInfo(Connection con, String id, String busikey,
			String fileName, String fileSize, String fileType, String webPath,
			String fullPath, String fieldName, String tableName)
			throws PersistenceException {
		// Writes one file-info row, with all nine columns bound as strings, including fileSize.
		// The row's busikey, fieldname and tablename triple is what queryFileName and
		// deleteFileInfo later match on.
		StringBuffer sql = new StringBuffer("");
		sql.append(
				"insert into ")
				.append("BFS_BFMS_FILEINFO")
				.append("(id,busikey,filename,filesize,filetype,webpath,fullpath,fieldname,tablename) values(?,?,?,?,?,?,?,?,?) ");
		PreparedStatement pre = null;
		try {
			pre = con.prepareStatement(sql.toString());
			// A null id is replaced by a new temporary key from PrimaryKey, converted with
			// String.valueOf.
			if (id == null) {
				id = String.valueOf(PrimaryKey.getFormTempPrimaryKey());
			}
			pre.setString(1, id);
			pre.setString(2, busikey);
			pre.setString(3, fileName);
			pre.setString(4, fileSize);
			pre.setString(5, fileType);
			pre.setString(6, webPath);
			pre.setString(7, fullPath);
			pre.setString(8, fieldName);
			pre.setString(9, tableName);
			pre.executeUpdate();
		} catch (Exception ex) {
			throw new PersistenceException(ex);
		} finally {
			DatabaseManager.closePreparedStatement(pre);
		}

	}

	/**
	 * Rewrites every descriptive column of the file-info row whose ID matches. It returns the
	 * executeUpdate count, which is 0 when no row has that id.
	 */
	public int updateFileInfo(Connection con, String id, String busikey,
			String fileName, String fileSize, String fileType, String webPath,
			String fullPath, String fieldName, String tableName)
			throws PersistenceException {
		int ret = 0;
		StringBuffer sql = new StringBuffer("");
		sql.append(
				"update ")
				.append("BFS_BFMS_FILEINFO")
				.append(" set BUSIKEY=?,FILENAME=?,FILESIZE=?,FILETYPE=?,WEBPATH=?,FULLPATH=?,FIELDNAME=?,TABLENAME=?  where ID=?");
		PreparedStatement pre = null;
		try {
			pre = con.prepareStatement(sql.toString());
			// The bind order follows the column order in the SET list, with the id last for the
			// WHERE clause.
			pre.setString(1, busikey);
			pre.setString(2, fileName);
			pre.setString(3, fileSize);
			pre.setString(4, fileType);
			pre.setString(5, webPath);
			pre.setString(6, fullPath);
			pre.setString(7, fieldName);
			pre.setString(8, tableName);
			pre.setString(9, id);
			ret = pre.executeUpdate();
		} catch (Exception ex) {
			BFMSLogger.error("ERRORSQL:【" + sql.toString() + "】");
			LoggerUtil.printException(ex, null);
			System.out.println("ERRORSQL:【" + sql.toString() + "】");
			throw new PersistenceException(ex);
		} finally {
			DatabaseManager.closePreparedStatement(pre);
		}
		return ret;
	}

	/**
	 * Removes every file-info row that matches the busikey, field and table triple; more than one
	 * row may match.
	 */
	public void deleteFileInfo(Connection con, String busikey,
			String fieldName, String tableName) throws PersistenceException {
		StringBuffer sql = new StringBuffer("");
		sql.append(
				"DELETE FROM ")
				.append("BFS_BFMS_FILEINFO")
				.append(" WHERE BUSIKEY=? AND FIELDNAME=? AND TABLENAME=?");
		PreparedStatement pre = null;
		try {
			pre = con.prepareStatement(sql.toString());
			pre.setString(1, busikey);
			pre.setString(2, fieldName);
			pre.setString(3, tableName);
			pre.executeUpdate();
		} catch (Exception ex) {
			BFMSLogger.error("ERRORSQL:【" + sql.toString() + "】");
			LoggerUtil.printException(ex, null);
			System.out.println("ERRORSQL:【" + sql.toString() + "】");
			throw new PersistenceException(ex);
		} finally {
			DatabaseManager.closePreparedStatement(pre);
		}
	}

	/**
	 * Returns a flat list that alternates id and webpath for each matching file-info row, for
	 * example [id1, path1, id2, path2]. It returns an empty list when nothing matches, so callers
	 * read indexes 0 and 1 as the first record. The method parameters come in the order busiKey,
	 * tableName, fieldName, but they are bound as busikey, fieldname, tablename.
	 */
	public java.util.List queryFileName(Connection con, String busiKey,
			String tableName, String fieldName) throws PersistenceException {
		List filePath = new ArrayList();
		StringBuffer sql = new StringBuffer("");
		sql.append("select ").append(" id,webpath ").append(" from").append(
				" ").append("BFS_BFMS_FILEINFO").append("");
		sql.append(" ").append(" where ");
		sql.append(" busikey=?").append(" and ").append(" fieldname=?").append(
				" and ").append(" tablename=?");
		PreparedStatement pre = null;
		ResultSet rs = null;
		try {
			pre = con.prepareStatement(sql.toString());
			pre.setString(1, busiKey);
			pre.setString(2, fieldName);
			pre.setString(3, tableName);
			rs = pre.executeQuery();
			while (rs.next()) {
				filePath.add(rs.getString(1));
				filePath.add(rs.getString(2));
			}
		} catch (Exception ex) {
			throw new PersistenceException(ex);
		} finally {
			DatabaseManager.closeResultSet(rs);
			DatabaseManager.closePreparedStatement(pre);
		}
		return filePath;
	}

	/**
	 * 拼接文件访问参数串，无文件记录时返回 null
	 */
	private String getFileName(Connection con, Map map, String tableName,
			String fieldName, int dataType) throws PersistenceException {
		// Rebuilds the business key from a row's key values and looks up its file-info record. It
		// returns a query string whose busikey, tableName, dataType, fieldName and value
		// parameters carry the names uploadFile reads from its map. The fileInfoId and value
		// parameters come from the first record. It returns null when no record exists.
		List filePath = null;
		Map busiKeyMap = new HashMap();
		for (Iterator ite = map.keySet().iterator(); ite.hasNext();) {
			Object next = ite.next();
			DataValue dataValue = (DataValue) map.get(next);
			Object value = dataValue.getValue();
			// Keys are stored as "Entity.COLUMN" by batchQueryBO, so the part after the first dot
			// is kept: "order.ID" becomes "ID". A key without a dot, or one starting with a dot,
			// is kept whole.
			if (next.toString().indexOf(".") > 0) {
				next = next.toString().substring(
						next.toString().indexOf(".") + 1);
			}
			busiKeyMap.put(next, value);
		}
		// The map passed here holds raw values, not DataValue wrappers, and has the entity prefix
		// removed.
		String busiKey = FormInstFactory.getBusiKeybyMap(busiKeyMap);
		filePath = queryFileName(con, busiKey, tableName, fieldName);
		if (filePath == null || filePath.size() == 0) {
			return null;
		}
		// Only the first matching record is used when several are registered for the same triple.
		return "?busikey=" + busiKey + "&fileInfoId="
				+ filePath.get(0).toString() + "&tableName=" + tableName
				+ "&dataType=" + dataType + "&fieldName=" + fieldName
				+ "&value=" + filePath.get(1).toString();
	}

	/**
	 * Turns key values and filter values into equality conditions and reads the matching rows with
	 * the private batchQueryBO. It returns a list of EntityData. When multiple is false and a
	 * second row matches, only the first row is returned.
	 */
	public List queryEntityDatas(final Entity entity, String tableName,
			List keyValues, final Connection conn, final boolean multiple,
			String filter, List filterConditionValues)
			throws PersistenceException {
		List entityDatas = new ArrayList();
		List conditions = new ArrayList();

		for (int i = 0; i < keyValues.size(); ++i) {
			NameValuePair nvp = (NameValuePair) keyValues.get(i);
			QueryCondition c = new QueryCondition();
			c.fieldName = nvp.name;
			c.op = "=";
			c.value = nvp.value;
			conditions.add(c);
		}
		// Stays an empty list when no filter values are given, so batchQueryBO can iterate it
		// without a null check.
		List filterConditions = new ArrayList();
		if (filterConditionValues != null) {
			for (int i = 0; i < filterConditionValues.size(); ++i) {
				NameValuePair nvp = (NameValuePair) filterConditionValues
						.get(i);
				QueryCondition c = new QueryCondition();
				c.fieldName = nvp.name;
				c.op = "=";
				c.value = nvp.value;
				filterConditions.add(c);
			}
		}
		// Filter values are bound after the key values, so the filter text must contain one '?'
		// for each filter value, in the same order.
		entityDatas = batchQueryBO(entity, tableName, conditions, null, conn,
				0, 1, multiple, filter, filterConditions);
		return entityDatas;
	}

	/**
	 * Works in two modes. Without isZhongxiang, it selects the entity's non-LOB columns and builds
	 * one EntityData per row. With isZhongxiang, it selects every column, groups rows by the
	 * entity's record field, and builds one EntityData per group through getShuFieldValue.
	 */
	private List batchQueryBO(Entity entity, String tableName,
			List conditions, List orders, final Connection conn,
			int startRecord, int recordCount, boolean multiple, String filter,
			List filterConditions) throws PersistenceException {
		List fields = entity.fields;
		StringBuffer sql = new StringBuffer("Select ");
		// Each column is selected by its valueField when that is set, and by its name otherwise.
		if (!entity.isZhongxiang()) {
			for (int i = 0; i < fields.size(); ++i) {
				Field field = (Field) fields.get(i);
				String fieldName = field.getName();
				if (field.getValueField() != null
						&& !"".equals(field.getValueField())) {
					fieldName = field.getValueField();
				}
				// LOB columns are left out of the select; their values are filled in later as
				// getFileName parameter strings, not as content.
				if (field.dataType != DataType.DATATYPE_BLOB
						&& field.dataType != DataType.DATATYPE_CLOB) {
					// A comma is added only after a column has been appended, which the buffer
					// length shows by exceeding the "Select " prefix.
					if (sql.length() > "Select ".length()) {
						sql.append(", ");
					}
					sql.append(fieldName);
				}
			}
		} else {
			sql.append("*");
		}
		sql.append(" from ").append(tableName);
		sql.append(" where 1=1 ");
		if (conditions != null && conditions.size() > 0) {
			for (int i = 0; i < conditions.size(); ++i) {
				QueryCondition condition = (QueryCondition) conditions.get(i);
				sql.append(" and ");
				sql.append(condition.fieldName).append(condition.op).append("?");
			}
		}
		// The filter text is appended unchanged; its placeholders are bound from filterConditions
		// after the key conditions.
		if (filter != null && (!filter.equalsIgnoreCase(""))) {
			sql.append(" and " + filter);
		}
		if (entity.isZhongxiang()) {
			// In this mode the entity supplies an extra condition, wrapped in parentheses so that
			// OR terms inside it cannot widen the key conditions.
			String unCommonFilter = entity.findUncommonFilterForZhongbiao();
			if (!unCommonFilter.equalsIgnoreCase("")) {
				sql.append(" and  (" + unCommonFilter + ") ");
			}
		}
		BFMSLogger.info(sql.toString());
		List boList = new ArrayList();
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {

			pstmt = conn.prepareStatement(sql.toString());

			for (int i = 0; i < conditions.size(); ++i) {
				DataValue value = ((QueryCondition) conditions.get(i)).value;
				setStatementParam(pstmt, i + 1, value);
			}
			for (int i = 0; i < filterConditions.size(); ++i) {
				DataValue value = ((QueryCondition) filterConditions.get(i)).value;
				// With two key conditions and one filter value, the filter value binds at index 3.
				setStatementParam(pstmt, conditions.size() + i + 1, value);
			}
			long s = (new Date()).getTime();
			rs = pstmt.executeQuery();
			long e = (new Date()).getTime();
			BFMSLogger.info("Execution time  :" + (e - s) + "ms");
			if (!entity.isZhongxiang()) {
				int mul = 0;

				while (rs.next()) {
					mul++;
					// When only one row is expected, a second row logs the entity and table and
					// returns the list holding just the first row; the finally block still closes
					// the result set.
					if (!multiple) {
						if (mul > 1) {
							String str = "Warning:the corresponding relationship is not one-one ,Entity name【"
									+ entity.getLabel()
									+ "|"
									+ entity.getName()
									+ "】,Table name【"
									+ entity.getTableName() + "】";
							BFMSLogger.error(str);
							return boList;
						}
					}

					EntityData entityData = new EntityData();
					entityData.setFilter(filter);

					for (int j = 0; j < conditions.size(); ++j) {
						QueryCondition queryCondition = (QueryCondition) conditions
								.get(j);
						// The query's own key values are copied into every EntityData read by this
						// call.
						entityData.keyFielsValues.put(
								queryCondition.fieldName,
								queryCondition.value.getValue());
					}

					for (int j = 0; j < entity.tabkeyFields.size(); ++j) {
						Field keyField = (Field) entity.tabkeyFields.get(j);
						// String.valueOf turns a SQL NULL key into the text "null". Time, date and
						// datetime keys are then reformatted as HH:mm:ss, yyyy-MM-dd or yyyy-MM-dd
						// HH:mm:ss and tagged with that type.
						String value = String.valueOf(rs.getObject(keyField
								.getName()));
						DataValue dataValue = new DataValue(value);
						dataValue.setDataType(DataType.DATATYPE_STRING);
						if (keyField.dataType == DataType.DATATYPE_TIME) {
							java.sql.Time date = rs.getTime(keyField.getName());
							SimpleDateFormat format = new SimpleDateFormat(
									"HH:mm:ss");
							value = format.format(date);
							dataValue.setValue(value);
							dataValue.setDataType(DataType.DATATYPE_TIME);
						}
						if (keyField.dataType == DataType.DATATYPE_DATE) {
							java.sql.Date date = rs.getDate(keyField.getName());
							SimpleDateFormat format = new SimpleDateFormat(
									"yyyy-MM-dd");
							value = format.format(date);
							dataValue.setValue(value);
							dataValue.setDataType(DataType.DATATYPE_DATE);
						}
						if (keyField.dataType == DataType.DATATYPE_DATETIME) {
							java.sql.Timestamp date = rs.getTimestamp(keyField
									.getName());
							SimpleDateFormat format = new SimpleDateFormat(
									"yyyy-MM-dd HH:mm:ss");
							value = format.format(date);
							dataValue.setValue(value);
							dataValue.setDataType(DataType.DATATYPE_DATETIME);
						}
						// Stored as "EntityName.keyName"; getFileName strips the prefix again when
						// it builds the business key.
						entityData.tabkeyFieldValues.put(
								entity.getName() + "." + keyField.getName(),
								dataValue);
					}
					for (int j = 0; j < entity.neededFields.size(); ++j) {// 一点要用neededFields这个集合

						Field neededField = (Field) entity.neededFields.get(j);

						// The key map must be complete before this loop, because LOB needed fields
						// build their file parameters from tabkeyFieldValues.
						String fieldName = neededField.getName();
						if (neededField.getValueField() != null
								&& !neededField.getValueField().equals("")) {
							fieldName = neededField.getValueField();
						}
						Object value = null;
						if (neededField.dataType == DataType.DATATYPE_BLOB
								|| neededField.dataType == DataType.DATATYPE_CLOB) {
							value = getFileName(conn,
									entityData.tabkeyFieldValues, tableName,
									fieldName, neededField.dataType);
						} else {
							value = rs.getObject(fieldName);
						}
						// Date and time needed fields are re-read by the field's name and turned
						// into formatted strings; other non-null values keep the object JDBC
						// returned.
						if (value != null) {
							if (neededField.dataType == DataType.DATATYPE_TIME) {
								java.sql.Time date = rs.getTime(neededField
										.getName());
								SimpleDateFormat format = new SimpleDateFormat(
										"HH:mm:ss");
								value = format.format(date);
							}
							if (neededField.dataType == DataType.DATATYPE_DATE) {
								java.sql.Date date = rs.getDate(neededField
										.getName());
								SimpleDateFormat format = new SimpleDateFormat(
										"yyyy-MM-dd");
								value = format.format(date);
							}
							if (neededField.dataType == DataType.DATATYPE_DATETIME) {
								java.sql.Timestamp date = rs
										.getTimestamp(neededField.getName());
								SimpleDateFormat format = new SimpleDateFormat(
										"yyyy-MM-dd HH:mm:ss");
								value = format.format(date);
							}
						}
						// No DataType is set on needed-field values, unlike the entries placed in
						// the field values below.
						DataValue dataValue = new DataValue(value);
						entityData.neededFieldValues.put(neededField.getName(),
								dataValue);
					}

					// Each field is stored as a DataValue that carries its type. Fields whose type
					// matches none of the branches below are not set on the EntityData.
					for (int j = 0; j < fields.size(); ++j) {
						Field property = (Field) fields.get(j);

						if (property.dataType == DataType.DATATYPE_BLOB
								|| property.dataType == DataType.DATATYPE_CLOB) {
							// LOB fields get the getFileName parameter string, or null when no
							// file-info record exists.
							String val = getFileName(conn,
									entityData.tabkeyFieldValues, tableName,
									property.getName(), property.dataType);
							DataValue dataValue = new DataValue(val);
							dataValue.setDataType(property.dataType);
							entityData.setFieldValue(property.getName(),
									dataValue);
						}
						if (property.dataType == DataType.DATATYPE_BOOLEAN) {
							// getBoolean returns false for SQL NULL, so a NULL boolean column is
							// stored as false.
							DataValue dataValue = new DataValue(rs
									.getBoolean(property.name));
							dataValue.setDataType(DataType.DATATYPE_BOOLEAN);
							entityData.setFieldValue(property.getName(),
									dataValue);
						}
						if (property.dataType == DataType.DATATYPE_DATETIME) {
							DataValue dataValue = null;
							// The NULL check reads the column as a date before the timestamp is
							// read; NULL gives a DataValue holding null.
							if (rs.getDate(property.getName()) != null) {
								java.sql.Timestamp date = rs.getTimestamp(property
										.getName());
								SimpleDateFormat format = new SimpleDateFormat(
										"yyyy-MM-dd HH:mm:ss");
								String day = format.format(date);
								dataValue = new DataValue(day);
							} else {
								dataValue = new DataValue(null);
							}
							dataValue.setDataType(DataType.DATATYPE_DATETIME);
							entityData.setFieldValue(property.getName(),
									dataValue);
						}
						if (property.dataType == DataType.DATATYPE_INTEGER) {
							DataValue dataValue

							= new DataValue(Integer.valueOf(String.valueOf(rs
									.getInt(property.name))));
							dataValue.setDataType(DataType.DATATYPE_INTEGER);
							entityData.setFieldValue(property.getName(),
									dataValue);
						}
						if (property.dataType == DataType.DATATYPE_DOUBLE) {
							DataValue dataValue

							= new DataValue(Double.valueOf(String.valueOf(rs
									.getDouble(property.name))));
							dataValue.setDataType(DataType.DATATYPE_DOUBLE);
							entityData.setFieldValue(property.getName(),
									dataValue);
						}
						if (property.dataType == DataType.DATATYPE_STRING) {
							DataValue dataValue = new DataValue(rs
									.getString(property.name));
							dataValue.setDataType(DataType.DATATYPE_STRING);
							entityData.setFieldValue(property.getName(),
									dataValue);
						}
						if (property.dataType == DataType.DATATYPE_TIME) {
							DataValue dataValue = null;
							if (rs.getTime(property.getName()) != null) {
								java.sql.Time date = rs.getTime(property
										.getName());
								SimpleDateFormat format = new SimpleDateFormat(
										"HH:mm:ss");
								String day = format.format(date);
								dataValue = new DataValue(day);
							} else {
								dataValue = new DataValue(null);
							}
							dataValue.setDataType(DataType.DATATYPE_TIME);
							entityData.setFieldValue(property.getName(),
									dataValue);
						}
						if (property.dataType == DataType.DATATYPE_DATE) {
							DataValue dataValue = null;
							if (rs.getDate(property.getName()) != null) {
								java.sql.Date date = rs.getDate(property
										.getName());
								SimpleDateFormat format = new SimpleDateFormat(
										"yyyy-MM-dd");
								String day = format.format(date);
								dataValue = new DataValue(day);
							} else {
								dataValue = new DataValue(null);
							}

							dataValue.setDataType(DataType.DATATYPE_DATE);
							entityData.setFieldValue(property.getName(),
									dataValue);
						}
					}
					boList.add(entityData);
				}
				return boList;
			} else {
				// Column names are collected once per query, with duplicates dropped, and are
				// reused for every row.
				ResultSetMetaData resultSetMetaData = rs.getMetaData();
				List allColumnNames = new ArrayList();
				for (int i = 1; i <= resultSetMetaData.getColumnCount(); i++) {
					String columnName = resultSetMetaData.getColumnName(i);
					if (!allColumnNames.contains(columnName)) {
						allColumnNames.add(columnName);
					}
				}
				List allEntityDatas = new ArrayList();
				List allField = new ArrayList();

				List MapField = new ArrayList();
				// Each row becomes a four-map list, with its maps in this order: other, shus,
				// feiKeyOther, record. The grouping step reads the record map by its position,
				// index 3.
				while (rs.next()) {
					Map other = new HashMap();
					Map feiKeyOther = new HashMap();
					Map shus = new HashMap();
					Map record = new HashMap();
					for (int k = 0; k < entity.allHengList.size(); k++) {
						Field field = (Field) entity.allHengList.get(k);
						other.put(field.getName(), rs.getObject(field.getName()));
						// feiKeyOther receives only the allHengList fields whose iskey is set.
						if (field.iskey) {
							feiKeyOther.put(field.getName(), rs.getObject(field
									.getName()));
						}
					}
					for (int t = 0; t < allColumnNames.size(); t++) {
						// Columns that are not among the entity's field names go into shus, keyed
						// by the column name as reported by the metadata.
						if (!entity.containFieldName(allColumnNames.get(t)
								.toString())) {// 是一个数值
							shus.put(allColumnNames.get(t), rs
									.getObject(allColumnNames.get(t).toString()
											.trim()));
						}
						// Only the column named by the entity's record field goes into record;
						// without a record field this map stays empty.
						if (entity.getRecordField() != null
								&& entity.getRecordField().getName().equals(
										allColumnNames.get(t).toString())) {
							record.put(allColumnNames.get(t), rs
									.getObject(allColumnNames.get(t).toString()
											.trim()));
						}
					}
					MapField.add(other);
					MapField.add(shus);
					MapField.add(feiKeyOther);
					MapField.add(record);

					// The first row always starts the first group.
					if (allField.size() == 0) {
						allField.add(MapField);
						allEntityDatas.add(allField);
					} else {
						boolean isnew = false;
						int allEntityDatasCount = allEntityDatas.size();
						for (int k = 0; k < allEntityDatasCount; k++) {
							List allF = (ArrayList) allEntityDatas.get(k);
							int allFCount = allF.size();
							int y = 0;
							// y stays 0, so only the first row of each existing group is compared
							// with the current row.
							if (y < allFCount) {
								List f = (ArrayList) allF.get(y);

								HashMap hashmap = (HashMap) f.get(3);
								Iterator ite = hashmap.keySet().iterator();
								int nextcount = 0;
								while (ite.hasNext()) {
									Object next = ite.next();
									// A group matches when every entry of its first row's record
									// map equals the current row's entry. An empty record map
									// never matches, because nextcount stays 0, so every row then
									// forms its own group.
									if (record.get(next).equals(
											hashmap.get(next))) {
										nextcount += 1;
									}
								}
								if (nextcount == hashmap.size()
										&& nextcount > 0) {
									// isnew becomes true when a matching group exists, and
									// allField then points at it; if several groups match, the
									// last one checked receives the row.
									isnew = true;
									allField = allF;
								}
							}
						}
						if (!isnew) {
							allField = new ArrayList();
							allField.add(MapField);
							allEntityDatas.add(allField);
						} else {
							allField.add(MapField);
						}
					}

					// MapField is declared outside the loop and is now held by a group, so a new
					// list must be started; the maps are also recreated at the top of the loop.
					other = new HashMap();
					shus = new HashMap();
					feiKeyOther = new HashMap();
					MapField = new ArrayList();

				}
				ArrayList list = new ArrayList();
				for (int q = 0; q < allEntityDatas.size(); q++) {

					// Each group is the row list that getShuFieldValue reads every value from.
					list = (ArrayList) allEntityDatas.get(q);

					EntityData entityData = new EntityData();

					for (int j = 0; j < conditions.size(); ++j) {
						QueryCondition queryCondition = (QueryCondition) conditions
								.get(j);
						entityData.keyFielsValues.put(
								queryCondition.fieldName,
								queryCondition.value.getValue());
					}
					for (int j = 0; j < entity.tabkeyFields.size(); ++j) {
						Field keyField = (Field) entity.tabkeyFields.get(j);
						String value = null;
						value = entity.getShuFieldValue(list, keyField.getName(),
								true, null, null, null);
						if (value != null) {
							if (keyField.dataType == DataType.DATATYPE_TIME) {

								// The string from getShuFieldValue must follow the JDBC escape
								// formats: hh:mm:ss for Time, yyyy-[m]m-[d]d for Date, and
								// yyyy-[m]m-[d]d hh:mm:ss[.f...] for Timestamp. Otherwise valueOf
								// throws IllegalArgumentException, which the SQLException handler
								// does not catch.
								java.sql.Time date = java.sql.Time.valueOf(value);
								SimpleDateFormat format = new SimpleDateFormat(
										"HH:mm:ss");
								value = format.format(date);
							}
							if (keyField.dataType == DataType.DATATYPE_DATE) {
								java.sql.Date date = java.sql.Date.valueOf(value);
								SimpleDateFormat format = new SimpleDateFormat(
										"yyyy-MM-dd");
								value = format.format(date);
							}
							if (keyField.dataType == DataType.DATATYPE_DATETIME) {
								java.sql.Timestamp date = java.sql.Timestamp.valueOf(value);
								SimpleDateFormat format = new SimpleDateFormat(
										"yyyy-MM-dd HH:mm:ss");
								value = format.format(date);
							}
						}
						DataValue dataValue = new DataValue(value);
						// In this mode every key value is tagged DATATYPE_INTEGER, whatever the
						// key field's own type.
						dataValue.setDataType(DataType.DATATYPE_INTEGER);
						entityData.tabkeyFieldValues.put(
								entity.getName() + "." + keyField.getName(),
								dataValue);
					}

					for (int j = 0; j < entity.neededFields.size(); ++j) {

						Field neededField = (Field) entity.neededFields.get(j);
						DataValue dataValue = null;
						String value = null;
						// Fields with isZongxiang set are looked up with their namefield, name
						// value and valueField; the others are read as plain columns.
						if (neededField.isZongxiang()) {
							value = entity.getShuFieldValue(list,
									neededField.getName(), false,
									neededField.getNamefield(), neededField
											.getNameValue(), neededField
											.getValueField());
						} else {
							value = entity.getShuFieldValue(list,
									neededField.getName(), true, null, null, null);
						}
						if (value != null) {
							if (neededField.dataType == DataType.DATATYPE_TIME) {
								java.sql.Time date = java.sql.Time.valueOf(value);
								SimpleDateFormat format = new SimpleDateFormat(
										"HH:mm:ss");
								value = format.format(date);
							}
							if (neededField.dataType == DataType.DATATYPE_DATE) {
								java.sql.Date date = java.sql.Date.valueOf(value);
								SimpleDateFormat format = new SimpleDateFormat(
										"yyyy-MM-dd");
								value = format.format(date);
							}
							if (neededField.dataType == DataType.DATATYPE_DATETIME) {
								java.sql.Timestamp date = java.sql.Timestamp.valueOf(value);
								SimpleDateFormat format = new SimpleDateFormat(
										"yyyy-MM-dd HH:mm:ss");
								value = format.format(date);
							}
						}
						dataValue = new DataValue(value);

						entityData.neededFieldValues.put(neededField.getName(),
								dataValue);
					}
					for (int j = 0; j < fields.size(); ++j) {
						Field property = (Field) fields.get(j);
						// In this mode only fields with isBoProp set are placed in the EntityData.
						if (property.isBoProp()) {
							String value = null;
							if (property.isZongxiang()) {
								value = entity
										.getShuFieldValue(list,
												property.getName(), false,
												property.getNamefield(),
												property.getNameValue(), property
														.getValueField());
							} else {
								value = entity.getShuFieldValue(list,
										property.getName(), true, null, null, null);
							}

							// The boolean value is kept as the string that getShuFieldValue
							// returns, without conversion.
							if (property.dataType == DataType.DATATYPE_BOOLEAN) {
								DataValue dataValue = null;

								dataValue = new DataValue(value);

								dataValue.setDataType(DataType.DATATYPE_BOOLEAN);
								entityData.setFieldValue(property.getName(),
										dataValue);
							}
							if (property.dataType == DataType.DATATYPE_DATETIME) {
								DataValue dataValue = null;

								if (value != null) {
									java.sql.Timestamp date = java.sql.Timestamp
											.valueOf(value);
									SimpleDateFormat format = new SimpleDateFormat(
											"yyyy-MM-dd HH:mm:ss");
									String day = format.format(date);
									dataValue = new DataValue(day);
								} else {

									dataValue = new DataValue(null);
								}
								dataValue.setDataType(DataType.DATATYPE_DATETIME);
								entityData.setFieldValue(property.getName(),
										dataValue);
							}
							if (property.dataType == DataType.DATATYPE_INTEGER) {
								DataValue dataValue = null;

								// Integer.valueOf throws NumberFormatException when the value is
								// null or not numeric, and Double.valueOf below throws for a
								// non-numeric value; neither is caught here.
								dataValue = new DataValue(Integer.valueOf(value));

								dataValue.setDataType(DataType.DATATYPE_INTEGER);
								entityData.setFieldValue(property.getName(),
										dataValue);
							}
							if (property.dataType == DataType.DATATYPE_DOUBLE) {
								DataValue dataValue = new DataValue(Double
										.valueOf(value));
								dataValue.setDataType(DataType.DATATYPE_DOUBLE);
								entityData.setFieldValue(property.getName(),
										dataValue);
							}
							if (property.dataType == DataType.DATATYPE_STRING) {

								{
									DataValue dataValue = new DataValue(value);
									dataValue.setDataType(DataType.DATATYPE_STRING);
									entityData.setFieldValue(property.getName(),
											dataValue);
								}
							}
							if (property.dataType == DataType.DATATYPE_TIME) {
								DataValue dataValue = null;

								if (value != null) {
									java.sql.Time date = java.sql.Time
											.valueOf(value);
									SimpleDateFormat format = new SimpleDateFormat(
											"HH:mm:ss");
									String day = format.format(date);
									dataValue = new DataValue(day);
								} else {
									dataValue = new DataValue(null);
								}
								dataValue.setDataType(DataType.DATATYPE_TIME);

								entityData.setFieldValue(property.getName(),
										dataValue);
							}
							if (property.dataType == DataType.DATATYPE_DATE) {
								DataValue dataValue = null;

								if (value != null) {

									java.sql.Date date = java.sql.Date
											.valueOf(value);
									SimpleDateFormat format = new SimpleDateFormat(
											"yyyy-MM-dd");
									String day = format.format(date);
									dataValue = new DataValue(day);

								} else {

									dataValue = new DataValue(null);
								}
								dataValue.setDataType(DataType.DATATYPE_DATE);
								entityData.setFieldValue(property.getName(),
										dataValue);
							}

						}
					}
					boList.add(entityData);
				}
			}
		} catch (SQLException e) {
			// Only SQLException is logged with the statement text and wrapped; runtime failures
			// from parsing or formatting pass through unchanged.
			BFMSLogger.error("ERRORSQL:【" + sql.toString() + "】");
			LoggerUtil.printException(e, null);
			throw new com.kp.persistance.PersistenceException(e);

		} finally {
			// Closes the result set and statement on every exit, including the early return in
			// single-row mode; the connection stays open for the caller.
			DatabaseManager.closeResultSet(rs);
			DatabaseManager.closePreparedStatement(pstmt);
		}
		// Only the isZhongxiang path reaches this return, since the other path returns from inside
		// the try.
		return boList;
	}

}
