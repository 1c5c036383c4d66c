/*
 * Imports a business-object definition, given as a serialized string, into the temp metadata
 * tables through MetaDataEngineTemp. Each entry point first parses the string into an InputBOBean
 * with toInputString, then looks up any stored BO by BODEFNAME. checkBO only classifies the
 * incoming BO against the stored one and writes nothing. inputBO inserts or overwrites the BO
 * under the given package id. save is a separate path that also checks the referenced ER, business
 * pack and data source, and reports the outcome as a message string.
 */
package com.peldelia.fc.bfms.bfsinput;

import com.kp.bean.BoTmpBean;
import com.kp.bean.BusiPackBean;
import com.kp.bean.DataSourceBean;
import com.kp.bean.ErTmpBean;
import com.kp.persistance.PersistenceException;
import com.peldelia.fc.bfms.bfsinput.bean.InputBOBean;
import com.peldelia.fc.bfms.jdbc.MetaDataEngineTemp;
import com.peldelia.fc.bfms.logger.LoggerUtil;
import com.peldelia.fc.bfms.primaryKey.PrimaryKey;

public class InputBO {

	public InputBO() {
		super();
	}

	/**
	 * Returns -2 when no BODEFNAME was parsed, 1 when no stored BO has that name, 0 when the
	 * stored namespace id equals packageID, and -1 otherwise. For example, a stored namespace 7
	 * with packageID "7" gives 0, and with "8" gives -1. packageID is parsed without trimming
	 * here, so it must be a bare integer string or Integer.parseInt throws.
	 */
	public static int checkBO(String fileStream, String packageID){
	    InputBOBean inputBOBean = new InputBOBean();
	    inputBOBean.toInputString(fileStream);
	    
	    //如果BODEFNAME为null则返回-2
	    if (inputBOBean.getBODEFNAME() == null){
	    	return -2;
	    }
    
	    MetaDataEngineTemp metaDataEngineTemp = new MetaDataEngineTemp();
	    BoTmpBean boTmpBean = metaDataEngineTemp.queryBOMeta(inputBOBean
	    		.getBODEFNAME());
    
	    //BO不存在，则返回1
	    if (boTmpBean == null){
	    	return 1;
	    }else{
		    //BO存在，且包名一致，则返回0
		    if (boTmpBean.getNameSpaceId() == Integer.parseInt(packageID)){
		      return 0;
		    }
    
	      //BO存在，且包名不一致，则返回-1
	    return -1;
	    }
	}	
	
	/**
	 * Writes without comparing namespaces. An entry without BODEFNAME is silently skipped;
	 * otherwise the same name is either inserted with a new key or overwritten in place.
	 */
	public static void inputBO(String fileStream, String packageID) {
		InputBOBean inputBOBean = null;
		inputBOBean = InputBO.load(fileStream);
		if (inputBOBean.getBODEFNAME() == null){
			return;
		}
		MetaDataEngineTemp metaDataEngineTemp = new MetaDataEngineTemp();
		BoTmpBean boTmpBean = metaDataEngineTemp.queryBOMeta(inputBOBean.getBODEFNAME());
		//如果temp中没有同名的BO,则添加该BO
		if (boTmpBean == null) {
			boTmpBean = new BoTmpBean();
			int boDefID = 0;
			try {
				boDefID = PrimaryKey.geBOTempPrimaryKey();
			} catch (PersistenceException e) {
				LoggerUtil.printException(e, null);
				// Key generation failure is logged and then rethrown unchecked, so no row is
				// inserted with the default id 0.
				throw new RuntimeException("Generate primary key failed for BO", e);
			}
			boTmpBean.setBoDefId(boDefID);
  
			boTmpBean.setBoDefName(inputBOBean.getBODEFNAME());
			boTmpBean.setBoChName(inputBOBean.getBOCHNAME());
			boTmpBean.setDescription(inputBOBean.getDESCRIPTION());
			boTmpBean.setBoXml(inputBOBean.getBOXML());	
			boTmpBean.setDbBoXml(inputBOBean.getDBBOXML());
			boTmpBean.setCreateTime(inputBOBean.getCREATETIME());
			boTmpBean.setCreator(inputBOBean.getCREATOR());
			// The namespace comes from the caller's packageID, trimmed, not from the parsed file.
			boTmpBean.setNameSpaceId(Integer.parseInt(packageID.trim()));
			boTmpBean.setDomainId(inputBOBean.getDOMAINID());
			boTmpBean.setIsVerify(inputBOBean.getISVERIFY());
			
			metaDataEngineTemp.insertBOMeta(boTmpBean);
		} else {
			// The stored bean keeps its own BoDefId, so the update below targets the same row
			// while every other field is replaced from the file.
			boTmpBean.setBoDefName(inputBOBean.getBODEFNAME());
			boTmpBean.setBoChName(inputBOBean.getBOCHNAME());
			boTmpBean.setDescription(inputBOBean.getDESCRIPTION());
			boTmpBean.setBoXml(inputBOBean.getBOXML());	
			boTmpBean.setDbBoXml(inputBOBean.getDBBOXML());
			boTmpBean.setCreateTime(inputBOBean.getCREATETIME());
			boTmpBean.setCreator(inputBOBean.getCREATOR());
			boTmpBean.setNameSpaceId(Integer.parseInt(packageID.trim()));
			boTmpBean.setDomainId(inputBOBean.getDOMAINID());
			boTmpBean.setIsVerify(inputBOBean.getISVERIFY());
			
			metaDataEngineTemp.updateBOMeta(boTmpBean.getBoDefId(), boTmpBean);
			
			//覆盖后，把引用该BO且状态为2的form的状态改为3
			String sql = "UPDATE BFS_BFMS_FORMTEMPLATE_TMP SET CURRENTSTATE = 3 " +
						"WHERE CURRENTSTATE=2 AND REFBODEFID = '"+boTmpBean.getBoDefId()+"'";
			metaDataEngineTemp.runFormatSQL(sql);
		}
	}
	
