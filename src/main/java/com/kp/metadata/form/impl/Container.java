/*
 * Keeps child form components in an ArrayList in insertion order, which getChildAt and
 * getChildCount read.
 */
package com.kp.metadata.form.impl;

import com.kp.metadata.form.IContainer;
import com.kp.metadata.form.IFormComponent;

import java.util.ArrayList;

public class Container extends FormComponent implements IContainer{
	/**
	 * 存储表单容器组件的数组
	 */
	ArrayList formComponents=new ArrayList();
	/**
	 * 判断容器中是否已包含指定的组件
	 */
	public Boolean contains(IFormComponent comp) {
		
		return new Boolean(false);
	}

	/**
	 * 取指定索引处的对象
	 */
	public IFormComponent getChildAt(int index) {
		// ArrayList.get throws IndexOutOfBoundsException for an index below zero or at or past
		// getChildCount.
		return (IFormComponent) formComponents.get(index);
	}

	/**
	 * 返回容器中组件的数目
	 */
	public int getChildCount() {
		
		return formComponents.size();
	}
}
