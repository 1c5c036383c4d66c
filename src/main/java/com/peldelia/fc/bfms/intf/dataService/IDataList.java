package com.peldelia.fc.bfms.intf.dataService;

import java.util.List;

import javax.servlet.http.HttpSession;

/**
 * 数据字典的扩展接口
 *
 */
public interface IDataList {

	/**
	 * 获得某类型的字典数据(XML串)
	 */
	public String getDicDataByType(String dataType);

	/**
	 * 获得某类型的字典数据, 每项为"value:name:flag"
	 */
	public List getDicDataByType(String dataType, HttpSession httpSession);

}
