package com.peldelia.fc.bfms.util;

import com.kp.db.DBOperation;
import com.peldelia.fc.bfms.call.DataServiceCall;
import com.peldelia.fc.bfms.jdbc.MetaDataEngineTemp;
import com.peldelia.fc.common.DatabaseManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.List;

public class ComboSelectUtil {
	
	/**
	 * 根据表名/视图名/SQLURL，获取对应数据库语句
	 * @param dataFunUrl 表名/视图名/SQLURL
	 * @return 对应数据库语句
	 */
	private String getDataFunUrl(String dataFunUrl){
		MetaDataEngineTemp metaDataEngineTemp=new MetaDataEngineTemp();
		return metaDataEngineTemp.getDataFunUrl(dataFunUrl);
	}

	/**
	 * 获取表名/视图名/SQLURL对应的数据库中存放的combo select类名值对 
	 * @param dataFunUrl 表名/视图名/SQLURL
	 * @param param 参数
	 * @return 类名值对xml字符串
	 */
	public String getComboSelectValuesFromSQL(String dataFunUrl,String param){
		String selectXML = "<output>";
		String sql=getDataFunUrl(dataFunUrl);
		// indexOf and lastIndexOf agree only for zero or one '?', both -1 when absent. With more,
		// no query runs and "<output></output>" is returned.
		if (sql!=null&&sql.lastIndexOf("?")==sql.indexOf("?")) {//至多一个？号
			Connection con = null;
			PreparedStatement ps = null;
			ResultSet rs = null;
			try {
				con=new DBOperation().getCon();
				ps=con.prepareStatement(sql);
				if(sql.indexOf("?")!=-1){//参数绑定
					ps.setString(1, param);
				}
				rs = ps.executeQuery();
				// Column 1 is the value and column 2 the name.
				while(rs.next()){
					String value = rs.getString(1);
					String name=rs.getString(2);
					selectXML += ("<para name=\"" + name+ "\" value=\"" + value + "\"/>");	
				}	
			} catch (Exception e) {
				e.printStackTrace();
				throw new RuntimeException(e);
			}finally {
				DatabaseManager.closeResultSet(rs);
				DatabaseManager.closePreparedStatement(ps);
				DatabaseManager.closeConnection(con);
			}
		}
		selectXML += "</output>";
		return selectXML;
	}
	
	/**
	 * 根据目标区域ID查找子节点列表
	 * @param typeName_child
	 * @param id_parent
	 * @return 根据目标区域ID查找子节点列表xml文件
	 */
	public String getComboSelectValuesByParentId(String typeName_child,String id_parent){
		String selectXML = "<output>";
		@SuppressWarnings("rawtypes")
		List allChildList=DataServiceCall.callGetDicDataByType(typeName_child, null, null);
		for (int i=0;i<allChildList.size();i++) {
			String curResult=(String) allChildList.get(i);
			if (curResult!=null) {
				// Entries must read "name:value:parentId". The last two ':' split off value and
				// parentId, so the name may hold ':'; an entry with fewer than two ':' is skipped.
				int idEnd=curResult.lastIndexOf(':');
				int idStart=curResult.lastIndexOf(':',idEnd-1);
				if (idStart>=0&&curResult.substring(idEnd+1).equals(id_parent)) {
					selectXML += ("<para name=\"" + curResult.substring(0,idStart) + "\" value=\"" + curResult.substring(idStart+1,idEnd)+ "\"/>");
				}
			}
		}
		selectXML += "</output>";
		return selectXML;
	}
}
