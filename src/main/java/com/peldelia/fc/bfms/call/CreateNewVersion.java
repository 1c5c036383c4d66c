/*
 * Creates a new version of a form that keeps the same names and business object. The old form's
 * row is inserted again with a new version sign and creation time, and each of its rules is copied
 * to point at the new form. The new form's key is returned as a string.
 */
package com.peldelia.fc.bfms.call;

import com.kp.bean.FormTmpBean;
import com.kp.bean.RuleTmpBean;
import com.peldelia.fc.bfms.jdbc.MetaDataEngineTemp;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 产生新版本函数类
 */
public class CreateNewVersion {
	
	public static String createNewVersion (String oldFormID,String newVersionSign,String currentTime)
	{
		MetaDataEngineTemp metaDataEngineTemp = new MetaDataEngineTemp();
		FormTmpBean formTmpBean = metaDataEngineTemp.queryForm(Integer.parseInt(oldFormID));
 
		formTmpBean.setVersionsign(newVersionSign);
		// A bad time string only prints the stack trace. The copy then keeps the old form's
		// creation time, and the insert still runs.
		try
		{
			formTmpBean.setCreatetime(stringToTimestamp(currentTime));
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
 
		// No exception is caught around the query or the inserts here, so a failure propagates to
		// the caller instead of producing a status code.
		int formKey = metaDataEngineTemp.insertForm(formTmpBean);

	    List ruleTmpList = metaDataEngineTemp.queryRuleTempBatch(oldFormID);
		RuleTmpBean ruleTmpBean;
		String tempId;
		
		for(int i = 0;i < ruleTmpList.size();i++)
		{
			tempId = (String)ruleTmpList.get(i);
			ruleTmpBean = new RuleTmpBean();
			ruleTmpBean = metaDataEngineTemp.queryRuleTemp(tempId);
			ruleTmpBean.setFormID(formKey);
			metaDataEngineTemp.insertRuleTemp(ruleTmpBean);
		}
        return String.valueOf(formKey);
	}
	
	  private static Timestamp stringToTimestamp(String str) throws Exception
	  { 
	     DateFormat dateFormat = new SimpleDateFormat("yyyyMMddkkmmss",Locale.ENGLISH);
	     Date timeDate = dateFormat.parse(str);
	     return new Timestamp(timeDate.getTime()); 
	  }
}
