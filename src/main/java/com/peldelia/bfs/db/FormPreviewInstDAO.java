package com.peldelia.bfs.db;

import com.kp.bean.FormInstBean;
import com.kp.db.DBOperation;
import com.kp.metadata.form.impl.Form;
import com.kp.persistance.PersistenceException;
import com.peldelia.bfs.bean.api.IBoData;
import com.peldelia.bfs.bean.api.impl.BoData;
import com.peldelia.fc.bfms.jdbc.MetaDataEngineForLob;
import com.peldelia.fc.bfms.run.RunObjectManager;
import com.peldelia.fc.bfms.studio.data.model.BNXmlUtil;
import com.peldelia.fc.bfms.studio.data.model.XmlUtil;
import com.peldelia.fc.bfms.yaxin.tran.BoDataTranUtil;
import com.peldelia.fc.common.DatabaseManager;
import com.peldelia.fc.forminst.entity.FormInst;
import com.peldelia.fc.forminst.manager.FormInstFactory;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * <b>function:</b>  提供表单预览实例的持久化操作功能<br>
 */
public class FormPreviewInstDAO {
	private Log log = LogFactory.getLog(FormPreviewInstDAO.class);
	
    /**
     * Insert a new XML form instance.
     * 
     * @param formDefName - the assembly XML form name
     * @param boData - the BoData that the form instance related with
     * @param params - the params that the form render procedure related with
     * @return - the new generated form instance ID, -1 if failed.
     * @throws PersistenceException 
     */
    public int insertFormPreviewInstance(String formDefName, IBoData boData, final Map params) throws PersistenceException{
		// Opens a connection for each call and always closes it here. The overloads that take a
		// connection leave closing it to their caller.
		Connection conn = null;
		try{
			DBOperation dbo = new DBOperation();
			conn = dbo.getCon();
			return this.insertFormPreviewInstance(conn, formDefName, boData, params);
		} catch(PersistenceException e) {
			throw e;
		}  finally {
			DatabaseManager.closeConnection(conn);
		}
    	
    }
    
    /**
     * Get the form instance by id 
     * @param formInstId - the form instance id to query 
     * @return - the form instance object, null it doesn't exist
     */
    public FormInstBean queryPreviewFormInst (int formInstId) {
    	FormInstBean formInst = null;
    	String sql = "SELECT FORMINSTID,BUSIKEY,FORMDEFNAME,FORMDEFID," +
    			"BODEFID,CREATETIME,CREATOR,FORMINSTNAME,FORMINSTDESC," +
    			"VERSIONSIGN,FORMINSTDATA FROM BFS_BFMS_PREVIEW_FORMINST " +
    			"WHERE FORMINSTID=?";
    	Connection con = null;
		PreparedStatement ps = null;	
		ResultSet rs = null;
		
		try
		{
			DBOperation dbo = new DBOperation();
			con = dbo.getCon();
			
			ps = con.prepareStatement(sql);
			ps.setInt(1,formInstId);
			rs = ps.executeQuery();
			
			// If several rows match, the bean from the last one is returned. With no row, the
			// result is null.
			while(rs.next()) {
				formInst = new FormInstBean();
				formInst.setFormInstID(rs.getInt("FORMINSTID"));
				formInst.setBusiKey(rs.getString("BUSIKEY"));
				formInst.setFormDefName(rs.getString("FORMDEFNAME"));
				formInst.setFormDefID(rs.getInt("FORMDEFID"));				
				formInst.setBoDefID(rs.getInt("BODEFID"));
				formInst.setCreateTime(rs.getTimestamp("CREATETIME"));
				formInst.setCreator(rs.getString("CREATOR"));	
				formInst.setFormInstName(rs.getString("FORMINSTNAME"));
				formInst.setFormInstDesc(rs.getString("FORMINSTDESC"));						
				formInst.setVersionSign(rs.getString("VERSIONSIGN"));
				
				// the form instance data is xml string type.
				MetaDataEngineForLob lob = new MetaDataEngineForLob();
				HashMap mapField = new HashMap();
				mapField.put("FORMINSTDATA","CLOB");								
				// FORMINSTDATA is a CLOB, so it is read from the current row through the LOB
				// helper instead of getString.
				HashMap mapValues = lob.getLOB(con,rs,mapField,new String[] {"FORMINSTDATA"});
				formInst.setFormInstData((String)mapValues.get("FORMINSTDATA"));			
			}
			
		}
		catch(Exception e)
		{
			// Errors are printed and not rethrown, so callers see only a null result.
			e.printStackTrace();
		}
		finally
		{
		    DatabaseManager.closeResultSet(rs);
		    DatabaseManager.closePreparedStatement(ps);
			DatabaseManager.closeConnection(con);
		}    	
    	return formInst;
    }
    
