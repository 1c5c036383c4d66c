/*
 * Wraps a raw ArrayList, created empty at construction and replaceable through setList.
 */
package com.kp.metadata.form;

import java.util.ArrayList;

public class DataProvider {
	
	ArrayList list;

	public ArrayList getList() {
		return list;
	}

	public void setList(ArrayList list) {
		this.list = list;
	}
	
	public DataProvider(){
		list=new ArrayList();
	}
}
