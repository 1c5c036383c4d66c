/*
 * Imports a variable definition from an exported string: load parses it into an InputVarBean, and
 * save either inserts it under a new key or overwrites the variable with the same VARNAME,
 * returning an error message or null on success.
 */
package com.peldelia.fc.bfms.bfsinput;

import com.kp.bean.VarBean;
import com.kp.persistance.PersistenceException;
import com.peldelia.fc.bfms.bfsinput.bean.InputVarBean;
import com.peldelia.fc.bfms.jdbc.MetaDataEngineTemp;
import com.peldelia.fc.common.PrimaryKey;

public class InputVar {

	/**
	 * 把文件流转换成InputVarBean
	 * @param inputString
	 * @return 转换后的InputVarBean
	 */
	public static InputVarBean load(String inputString)
	{
		InputVarBean inputBean = new InputVarBean();
		inputBean.toInputString(inputString);
		return inputBean;
	}

	/**
	 * 将InputVarBean保存到数据库中
	 * @param inputBean
	 * @param override
	 * @return 错误信息，成功时返回null
	 */
	public static String save(InputVarBean inputBean,boolean override)
	{
		int outcome  = 0;
		MetaDataEngineTemp metaDataEngineTemp = new MetaDataEngineTemp();
		VarBean varBean = new VarBean();
		
		varBean.setVARID(inputBean.getVARID());
		varBean.setVARNAME(inputBean.getVARNAME());
		varBean.setVARCHNAME(inputBean.getVARCHNAME());
		varBean.setVARTYPE(inputBean.getVARTYPE());
		varBean.setREFLECTOR(inputBean.getREFLECTOR());
		// NAMESPCEID is copied from the file as is; no namespace lookup is made.
		varBean.setNAMESPCEID(inputBean.getNAMESPCEID());
		varBean.setPARAMS(inputBean.getPARAMS());
		
		// Matching is by VARNAME only; without override, a match is refused before any write.
		VarBean existingVarBean = metaDataEngineTemp.getVarByDefName(inputBean.getVARNAME());

		if (!override && existingVarBean!=null)
		{
			return "Variable already exists";
		}
		
		if (existingVarBean==null)
		{
			int key;
			try
			{
				key = PrimaryKey.geVarPrimaryKey();
			}catch (PersistenceException e)
			{
				return "Generate primary key faild for variable";
			}
			
			// The generated key replaces the file's VARID.
			varBean.setVARID(key);
			outcome = metaDataEngineTemp.insertVar(varBean);

			if(0==outcome)
			{
				return "Insert variable failed";
			}
			
			// Only an affected count of exactly 1 is accepted, on insert and update alike.
			if(outcome>1)
			{
				return "Data disordered after inserting variable ";
			}
		}
		else
		{
			// An overwrite keeps the stored VARID as the row to update.
			varBean.setVARID(existingVarBean.getVARID());
			outcome = metaDataEngineTemp.updateVar(varBean);
			
			if(0==outcome)
			{
				return "Modify variable failed";
			}
			
			if(outcome>1)
			{
				return "Data disordered after modifying variable ";
			}
		}
		return null;
	}


}
