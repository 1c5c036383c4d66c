/*
 * Imports a function definition from an exported string: load parses it into an InputFunctionBean,
 * and save either inserts it under a new key or overwrites the function with the same FUNNAME,
 * returning an error message or null on success.
 */
package com.peldelia.fc.bfms.bfsinput;

import com.kp.bean.FunctionBean;
import com.kp.persistance.PersistenceException;
import com.peldelia.fc.bfms.bfsinput.bean.InputFunctionBean;
import com.peldelia.fc.bfms.jdbc.MetaDataEngineTemp;
import com.peldelia.fc.common.PrimaryKey;

public class InputFunction
{
	/**
	 * 把文件流转换成InputFunctionBean
	 * @param inputString
	 * @return 转换后的InputFunctionBean
	 */
	public static InputFunctionBean load(String inputString)
	{
		InputFunctionBean inputBean = new InputFunctionBean();
		inputBean.toInputString(inputString);
		return inputBean;
	}

	/**
	 * 将InputFunctionBean保存到数据库中
	 * @param inputBean
	 * @param override
	 * @return 错误信息，成功时返回null
	 */
	public static String save(InputFunctionBean inputBean,boolean override)
	{
		int outcome  = 0;
		MetaDataEngineTemp metaDataEngineTemp = new MetaDataEngineTemp();
		FunctionBean funcBean = new FunctionBean();
		
		funcBean.setFUNID(inputBean.getFUNID());
		funcBean.setFUNCHNAME(inputBean.getFUNCHNAME());
		funcBean.setFUNNAME(inputBean.getFUNNAME());
		funcBean.setFUNTYPE(inputBean.getFUNTYPE());
		funcBean.setFUNDESC(inputBean.getFUNDESC());
		funcBean.setJAVAORJS(inputBean.getJAVAORJS());
		funcBean.setPARAMS(inputBean.getPARAMS());
		funcBean.setSYSFUN(inputBean.getSYSFUN());
		
		// Existing functions are matched by FUNNAME alone; without override, a match is refused
		// before anything is written.
		FunctionBean existingFuncBean = metaDataEngineTemp.getFuncByDefName(funcBean.getFUNNAME());

		if (!override && existingFuncBean!=null)
		{
			return "Function already exists";
		}
		
		if (existingFuncBean==null)
		{
			try
			{
				// The key comes from PrimaryKey.geVarPrimaryKey, the same call InputVar and
				// InputWindow use, and it replaces the file's FUNID.
				int key = PrimaryKey.geVarPrimaryKey();
				funcBean.setFUNID(key);
			}catch(PersistenceException e)
			{
				return "Generate primary key faild for function";
			}
			
			outcome = metaDataEngineTemp.insertFuncBean(funcBean);

			if(0==outcome)
			{
				return "Insert function failed";
			}
			
			// Only an insert count of exactly 1 counts as success.
			if(outcome>1)
			{
				return "Data disordered after inserting function ";
			}
		}
		else
		{
			// An overwrite keeps the stored FUNID so the update targets the existing row.
			funcBean.setFUNID(existingFuncBean.getFUNID());
			outcome = metaDataEngineTemp.updateFuncBean(funcBean);
			
			if(0==outcome)
			{
				return "Modify function failed";
			}
			
			if(outcome>1)
			{
				return "Data disordered after modifying function ";
			}
		}
		return null;
	}

}
