/*
 * Imports a business pack definition into the temp metadata tables. load parses the serialized
 * string; save validates the pack, then inserts or overwrites it and returns null or an error
 * message. ConfigCommon.isInternalNameSpace decides how the namespace is handled. When it is true,
 * the namespace is resolved by definition name in the target system; otherwise the namespace id
 * from the file is used as is.
 */
package com.peldelia.fc.bfms.bfsinput;

import com.kp.bean.BusiPackBean;
import com.kp.bean.NameSpaceBean;
import com.kp.persistance.PersistenceException;
import com.peldelia.fc.bfms.bfsinput.bean.InputBusiPackBean;
import com.peldelia.fc.bfms.jdbc.MetaDataEngineTemp;
import com.peldelia.fc.common.ConfigCommon;
import com.peldelia.fc.common.PrimaryKey;

public class InputBP {

	public InputBP() {
		super();
	}

	public static InputBusiPackBean load(String inputString) {
		InputBusiPackBean inputBean = new InputBusiPackBean();
		inputBean.toInputString(inputString);
		return inputBean;
	}
	
	/**
	 * The pack is matched to an existing one by PACKDEFNAME, and the file's PACKID is replaced in
	 * every write branch.
	 */
	public static String save(InputBusiPackBean inputBean, boolean override) {
		int outcome = 0;
		MetaDataEngineTemp metaDataEngineTemp = new MetaDataEngineTemp();
		BusiPackBean busiPackBean = new BusiPackBean();
		busiPackBean.setPACKID(inputBean.getPACKID());
		busiPackBean.setPACKDEFNAME(inputBean.getPACKDEFNAME());
		busiPackBean.setPACKCHNAME(inputBean.getPACKCHNAME());
		busiPackBean.setDESCRIPTION(inputBean.getDESCRIPTION());
		busiPackBean.setCREATOR(inputBean.getCREATOR());
		busiPackBean.setDOMAINID(inputBean.getDOMAINID());
		busiPackBean.setCREATETIME(inputBean.getCREATETIME());
		busiPackBean.setNAMESPACEID(inputBean.getNAMESPACEID());
	
		boolean internal = ConfigCommon.isInternalNameSpace();
		
		BusiPackBean existingBusiPack = metaDataEngineTemp
			.getBusiPackByDefName(busiPackBean.getPACKDEFNAME());
		NameSpaceBean nsBean = null;
		
		//需要根据定义名称从目标系统中找相应的NamespaceBean
		if(internal){
			nsBean = metaDataEngineTemp.getNameSpaceByDefName(inputBean.getRefNamespaceDefName());
		}
		// The duplicate check comes first, so a non-override import of an existing pack is
		// rejected even if its namespace is also missing.
		if (!override && existingBusiPack != null) {
		//BizPack已在系统中存在且非覆盖导入
			return "Bizpack already exists";
		
		} else if(internal && nsBean==null){
		//该BP所对应的NS在系统中不存在
			return "Biz catalog releated to this Biz pack does not exist";
		} else {
			// A new pack gets a fresh key from PrimaryKey.getPackPrimaryKey. Its namespace is
			// replaced only in internal mode.
			if(existingBusiPack==null) {
				int key =0;
				try{
					key = PrimaryKey.getPackPrimaryKey();
				}catch(PersistenceException e){
					e.printStackTrace(); 
					return "Fail to generate primary key for Biz pack";
				}
    		  
				busiPackBean.setPACKID(key);
				if(internal){
					busiPackBean.setNAMESPACEID(nsBean.getNAMESPACEID());
				}
				outcome = metaDataEngineTemp.insertBusiPack(busiPackBean);
				// The insert returns a row count: 1 is success, 0 is failure, and more than 1 is
				// reported as disordered data.
				if( outcome==0){
					return "Error occurs while inserting Biz pack";
				}
				else if(outcome>1){
					return "Data disordered after inserting Biz pack";
				}
			} else if(internal){
				//需要判断目标系统中的BP与导入文件中的BP是否属于相同的NS
				if(!nsBean.getNAMESPACEID().equals(
						existingBusiPack.getNAMESPACEID())){
					//目标系统中的BP与导入文件中的BP属于不同的NS
					return "Overwriting not allowed when Biz pack does not belong to the same namespace";
				}
				// Reusing the stored id and namespace makes the update target the existing row.
				busiPackBean.setPACKID(existingBusiPack.getPACKID());
				busiPackBean.setNAMESPACEID(existingBusiPack.getNAMESPACEID());
		      
				outcome = metaDataEngineTemp.updateBusiPack(busiPackBean);
				if (outcome == 0) {
					return "Error occurs while modifying Biz pack";
				} else if (outcome > 1) {
					return "Data disordered after modifying Biz pack";
				}
			} else {
				//需要判断目标系统中的BP与导入文件中的BP是否属于相同的NS
				if(!busiPackBean.getNAMESPACEID().equals(existingBusiPack.getNAMESPACEID())){
					//目标系统中的BP与导入文件中的BP属于不同的NS
					return "Overwriting not allowed when Biz pack does not belong to the same namespace";
				}
		      
				// Only the id is taken from the stored row, since the namespaces were just found
				// equal.
				busiPackBean.setPACKID(existingBusiPack.getPACKID());
		      
				outcome = metaDataEngineTemp.updateBusiPack(busiPackBean);
				if (outcome == 0) {
					return "Error occurs while modifying Biz pack";
				} else if (outcome > 1) {
					return "Data disordered after modifying Biz pack";
				}
			}
		}
		return null;
	}	
}
