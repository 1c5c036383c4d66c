/*
 * Imports form definitions from an exported text string into the metadata store through
 * MetaDataEngineTemp. Each entry point parses the string into an InputFTBean, then looks up the
 * referenced business object and any existing form. checkFT only reports a status code, and
 * inputFT inserts or overwrites without running those checks. save also validates the business
 * package and data source, generates keys for new forms, and returns an error message or null on
 * success.
 */
package com.peldelia.fc.bfms.bfsinput;

import com.kp.bean.BoTmpBean;
import com.kp.bean.BusiPackBean;
import com.kp.bean.DataSourceBean;
import com.kp.bean.FormTmpBean;
import com.kp.persistance.PersistenceException;
import com.peldelia.fc.bfms.bfsinput.bean.InputFTBean;
import com.peldelia.fc.bfms.jdbc.MetaDataEngineTemp;
import com.peldelia.fc.common.PrimaryKey;

public class InputFT
{
	/**
	 * 检查导入文件是否是重复文件。
	 * 1:表单定义不存在 0:可导入　－1:表单定义重复 -2:文件格式错误 -3:业务对象不存在
	 * -4: 业务对象与表单定义不在同一个业务包之下
	 * @param fileStream
	 * @param packageID
	 * @return 检查结果
	 */
	public static int checkFT(String fileStream,String packageID)
	{
		InputFTBean inputFTBean = new InputFTBean();
		inputFTBean.toInputString(fileStream);
		
		// A missing form name is the only malformed-file case detected here, and it is tested
		// before any lookup.
		if(inputFTBean.getFORMDEFNAME() == null)
			return -2;
			
		MetaDataEngineTemp metaDataEngineTemp = new MetaDataEngineTemp();

		// Checked only when the file names a business object. With packageID "5" and the object
		// stored under namespace 7, the result is -4.
		if(inputFTBean.getRefBODefName() != null)
		{
			BoTmpBean boTmpBean = metaDataEngineTemp.queryBOMeta(
				inputFTBean.getRefBODefName());

			if(boTmpBean == null)
				return -3;

			if(boTmpBean.getNameSpaceId() != Integer.parseInt(packageID))
				return -4;
		}

		// The form is matched on name, version and domain together, so another version of the same
		// name yields 1.
		FormTmpBean formTmpBean = metaDataEngineTemp.queryForm(
			inputFTBean.getFORMDEFNAME(),
			inputFTBean.getVERSIONSIGN(),
			inputFTBean.getDOMAINID());
                     
		if(formTmpBean == null)
			return 1;

		// The same package means the form can be overwritten (0); any other package is a conflict
		// (-1).
		if(formTmpBean.getNamespaceid() == Integer.parseInt(packageID))
			return 0;
		else
			return -1;
	}
	
