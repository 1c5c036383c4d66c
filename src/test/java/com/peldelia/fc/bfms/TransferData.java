package com.peldelia.fc.bfms;

import java.sql.Timestamp;

import com.kp.bean.BoTmpBean;
import com.kp.bean.BusiPackBean;
import com.kp.bean.DataSourceBean;
import com.kp.bean.ErTmpBean;
import com.kp.bean.FormTmpBean;
import com.kp.bean.FunctionBean;
import com.kp.bean.NameSpaceBean;
import com.kp.bean.RuleTmpBean;
import com.kp.bean.VarBean;
import com.kp.bean.WindowBean;
import com.peldelia.fc.bfms.jdbc.MetaDataEngineTemp;
import com.peldelia.fc.common.PrimaryKey;

/**
 * Design rows with unique names for the import and export tests, written through
 * MetaDataEngineTemp: a namespace under 'default', a business pack in it, a data source, an ER,
 * a BO linked to both, a form on the BO with one rule, and a variable, function and window.
 */
public class TransferData {
	public final MetaDataEngineTemp engine = new MetaDataEngineTemp();
	public final String u = Long.toString(System.nanoTime(), 36);
	public final String nsName = "tns" + u;
	public final String packName = "tpk" + u;
	public final String packChName = "tpkch" + u;
	public final String dsName = "tds" + u;
	public final String erName = "ter" + u;
	public final String boName = "tbo" + u;
	public final String formName = "tfm" + u;
	public final String varName = "tvar" + u;
	public final String funName = "tfun" + u;
	public final String winName = "twin" + u;
	public final Timestamp time = Timestamp.valueOf("2020-01-02 03:04:05");
	public int nsId, packId, erId, boId, formId;

	public TransferData() throws Exception {
		nsId = PrimaryKey.getNameSpacePrimaryKey();
		NameSpaceBean ns = new NameSpaceBean();
		ns.setNAMESPACEID(String.valueOf(nsId));
		ns.setSPACENAME(nsName);
		ns.setPARENTID("1");
		ns.setDISPLAYORDER("1");
		ns.setCREATOR("1");
		ns.setDOMAINID("0");
		engine.insertNameSpace(ns);

		packId = pack(packName, packChName, nsId);

		DataSourceBean ds = engine.getDataSource("default");
		ds.setDsName(dsName);
		engine.insertDataSource(ds);

		erId = PrimaryKey.getERPrimaryKey();
		ErTmpBean er = new ErTmpBean();
		er.setErDefId(erId);
		er.setErDefName(erName);
		er.setErChName(erName);
		er.setDescription("er " + u);
		er.setDbBoXml("<dbbo er='" + u + "'/>");
		er.setCreateTime(time);
		er.setCreator("1");
		er.setDomainId("0");
		er.setNameSpaceId(String.valueOf(nsId));
		er.setCurrentstate("1");
		engine.insertERMeta(er);
		engine.insertERAndDataSourceRef(erName, dsName);

		boId = bo(boName, packId);
		engine.insertBOAndERRef(boId, erId);
		engine.insertBoAndDataSourceRef(boName, dsName);

		formId = form(formName, "1.0", packId, boId);
		engine.insertFormTmpAndDataSourceRef(formName, "1.0", dsName);
		rule(formId, "r" + u);

		VarBean var = new VarBean();
		var.setVARID(PrimaryKey.geVarPrimaryKey());
		var.setVARNAME(varName);
		var.setVARCHNAME(varName);
		var.setVARTYPE(1);
		var.setREFLECTOR("x.Reflector");
		var.setNAMESPCEID(nsId);
		var.setPARAMS("p");
		engine.insertVar(var);

		FunctionBean fun = new FunctionBean();
		fun.setFUNID(PrimaryKey.geVarPrimaryKey());
		fun.setFUNNAME(funName);
		fun.setFUNCHNAME(funName);
		fun.setJAVAORJS("js");
		fun.setFUNTYPE("1");
		fun.setFUNDESC("d");
		fun.setPARAMS("a");
		fun.setSYSFUN("0");
		engine.insertFuncBean(fun);

		WindowBean win = new WindowBean();
		win.setWINDOWID(PrimaryKey.geVarPrimaryKey());
		win.setWINDOWNAME(winName);
		win.setWINDOWCHNAME(winName);
		win.setWINDOWURL("/w.jsp");
		win.setPARAMS("in");
		engine.insertWindow(win);
	}

