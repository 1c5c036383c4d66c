/*
 * Manages form template versions and their instances over JDBC: it lists and counts them, checks
 * names, prepares version maps, inserts drafts, publishes, unpublishes and deletes. Most methods
 * open their own connection through DBOperation, run prepared statements, and release the result
 * set, statement and connection in finally through DatabaseManager. Several methods receive ids
 * offset by 2000000 and shift them back before querying. Publishing copies a draft row and its
 * class rows into the published tables in one transaction, then refreshes the form cache. Paged
 * listing is handed to a dialect-specific class chosen from DatabaseUtil.
 */
package com.peldelia.fc.bfms.DataOperation.impl;

import com.kp.db.DBOperation;
import com.peldelia.fc.bfms.DataOperation.IFormInstOperation;
import com.peldelia.fc.bfms.DataOperation.oracle.FormInstOperation;
import com.peldelia.fc.bfms.interfaceClass.console.BusiCacheManager;
import com.peldelia.fc.bfms.interfaceClass.console.FormKeyMgr;
import com.peldelia.fc.bfms.interfaceClass.console.FormTemplate;
import com.peldelia.fc.bfms.interfaceClass.console.JdbcRunSQLRepository;
import com.peldelia.fc.bfms.interfaceClass.console.PrimaryKey;
import com.peldelia.fc.common.DatabaseManager;
import com.peldelia.fc.common.DatabaseUtil;
import com.peldelia.fc.common.XMLManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds no fields, so instances carry no state between calls.
 */
public class FormInstOperationImpl implements IFormInstOperation{

	/**
	 * Picks an implementation from DatabaseUtil.getDBType() and passes queryID, begin and length
	 * through unchanged; an unrecognised or null type falls back to the same class as the first
	 * branch.
	 */
	public ArrayList getInstListWithPage(String queryID, String begin, String length) {
		 String dbType= DatabaseUtil.getDBType();
		 if("oracle".equals(dbType)){
			 FormInstOperation formInstOperation_oracle = new FormInstOperation();
			 return formInstOperation_oracle.getInstListWithPage(queryID,begin,length);
		 }
		 else if("sqlserver".equals(dbType)){
			 com.peldelia.fc.bfms.DataOperation.sqlserver.FormInstOperation formInstOperation_sqlserver = new com.peldelia.fc.bfms.DataOperation.sqlserver.FormInstOperation();
			 return formInstOperation_sqlserver.getInstListWithPage(queryID,begin,length);
		 }
		 else if("db2".equals(dbType)){
			 com.peldelia.fc.bfms.DataOperation.db2.FormInstOperation formInstOperation_db2 = new com.peldelia.fc.bfms.DataOperation.db2.FormInstOperation();
			 return formInstOperation_db2.getInstListWithPage(queryID,begin,length);
		 }
		 else{
			 //默认按oracle处理 
			 FormInstOperation formInstOperation_oracle = new FormInstOperation();
			 return formInstOperation_oracle.getInstListWithPage(queryID,begin,length);
		 }
	}