    /**
     * Insert the assembly frame instance and its sub-form instances linked 
     * relation information.
     * @param frameID - the assembly frame instance Id
     * @param formInstIDs - the sub-form instance list
     * @return - return 0 if success and return -1 if failed.
     */
	public int insertPreviewFrameFormLink(String frameID, List formInstIDs) throws PersistenceException {
		Connection conn = null;
		try{
			DBOperation dbo = new DBOperation();
			conn = dbo.getCon();
			return this.insertPreviewFrameFormLink(conn, frameID, formInstIDs);
		} catch(PersistenceException e) {
			throw e;
		}  finally {
			DatabaseManager.closeConnection(conn);
		}
	}
	
    /**
     * Insert a form preview instance into the database for preview .
     * If success, the newly generated form instance ID number will be
     * returned, else return -1.
     * 
     * @param conn - the DB connection to use in current transaction
     * @param formDefName - the assembly xml form name
     * @param boData - the BoData that the form instance related with
     * @param params - the params that the form render procedure related with
     */
    protected int insertFormPreviewInstance(Connection conn, String formDefName, IBoData boData, final Map params) {
    	int ret = -1;

    	// Returns -1 when the form definition is not in the run-object cache, before any instance
    	// id is generated.
    	Form form = RunObjectManager.getFormFromCacheByDefineName(formDefName);
    	if (form==null) return -1;    	 
   	 
    	String formDefId = RunObjectManager.getFormDefIDFromCache(formDefName);
    
    	FormInst formInst = FormInstFactory.createFormInst(formDefId, formDefName);
    	String formInstIdStr = formInst.getFormInstID();
    	// The generated id and the cached definition id must be numeric text. Otherwise parseInt
    	// throws NumberFormatException, which is not caught here.
    	int formInstId = Integer.parseInt(formInstIdStr);
		
   		FormInstBean formInstBean = new FormInstBean();
   		formInstBean.setFormInstID(formInstId);
   		formInstBean.setFormDefName(formDefName);
   		formInstBean.setFormDefID(Integer.parseInt(formDefId));
   		formInstBean.setBoDefID(form.getRefbodefid());
   		formInstBean.setVersionSign(form.getVersionsign());	
   		formInstBean.setCreateTime(new Timestamp(System.currentTimeMillis()));
   		formInstBean.setCreator("");
   		formInstBean.setFormInstName(form.getFormchname()+" instance");
   		formInstBean.setFormInstDesc(form.getFormchname()+" instance");
   		formInstBean.setParams(this.getParamsStr(params));
   		formInstBean.setFormInstData(BoDataTranUtil.translateBoDataToXml(boData));
   		// The bean insert returns 0 on success, which is turned into the new instance id. Any
   		// other result (-1) is passed through.
   		ret = this.insertFormPreviewInstance(conn, formInstBean);
   		if (ret == 0)
   			return formInstId;
   		else
   			return ret;    	  
    }
    
