/*
 * Reads settings from XMLConfig by section, group and key, and turns the text into booleans, a
 * number or a path.
 */
package com.peldelia.fc.common;

import com.peldelia.bfs.common.api.IUploadPath;
import com.peldelia.fc.bfms.xmlconfig.XMLConfig;

public class ConfigCommon {
	
	/**
	 * 是否需要删除文件
	 * @return
	 */
	public static boolean isDeleteFile(){
		String isDeleteFile = XMLConfig.getKey("global", "common", "deleteFile");
		// equalsIgnoreCase takes "TRUE" as true and a missing (null) value as false.
		if("true".equalsIgnoreCase(isDeleteFile)){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * 集群同步时间间隔
	 * @return
	 */
	public static double getClusterRefreshTime(){
		String clusterRefreshTime = XMLConfig.getKey("global", "common", "clusterRefreshTime");
		if(clusterRefreshTime==null){
			return 0;
		}else{
			// A non-numeric value throws NumberFormatException to the caller; only a missing key
			// maps to 0.
			return Double.parseDouble(clusterRefreshTime);
		}
	}
	
	/**
	 * 是否使用bfm的名字空间服务
	 * @return
	 */
	public static boolean isInternalNameSpace(){
		String internalNameSpace = XMLConfig.getKey("formHiberarchy", "nameSpaceService", "internalNameSpace");
		if("true".equalsIgnoreCase(internalNameSpace)){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * 得到上传bo/js/csj等的上传路径
	 * bfs：使用配置的path作为上传路径
	 * ***.***.***：指定一个IUploadPath接口的实现类名，除了bfs其他的都要指定这个类名
	 * @return
	 */
	public static String getUploadPath() {
		String uploadPathImpl = XMLConfig.getKey("global", "uploadpath", "impl");
		//如果是bfs
		if("bfs".equals(uploadPathImpl)){
			String uploadPath = XMLConfig.getKey("global", "uploadpath", "path");
			// The literal text "null" counts as not configured, like an absent or empty value.
			if(uploadPath==null||"".equals(uploadPath)||"null".equals(uploadPath))
				return null;
			else
				return uploadPath;
		}else{
			//如果是自定义的方法
			try {
				// Any other value, a missing one included, is treated as a class name and built
				// through its no-arg constructor; any failure returns null.
				IUploadPath gsi = (IUploadPath)Class.forName(uploadPathImpl).newInstance();
				return gsi.getPath();
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
	}
	/**
	 * 判断界面是否在失去焦点的时候进行校验
	 * @return 如果在配置文件中配置了true，那么返回true
	 * 反之返回false
	 */
	public static boolean verifyFocusAway(){
		boolean returnValue=false;
		try {
			// Unlike the other flags, this match is case-sensitive, so "True" gives false.
			if("true".equals(XMLConfig.getKey("formHiberarchy", "validate", "onblur"))){
				returnValue=true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return returnValue;
	}
}
