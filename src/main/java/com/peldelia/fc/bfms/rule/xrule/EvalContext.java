/*
 * Supplies named data values to evaluated expressions. Every typed getter reads through
 * getStringValue on the map given to the constructor, then parses the text, logging each lookup.
 */
package com.peldelia.fc.bfms.rule.xrule;

import com.kp.formdata.bo.impl.PropertyData;
import com.peldelia.datatype.format.date.DTSuper;
import com.peldelia.fc.bfms.logger.BFMSLogger;
import com.peldelia.fc.bfms.logger.LoggerUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class EvalContext {
	private HashMap dataMap = new HashMap();

	private List relaContext = new ArrayList();

	/**
	 * The passed map replaces the default empty one, so a null map fails on the first lookup.
	 */
	public EvalContext(HashMap dataMap) {
		this.dataMap = dataMap;
	}

	public List getRelaContext() {
		return relaContext;
	}

	public void setRelaContext(List relaContext) {
		this.relaContext = relaContext;
	}

	public String getStringValue(String xpath) {
		String sValue = "";
		if (xpath == null) {
			xpath = "";
		}
		// A missing key or null value falls to the last branch and becomes the text "null". A List
		// value is read through its first element, which must be a PropertyData.
		Object value = dataMap.get(xpath);
		if (value instanceof String) {
			sValue = (String) dataMap.get(xpath);
		} else if (value instanceof List) {
			sValue = ((PropertyData) ((List) value).get(0)).getValue();
		} else {
			sValue = String.valueOf(dataMap.get(xpath));
		}

		BFMSLogger.info("Get variable form EvalContext:xpath【" + xpath
				+ "】,value【" + sValue + "】");

		return sValue;
	}

	public Date getDateValue(String xpath) {
		BFMSLogger.info("Get variable form EvalContext:xpath【" + xpath
				+ "】,value【" + getStringValue(xpath) + "】");
		// getStringValue runs twice here, so the same lookup is logged twice.
		return DTSuper.parseValue(getStringValue(xpath));
	}

	public int getIntValue(String xpath) {
		try {
			// Unparseable text, such as the "null" from a missing key, is logged and yields 0
			// instead of throwing.
			return Integer.parseInt(getStringValue(xpath));
		} catch (Exception e) {
			BFMSLogger
					.info("Error occurs while getIntValue variable form EvalContext:xpath【"
							+ xpath + "】,value【" + getStringValue(xpath) + "】");
			LoggerUtil.printException(e, null);
		}
		return 0;
	}

	public long getLongValue(String xpath) {
		try {
			// Same fallback as getIntValue: a failed parse logs and returns 0.
			return Long.parseLong(getStringValue(xpath));
		} catch (Exception e) {
			BFMSLogger
					.info("Error occurs while getLongValue variable form EvalContext:xpath【"
							+ xpath + "】,value【" + getStringValue(xpath) + "】");
			LoggerUtil.printException(e, null);
		}
		return 0;
	}

	public double getDoubleValue(String xpath) {
		try {
			// A failed parse logs and returns 0.0.
			return Double.parseDouble(getStringValue(xpath));
		} catch (Exception e) {
			BFMSLogger
					.info("Error occurs while getDoubleValue variable form EvalContext:xpath【"
							+ xpath + "】,value【" + getStringValue(xpath) + "】");
			LoggerUtil.printException(e, null);
		}
		return 0.0;
	}
}
