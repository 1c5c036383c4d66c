/*
 * Holds shared string keys and lookup tables for the engine: the keys of a form instance map, sort
 * and merge keywords, and three static maps filled once when the class loads.
 */
package com.peldelia.bfs.engine.util;

import java.util.HashMap;

public final class EngineConstants {

	/**
	 * FormInstancePersistence uses these as keys when it builds a form instance map from a cached
	 * entry.
	 */
	public static final String KEY_FORM = "Form";
	public static final String KEY_BODATA = "BoData";
	public static final String KEY_PARAMS = "Params";

	public static String ORDER_DESC = "desc";
	public static String ORDER_ASCE = "asc";

	public static String MERGE_TYPE_FIRST = "first";
	public static String MERGE_TYPE_LAST = "last";
	public static String MERGE_TYPE_FORMULA = "formula";
	
	/**
	 * enNameMap maps a variable name to an English label, and cnNameMap maps that label to Chinese
	 * text. enFunNameMap maps function and parameter names to other names.
	 */
	static public HashMap enNameMap = new HashMap();
	static public HashMap cnNameMap = new HashMap();
	static public HashMap enFunNameMap = new HashMap();

	/**
	 * These labels are the values of enNameMap and also the keys of cnNameMap, so lookups chain:
	 * "userID" gives "Current login user ID", which gives its Chinese label.
	 */
	static private String curUserID = "Current login user ID";
	static private String curUserName = "Current login user name";

	static private String curProcessName = "Current process define name";
	static private String curActDefID = "Current activity define ID";
	static private String curActDefName = "Current activity define Name";

	static private String curProcessInstID = "Current process instance ID";
	static private String curProcessInstName = "Current process instance name";

	static private String curWorkItemID = "Current work item ID";

	static {
		enNameMap.put("userID", curUserID);
		enNameMap.put("userName", curUserName);

		enNameMap.put("processDefName", curProcessName);
		enNameMap.put("activityDefID", curActDefID);
		enNameMap.put("activityDefName", curActDefName);

		enNameMap.put("processInstID",
				curProcessInstID);
		enNameMap.put("processInstName",
				curProcessInstName);

		enNameMap.put("workItemID", curWorkItemID);

		cnNameMap.put(curUserID, "当前登录人ID");
		cnNameMap.put(curUserName, "当前登录人名称");

		cnNameMap.put(curProcessName, "当前流程定义名称");
		cnNameMap.put(curActDefID, "当前活动定义ID");
		cnNameMap.put(curActDefName, "当前活动定义名称");

		cnNameMap.put(curProcessInstID, "当前流程实例ID");
		cnNameMap.put(curProcessInstName, "当前流程实例名称");

		cnNameMap.put(curWorkItemID, "当前工作项ID");

		// Each bfs_ name maps to a sysfunc_ name.
		enFunNameMap.put("bfs_include", "sysfunc_Include");
		enFunNameMap.put("bfs_not_include", "sysfunc_NotInclude");
		enFunNameMap.put("bfs_match", "sysfunc_PatternMatch");
		enFunNameMap.put("bfs_not_match", "sysfunc_PatternNotMatch");
		enFunNameMap.put("bfs_begin", "sysfunc_StartWith");
		enFunNameMap.put("bfs_not_begin", "sysfunc_NotStartWith");
		enFunNameMap.put("bfs_get_pattern_value", "sysfunc_GetPatternValue");
		enFunNameMap.put("bfs_getValueByRadioGroupName",
				"sysfunc_GetRadioValueByName");
		enFunNameMap.put("bfs_checkTwoDate", "sysfunc_CompareTwoDate");
		enFunNameMap.put("bfs_getValueByCheckBoxName",
				"sysfunc_GetCheckboxValueByName");


		// Chinese parameter names map to English identifiers, in the same map as the function
		// names.
		enFunNameMap.put("参数", "param");
		enFunNameMap.put("控件名称", "controlName");
		enFunNameMap.put("开始日期", "startDate");
		enFunNameMap.put("结束日期", "endDate");
	}

	/**
	 * Private, so the class serves only through its static members.
	 */
	private EngineConstants() {
	}
}
