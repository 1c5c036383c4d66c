/*
 * Reads table, column and foreign-key metadata from a named data source over JDBC and renders it
 * as XML strings. getEntityList lists table and view names. getFieldXML and getEntityFieldXML turn
 * tables into entities through DatabaseReverse and emit one field element per column via
 * eosFieldToXML, and getFieldXML then adds references found by getReferenceInfo. Every attribute
 * value taken from the database passes through xmlAttr. Each method borrows its own connection
 * from DataSourceUtil and closes it in finally; it catches every exception, prints it and returns
 * whatever XML had been built so far.
 */
package com.peldelia.fc.bfms.dbentity;

import com.peldelia.bfs.common.api.IExtendDBConnection;
import com.peldelia.fc.bfms.studio.data.model.EOSEntity;
import com.peldelia.fc.bfms.studio.data.model.EOSField;
import com.peldelia.fc.bfms.studio.data.reverse.db.DatabaseReverse;
import com.peldelia.fc.bfms.studio.data.reverse.db.EntityName;
import com.peldelia.fc.bfms.studio.data.reverse.db.TypeMappingUtil;
import com.peldelia.fc.bfms.util.DataSourceUtil;
import com.peldelia.fc.common.DatabaseManager;
import com.peldelia.fc.common.DatabaseUtil;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DBManger {

	/**
	 * Keys of the map returned by getReferenceInfo: IMPORT_KEY and PRIMARY_KEY hold lists, and the
	 * other three name the entries inside each import-key map. getFieldXML reads the same keys as
	 * string literals, so changing a value here needs a matching change there.
	 */
	private static final String IMPORT_KEY = "importKey";
	private static final String PRIMARY_KEY = "primaryKey";
	private static final String LOCAL_KEY = "localKey";
	private static final String REFERENCE_KEY = "referenceKey";
	private static final String REFERENCE_TABLE = "referenceTable";

	public static String getEntityList(String dataSourceName) {

		StringBuffer result = new StringBuffer();
		IExtendDBConnection iExtendDBConnection = DataSourceUtil.getDBConnection(dataSourceName);
		Connection con = null;
		DatabaseMetaData dbmd = null;
		ResultSet tableRts = null;
		try {
			con = iExtendDBConnection.getCon();
			dbmd = con.getMetaData();
			// Views are listed alongside tables, and every lookup filters by schema: the
			// connecting user's name, plus dbo as well on SQL Server.
			String[] types = new String[] { "TABLE", "VIEW" };
			ArrayList<String> nameList = new ArrayList<String>();
			String dbType = DatabaseUtil.getDbTypeFromConnection(con);
			if ("sqlserver".equals(dbType)) {
				// for mssql
				tableRts = dbmd.getTables(con.getCatalog(), dbmd.getUserName(), "%", types);
				while (tableRts.next()) {
					nameList.add(tableRts.getString("TABLE_NAME"));
				}
				// The first result set is closed before its variable is reused, because finally
				// only closes the last one assigned.
				DatabaseManager.closeResultSet(tableRts);
				tableRts = dbmd.getTables(con.getCatalog(), "dbo", "%", types);
				while (tableRts.next()) {
					nameList.add(tableRts.getString("TABLE_NAME"));
				}
			} else if ("db2".equals(dbType)) {
				// for db2
				tableRts = dbmd.getTables(con.getCatalog(), dbmd.getUserName(), "%", types);
				while (tableRts.next()) {
					nameList.add(tableRts.getString("TABLE_NAME"));
				}
			} else {
				// for others
				tableRts = dbmd.getTables(con.getCatalog(), dbmd.getUserName(), "%", types);
				while (tableRts.next()) {
					nameList.add(tableRts.getString("TABLE_NAME"));
				}
			}
			String[] tableNames = nameList.toArray(new String[nameList.size()]);
			// If the metadata calls throw, nothing has been appended yet, so the caller gets an
			// empty string rather than an empty bolist.
			result.append("<bolist>");
			for (int i = 0; i < tableNames.length; i++) {
				result.append("<entity name='");
				result.append(xmlAttr(tableNames[i]));
				result.append("'/>");
			}
			result.append("</bolist>");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DatabaseManager.closeResultSet(tableRts);
			iExtendDBConnection.closeCon(con);
		}

		return result.toString();

	}

	public static String getFieldXML(String tableNames, String dataSourceName) {
		// Names are separated by ';'. A single name goes to getEntityFieldXML, which builds its
		// own ermodel wrapper; "A;" also takes that path, since split drops trailing empty
		// strings.
		String[] tableArr = tableNames.split(";");
		if (tableArr.length == 1) {
			return getEntityFieldXML(tableNames, dataSourceName);
		}
		List<String> tables = new ArrayList<String>(tableArr.length);
		for (int i = 0; i < tableArr.length; i++) {
			tables.add(tableArr[i]);
		}
		StringBuffer result = new StringBuffer();
		result.append("<ermodel>");
		Connection con = null;
		DatabaseMetaData dbmd = null;
		IExtendDBConnection iExtendDBConnection = DataSourceUtil.getDBConnection(dataSourceName);
		try {
			con = iExtendDBConnection.getCon();
			DatabaseReverse dbReverse = new DatabaseReverse().getDatabaseReverseInstance(con);
			dbmd = con.getMetaData();
			EntityName[] entityNameArr = new EntityName[tableArr.length];
			for (int i = 0; i < tableArr.length; i++) {
				entityNameArr[i] = new EntityName(tableArr[i], con);
			}
			dbReverse.setConvertName(true);
			EOSEntity[] entitys = dbReverse.reverseEntitys(entityNameArr);
			for (int i = 0; i < entitys.length; i++) {
				EOSEntity entity = entitys[i];
				// Here the name attribute carries the table name, the same as tablename, whereas
				// getEntityFieldXML puts the caller's name as given into name.
				result.append("<entity name='" + xmlAttr(entity.getTableName()) + "' label='"
						+ xmlAttr(entity.getDisplayName()) + "' tablename='" + xmlAttr(entity.getTableName()) + "'>");
				for (int k = 0; k < entity.getFieldList().size(); k++) {
					EOSField field = (EOSField) entity.getFieldList().get(k);
					result.append(eosFieldToXML(field));
				}
				result.append("</entity>");
			}
			// References are written only after all entity elements. Each getReferenceInfo call
			// opens a second connection to the same data source while con is still held.
			for (int i = 0; i < entitys.length; i++) {
				EOSEntity entity = entitys[i];
				String entityTableName = entity.getTableName();
				HashMap referenceMap = getReferenceInfo(entityTableName, dataSourceName);
				List referenceKeySet = (List) referenceMap.get("importKey");
				if (referenceKeySet == null || referenceKeySet.size() == 0) {
					continue;
				}
				for (int j = 0; j < referenceKeySet.size(); j++) {
					Map importMap = (Map) referenceKeySet.get(j);
					String refTableName = (String) importMap.get("referenceTable");
					// Only links whose target is among the requested names are kept, by exact,
					// case-sensitive match against the names as passed. For example, with tables
					// "A;B", where A imports from C, that key yields no reference.
					if (refTableName == null || !tables.contains(refTableName)) {
						continue;
					}
					String refKeyName = (String) importMap.get("referenceKey");
					String localKeyName = (String) importMap.get("localKey");
					result.append(
							"<reference entity1='" + xmlAttr(entityTableName) + "' entity2='" + xmlAttr(refTableName) + "'>");
					// Each imported column pair becomes its own reference element, so a two-column
					// foreign key produces two references with one link each.
					result.append("<link field1='" + xmlAttr(localKeyName) + "' field2='" + xmlAttr(refKeyName) + "'/>");
					result.append("</reference>");
				}
			}

			result.append("</ermodel>");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			iExtendDBConnection.closeCon(con);
		}

		return result.toString();
	}

	public static String getEntityFieldXML(String tableName, String dataSourceName) {

		StringBuffer result = new StringBuffer();
		IExtendDBConnection iExtendDBConnection = DataSourceUtil.getDBConnection(dataSourceName);
		Connection con = null;
		DatabaseMetaData dbmd = null;
		try {
			con = iExtendDBConnection.getCon();
			DatabaseReverse dbReverse = new DatabaseReverse().getDatabaseReverseInstance(con);
			dbmd = con.getMetaData();
			EntityName entityName = new EntityName(tableName, con);
			dbReverse.setConvertName(true);
			EOSEntity[] entitys = dbReverse.reverseEntitys(new EntityName[] { entityName });
			// If reverseEntitys returns an empty array, this throws; the exception is caught and
			// the method returns an empty string.
			EOSEntity entity = entitys[0];
			result.append("<ermodel><entity name='" + xmlAttr(tableName) + "' label='" + xmlAttr(entity.getDisplayName())
					+ "' tablename='" + xmlAttr(entity.getTableName()) + "'>");
			for (int i = 0; i < entity.getFieldList().size(); i++) {
				EOSField field = (EOSField) entity.getFieldList().get(i);
				result.append(eosFieldToXML(field));
			}
			result.append("</entity></ermodel>");

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			iExtendDBConnection.closeCon(con);
		}

		return result.toString();
	}

	private static String eosFieldToXML(EOSField eosField) {
		StringBuffer result = new StringBuffer();
		result.append("<field name='");
		result.append(xmlAttr(eosField.getColumnName()));
		result.append("' label='");
		result.append(xmlAttr(eosField.getDisplayName()));
		result.append("' dataType='");
		// dataType is derived in two steps: the column's define type becomes a Java type name via
		// TypeMappingUtil, then that name becomes a DBType constant. A Java type missing from
		// DBType's table gives null, which xmlAttr writes as the text null.
		String javaType = TypeMappingUtil.getInstance().getJavaType(eosField.getDefineType());
		result.append(xmlAttr(DBType.getInstance().getDbType(javaType)));
		result.append("' colType='");
		result.append(xmlAttr(eosField.getDefineType()));
		result.append("' nullable='");
		// nullable, maxLength and isKey are appended without escaping.
		result.append(eosField.isNullable());
		result.append("' maxLength='");
		result.append(eosField.getLength());
		result.append("' isKey='");
		result.append(eosField.isKey());
		result.append("'/>");
		return result.toString();
	}

	/**
	 * Escapes all five XML special characters, so the value is valid inside either quote style.
	 * For example, a'b<c becomes a&apos;b&lt;c. A null value becomes the text "null" through
	 * String.valueOf.
	 */
	private static String xmlAttr(Object value) {
		String text = String.valueOf(value);
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&apos;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	private static HashMap getReferenceInfo(String tableName, String dataSourceName) {
		Connection conn = null;
		ResultSet rs = null;
		IExtendDBConnection iExtendDBConnection = DataSourceUtil.getDBConnection(dataSourceName);
		HashMap result = new HashMap();
		try {
			conn = iExtendDBConnection.getCon();
			DatabaseMetaData dbmd = conn.getMetaData();
			// Null catalog and schema mean the table name is matched in whatever catalog or schema
			// the driver reports. A primary-key column name that repeats is stored once.
			rs = dbmd.getPrimaryKeys(null, null, tableName);
			List primaryKeySet = new ArrayList();
			while (rs.next()) {
				String columnName = rs.getString("column_name");
				if (!primaryKeySet.contains(columnName)) {
					primaryKeySet.add(columnName);
				}
			}

			result.put(PRIMARY_KEY, primaryKeySet);

			DatabaseManager.closeResultSet(rs);
			rs = dbmd.getImportedKeys(null, null, tableName);
			ArrayList referenceMapSet = new ArrayList();
			HashMap referenceMap = null;
			while (rs.next()) {
				referenceMap = new HashMap();
				String pkname = rs.getString("PKTABLE_NAME");
				String pkcolumnName = rs.getString("PKCOLUMN_NAME");
				String fkcolumnName = rs.getString("FKCOLUMN_NAME");

				referenceMap.put(LOCAL_KEY, fkcolumnName);
				referenceMap.put(REFERENCE_KEY, pkcolumnName);
				referenceMap.put(REFERENCE_TABLE, pkname);
				// HashMap equality compares contents, so a local/reference/table triple reported
				// twice is kept only once.
				if (!referenceMapSet.contains(referenceMap)) {
					referenceMapSet.add(referenceMap);
				}
			}

			// If an exception occurs before this line, IMPORT_KEY is absent; getFieldXML treats a
			// missing list as having no references.
			result.put(IMPORT_KEY, referenceMapSet);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DatabaseManager.closeResultSet(rs);
			iExtendDBConnection.closeCon(conn);
		}

		return result;
	}

}
