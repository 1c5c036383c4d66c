/*
 * Exports an ER with OutputER, deletes its row, and checks the codes from InputER.checkER before
 * and after InputER.inputER imports it again. The ER is imported into namespace "1" rather than
 * its own namespace.
 */
package com.peldelia.fc.bfms.bfsinput;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.kp.bean.ErTmpBean;
import com.peldelia.fc.bfms.TestDb;
import com.peldelia.fc.bfms.TransferData;
import com.peldelia.fc.bfms.bfsoutput.OutputER;

/** One ER as a file: OutputER.outputER, then InputER.checkER and inputER as objectImport.jsp calls them. */
public class InputERTest {

	@Test
	public void deletedErComesBackFromItsFileIntoTheChosenNamespace() throws Exception {
		TransferData d = new TransferData();
		String file = OutputER.outputER(d.erId);
		TestDb.update("DELETE FROM BFS_BFMS_ER WHERE ERDEFID=?", d.erId);
		// Code 1 means the ER does not exist yet.
		assertEquals(1, InputER.checkER(file, "1"));

		InputER.inputER(file, "1");
		ErTmpBean er = d.engine.queryERMeta(d.erName);
		assertEquals("1", er.getNameSpaceId());
		assertEquals("<dbbo er='" + d.u + "'/>", er.getDbBoXml());
		// Once imported, the ER gives 0 for its own namespace "1" and -1 for its former namespace.
		assertEquals(0, InputER.checkER(file, "1"));
		assertEquals(-1, InputER.checkER(file, String.valueOf(d.nsId)));
	}
}
