/*
 * Resolves a domain-service implementation class from the formHiberarchy config section and asks
 * it for domain information about the current request and session. The two methods differ only in
 * the config key they read. Both return an empty string if the class cannot be loaded,
 * instantiated, cast or called.
 */
package com.peldelia.fc.bfms.call;

import com.peldelia.fc.bfms.intf.domainService.IDomainService;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class DomainService {

   /**
     * 获取NameSpace领域子域服务 
     */
   public static String getDomainInfoForNameSpace(HttpServletRequest request, HttpSession session)
   {
        //读取配置文件，通过formHiberarchy.domainServiceForNameSpace.implement参数取得IDomainService接口实现类
        String className = ImplClassCommon.getClassName("formHiberarchy","domainServiceForNameSpace", "implement");

        //通过IDomainService接口实现类获取领域信息
        try {  
        	// A fresh instance is created by reflection on each call. A null class name makes
        	// Class.forName throw, which is caught like any other failure.
        	IDomainService gsi = (IDomainService) Class.forName(className).newInstance();
            return gsi.getDomainInfo(request, session);
        } 
        catch (Exception e) 
        {
            e.printStackTrace();
        }
        return "";
   }
 
   /**
    * 获取领域子域服务 
    */
   public static String getDomainInfo(HttpServletRequest request, HttpSession session)
   {
        //读取配置文件，通过formHiberarchy.domainService.implement参数取得IDomainService接口实现类
        String className = ImplClassCommon.getClassName("formHiberarchy","domainService", "implement");

        //通过IDomainService接口实现类获取领域信息
        try {
            IDomainService gsi = (IDomainService) Class.forName(className).newInstance();
            return gsi.getDomainInfo(request, session);
        } 
        catch (Exception e) 
        {
            e.printStackTrace();
        }
        return "";
   }	
	
}
