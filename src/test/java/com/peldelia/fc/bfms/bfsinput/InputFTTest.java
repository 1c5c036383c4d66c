/*
 * Exports a form template with OutputFT, then checks InputFT.checkFT and InputFT.inputFT against a
 * pack. The codes seen are 1 for a missing template, 0 for one already in the pack, -4 for another
 * pack, -3 when its BO is gone, and -2 for text that is not a zip.
 */
package com.peldelia.fc.bfms.bfsinput;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.kp.bean.FormTmpBean;
import com.peldelia.fc.bfms.MetadataRows;
import com.peldelia.fc.bfms.TestDb;
import com.peldelia.fc.bfms.TransferData;
import com.peldelia.fc.bfms.bfsoutput.OutputFT;

/** One form template as a file: OutputFT.outputFT, then InputFT.checkFT and inputFT as objectImport.jsp calls them. */
public class InputFTTest {

	@Test
	public void deletedFormTemplateComesBackFromItsFileOnItsBo() throws Exception {
		TransferData d = new TransferData();
		String file = OutputFT.outputFT(d.formId);
		// Only the template row is deleted, so the BO and the pack are still there for the import.
		TestDb.update("DELETE FROM BFS_BFMS_FORMTEMPLATE_TMP WHERE FORMDEFID=?", d.formId);
		assertEquals(1, InputFT.checkFT(file, String.valueOf(d.packId)));

		InputFT.inputFT(file, String.valueOf(d.packId));
		FormTmpBean form = d.engine.queryForm(d.formName, "1.0", "0");
		assertEquals(d.packId, form.getNamespaceid());
		assertEquals(d.boId, form.getRefbodefid());
		// State "1" comes back from the file, because TransferData created the design form in
		// state 1.
		assertEquals("1", form.getCurrentstate());
		assertEquals("<form name='" + d.formName + "' v='1.0'/>", form.getFormxml());
	}

	@Test
	public void checkTellsWhetherTheTemplateAndItsBoFitThePack() throws Exception {
		TransferData d = new TransferData();
		int otherPack = MetadataRows.pack("tpkb" + d.u, d.nsId);
		String file = OutputFT.outputFT(d.formId);
		assertEquals(0, InputFT.checkFT(file, String.valueOf(d.packId)));
		assertEquals(-4, InputFT.checkFT(file, String.valueOf(otherPack)));
		// With the BO deleted, the template no longer fits even its own pack, and the check gives
		// -3.
		TestDb.update("DELETE FROM BFS_BFMS_BO_TMP WHERE BODEFID=?", d.boId);
		assertEquals(-3, InputFT.checkFT(file, String.valueOf(d.packId)));
		assertEquals(-2, InputFT.checkFT("not a zip", String.valueOf(d.packId)));
	}
}
