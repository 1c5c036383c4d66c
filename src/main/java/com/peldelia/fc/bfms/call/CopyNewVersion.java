/*
 * Copies a form definition into a new version. It reads the old form, clones the old form's
 * business-object metadata under a fresh key, and inserts the form with new names, version sign,
 * namespace and creation time. It then copies each of the old form's rules onto the new form. It
 * returns 1 on success and 0 if any step throws; rows inserted before the failure stay in place.
 */
package com.peldelia.fc.bfms.call;

import com.kp.bean.BoTmpBean;
import com.kp.bean.FormTmpBean;
import com.kp.bean.RuleTmpBean;
import com.peldelia.fc.bfms.jdbc.MetaDataEngineTemp;
import com.peldelia.fc.bfms.primaryKey.PrimaryKey;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CopyNewVersion {
	
	/**
	 * 复制一个新版本
	 *
	 */
	public static  int copyNewVersion(String oldFormID,String newVersionSign,String newFormDefName,String newFormChName,String newNameSpaceID,String currentTime)
	{
		int boKey = 0;
		int formKey = 0;
		try
		{
			MetaDataEngineTemp metaDataEngineTemp = new MetaDataEngineTemp();
 			FormTmpBean formTmpBean = metaDataEngineTemp.queryForm(Integer.parseInt(oldFormID));
			
			BoTmpBean boTmpBean = metaDataEngineTemp.queryBOMeta(formTmpBean.getRefbodefid());
 
			// When the old form has no business object, boKey stays 0 and the new form is stored
			// with refbodefid 0.
			if(boTmpBean != null)
			{
				int boDefID = PrimaryKey.geBOTempPrimaryKey();
				boTmpBean.setBoDefId(boDefID);
 			   	// The value returned by insertBOMeta, not boDefID, becomes the new form's
 			   	// reference.
 			   	boKey = metaDataEngineTemp.insertBOMeta(boTmpBean);
			}
 
			formTmpBean.setRefbodefid(boKey);
			formTmpBean.setFormdefname(newFormDefName);
			formTmpBean.setFormchname(newFormChName);
			formTmpBean.setVersionsign(newVersionSign);
			formTmpBean.setCreatetime(stringToTimestamp(currentTime));
			formTmpBean.setNamespaceid(Integer.parseInt(newNameSpaceID));
			 
			formKey = metaDataEngineTemp.insertForm(formTmpBean);
			
 			// Rules are found by the old form's ID. Each rule is re-read in full and inserted
 			// again with its form ID changed to formKey.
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

			return 1;
		}
		catch(Exception e)
		{
			e.printStackTrace();

			return 0;
		}

	}
	
	  /**
	   * Parses a 14-digit yyyyMMddkkmmss string, where kk is the hour in day from 1 to 24. An
	   * unparseable string throws, which makes copyNewVersion return 0.
	   */
	  private static Timestamp stringToTimestamp(String str) throws Exception
	  { 
	     DateFormat dateFormat = new SimpleDateFormat("yyyyMMddkkmmss",Locale.ENGLISH);
	     Date timeDate = dateFormat.parse(str);
	     return new Timestamp(timeDate.getTime()); 
	  }
	
}
