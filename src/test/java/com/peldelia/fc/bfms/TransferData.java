package com.peldelia.fc.bfms;

import static com.peldelia.fc.bfms.TestDb.key;
import static com.peldelia.fc.bfms.TestDb.update;

import java.sql.Timestamp;

import com.kp.bean.BoTmpBean;
import com.kp.bean.DataSourceBean;
import com.kp.bean.RuleTmpBean;
import com.peldelia.fc.bfms.jdbc.MetaDataEngineTemp;

/**
 * Design rows with unique names for the import and export tests: a namespace under 'default', a
 * business pack in it, a data source, an ER, a BO linked to both (created at a fixed time), a form
 * on the BO with one compiled rule, and a variable, function and window.
 */
public class TransferData {
	public final MetaDataEngineTemp engine = new MetaDataEngineTemp();
	public final String u = TestDb.unique("");
	public final String nsName = "tns" + u;
	public final String packName = "tpk" + u;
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
		nsId = MetadataRows.nameSpace(nsName);
		packId = MetadataRows.pack(packName, nsId);
		DataSourceBean ds = engine.getDataSource("default");
		ds.setDsName(dsName);
		ds.setConImpl("com.kp.db.pool.c3p0.DBOperation");
		engine.insertDataSource(ds);
		erId = MetadataRows.er(erName, nsId, "1", "<dbbo er='" + u + "'/>");
		engine.insertERAndDataSourceRef(erName, dsName);

		BoTmpBean bo = new BoTmpBean();
		bo.setBoDefId(key("BODEFID"));
		bo.setBoDefName(boName);
		bo.setBoChName(boName);
		bo.setDescription("bo " + u);
		bo.setBoXml("<bo name='" + boName + "'/>");
		bo.setDbBoXml("<dbbo name='" + boName + "'/>");
		bo.setCreateTime(time);
		bo.setCreator("1");
		bo.setDomainId("0");
		bo.setNameSpaceId(packId);
		boId = engine.insertBOMeta(bo);
		engine.insertBOAndERRef(boId, erId);
		engine.insertBoAndDataSourceRef(boName, dsName);

		formId = form(formName);
		engine.insertFormTmpAndDataSourceRef(formName, "1.0", dsName);
		RuleTmpBean rule = new RuleTmpBean();
		rule.setFormID(formId);
		rule.setRuleID("r" + u);
		rule.setClassName("Rule_r" + u);
		rule.setJavaSrc("class Rule_r" + u + " {}");
		rule.setJavaBin(new byte[] { (byte) 0xCA, (byte) 0xFE, 0, 1, (byte) 0xFF });
		engine.insertRuleTemp(rule);

		update("INSERT INTO BFS_BFMS_VARS VALUES (?,?,?,?,?,?,?)", key("VARID"), varName, varName, 1, "x.Reflector", nsId, "p");
		update("INSERT INTO BFS_BFMS_FUNS VALUES (?,?,?,?,?,?,?,?)", key("VARID"), funName, funName, "js", "1", "d", "a:string:in", "0");
		update("INSERT INTO BFS_BFMS_WINDOWS VALUES (?,?,?,?,?)", key("VARID"), winName, winName, "/w.jsp", "a:string:in");
	}

	/** A design form (state 1, version 1.0) on the BO in the pack; answers its id. */
	public int form(String name) throws Exception {
		return MetadataRows.designForm(name, "1", packId, boId, "<form name='" + name + "' v='1.0'/>");
	}

	/** Deletes every row the constructor wrote, references included (not the forms and BOs imports added). */
	public void deleteAll() throws Exception {
		update("DELETE FROM BFS_BFMS_CLASS_TMP WHERE FORMID=?", formId);
		update("DELETE FROM BFS_BFMS_FORMTEMPLATE_TMP WHERE FORMDEFID=?", formId);
		update("DELETE FROM BFS_BFMS_FORM_TMP_DS_REF WHERE FORMDEFNAME=?", formName);
		update("DELETE FROM BFS_BFMS_ERBO_REF WHERE BODEFID=?", boId);
		update("DELETE FROM BFS_BFMS_BO_DS_REF WHERE BODEFNAME=?", boName);
		update("DELETE FROM BFS_BFMS_BO_TMP WHERE BODEFID=?", boId);
		update("DELETE FROM BFS_BFMS_ER_DS_REF WHERE ERDEFNAME=?", erName);
		update("DELETE FROM BFS_BFMS_ER WHERE ERDEFID=?", erId);
		update("DELETE FROM BFS_BFMS_BUSI_PACK WHERE PACKID=?", packId);
		update("DELETE FROM BFS_BFMS_NAMESPACE WHERE NAMESPACEID=?", nsId);
		update("DELETE FROM BFS_BFMS_DATASOURCE WHERE NAME=?", dsName);
		update("DELETE FROM BFS_BFMS_VARS WHERE VARNAME=?", varName);
		update("DELETE FROM BFS_BFMS_FUNS WHERE FUNNAME=?", funName);
		update("DELETE FROM BFS_BFMS_WINDOWS WHERE WINDOWNAME=?", winName);
	}
}
