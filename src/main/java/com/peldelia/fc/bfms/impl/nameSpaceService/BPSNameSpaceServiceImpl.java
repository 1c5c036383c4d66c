/*
 * Serves a fixed two-level sample namespace tree in the same <BFS_BFMS_NAMESPACE> fragment format
 * as the database version, choosing children by parentId and ignoring userid.
 */
package com.peldelia.fc.bfms.impl.nameSpaceService;

import com.peldelia.bfs.common.api.IExtendBusinessCatalog;

public class BPSNameSpaceServiceImpl implements IExtendBusinessCatalog {

	/**
	 * parentId must be non-null, since equals is called on it directly.
	 */
	public String getBusinessCatalogTreeList(String parentId, String userid) {
		// Requesting parentId "-999" returns the top level, ids 1 to 3, each of which has its own
		// children below.
		if (parentId.equals("-999")) {
			String xmlData = "";
			xmlData += "<BFS_BFMS_NAMESPACE>";
			xmlData += "<NAMESPACEID>1</NAMESPACEID>";
			xmlData += "<SPACENAME>测试1</SPACENAME>";
			xmlData += "</BFS_BFMS_NAMESPACE>";
			xmlData += "<BFS_BFMS_NAMESPACE>";
			xmlData += "<NAMESPACEID>2</NAMESPACEID>";
			xmlData += "<SPACENAME>测试2</SPACENAME>";
			xmlData += "</BFS_BFMS_NAMESPACE>";
			xmlData += "<BFS_BFMS_NAMESPACE>";
			xmlData += "<NAMESPACEID>3</NAMESPACEID>";
			xmlData += "<SPACENAME>测试3</SPACENAME>";
			xmlData += "</BFS_BFMS_NAMESPACE>";
			return xmlData;
		} else if (parentId.equals("1")) {
			String xmlData = "";
			xmlData += "<BFS_BFMS_NAMESPACE>";
			xmlData += "<NAMESPACEID>11</NAMESPACEID>";
			xmlData += "<SPACENAME>测试1_1</SPACENAME>";
			xmlData += "</BFS_BFMS_NAMESPACE>";
			xmlData += "<BFS_BFMS_NAMESPACE>";
			xmlData += "<NAMESPACEID>12</NAMESPACEID>";
			xmlData += "<SPACENAME>测试1_2</SPACENAME>";
			xmlData += "</BFS_BFMS_NAMESPACE>";
			xmlData += "<BFS_BFMS_NAMESPACE>";
			xmlData += "<NAMESPACEID>13</NAMESPACEID>";
			xmlData += "<SPACENAME>测试1_3</SPACENAME>";
			xmlData += "</BFS_BFMS_NAMESPACE>";
			return xmlData;
		} else if (parentId.equals("2")) {
			String xmlData = "";
			xmlData += "<BFS_BFMS_NAMESPACE>";
			xmlData += "<NAMESPACEID>21</NAMESPACEID>";
			xmlData += "<SPACENAME>测试2_1</SPACENAME>";
			xmlData += "</BFS_BFMS_NAMESPACE>";
			xmlData += "<BFS_BFMS_NAMESPACE>";
			xmlData += "<NAMESPACEID>22</NAMESPACEID>";
			xmlData += "<SPACENAME>测试2_2</SPACENAME>";
			xmlData += "</BFS_BFMS_NAMESPACE>";
			xmlData += "<BFS_BFMS_NAMESPACE>";
			xmlData += "<NAMESPACEID>23</NAMESPACEID>";
			xmlData += "<SPACENAME>测试2_3</SPACENAME>";
			xmlData += "</BFS_BFMS_NAMESPACE>";
			return xmlData;
		} else if (parentId.equals("3")) {
			String xmlData = "";
			xmlData += "<BFS_BFMS_NAMESPACE>";
			xmlData += "<NAMESPACEID>31</NAMESPACEID>";
			xmlData += "<SPACENAME>测试3_1</SPACENAME>";
			xmlData += "</BFS_BFMS_NAMESPACE>";
			xmlData += "<BFS_BFMS_NAMESPACE>";
			xmlData += "<NAMESPACEID>32</NAMESPACEID>";
			xmlData += "<SPACENAME>测试3_2</SPACENAME>";
			xmlData += "</BFS_BFMS_NAMESPACE>";
			xmlData += "<BFS_BFMS_NAMESPACE>";
			xmlData += "<NAMESPACEID>33</NAMESPACEID>";
			xmlData += "<SPACENAME>测试3_3</SPACENAME>";
			xmlData += "</BFS_BFMS_NAMESPACE>";
			return xmlData;
		} else {
			return "";
		}
	}

}
