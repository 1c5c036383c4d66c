/*
 * Static wrappers over java.io.File that report each outcome as a boolean instead of throwing
 * checked exceptions.
 */
package com.peldelia.bfs.tp.common.util;

import java.io.File;
import java.io.IOException;

/**
 * <p>程序分类: 通用 </p>
 * <p>程序逻辑: 文件系统的简单操作, 不抛出受检异常</p>
 */
public class FileSystemManager {

	public static boolean fileExisted(String path) {
		return new File(path).exists();
	}

	/**
	 * 删除文件或空目录
	 */
	public static boolean remove(String path) {
		return new File(path).delete();
	}

	/**
	 * 建立目录, 连同不存在的上级目录
	 */
	public static boolean makeDir(String path) {
		return new File(path).mkdirs();
	}

	/**
	 * 建立空文件, 需要时先建立上级目录; 文件已存在或出错时返回false
	 */
	public static boolean newFile(String path) {
		File file = new File(path);
		File parent = file.getParentFile();
		// Missing parent directories are created first, because createNewFile throws IOException
		// when the directory does not exist. The mkdirs result is not checked, so a failure there
		// shows up as false below.
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		try {
			return file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
}
