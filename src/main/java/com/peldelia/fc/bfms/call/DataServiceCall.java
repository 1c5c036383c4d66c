/*
 * Loads data-service implementation classes by name from the XML configuration and calls them
 * through IDataService, IDataServiceByBusiPackID or IDataList. callGetDataTypeList builds an
 * itemlist XML string from the implementation's type list, followed by one item per configured
 * data-service entry. The callGetDicDataByType overloads pick a per-type implementation, fall back
 * to the dict implementation, and return its dictionary data. Each call creates a new instance by
 * reflection, so an implementation needs a public no-argument constructor.
 */
package com.peldelia.fc.bfms.call;

import com.peldelia.fc.bfms.intf.dataService.IDataList;
import com.peldelia.fc.bfms.intf.dataService.IDataService;
import com.peldelia.fc.bfms.intf.dataService.IDataServiceByBusiPackID;
import com.peldelia.fc.bfms.xmlconfig.XMLConfig;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpSession;

public class DataServiceCall {

    public static String callGetDataTypeList(String busiPackID)
    {
    	  // The config key dataService.getDictType.type chooses the interface. Only the exact
    	  // value old selects the no-argument IDataService call; a missing key or any other value
    	  // keeps the busiPackID variant.
    	  String getDictType_type = "new";
    	  String getDictType_typeFromXML = XMLConfig.getKey("dataService", "getDictType", "type");
    	  if(getDictType_typeFromXML != null && "old".equals(getDictType_typeFromXML))
    	  {
    		  getDictType_type = "old"; 
    	  }
    	  
    	  StringBuffer result = new StringBuffer();
    	  result.append("<itemlist>");
    	  try
    	  {
    	 	  // Both variants load the same implement class, so it must implement the interface
    	 	  // the type flag selects. Otherwise the cast throws, and only the config items are
    	 	  // appended.
    	 	  String className = ImplClassCommon.getClassName("dataService","implement", "implement");
    		  if("old".equals(getDictType_type))
    		  {  
    		  	IDataService gsi = (IDataService)Class.forName(className).newInstance();
   		  	    String dictStr = gsi.getDataTypeList();
       		  	result.append(dictStr);
    		  }
    		  else
    		  {
    		  	IDataServiceByBusiPackID gsi = (IDataServiceByBusiPackID)Class.forName(className).newInstance();
   		  	    String dictStr = gsi.getDataTypeList(busiPackID);
       		  	result.append(dictStr); 
    		  }
    	  }
    	  catch(Exception e)
          {
              e.printStackTrace();
          }
          // Config items are appended even when the implementation call fails, so the result still
          // opens and closes an itemlist. Each entry is written as both the id and the text; for
          // example, entry X gives <item id='X'>X</item>.
          List resultList = XMLConfig.getDataServiceMap();   
          for(int i = 0;i < resultList.size();i++)
          {
        	  result.append("<item id='").append(resultList.get(i)).append("'>"); 
        	  result.append(resultList.get(i)).append("</item>"); 
          }  
          result.append("</itemlist>"); 
          return result.toString();  
    }
    
    public static String callGetDicDataByType(String kpdbtypeID)
    {
        try
        {
            String className = ImplClassCommon.getClassName("dataService","services",kpdbtypeID);
            // A null, empty or literal "null" class name means no per-type implementation is
            // configured, so the shared dict implementation is used.
            if(className == null || className.equals("") || className.equals("null"))
            {
            	className = XMLConfig.getKey("dataService","dict", "implement");
            }
            IDataList gsi = (IDataList)Class.forName(className).newInstance();
            return gsi.getDicDataByType(kpdbtypeID);
        }
        catch(Exception e)
        {
        	e.printStackTrace();
            // Any failure yields null here, whereas the session overload returns an empty list.
            return null;
        }
    }
    
    public static List callGetDicDataByType(String kpdbtypeID,String kpdbtypeValue,HttpSession session)
    {
        try
        {
            String className = ImplClassCommon.getClassName("dataService","services",kpdbtypeID);
            if(className == null || className.equals("") || className.equals("null"))
            {
            	className = XMLConfig.getKey("dataService","dict", "implement");
            }
            // kpdbtypeValue replaces a null or empty type ID only after the class lookup, so the
            // lookup itself still uses the original ID.
            if(kpdbtypeID == null || kpdbtypeID.equals(""))
            	kpdbtypeID = kpdbtypeValue;
            	
            IDataList gsi = (IDataList)Class.forName(className).newInstance();
            return gsi.getDicDataByType(kpdbtypeID,session);
        }
        catch(Exception e)
        {
        	e.printStackTrace();
            return new ArrayList();
        }
    }

}
