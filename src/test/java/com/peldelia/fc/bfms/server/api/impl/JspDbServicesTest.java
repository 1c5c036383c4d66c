/*
 * Calls the JspDbServices designer facade directly and checks its string answers against rows it
 * seeds in the project's database. Each test builds its own metadata with MetadataRows and TestDb
 * under unique names, so tests share one database without colliding. Each test compares the XML or
 * status strings the facade returns and, where a call writes, reads the affected tables back with
 * value. formXml supplies a form template with one parameter and one bound field. xml parses
 * configuration text with dom4j.
 */
package com.peldelia.fc.bfms.server.api.impl;

import static com.peldelia.fc.bfms.TestDb.key;
import static com.peldelia.fc.bfms.TestDb.unique;
import static com.peldelia.fc.bfms.TestDb.update;
import static com.peldelia.fc.bfms.TestDb.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;
import java.util.Iterator;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.junit.Test;

import com.peldelia.datatype.format.intf.FormatIntf;
import com.peldelia.fc.bfms.FormFixture;
import com.peldelia.fc.bfms.MetadataRows;
import com.peldelia.fc.bfms.intf.keyService.Ikey;

/**
 * One test per designer area through the designer facade, against the project's database (the rule
 * check is in RuleCheckManagerCoreTest, the data dictionary in DesignerServicePageTest).
 */
public class JspDbServicesTest {
	/**
	 * JUnit makes a new test object for each test method, so each test gets a fresh facade and no
	 * field state carries over.
	 */
	private final JspDbServices services = new JspDbServices();

	/** A form template bound to BO "order", with one parameter, one field and the given extra components. */
	private static String formXml(String name, String components) {
		// The extra components are spliced into the section after the customer field. Callers can
		// add inputs or a child form, while orderId stays the single formVariable that the
		// parameter and variable lists later report.
		return "<form name=\"" + name + "\" kpid=\"f1\" kpname=\"order\" width=\"600\" height=\"400\" formType=\"1\">"
				+ "<formVariable name=\"orderId\" label=\"Order id\" paramtype=\"String\"/>"
				+ "<section kpid=\"s1\" name=\"head\" width=\"580\" height=\"200\">"
				+ "<textInput kpid=\"i1\" name=\"customer\" kpname=\"order/customer\" label=\"Customer\" width=\"200\" height=\"22\"/>"
				+ components + "</section></form>";
	}

	/**
	 * A malformed answer makes the test fail with the reader's exception rather than with an
	 * assertion.
	 */
	private static Document xml(String text) throws Exception {
		return new SAXReader().read(new StringReader(text));
	}

	@Test
	public void formDefinitionOpensAndSavesWithItsRulesDataSourceAndSubForm() throws Exception {
		String child = unique("child");
		// The child form is published first, so the childForm element in the saved template names
		// a form that exists.
		MetadataRows.publishedForm(child, 1, 0, formXml(child, ""), FormFixture.BO_XML, FormFixture.dbBoXml("ORDERS"));
		String name = unique("f");
		// The design form starts with placeholder XML, a stale data-source row and a stale class
		// row for rule v1. The save is expected to replace all three.
		int form = MetadataRows.designForm(name, "2", 1, 0, "<form name='old'/>");
		update("INSERT INTO BFS_BFMS_FORM_TMP_DS_REF VALUES (?,?,?)", name, "1.0", "old");
		update("INSERT INTO BFS_BFMS_CLASS_TMP (ID, FORMID, RULEID, CLASSNAME) VALUES (?,?,?,?)", form + "_v1", form, "v1", "Old");
		// Before the save, openFormDef with version "1" answers the stored XML unchanged.
		assertEquals("<form name='old'/>", services.openFormDef(String.valueOf(form), "1"));

		String xml = formXml(name, "<textInput kpid=\"i2\" name=\"code\" kpname=\"order/customer\" defaultvalueid=\"dv1\""
				+ " defaultvalue=\"'C-' + 【Order id】\"><validation id=\"v1\" validateevent=\"lostFocus\" alertposition=\"dialog\""
				+ " alerttitle=\"Code\" alerttext=\"Code is required\" rulecontent=\"【order/customer】 != ''\"/></textInput>"
				+ "<childForm kpid=\"c1\" name=\"sub\" formDefName=\"" + child + "\"/>");
		// The save answers "1", and the following queries check its effects. It replaces the
		// template XML and moves the state to 3. It leaves one data-source row, naming "default".
		// It rewrites the class rows: validation v1 becomes js_condition_<formid>_v1 and default
		// value dv1 becomes java_Common_<formid>_dv1.
		assertEquals("1", services.saveFormDef(String.valueOf(form), "", xml, "default"));
		assertEquals(xml, services.openFormDef(String.valueOf(form), "1"));
		assertEquals("3", value("SELECT CURRENTSTATE FROM BFS_BFMS_FORMTEMPLATE_TMP WHERE FORMDEFID = ?", form));
		assertEquals("1", value("SELECT COUNT(*) FROM BFS_BFMS_FORM_TMP_DS_REF WHERE FORMDEFNAME = ?", name));
		assertEquals("default", value("SELECT DSNAME FROM BFS_BFMS_FORM_TMP_DS_REF WHERE FORMDEFNAME = ?", name));
		assertEquals("js_condition_" + form + "_v1", value("SELECT CLASSNAME FROM BFS_BFMS_CLASS_TMP WHERE ID = ?", form + "_v1"));
		assertEquals("java_Common_" + form + "_dv1", value("SELECT CLASSNAME FROM BFS_BFMS_CLASS_TMP WHERE ID = ?", form + "_dv1"));
	}

