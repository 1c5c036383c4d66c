package com.peldelia.fc.bfms.intf.dataService;

/**
 * 按业务包取字典类型列表的扩展接口
 *
 */
public interface IDataServiceByBusiPackID {

	/**
	 * 获得业务包的字典类型列表, 每项为&lt;item id='...'&gt;...&lt;/item&gt;
	 */
	public String getDataTypeList(String busiPackID);

}
