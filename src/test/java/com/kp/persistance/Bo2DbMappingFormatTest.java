/*
 * Builds a BO XML, a DBBO mapping and a form XML as constants for a five-column order table. It
 * publishes them with MetadataRows under a unique table and form name, inserts one row and checks
 * the rendered input of each property. Three properties name a format_reflector, so their values
 * come back formatted, while ID and TM come back as stored.
 */
package com.kp.persistance;

import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

import com.kp.formengine.FormInstanceManager;
import com.peldelia.fc.bfms.MetadataRows;
import com.peldelia.fc.bfms.TestDb;

/**
 * A BO property whose BO XML names a format_reflector shows the value read from its business
 * table through that FormatIntf class when the form is created.
 */
public class Bo2DbMappingFormatTest {

	/**
	 * erField uses the fixed CACHES_FMT_ORDER path; only the DBBO's tablename is rewritten to the
	 * test's table, so the logical names stay the same in all three documents.
	 */
	private static final String BO = "<meta><elementgroup name='CACHES_FMT_ORDER' label='Order'>"
			+ "<property name='ID' label='Id' erField='CACHES_FMT_ORDER/ID'/>"
			+ "<property name='ODATE' label='Date' erField='CACHES_FMT_ORDER/ODATE' format='true'"
			+ " format_reflector='com.peldelia.datatype.format.date.DateImpl4'/>"
			+ "<property name='AMOUNT' label='Amount' erField='CACHES_FMT_ORDER/AMOUNT' format='true'"
			+ " format_reflector='com.peldelia.datatype.format.money.CNImp4'/>"
			+ "<property name='QTY' label='Quantity' erField='CACHES_FMT_ORDER/QTY' format='true'"
			+ " format_reflector='com.peldelia.datatype.format.int2.IntImpl2'/>"
			+ "<property name='TM' label='Time' erField='CACHES_FMT_ORDER/TM'/>"
			+ "</elementgroup></meta>";

	private static final String DBBO = "<dbbo><ermodel>"
			+ "<entity name='CACHES_FMT_ORDER' tablename='CACHES_FMT_ORDER' isTop='true'>"
			+ "<field name='ID' dataType='2' isKey='true'/><field name='ODATE' dataType='5'/>"
			+ "<field name='AMOUNT' dataType='4'/><field name='QTY' dataType='2'/><field name='TM' dataType='6'/></entity></ermodel><maps>"
			+ "<map property='CACHES_FMT_ORDER/ID' field='CACHES_FMT_ORDER/ID'/>"
			+ "<map property='CACHES_FMT_ORDER/ODATE' field='CACHES_FMT_ORDER/ODATE'/>"
			+ "<map property='CACHES_FMT_ORDER/AMOUNT' field='CACHES_FMT_ORDER/AMOUNT'/>"
			+ "<map property='CACHES_FMT_ORDER/QTY' field='CACHES_FMT_ORDER/QTY'/>"
			+ "<map property='CACHES_FMT_ORDER/TM' field='CACHES_FMT_ORDER/TM'/></maps></dbbo>";

	/**
	 * {name} is replaced with the unique form name before publishing.
	 */
	private static final String FORM = "<form name='{name}' kpid='f1' kpname='CACHES_FMT_ORDER' width='600' height='200'>"
			+ "<section kpid='s1' name='head' width='580' height='180'>"
			+ input("i0", "ID") + input("i1", "ODATE") + input("i2", "AMOUNT") + input("i3", "QTY") + input("i4", "TM")
			+ "</section></form>";

	/**
	 * Each input's kpname is the BO property path, which assertShows later matches as kpName in
	 * the HTML.
	 */
	private static String input(String kpid, String property) {
		return "<textInput kpid='" + kpid + "' name='" + property + "' kpname='CACHES_FMT_ORDER/" + property
				+ "' label='" + property + "' width='200' height='22'/>";
	}

	@Test
	public void valuesReadFromTheBusinessTableComeBackFormatted() throws Exception {
		String table = TestDb.unique("FMT");
		TestDb.update("CREATE TABLE " + table + " (ID INT PRIMARY KEY, ODATE DATE, AMOUNT DECIMAL(12,2), QTY INT, TM TIME)");
		String name = TestDb.unique("fmt");
		// The value publishedForm answers is reused as the row's primary key, so the key map
		// points at the inserted row.
		String id = String.valueOf(MetadataRows.publishedForm(name, 1, 0, FORM.replace("{name}", name), BO,
				DBBO.replace("tablename='CACHES_FMT_ORDER'", "tablename='" + table + "'")));
		TestDb.update("INSERT INTO " + table + " (ID, ODATE, AMOUNT, QTY, TM) VALUES (?,?,?,?,?)", id, "2008-09-01", "12345.67", "1234567",
				"13:05:09");
		HashMap keyMap = new HashMap();
		keyMap.put("ID", id);

		String html = FormInstanceManager.newInstance().createFormHTMLs(name, keyMap, new HashMap(), "/bfs");

		assertShows(html, "ID", id);
		// 2008-09-01 is expected as 2008年9月1日, 12345.67 as the amount in Chinese capital numerals
		// with yuan, jiao and fen, and 1234567 with thousands separators.
		assertShows(html, "ODATE", "2008年9月1日");
		assertShows(html, "AMOUNT", "壹万贰仟叁佰肆拾伍元陆角柒分");
		assertShows(html, "QTY", "1,234,567");
		assertShows(html, "TM", "13:05:09");
	}

	private static void assertShows(String html, String property, String value) {
		// The pattern is confined to a single input tag, so the value check below cannot match a
		// neighbouring field.
		Matcher input = Pattern.compile("<input[^>]*kpName='CACHES_FMT_ORDER/" + property + "'[^>]*>").matcher(html);
		assertTrue(html, input.find());
		assertTrue(input.group(), input.group().contains("value='" + value + "'"));
	}
}
