package com.peldelia.fc.bfms.server.api.impl;

import com.peldelia.fc.bfms.server.api.IFormUiService;

/**
 * Thin facade over com.peldelia.bfs.service.FormService. Each method creates a new service
 * instance and returns its string unchanged, so null handling and the XML layout are decided
 * there.
 */
public class FormService implements IFormUiService {
	public FormService() {
	}

	/**
	 * 取表单详细信息
	 * 
	 * @param formDefName
	 *            表单定义名
	 * @return 表单XML格式定义
	 */
	public java.lang.String getFormDetail(java.lang.String formDefName){
		com.peldelia.bfs.service.FormService formService = new com.peldelia.bfs.service.FormService();
		return formService.getFormDetail(formDefName);
	}

	/**
	 * 输入节点ID，取出表单类型树目录的XML结构
	 * 
	 * @param domainId
	 *            类型树ID
	 * @return 表单类型（树形结构）XML格式
	 */
	public java.lang.String getFormCategoryXml(java.lang.String domainId){
		com.peldelia.bfs.service.FormService formService = new com.peldelia.bfs.service.FormService();
		return formService.getFormCategoryXml(domainId);
	}

	/**
	 * 输入表单ID Array，取出表单列表的XML格式
	 * 
	 * @param formDefIDArray
	 *            表单ID Array
	 * @return 表单列表XML格式
	 */
	public java.lang.String getFormListXml(java.lang.String[] formDefIDArray){
		com.peldelia.bfs.service.FormService formService = new com.peldelia.bfs.service.FormService();
		return formService.getFormListXml(formDefIDArray);
	}

	/**
	 * 输入表单ID Array，取出这些表单的全部分段（section）信息 XML格式
	 * 
	 * @param formDefIDArray
	 *            表单ID Array
	 * @return 表单分段（section）信息 XML格式
	 */
	public java.lang.String getFormSectionXml(java.lang.String[] formDefIDArray){
		com.peldelia.bfs.service.FormService formService = new com.peldelia.bfs.service.FormService();
		return formService.getFormSectionXml(formDefIDArray);
	}

	/**
	 * Same as the one-argument overload, with sectionName also passed on to the service.
	 */
	public java.lang.String getFormSectionXml(java.lang.String[] formDefIDArray,java.lang.String sectionName){
		com.peldelia.bfs.service.FormService formService = new com.peldelia.bfs.service.FormService();
		return formService.getFormSectionXml(formDefIDArray,sectionName);
	}
}
