/*
 * Creates, reads, modifies and deletes ER definitions that are stored as metadata rows through
 * MetaDataEngineTemp, and can also create the physical table an ER describes. On write, ERUtil
 * turns an ERInfo into DbBo XML, and the name, display name, creator and similar values go into
 * their own columns. On read, the ERInfo is rebuilt from that XML. Each ER is linked by name to a
 * data source, and the table SQL is chosen from the database type of that source's connection.
 * Both methods that open a connection close it in a finally block, and failures come back as false
 * or null rather than as exceptions.
 */
package com.peldelia.fc.bfms.erprovider;

import com.kp.bean.ErTmpBean;
import com.kp.persistance.PersistenceException;
import com.peldelia.bfs.common.api.IExtendDBConnection;
import com.peldelia.fc.bfms.bean.ERFieldInfo;
import com.peldelia.fc.bfms.bean.ERInfo;
import com.peldelia.fc.bfms.interfaceClass.console.PrimaryKey;
import com.peldelia.fc.bfms.jdbc.MetaDataEngineTemp;
import com.peldelia.fc.bfms.util.DataSourceUtil;
import com.peldelia.fc.common.DatabaseUtil;

import java.sql.Connection;

public class ERProviderUtil
{
	/**
	 * Returns false when the bean cannot be built, when the metadata insert returns -1 or when the
	 * data source link insert returns 0; it returns true only when both inserts succeed.
	 */
	public static boolean createER(String nameSpaceID, ERInfo erInfo)
	{
		MetaDataEngineTemp metaDataEngineTemp = new MetaDataEngineTemp();
		ErTmpBean erTmpBean = ERUtil.erInfoToErTmpBean(erInfo);
		if(erTmpBean == null)
			return false;
		
		// 设置元数据
		int erDefID = 0;
		try{
			// If no key can be obtained, the ER is not created.
			erDefID = PrimaryKey.getERPrimaryKey();
		}catch (PersistenceException e) {
			return false;
		}
		
		erTmpBean.setErDefId(erDefID);
		erTmpBean.setErDefName(erInfo.getErName());
		erTmpBean.setErChName(erInfo.getErDispName());
		erTmpBean.setDescription(erInfo.getDescription());
		erTmpBean.setCreateTime(erInfo.getCreateTime());
		erTmpBean.setCreator(erInfo.getCreator());
		erTmpBean.setCurrentstate("2");
		erTmpBean.setNameSpaceId(nameSpaceID);
    	
		String resultString = "1,0";
		// Splitting "1,0" on the comma and taking index 1 gives a domain id of "0".
		String domainid = resultString.split(",")[1];
    	
		erTmpBean.setDomainId(domainid);
		
		// 插入
		int ret = -1;
		ret = metaDataEngineTemp.insertERMeta(erTmpBean);
		
		if(ret == -1)
			return false;
		
		// This links the ER to its data source by name, which lets getDataSourceNameByERName
		// resolve it later.
		ret = metaDataEngineTemp.insertERAndDataSourceRef(erInfo.getErName(), erInfo.getDataSourceName());
		
		if(ret == 0)
			return false;
		
		return true;
	}

	/**
	 * Returns SQL only for "oracle" or "sqlserver" connections. Any other database type, or a
	 * missing ER, data source or connection, gives null.
	 */
	public static String getTableSQLByERName(String erName)
	{
		ERInfo erInfo = getERInfo(erName);
		if(erInfo == null)
			return null;
		
		MetaDataEngineTemp metaDataEngineTemp = new MetaDataEngineTemp();
		String dataSourceName = metaDataEngineTemp.getDataSourceNameByERName(erName);
		
		if(dataSourceName == null)
			return null;
		
		IExtendDBConnection iextendDBConnection = DataSourceUtil.getDBConnectionWithNoDefault(dataSourceName);
		
		if(iextendDBConnection == null)
			return null;
		
		// The connection is opened only to read its database type, and the finally block closes it
		// even when a branch returns.
		Connection con = iextendDBConnection.getCon();
		
		String dbType = DatabaseUtil.getDbTypeFromConnection(con);
		
		try{
			if ("oracle".equals(dbType))
				return erInfo.getCreateOracleTableSQL();
			else if ("sqlserver".equals(dbType))
				return erInfo.getCreateSQLSERVER2000TableSQL();
			else
				return null;
		}finally{
			iextendDBConnection.closeCon(con);
		}
	}
	
