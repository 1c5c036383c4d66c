/*
 * Single callback that receives the name of the form definition just published.
 */
package com.peldelia.bfs.common.api;

/**
 * 表单模板发布到运行库后调用的版本管理扩展, 按配置的类名创建.
 */
public interface IExtendFormVersionHandler {
	void updateFormTemplateData(String formDefName);
}