	/*
	 * 获取模板树形目录结构列表数据
	 */
	public String getTemplateTreeList(String parentId, String resultString,String sqlWhere) {
		
		//定义一个要操作的变量
		String sql_temp="";
		String sql_namespace="";
		// A null, empty or literal "null" sqlWhere uses the plain queries. Otherwise sqlWhere is
		// inserted as a raw condition ahead of the id filter, so it must be a complete boolean
		// expression valid for both tables.
		if(sqlWhere==null||sqlWhere.equals("")||sqlWhere.equals("null"))
		{
			sql_temp="SELECT DISTINCT FORMCHNAME,FORMDEFNAME, NAMESPACEID FROM BFS_BFMS_FORMTEMPLATE_TMP WHERE NAMESPACEID = ?";
			sql_namespace="SELECT SPACENAME,NAMESPACEID FROM BFS_BFMS_NAMESPACE WHERE PARENTID = ?";

		}
		else
		{
			sql_temp="SELECT DISTINCT FORMCHNAME,FORMDEFNAME, NAMESPACEID FROM BFS_BFMS_FORMTEMPLATE_TMP WHERE "+sqlWhere+" and  NAMESPACEID = ?";
			sql_namespace="SELECT SPACENAME,NAMESPACEID FROM BFS_BFMS_NAMESPACE WHERE "+ sqlWhere+" and PARENTID = ?";
		}
		
		//定义一个连接实例
		 Connection con = null;
		 //定义一个声明实例
		 PreparedStatement ps = null;
		 //定义一个结果集实例
		 ResultSet rs = null;
		 //定义返回的值
		 String xmlData=null;
		
		try
		{
			// Builds one XML string with namespace rows first and template rows second, all inside
			// <root><data>. For example, one child namespace and one template give
			// <root><data><BFS_BFMS_NAMESPACE>…</BFS_BFMS_NAMESPACE><BFS_BFMS_FORMTEMPLATE_TMP>…</BFS_BFMS_FORMTEMPLATE_TMP></data></root>.
			con=new DBOperation().getCon();//获取数据库连接
			xmlData="<root><data>";//返回的数据xml开头
			
			//处理树形目录
			ps=con.prepareStatement(sql_namespace);
			// The same parentId is bound to both queries: here as PARENTID of child namespaces,
			// and below as NAMESPACEID of templates.
			ps.setString(1, parentId);
			//用executeQuery方法获得查询结果放入结果集
			rs=ps.executeQuery();
			//顺序取每一行的数值
			while(rs.next())
			{
				//从返回的结果集中获取数据
				xmlData+="<BFS_BFMS_NAMESPACE>";
				xmlData+="<SPACENAME>"+XMLManager.escapeText(rs.getString("SPACENAME"))+"</SPACENAME>";
				// Id columns are written without escaping, while name columns go through
				// XMLManager.escapeText.
				xmlData+="<NAMESPACEID>"+rs.getString("NAMESPACEID")+"</NAMESPACEID>";
				xmlData+="</BFS_BFMS_NAMESPACE>";
			}
			
			
 			//关闭相关资源
			DatabaseManager.closeResultSet(rs);
	 		// The first result set and statement are closed before ps and rs are reassigned,
	 		// because finally only sees the last pair.
	 		DatabaseManager.closePreparedStatement(ps);
			 
			//处理列表数据
			ps=con.prepareStatement(sql_temp);
			ps.setString(1, parentId);
			//用executeQuery方法获得查询结果放入结果集
			rs=ps.executeQuery();
			//顺序取每一行的数值
			while(rs.next())
			{
				//从返回的结果集中获取数据
				xmlData+="<BFS_BFMS_FORMTEMPLATE_TMP>";
				xmlData+="<FORMCHNAME>"+XMLManager.escapeText(rs.getString("FORMCHNAME"))+"</FORMCHNAME>";
				xmlData+="<FORMDEFNAME>"+XMLManager.escapeText(rs.getString("FORMDEFNAME"))+"</FORMDEFNAME>";
				xmlData+="<NAMESPACEID>"+rs.getString("NAMESPACEID")+"</NAMESPACEID>";
				xmlData+="</BFS_BFMS_FORMTEMPLATE_TMP>";
			}
			xmlData+="</data></root>";
	 		
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// On any failure the caller gets null rather than partial XML.
			xmlData=null;
		}
		finally
		{
			//关闭相关资源
 			DatabaseManager.closeResultSet(rs);
	 		DatabaseManager.closePreparedStatement(ps);
	 		DatabaseManager.closeConnection(con);
		}
		
		return xmlData;
	}
	