    /**
     * 将map转化成字符串。
     * @param params
     * @return
     */
    private String getParamsStr(final Map params) {
    	// A null map yields null, so the PARAMS column stays null. An empty map yields the
    	// declaration plus "<param></param>".
    	if (params==null) return null;
    	
    	StringBuffer builder = new StringBuffer("<?xml version=\"1.0\" encoding=\"GB2312\"?><param>");
    	Set set = params.entrySet();
    	Iterator iterator = set.iterator();
    	while(iterator.hasNext()) {
    		Map.Entry entry = (Map.Entry) iterator.next();
    		// Each key becomes an element name and each value is appended through its toString,
    		// with XML special characters escaped. For example, {a=1} gives "<param><a>1</a></param>" after the declaration.
    		// buildMap reads this shape back.
    		builder.append("<").append(entry.getKey()).append(">");
    		builder.append(escapeXmlText(entry.getValue()));
    		builder.append("</").append(entry.getKey()).append(">");
    	}
    	builder.append("</param>");
    	return builder.toString();
    }
    
    private String escapeXmlText(Object value) {
    	String text = String.valueOf(value);
    	StringBuffer sb = new StringBuffer();
    	for (int i = 0; i < text.length(); i++) {
    		char c = text.charAt(i);
    		if (c == '&') sb.append("&amp;");
    		else if (c == '<') sb.append("&lt;");
    		else if (c == '>') sb.append("&gt;");
    		else sb.append(c);
    	}
    	return sb.toString();
    }
    
    /**
     * 将字符串解析成map
     */
    private Map buildMap(String paramsXml) {
    	Map map = new HashMap();
    	Document doc = XmlUtil.parseString(paramsXml);
    	// Only the first param element is read. Its child elements become entries, non-element
    	// nodes such as text are skipped, and a repeated tag keeps the last value.
    	NodeList nodeList = (doc.getElementsByTagName("param"));
    	if(nodeList != null && nodeList.getLength() > 0){
			Element element = (Element) nodeList.item(0);
			NodeList childList = element.getChildNodes();
			for(int i=0; i<childList.getLength(); i++){
				Node param = childList.item(i);
				if(param instanceof Element){
					Element paramElement = (Element) param;
					String key = paramElement.getNodeName();
					String value = BNXmlUtil.getNodeValue(paramElement);
					map.put(key, value);
				}
			}	
		}
		return map;
    }
    
    /**
     * Insert the assembly frame instance and its sub-form instances linked relation information.
     * 
     * @param conn - the DB connection to use in current transaction
     * @param frameID - the assembly frame instance Id
     * @param formInstIDs - the sub-form instance list
     * @return - return 0 if success and return -1 if failed.
     */
	public int insertPreviewFrameFormLink(Connection conn, String frameID, List formInstIDs) {
		int ret = -1;
		String sql = "insert into BFS_BFMS_PREVIEW_FORMINST_LINK (FRAMEINSTID,FORMINSTID) "
				+ "values (?,?)";
		PreparedStatement ps = null;
		
		try {
			ps = conn.prepareStatement(sql);
			String formID = null;
			// All links go into one batch that shares the frame id. Every element must be a String
			// holding an integer. An empty list runs an empty batch and still returns 0.
			for (Iterator iterator = formInstIDs.iterator(); iterator.hasNext();) {
				formID = (String) iterator.next();
				ps.setInt(1, Integer.parseInt(frameID));
				ps.setInt(2, Integer.parseInt(formID));
				ps.addBatch();
			}
			ps.executeBatch();
			ret = 0;
			
		} catch (Exception e) {
			// Any failure, including a non-numeric id, is only logged and reported as -1.
			log.error(e.getMessage());
		} finally {
			DatabaseManager.closePreparedStatement(ps);
		}
		return ret;	
	}
	
	
    /**
     * Get the form instances linked to the frame instance. 
     * @param frameID - the frame instance id to get
     * @return - a list of maps, one per linked form instance, with the keys
     *        FormInstID : the form instance id
     *        Form : the form define meta data
     *        BoData : the form instance related boData object
     *        Params : the params of the form instance
     */
	public List getPreviewFrameFormInstances(String frameID)
			throws PersistenceException {
		Connection conn = null;
		try {
			DBOperation dbo = new DBOperation();
			conn = dbo.getCon();

			return this.getPreviewFrameFormInstances(conn, frameID);
		} catch (PersistenceException e) {
			throw e;
		} finally {
			DatabaseManager.closeConnection(conn);
		}
	}
    
