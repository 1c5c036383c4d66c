/*
 * Gives callers one entry point for form, rule, form-instance and data-source metadata by
 * forwarding each call to a matching JDBC repository. Every method creates a new repository object
 * for that call, so this class holds no state and its calls need no particular order. Only
 * getDataSource adds logic of its own, a second lookup when the first finds nothing.
 */
package com.peldelia.fc.bfms.jdbc;

import com.kp.bean.DataSourceBean;
import com.kp.bean.FormBean;
import com.kp.bean.FormInstBean;
import com.kp.bean.RuleBean;
import com.peldelia.fc.bfms.jdbc.repository.JdbcDataSourceRepository;
import com.peldelia.fc.bfms.jdbc.repository.JdbcFormInstRepository;
import com.peldelia.fc.bfms.jdbc.repository.JdbcFormRepository;
import com.peldelia.fc.bfms.jdbc.repository.JdbcRuleRepository;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * 数据库的操作类,对外提供方法
 *
 */
public class MetaDataEngine {

	public FormBean queryForm(int formid){
		JdbcFormRepository formRepository = new JdbcFormRepository();
		return formRepository.queryForm(formid);
	}

	public String getFormDefID(String formDefName){
		JdbcFormRepository formRepository = new JdbcFormRepository();
		return formRepository.getFormDefID(formDefName);
	}

	public String getFormDefName(String formDefID){
		JdbcFormRepository formRepository = new JdbcFormRepository();
		return formRepository.getFormDefName(formDefID);
	}
	
	/**
	 * This overload lets the repository build its query from the request and session. The overload
	 * below instead runs a form query SQL string that the caller supplies.
	 */
	public ArrayList getFormTemplates(HttpServletRequest request,HttpSession session){
		JdbcFormRepository formRepository = new JdbcFormRepository();
		return formRepository.getFormTemplates(request, session);
	}
	
	public List getFormTemplates(String formQuerySQL){
		JdbcFormRepository formRepository = new JdbcFormRepository();
		return formRepository.getFormTemplates(formQuerySQL);
	}
	
	public List getRuleID(int formid){
		JdbcRuleRepository jdbcRuleRepository = new JdbcRuleRepository();
		return jdbcRuleRepository.getRuleID(formid);
	}

	public RuleBean queryRule(String rmId){
		JdbcRuleRepository jdbcRuleRepository = new JdbcRuleRepository();
		return jdbcRuleRepository.queryRule(rmId);
	}
	
	public int updateFormInst(int formInstId,FormInstBean formInst){
		JdbcFormInstRepository jdbcFormInstRepository = new JdbcFormInstRepository();
		return jdbcFormInstRepository.updateFormInst(formInstId,formInst);
	}
	
	public int insertFormInst(FormInstBean formInst){
		JdbcFormInstRepository jdbcFormInstRepository = new JdbcFormInstRepository();
		return jdbcFormInstRepository.insertFormInst(formInst);
	}
	
	public FormInstBean queryFormInst(int formInstId){
		JdbcFormInstRepository jdbcFormInstRepository = new JdbcFormInstRepository();
		return jdbcFormInstRepository.queryFormInst(formInstId);		
	}
	
	public FormInstBean queryFormInst(String busiKey,String formDefName){
		JdbcFormInstRepository jdbcFormInstRepository = new JdbcFormInstRepository();
		return jdbcFormInstRepository.queryFormInst(busiKey,formDefName);		
	}
	
	/**
	 * The return value is the repository's int result, passed back unchanged.
	 */
	public int saveFormInst(String formDefId,String formInstId,String formDefName,Map keyMap){
		JdbcFormInstRepository jdbcFormInstRepository = new JdbcFormInstRepository();
		return jdbcFormInstRepository.saveFormInst(formDefId,formInstId,formDefName,keyMap);		
	}
	
	/**
	 * The first lookup uses only the form name and version. When it returns null, a second lookup
	 * adds "default" as a third argument, and whatever that returns, null included, goes back to
	 * the caller.
	 */
	public DataSourceBean getDataSource(String formDefName,String versionSign){
		JdbcDataSourceRepository jdbcDataSourceRepository = new JdbcDataSourceRepository();
		DataSourceBean dataSourceBean = jdbcDataSourceRepository.getDataSource(formDefName,versionSign);
		if(dataSourceBean == null)
			return jdbcDataSourceRepository.getDataSource(formDefName,versionSign,"default");
		else
			return dataSourceBean;
	}
	
	public List getPublishFormByPackidAndCurFormName(String packid,String curformname){
		JdbcFormRepository formRepository = new JdbcFormRepository();
		return formRepository.getPublishFormByPackidAndCurFormName(packid, curformname);
	}
	public List getAllForms(String busiPackID){
		JdbcFormRepository formRepository = new JdbcFormRepository();
		return formRepository.getAllForms(busiPackID);
	}
}
