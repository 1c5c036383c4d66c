/*
 * Imports an open-dialog definition from an exported string: load parses it into an
 * InputWindowBean, and save either inserts it under a new key or overwrites the window with the
 * same WINDOWNAME, returning an error message or null on success.
 */
package com.peldelia.fc.bfms.bfsinput;

import com.kp.bean.WindowBean;
import com.kp.persistance.PersistenceException;
import com.peldelia.fc.bfms.bfsinput.bean.InputWindowBean;
import com.peldelia.fc.bfms.jdbc.MetaDataEngineTemp;
import com.peldelia.fc.common.PrimaryKey;

public class InputWindow {

	/**
	 * 把文件流转换成InputWindowBean
	 * @param inputString
	 * @return 转换后的InputWindowBean
	 */
	public static InputWindowBean load(String inputString)
	{
		InputWindowBean inputBean = new InputWindowBean();
		inputBean.toInputString(inputString);
		return inputBean;
	}

	/**
	 * 将InputWindowBean保存到数据库中
	 * @param inputBean
	 * @param override
	 * @return 错误信息，成功时返回null
	 */
	public static String save(InputWindowBean inputBean,boolean override)
	{
		int outcome = 0;
		MetaDataEngineTemp metaDataEngineTemp = new MetaDataEngineTemp();
		WindowBean winBean = new WindowBean();
		
		winBean.setWINDOWID(inputBean.getWINDOWID());
		winBean.setWINDOWNAME(inputBean.getWINDOWNAME());
		winBean.setWINDOWCHNAME(inputBean.getWINDOWCHNAME());
		winBean.setWINDOWURL(inputBean.getWINDOWURL());
		winBean.setPARAMS(inputBean.getPARAMS());
		
		// Matching is by WINDOWNAME only; without override, a match is refused before any write.
		WindowBean existingWinBean = metaDataEngineTemp.getWindowByDefName(winBean.getWINDOWNAME());
		
		if (!override && existingWinBean!=null)
		{
			return "Open dialog already exists";
		}
		
		if (existingWinBean==null)
		{
			int key;
			try
			{
				  // Keys come from PrimaryKey.geVarPrimaryKey, the same call used by InputVar and
				  // InputFunction.
				  key = PrimaryKey.geVarPrimaryKey();
			}catch (PersistenceException e)
			{
				return "Generate primary key faild for open dialog";
			}
			
			winBean.setWINDOWID(key);
			outcome = metaDataEngineTemp.insertWindow(winBean);

			if(0 == outcome)
			{
				return "Insert open dialog failed";
			}

			// Only an affected count of exactly 1 is accepted, here and after the update.
			if(outcome>1)
			{
				return "Data disordered after inserting open dialog ";
			}
		}
		else
		{
			// An overwrite keeps the stored WINDOWID as the row to update.
			winBean.setWINDOWID(existingWinBean.getWINDOWID());
			outcome = metaDataEngineTemp.updateWindow(winBean);
			
			if(0==outcome)
			{
				return "Modfiy open dialog failed";
			}
			
			if(outcome>1)
			{
				return "Data disordered after modifying open dialog ";
			}
		}
		return null;
	}
}
