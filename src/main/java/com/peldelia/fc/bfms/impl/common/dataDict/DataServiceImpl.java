/*
 * Lists the three type names that DataListImpl1 answers, as concatenated <item> elements with no
 * enclosing root element.
 */
package com.peldelia.fc.bfms.impl.common.dataDict;

import com.peldelia.fc.bfms.intf.dataService.IDataService;

public class DataServiceImpl implements IDataService {

  public String getDataTypeList() {
  	String str = "<item>性别</item>";
  	str += "<item>状态</item>";
  	str += "<item>是否有用</item>";    
    return str;
  }

}
