/*
 * Serves three fixed dictionaries keyed by their type names, either as a <datalist> XML string of
 * name/value pairs or as a list of "name:value" strings.
 */
package com.peldelia.fc.bfms.impl.common.dataDict;

import com.peldelia.fc.bfms.intf.dataService.IDataList;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpSession;

public class DataListImpl1 implements IDataList {
  
  public String getDicDataByType(String dataType) {
    StringBuffer result = new StringBuffer();
    result.append("<datalist>");
    // The three type checks are independent ifs with no else, so an unknown type yields just an
    // empty <datalist></datalist>.
    if(dataType.equals("性别")){
		result.append("<data><name>男</name><value>1</value></data>");
		result.append("<data><name>女</name><value>2</value></data>");
		result.append("<data><name>未知</name><value>0</value></data>");    	
    }
    if(dataType.equals("状态")){
		result.append("<data><name>在用</name><value>1</value></data>");
		result.append("<data><name>未用</name><value>0</value></data>");    	
    }
    if(dataType.equals("是否有用")){
		result.append("<data><name>是</name><value>yes</value></data>");
		result.append("<data><name>否</name><value>no</value></data>");    	
    }        
    result.append("</datalist>");
    return result.toString();
  }

  /**
   * httpSession is not read, and a null or unknown type returns null rather than an empty list, so
   * callers must check for null before iterating.
   */
  public List getDicDataByType(String dataType, HttpSession httpSession) {
    List result = new ArrayList();
    if(dataType == null)
    	return null;
    if(dataType.equals("性别")){
    	result.add("男:1");
    	result.add("女:2");
		result.add("未知:0");    	
		return result;
    }
    if(dataType.equals("状态")){
    	result.add("在用:1");
    	result.add("未用:0");    	
		return result;
    }
    if(dataType.equals("是否有用")){
    	result.add("是:yes");
    	result.add("否:no");    	
		return result;
    }        
    return null;    
  }

}
