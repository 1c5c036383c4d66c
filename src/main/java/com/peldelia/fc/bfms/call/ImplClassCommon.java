/*
 * Looks up an implementation class name by module, group and key in the XML configuration.
 */
package com.peldelia.fc.bfms.call;

import com.peldelia.fc.bfms.xmlconfig.XMLConfig;

public class ImplClassCommon {

    //获取实现类的名称
    public static String getClassName(String moduleName,String groupName, String configKey)
    {
        return XMLConfig.getKey(moduleName,groupName, configKey);
    }
 

}
