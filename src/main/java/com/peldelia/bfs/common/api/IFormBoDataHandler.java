package com.peldelia.bfs.common.api;

import com.peldelia.bfs.bean.api.IBoData;

/**
 * 表单保存时的数据处理扩展, 类名由表单的dataDealHandle给出.
 */
public interface IFormBoDataHandler {
	/**
	 * 保存前调用; 返回true时把对boData的修改写回表单数据.
	 */
	boolean updateFormData(IBoData boData);

	/**
	 * 保存后调用.
	 */
	boolean actionPostSave(IBoData boData);
}
