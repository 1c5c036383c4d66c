/*
 * Serves form definitions to the designer and to rule scripts as strings. Editable definitions are
 * read and written through MetaDataEngineTemp, published forms are listed through MetaDataEngine,
 * and runtime parameters, variables and rule XML come from the Form objects cached by
 * RunObjectManager. saveFormDef must run its steps in order: drop the form's rule rows, compile
 * rules from the new XML, write the form row, then refresh its data-source link. Most methods
 * catch exceptions and answer "-1" or an empty XML element; the two list builders over
 * MetaDataEngine have no catch, so their exceptions reach the caller.
 */
package com.peldelia.fc.bfms.dbentity;

import com.kp.bean.FormBean;
import com.kp.bean.FormTmpBean;
import com.kp.metadata.form.impl.Form;
import com.kp.metadata.form.impl.FormVariable;
import com.peldelia.fc.bfms.jdbc.MetaDataEngine;
import com.peldelia.fc.bfms.jdbc.MetaDataEngineTemp;
import com.peldelia.fc.bfms.logger.BFMSLogger;
import com.peldelia.fc.bfms.rule.RuleSaveManagerCore;
import com.peldelia.fc.bfms.run.RunObjectManager;
import com.peldelia.fc.forminst.entity.FormVar;
import com.peldelia.fc.common.XMLManager;

import java.util.List;

/**
 * 单据实体管理
 * 
 */
public class FormManager {

	/**
	 * 
	 * 开发设计-> 单据设计： 打开单据定义
	 * 
	 * @param formDefID
	 *            单据定义ID
	 * @param nameSpaceID
	 *            命名空间ID
	 * @return 单据定义XML，出错时返回"-1"
	 */
	@SuppressWarnings("deprecation")
	public static String openFormDef(String formDefID, String nameSpaceID) {
		String formDefContent = "";
		try {
			 MetaDataEngineTemp metaDataEngineTemp = new MetaDataEngineTemp();
			 // A non-numeric ID makes Integer.parseInt throw, and if queryForm returns null then
			 // getFormxml throws; either way the catch below turns it into "-1".
			 formDefContent=metaDataEngineTemp.queryForm(Integer.parseInt(formDefID)).getFormxml();
		} catch (Exception e) {
			e.printStackTrace();
			return "-1";
		}
		return formDefContent;

	}

