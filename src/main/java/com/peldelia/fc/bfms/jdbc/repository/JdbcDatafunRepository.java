/*
 * Reads rows of BFS_BFMS_DATAFUNS and renders them as XML strings. The Cascade methods bind FLAG
 * to 1 and the Cal methods bind it to 0; otherwise the two pairs run the same steps. Each method
 * gets its own connection from DBOperation, runs one parameterised query, and releases the result
 * set, statement and connection in its finally block, so nothing is kept between calls. Failures
 * are printed and swallowed, so callers get an empty or partial string, or null from
 * getDataFunUrl, instead of an exception.
 */
package com.peldelia.fc.bfms.jdbc.repository;

import com.kp.db.DBOperation;
import com.peldelia.fc.common.DatabaseManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class JdbcDatafunRepository {
    @SuppressWarnings("deprecation")
    public String getDataFunListForCascade () {
		// The buffer is only filled inside try. If the connection or query fails before the
		// opening tag is appended, the method returns an empty string. A failure during the loop
		// returns the rows read so far without the closing tag.
		StringBuffer result = new StringBuffer("");
		String sql = "SELECT DATAFUNNAME,DATAFUNURL FROM BFS_BFMS_DATAFUNS WHERE FLAG=?";
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		try {
			con = (new DBOperation()).getCon();
			ps = con.prepareStatement(sql);
			// Binding FLAG to 1 is the only difference from getDataFunListForCal, which binds 0.
			ps.setInt(1,1);
			rs = ps.executeQuery();
			result.append("<datafunlist>");
			while (rs.next()) {
				String datafunName = rs.getString("DATAFUNNAME");
				String datafunUrl = rs.getString("DATAFUNURL");
				// Each row becomes, for example,
				// <datafun><name>f</name><label>f</label><url>u</url></datafun>, with DATAFUNNAME
				// written into both name and label.
				result.append("<datafun><name>").append(datafunName).append("</name>").
				append("<label>").append(datafunName).append("</label>").
				append("<url>").append(datafunUrl).append("</url></datafun>");
			}
			result.append("</datafunlist>");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DatabaseManager.closeResultSet(rs);
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(con);
		}
		return result.toString();
	}
	
	@SuppressWarnings("deprecation")
	public String getDataFunParamsForCascade(String dataFunName) {
		StringBuffer result = new StringBuffer("");
		// Inputs and outputs are gathered in separate buffers. Whatever their order in PARAMS,
		// every input param ends up before every output param in the result.
		StringBuffer resultInput = new StringBuffer("");
		StringBuffer resultOutput = new StringBuffer("");
		String sql = "SELECT DATAFUNNAME,PARAMS FROM BFS_BFMS_DATAFUNS WHERE DATAFUNNAME=? AND FLAG=?";
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = (new DBOperation()).getCon();
			
			ps = con.prepareStatement(sql);
			ps.setString(1,dataFunName);
			ps.setInt(2,1);
			
			rs = ps.executeQuery();
			resultInput.append("<input>");
			resultOutput.append("<output>");
			// If several rows match the name, all of their params are added to the same input and
			// output sections.
			while(rs.next()){
				String params = rs.getString("PARAMS");
				if(null != params && !params.equals("")){
					// PARAMS holds comma-separated name:type:direction entries. For example,
					// "a:int:in,b:varchar:out,c" puts a in <input>, puts b in <output> and skips
					// c. Any parts after the third are ignored.
					String[] paramsArray = params.split(",");
				    for(int i = 0; i < paramsArray.length; i++ ){
				    	// Entries with fewer than three colon-separated parts, or whose direction
				    	// is neither "in" nor "out", are dropped.
				    	String[] paramsInforForOne = paramsArray[i].split(":");
				    	if(paramsInforForOne.length < 3){
				    		continue;
				    	}
				    	if(paramsInforForOne[2].equals("out")){
				    		    	resultOutput.append("<param><name>").
								append(paramsInforForOne[0]).append("</name>").
								append("<datatype>").append(paramsInforForOne[1]).
								append("</datatype></param>");
				    		
				    	}
				    	else if(paramsInforForOne[2].equals("in")){
				    		    	resultInput.append("<param><name>").
						append(paramsInforForOne[0]).append("</name>").
						append("<datatype>").append(paramsInforForOne[1]).
						append("</datatype></param>");
				    		    
				    	}
				    }
				}
			}
			resultOutput.append("</output>");
			resultInput.append("</input>");
			// The result has the shape <paramlist><input>…</input><output>…</output></paramlist>.
			// With no matching row, or with null or empty PARAMS, the skeleton is still returned
			// with empty sections.
			result.append("<paramlist>");
	    	result.append(resultInput).append(resultOutput);
	    	result.append("</paramlist>");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DatabaseManager.closeResultSet(rs);
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(con);
		}
		return result.toString();
	}
	
	@SuppressWarnings("deprecation")
	public String getDataFunUrl(String dataFunUrl) {
		// Looks up by URL, not by name, and returns the DATAFUNDESC column, only for rows with
		// FLAG=1.
		String sql = "SELECT DATAFUNURL,DATAFUNDESC FROM BFS_BFMS_DATAFUNS WHERE DATAFUNURL=? AND FLAG=?";
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = (new DBOperation()).getCon();
			
			ps = con.prepareStatement(sql);
			ps.setString(1, dataFunUrl);
			ps.setInt(2, 1);
			
			rs = ps.executeQuery();
			
			// Only the first matching row is read. Returning from here still runs the finally
			// block, so resources are released before the description reaches the caller.
			if(rs.next()){
				return rs.getString("DATAFUNDESC");
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DatabaseManager.closeResultSet(rs);
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(con);
		}
		// Reached when no row matches or when an exception was caught.
		return null;
	}
	
	
	@SuppressWarnings("deprecation")
    public String getDataFunListForCal () {
		StringBuffer result = new StringBuffer("");
		String sql = "SELECT DATAFUNNAME,DATAFUNURL FROM BFS_BFMS_DATAFUNS WHERE FLAG=?";
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		try {
			con = (new DBOperation()).getCon();
			ps = con.prepareStatement(sql);
			// FLAG is bound to 0; everything else matches getDataFunListForCascade.
			ps.setInt(1,0);
			rs = ps.executeQuery();
			result.append("<datafunlist>");
			while (rs.next()) {
				String datafunName = rs.getString("DATAFUNNAME");
				String datafunUrl = rs.getString("DATAFUNURL");
				result.append("<datafun><name>").append(datafunName).append("</name>").
				append("<label>").append(datafunName).append("</label>").
				append("<url>").append(datafunUrl).append("</url></datafun>");
			}
			result.append("</datafunlist>");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DatabaseManager.closeResultSet(rs);
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(con);
		}
		return result.toString();
	}
	
	@SuppressWarnings("deprecation")
	public String getDataFunParamsForCal(String dataFunName) {
		StringBuffer result = new StringBuffer("");
		StringBuffer resultInput = new StringBuffer("");
		StringBuffer resultOutput = new StringBuffer("");
		String sql = "SELECT DATAFUNNAME,PARAMS FROM BFS_BFMS_DATAFUNS WHERE DATAFUNNAME=? AND FLAG=?";
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = (new DBOperation()).getCon();
			
			ps = con.prepareStatement(sql);
			ps.setString(1,dataFunName);
			// FLAG 0 here versus 1 in getDataFunParamsForCascade; the parsing below is identical.
			ps.setInt(2,0);
			
			rs = ps.executeQuery();
			resultInput.append("<input>");
			resultOutput.append("<output>");
			while(rs.next()){
				String params = rs.getString("PARAMS");
				if(null != params && !params.equals("")){
					String[] paramsArray = params.split(",");
				    for(int i = 0; i < paramsArray.length; i++ ){
				    	String[] paramsInforForOne = paramsArray[i].split(":");
				    	if(paramsInforForOne.length < 3){
				    		continue;
				    	}
				    	if(paramsInforForOne[2].equals("out")){
				    		    	resultOutput.append("<param><name>").
								append(paramsInforForOne[0]).append("</name>").
								append("<datatype>").append(paramsInforForOne[1]).
								append("</datatype></param>");
				    		
				    	}
				    	else if(paramsInforForOne[2].equals("in")){
				    		    	resultInput.append("<param><name>").
						append(paramsInforForOne[0]).append("</name>").
						append("<datatype>").append(paramsInforForOne[1]).
						append("</datatype></param>");
				    		    
				    	}
				    }
				}
			}
			resultOutput.append("</output>");
			resultInput.append("</input>");
			result.append("<paramlist>");
	    	result.append(resultInput).append(resultOutput);
	    	result.append("</paramlist>");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DatabaseManager.closeResultSet(rs);
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(con);
		}
		return result.toString();
	}

}