	@Test
	public void crossFormReferencesListPublishedFormsWithTheirParamsAndVars() throws Exception {
		int ns = MetadataRows.nameSpace(unique("ns"));
		String name = unique("pub");
		String other = unique("pub");
		// Two published forms share a fresh namespace. Asked from one of them, the cross-form list
		// can then be checked to hold only the other.
		MetadataRows.publishedForm(name, ns, 0, formXml(name, ""), FormFixture.BO_XML, FormFixture.dbBoXml("ORDERS"));
		MetadataRows.publishedForm(other, ns, 0, formXml(other, ""), FormFixture.BO_XML, FormFixture.dbBoXml("ORDERS"));
		String global = unique("g");
		// A variable row not tied to the new namespace. The published-form variable list is
		// expected to contain it.
		update("INSERT INTO BFS_BFMS_VARS VALUES (?,?,?,?,?,?,?)", key("VARID"), global, "全局", 0, "x.Global", -1, "DATATYPE_STRING");
		String draft = unique("f");
		// A design form in the same namespace is absent from the exact cross-form answer but
		// present in getAllForms, with version 1.0.
		int draftID = MetadataRows.designForm(draft, "1", ns, 0, "<form/>");

		assertEquals("<forms><form formDefName=\"" + other + "\" formChName=\"" + other + " form\"/></forms>",
				services.getPublishFormByPackidAndCurFormName(String.valueOf(ns), name));
		// Parameters come from the formVariable elements of the published template, here the
		// single orderId from formXml.
		assertEquals("<formparams><param name=\"orderId\" label=\"Order id\"/></formparams>", services.getPublishFormParams(name));
		assertTrue(services.getPublishFormVars(name).contains("<var name=\"" + global + "\" label=\"全局\"/>"));
		assertTrue(services.getAllForms(String.valueOf(ns)).contains("<form  formDefID=\"" + draftID + "\" formDefName=\"" + draft
				+ "\" formChName=\"" + draft + " form\" formVersign=\"1.0\" nameSpaceID=\"" + ns + "\"/>"));
	}