    /**
     * Get the form instances linked to the frame instance. 
     * 
     * @param conn - the DB connection to use in current transaction
     * @param frameID - the frame instance id to get
     * @return - a list of maps, one per linked form instance, with the keys
     *        FormInstID : the form instance id
     *        Form : the form define meta data
     *        BoData : the form instance related boData object
     *        Params : the params of the form instance
     */
	protected List getPreviewFrameFormInstances(Connection conn, String frameID) {		
		
		String sql = "select FORMINSTID from BFS_BFMS_PREVIEW_FORMINST_LINK where FRAMEINSTID = ?";
		PreparedStatement ps = null;
		ResultSet rs = null;
		List instanceIDs = new ArrayList();
		
		try {
			ps = conn.prepareStatement(sql);
			ps.setInt(1, Integer.parseInt(frameID));
			rs = ps.executeQuery();
			while (rs.next()) {
				// Ids are read as strings because getPreviewFormInstances looks rows up by the
				// String form of each id.
				instanceIDs.add(rs.getString("FORMINSTID"));			
			}
		} catch (Exception e) {
			// A failed query is only logged. The ids gathered so far are still resolved below.
			log.error(e.getMessage());
		} finally{			
			DatabaseManager.closeResultSet(rs);
			DatabaseManager.closePreparedStatement(ps);
		}
		
		// The result keeps the order in which the link query returned the ids. Each bean's XML
		// data and params are turned back into BoData and a map.
		List formInstBeanList = this.getPreviewFormInstances(conn, instanceIDs);
		
		List mapList = new ArrayList();
		Map map = null;
		for (Iterator iterator = formInstBeanList.iterator(); iterator.hasNext();) {
			FormInstBean formInst = (FormInstBean) iterator.next();
			if (formInst == null) continue;
			String formInstID = String.valueOf(formInst.getFormInstID());
			Form form = RunObjectManager.getFormFromCache(String.valueOf(formInst.getFormDefID()));			
			BoData boData = BoDataTranUtil.translateXmlToBoData(formInst.getFormDefName(), formInst.getFormInstData());
			Map params = this.buildMap(formInst.getParams());
			
			map = new HashMap();
			map.put("FormInstID", formInstID);
			map.put("Form", form);
			map.put("BoData", boData);
			map.put("Params", params);			
			mapList.add(map);
		}
		return mapList;
	}
	
	/**
	 * 获取指定的预览实例，并构建其对应的form与boData
	 * @param formInstIds - FormInstance Id List 
	 * @return
	 * @throws PersistenceException
	 */
	public List getPreviewFormInstancs(List formInstIds)
			throws PersistenceException {
		Connection conn = null;
		try {
			DBOperation dbo = new DBOperation();
			conn = dbo.getCon();
			
			List formInstBeanList = this.getPreviewFormInstances(conn, formInstIds);
			
			List mapList = new ArrayList();
			Map map = null;
			for (Iterator iterator = formInstBeanList.iterator(); iterator.hasNext();) {
				FormInstBean formInst = (FormInstBean) iterator.next();
				if (formInst == null) continue;
				String formInstID = String.valueOf(formInst.getFormInstID());
				Form form = RunObjectManager.getFormFromCache(String.valueOf(formInst.getFormDefID()));			
				BoData boData = BoDataTranUtil.translateXmlToBoData(formInst.getFormDefName(), formInst.getFormInstData());
				Map params = this.buildMap(formInst.getParams());
				
				map = new HashMap();
				map.put("FormInstID", formInstID);
				map.put("Form", form);
				map.put("BoData", boData);
				map.put("Params", params);			
				mapList.add(map);
			}
			return mapList;
		} catch (PersistenceException e) {
			throw e;
		} finally {
			DatabaseManager.closeConnection(conn);
		}
	}