	/**
	 * 开发设计-> 单据设计：单据保存时，如果涉及到规则，就需要先编译规则、保存规则和单据
	 * 
	 * @param formDefID
	 *            单据定义ID
	 * @param refBoDefID
	 *            引用BO的定义ID
	 * @param defXml
	 *            XML定义
	 * @param dataSourceName
	 *            数据源名称
	 * @return 成功返回"1"，失败返回"-1"
	 */
	public static String saveFormDef(String formDefID, String refBoDefID,
			String defXml,String dataSourceName) {

		try {

			// This check runs before the rule delete, so a missing XML leaves the stored rules
			// untouched.
			if (defXml == null || defXml.equals("") || defXml.equals("null")) {
				BFMSLogger.info("No define XML found for form 【"
						+ formDefID + "】 .");
				return "-1";
			}
			MetaDataEngineTemp metaDataEngineTemp = new MetaDataEngineTemp();

			// 1、先在规则表里删除此单据对应的所有规则（规则属于单据，所以此规则表也算作单据规则表）
			String sql = "DELETE FROM BFS_BFMS_CLASS_TMP WHERE FORMID = "
					+ Integer.parseInt(formDefID) + "";
			// Old rules are removed before any compile step. If this delete reports -1, nothing
			// else is written and the method returns "-1". A failed compile restores them below.
			if (metaDataEngineTemp.runFormatSQL(sql) == -1) {
				BFMSLogger.error("Delete rules for form【"
						+ formDefID + "】failed.");
				return "-1";
			}
			// 2、判断单据中是否包含规则，如果有则进行规则编译
			boolean flag = true;
			// Without "<form" in the XML, flag stays true and no rules are compiled. For example,
			// defXml "<x/>" deletes the old rules and stores the text with no rules in their
			// place.
			if (defXml.indexOf("<form") == -1) {// defXml中无规则
				// 单据中不存在有意义的定义，则直接保存单据，不用重新编译规则
				BFMSLogger.info("No meaningful contents in 【"
								+ formDefID + "】内不存在有意义的定义，save it directly.");
			} else {
				// 单据保存时编译规则
				BFMSLogger.info("Begin to save form【"
								+ formDefID + "】.");
				flag = RuleSaveManagerCore.compileFormRule(Integer.parseInt(formDefID), refBoDefID, defXml);
			}
			// 3、保存单据信息到表
			if (flag) {
				// The stored row is loaded and changed rather than built anew, so fields not set
				// here, such as the name and version sign used below, keep their stored values.
				FormTmpBean formTmpBean = metaDataEngineTemp.queryForm(Integer.parseInt(formDefID));
				// 状态为2时改为3
				if(formTmpBean.getCurrentstate().equals("2")){
					formTmpBean.setCurrentstate("3");
				}
				formTmpBean.setFormdefid(Integer.parseInt(formDefID));
				// With no usable refBoDefID the stored reference is kept; a non-numeric value
				// throws and the save returns "-1" after the rules were already compiled.
				if (refBoDefID != null && !refBoDefID.equals("")
						&& !refBoDefID.equals("null")) {
					formTmpBean.setRefbodefid(Integer.parseInt(refBoDefID));
				}
				formTmpBean.setFormxml(defXml);
				metaDataEngineTemp.updateForm(Integer.parseInt(formDefID), formTmpBean);
				
				// 更新单据与数据源的对应关系，失败时不影响保存结果
				if (dataSourceName != null && !"".equals(dataSourceName) && !"null".equals(dataSourceName)) {
					// Values are placed in the SQL text directly, so every single quote is
					// doubled; a version sign a'b ends up as 'a''b' in the statement.
					sql = "DELETE FROM BFS_BFMS_FORM_TMP_DS_REF WHERE FORMDEFNAME = '"
							+ quoteLiteral(formTmpBean.getFormdefname()) + "' AND VERSIONSIGN='"
							+ quoteLiteral(formTmpBean.getVersionsign()) + "'";
					// A failed delete skips the insert and keeps the old link, yet still returns
					// "1". If the delete works and the insert then fails, the form has no
					// data-source row.
					if (metaDataEngineTemp.runFormatSQL(sql) == -1) {
						return "1";
					}
					sql = "INSERT INTO BFS_BFMS_FORM_TMP_DS_REF(FORMDEFNAME,VERSIONSIGN,DSNAME) VALUES ('"
							+ quoteLiteral(formTmpBean.getFormdefname()) + "','" + quoteLiteral(formTmpBean.getVersionsign()) + "','"
							+ dataSourceName.replace("'", "''") + "')";
					if (metaDataEngineTemp.runFormatSQL(sql) == -1) {
						return "1";
					}
				}
				
				if (defXml.indexOf("<form") != -1) {
					BFMSLogger.info("Save form 【" + formDefID
						 	+ "】 success .");
				}
				return "1";
			} else {
				BFMSLogger.error("Rule compilation failed for form【"
						+ formDefID + "】.");
				// The stored form is kept, so its rules are compiled again in place of those
				// deleted in step 1 and of any that the failed compile wrote.
				FormTmpBean stored = metaDataEngineTemp.queryForm(Integer.parseInt(formDefID));
				// Here sql still holds the rule DELETE from step 1, because the data-source
				// statements are built only on the success path. The recompile's result is
				// ignored, and "-1" is returned either way.
				if (metaDataEngineTemp.runFormatSQL(sql) != -1) {
					RuleSaveManagerCore.compileFormRule(Integer.parseInt(formDefID), String.valueOf(stored.getRefbodefid()), stored.getFormxml());
				}
				return "-1";
			}
		} catch (Exception e) {
			e.printStackTrace();
			return "-1";
		}
	}

	/**
	 * Doubles single quotes so the value fits inside a quoted SQL literal; a null value becomes
	 * the text null through String.valueOf.
	 */
	private static String quoteLiteral(Object value) {
		return String.valueOf(value).replace("'", "''");
	}

	/**
	 * 单据运行时，单据查询时，取单据定义的XML，包含单据规则信息
	 * 
	 * @param formDefID
	 * @return
	 */
	public static String getFormRuleXML(String formDefID) {

		try {
			// A form missing from the cache gives the same "-1" as an exception, so callers cannot
			// tell the two apart.
			Form form = RunObjectManager.getFormFromCache(formDefID);
			if (form == null) {
				return "-1";
			}
			return form.getRulesXML();
		} catch (Exception e) {
			e.printStackTrace();
			return "-1";
		}

	}