	@Test
	public void boDesignListsGetsSavesAndDeletesABo() throws Exception {
		int ns = MetadataRows.nameSpace(unique("ns"));
		String boName = unique("bo");
		int bo = MetadataRows.bo(boName, ns, "<bo/>", "<dbbo/>");
		String formName = unique("f");
		// A design form with state 2 refers to the BO. This makes getRefFormDefName and the form's
		// state change on saving the BO observable.
		int form = MetadataRows.designForm(formName, "2", ns, bo, "<form/>");

		assertEquals("<bolist><bo id='" + bo + "' name='" + boName + " bo'/></bolist>", services.getBOList(String.valueOf(ns)));
		assertEquals(formName, services.getRefFormDefName(String.valueOf(bo)));

		int er = MetadataRows.er(unique("er"), ns, "2", "<dbbo/>");
		// saveBO answers the BO id and stores both XML parts and the data-source name. It links
		// the BO to the ER in BFS_BFMS_ERBO_REF and, as the state query shows, moves the referring
		// form from 2 to 3.
		assertEquals(String.valueOf(bo), services.saveBO(String.valueOf(bo), "<bo><meta name='b'/></bo>", "<dbbo><ermodel/></dbbo>",
				"default", String.valueOf(er)));
		// getBOXML wraps the BO XML, the DB BO XML and an otherdata element carrying the
		// data-source name in one data root.
		assertEquals("<data><bo><meta name='b'/></bo><dbbo><ermodel/></dbbo><otherdata dataSourceName=\"default\"/></data>",
				services.getBOXML(String.valueOf(bo)));
		assertEquals("3", value("SELECT CURRENTSTATE FROM BFS_BFMS_FORMTEMPLATE_TMP WHERE FORMDEFID = ?", form));
		assertEquals(String.valueOf(er), value("SELECT ERDEFID FROM BFS_BFMS_ERBO_REF WHERE BODEFID = ?", bo));

		// After deleBO answers "1", reading the same id gives the -1 error value.
		assertEquals("1", services.deleBO(String.valueOf(bo)));
		assertEquals("-1", services.getBOXML(String.valueOf(bo)));
	}

	@Test
	public void deletingABoWithItsFormsUnpublishesAndUnlinksThem() throws Exception {
		int ns = MetadataRows.nameSpace(unique("ns"));
		int bo = MetadataRows.bo(unique("bo"), ns, "<bo/>", "<dbbo/>");
		int published = MetadataRows.designForm(unique("f"), "2", ns, bo, "<form/>");
		// Two forms refer to the BO, one created with state 2 and one with state 1.
		int draft = MetadataRows.designForm(unique("f"), "1", ns, bo, "<form/>");

		// The delete clears REFBODEFID on both forms. It moves the state-2 form to 3 and leaves
		// the state-1 form at 1. The namespace then lists no BOs.
		assertEquals("1", services.delBOAndDelRefForm(String.valueOf(bo)));
		assertEquals("3", value("SELECT CURRENTSTATE FROM BFS_BFMS_FORMTEMPLATE_TMP WHERE FORMDEFID = ?", published));
		assertNull(value("SELECT REFBODEFID FROM BFS_BFMS_FORMTEMPLATE_TMP WHERE FORMDEFID = ?", published));
		assertEquals("1", value("SELECT CURRENTSTATE FROM BFS_BFMS_FORMTEMPLATE_TMP WHERE FORMDEFID = ?", draft));
		assertNull(value("SELECT REFBODEFID FROM BFS_BFMS_FORMTEMPLATE_TMP WHERE FORMDEFID = ?", draft));
		assertEquals("<bolist></bolist>", services.getBOList(String.valueOf(ns)));
	}

	@Test
	public void erDesignListsPublishedErsOfThePackAndSavesOne() throws Exception {
		int ns = MetadataRows.nameSpace(unique("ns"));
		// The ER list is asked by pack id, not by namespace id; the pack sits in the namespace
		// that holds the ERs.
		int pack = MetadataRows.pack(unique("p"), ns);
		String erName = unique("er");
		int er = MetadataRows.er(erName, ns, "2", "<dbbo><ermodel/></dbbo>");
		// This second ER has state 1 and is expected to be left out of the list, which only holds
		// the state-2 ER.
		MetadataRows.er(unique("er"), ns, "1", "<dbbo/>");
		update("INSERT INTO BFS_BFMS_ER_DS_REF (ERDEFNAME, DSNAME) VALUES (?, ?)", erName, "default");

		assertEquals("<erlist><er id='" + er + "' name='" + erName + " er'/></erlist>", services.getERList(String.valueOf(pack)));
		// With no BO XML stored, the BO part is written as the literal text null. It is followed
		// by the DB BO XML and the data-source name taken from BFS_BFMS_ER_DS_REF.
		assertEquals("<data>null<dbbo><ermodel/></dbbo><otherdata dataSourceName=\"default\"/></data>",
				services.getERXML(String.valueOf(er)));

		// Saving with state "1" answers the id and drops the ER from the list, while its new DB BO
		// XML is still readable.
		assertEquals(String.valueOf(er), services.saveER(String.valueOf(er), "1", "<bo/>", "<dbbo><ermodel><entity name='t'/></ermodel></dbbo>"));
		assertEquals("<erlist></erlist>", services.getERList(String.valueOf(pack)));
		assertTrue(services.getERXML(String.valueOf(er)).contains("<entity name='t'/>"));
	}