	/** Deletes every row the constructor wrote, references included (not the forms and BOs imports added). */
	public void deleteAll() throws Exception {
		ConsoleTestSupport.update("DELETE FROM BFS_BFMS_CLASS_TMP WHERE FORMID=?", formId);
		ConsoleTestSupport.update("DELETE FROM BFS_BFMS_FORMTEMPLATE_TMP WHERE FORMDEFID=?", formId);
		ConsoleTestSupport.update("DELETE FROM BFS_BFMS_FORM_TMP_DS_REF WHERE FORMDEFNAME=?", formName);
		ConsoleTestSupport.update("DELETE FROM BFS_BFMS_ERBO_REF WHERE BODEFID=?", boId);
		ConsoleTestSupport.update("DELETE FROM BFS_BFMS_BO_DS_REF WHERE BODEFNAME=?", boName);
		ConsoleTestSupport.update("DELETE FROM BFS_BFMS_BO_TMP WHERE BODEFID=?", boId);
		ConsoleTestSupport.update("DELETE FROM BFS_BFMS_ER_DS_REF WHERE ERDEFNAME=?", erName);
		ConsoleTestSupport.update("DELETE FROM BFS_BFMS_ER WHERE ERDEFID=?", erId);
		ConsoleTestSupport.update("DELETE FROM BFS_BFMS_BUSI_PACK WHERE PACKID=?", packId);
		ConsoleTestSupport.update("DELETE FROM BFS_BFMS_NAMESPACE WHERE NAMESPACEID=?", nsId);
		ConsoleTestSupport.update("DELETE FROM BFS_BFMS_DATASOURCE WHERE NAME=?", dsName);
		ConsoleTestSupport.update("DELETE FROM BFS_BFMS_VARS WHERE VARNAME=?", varName);
		ConsoleTestSupport.update("DELETE FROM BFS_BFMS_FUNS WHERE FUNNAME=?", funName);
		ConsoleTestSupport.update("DELETE FROM BFS_BFMS_WINDOWS WHERE WINDOWNAME=?", winName);
	}

	/** A business pack in namespace nsId; answers its id. */
	public int pack(String defName, String chName, int nsId) throws Exception {
		BusiPackBean pack = new BusiPackBean();
		pack.setPACKID(PrimaryKey.getPackPrimaryKey());
		pack.setPACKDEFNAME(defName);
		pack.setPACKCHNAME(chName);
		pack.setDESCRIPTION("pack");
		pack.setCREATOR("1");
		pack.setDOMAINID("0");
		pack.setCREATETIME(time);
		pack.setNAMESPACEID(String.valueOf(nsId));
		engine.insertBusiPack(pack);
		return pack.getPACKID();
	}

	/** A BO in pack packId; answers its id. */
	public int bo(String name, int packId) throws Exception {
		BoTmpBean bo = new BoTmpBean();
		bo.setBoDefId(PrimaryKey.geBOTempPrimaryKey());
		bo.setBoDefName(name);
		bo.setBoChName(name);
		bo.setDescription("bo " + u);
		bo.setBoXml("<bo name='" + name + "'/>");
		bo.setDbBoXml("<dbbo name='" + name + "'/>");
		bo.setCreateTime(time);
		bo.setCreator("1");
		bo.setDomainId("0");
		bo.setNameSpaceId(packId);
		return engine.insertBOMeta(bo);
	}

	/** A form template (state 1) on BO boId in pack packId; answers its id. */
	public int form(String name, String version, int packId, int boId) {
		FormTmpBean form = new FormTmpBean();
		form.setFormdefname(name);
		form.setFormchname(name + "ch");
		form.setDescription("form " + u);
		form.setVersionsign(version);
		form.setVersiondesc("v" + version);
		form.setCurrentstate("1");
		form.setFormxml("<form name='" + name + "' v='" + version + "'/>");
		form.setCreatetime(time);
		form.setCreator("1");
		form.setDomainid("0");
		form.setNamespaceid(packId);
		form.setRefbodefid(boId);
		form.setFormtype("0");
		return engine.insertForm(form);
	}

	/** A compiled rule class of form formId. */
	public void rule(int formId, String ruleId) {
		RuleTmpBean rule = new RuleTmpBean();
		rule.setFormID(formId);
		rule.setRuleID(ruleId);
		rule.setClassName("Rule_" + ruleId);
		rule.setJavaSrc("class Rule_" + ruleId + " {}");
		rule.setJavaBin(new byte[] { (byte) 0xCA, (byte) 0xFE, 0, 1, (byte) 0xFF });
		engine.insertRuleTemp(rule);
	}
}
