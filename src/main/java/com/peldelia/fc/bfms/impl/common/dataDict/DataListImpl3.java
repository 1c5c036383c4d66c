/*
 * Returns a fixed set of sample units regardless of the requested type or session.
 */
package com.peldelia.fc.bfms.impl.common.dataDict;

import com.peldelia.fc.bfms.intf.dataService.IDataList;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpSession;

public class DataListImpl3 implements IDataList {

  /**
   * The XML form holds three entries with codes 1020, 1021 and 1022, while the list form below
   * holds only the first two, so the two views differ.
   */
  public String getDicDataByType(String dataType) {
    StringBuffer result = new StringBuffer();
    result.append("<datalist>");
    result.append("<data><name>示例单位一</name><value>1020</value></data>");
    result.append("<data><name>示例单位二</name><value>1021</value></data>");
    result.append("<data><name>示例单位三</name><value>1022</value></data>");    	
    result.append("</datalist>");
    return result.toString();
  }

  public List getDicDataByType(String dataType, HttpSession httpSession) {
    List result = new ArrayList();
   	result.add("示例单位一:1020");
  	result.add("示例单位二:1021");        
    return result;    
  }

}
