/*
 * Answers form, rule and form-instance queries and writes by handing each call to a JDBC
 * repository and returning that repository's result unchanged. The class holds no fields, and each
 * method builds its own repository object for that one call, so calls share no state and need no
 * set order. Form definitions go through JdbcFormRepository or JdbcFormRepositoryTest, rules
 * through JdbcRuleRepository or JdbcRuleRepositoryTest, and form instances through
 * JdbcFormInstRepository.
 */
package com.peldelia.fc.bfms.jdbc;

import com.kp.bean.FormBean;
import com.kp.bean.FormInstBean;
import com.kp.bean.RuleBean;
import com.peldelia.fc.bfms.jdbc.repository.JdbcFormInstRepository;
import com.peldelia.fc.bfms.jdbc.repository.JdbcFormRepository;
import com.peldelia.fc.bfms.jdbc.repository.JdbcFormRepositoryTest;
import com.peldelia.fc.bfms.jdbc.repository.JdbcRuleRepository;
import com.peldelia.fc.bfms.jdbc.repository.JdbcRuleRepositoryTest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class MetaDataEngineTest {

	/**
	 * 查询表单
	 * 
	 * @param formid
	 *            表单编号
	 * @return FormBean 表单实体BEAN
	 */
	public FormBean queryForm(int formid) {
		// The lookup by numeric id goes to JdbcFormRepositoryTest, while the name and id lookups
		// below use JdbcFormRepository.
		JdbcFormRepositoryTest formRepository = new JdbcFormRepositoryTest();
		return formRepository.queryForm(formid);
	}

	/**
	 * 根据表单模板定义名称,获取对应的表单模板定义id
	 * 
	 * @param formDefName
	 *            表单模板定义名称
	 * @return 表单模板定义id
	 */
	public String getFormDefID(String formDefName) {
		JdbcFormRepository formRepository = new JdbcFormRepository();
		return formRepository.getFormDefID(formDefName);
	}

	/**
	 * 根据表单id，得到表单名称
	 * 
	 * @param formDefID
	 *            表单id
	 * @return 表单名称
	 */
	public String getFormDefName(String formDefID) {
		JdbcFormRepository formRepository = new JdbcFormRepository();
		return formRepository.getFormDefName(formDefID);
	}

	/**
	 * 输出arrayList
	 * 
	 * @param request
	 * @param session
	 * @return arrayList
	 */
	public ArrayList getFormTemplates(HttpServletRequest request, HttpSession session) {
		JdbcFormRepository formRepository = new JdbcFormRepository();
		// The servlet request and session are passed through as given; nothing is read from them
		// here.
		return formRepository.getFormTemplates(request, session);
	}

	/**
	 * 根据formQuerySQL得到List
	 * 
	 * @param formQuerySQL
	 * @return List
	 */
	public List getFormTemplates(String formQuerySQL) {
		JdbcFormRepository formRepository = new JdbcFormRepository();
		// formQuerySQL reaches the repository unchanged, so the caller decides the query text.
		return formRepository.getFormTemplates(formQuerySQL);
	}
	
	/**
	 * 规则执行时传入表单ID，返回规则ID
	 * @param formid 表单ID
	 * @return List
	 */
	public List getRuleID(int formid) {
		JdbcRuleRepository jdbcRuleRepository = new JdbcRuleRepository();
		return jdbcRuleRepository.getRuleID(formid);
	}
	
	/**
	 * 查询单个规则
	 * @param rmId 规则编号
	 * @return rm 规则对象
	 */		
	public RuleBean queryRule(String rmId){
		// Rule IDs come from JdbcRuleRepository, but a single rule is read through
		// JdbcRuleRepositoryTest.
		JdbcRuleRepositoryTest jdbcRuleRepository = new JdbcRuleRepositoryTest();
		return jdbcRuleRepository.queryRule(rmId);
	}
	
	public int updateFormInst(int formInstId, FormInstBean formInst) {
		JdbcFormInstRepository jdbcFormInstRepository = new JdbcFormInstRepository();
		return jdbcFormInstRepository.updateFormInst(formInstId, formInst);
	}
	
	public int insertFormInst(FormInstBean formInst) {
		JdbcFormInstRepository jdbcFormInstRepository = new JdbcFormInstRepository();
		return jdbcFormInstRepository.insertFormInst(formInst);
	}

	public FormInstBean queryFormInst(int formInstId) {
		JdbcFormInstRepository jdbcFormInstRepository = new JdbcFormInstRepository();
		return jdbcFormInstRepository.queryFormInst(formInstId);
	}
	
	/**
	 * The instance is found by business key together with the form definition name, not by numeric
	 * id.
	 */
	public FormInstBean queryFormInst(String busiKey, String formDefName) {
		JdbcFormInstRepository jdbcFormInstRepository = new JdbcFormInstRepository();
		return jdbcFormInstRepository.queryFormInst(busiKey, formDefName);
	}


	/**
	 * Here both ids are strings, while the other form-instance methods take an int id; keyMap is
	 * an untyped Map handed to the repository unchanged.
	 */
	public int saveFormInst(String formDefId, String formInstId,
			String formDefName, Map keyMap) {
		JdbcFormInstRepository jdbcFormInstRepository = new JdbcFormInstRepository();
		return jdbcFormInstRepository.saveFormInst(formDefId, formInstId, formDefName, keyMap);
	}
	
	
}
