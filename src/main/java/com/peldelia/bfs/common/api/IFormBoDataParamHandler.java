package com.peldelia.bfs.common.api;

import com.peldelia.bfs.bean.api.IBoData;

import java.util.Map;

/**
 * 表单查询时的数据与参数处理扩展, 类名由表单的formParamHandle给出.
 */
public interface IFormBoDataParamHandler {
	/**
	 * 返回true时把对boData的修改写回表单数据.
	 */
	boolean updateFormDataAndParam(Map params, IBoData boData);
}