	@Test
	public void dataSourceTablesAreListedAndReversedIntoEntitiesWithKeysAndReferences() throws Exception {
		// The lower-case names are used both in the DDL and in the expected XML, so the reported
		// names can compare equal to them.
		String parent = unique("rvp").toLowerCase();
		String child = unique("rvc").toLowerCase();
		update("CREATE TABLE " + parent + " (P_ID INT NOT NULL PRIMARY KEY, P_NAME VARCHAR(40) NOT NULL, P_DATE DATE, P_AMOUNT NUMBER(10,2))");
		update("CREATE TABLE " + child + " (C_ID INT NOT NULL PRIMARY KEY, P_ID INT, C_NOTE CLOB, FOREIGN KEY (P_ID) REFERENCES " + parent + " (P_ID))");

		// getEntityList answers every table of the data source, so only the presence of the two
		// new tables is checked.
		String tables = services.getEntityList("default");
		assertTrue(tables, tables.contains("<entity name='" + parent + "'/>") && tables.contains("<entity name='" + child + "'/>"));

		// names become camel case labels; the key, the types (DBTypeMapping.properties) and the foreign key come from the database
		String model = services.getFieldXML(parent + ";" + child, "default");
		// Worked example: the entity label is the table name with its first letter upper-cased,
		// and column P_NAME gets label pName. DATE maps to TimeStamp with an empty maxLength. CLOB
		// maps to LongVarchar with maxLength 2147483647, the largest int. The foreign key gives
		// one reference with the child as entity1, the parent as entity2, and a link from P_ID to
		// P_ID.
		assertEquals("<ermodel><entity name='" + parent + "' label='R" + parent.substring(1) + "' tablename='" + parent + "'>"
				+ "<field name='P_ID' label='pId' dataType='DATATYPE_INTEGER' colType='int' nullable='false' maxLength='10' isKey='true'/>"
				+ "<field name='P_NAME' label='pName' dataType='DATATYPE_STRING' colType='varchar2' nullable='false' maxLength='40' isKey='false'/>"
				+ "<field name='P_DATE' label='pDate' dataType='DATATYPE_DATETIME' colType='TimeStamp' nullable='true' maxLength='' isKey='false'/>"
				+ "<field name='P_AMOUNT' label='pAmount' dataType='DATATYPE_DOUBLE' colType='number' nullable='true' maxLength='10' isKey='false'/>"
				+ "</entity><entity name='" + child + "' label='R" + child.substring(1) + "' tablename='" + child + "'>"
				+ "<field name='C_ID' label='cId' dataType='DATATYPE_INTEGER' colType='int' nullable='false' maxLength='10' isKey='true'/>"
				+ "<field name='P_ID' label='pId' dataType='DATATYPE_INTEGER' colType='int' nullable='true' maxLength='10' isKey='false'/>"
				+ "<field name='C_NOTE' label='cNote' dataType='DATATYPE_STRING' colType='LongVarchar' nullable='true' maxLength='2147483647' isKey='false'/>"
				+ "</entity><reference entity1='" + child + "' entity2='" + parent + "'><link field1='P_ID' field2='P_ID'/></reference></ermodel>",
				model);
		assertTrue(services.getFieldXML(child, "default").startsWith("<ermodel><entity name='" + child + "'"));
		// A table name that does not exist is skipped. The model still starts with the child
		// entity and closes with </ermodel>.
		String withMissing = services.getFieldXML(child + ";" + unique("none").toLowerCase(), "default");
		assertTrue(withMissing, withMissing.startsWith("<ermodel><entity name='" + child + "'") && withMissing.endsWith("</ermodel>"));
		// The child is dropped first because its foreign key refers to the parent.
		update("DROP TABLE " + child);
		update("DROP TABLE " + parent);
	}

