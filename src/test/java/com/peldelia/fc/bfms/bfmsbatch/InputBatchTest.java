/*
 * Checks export and import of whole packages of design objects, through packageExport.jsp and
 * packageImport.jsp and through OutputBatch and InputBatch directly. Every test first builds a
 * fresh set of linked rows with TransferData. It then exports an archive, either downloaded as
 * bytes or taken as element [1] of the String[] from outputBatch, changes or deletes rows, and
 * imports it again. Results are checked through the import log text and by reading the rows back
 * with MetaDataEngineTemp. The last test opens the archive itself: it is a zip whose entries are
 * zips, one for each kind of object.
 */
package com.peldelia.fc.bfms.bfmsbatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.Test;

import com.kp.bean.BoTmpBean;
import com.kp.bean.BusiPackBean;
import com.kp.bean.DataSourceBean;
import com.kp.bean.ErTmpBean;
import com.kp.bean.FormTmpBean;
import com.kp.bean.NameSpaceBean;
import com.peldelia.fc.bfms.ConsoleTestSupport;
import com.peldelia.fc.bfms.TestDb;
import com.peldelia.fc.bfms.TransferData;
import com.peldelia.fc.bfms.WebTestServer.Browser;

/** Packages: export and import of the design objects through the pages and OutputBatch/InputBatch. */
public class InputBatchTest {
	/**
	 * Common path of the export and import pages.
	 */
	private static final String PAGES = "/bfsconsole/transfer/";

	/**
	 * A full round trip: export, delete every row TransferData wrote, import, then compare each
	 * object and link.
	 */
	@Test
	public void packageExportedFromItsPageBringsEverythingBackAfterDeletion() throws Exception {
		TransferData d = new TransferData();
		// An ampersand in the Chinese pack name has to survive the form post, the export and the
		// import.
		TestDb.update("UPDATE BFS_BFMS_BUSI_PACK SET PACKCHNAME = ? WHERE PACKID = ?", d.packName + " R&D", d.packId);
		Browser browser = ConsoleTestSupport.admin();
		String page = browser.post(PAGES + "packageExport.jsp", "by", "forms", "formDefID", String.valueOf(d.formId),
				"isFormref", "on", "isVar", "on", "isFunction", "on", "isWindow", "on", "flag", "false");
		assertTrue(page, page.contains("Export form 【" + d.formName + " version:1.0】 success"));
		// Takes the download link's href from the page and drops "/bfs", because Browser adds the
		// base URL, which already ends in /bfs.
		browser.get(page.replaceAll("(?s).*id=\"download\" href=\"/bfs([^\"]*)\".*", "$1"));
		byte[] archive = browser.bytes;
		// The rows are deleted before import so that every object must be created again from the
		// archive.
		d.deleteAll();

		page = browser.upload(PAGES + "packageImport.jsp", "file", archive, "flag", "false");
		assertTrue(page, page.contains("Import form【" + d.formName + " version:1.0】:finished"));
		NameSpaceBean ns = d.engine.getNameSpaceByDefName(d.nsName);
		assertEquals("1", ns.getPARENTID());
		DataSourceBean ds = d.engine.getDataSource(d.dsName);
		// These values come from the 'default' data source, which TransferData copied and renamed,
		// so the import has to carry all of its settings back.
		assertEquals("jdbc:mariadb://127.0.0.1:3306/bfs?sessionVariables=sql_mode=ORACLE", ds.getC3P0_URL());
		assertEquals(3, ds.getC3P0_POOLSIZE());
		assertEquals("com.kp.db.pool.c3p0.DBOperation", ds.getConImpl());
		assertNull(ds.getJNDINAME());
		assertNull(ds.getTRANSACTION_ISOLATION());
		ErTmpBean er = d.engine.queryERMeta(d.erName);
		assertEquals(ns.getNAMESPACEID(), er.getNameSpaceId());
		assertEquals("<dbbo er='" + d.u + "'/>", er.getDbBoXml());
		assertEquals(d.dsName, d.engine.getDataSourceNameByERName(d.erName));
		BusiPackBean pack = d.engine.getBusiPackByDefName(d.packName);
		assertEquals(d.packName + " R&D", pack.getPACKCHNAME());
		assertEquals(ns.getNAMESPACEID(), pack.getNAMESPACEID());
		BoTmpBean bo = d.engine.queryBOMeta(d.boName);
		// The links are compared with the ids of the imported rows rather than the ids stored in
		// d, since the objects are recreated by the import.
		assertEquals(pack.getPACKID(), bo.getNameSpaceId());
		assertEquals("<bo name='" + d.boName + "'/>", bo.getBoXml());
		assertEquals("<dbbo name='" + d.boName + "'/>", bo.getDbBoXml());
		assertEquals(er.getErDefId(), d.engine.getERdefId(bo.getBoDefId()));
		assertEquals(d.dsName, d.engine.getDataSourceNameByBOName(d.boName));
		FormTmpBean form = d.engine.queryForm(d.formName, "1.0", "0");
		assertEquals(pack.getPACKID(), form.getNamespaceid());
		assertEquals(bo.getBoDefId(), form.getRefbodefid());
		assertEquals("<form name='" + d.formName + "' v='1.0'/>", form.getFormxml());
		assertEquals(d.dsName, d.engine.getDataSourceNameByFormNameAndVersion(d.formName, "1.0"));
		assertEquals("x.Reflector", d.engine.getVarByDefName(d.varName).getREFLECTOR());
		assertEquals("js", d.engine.getFuncByDefName(d.funName).getJAVAORJS());
		assertEquals("/w.jsp", d.engine.getWindowByDefName(d.winName).getWINDOWURL());
	}

