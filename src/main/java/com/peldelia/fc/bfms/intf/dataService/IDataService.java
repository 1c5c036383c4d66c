package com.peldelia.fc.bfms.intf.dataService;

/**
 * 字典类型列表的扩展接口
 *
 */
public interface IDataService {

	/**
	 * 获得字典类型列表, 每项为&lt;item id='...'&gt;...&lt;/item&gt;
	 */
	public String getDataTypeList();

}