    /**
     * Get the form instances by its instance id list.
     * The order of the FormInstanceBeans in the result list follows the
     * order of them in the param list formInstIds.
     * 
     * @param conn - the DB connection to use in current transaction
     * @param formInstIds - FormInstance Id List 
     * @return - the assembly form instances in the instance id list.
     */
	protected List getPreviewFormInstances(Connection conn, List formInstIds) {
		String sql = null;
		int size = formInstIds.size();
		// An empty id list returns at once, since "in ()" is not valid SQL.
		if (size == 0) {
			return new ArrayList();
		} else if (size == 1) {
			// One id uses "=", and more ids use an IN list with one placeholder each. For example,
			// three ids give "in (?,?,?)".
			sql = "select FORMINSTID,FORMDEFNAME,PARAMS,FORMDEFID,FORMINSTDATA from BFS_BFMS_PREVIEW_FORMINST where FORMINSTID = ?";
		} else {
			StringBuffer sqlBuffer = new StringBuffer("select FORMINSTID,FORMDEFNAME,PARAMS,FORMDEFID,FORMINSTDATA from BFS_BFMS_PREVIEW_FORMINST where FORMINSTID in (");
			sqlBuffer.append("?");
			for (int i = 1; i < size; i++) {
				sqlBuffer.append(",");
				sqlBuffer.append("?");
			}
			sqlBuffer.append(")");
			sql = sqlBuffer.toString();
		}
		Map resultMap = new HashMap();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		
		try {
			stmt = conn.prepareStatement(sql);
			for (int i = 0; i < size; i++) {
				// Ids are bound as strings whatever their type in the list.
				stmt.setString(i + 1, String.valueOf(formInstIds.get(i)));
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				FormInstBean formInstBean = new FormInstBean();
				formInstBean.setFormInstID(rs.getInt("FORMINSTID"));
				formInstBean.setFormDefName(rs.getString("FORMDEFNAME"));
				formInstBean.setParams(rs.getString("PARAMS"));
				formInstBean.setFormDefID(rs.getInt("FORMDEFID"));
				MetaDataEngineForLob lob = new MetaDataEngineForLob();
				HashMap mapField = new HashMap();
				mapField.put("FORMINSTDATA","CLOB");								
				HashMap mapValues = lob.getLOB(conn,rs,mapField,new String[] {"FORMINSTDATA"});
				formInstBean.setFormInstData((String)mapValues.get("FORMINSTDATA"));
				
				// Beans are keyed by the String form of the int id, so the lookup below matches
				// only plain digits: "7" finds the row, "007" does not.
				resultMap.put(String.valueOf(formInstBean.getFormInstID()), formInstBean);
			}
		} catch (Exception e) {
			log.error(e.getMessage());
		} finally {
			DatabaseManager.closeResultSet(rs);
			DatabaseManager.closePreparedStatement(stmt);
		}

		List resultList = new ArrayList();
		for (Iterator iterator = formInstIds.iterator(); iterator.hasNext();) {
			// Ids must be Strings here or the cast fails. An id without a row, or every id if the
			// query failed, gives a null entry at the same position, so the result size always
			// equals the input size.
			String instId = (String) iterator.next();
			resultList.add(resultMap.get(instId));
		}
		return resultList;
	}
    
