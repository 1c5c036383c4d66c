/*
 * Creates and looks up form instance records. createFormInst rejects a null or empty definition
 * ID, draws a new instance ID from PrimaryKey (the preview key when isPreview is set) and wraps it
 * in a FormInst. expandFormInst instead turns the key map into a sorted busiKey string via
 * getBusiKeybyMap and asks MetaDataEngine for an existing instance of the named form. Every method
 * returns null rather than throwing when nothing can be produced, and only the definition ID,
 * instance ID and, outside the test method, the definition name are set on the result.
 */
package com.peldelia.fc.forminst.manager;

import com.kp.bean.FormInstBean;
import com.kp.persistance.PersistenceException;
import com.peldelia.fc.bfms.jdbc.MetaDataEngine;
import com.peldelia.fc.bfms.log.sys.CreateFormHTMLsLogManager;
import com.peldelia.fc.bfms.logger.BFMSLogger;
import com.peldelia.fc.bfms.logger.LoggerUtil;
import com.peldelia.fc.bfms.primaryKey.PrimaryKey;
import com.peldelia.fc.forminst.entity.FormInst;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class FormInstFactory
{
	public static FormInst createFormInst(String formDefID,String formDefName)
	{
		// Delegates with isPreview false, so a regular instance key is drawn.
		return createFormInst(formDefID,formDefName,false);
	}

	public static FormInst createFormInst(String formDefID,String formDefName,boolean isPreview)
	{
		// Logging runs before validation, so even a rejected empty ID is recorded.
		CreateFormHTMLsLogManager.get_Cur_Instance().log_FormInstFactory_createFormInst(formDefID,formDefName,isPreview);
		
		BFMSLogger.info("*******Begin:init form (defineID=【"+formDefID+"】)'s instance！");

		if(formDefID==null||"".equalsIgnoreCase(formDefID))
			return null;
		int formInstID = 0;
		try
		{
			if(isPreview)
				formInstID = PrimaryKey.getPreviewFormInstPrimaryKey();
			else
				formInstID = PrimaryKey.getFormInstPrimaryKey();
		}
		catch(PersistenceException e)
		{
			BFMSLogger.error("Error occurs while creating form (defineID=【"+formDefID+"】)'s instance:"+e.getMessage());
			LoggerUtil.printException(e,null);
			
			e.printStackTrace();
			// A key failure is logged and yields null, so callers must check for null.
			return null;
		}
		FormInst formInst = new FormInst();
		formInst.setFormDefID(formDefID);
		formInst.setFormInstID(String.valueOf(formInstID));
		formInst.setFormDefName(formDefName);
		BFMSLogger.info("*******End:init form (defineID=【"+formDefID+"】)'s instance------------>formInstID【"+formInstID+"】");

		return formInst;
	}

	public static FormInst expandFormInst(String formDefName,HashMap keyMap)
	{
		
		CreateFormHTMLsLogManager.get_Cur_Instance().log_FormInstFactory_expandFormInst(formDefName,keyMap);
		FormInst formInst = null;
		String busiKey = getBusiKeybyMap(keyMap);		
		
		BFMSLogger.info("BusiKey【"+busiKey+"】");
		BFMSLogger.info("Begin:query form【"+formDefName+"】's instance info, related busiKey【"+busiKey+"】！");
		
		MetaDataEngine metaDataEngine = new MetaDataEngine();
	
		// Because busiKey sorts the keys, the same key map in any insertion order finds the same
		// record.
		FormInstBean formInstBean = metaDataEngine.queryFormInst(busiKey,formDefName);
		if(formInstBean==null)
		{
			
			BFMSLogger.info("No instance info found for form【"+formDefName+"】,related busiKey【"+busiKey+"】！");
			
			return null;
		}
		formInst = new FormInst();
		formInst.setFormDefID(String.valueOf(formInstBean.getFormDefID()));
		formInst.setFormInstID(String.valueOf(formInstBean.getFormInstID()));
		formInst.setFormDefName(formDefName);
		
		BFMSLogger.info("Ok,instance info for form【"+formDefName+"】 found,related busiKey【"+busiKey+"】,detail as below：");
		BFMSLogger.info("Version:"+formInstBean.getVersionSign());
		BFMSLogger.info("Define ID:"+formInstBean.getFormDefID());
		BFMSLogger.info("Form instance ID:"+formInstBean.getFormInstID());

		return formInst;
	}

	//对keyMap按照key值进行排序然后拼接成一个busikey串以便于根据BUSIKEY对formInst表进行查询
	public static String getBusiKeybyMap(Map keyMap)
	{
		TreeMap tm = new TreeMap();
		// Starts with two spaces so removing the trailing comma never goes below zero: an empty
		// map gives "  ", then " ", then "" after trim. For {b=2, a=1} the TreeMap orders the
		// keys, building "  a:1,b:2," which ends as "a:1,b:2".
		String busiKey = "  ";
		if(keyMap==null)
		{

			return busiKey.trim();
		}
		for(Iterator it=keyMap.keySet().iterator();it.hasNext();)
		{
			String key = (String)it.next();

			tm.put(key,keyMap.get(key));
		}
		for(Iterator it=tm.keySet().iterator();it.hasNext();)
		{
			String key = (String)it.next();

			// Values are cast to String, so a non-String value throws ClassCastException, and a
			// null value appears as the text null.
			busiKey+=key+":"+(String)tm.get(key)+",";
		}

		busiKey = busiKey.substring(0,busiKey.length()-1);

		return busiKey.trim();
	}

	/**
	 * Same as the three-argument createFormInst except that it skips the CreateFormHTMLsLogManager
	 * call and leaves formDefName unset.
	 */
	public static FormInst createFormInstTest(String formDefID,boolean isPreview)
	{
		BFMSLogger.info("*******begin:init form (defineID=【"+formDefID+"】)'s instance！");

		if(formDefID==null||"".equalsIgnoreCase(formDefID))
			return null;
		int formInstID = 0;

		try
		{
			if(isPreview)
				formInstID = PrimaryKey.getPreviewFormInstPrimaryKey();
			else
				formInstID = PrimaryKey.getFormInstPrimaryKey();
		}
		catch(PersistenceException e)
		{
			BFMSLogger.error("Error occurs while creating form (defineID=【"+formDefID+"】)'s instance:"+e.getMessage());
			LoggerUtil.printException(e,null);
			e.printStackTrace();
			return null;
		}
		FormInst formInst = new FormInst();

		formInst.setFormDefID(formDefID);
		formInst.setFormInstID(String.valueOf(formInstID));

		BFMSLogger.info("*******End:init form (defineID=【"+formDefID+"】)'s instance------------>formInstID【"+formInstID+"】");

		return formInst;
	}

}
