/*
 * Loads the form query class named by formHiberarchy.formService.implement and instantiates it by
 * reflection on each call. It returns the query SQL that class builds from the request and
 * session, or an empty string if anything fails.
 */
package com.peldelia.fc.bfms.call;

import com.peldelia.fc.bfms.intf.formService.IFormQueryService;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class FormService {
	
    public static String getFormQuerySQL(HttpServletRequest request, HttpSession session)
    {
        //读取配置文件，通过formService.implement参数取得formQuery接口实现类
        String className = ImplClassCommon.getClassName("formHiberarchy","formService", "implement");

        //通过formQuery接口实现类做formQuery
        try {  
            IFormQueryService gsi = (IFormQueryService) Class.forName(className).newInstance();
            return gsi.getFormQuerySQL(request, session);
        } 
        catch (Exception e) 
        {
            e.printStackTrace();
        }
        return "";
    }

}
