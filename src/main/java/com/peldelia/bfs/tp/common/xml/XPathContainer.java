package com.peldelia.bfs.tp.common.xml;

import com.peldelia.bfs.tp.common.util.FileSystemManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;

class XPathContainer {

	/** xpaths 存放xpath 作为键 */
	private static HashMap xpaths = new HashMap();
	/**
	 * The path is built from EOS_HOME. If that property is unset, the path begins with "null".
	 */
	private static String filePath = System.getProperty("EOS_HOME")
			+ "/shared/config/XPathArray.conf";

	/**
	 * Every key maps to this same value, so the map works as a set of XPath strings.
	 */
	private static Integer obj = new Integer(0);

	/** Set when the config file could not be read at class load; save() then leaves it untouched. */
	private static boolean loadFailed = false;
	
	public XPathContainer() {
		super();
	}
	
	/**
	 * <p>[算法描述]:获得已经缓存起来的所有xPath</p>	
	 *
	 */
	public static Object[] getXPaths() {
		return xpaths.keySet().toArray();
	}

	/**
	 * <p>[算法描述]:添加xPath到容器中</p>	
	 * @param paths
	 */	
	public static void addXPaths(Object[] paths) {
		for (int i = 0; i < paths.length; i++) {
			Object curPath = paths[i];
			// Only absent paths are added, so duplicates leave existing entries as they are.
			if (xpaths.get(curPath) == null)
				xpaths.put(paths[i], obj);
		}
	}

	/**
	 * <p>[算法描述]:保存所有路径</p>	
	 *
	 */
	public static void save() {
		// The file is deleted and rewritten in full from the map on each save, unless it could not be read at class load.
		if (loadFailed) {
			return;
		}
		if (FileSystemManager.fileExisted(filePath)) {
			FileSystemManager.remove(filePath);
		}
		try {
			FileWriter fw = new FileWriter(new File(filePath));
			//将容器里面的xpath保存到文件中
			Object[] xpathlist = xpaths.keySet().toArray();
			for (int i = 0; i < xpathlist.length; i++) {
				// One XPath per line, ended by CRLF, matching the line-by-line read at class load.
				fw.write((String) xpathlist[i]);
				fw.write("\r\n");
			}
			fw.flush();
			fw.close();

		} catch (IOException ie) {
			ie.printStackTrace();
		}
	}

	static {
		//如果配置文件不存在，建立配置文件
		String configDir = System.getProperty("EOS_HOME")	+ "/shared/config/";
		// At class load the directory and an empty file are created if absent, then every trimmed
		// line becomes a key. After a read error, save() does not overwrite the file.
		if (!FileSystemManager.fileExisted(filePath)) {
			//如果文件夹不存在，先建立文件夹
			if (!FileSystemManager.fileExisted(configDir)) {
				FileSystemManager.makeDir(configDir);
			}
			//建立文件
			FileSystemManager.newFile(XPathContainer.filePath);
		}
		//将配置文件映射到内存中
		try {
			FileReader fr = new FileReader(new File(filePath));
			BufferedReader br = new BufferedReader(fr);
			String curLine = null;
			while ((curLine = br.readLine()) != null) {
				xpaths.put(curLine.trim(), obj);
			}
			br.close();
			fr.close();
		} catch (FileNotFoundException notFound) {
			loadFailed = true;
			notFound.printStackTrace();
		} catch (IOException ioe) {
			loadFailed = true;
			ioe.printStackTrace();
		}
	}
}