	/**
	 * Builds the SQL first, then looks up the data source again and opens a new connection to run
	 * it, because getTableSQLByERName has already closed the one it used.
	 */
	public static boolean createTableByERName(String erName)
	{
		String sql = getTableSQLByERName(erName);
		
		if(sql == null)
			return false;
		
		MetaDataEngineTemp metaDataEngineTemp = new MetaDataEngineTemp();
		String dataSourceName = metaDataEngineTemp.getDataSourceNameByERName(erName);
		
		if(dataSourceName == null)
			return false;
		
		IExtendDBConnection iextendDBConnection = DataSourceUtil.getDBConnectionWithNoDefault(dataSourceName);
		if(iextendDBConnection == null)
			return false;
		
		Connection con = iextendDBConnection.getCon();
		
		try{
			return DatabaseUtil.createTableBySQL(sql, con);
		}finally{
			iextendDBConnection.closeCon(con);
		}
	}
	
	public static boolean deleteERByName(String erName)
	{
		MetaDataEngineTemp metaDataEngineTemp = new MetaDataEngineTemp();
		return metaDataEngineTemp.deleteERByName(erName);
	}
	
	/**
	 * Returns null when no metadata row exists or when the stored XML yields no ERInfo. The table
	 * name, fields and filter come from the XML, and the id, names, description, creation data and
	 * namespace come from the row. The data source name may be null.
	 */
	public static ERInfo getERInfo(String erName)
	{
		MetaDataEngineTemp metaDataEngineTemp = new MetaDataEngineTemp();
		ErTmpBean erTmpBean = metaDataEngineTemp.queryERMeta(erName);
		ERInfo erInfo = null;
		
		if(erTmpBean != null)
		{
			erInfo = ERUtil.xmlToERInfo(erTmpBean.getDbBoXml());
			if(erInfo != null)
			{
				erInfo.setErID(erTmpBean.getErDefId());
				erInfo.setErName(erTmpBean.getErDefName());
				erInfo.setErDispName(erTmpBean.getErChName());
				erInfo.setDescription(erTmpBean.getDescription());
				erInfo.setCreateTime(erTmpBean.getCreateTime());
				erInfo.setCreator(erTmpBean.getCreator());
				erInfo.setNameSpaceId(erTmpBean.getNameSpaceId());
				
				String dataSourceName = metaDataEngineTemp.getDataSourceNameByERName(erName);
				erInfo.setDataSourceName(dataSourceName);
			}
		}
		
		return erInfo;
	}
	
	/**
	 * Rewrites the whole ER row named erName. The id is taken from erInfo, so modifyFieldInfo
	 * passes the ERInfo it read through getERInfo, which carries the stored id.
	 */
	public static boolean modifyER(String erName, ERInfo erInfo)
	{
		MetaDataEngineTemp metaDataEngineTemp = new MetaDataEngineTemp();
		ErTmpBean erTmpBean = ERUtil.erInfoToErTmpBean(erInfo);
		if(erTmpBean == null)
			return false;
		
		// 设置元数据
		erTmpBean.setErDefId(erInfo.getErID());
		erTmpBean.setErDefName(erName);
		erTmpBean.setErChName(erInfo.getErDispName());
		erTmpBean.setDescription(erInfo.getDescription());
		erTmpBean.setCreateTime(erInfo.getCreateTime());
		erTmpBean.setCreator(erInfo.getCreator());
		erTmpBean.setCurrentstate("2");
		erTmpBean.setNameSpaceId(erInfo.getNameSpaceId());
    	
		String resultString = "1,0";
		String domainid = resultString.split(",")[1];
    	
		erTmpBean.setDomainId(domainid);
		
		// 修改
		int ret = -1;
		ret = metaDataEngineTemp.updateERMeta(erName, erTmpBean);
		
		if(ret == -1)
			return false;
		
		ret = metaDataEngineTemp.insertERAndDataSourceRef(erInfo.getErName(), erInfo.getDataSourceName());
		
		if(ret == 0)
			return false;
		
		return true;
	}
	
	/**
	 * Replaces the field whose name matches fieldInfo, or appends it if none matches, and then
	 * saves the whole ER through modifyER.
	 */
	public static boolean modifyFieldInfo(String erName, ERFieldInfo fieldInfo) {
		ERInfo erInfo = getERInfo(erName);
		if(erInfo == null)
			return false;
		
		erInfo = ERUtil.createNewERInfo(erInfo, fieldInfo);
		
		return modifyER(erName, erInfo);
	}
}