	/**
	 * 查询当前发布包中所有的单据（用于单据对应单据交互规则脚本引用单据对应的单据定义）
	 * 
	 * @param packid
	 * @param curformname
	 * @return
	 */
	public static String getPublishFormByPackidAndCurFormName(String packid,
			String curformname) {

		MetaDataEngine metaDataEngine = new MetaDataEngine();
		// There is no catch here, so a failing query throws to the caller; with no rows the result
		// is "<forms></forms>".
		List al = metaDataEngine.getPublishFormByPackidAndCurFormName(packid,
				curformname);
		StringBuffer strbuf = new StringBuffer("<forms>");
		for (int i = 0; i < al.size(); i++) {
			FormBean formBean = (FormBean) al.get(i);
			strbuf.append("<form formDefName=\"")
					.append(XMLManager.escapeAll(formBean.getFormdefname()))
					.append("\" formChName=\"").append(XMLManager.escapeAll(formBean.getFormchname()))
					.append("\"/>");
		}
		strbuf.append("</forms>");
		return strbuf.toString();
	}

	/**
	 * 得到指定单据的入参
	 * 
	 * @param formdefname
	 * @return <formparams>任意组</formparams>
	 */
	public static String getPublishFormParams(String formdefname) {

		try {
			Form form = RunObjectManager
					.getFormFromCacheByDefineName(formdefname);
			// An unknown form or any error gives "<formparams/>", while a cached form with no
			// parameters gives "<formparams></formparams>"; both mean an empty list.
			if (form == null) {
				return "<formparams/>";
			}
			StringBuffer strbuf = new StringBuffer("<formparams>");
			List al = form.getParams();
			for (int i = 0; i < al.size(); i++) {
				FormVariable var = (FormVariable) al.get(i);
				strbuf.append("<param name=\"").append(var.getName()).append(
						"\" label=\"").append(var.getLabel()).append("\"/>");
			}
			strbuf.append("</formparams>");
			return strbuf.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "<formparams/>";
		}

	}

	/**
	 * 得到指定单据定义的变量
	 * 
	 * @param formdefname
	 * @return <formvars>任意组</formvars>
	 */
	public static String getPublishFormVars(String formdefname) {

		try {
			Form form = RunObjectManager
					.getFormFromCacheByDefineName(formdefname);
			// Same empty-result rule as getPublishFormParams, using the form's variable list in
			// place of its parameters.
			if (form == null) {
				return "<formvars/>";
			}
			StringBuffer strbuf = new StringBuffer("<formvars>");
			List al = form.getVarList();
			for (int i = 0; i < al.size(); i++) {
				FormVar var = (FormVar) al.get(i);
				strbuf.append("<var name=\"").append(var.getVarName()).append(
						"\" label=\"").append(var.getVarChName()).append(
						"\"/>");
			}
			strbuf.append("</formvars>");
			return strbuf.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "<formvars/>";
		}

	}

	/**
	 * 获得单据所有的单据定义
	 * 
	 * @param busiPackID
	 * @return
	 */
	public static String getAllForms(String busiPackID) {

		MetaDataEngine metaDataEngine = new MetaDataEngine();
		List al = metaDataEngine.getAllForms(busiPackID);
		StringBuffer strbuf = new StringBuffer("<forms>");
		for (int i = 0; i < al.size(); i++) {
			FormBean formBean = (FormBean) al.get(i);
			// Each form becomes one self-closing element; only the two names pass through
			// escapeAll, while the ID, version sign and namespace ID are appended as their plain
			// string values.
			strbuf.append("<form ");
			strbuf.append(" formDefID=\"").append(formBean.getFormdefid())
					.append("\"");
			strbuf.append(" formDefName=\"").append(XMLManager.escapeAll(formBean.getFormdefname()))
					.append("\"");
			strbuf.append(" formChName=\"").append(XMLManager.escapeAll(formBean.getFormchname()))
					.append("\"");
			strbuf.append(" formVersign=\"").append(formBean.getVersionsign())
					.append("\"");
			strbuf.append(" nameSpaceID=\"").append(formBean.getNamespaceid())
					.append("\"");
			strbuf.append("/>");
		}
		strbuf.append("</forms>");
		return strbuf.toString();
	}
}