	/**
	 * Only parses; no field is checked here, so callers test fields such as BODEFNAME for null
	 * themselves.
	 */
	public static InputBOBean load(String inputString) {
		InputBOBean inputBean = new InputBOBean();
		inputBean.toInputString(inputString);
		return inputBean;
	}	

	/**
	 * Returns null on success, or an English message naming the first failed check or write. The
	 * file's BODEFID and NAMESPACEID are copied first but are replaced in both write branches, so
	 * the file's ids are never stored.
	 */
	public static String save(InputBOBean inputBean, boolean override) {
		MetaDataEngineTemp metaDataEngineTemp = new MetaDataEngineTemp();
		BoTmpBean boBean = new BoTmpBean();
		boBean.setBoDefId(inputBean.getBODEFID());
		boBean.setBoDefName(inputBean.getBODEFNAME());
		boBean.setBoChName(inputBean.getBOCHNAME());
		boBean.setDescription(inputBean.getDESCRIPTION());
		boBean.setBoXml(inputBean.getBOXML());
		boBean.setDbBoXml(inputBean.getDBBOXML());
		boBean.setCreateTime(inputBean.getCREATETIME());
		boBean.setCreator(inputBean.getCREATOR());
		boBean.setDomainId(inputBean.getDOMAINID());
		boBean.setNameSpaceId(inputBean.getNAMESPACEID());
		boBean.setIsVerify(inputBean.getISVERIFY());
		
		BoTmpBean existingBoBean = metaDataEngineTemp.queryBOMeta(boBean.getBoDefName());
		ErTmpBean erBean = metaDataEngineTemp.queryERMeta(inputBean.getRefERDefName());
		BusiPackBean busiPackBean = metaDataEngineTemp.getBusiPackByDefCHName(inputBean.getRefBusiPackDefName());
		DataSourceBean dataSourceBean = metaDataEngineTemp.getDataSource(inputBean.getRefDSDefName());
		
		int outcome = 0;
		
		// The order of checks matters. The business pack is mandatory, while the ER and the data
		// source are optional, and are checked only when a name is given. Both null cases are
		// rejected before the namespace comparison dereferences busiPackBean and erBean.
		if(existingBoBean != null && !override){
			//BO已经存在，且非覆盖导入
			return "BO already exists";
			
		}else if(erBean == null && inputBean.getRefERDefName() != null){
			//该BO所对应的ER在系统中不存在
			return "BO releated ER does not exist";
			
		}else if(busiPackBean == null){
			//该BO所对应的bizpack在系统中不存在
			return "BO releated Biz catalog does not exist";
		
		}else if(dataSourceBean == null && inputBean.getRefDSDefName() != null){
			// When no data source name is given, dataSourceBean may be null; the relationship
			// steps below are skipped in that case.
			return "BO releated datasource does not exist";
		
		}else if((inputBean.getRefERDefName() != null) && (!busiPackBean.getNAMESPACEID().equals(erBean.getNameSpaceId()))){
			//关联的ER和BP不属于同一个命名空间
			return "BO releated ER and Biz pack do not belong to the same Biz catalog";
		
		}else {
			//1、插入BO
			if(existingBoBean == null){//BO不存在，新增
				// A new BO gets a fresh key. Its namespace id is set to the business pack's
				// PACKID.
				int key = 0;
				try{
					key = PrimaryKey.geBOTempPrimaryKey();
				}catch(PersistenceException e){
					e.printStackTrace();
					return "Generate primary key for BO failed.";
				}
				boBean.setBoDefId(key);
				boBean.setNameSpaceId(busiPackBean.getPACKID());
				
				// insertBOMeta signals failure with -1, while the relationship inserts below
				// report a row count.
				outcome = metaDataEngineTemp.insertBOMeta(boBean);//插入BO
				if(-1 == outcome){
					return "Error occurs while inserting BO";
				}
				//建立BO和DataSource的关系，如果指定了datasource，则建立关系
				if(inputBean.getRefDSDefName() != null){
					// A count of exactly 1 is success; 0 means nothing was linked, and more than 1
					// is reported as disordered data.
					outcome = metaDataEngineTemp.insertBoAndDataSourceRef(boBean.getBoDefName(), dataSourceBean.getDsName());
					if(0 == outcome){
						return "Error occurs while building the relationship between BO and datasource";
					}else if(outcome > 1){
						return "Data disordered after building the relationship between BO and datasource";
					}
				}
				//建立BO和ER的关系，如果指定了ER，则建立关系
				if(inputBean.getRefERDefName() != null){
					outcome = metaDataEngineTemp.insertBOAndERRef(boBean.getBoDefId(), erBean.getErDefId());//建立BO和ER的关系
					if(0 == outcome){
						return "Error occurs while building the relationship between BO and ER";
					}else if(outcome > 1){
						return "Data disordered after building the relationship between BO and ER";
					}
				}
				
			}else{//BO存在
				// The stored namespace id is looked up as a pack id, matching the insert branch,
				// which stores PACKID as the namespace id.
				BusiPackBean busiPackBean1 = metaDataEngineTemp.getBusiPackById(existingBoBean.getNameSpaceId());
				
				if(busiPackBean1.getPACKID() != busiPackBean.getPACKID()){//如果目标系统中的BO与导入文件中的BO不属于同一个BP，则提示冲突
					return "Overwriting not allowed when BO does not belong to the same Biz pack";
				}
			
				// Keeping the stored namespace and id makes the update overwrite the existing row
				// rather than add one.
				boBean.setNameSpaceId(existingBoBean.getNameSpaceId());
				boBean.setBoDefId(existingBoBean.getBoDefId());
			
				outcome = metaDataEngineTemp.updateBOMeta(boBean.getBoDefId(), boBean);//修改BO
				if(-1 == outcome){
					return "Error occurs while inserting BO";
				}
				//建立BO和ER的关系，如果指定了ER，则建立关系
				if(inputBean.getRefERDefName() != null){
					// On overwrite, the ER link is built before the data source link, the reverse
					// of the insert branch. Either failure returns after the BO row has already
					// been written.
					outcome = metaDataEngineTemp.insertBOAndERRef(boBean.getBoDefId(), erBean.getErDefId());//建立BO和ER的关系
					if(0 == outcome){
						return "Error occurs while building the relationship between BO and ER";
					}else if(outcome > 1){
						return "Data disordered after building the relationship between BO and ER";
					}
				}
			
				//建立BO和DataSource的关系，如果指定了datasource，则建立关系
				if(inputBean.getRefDSDefName() != null){
					outcome = metaDataEngineTemp.insertBoAndDataSourceRef(boBean.getBoDefName(), dataSourceBean.getDsName());
					if(0 == outcome){
						return "Error occurs while building the relationship between BO and datasource";
					}else if(outcome > 1){
						return "Data disordered after building the relationship between BO and datasource";
					}
				}
			}
		}
		// null tells the caller that every step succeeded.
		return null;
	}
	
}
