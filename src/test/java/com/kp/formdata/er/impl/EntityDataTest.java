/*
 * One test drives an attachment field end to end through the runtime save page, the data page, the
 * repository's file read, form rendering and a delete save, checking the database after each step.
 * It writes the upload under java.io.tmpdir at upload/<table>/note.txt, which the later web path
 * /upload/<table>/note.txt mirrors. key() draws a fresh form instance id from TestDb for each
 * save.
 */
package com.kp.formdata.er.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

import org.junit.Test;

import com.kp.formengine.FormInstanceManager;
import com.kp.persistance.JdbcRepository;
import com.peldelia.fc.bfms.ConsoleTestSupport;
import com.peldelia.fc.bfms.FormFixture;
import com.peldelia.fc.bfms.TestDb;
import com.peldelia.fc.bfms.WebTestServer.Browser;
import com.peldelia.fc.bfms.api.FormRun;

/**
 * An attachment field: saving moves the uploaded file into the LOB column and records it in the
 * file-info table, the form links to it, and deleting the row removes the record.
 */
public class EntityDataTest {

	@Test
	public void uploadedFileGoesIntoTheLobColumnAndTheFileInfo() throws Exception {
		FormFixture form = FormFixture.publish();
		File upload = new File(System.getProperty("java.io.tmpdir"), "upload/" + form.table + "/note.txt");
		upload.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(upload);
		out.write("hello note".getBytes("UTF-8"));
		out.close();
		Browser browser = ConsoleTestSupport.admin();
		// The note field carries the local file path, not the file's contents.
		assertTrue(browser.post("/bfsconsole/runtime/save.jsp", "route", "run", "formDefID", form.formDefID, "formInstID", key(),
				"formDefName", form.name, "dataXml", FormFixture.dataXml("1", "id", "9", "customer", "Bob", "note", upload.getPath()))
				.contains("true (saved)"));
		assertEquals("hello note", form.column("NOTE", 9));
		assertFalse("the uploaded file is removed", upload.exists());
		String webPath = "/upload/" + form.table + "/note.txt";
		String files = browser.post("/bfsconsole/runtime/data.jsp", "action", "files", "busiKey", "ID:9", "tableName", form.table,
				"fieldName", "NOTE");
		assertTrue(files.contains("<td>" + webPath + "</td>"));
		HashMap file = new HashMap();
		file.put("busikey", "ID:9");
		file.put("fieldName", "NOTE");
		file.put("tableName", form.table);
		file.put("value", webPath);
		file.put("dataType", "8");
		// Reads the attachment back through the repository by busikey, table, field and web path,
		// proving the stored bytes are the file's text.
		assertEquals("hello note", new String(JdbcRepository.getInstance().uploadFile(file, null), "UTF-8"));
		HashMap key = new HashMap();
		key.put("ID", "9");
		String html = FormInstanceManager.newInstance().createFormHTMLs(form.name, key, new HashMap(), "/bfs");
		assertTrue(html.contains("filevalue='?busikey=ID:9&amp;fileInfoId="));
		// Saving again with only the id and the web path removes the row and its file-info record,
		// as the two null checks show.
		new FormRun().saveFormInst(form.formDefID, key(), form.name, FormFixture.dataXml("3", "id", "9", "note", webPath), null);
		assertNull(form.column("ID", 9));
		assertNull(TestDb.value("SELECT ID FROM BFS_BFMS_FILEINFO WHERE TABLENAME = ?", form.table));
	}

	private static String key() {
		return String.valueOf(TestDb.key("FORMINSTID"));
	}
}
