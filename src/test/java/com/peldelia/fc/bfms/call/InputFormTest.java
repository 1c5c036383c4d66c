/*
 * Exercises form export and import through the console facade (OutputForm, InputForm) and through
 * the transfer pages. Each test builds its own data with TransferData or MetadataRows. It exports
 * to a new zip with export, then imports or checks that zip and reads the stored rows back through
 * the engine or TestDb. A check or import deletes the file it reads, so a zip that is used twice
 * goes through copy first, or is exported again.
 */
package com.peldelia.fc.bfms.call;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.Test;

import com.kp.bean.BoTmpBean;
import com.kp.bean.FormTmpBean;
import com.kp.bean.RuleTmpBean;
import com.peldelia.fc.bfms.ConsoleTestSupport;
import com.peldelia.fc.bfms.DataOperation.DAOFactory;
import com.peldelia.fc.bfms.MetadataRows;
import com.peldelia.fc.bfms.TestDb;
import com.peldelia.fc.bfms.TransferData;
import com.peldelia.fc.bfms.WebTestServer.Browser;
import com.peldelia.fc.bfms.interfaceClass.console.InputForm;
import com.peldelia.fc.bfms.interfaceClass.console.OutputForm;

/** Form zips: export, check and import through the console facade and the pages. */
public class InputFormTest {
	/**
	 * Context path of the transfer pages; formExport.jsp and formImport.jsp are appended to it.
	 */
	private static final String PAGES = "/bfsconsole/transfer/";
	/**
	 * Reads the stored form type of one template, which the batch tests expect to be "0" after
	 * import.
	 */
	private static final String FORMTYPE = "SELECT FORMTYPE FROM BFS_BFMS_FORMTEMPLATE_TMP WHERE FORMDEFID = ?";

	/** Exports the forms to a new zip and answers its path (a check or import deletes the file it reads). */
	private static String export(String... formDefIDs) throws Exception {
		// The nanosecond stamp makes the export name unique per call, so tests never share or
		// overwrite a zip.
		String time = "t" + System.nanoTime();
		// outputForm answers 1 when the export succeeds; a failure stops the test here rather than
		// at the import.
		assertEquals(1, OutputForm.outputForm(new ArrayList(Arrays.asList(formDefIDs)), time));
		// The zip is written as time + ".zip" in the temp template folder, and this resolves its
		// full path.
		return DAOFactory.getInstance().getTempTempletPath(time + ".zip");
	}

	/** A copy of the zip, for one more check or import. */
	private static String copy(String zip) throws Exception {
		// The copy sits beside the original, with a fresh nanosecond stamp appended to the full
		// name, extension included.
		String copy = zip + System.nanoTime();
		Files.copy(new File(zip).toPath(), new File(copy).toPath());
		return copy;
	}