	/**
	 * Importing with the third argument false logs "already exists" and keeps the local change to
	 * the BO. Importing with it true rewrites the BO and moves its form to state "3".
	 */
	@Test
	public void overrideDecidesWhetherExistingItemsAreRewritten() throws Exception {
		TransferData d = new TransferData();
		String archive = new OutputBatch().outputBatch(false, false, false, true,
				Collections.singletonList(String.valueOf(d.formId)), true)[1];
		BoTmpBean bo = d.engine.queryBOMeta(d.boId);
		bo.setBoXml("<changed/>");
		d.engine.updateBOMeta(d.boId, bo);

		String log = new InputBatch().inputBatch(archive, true, false);
		assertTrue(log, log.contains("Import BO【" + d.boName + "】:BO already exists"));
		assertTrue(log, log.contains("Import form【" + d.formName + " version:1.0】:Form already exists"));
		assertEquals("<changed/>", d.engine.queryBOMeta(d.boId).getBoXml());

		log = new InputBatch().inputBatch(archive, true, true);
		assertTrue(log, log.contains("Import BO【" + d.boName + "】:finished"));
		assertEquals("<bo name='" + d.boName + "'/>", d.engine.queryBOMeta(d.boId).getBoXml());
		assertEquals("3", d.engine.queryForm(d.formId).getCurrentstate());
	}

	@Test
	public void aFormWithoutItsOwnDataSourceLinkIsImported() throws Exception {
		TransferData d = new TransferData();
		// Removes the form's data source link before export, so the archive carries a form without
		// one.
		TestDb.update("DELETE FROM BFS_BFMS_FORM_TMP_DS_REF WHERE FORMDEFNAME = ?", d.formName);
		String archive = new OutputBatch().outputBatch(false, false, false, true,
				Collections.singletonList(String.valueOf(d.formId)), true)[1];
		String log = new InputBatch().inputBatch(archive, true, true);
		assertTrue(log, log.contains("Import form【" + d.formName + " version:1.0】:finished"));
	}

	@Test
	public void aNamespaceWhoseParentIsGoneEndsTheChainOfAnExport() throws Exception {
		TransferData d = new TransferData();
		// Points the namespace at a parent id that does not exist, so the export has to stop
		// walking the parent chain there.
		TestDb.update("UPDATE BFS_BFMS_NAMESPACE SET PARENTID = ? WHERE NAMESPACEID = ?", 999999999, d.nsId);
		String archive = new OutputBatch().outputBatch(false, false, false, true,
				Collections.singletonList(String.valueOf(d.formId)), true)[1];
		String log = new InputBatch().inputBatch(archive, true, true);
		assertTrue(log, log.contains("Import form【" + d.formName + " version:1.0】:finished"));
	}

	@Test
	public void aBareArchiveReadAsADeployFileIsRefused() throws Exception {
		TransferData d = new TransferData();
		String archive = new OutputBatch().outputBatch(false, false, false, false,
				Collections.singletonList(String.valueOf(d.formId)), true)[1];
		// The whole log is this one line, so nothing was imported.
		assertEquals("Unzip failed: file format incorrect\n", new InputBatch().inputBatch(archive, false, false));
	}

	@Test
	public void chosenObjectsExportOnlyThemWithoutVariablesFunctionsOrWindows() throws Exception {
		TransferData d = new TransferData();
		// The list overload exports the chosen data sources by name, ERs and BOs by id, and no
		// forms.
		String[] out = new OutputBatch().outputBatch(Collections.singletonList(d.dsName),
				Collections.singletonList(String.valueOf(d.erId)), Collections.singletonList(String.valueOf(d.boId)),
				new ArrayList(), false, true);
		// The log lists ER, then BO, then data source, and ends with the jar line.
		assertEquals("Export ER【" + d.erName + "】 success\nExport BO 【" + d.boName + "】 success\nExport datasource 【" + d.dsName
				+ "】 success\nGenerate file bfs.jar success\n", out[0]);
		ArrayList counts = new ArrayList();
		// The archive is a String holding one char per byte, so ISO-8859-1 gives back the original
		// bytes. Each outer entry is read as a zip of its own, and its entries are counted.
		ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(out[1].getBytes("ISO-8859-1")));
		for (ZipEntry entry; (entry = in.getNextEntry()) != null;) {
			int entries = 0;
			ZipInputStream inner = new ZipInputStream(in);
			while (inner.getNextEntry() != null) {
				entries++;
			}
			counts.add(entry.getName() + "=" + entries);
		}
		// All nine kinds of entry are present in a fixed order; only the three chosen kinds hold
		// one item each.
		assertEquals(Arrays.asList("NSS=0", "ERS=1", "BPS=0", "BOS=1", "FTS=0", "DSS=1", "VARS=0", "FUNCS=0", "WINS=0"), counts);
	}
}