	@Test
	public void variablePaletteListsGlobalAndNameSpaceVariables() throws Exception {
		int ns = MetadataRows.nameSpace(unique("ns"));
		String global = unique("g");
		String local = unique("l");
		update("INSERT INTO BFS_BFMS_VARS VALUES (?,?,?,?,?,?,?)", key("VARID"), global, "全局", 0, "x.Global", -1, "DATATYPE_STRING");
		// The two variables differ in the fourth and sixth columns. The list labels the first
		// Global var and the second, bound to the new namespace, Local var.
		update("INSERT INTO BFS_BFMS_VARS VALUES (?,?,?,?,?,?,?)", key("VARID"), local, "本地", 1, "x.Local", ns, "DATATYPE_INTEGER");

		String form = unique("pub");
		MetadataRows.publishedForm(form, ns, 0, formXml(form, ""), FormFixture.BO_XML, FormFixture.dbBoXml("ORDERS"));

		// Passing the published form's name adds its formVariable orderId at the end of the list.
		// It is labelled Global var and keeps the template's paramtype String.
		String list = services.getVarList(String.valueOf(ns), form, "");
		assertTrue(list, list.startsWith("<varlist>") && list.endsWith("</varlist>"));
		assertTrue(list, list.contains("<variable name='" + global + "' label='全局' type='Global var' paramtype='DATATYPE_STRING'/>"));
		assertTrue(list, list.contains("<variable name='" + local + "' label='本地' type='Local var' paramtype='DATATYPE_INTEGER'/>"));
		assertTrue(list, list.endsWith("<variable name='orderId' label='Order id' type='Global var' paramtype='String'/></varlist>"));
		// Asked for namespace 1 with no form, the list does not include the local variable of the
		// new namespace.
		assertFalse(services.getVarList("1", "", "").contains(local));
	}

	@Test
	public void functionPaletteListsFunctionsOfALanguageWithTheirParams() throws Exception {
		String name = unique("fun");
		// In the expected entry, the third column becomes name, the description becomes label, the
		// fifth column becomes type and the second becomes action. Each name:type:direction triple
		// becomes one param element.
		update("INSERT INTO BFS_BFMS_FUNS VALUES (?,?,?,?,?,?,?,?)", key("VARID"), name, "两倍", "javascript", "内置函数", "twice a value",
				"value:DATATYPE_INTEGER:in,result:DATATYPE_INTEGER:out", "0");

		String zh = services.getFunList("javascript", "zh_CN");
		assertTrue(zh, zh.contains("<fun name='两倍' label='twice a value' type='内置函数' action='" + name + "'>"
				+ "<param name='value' type='in' datatype='DATATYPE_INTEGER'/><param name='result' type='out' datatype='DATATYPE_INTEGER'/></fun>"));
		// With locale en_US the type is answered as InlineFunc instead of the stored text.
		assertTrue(services.getFunList("javascript", "en_US").contains("type='InlineFunc' action='" + name + "'"));
		// Functions stored for javascript are not listed for java.
		assertFalse(services.getFunList("java", "zh_CN").contains(name));
		// a function without params, and text that needs escaping, keep the list whole
		String bare = unique("fun");
		update("INSERT INTO BFS_BFMS_FUNS VALUES (?,?,?,?,?,?,?,?)", key("VARID"), bare, "今天", "javascript", "内置函数", "Tom's & Jerry's day",
				"", "0");
		String withBare = services.getFunList("javascript", "zh_CN");
		// An empty parameter string gives an empty fun element. Apostrophes and ampersands in the
		// label are written as &apos; and &amp;, so the list stays well formed and still ends with
		// </funlist>.
		assertTrue(withBare, withBare.contains("label='Tom&apos;s &amp; Jerry&apos;s day' type='内置函数' action='" + bare + "'></fun>")
				&& withBare.endsWith("</funlist>"));
	}

	@Test
	public void windowPaletteListsWindowsAndTheirParams() throws Exception {
		String name = unique("win");
		update("INSERT INTO BFS_BFMS_WINDOWS VALUES (?,?,?,?,?)", key("VARID"), name, "<选择>", "/pick.jsp?a=1&b=2",
				"id:DATATYPE_STRING:in,name:DATATYPE_STRING:out");

		// Window labels and URLs are escaped: angle brackets and & in the stored values appear as
		// &lt;, &gt; and &amp;.
		assertTrue(services.getWindowList().contains("<window><name>" + name + "</name><label>&lt;选择&gt;</label>"
				+ "<url>/pick.jsp?a=1&amp;b=2</url></window>"));
		// Parameters are split by direction into an input group and an output group, each holding
		// name and datatype.
		assertEquals("<paramlist><input><param><name>id</name><datatype>DATATYPE_STRING</datatype></param></input>"
				+ "<output><param><name>name</name><datatype>DATATYPE_STRING</datatype></param></output></paramlist>",
				services.getWindowParams(name));
		String flagged = unique("win");
		// The entry flag has no type or direction part. It is dropped and leaves the output group
		// empty, while the in parameter is kept.
		update("INSERT INTO BFS_BFMS_WINDOWS VALUES (?,?,?,?,?)", key("VARID"), flagged, "标记", "/flag.jsp", "id:DATATYPE_STRING:in,flag");
		assertEquals("<paramlist><input><param><name>id</name><datatype>DATATYPE_STRING</datatype></param></input><output></output></paramlist>",
				services.getWindowParams(flagged));
	}

