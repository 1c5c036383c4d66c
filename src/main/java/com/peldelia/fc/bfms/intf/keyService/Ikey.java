package com.peldelia.fc.bfms.intf.keyService;

/**
 * 表单业务主键生成的扩展接口
 *
 */
public interface Ikey {

	/**
	 * 生成一个新的主键值
	 */
	public String createKey();

}