	/**
	 * Writes without checkFT's validation: if the business object cannot be found, refbodefid is
	 * simply not set from it.
	 */
	public static void inputFT(String fileStream,String packageID)
	{
		InputFTBean inputFTBean = null;
		inputFTBean = load(fileStream);

		// Unlike checkFT, this tests the display name, and a file lacking one is skipped silently.
		if(inputFTBean.getFORMCHNAME() == null)
			return;
		
		MetaDataEngineTemp metaDataEngineTemp = new MetaDataEngineTemp();

		FormTmpBean formTmpBean = metaDataEngineTemp.queryForm(
			inputFTBean.getFORMDEFNAME(),
			inputFTBean.getVERSIONSIGN(),
			inputFTBean.getDOMAINID());

		BoTmpBean boTmpBean = null;
			
		if(inputFTBean.getRefBODefName() != null)
		{
			boTmpBean = metaDataEngineTemp.queryBOMeta(
				inputFTBean.getRefBODefName());
		}

		// For a new row, the form id comes from the file and the state is "1".
		if(formTmpBean == null) 
		{
			formTmpBean = new FormTmpBean();

			formTmpBean.setFormdefid(inputFTBean.getFORMDEFID());
			formTmpBean.setFormdefname(inputFTBean.getFORMDEFNAME());
			formTmpBean.setFormchname(inputFTBean.getFORMCHNAME());
			formTmpBean.setDescription(inputFTBean.getDESCRIPTION());
			formTmpBean.setVersionsign(inputFTBean.getVERSIONSIGN());
			formTmpBean.setVersiondesc(inputFTBean.getVERSIONDESC());
			formTmpBean.setCurrentstate("1");
			formTmpBean.setFormxml(inputFTBean.getFORMXML());
			formTmpBean.setCreatetime(inputFTBean.getCREATETIME());
			formTmpBean.setCreator(inputFTBean.getCREATOR());
			formTmpBean.setNamespaceid(Integer.parseInt(packageID));
			if(boTmpBean != null)
				formTmpBean.setRefbodefid(boTmpBean.getBoDefId());
			formTmpBean.setDomainid(inputFTBean.getDOMAINID());
			formTmpBean.setFormtype(inputFTBean.getFORMTYPE());
			
			metaDataEngineTemp.insertForm(formTmpBean);
		}
		else
		{
			// On overwrite, the stored form id is kept as the update key, the state becomes "3",
			// and packageID replaces the namespace.
			formTmpBean.setFormdefname(inputFTBean.getFORMDEFNAME());
			formTmpBean.setFormchname(inputFTBean.getFORMCHNAME());
			formTmpBean.setDescription(inputFTBean.getDESCRIPTION());
			formTmpBean.setVersionsign(inputFTBean.getVERSIONSIGN());
			formTmpBean.setVersiondesc(inputFTBean.getVERSIONDESC());
			formTmpBean.setCurrentstate("3");
			formTmpBean.setFormxml(inputFTBean.getFORMXML());
			formTmpBean.setCreatetime(inputFTBean.getCREATETIME());
			formTmpBean.setCreator(inputFTBean.getCREATOR());
			formTmpBean.setNamespaceid(Integer.parseInt(packageID));
			if(boTmpBean != null)
				formTmpBean.setRefbodefid(boTmpBean.getBoDefId());
			formTmpBean.setDomainid(inputFTBean.getDOMAINID());
			formTmpBean.setFormtype(inputFTBean.getFORMTYPE());

			metaDataEngineTemp.updateForm(formTmpBean.getFormdefid(),formTmpBean);
		}
	}
	
	/**
	 * 把文件流转换成InputFTBean
	 * @param inputString
	 * @return 转换后的InputFTBean
	 */
	public static InputFTBean load(String inputString)
	{
		InputFTBean inputBean = new InputFTBean();
		inputBean.toInputString(inputString);
		return inputBean;
	}