	/*
	 * 删除检测
	 */
	public int getDeleteCheck(String queryID) {
		
		//定义一个要操作的变量
		String sql1="SELECT COUNT(1) COUNT FROM BFS_BFMS_FORMTEMPLATE WHERE FORMDEFID=?";
		String sql2="SELECT COUNT(1) COUNT FROM BFS_BFMS_FORMINST WHERE FORMDEFID=?";
		
		// Return codes are 1 when neither table references the id, 2 when a published template row
		// exists or the check fails, and 3 when instances exist. The instance count is checked
		// last, so 3 wins when both counts are positive.
		int returnValue=1;
		
		//定义连接实例
		Connection con = null;
		
		//定义声明实例
		PreparedStatement ps1 = null;
		//定义结果集实例
		ResultSet rs1 = null;
		//定义一个整型的变量
		int count1=0;
		//定义声明实例
		PreparedStatement ps2 = null;
		//定义结果集实例
		ResultSet rs2 = null;
		//定义一个整型的变量
		int count2=0;
		
		try
		{
			con=new DBOperation().getCon();//获取数据库连接
			ps1=con.prepareStatement(sql1);
			int i;
			// The id is shifted down by 2000000, so "2000015" checks FORMDEFID 15. A non-numeric
			// id throws inside the try and yields 2.
			i=Integer.parseInt(queryID)-2000000;
			ps1.setString(1, String.valueOf(i));
			rs1=ps1.executeQuery();
			rs1.next();
			count1=Integer.parseInt(rs1.getString("COUNT"));
			if(count1>0)
			{
				returnValue=2;
			}
			
			ps2=con.prepareStatement(sql2);
			// This is bound as an int, while the first query binds it as a string; both carry the
			// same shifted value.
			ps2.setInt(1, Integer.parseInt(queryID)-2000000);
			rs2=ps2.executeQuery();
			rs2.next();
			count2=Integer.parseInt(rs2.getString("COUNT"));
			if(count2>0)
			{
				returnValue=3;
			}
	 			 		
		}
		catch (Exception e)
		{
			e.printStackTrace();
			returnValue=2;
		}
		finally
		{
			//关闭相关资源
			DatabaseManager.closeResultSet(rs1);
			DatabaseManager.closeResultSet(rs2);
	 		DatabaseManager.closePreparedStatement(ps1);
	 		DatabaseManager.closePreparedStatement(ps2);
	 		DatabaseManager.closeConnection(con);
		}
		
		return returnValue;
	}

	/*
	 * 插入检测
	 */
	public int getInsertCheck(String name, String type) {
		
		
		//定义一个要操作的变量
		String sql=null;
		// Any type other than "formdefname" checks FORMCHNAME. A null type throws here, outside
		// the try.
		if(type.equals("formdefname"))
		{
			sql="SELECT COUNT(1) COUNT FROM BFS_BFMS_FORMTEMPLATE_TMP WHERE FORMDEFNAME=?";
		}
		else
		{//type.equals("formchname")
			sql="SELECT COUNT(1) COUNT FROM BFS_BFMS_FORMTEMPLATE_TMP WHERE FORMCHNAME=?";
		}
		
		int returnValue=0;
		
		//定义连接实例
		Connection con = null;
		
		//定义声明实例
		PreparedStatement ps = null;
		//定义结果集实例
		ResultSet rs = null;
		//定义一个整型的变量
		int count=0;
		
		try
		{
			
			con=new DBOperation().getCon();//获取数据库连接
			ps=con.prepareStatement(sql);
			ps.setString(1, name);
			rs=ps.executeQuery();
			rs.next();
			count=Integer.parseInt(rs.getString("COUNT"));
			// Each code encodes both field and outcome: for formdefname, 0 means free and 2 means
			// taken; for formchname, 1 means free and 3 means taken.
			if(count>0)
			{
				if(type.equals("formdefname"))
				{
					returnValue=2;
				}
				else
				{//type.equals("formchname")
					returnValue=3;
				}
			}
			else
			{
				if(type.equals("formdefname"))
				{
					returnValue=0;
				}
				else
				{//type.equals("formchname")
					returnValue=1;
				}
			}
	 		
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// A failed lookup returns the same code as a taken name for that field.
			returnValue = type.equals("formdefname") ? 2 : 3;
		}
		finally
		{
			//关闭相关资源
			DatabaseManager.closeResultSet(rs);
	 		DatabaseManager.closePreparedStatement(ps);
	 		DatabaseManager.closeConnection(con);
		}
		
		return returnValue;
		
	}
	