	@Test
	public void dataFunctionPaletteSeparatesCalculationAndCascadeFunctions() throws Exception {
		String calc = unique("calc");
		String cascade = unique("cas");
		update("INSERT INTO BFS_BFMS_DATAFUNS VALUES (?,?,?,?,?,?)", key("VARID"), calc, calc + "Url", "a:DATATYPE_INTEGER:in", "", 0);
		// The last column separates the two kinds: 0 for the calculation function and 1 for the
		// cascade one. getDataFunList and getDataFunParams are asked with that same value.
		update("INSERT INTO BFS_BFMS_DATAFUNS VALUES (?,?,?,?,?,?)", key("VARID"), cascade, cascade + "Url", "p:DATATYPE_STRING:in,v:DATATYPE_STRING:out", "", 1);

		String calcList = services.getDataFunList("0");
		assertTrue(calcList.contains("<datafun><name>" + calc + "</name><label>" + calc + "</label><url>" + calc + "Url</url></datafun>"));
		// The calculation list does not include the cascade function.
		assertFalse(calcList.contains(cascade));
		assertTrue(services.getDataFunList("1").contains("<name>" + cascade + "</name>"));
		assertEquals("<paramlist><input><param><name>a</name><datatype>DATATYPE_INTEGER</datatype></param></input><output></output></paramlist>",
				services.getDataFunParams(calc, "0"));
		assertEquals("<paramlist><input><param><name>p</name><datatype>DATATYPE_STRING</datatype></param></input>"
				+ "<output><param><name>v</name><datatype>DATATYPE_STRING</datatype></param></output></paramlist>",
				services.getDataFunParams(cascade, "1"));
	}

	@Test
	public void comboValuesComeFromTheSqlOfACascadeFunction() throws Exception {
		String url = unique("combo");
		int id = key("VARID");
		update("INSERT INTO BFS_BFMS_DATAFUNS VALUES (?,?,?,?,?,?)", id, "combo", url, "",
				"SELECT DATAFUNID, DATAFUNNAME FROM BFS_BFMS_DATAFUNS WHERE DATAFUNURL = ?", 1);

		// The second argument finds the function by its URL, and the first is bound to the
		// placeholder of its SQL. The matching row becomes a para element with DATAFUNNAME as name
		// and DATAFUNID as value.
		assertEquals("<output><para name=\"combo\" value=\"" + id + "\"/></output>", services.getComboSelectValuesFromSQL(url, url));
		// A bound value that matches no row gives an empty output element.
		assertEquals("<output></output>", services.getComboSelectValuesFromSQL(unique("none"), url));
	}

	@Test
	public void comboValuesByParentSkipEntriesWithoutAParent() throws Exception {
		// the configured dictionaries answer "name:value" entries, which carry no parent id
		assertEquals("<output></output>", services.getComboSelectValuesByParentId("性别", "1"));
	}

	@Test
	public void designerConfigFilesAnswerTheirClassPathText() throws Exception {
		// Each format entry names a FormatIntf class in its reflector attribute. The test
		// instantiates that class and checks that formatting the type's sample gives the entry's
		// example, for every entry except TimeImpl3.
		Document formats = xml(services.getSysBfmsFormatXML());
		int count = 0;
		for (Iterator it = formats.getRootElement().elementIterator("formatType"); it.hasNext();) {
			Element type = (Element) it.next();
			// count grows in the loop update, so it counts every format element, including the one
			// whose example is not compared; 33 are expected in all.
			for (Iterator fs = type.elementIterator("format"); fs.hasNext(); count++) {
				Element format = (Element) fs.next();
				FormatIntf reflector = (FormatIntf) Class.forName(format.attributeValue("reflector")).newInstance();
				if (!format.attributeValue("name").equals("TimeImpl3")) {
					assertEquals(format.attributeValue("example"), reflector.formatValue(type.attributeValue("sample")));
				}
			}
		}
		assertEquals(33, count);

		// The first key entry must name a class that implements Ikey.
		Element key = (Element) xml(services.getSysCreateKeyXML()).getRootElement().elements("key").get(0);
		assertTrue(Class.forName(key.attributeValue("value")).newInstance() instanceof Ikey);
		// The second pattern entry is checked by matching a sample string against its value as a
		// regular expression.
		Element pattern = (Element) xml(services.getSysPatternFormatXML()).getRootElement().elements("pattern").get(1);
		assertTrue("100080".matches(pattern.attributeValue("value")));
		// Only the root element name of the form designer configuration is checked.
		assertEquals("designerconfig", xml(services.getFormDesignerConfigXML()).getRootElement().getName());
	}