    /**
     * Insert a new XML form preview instance.
     * 
     * @param conn - the DB connection to use in current transaction
     * @param inst - the formInstBean structure including the assembly form instance information
     * @return 0 if success and -1 if failed.
     */
    protected int insertFormPreviewInstance(Connection conn, FormInstBean inst) {
    	int ret = -1;
    	String sql = "insert into BFS_BFMS_PREVIEW_FORMINST (FORMINSTID,BUSIKEY,"
    		+ "FORMDEFNAME,FORMDEFID,BODEFID,CREATETIME," +
    		"CREATOR,FORMINSTNAME,FORMINSTDESC,VERSIONSIGN," +
    		"FORMINSTDATA,PARAMS) values (?,?,?,?,?,?,?,?,?,?,?,?)";
    	PreparedStatement ps = null;
    	
    	try {
    		ps = conn.prepareStatement(sql);
    		ps.setInt(1,inst.getFormInstID());
    		ps.setString(2,inst.getBusiKey());
    		ps.setString(3,inst.getFormDefName());
    		ps.setInt(4,inst.getFormDefID());
    		ps.setInt(5,inst.getBoDefID());
    		ps.setTimestamp(6,inst.getCreateTime());
    		ps.setString(7,inst.getCreator());
    		ps.setString(8,inst.getFormInstName());
    		ps.setString(9,inst.getFormInstDesc());
    		ps.setString(10,inst.getVersionSign());
    		// FORMINSTDATA is inserted as null, and the CLOB is written afterwards by saveLOB,
    		// which finds the row through whereSQL. The insert must therefore run first.
    		ps.setString(11, null);
    		ps.setString(12, inst.getParams());
    		ps.executeUpdate();
    		// 0 means the row was inserted and its form data saved. A failure in either step
    		// is printed and leaves -1.
    		
    		MetaDataEngineForLob lob = new MetaDataEngineForLob();
			String whereSQL = "FORMINSTID='"+inst.getFormInstID()+"'";
	
			HashMap mapField = new HashMap();
			mapField.put("FORMINSTDATA","CLOB");
			HashMap mapValue = new HashMap();
			mapValue.put("FORMINSTDATA",inst.getFormInstData());
	
			lob.saveLOB(conn,"BFS_BFMS_PREVIEW_FORMINST", mapField, mapValue, whereSQL);
			ret = 0;
    	}
    	catch(Exception e) {
    		e.printStackTrace();
    	} finally {			
			DatabaseManager.closePreparedStatement(ps);
		}
   	 return ret;
    }
    
    /**
	 * Delete a form instance by its instance id.
	 * 
	 * @param formInstanceID - form instance id to delete
	 * @return 0-:删除了预览表单
	 *         1-:实例为系统中原有的结构化表单，未删除
	 *         2-:要删除的实例已经不存在了
	 *         -1:删除表单时发生异常
	 * @throws PersistenceException
	 */
    public int deleteFormPreviewInstance(int formInstanceID) throws PersistenceException {
		Connection conn = null;
		try {			
			DBOperation dbo = new DBOperation();
			conn = dbo.getCon();
			return this.deleteFormPreviewInstance(conn, formInstanceID);
		} catch(PersistenceException e) {
			throw e;
		}  finally {
			DatabaseManager.closeConnection(conn);
		}    	
    } 
    
    /**
   	 * Delete a form instance by its instance id.
   	 * 
   	 * @param conn - the DB connection to use in current transaction
   	 * @param formInstanceID - form instance id to delete
   	 * @return 0-:删除了预览表单
   	 *         1-:实例为系统中原有的结构化表单，未删除
   	 *         2-:要删除的实例已经不存在了
   	 *         -1:删除表单时发生异常
   	 */
    protected int deleteFormPreviewInstance(Connection conn, int formInstanceID) {
    	int ret = -1;
    	String sql = "delete from BFS_BFMS_PREVIEW_FORMINST where FORMINSTID = ?";
    	String querySql = "select formtype from BFS_BFMS_PREVIEW_FORMINST where FORMINSTID = ?";
    	PreparedStatement ps = null;
    	PreparedStatement queryPs = null;
    	ResultSet rs = null;
    	try {
    		// The form type is checked before deleting. "0" returns 1 and leaves the row, a
    		// missing row returns 2, and any other value, including null, is deleted and gives 0.
    		// Early returns still close the statements in finally.
    		queryPs = conn.prepareStatement(querySql);
    		queryPs.setInt(1, formInstanceID);
    		rs = queryPs.executeQuery();
    		if (rs.next()) {
    			String formType = rs.getString("formtype");
    			if("0".equals(formType)) {
    				return 1;
    			}
    			ps = conn.prepareStatement(sql);
        		ps.setInt(1,formInstanceID);
        		ps.executeUpdate();
        		ret = 0;
    		}else {
    			return 2;
    		}

    	}
    	catch(Exception e) {
    		e.printStackTrace();
    	} finally {			
    		DatabaseManager.closeResultSet(rs);
    		DatabaseManager.closePreparedStatement(queryPs);
			DatabaseManager.closePreparedStatement(ps);
		}
    	return ret;
    }

}