	/** The entry names of a zip given as bytes. */
	private static ArrayList names(byte[] zip) throws Exception {
		ArrayList names = new ArrayList();
		ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip));
		// getNextEntry answers null after the last entry, which ends the loop; an empty or
		// unreadable zip gives an empty list.
		for (ZipEntry entry; (entry = in.getNextEntry()) != null;) {
			names.add(entry.getName());
		}
		return names;
	}

	/**
	 * Answers the bytes of the entry called name inside zip, or null when no entry has that name.
	 */
	private static byte[] nested(byte[] zip, String name) throws Exception {
		ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip));
		for (ZipEntry entry; (entry = in.getNextEntry()) != null;) {
			if (entry.getName().equals(name)) {
				// Decoding with ISO-8859-1 and encoding again with the same charset keeps every
				// byte as it was, since that charset maps each of the 256 byte values to one char.
				return com.peldelia.fc.common.FileManager.getStringFromStream(in, "ISO-8859-1").getBytes("ISO-8859-1");
			}
		}
		return null;
	}

	/**
	 * The export page wraps each form's zip inside an outer zip; the test imports it under a new
	 * name into a second pack.
	 */
	@Test
	public void formExportedFromItsPageImportsUnderANewNameIntoAnotherPack() throws Exception {
		TransferData d = new TransferData();
		int otherPack = MetadataRows.pack("tpkb" + d.u, d.nsId);
		Browser browser = ConsoleTestSupport.admin();
		String page = browser.post(PAGES + "formExport.jsp", "formDefID", String.valueOf(d.formId));
		// With (?s), the dots also match across lines, so the whole page collapses to the href of
		// the download link minus its "/bfs" prefix, and that path is then fetched.
		browser.get(page.replaceAll("(?s).*id=\"download\" href=\"/bfs([^\"]*)\".*", "$1"));
		byte[] zip = browser.bytes;
		// The outer zip holds exactly one entry, the inner zip named after the form ID.
		assertEquals(Collections.singletonList(d.formId + ".zip"), names(zip));
		ArrayList parts = names(nested(zip, d.formId + ".zip"));
		// The entry order inside the inner zip is not fixed, so the names are sorted before they
		// are compared.
		Collections.sort(parts);
		// Rule IDs are built as formId + "_r" + the fixture's unique suffix, and the rule's two
		// entries are named after that ID.
		String rule = d.formId + "_r" + d.u;
		assertEquals(Arrays.asList(d.formId + "_boclob.xml", d.formId + "_dbboclob.xml", d.formId + "_formclob.xml",
				d.formId + "_main.xml", rule + "_javabin.class", rule + "_javasrc.java"), parts);

		String name = "tcp" + d.u;
		// Mode "one" imports a single form, with the name, Chinese name and version supplied as
		// fields instead of the ones in the zip.
		page = browser.upload(PAGES + "formImport.jsp", "file", zip, "mode", "one", "nameSpaceID", String.valueOf(otherPack),
				"formDefName", name, "formChName", "copy", "formVersion", "2.0");
		FormTmpBean form = d.engine.queryForm(name, "2.0", "0");
		assertTrue(page, page.contains("<span id=\"formDefID\">" + form.getFormdefid() + "</span>"));
		assertEquals("copy", form.getFormchname());
		assertEquals(otherPack, form.getNamespaceid());
		// The imported copy starts in state "1", whatever state the source had.
		assertEquals("1", form.getCurrentstate());
		// The form XML is stored as exported, so it still carries the source name and v='1.0'.
		assertEquals("<form name='" + d.formName + "' v='1.0'/>", form.getFormxml());
		// the BO of the same name is overwritten in place, so the copy uses it
		assertEquals(d.boId, form.getRefbodefid());
		// The rule is re-keyed to the new form ID but keeps its class name and compiled bytes.
		RuleTmpBean copied = d.engine.queryRuleTemp(form.getFormdefid() + "_r" + d.u);
		assertEquals("Rule_r" + d.u, copied.getClassName());
		assertArrayEquals(d.engine.queryRuleTemp(rule).getJavaBin(), copied.getJavaBin());
	}

	/**
	 * A zip holding two forms is rejected by the single-form page, and nothing is stored under the
	 * requested name.
	 */
	@Test
	public void singleFormPageRefusesAZipOfSeveralForms() throws Exception {
		TransferData d = new TransferData();
		int second = d.form("tfmb" + d.u);
		String zip = export(String.valueOf(d.formId), String.valueOf(second));
		String page = ConsoleTestSupport.admin().upload(PAGES + "formImport.jsp", "file", Files.readAllBytes(new File(zip).toPath()),
				"mode", "one", "nameSpaceID", String.valueOf(d.packId), "formDefName", "tno" + d.u, "formChName", "", "formVersion", "1.0");
		assertTrue(page, page.contains("Not imported: More than one form templates"));
		assertNull(d.engine.queryForm("tno" + d.u, "1.0", "0"));
		// checkForm answers null for a zip of one form; it gets a fresh export because the upload
		// above does not leave a file behind.
		assertNull(InputForm.checkForm(export(String.valueOf(d.formId))));
	}

	/**
	 * An unknown form ID fails the export both in the facade and on the page, and an import of a
	 * file that is not a zip answers 0.
	 */
	@Test
	public void aFailedExportOrSingleImportAnswersZero() throws Exception {
		assertEquals(0, OutputForm.outputForm(new ArrayList(Arrays.asList("999999999")), "t" + System.nanoTime()));
		assertTrue(ConsoleTestSupport.admin().post(PAGES + "formExport.jsp", "formDefID", "999999999")
				.contains("The export failed (see the log)."));
		File notAZip = File.createTempFile("form", ".zip");
		Files.write(notAZip.toPath(), "not a zip".getBytes("UTF-8"));
		assertEquals(0, InputForm.inputForm(notAZip.getPath(), "t" + System.nanoTime(), "1", "tbad", "", "1.0", "1,0"));
	}

	/**
	 * Batch mode "1" adds the next version (1.0 becomes 1.1) in the target pack, and the original
	 * stays in its own pack.
	 */
	@Test
	public void batchImportAsNewVersionAddsTheNextVersionWithACopyOfTheBo() throws Exception {
		TransferData d = new TransferData();
		int otherPack = MetadataRows.pack("tpkb" + d.u, d.nsId);
		assertEquals(1, InputForm.inputFormBatch(export(String.valueOf(d.formId)), "t" + System.nanoTime(),
				String.valueOf(otherPack), "1", "", "", "1,0"));
		FormTmpBean form = d.engine.queryForm(d.formName, "1.1", "0");
		assertEquals(otherPack, form.getNamespaceid());
		assertEquals("<form name='" + d.formName + "' v='1.0'/>", form.getFormxml());
		assertEquals("0", TestDb.value(FORMTYPE, form.getFormdefid()));
		BoTmpBean bo = d.engine.queryBOMeta(form.getRefbodefid());
		// The copied BO is renamed to the source BO name + "_" + its own new ID; its XML,
		// description and creation time are kept.
		assertEquals(d.boName + "_" + bo.getBoDefId(), bo.getBoDefName());
		assertEquals(otherPack, bo.getNameSpaceId());
		assertEquals("<bo name='" + d.boName + "'/>", bo.getBoXml());
		assertEquals("bo " + d.u, bo.getDescription());
		assertEquals(d.time, bo.getCreateTime());
		assertNotNull(d.engine.queryRuleTemp(form.getFormdefid() + "_r" + d.u));
		assertEquals(d.packId, d.engine.queryForm(d.formId).getNamespaceid());
	}

	/**
	 * Batch mode "0" restores the exported content over the stored form with the same ID, and also
	 * brings back its deleted rule.
	 */
	@Test
	public void batchImportOverwritingRewritesTheStoredVersion() throws Exception {
		TransferData d = new TransferData();
		String zip = export(String.valueOf(d.formId));
		FormTmpBean stored = d.engine.queryForm(d.formId);
		// These edits happen after the export, so the later assertions prove the import rewrote
		// them.
		stored.setFormxml("<changed/>");
		stored.setCurrentstate("2");
		d.engine.updateForm(d.formId, stored);
		d.engine.deleteRuleTemp(d.formId);
		assertEquals(1, InputForm.inputFormBatch(zip, "t" + System.nanoTime(), String.valueOf(d.packId), "0", "", "", "1,0"));
		FormTmpBean form = d.engine.queryForm(d.formName, "1.0", "0");
		assertEquals(d.formId, form.getFormdefid());
		assertEquals("<form name='" + d.formName + "' v='1.0'/>", form.getFormxml());
		// After the overwrite the form is in state "3", not the state held before or the "1" of a
		// new import.
		assertEquals("3", form.getCurrentstate());
		assertEquals("0", TestDb.value(FORMTYPE, d.formId));
		assertEquals(d.boId, form.getRefbodefid());
		// Only the one rule from the zip exists after the import, because its rules were deleted
		// beforehand.
		assertEquals(Collections.singletonList(d.formId + "_r" + d.u), d.engine.queryRuleTempBatch(String.valueOf(d.formId)));
	}

	/**
	 * The two suffix arguments make a new form: "x" is appended to the name, and "_y" to the
	 * Chinese name.
	 */
	@Test
	public void batchImportWithSuffixesAddsAFormUnderTheSuffixedNames() throws Exception {
		TransferData d = new TransferData();
		TestDb.update("UPDATE BFS_BFMS_FORMTEMPLATE_TMP SET DESCRIPTION = ?, VERSIONDESC = ? WHERE FORMDEFID = ?",
				"R&D <draft>", "a & b", d.formId);
		assertEquals(1, InputForm.inputFormBatch(export(String.valueOf(d.formId)), "t" + System.nanoTime(),
				String.valueOf(d.packId), "0", "x", "y", "1,0"));
		FormTmpBean form = d.engine.queryForm(d.formName + "x", "1.0", "0");
		assertEquals(d.formName + " form_y", form.getFormchname());
		assertEquals("1", form.getCurrentstate());
		assertEquals("R&D <draft>", form.getDescription());
		assertEquals("a & b", form.getVersiondesc());
	}

	/**
	 * checkFormBatch answers the message text when the name with its suffix clashes, and an empty
	 * string when it is free.
	 */
	@Test
	public void batchCheckReportsANameThatExistsInAnotherDomain() throws Exception {
		TransferData d = new TransferData();
		String zip = export(String.valueOf(d.formId));
		assertEquals("Form define name with the suffix already exits in domain【0】.",
				InputForm.checkFormBatch(copy(zip), "t" + System.nanoTime(), "1", "", "", "1,7"));
		// With the last argument "1,0" the same zip passes, and with the suffix "x" the name no
		// longer clashes; that last call reads the original zip, since each call deletes its file.
		assertEquals("", InputForm.checkFormBatch(copy(zip), "t" + System.nanoTime(), "1", "", "", "1,0"));
		assertEquals("", InputForm.checkFormBatch(zip, "t" + System.nanoTime(), "1", "x", "", "1,7"));
	}
}
