/*
 * Caches bfms.xml as two maps: configMap maps "module_group_key" to each entry's text, and
 * dataServiceMap maps a path string to each key name under module dataService, group services. The
 * getters reload the file first whenever isLive is false. AutoRunThread sets isLive to false when
 * the file's modification time no longer matches lastModified. The singleton is built and loaded
 * when the class initialises.
 */
package com.peldelia.fc.bfms.cache;

import com.peldelia.fc.bfms.studio.data.model.BNXmlUtil;
import com.peldelia.fc.bfms.studio.data.model.XmlUtil;
import com.peldelia.fc.common.FileManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ConfigCacheClass {
	// 单例模式，单例对象
	private static ConfigCacheClass instance = new ConfigCacheClass();

	private Map configMap = new HashMap();

	private Map dataServiceMap = new HashMap();

	private long lastModified = 0;

	/**
	 * The field is volatile so that a false written by the refresh thread is seen by the next
	 * getter running on another thread.
	 */
	private volatile boolean isLive = false;

	private ConfigCacheClass() {
		initAllMap();
	}

	/**
	 * A reload clears the maps and fills them again from the file, so keys removed from the file
	 * are dropped.
	 */
	private synchronized void initAllMap() {
		configMap.clear();
		dataServiceMap.clear();
		// The time is read before parsing, so an edit made during the parse still differs at the
		// next check and causes another reload.
		lastModified = new File(FileManager.bfmsXmlFilename).lastModified();
		// 初始化configMap
		setGxluConfigMap(FileManager.bfmsXmlFilename);

		FileManager.class.getClassLoader().getResource(
				"bfms.xml");

		// 初始化DataServiceMap
		setDataServiceMap(FileManager.bfmsXmlFilename);

		// The flag is set even when parsing failed and left the maps partly filled, so loading is
		// not tried again until the file time changes.
		isLive = true;
	}

	private void setGxluConfigMap(String Filename) {
		Document loadDoc = null;
		try {
			loadDoc = XmlUtil.parseStream(FileManager
					.getStreamFromFileName(Filename));
			if (loadDoc != null) {
				// The expected shape is a root holding module elements with a name, which hold
				// group elements with a name, which hold entries with a key attribute and a text
				// value; non-element nodes are skipped at each level.
				Node root = loadDoc.getChildNodes().item(0);
				NodeList modelList = root.getChildNodes();
				for (int i = 0; i < modelList.getLength(); i++) {
					Node modelNode = modelList.item(i);
					if (modelNode.getNodeType() == Node.ELEMENT_NODE) {
						String modelName = BNXmlUtil.getAttribute(modelNode,
								"name");
						NodeList groupList = modelNode.getChildNodes();
						for (int j = 0; j < groupList.getLength(); j++) {
							Node groupNode = groupList.item(j);
							if (groupNode.getNodeType() == Node.ELEMENT_NODE) {
								String groupName = BNXmlUtil.getAttribute(
										groupNode, "name");
								NodeList keyList = groupNode.getChildNodes();
								for (int k = 0; k < keyList.getLength(); k++) {
									Node keyNode = keyList.item(k);
									if (keyNode.getNodeType() == Node.ELEMENT_NODE) {

										String keyName = BNXmlUtil
												.getAttribute(keyNode, "key");
										String resultValue = XmlUtil
												.getNodeValue(keyNode);

										// For module a, group b and key c the map key is "a_b_c";
										// names that contain "_" can produce the same key, and the
										// later entry wins.
										String configObject = modelName + "_"
												+ groupName + "_" + keyName;
										configMap.put(configObject, resultValue);
									}
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private String setDataServiceMap(String Filename) {
		StringBuffer result = new StringBuffer();
		try {
			Document loadDoc = XmlUtil.parseStream(FileManager
					.getStreamFromFileName(Filename));
			if (loadDoc != null) {
				Node root = loadDoc.getChildNodes().item(0);
				NodeList modelList = root.getChildNodes();
				for (int i = 0; i < modelList.getLength(); i++) {
					Node modelNode = modelList.item(i);
					if (modelNode.getNodeType() == Node.ELEMENT_NODE) {
						String modelName = BNXmlUtil.getAttribute(modelNode,
								"name");
						if (modelName.equals("dataService")) {
							NodeList groupList = modelNode.getChildNodes();
							for (int j = 0; j < groupList.getLength(); j++) {
								Node groupNode = groupList.item(j);
								if (groupNode.getNodeType() == Node.ELEMENT_NODE) {
									String groupName = BNXmlUtil.getAttribute(
											groupNode, "name");
									if (groupName.equals("services")) {
										NodeList keyList = groupNode
												.getChildNodes();
										for (int k = 0; k < keyList.getLength(); k++) {
											Node keyNode = keyList.item(k);
											if (keyNode.getNodeType() == Node.ELEMENT_NODE) {

												String keyName = BNXmlUtil
														.getAttribute(keyNode,
																"key");
												// The path uses fixed element names, e.g. key k
												// gives
												// EOSConfig/module[@name='dataService']/group[@name='services']/configValue[@key='k'].
												String xmlPath = "EOSConfig/module[@name='"
														+ modelName
														+ "']/group[@name='"
														+ groupName
														+ "']/configValue[@key='"
														+ keyName + "']";
												dataServiceMap.put(xmlPath,
														keyName);
											}
										}
									}
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result.toString();
	}


	public static ConfigCacheClass getInstance() {
		return instance;
	}

	/**
	 * The reload and the copy both run under the instance lock, so a concurrent getKey waits
	 * instead of reading half-filled maps.
	 */
	public synchronized List getDataServiceMap() {
		if(!instance.isLive){
			instance.initAllMap();
		}
		
		// Values come out in HashMap order, which is unspecified, so the list order is not stable.
		List resultList = new ArrayList();
		Iterator it = dataServiceMap.keySet().iterator();
		while (it.hasNext()) {
			Object obj = it.next();
			resultList.add(dataServiceMap.get(obj));
		}
		return resultList;
	}

	/*
	 * 根据配置文件的节点，查询配置文件的内容
	 */
	public synchronized String getKey(String modelName, String groupName, String keyName) {
		if(!instance.isLive){
			instance.initAllMap();
		}
		return (String) configMap.get(modelName + "_" + groupName + "_"
				+ keyName);
	}
	
	public long getLastModified(){
		if(!instance.isLive){
			instance.initAllMap();
		}
		// If the flag was false, a reload happens first, so the time returned is the one read
		// during that reload.
		return instance.lastModified;
	}

	public void setIsLive(boolean islive) {
		// Only the flag changes here; the maps stay as they are until the next getter reloads
		// them.
		instance.isLive = islive;
	}
	
	
}
