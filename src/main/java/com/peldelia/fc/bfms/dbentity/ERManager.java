/*
 * Reads and saves ER definitions and returns XML or status strings. getERList queries the
 * BFS_BFMS_BUSI_PACK and BFS_BFMS_ER tables directly over a DBOperation connection, while getERXML
 * and saveER go through MetaDataEngineTemp. Failures are reported as the string "-1" rather than
 * thrown, with one exception: an unknown pack gives an empty list.
 */
package com.peldelia.fc.bfms.dbentity;

import com.kp.bean.ErTmpBean;
import com.kp.db.DBOperation;
import com.peldelia.fc.bfms.jdbc.MetaDataEngineTemp;
import com.peldelia.fc.common.DatabaseManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class ERManager {

	/**
	 * Escapes the five XML special characters, so the text is valid inside single- or
	 * double-quoted attributes; null becomes the text "null".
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

	public static String getERList(String packId) {

		StringBuffer result = new StringBuffer();

		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		// Lists only ER rows whose CURRENTSTATE is '2' and whose domain and namespace both match.
		String sql = "SELECT ERDEFID,ERCHNAME FROM BFS_BFMS_ER WHERE DOMAINID = ? AND CURRENTSTATE = '2' AND NAMESPACEID = ?";
		String queryPack = "SELECT NAMESPACEID FROM BFS_BFMS_BUSI_PACK WHERE PACKID=?";
		String namespaceID = null;
		try {

			// fixed domain selection; the domain id is the second entry
			String resultString = "1,0";
			String domainid = "";
			if (!resultString.equals("")) {
				String[] resultArray = resultString.split(",");
				// With the fixed value "1,0", this yields domainid "0", which is later parsed to
				// the int 0.
				domainid = resultArray[1];
			}
			con = new DBOperation().getCon();

			// The pack lookup runs first because the ER query needs the pack's namespace id.
			ps = con.prepareStatement(queryPack);
			ps.setString(1, packId);
			rs = ps.executeQuery();
			if (rs.next()) {
				namespaceID = rs.getString("NAMESPACEID");
				rs.close();
				ps.close();
			} else {
				// An unknown packId returns an empty erlist, not "-1"; finally still closes the
				// open result set and statement.
				result.append("<erlist>");
				result.append("</erlist>");
				return result.toString();
			}

			ps = con.prepareStatement(sql);
			ps.setInt(1, Integer.parseInt(domainid));
			ps.setString(2, namespaceID);
			rs = ps.executeQuery();
			result.append("<erlist>");
			while (rs.next()) {
				result.append("<er id='");
				result.append(rs.getInt("ERDEFID"));
				result.append("' name='");
				result.append(xmlAttr(rs.getString("ERCHNAME")));
				result.append("'/>");
			}
			result.append("</erlist>");
		} catch (Exception e) {
			e.printStackTrace();
			return "-1";
		} finally {
			DatabaseManager.closeResultSet(rs);
			DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(con);
		}

		return result.toString();

	}

	public static String getERXML(String erDefID) {
		try {
			MetaDataEngineTemp metaDataEngineTemp = new MetaDataEngineTemp();
			// A non-numeric erDefID throws NumberFormatException, which is caught, and the method
			// returns "-1".
			ErTmpBean iEr = metaDataEngineTemp.queryERMeta(Integer.parseInt(erDefID));
			if (iEr == null) {
				return "-1";
			}
			String dataSourceName = metaDataEngineTemp.getDataSourceNameByERName(iEr.getErDefName());
			StringBuffer strBuf = new StringBuffer("<data>");
			// The stored boXml and dbBoXml are appended as raw XML fragments; only the data source
			// name is escaped.
			strBuf.append(iEr.getBoXml());
			strBuf.append(iEr.getDbBoXml());
			strBuf.append("<otherdata dataSourceName=\"").append(xmlAttr(dataSourceName)).append("\"/>");
			strBuf.append("</data>");
			return strBuf.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "-1";
	}

	public static String saveER(String erDefID, String erState, String boXML, String dbBoXml) {
		try {
			MetaDataEngineTemp metaDataEngineTemp = new MetaDataEngineTemp();
			ErTmpBean er = metaDataEngineTemp.queryERMeta(Integer.parseInt(erDefID));
			int key = -1;
			// If queryERMeta returns null, this call throws, and the method returns "-1" without
			// calling updateERMeta.
			er.setBoXml(boXML);
			er.setDbBoXml(dbBoXml);
			er.setErDefId(Integer.parseInt(erDefID));
			er.setCurrentstate(erState);

			key = metaDataEngineTemp.updateERMeta(Integer.parseInt(erDefID), er);
			return Integer.toString(key);
		} catch (Exception e) {
			e.printStackTrace();
			return "-1";
		}
	}
}
