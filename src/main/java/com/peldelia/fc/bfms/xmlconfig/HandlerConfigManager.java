/*
 * Loads the handler XML file once, when the class initialises, into a map from form definition
 * name to BFSHandler, and answers lookups from that map. The eagerly created singleton's
 * constructor runs loadConfigMap. Each element under the document's first node becomes one
 * BFSHandler, whose fields come from child elements chosen by their key attribute. getKey only
 * reads the map, so file changes are not seen after loading.
 */
package com.peldelia.fc.bfms.xmlconfig;

import com.peldelia.fc.bfms.studio.data.model.BNXmlUtil;
import com.peldelia.fc.bfms.studio.data.model.XmlUtil;
import com.peldelia.fc.common.FileManager;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 读取 handler 配置文件
 */
public class HandlerConfigManager {

	/**
	 * Holds only handlers whose formdefname was set. If two groups share a formdefname, the later
	 * group replaces the earlier one.
	 */
	private Map configMap = new HashMap(); // Key = formdefname; Value = BFSHandler
	private static HandlerConfigManager instance = new HandlerConfigManager();

	private HandlerConfigManager() {
		loadConfigMap(FileManager.handlerXmlFileName);
	}

	public static HandlerConfigManager getInstance() {
		return instance;
	}

	/**
	 * Returns null when no group declared this formdefname or when loading failed before reaching
	 * it.
	 */
	public BFSHandler getKey(String formdefname) {
		return (BFSHandler) configMap.get(formdefname);
	}

	private String KEY_formdefname = "formdefname";
	private String KEY_updateHandlerPreShow = "updateHandlerPreShow";
	private String KEY_updateHandlerPreSave = "updateHandlerPreSave";
	private String KEY_updateHandlerPostSave = "updateHandlerPostSave";

	// 将Hash表保存在Map中
	private void loadConfigMap(String filename) {
		// 取得xml文档定义对象
		Document loadDoc = null;

		try {
			// 读取xml文件
			loadDoc = XmlUtil.parseStream(FileManager.getStreamFromFileName(filename));
			if (loadDoc != null) {
				// Takes the document's first child as the root, and each element child of it as
				// one handler group. Text and comment nodes between groups are skipped by the type
				// check below.
				Node root = loadDoc.getChildNodes().item(0);
				NodeList groupList = root.getChildNodes();
				for (int j = 0; j < groupList.getLength(); j++) {
					Node groupNode = groupList.item(j);
					if (groupNode.getNodeType() == Node.ELEMENT_NODE) {
						BNXmlUtil.getAttribute(groupNode, "name");
						NodeList keyList = groupNode.getChildNodes();
						BFSHandler handler = new BFSHandler();
						String formdefname = null;
						for (int k = 0; k < keyList.getLength(); k++) {
							Node keyNode = keyList.item(k);
							if (keyNode.getNodeType() == Node.ELEMENT_NODE) {
								String keyName = BNXmlUtil.getAttribute(
										keyNode, "key");
								String resultValue = XmlUtil
										.getNodeValue(keyNode);
								
								// Keys other than these four are ignored. A key repeated within
								// one group keeps the last value read.
								if (KEY_formdefname.equals(keyName)) {
									handler.setFormdefname(resultValue);
								}
								if (KEY_updateHandlerPreShow.equals(keyName)) {
									handler.setUpdateHandlerPreShow(resultValue);
								}
								
								if (KEY_updateHandlerPreSave.equals(keyName)) {
									handler.setUpdateHandlerPreSave(resultValue);
								}
								if (KEY_updateHandlerPostSave.equals(keyName)) {
									handler.setUpdateHandlerPostSave(resultValue);
								}
							}
						}
						// A group without a formdefname key has no map key, so it is dropped.
						if(handler.getFormdefname()!=null){
							configMap.put(handler.getFormdefname(), handler);
						}
						
					}
				}
			}
		} catch (Exception e) {
			// Any exception ends loading. Entries already put stay in the map, and the singleton
			// is still created.
			e.printStackTrace();
		}
	}
}