	/**
	 * 将InputFTBean保存到数据库中
	 * @param inputBean
	 * @param override
	 * @return 错误信息，成功时返回null
	 */
	public static String save(InputFTBean inputBean,boolean override)
	{
		int outcome = 0;
		MetaDataEngineTemp metaDataEngineTemp = new MetaDataEngineTemp();
		FormTmpBean formTmpBean = new FormTmpBean();
		
		formTmpBean.setFormdefid(inputBean.getFORMDEFID());
		formTmpBean.setFormdefname(inputBean.getFORMDEFNAME());
		formTmpBean.setFormchname(inputBean.getFORMCHNAME());
		formTmpBean.setDescription(inputBean.getDESCRIPTION());
		formTmpBean.setVersionsign(inputBean.getVERSIONSIGN());
		formTmpBean.setVersiondesc(inputBean.getVERSIONDESC());
		formTmpBean.setCurrentstate(inputBean.getCURRENTSTATE());
		formTmpBean.setFormxml(inputBean.getFORMXML());
		formTmpBean.setCreatetime(inputBean.getCREATETIME());
		formTmpBean.setCreator(inputBean.getCREATOR());
		formTmpBean.setDomainid(inputBean.getDOMAINID());
		formTmpBean.setNamespaceid(inputBean.getNAMESPACEID());
		formTmpBean.setRefbodefid(inputBean.getREFBODEFID());
		formTmpBean.setFormtype(inputBean.getFORMTYPE());

		// Matches on name and version only, unlike the three-part lookup above, and runs before
		// any reference is resolved.
		FormTmpBean 	existingFormTmpBean = metaDataEngineTemp.queryForm(formTmpBean.getFormdefname(),formTmpBean.getVersionsign());
	
		if (!override && existingFormTmpBean!=null)
		{
		return "Form already exists";
		}
		
		// The business package is required; for a new form its id, not the file's namespace id,
		// becomes the namespace.
		BusiPackBean busiPackBean = metaDataEngineTemp.getBusiPackByDefCHName(inputBean.getRefBuisPackDefName());
		if (busiPackBean == null)
		{
			return "Busipack related to this form does not exist";
		}
		
		// The business object and data source are optional, but any name given in the file must
		// resolve.
		BoTmpBean boBean = metaDataEngineTemp.queryBOMeta(inputBean.getRefBODefName());
		if (boBean == null && inputBean.getRefBODefName()!=null)
		{
			return "BO related to this form does not exist";
		}
		
		DataSourceBean dsBean   = metaDataEngineTemp.getDataSource(inputBean.getRefDSDefName());
		if (dsBean == null && inputBean.getRefDSDefName()!=null)
		{
			return "Datasource related to this form does not exist";
		}
		
		// Every check up to here returns before any insert or update is called.
		if (inputBean.getRefBODefName() != null && busiPackBean.getPACKID()!=boBean.getNameSpaceId())
		{
			return "Form and BO related do not belong to the same busipack";
		}
		
		if (existingFormTmpBean ==null)
		{
			// A new form gets a generated key in place of the file's form id.
			int key = 0;
			try
			{
				key = PrimaryKey.getFormTempPrimaryKey();
			}catch (PersistenceException e)
			{
				// A key failure is printed and returned as a message rather than thrown.
				e.printStackTrace();
				return "Generate primary key faild for form";
			}
			
			formTmpBean.setFormdefid(key);
			if(inputBean.getRefBODefName()!=null)
				formTmpBean.setRefbodefid(boBean.getBoDefId());
			formTmpBean.setNamespaceid(busiPackBean.getPACKID());
			formTmpBean.setCurrentstate("1");
			outcome = metaDataEngineTemp.insertForm(formTmpBean);
			if (0==outcome)
			{
				return "Insert form failed";
			}
			
			// Only a result of exactly 1 passes; 0 or more than 1 returns an error after
			// insertForm has already run.
			if (inputBean.getRefDSDefName()!=null)
			{
				outcome = metaDataEngineTemp.insertFormTmpAndDataSourceRef(formTmpBean.getFormdefname(),formTmpBean.getVersionsign() ,dsBean.getDsName());
				if(0==outcome)
				{
					return "Error while building the relationship between form and datasource";
				}
				
				if(outcome>1)
				{
					return "Data disordered after building the relationship between form and datasource";
				}
			}
		}
		else
		{
			// Overwriting needs the stored form to be in the named package; its id and namespace
			// are kept and the state becomes "3".
			if (existingFormTmpBean.getNamespaceid()!=busiPackBean.getPACKID())
			{
				return "Overwriting not allowed when form does not belong to the same busipack";
			}
			
			formTmpBean.setFormdefid(existingFormTmpBean.getFormdefid());
			formTmpBean.setCurrentstate("3");
			if(inputBean.getRefBODefName()!=null)
				formTmpBean.setRefbodefid(boBean.getBoDefId());
			formTmpBean.setNamespaceid(existingFormTmpBean.getNamespaceid());
			
			outcome = metaDataEngineTemp.updateForm(formTmpBean.getFormdefid(),formTmpBean);
			if(0==outcome)
			{
				return "Modify form failed";
			}
			
			// The same link rule applies here; updateForm has already run when this fails.
			if (inputBean.getRefDSDefName()!=null)
			{
				outcome = metaDataEngineTemp.insertFormTmpAndDataSourceRef(formTmpBean.getFormdefname(),formTmpBean.getVersionsign() ,dsBean.getDsName());
				if (0==outcome)
				{
					return "Error while building the relationship between form and datasource";
				}
				
				if (outcome>1)
				{
					return "Data disordered after building the relationship between form and datasource";
				}
			}
		}
		
		// Null means success; every failure path returns a message.
		return null;
	}
}
