/*
 * Returns one fixed dictionary entry whatever type is asked for, in list form, and builds the XML
 * form from that same list.
 */
package com.peldelia.fc.bfms.impl.common.dataDict;

import com.peldelia.fc.bfms.intf.dataService.IDataList;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpSession;

public class DataListImpl2 implements IDataList {
  public String getDicDataByType(String dataType) {
    StringBuffer result = new StringBuffer();
    result.append("<datalist>");
    List resultList = getDicDataByType(dataType, null);
    for(int i = 0; i < resultList.size(); i++){
    	String curResult = (String)resultList.get(i);
    	// The entry has three colon-separated parts and only the first two are used, so the XML
    	// gets the first part as name and Test as value, and the trailing 1 is dropped.
    	String[] curResults = curResult.split(":");
    	result.append("<data><name>"+ curResults[0] +"</name><value>"+ curResults[1] +"</value></data>");
    }
    
    result.append("</datalist>");
    return result.toString();
  }

  public List getDicDataByType(String dataType, HttpSession httpSession) {
    List result = new ArrayList();
    result.add("测试部门:Test:1");
    return result;
  }

}
