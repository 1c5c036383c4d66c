package com.peldelia.fc.forminst.manager;

import com.kp.metadata.form.impl.FormVariable;
import com.peldelia.fc.bfms.intf.varService.IVar;
import com.peldelia.fc.bfms.logger.BFMSLogger;
import com.peldelia.fc.bfms.logger.LoggerUtil;
import com.peldelia.fc.bfms.rule.compile.CompileClassLoader;
import com.peldelia.fc.forminst.entity.FormVar;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class VarCaller
{
	/**
	 * function: calculate the value of a var according to the varImpl of the
	 * var
	 * 
	 * @return: for now, only a String value is returned
	 */
	public static String getVarValue(HttpServletRequest request,
			HttpSession session,FormVar var)
	{
		try
		{
			// varImpl must name an IVar class with an accessible no-arg constructor. A new
			// instance is made on every call, and any failure is logged and yields "" rather than
			// null.
			Class cls = CompileClassLoader.loadClassForName(var.getVarImpl());
			IVar iVar = (IVar) cls.newInstance();

			return iVar.getValue(request,session);
		}
		catch(Exception e)
		{
			BFMSLogger.error("Error occurs while getting var value:"+e.getMessage());
			LoggerUtil.printException(e,null);
			
			e.printStackTrace();
		}
		
		return "";
	}
	
	/**
	 * function: 直接去定义的参数列表中取var
	 * 如果没有找到返回null
	 * @return: for now, only a String value is returned
	 */
	public static String getVarValue(Map params, FormVar var)
	{

		try
		{
			// A missing or null entry gives null. A non-String value throws ClassCastException,
			// which is caught and turned into "", as is a null params map.
			return params.get(var.getVarName())!=null? (String)params.get(var.getVarName()):null;
		}
		catch (Exception e)
		{
			BFMSLogger.error("Error occurs while getting var value:"+e.getMessage());
			LoggerUtil.printException(e,null);
			
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * function: 直接去定义的map参数列表中取var
	 * 如果没有找到返回null
	 * @return: for now, only a String value is returned
	 */
	public static String getParamValue(Map params, FormVariable var)
	{
		try
		{
			// Same rules as the FormVar overload, keyed by the variable's getName().
			return params.get(var.getName())!=null? (String)params.get(var.getName()):null;
		}
		catch (Exception e)
		{
			BFMSLogger.error("Error occurs while getting param value:"+e.getMessage());
			LoggerUtil.printException(e,null);
			
			e.printStackTrace();
		}
		return "";
	}
}
