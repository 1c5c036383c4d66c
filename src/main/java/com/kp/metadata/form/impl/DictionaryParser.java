/*
 * Builds the HTML `select` markup for a dictionary-backed combo box. parseDictionaryCom checks the
 * component and fetches its dictionary map from DictionaryManager. It writes the positioned
 * `select` tag, and fills it through getOption only when `load` is "true". When a child id is set,
 * it adds an onchange handler and the script from getJavaScript, so changing this value reloads
 * the child select through dwr calls.
 */
package com.kp.metadata.form.impl;

import com.kp.metadata.form.ICombox;
import com.kp.service.DictionaryManager;

import java.util.Iterator;
import java.util.Map;

/**
 * 解析字典
 * 
 *  
 */
public class DictionaryParser {

	/**
	 * 解析
	 * 
	 * @param icombox
	 */
	public String parseDictionaryCom(ICombox icombox) {
		// A null component, or an empty id or dictype below, yields null instead of markup.
		if (icombox == null) {
			return null;
		}
		String componentId = icombox.getId();
		String componentName = icombox.getName();
		String dictype = icombox.getDictype();
		String load = icombox.getLoad();
		String childId = icombox.getChildid();
		String selectedFlag = icombox.getSelected();
		if (componentId == null || componentId.equals("")) {
			return null;
		}
		if (dictype == null || dictype.equals("")) {
			return null;
		}
		
		if (componentName == null) {
			componentName = "";
		}
		// Defaulting to "" lets getOption call equals on selectedFlag without a null check.
		if (selectedFlag == null) {
			selectedFlag = "";
		}
		DictionaryManager dictionaryManager = new DictionaryManager();

		// Map keys become option values and map values become option labels (see getOption).
		Map<String,String> opts = dictionaryManager.getDictionaryByType(dictype);
		String styleStr = "<select id='" + componentId + "' " + "name='"
				+ icombox.getFieldname() + "' "
				+ "style='position:absolute;top:" + icombox.getY()
				+ "px;left:" + icombox.getX() + "px;"
				+ "width:" + icombox.getWidth() + "px;"
				+ "height:" + icombox.getHeight() + "px;"
				+ "font-family:" + icombox.getFont() + ";"
				+ "font-size:" + icombox.getFontSize() + "px' "
				+ "value='" + icombox.getText() + "'";
		StringBuffer comboxStr = new StringBuffer(styleStr);
		// The handler name comes from the child id, e.g. child "city" gives getDictionary_city.
		// The onchange attribute and the generated script both use this one string, so they always
		// match.
		String functionName = "getDictionary_" + childId;
		if (childId != null && !childId.equals("")) {
			comboxStr.append(" onchange='" + functionName + "()'>");
		} else {
			comboxStr.append(">");
		}

		// Only the exact string "true" fills options; any other value, including null, emits the
		// select with no options.
		if (load != null && load.equals("true")) {
			comboxStr.append(getOption(opts, selectedFlag));
		}

		comboxStr.append("</select>");
		// The script is placed after the closing select tag, and only when a child id exists.
		if (childId != null && !childId.equals("")) {
			comboxStr.append(getJavaScript(componentId, childId, functionName));
		}
		return comboxStr.toString();
	}

	/**
	 * Selection compares selectedFlag with the entry's value (its label), not its key. For
	 * example, entry "01" -> "North" with selectedFlag "North" emits the option with value '01'
	 * marked selected. Options follow the map's iteration order, and a null map gives an empty
	 * buffer.
	 */
	public StringBuffer getOption(Map<String,String> opts,String selectedFlag) {
		StringBuffer option = new StringBuffer();
		if(opts!=null){
			Iterator<Map.Entry<String,String>> it=opts.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<String,String> entry=it.next();
				String key = entry.getKey();
				String vOption=entry.getValue();
				if(selectedFlag.equals(vOption)){
					option.append("<option value='").append(key).append("'")
							.append(" selected='selected'>")
							.append(vOption)
							.append("</option>");
				}else{
					option.append("<option value='").append(key).append("'").append(">").append(vOption).append("</option>");
				}
				
			}
		}
		
		return option;
	}

	/**
	 * The generated function reads this select's current value by id and passes it as the
	 * dictionary type to dictionaryUtil.getDictionary. In the callback it clears the child select
	 * and adds the returned data. childId is written unquoted, so it is taken as a JavaScript
	 * identifier.
	 */
	public StringBuffer getJavaScript(String componentId, String childId,
			String functionName) {
		StringBuffer comboxStr = new StringBuffer("<script type='text/javascript'>");
		comboxStr.append("  function " + functionName + "(){");
		comboxStr.append("  var dicType = dwr.util.getValue('" + componentId
				+ "');");
		comboxStr.append("  dictionaryUtil.getDictionary(dicType,function(data){"+
				"  dwr.util.removeAllOptions(" + childId + ");" +
				"  dwr.util.addOptions(" + childId + ",data);"+
				"  });}");
		comboxStr.append("</script>");
		return comboxStr;
	}
}
