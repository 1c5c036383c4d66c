/*
 * Serves paged popup lookups for a business object. The BO's metadata yields a DbBo and a data
 * source. createSQLs selects the requested columns of the top entity and binds the entity filter's
 * $name placeholders from the caller's filter string. getLookUpDatas runs that query and cuts out
 * the wanted page in memory. getChNames maps the same field entries to field labels.
 */
package com.peldelia.fc.bfms.lookup;

import com.kp.bean.BoTmpBean;
import com.kp.metadata.bo.impl.Bo;
import com.kp.metadata.dbbo.DbBo;
import com.kp.metadata.er.impl.ERModel;
import com.kp.metadata.er.impl.Entity;
import com.kp.metadata.er.impl.Field;
import com.peldelia.bfs.common.api.IExtendDBConnection;
import com.peldelia.fc.bfms.jdbc.MetaDataEngineTemp;
import com.peldelia.fc.bfms.util.DataSourceUtil;
import com.peldelia.fc.bfms.util.ObjectTreeManager;
import com.peldelia.fc.bfms.yaxin.GenerateYaxinManager;
import com.peldelia.fc.common.DatabaseManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 弹出选择框
 */
public class LookUpManager {
	/**
	 * Each boShowFields entry is "prefix/column". Entries without "/" are left out of both the
	 * query and the rows. Row maps are keyed by the full entry. Only the length rows from row
	 * begin (0 is the first) are returned. Any exception is printed, and the rows read so far are
	 * returned.
	 */
	public static Map[] getLookUpDatas(String boName,String[] boShowFields,
			String boFilterFields,int begin,int length){
		//　获取SQL
		List params = new ArrayList();
		// Called outside the try, so an unknown field throws to the caller. params receives one
		// value per bound "?", in order.
		String sql = createSQLs(boName,boShowFields,boFilterFields,begin,length,params);
		// The connection comes from the data source recorded for this BO.
		IExtendDBConnection iExtendDBConnection = getExtendDBConnection(boName);
		List resultList = new ArrayList();
		Connection con = null; 
		PreparedStatement ps =null;
		ResultSet rs = null;
		try {
			con =iExtendDBConnection.getCon();
			ps = con.prepareStatement(sql);
			for(int i=0;i<params.size();i++){
				ps.setString(i+1, (String)params.get(i));
			}
			
			rs = ps.executeQuery();
			int row = 0;
			// Paging is done here, not in SQL. With begin 20 and length 10, rows 0-19 are skipped
			// and rows 20-29 kept, and reading stops once 10 are held. A length of 0 or less gives
			// no rows.
			while(resultList.size() < length && rs.next()){
				if(row++ < begin){
					continue;
				}
				Map map = new HashMap();
				for(int i=0;i<boShowFields.length;i++){
					String curString = boShowFields[i];
					String[] curStringArray = curString.split("/");
					if(curStringArray.length > 1){
						String fieldName = curStringArray[1];
						// The column is read by the part after "/", for example CODE for "x/CODE",
						// and stored under the full entry.
						String fieldValue = rs.getString(fieldName);
						map.put(curString, fieldValue);
					}
				}
				resultList.add(map);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			// Closed in reverse order of opening; the connection goes back through the same
			// IExtendDBConnection.
			DatabaseManager.closeResultSet(rs);
			DatabaseManager.closePreparedStatement(ps);
			iExtendDBConnection.closeCon(con);
		}
		int alLength = resultList.size();
		// The array may be shorter than length when the rows run out.
		Map[] maps = new Map[alLength];
		for(int i=0;i<alLength;i++){
			maps[i] = (Map)resultList.get(i);
		}
		return maps;
	}
	private static IExtendDBConnection getExtendDBConnection(String boName){
		MetaDataEngineTemp metaDataEngineTemp = new MetaDataEngineTemp();
		String dsName = metaDataEngineTemp.getDataSourceNameByBOName(boName);
		return DataSourceUtil.getDBConnection(dsName);
	}
	private static String createSQLs(String boName,String[] boShowFields,
			String boFilterFields,int begin,int length){
		// Gives the SQL text only; bind values collected for it are dropped.
		return createSQLs(boName,boShowFields,boFilterFields,begin,length,new ArrayList());
	}
	private static String createSQLs(String boName,String[] boShowFields,
			String boFilterFields,int begin,int length,List params){
		//　得到DbBo
		DbBo dbBo = getDbBoByBoName(boName);
		Entity topEntity = dbBo.getTopEntity();
		String topEntityName = topEntity.getName();
		StringBuffer sqlBuffer = new StringBuffer("");
		sqlBuffer.append("SELECT ");
		for(int i=0;i<boShowFields.length;i++){
			String curString = boShowFields[i];
			String[] curStringArray = curString.split("/");
			if(curStringArray.length > 1){
				// Column names are checked against the top entity's fields, so only known field
				// names reach the query text.
				if(topEntity.getFieldByName(curStringArray[1])==null){
					throw new IllegalArgumentException("Unknown field: "+curStringArray[1]);
				}
				// A comma is added only once a column has been written after "SELECT ".
				if(sqlBuffer.length() > "SELECT ".length()){
					sqlBuffer.append(",");
				}
				sqlBuffer.append(curStringArray[1]);
			}
		}
		sqlBuffer.append(" FROM "+topEntityName);
		// 1=1 lets the entity filter follow with a plain " and ".
		sqlBuffer.append(" WHERE 1=1");
		String entityFilter = topEntity.getFilter();
		// An entity filter that is null, empty or the text "null" adds no condition.
		if(entityFilter!=null && !entityFilter.equals("")&&!entityFilter.equals("null")){
			sqlBuffer.append(" and ");
			//　Material:aaaaa;Recipient:bbbb;Usage:ccccc
			//　用户根据外来触发器填入的值得到真正的过滤条件
			String[] boFilterFieldsArray = boFilterFields.split(";");
			Map filterValues = new HashMap();
			StringBuffer namePattern = new StringBuffer();
			for(int i=0;i<boFilterFieldsArray.length;i++){
				String[] curFieldArray = boFilterFieldsArray[i].split(":");
				// The first entry for a name wins. An entry without ":" maps the name to null.
				if(!filterValues.containsKey(curFieldArray[0])){
					if(namePattern.length()>0){
						namePattern.append("|");
					}
					// Names are quoted so they match literally.
					namePattern.append(Pattern.quote(curFieldArray[0]));
					filterValues.put(curFieldArray[0], curFieldArray.length>1 ? curFieldArray[1] : null);
				}
			}
			// 过滤值以参数形式绑定
			Matcher matcher = Pattern.compile("\\$(" + namePattern + ")(?![\\p{L}\\p{Nd}_])").matcher(entityFilter);
			// The pattern finds $ plus a listed name that is not followed by a letter, digit or
			// underscore. With names Mat and Material, "$Material" fails on Mat and then matches
			// Material.
			StringBuffer filterBuffer = new StringBuffer();
			while(matcher.find()){
				String value = (String) filterValues.get(matcher.group(1));
				// Each match adds its value in the order it appears, so a name used twice is bound
				// twice. A null value becomes the literal '' instead. $names not in boFilterFields
				// stay as written.
				if(value!=null){
					params.add(value);
					matcher.appendReplacement(filterBuffer, "?");
				}else{
					matcher.appendReplacement(filterBuffer, "''");
				}
			}
			// Copies the filter text after the last match.
			matcher.appendTail(filterBuffer);
			sqlBuffer.append(filterBuffer);
		}
		return sqlBuffer.toString();
	}
	public static String[] getChNames(String boName,String[] boShowFields){
		String[] strs = new String[boShowFields.length];
		DbBo dbBo = getDbBoByBoName(boName);
		if(dbBo==null){
			for(int i=0;i<boShowFields.length;i++){
				strs[i] = boShowFields[i];
			}
			return strs;
		}
		Entity entity = dbBo.getTopEntity();
		// Each label keeps the index of its entry. The field name is the part after the last "/",
		// or the whole entry when there is no "/". An unknown field keeps the raw entry.
		for(int i=0;i<boShowFields.length;i++){
			String fieldFullName = boShowFields[i];
			String[] fieldFullNameArray = fieldFullName.split("/");
			String fieldName = fieldFullNameArray[fieldFullNameArray.length-1];
			Field field = entity.getFieldByName(fieldName);
			
			if(field == null){
				strs[i] = boShowFields[i];
			}else{
				strs[i] = field.getLabel();
			}
		}
		return strs;
	}
	private static DbBo getDbBoByBoName(String boName){
		// When stored dbbo XML exists (not null, empty or "null"), the object tree is built from
		// it. Otherwise the ER model, the mapping and the BO tree are made from the BO XML, in
		// that order.
		DbBo dbBo = null;
		MetaDataEngineTemp metaDataEngineTemp = new MetaDataEngineTemp();
		BoTmpBean boTmpBean = metaDataEngineTemp.queryBOMeta(boName);
		String boXml = boTmpBean.getBoXml();
		String dbboXML = boTmpBean.getDbBoXml();
		if(dbboXML!=null&&(!dbboXML.equals(""))&&(!dbboXML.equals("null"))){
			//生成对象树
			dbBo = ObjectTreeManager.genDbBoTree(boXml,dbboXML);
		}else{
			dbBo = new DbBo();
			//利用yaxin核心程序生成er模型
			ERModel erModel = GenerateYaxinManager.generateDbBoERModel(boXml);
			//将生成的er模型放入框
			dbBo.setErModel(erModel);
			//利用yaxin的核心程序，生成dbbo的oql映射
			Map map = GenerateYaxinManager.generateDbBoMap(boXml);
			dbBo.setMap(map);
			//利用yaxin的核心程序，从dbbo生成bo
			Bo bo = GenerateYaxinManager.generateBoTree(boXml, dbBo);
			dbBo.setBo(bo);
		}
		return dbBo;
	}
}
