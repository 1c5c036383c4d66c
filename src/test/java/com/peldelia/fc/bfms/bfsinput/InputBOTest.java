/*
 * Checks one BO as a single file. The file is exported through objectExport.jsp and downloaded
 * into Browser.bytes, then uploaded to objectImport.jsp with a target pack and an optional
 * overwrite flag. The import page shows a check code: 1 for a new BO, 0 when the BO exists in this
 * pack, -1 when it exists in another pack, and -2 when the file is not a BO file. After the code
 * it shows "Imported." or "Not imported.". without() builds a broken file by copying every zip
 * entry but one.
 */
package com.peldelia.fc.bfms.bfsinput;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.junit.Test;

import com.kp.bean.BoTmpBean;
import com.kp.bean.FormTmpBean;
import com.peldelia.fc.bfms.ConsoleTestSupport;
import com.peldelia.fc.bfms.MetadataRows;
import com.peldelia.fc.bfms.TestDb;
import com.peldelia.fc.bfms.TransferData;
import com.peldelia.fc.bfms.WebTestServer.Browser;
import com.peldelia.fc.common.FileManager;

/** One BO as a file: exported from objectExport.jsp, checked and imported by objectImport.jsp. */
public class InputBOTest {
	private static final String PAGES = "/bfsconsole/transfer/";

	/**
	 * Posts the export request, follows the download link in the page, and returns the downloaded
	 * bytes.
	 */
	private static byte[] exportFromPage(Browser browser, int boDefID) throws Exception {
		String page = browser.post(PAGES + "objectExport.jsp", "kind", "bo", "id", String.valueOf(boDefID));
		browser.get(page.replaceAll("(?s).*id=\"download\" href=\"/bfs([^\"]*)\".*", "$1"));
		return browser.bytes;
	}

	/** The file without one of its entries. */
	private static byte[] without(byte[] file, String name) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream out = new ZipOutputStream(bytes);
		ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(file));
		for (ZipEntry entry; (entry = in.getNextEntry()) != null;) {
			if (!entry.getName().equals(name)) {
				// Each kept entry gets a new ZipEntry with only its name, and its data is copied
				// from the current input entry.
				out.putNextEntry(new ZipEntry(entry.getName()));
				new FileManager().outputBlob(out, in);
			}
		}
		// Closing writes the zip's central directory; the bytes are not a complete zip before
		// this.
		out.close();
		return bytes.toByteArray();
	}

	/**
	 * Only the BO_TMP row is deleted; the BO's reference rows are left in place.
	 */
	@Test
	public void deletedBoComesBackFromItsFileIntoTheChosenPack() throws Exception {
		TransferData d = new TransferData();
		int otherPack = MetadataRows.pack("tpkb" + d.u, d.nsId);
		Browser browser = ConsoleTestSupport.admin();
		byte[] file = exportFromPage(browser, d.boId);
		TestDb.update("DELETE FROM BFS_BFMS_BO_TMP WHERE BODEFID=?", d.boId);

		// The file without dbbo.xml is refused, and the null query below shows that no BO row was
		// written.
		String broken = browser.upload(PAGES + "objectImport.jsp", "file", without(file, "dbbo.xml"), "kind", "bo", "target",
				String.valueOf(otherPack));
		assertFalse(broken, broken.contains("Imported."));
		assertNull(d.engine.queryBOMeta(d.boName));
		String page = browser.upload(PAGES + "objectImport.jsp", "file", file, "kind", "bo", "target", String.valueOf(otherPack));
		assertTrue(page, page.contains("1 (new BO)") && page.contains("Imported."));
		BoTmpBean bo = d.engine.queryBOMeta(d.boName);
		assertEquals(otherPack, bo.getNameSpaceId());
		assertEquals("<bo name='" + d.boName + "'/>", bo.getBoXml());
		assertEquals("<dbbo name='" + d.boName + "'/>", bo.getDbBoXml());
		// The creation time comes from the file, not from the time of the import.
		assertEquals(d.time, bo.getCreateTime());
	}

	/**
	 * The form is set to state "2" before the import, so that the state "3" checked below can only
	 * come from the overwrite.
	 */
	@Test
	public void anExistingBoIsOverwrittenOnlyInItsOwnPackAndWhenAsked() throws Exception {
		TransferData d = new TransferData();
		int otherPack = MetadataRows.pack("tpkb" + d.u, d.nsId);
		Browser browser = ConsoleTestSupport.admin();
		byte[] file = exportFromPage(browser, d.boId);
		BoTmpBean bo = d.engine.queryBOMeta(d.boId);
		bo.setBoXml("<changed/>");
		d.engine.updateBOMeta(d.boId, bo);
		FormTmpBean form = d.engine.queryForm(d.formId);
		form.setCurrentstate("2");
		d.engine.updateForm(d.formId, form);

		String page = browser.upload(PAGES + "objectImport.jsp", "file", file, "kind", "bo", "target", String.valueOf(otherPack),
				"overwrite", "on");
		assertTrue(page, page.contains("-1 (the BO exists in another pack)") && page.contains("Not imported."));
		page = browser.upload(PAGES + "objectImport.jsp", "file", file, "kind", "bo", "target", String.valueOf(d.packId));
		assertTrue(page, page.contains("0 (the BO exists in this pack)") && page.contains("tick overwrite"));
		assertEquals("<changed/>", d.engine.queryBOMeta(d.boId).getBoXml());

		page = browser.upload(PAGES + "objectImport.jsp", "file", file, "kind", "bo", "target", String.valueOf(d.packId),
				"overwrite", "on");
		assertTrue(page, page.contains("Imported."));
		assertEquals("<bo name='" + d.boName + "'/>", d.engine.queryBOMeta(d.boId).getBoXml());
		// a published form on the overwritten BO is marked as modified
		assertEquals("3", d.engine.queryForm(d.formId).getCurrentstate());

		// Bytes that are not a zip give code -2.
		page = browser.upload(PAGES + "objectImport.jsp", "file", "not a zip".getBytes("UTF-8"), "kind", "bo", "target",
				String.valueOf(d.packId));
		assertTrue(page, page.contains("-2 (not a BO file)") && page.contains("Not imported."));
	}
}