	/*
	 * 实例列表数据统计
	 */
	public int getInstListCount(String queryID) {
		
		//定义一个要操作的变量
		String sql="";
		// Counts instances by FORMDEFNAME, with no id shift. Any error leaves count at 0.
		sql="SELECT COUNT(1) COUNT FROM BFS_BFMS_FORMINST WHERE FORMDEFNAME=?";
		
		//定义连接实例
		Connection con = null;
		
		//定义声明实例
		PreparedStatement ps = null;
		//定义结果集实例
		ResultSet rs = null;
		//定义一个整型的变量
		int count=0;
		
		try
		{
			con=new DBOperation().getCon();//获取数据库连接
			ps=con.prepareStatement(sql);
			ps.setString(1, queryID);
			rs=ps.executeQuery();
			rs.next();
			count=Integer.parseInt(rs.getString("COUNT"));
 		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			//关闭相关资源
	 		DatabaseManager.closeResultSet(rs);
	 		DatabaseManager.closePreparedStatement(ps);
	 		DatabaseManager.closeConnection(con);
		}
		
		return count;
		
	}
		
	/*
	 * 添加版本信息准备
	 */
	public Map getTemplatePreNew(String queryID, String type, String resultString) {
		
		//resultString格式为"创建者,域ID"
		String[] resultArray=resultString.split(",");
		// resultString needs a comma followed by a non-empty second part. "abc" or "abc," split to
		// one element, and resultArray[1] then throws before any database work.
		String creator=resultArray[0]; 
		String domainid=resultArray[1]; 
	
		
		//定义一个要操作的变量
		String sql="";
		// In formdefname mode queryID is a template name; otherwise it is a namespace id. Both
		// queries return the highest VERSIONSIGN first.
		if(type.equals("formdefname"))
		{
			sql="SELECT * FROM BFS_BFMS_FORMTEMPLATE_TMP WHERE DOMAINID=? AND FORMDEFNAME=? ORDER BY VERSIONSIGN DESC";
		}
		else
		{
			sql="SELECT * FROM BFS_BFMS_FORMTEMPLATE_TMP WHERE DOMAINID=? AND NAMESPACEID=? ORDER BY VERSIONSIGN DESC";	
		}
		
		//定义连接实例
		Connection con = null;
		
		//定义声明实例
		PreparedStatement ps = null;
		//定义结果集实例
		ResultSet rs = null;
		//定义返回的映射表
		Map map=new HashMap();
		//定义一个变量保存版本号
		Float version=new Float(0.9);
		//构成浮点型
		DecimalFormat versionFormat=new DecimalFormat("0.0");
		
		try
		{
			
			con=new DBOperation().getCon();//获取数据库连接
			//获取数据
			ps=con.prepareStatement(sql,ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
			ps.setString(1, domainid);
			ps.setString(2, queryID);
			rs=ps.executeQuery();
			rs.last();
			int rowCount = rs.getRow();
			rs.beforeFirst();
			if(rowCount>0)
			{
				rs.next();
				//----用于添加已存在的模板
				map.put("formdefname",rs.getString("FORMDEFNAME"));
				map.put("formchname",rs.getString("FORMCHNAME"));
				map.put("namespaceid",rs.getString("NAMESPACEID"));
				
			}
			else
			{
				// With no matching rows, namespaceid is taken from queryID and no names are set.
				map.put("namespaceid",queryID);
			}	
			//判断版本号，按模板名称添加版本时取下一个版本号，否则默认新添加版本为0.9
			if(type.equals("formdefname"))
			{
				// Only name mode asks FormKeyMgr for the next version; namespace mode keeps 0.9.
				version=Float.valueOf(FormKeyMgr.getNextVersionSign(queryID));
			}
			//构成版本字符串
			map.put("versionsign",versionFormat.format(version).toString());
			map.put("currentstate","1");
			map.put("creator",creator);
			map.put("domainid",domainid);
			//创建时间
			SimpleDateFormat datestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss ");
			Calendar ca = Calendar.getInstance();
			map.put("createtime",datestamp.format(ca.getTime()));
			
		}
		catch (Exception e)
		{
			// After a failure the map is still returned, holding only the keys put before the
			// error.
			e.printStackTrace();
		}
		finally
		{
			//关闭相关资源
			DatabaseManager.closeResultSet(rs);
	 		DatabaseManager.closePreparedStatement(ps);
	 		DatabaseManager.closeConnection(con);
		}
		
		return map;
		
	}

	/*
	 * 编辑版本信息准备 
	 */
	public Map getTemplatePreUpdate(String queryID, String resultString) {
		
		//resultString格式为"创建者,域ID"
		String[] resultArray=resultString.split(",");
		// The same "creator,domainid" split as in getTemplatePreNew; fewer than two parts throws
		// here.
		String creator=resultArray[0]; 
		String domainid=resultArray[1]; 
		
		//定义一个要操作的变量
		String sql="";
		// queryID is used as FORMDEFID directly, without the 2000000 shift.
		sql="SELECT * FROM BFS_BFMS_FORMTEMPLATE_TMP WHERE DOMAINID=? AND FORMDEFID=?";
		
		//定义连接实例
		Connection con = null;
		
		//定义声明实例
		PreparedStatement ps = null;
		//定义结果集实例
		ResultSet rs = null;
		//定义返回的映射表
		Map map=new HashMap();
		//定义一个变量保存版本号
		Float version=new Float(0.9);
		//构成浮点型
		DecimalFormat versionFormat=new DecimalFormat("0.0");
		
		try
		{
			
			con=new DBOperation().getCon();//获取数据库连接
			//获取数据
			ps=con.prepareStatement(sql);
			ps.setString(1, domainid);
			ps.setString(2, queryID);
			rs=ps.executeQuery();
			// If no row matches, next() returns false and the first getString throws, so an empty
			// map is returned.
			rs.next();
			map.put("formdefid",rs.getString("FORMDEFID"));
			map.put("formdefname",rs.getString("FORMDEFNAME"));
			map.put("formchname",rs.getString("FORMCHNAME"));
			map.put("description",rs.getString("DESCRIPTION"));
			map.put("versionsign",rs.getString("VERSIONSIGN"));
			map.put("versiondesc",rs.getString("VERSIONDESC"));
			map.put("currentstate",rs.getString("CURRENTSTATE"));
			map.put("createtime",rs.getString("CREATETIME"));
			// creator and domainid come from resultString, not from the stored row.
			map.put("creator",creator);
			map.put("domainid",domainid);
			map.put("namespaceid",rs.getString("NAMESPACEID"));
			map.put("refbodefid",rs.getString("REFBODEFID"));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			//关闭相关资源
			DatabaseManager.closeResultSet(rs);
	 		DatabaseManager.closePreparedStatement(ps);
	 		DatabaseManager.closeConnection(con);
		}
		
		return map;
		
	}

	/*
	 * 删除表单模板
	 */
	public int deleteTemplateByID(String queryID) {
		//定义一个要操作的变量
		int tmp=Integer.parseInt(queryID)-2000000;
		// queryID is replaced by its shifted value, so "2000015" deletes rows for id 15. A
		// non-numeric id throws before the try.
		queryID=String.valueOf(tmp);
		String sql1,sql2,sql3,sql4,sql5;
		// Rows are removed in this order: class rows, draft class rows, instances, published
		// template, draft template.
		sql1="DELETE BFS_BFMS_CLASS WHERE FORMID= \'" + queryID + "\'";
		sql2="DELETE BFS_BFMS_CLASS_TMP WHERE FORMID= \'" + queryID + "\'";
		sql3="DELETE BFS_BFMS_FORMINST WHERE FORMDEFID= \'" + queryID + "\'";
		sql4="DELETE BFS_BFMS_FORMTEMPLATE WHERE FORMDEFID= \'" + queryID + "\'";
		sql5="DELETE BFS_BFMS_FORMTEMPLATE_TMP WHERE FORMDEFID= \'" + queryID + "\'";
		
		//定义连接实例
		Connection con = null;
		
		//定义声明实例
		PreparedStatement ps1 = null;
		PreparedStatement ps2 = null;
		PreparedStatement ps3 = null;
		PreparedStatement ps4 = null;
		PreparedStatement ps5 = null;
		
		//定义返回的值
		int returnValue=0;
		try
		{
			con=new DBOperation().getCon();//获取数据库连接
			// With auto-commit off, the five deletes commit together. Any failure rolls them all
			// back and returns 0.
			con.setAutoCommit(false);
			ps1=con.prepareStatement(sql1);
			ps1.executeUpdate();
			
			ps2=con.prepareStatement(sql2);
			ps2.executeUpdate();
			
			ps3=con.prepareStatement(sql3);
			ps3.executeUpdate();
			
			ps4=con.prepareStatement(sql4);
			ps4.executeUpdate();
			
			ps5=con.prepareStatement(sql5);
			ps5.executeUpdate();
			con.commit();
			returnValue=1;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			DatabaseManager.rollback(con);
		}
		finally
		{
			//关闭相关资源
	 		DatabaseManager.closePreparedStatement(ps1);
	 		DatabaseManager.closePreparedStatement(ps2);
	 		DatabaseManager.closePreparedStatement(ps3);
	 		DatabaseManager.closePreparedStatement(ps4);
	 		DatabaseManager.closePreparedStatement(ps5);
	 		// Auto-commit is restored before the connection goes back through closeConnection.
	 		DatabaseManager.setAutoCommit(con, true);
	 		DatabaseManager.closeConnection(con);
		}
		
		return returnValue;
	}

	/*
	 * 发布表单模板
	 */
	public int publishTemplateByID(String queryID) {
		
		//定义返回的值
		int returnValue=0;
		
		//定义一个要操作的变量
		int tmp=Integer.parseInt(queryID)-2000000;
		queryID=String.valueOf(tmp);
		// checkFormTemplate validates the draft first. The three known failure strings map to -1,
		// -2 and -3 and return before any connection opens; any other result continues.
		String res=FormTemplate.checkFormTemplate(queryID);
		if(res.equals("NOFORMXML"))
		{
			returnValue=-1;
			return returnValue;
		}
		else if(res.equals("NOREFBO"))
		{
			returnValue=-2;
			return returnValue;
		}
		else if(res.equals("NOBO"))
		{
			returnValue=-3;
			return returnValue;	
		}
		else
		{
			returnValue=0;
		}
		//定义一个要操作的变量
		String sql="SELECT * FROM BFS_BFMS_FORMTEMPLATE_TMP WHERE FORMDEFID = ?";
		// These statements reset every draft and published version with the same FORMDEFNAME to
		// state 1, then mark this draft as 2. After that, this id's class rows and published row
		// are replaced with copies from the draft tables.
		String sql1="UPDATE BFS_BFMS_FORMTEMPLATE_TMP SET CURRENTSTATE='1' WHERE FORMDEFNAME = ?";
		String sql2="UPDATE BFS_BFMS_FORMTEMPLATE SET CURRENTSTATE='1' WHERE FORMDEFNAME = ?";
		String sql3="UPDATE BFS_BFMS_FORMTEMPLATE_TMP SET CURRENTSTATE='2' WHERE FORMDEFID = ?";
		String sql4="DELETE BFS_BFMS_CLASS WHERE FORMID = ?";
		// INSERT with SELECT * relies on both class tables having the same columns in the same
		// order.
		String sql5="INSERT INTO BFS_BFMS_CLASS SELECT * FROM BFS_BFMS_CLASS_TMP WHERE FORMID=?";
		String sql6="DELETE BFS_BFMS_FORMTEMPLATE WHERE FORMDEFID=?";
		// The published row takes BOXML and DBBOXML from the draft business-object row whose
		// BODEFID equals REFBODEFID. If no such row joins, nothing is inserted.
		String sql7 = "INSERT INTO BFS_BFMS_FORMTEMPLATE " + 
						"(FORMDEFID,FORMDEFNAME,FORMCHNAME,DESCRIPTION," + 
						"VERSIONSIGN,VERSIONDESC,CURRENTSTATE,FORMXML," + 
						"CREATETIME,CREATOR,DOMAINID,NAMESPACEID,BOXML,DBBOXML) " + 
						"(SELECT FROMTEMP.FORMDEFID,FROMTEMP.FORMDEFNAME,FROMTEMP.FORMCHNAME,FROMTEMP.DESCRIPTION," + 
						"FROMTEMP.VERSIONSIGN,FROMTEMP.VERSIONDESC,FROMTEMP.CURRENTSTATE,FROMTEMP.FORMXML," + 
						"FROMTEMP.CREATETIME,FROMTEMP.CREATOR,FROMTEMP.DOMAINID,FROMTEMP.NAMESPACEID,BOTEMP.BOXML,BOTEMP.DBBOXML " + 
						"FROM BFS_BFMS_FORMTEMPLATE_TMP FROMTEMP,BFS_BFMS_BO_TMP BOTEMP WHERE BOTEMP.BODEFID=REFBODEFID AND FORMDEFID=?)";
		String formdefname="";
		
		//定义连接实例
		Connection con = null;
		//定义声明实例
		PreparedStatement ps = null;
		//定义结果集实例
		ResultSet rs = null;
		try
		{
			con=new DBOperation().getCon();//获取数据库连接
			
			// All seven statements share one transaction, so a failure at any step rolls back
			// every earlier update.
			con.setAutoCommit(false);
			ps=con.prepareStatement(sql);
			ps.setString(1, queryID);
			rs=ps.executeQuery();
			rs.next();
			// If the id has no draft row, next() is false and getString throws, rolling back
			// before any update.
			formdefname=rs.getString("FORMDEFNAME");
			
			//重置临时表中同名模板的状态
			DatabaseManager.closePreparedStatement(ps);
			ps=con.prepareStatement(sql1);
			ps.setString(1, formdefname);
			ps.executeUpdate();
			//处理同名其他模板
			DatabaseManager.closePreparedStatement(ps);
			ps=con.prepareStatement(sql2);
			ps.setString(1, formdefname);
			ps.executeUpdate();
			// 修改临时表版本状态
			DatabaseManager.closePreparedStatement(ps);
			ps=con.prepareStatement(sql3);
			ps.setString(1, queryID);
			ps.executeUpdate();
			// 删除旧版本表元素
			DatabaseManager.closePreparedStatement(ps);
			ps=con.prepareStatement(sql4);
			ps.setString(1, queryID);
			ps.executeUpdate();
			// 复制临时表元素
			DatabaseManager.closePreparedStatement(ps);
			ps=con.prepareStatement(sql5);
			ps.setString(1, queryID);
			ps.executeUpdate();
			// 删除旧模板
			DatabaseManager.closePreparedStatement(ps);
			ps=con.prepareStatement(sql6);
			ps.setString(1, queryID);
			ps.executeUpdate();
			// 复制临时表模板
			DatabaseManager.closePreparedStatement(ps);
			ps=con.prepareStatement(sql7);
			ps.setString(1, queryID);
			ps.executeUpdate();
			con.commit();
			//刷新缓存中的表单
			BusiCacheManager.removeAndSynFormCache(queryID);
			returnValue=1;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			DatabaseManager.rollback(con);
		}
		finally
		{
			//关闭相关资源
	 		DatabaseManager.closeResultSet(rs);
	 		DatabaseManager.closePreparedStatement(ps);
	 		DatabaseManager.setAutoCommit(con, true);
	 		DatabaseManager.closeConnection(con);
		}
		
		return returnValue;
	}

	/*
	 * 禁用表单模板操作
	 */
	public int unpublishTemplateByID(String queryID) {
		//定义返回的值
		int returnValue=0;
		//定义一个要操作的变量
		int tmp=Integer.parseInt(queryID)-2000000;
		queryID=String.valueOf(tmp);
		// Both updates set state 1 for this id only. Unlike publishing, they run separately
		// through JdbcRunSQLRepository rather than in one transaction.
		String sql1="UPDATE BFS_BFMS_FORMTEMPLATE_TMP SET CURRENTSTATE='1' WHERE FORMDEFID = \'" + queryID + "\'";
		String sql2="UPDATE BFS_BFMS_FORMTEMPLATE SET CURRENTSTATE='1' WHERE FORMDEFID = \'" + queryID + "\'";
		
		returnValue=JdbcRunSQLRepository.runFormatSQL(sql1);
		// A negative result from the first update stops before the published table is touched.
		if(returnValue<0)
		{
			return returnValue;
		}
		
		returnValue=JdbcRunSQLRepository.runFormatSQL(sql2);
		
		// The second update's result is returned unchanged.
		return returnValue;
		
	}
	
	/*
	 * 添加新版本保存操作
	 */
	public int InsertVersion(Map map) {
		//定义连接实例
		Connection con = null;
		//定义声明实例
		PreparedStatement ps1 = null;
		int returnValue=0;
		//定义一个要操作的变量
		try
		{
			con=new DBOperation().getCon();//获取数据库连接		
			
			String creator="tester";
			String domain="0";
			String sql="INSERT INTO BFS_BFMS_FORMTEMPLATE_TMP" +
					" (FORMDEFID,FORMDEFNAME,FORMCHNAME,DESCRIPTION,VERSIONSIGN,VERSIONDESC,CURRENTSTATE,CREATETIME,CREATOR,DOMAINID,NAMESPACEID) " +
					"VALUES(?,?,?,?,?,?,?,?,?,?,?)";
			ps1=con.prepareStatement(sql);
			// A fresh FORMDEFID comes from PrimaryKey on each call, so repeated calls insert
			// separate rows.
			int key=PrimaryKey.getFormTempPrimaryKey();
			ps1.setInt(1, key);
			ps1.setString(2, (String)map.get("formdefname"));
			ps1.setString(3, (String)map.get("formchname"));
			ps1.setString(4, (String)map.get("description"));
			ps1.setString(5, (String)map.get("versionsign"));
			ps1.setString(6, (String)map.get("versiondesc"));
			ps1.setString(7, (String)map.get("currentstate"));
			SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date timeDate=null;
            // createtime must begin with yyyy-MM-dd HH:mm:ss. A missing or unparseable value
            // throws, and the method returns 0 with nothing inserted.
            String createtime=(String)map.get("createtime");
            //将传入的时间String类型转换成标准时间类型，格式yyyy-MM-dd HH:mm:ss
            timeDate=sdf.parse(createtime);
            Timestamp dateTime=new Timestamp(timeDate.getTime());
            ps1.setTimestamp(8, dateTime);
			ps1.setString(9, (String)map.get("creator"));
			ps1.setString(10, (String)map.get("domainid"));
			// namespaceid must be a numeric string because it is bound as an int; a non-numeric
			// value also returns 0.
			ps1.setInt(11, Integer.parseInt((String)map.get("namespaceid")));
			//执行sql
			returnValue=ps1.executeUpdate();		
			
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
	 		DatabaseManager.closePreparedStatement(ps1);
	 		DatabaseManager.closeConnection(con);
		}
		return returnValue;
	}
	
	/*
	 * 获得指定版本信息
	 */
	public Map getVersioinInfoByID(String queryID) {
		//定义一个要操作的变量
		String sql="SELECT * FROM BFS_BFMS_FORMTEMPLATE_TMP WHERE DOMAINID=? AND FORMDEFID=?";
		
		//定义连接实例
		Connection con = null;
		//定义声明实例
		PreparedStatement ps = null;
		//定义结果集实例
		ResultSet rs = null;
		//定义返回的映射表
		Map map=new HashMap();
		
		try
		{
			con=new DBOperation().getCon();//获取数据库连接
			
			ps= con.prepareStatement(sql);
			//domainid固定为"0"
			ps.setString(1,"0");
			// The id is shifted down by 2000000, so "2000007" reads FORMDEFID 7.
			ps.setInt(2,Integer.parseInt(queryID)-2000000);
			//执行sql语句并放入结果集中
			rs=ps.executeQuery();
			//取出结果集中的第一行数值放在map中
			rs.next();
			//填入映射表中
			map.put("formdefname",rs.getString("FORMDEFNAME"));
			// If no row matched, next() returned false and the first getString threw, leaving the
			// returned map empty.
			map.put("formchname",rs.getString("FORMCHNAME"));
			map.put("versionsign",rs.getString("versionsign"));
			map.put("currentstate",rs.getString("CURRENTSTATE"));
			map.put("createtime",rs.getString("CREATETIME"));
			map.put("versiondesc",rs.getString("VERSIONDESC"));
			map.put("description",rs.getString("DESCRIPTION"));
			map.put("refbodefid",rs.getString("REFBODEFID"));
			map.put("formdefid",rs.getString("FORMDEFID"));
			map.put("namespaceid",rs.getString("NAMESPACEID"));
			
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			//关闭相关资源
			DatabaseManager.closeResultSet(rs);
	 		DatabaseManager.closePreparedStatement(ps);
	 		DatabaseManager.closeConnection(con);
		}
		return map;
	}

 		
}