	@Test
	public void jsPatternsOfAPackAndOneWithItsParams() throws Exception {
		// A freshly drawn PACKID gives a pack id no other row uses; no pack row is inserted.
		int pack = key("PACKID");
		String id = unique("pt");
		update("INSERT INTO BFS_BFMS_JS_PATTERN VALUES (?,?,?,?,?,?)", id, "手机号", "mobile", "a mobile number", "function mobile(v){}", pack);
		update("INSERT INTO BFS_BFMS_JS_PATTERNPARAM VALUES (?,?,?,?,?,?,?)", id + "b", id, "len", "int", "11", "length", 2);
		// The parameters are inserted in the opposite order to their last column. The answer lists
		// prefix (1) before len (2), so it follows that column.
		update("INSERT INTO BFS_BFMS_JS_PATTERNPARAM VALUES (?,?,?,?,?,?,?)", id + "a", id, "prefix", "string", "1", "first digit", 1);

		assertTrue(services.getJSPatterns(String.valueOf(pack))
				.contains("<jspattern id='" + id + "' name='手机号' jsname='mobile' desc='a mobile number'/>"));
		// A second fresh pack id lists none of these patterns.
		assertFalse(services.getJSPatterns(String.valueOf(key("PACKID"))).contains(id));
		assertEquals("<patterninfor id='" + id + "' name='手机号' jsname='mobile' desc='a mobile number'>"
				+ "<param name='prefix' type='string' value='1' desc='first digit'/><param name='len' type='int' value='11' desc='length'/>"
				+ "</patterninfor>", services.getJSPatternInforAndParam(id));
		String fax = unique("pt");
		update("INSERT INTO BFS_BFMS_JS_PATTERN VALUES (?,?,?,?,?,?)", fax, "传真", "fax", "user's fax & mobile", "function fax(v){}", pack);
		assertTrue(services.getJSPatterns(String.valueOf(pack)).contains("jsname='fax' desc='user&apos;s fax &amp; mobile'/>"));
		// A pattern without parameter rows gives an empty patterninfor element. Its description is
		// escaped the same way in both calls.
		assertEquals("<patterninfor id='" + fax + "' name='传真' jsname='fax' desc='user&apos;s fax &amp; mobile'></patterninfor>",
				services.getJSPatternInforAndParam(fax));
	}

	@Test
	public void unknownIdsAnswerTheErrorValueOfEachCall() throws Exception {
		// A freshly drawn FORMDEFID matches no form, BO or ER, so each call shows its not-found
		// answer. Reads and saves give -1. Lists give an empty root. A pattern gives an empty
		// string. Windows give empty param groups. Form parameters and variables give self-closed
		// roots.
		String none = String.valueOf(key("FORMDEFID"));
		assertEquals("-1", services.openFormDef(none, "1"));
		assertEquals("-1", services.saveFormDef(none, "", "<form name='x'/>", "default"));
		assertEquals("-1", services.getFormRuleXML(none));
		assertEquals("-1", services.getBOXML(none));
		assertEquals("-1", services.saveBO(none, "<bo/>", "<dbbo/>", "default", ""));
		assertEquals("-1", services.getERXML(none));
		assertEquals("-1", services.saveER(none, "2", "<bo/>", "<dbbo/>"));
		assertEquals("<erlist></erlist>", services.getERList(none));
		assertEquals("", services.getJSPatternInforAndParam(unique("none")));
		assertEquals("<paramlist><input></input><output></output></paramlist>", services.getWindowParams(unique("none")));
		assertEquals("<formparams/>", services.getPublishFormParams(unique("none")));
		assertEquals("<formvars/>", services.getPublishFormVars(unique("none")));
	}
}
