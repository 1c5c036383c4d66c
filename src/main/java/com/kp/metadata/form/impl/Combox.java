/*
 * Builds HTML select markup for a dictionary-backed dropdown. parseDictionaryCom positions the
 * select absolutely from the component's coordinates, size and font, and adds options from
 * getOption when load is "true". When a child id is set, it wires an onchange handler to a script
 * from getJavaScript that refills the child select through dwr. printHtml emits only a styled
 * select with no options.
 */
package com.kp.metadata.form.impl;

import com.kp.metadata.form.ICombox;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Combox extends FormComponent implements ICombox {

	private String dataprovider;
	/**
	 * getId and getName read these fields, and parseDictionaryCom uses them; the select's name
	 * attribute comes from getFieldname instead.
	 */
	private String id;

	private String name;

	private String dictype;

	private String childid;

	private String selected;

	private String load;

	public String getChildid() {
		return childid;
	}

	public String getDataprovider() {
		return this.dataprovider;
	}

	public String getDictype() {
		return this.dictype;
	}

	public String getId() {
		return this.id;
	}

	public String getLoad() {
		return this.load;
	}

	public String getName() {
		return this.name;
	}

	public String getSelected() {
		return this.selected;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setDictype(String dicType) {
		this.dictype = dicType;
	}

	/* 生成 html */
	public String printHtml() {
		StringBuffer html = new StringBuffer("<select ");
				
		if(style!=null){
			html.append(" style='").append(style).append("' ");
		}
		html.append(">\n");
				
		html.append("</select>\n");
		return html.toString();
	}
	
	public String parseDictionaryCom() {

		String id = this.getId();
		String name = this.getName();
		String dicType = this.getDictype();
		String load = this.getLoad();
		String childId = this.getChildid();
		String selected = this.getSelected();

		// An id or dictype that is null or empty makes the method return null instead of markup; a
		// null name or selected becomes "", so the later equals calls cannot throw.
		if ((id == null) || (id.equals(""))) {
			return null;
		}

		if ((dicType == null) || (dicType.equals(""))) {
			return null;
		}

		if (name == null) {
			name = "";
		}

		if (selected == null) {
			selected = "";
		}

		Map map = new HashMap();

		String showSentence = "<select id='" + id + "'" + " name='"
				+ this.getFieldname() + "'" + " style='position:absolute;top:"
				+ this.getY() + "px;left:" + this.getX() + "px;width:"
				+ this.getWidth() + "px;height:" + this.getHeight() + "px;font-family:"
				+ this.getFont() + ";font-size:" + this.getFontSize() + "px'"
				+ " value='" + this.getText() + "'";

		StringBuffer buffer = new StringBuffer(showSentence);

		// The function is named getDictionary_ plus the child id, e.g. getDictionary_city for
		// child city; the onchange attribute and the generated script both use this one string, so
		// their names match.
		String functionName = "getDictionary_" + childId;

		if ((childId == null) || (childId.equals(""))) {
			buffer.append(">\n");
		} else {
			buffer.append(" onchange='" + functionName + "()'>\n");
		}

		// Options are added only for the exact text "true"; any other load value leaves the select
		// without options.
		if ((load != null) && (load.equals("true"))) {
			buffer.append(this.getOption(map, selected));
		}

		buffer.append("</select>\n");

		if ((childId != null) && (!childId.equals(""))) {
			buffer.append(this.getJavaScript(id, childId, functionName));
		}

		return buffer.toString();
	}

	public StringBuffer getOption(Map map, String selected) {

		StringBuffer buffer = new StringBuffer();

		for (Iterator it = map.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			String key = (String) entry.getKey();
			String value = (String) entry.getValue();

			// selected is compared with the option's display value, not its key. HashMap defines
			// no iteration order, so the options appear in no fixed order.
			if (selected.equals(value)) {
				buffer.append("<option value='").append(key).append("'").append(
						" selected='selected'>").append(value).append(
						"</option>\n");
			} else {
				buffer.append("<option value='").append(key).append("'").append(
						">").append(value).append(
						"</option>\n");
			}

		}

		return buffer;
	}

	public StringBuffer getJavaScript(String parentId, String childId,
			String functionName) {
		StringBuffer buffer = new StringBuffer(
				"<script type='text/javascript'>\n");
		buffer.append("  function " + functionName + "(){\n");
		// The script reads the parent select's value as the dictionary type, fetches matching
		// entries, clears the child's options and adds the new ones. childId is written unquoted,
		// so it must be usable as a script identifier.
		buffer.append("  var dictype = " + "dwr.util.getValue('" + parentId
				+ "');\n");
		buffer.append("  dictionaryUtil.getDictionary(dictype,function(data){\n"
				+ "  dwr.util.removeAllOptions(" + childId + ");\n"
				+ "  dwr.util.addOptions(" + childId + ",data);\n" + "  });"
				+ "}");
		buffer.append("</script>\n");

		return buffer;
	}
}
