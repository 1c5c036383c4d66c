/*
 * Creates, reads, updates and deletes BO metadata through MetaDataEngineTemp, and BOUtil converts
 * between the BOInfo model and the stored BoTmpBean XML. createBO inserts the BO_DEF row, then its
 * ER reference, then its data source reference, and stops at the first step that fails. modifyBO
 * updates the row and writes the data source reference again. getBOInfo rebuilds a BOInfo from the
 * stored XML and the two reference lookups, and modifyFieldInfo chains getBOInfo, a field replace
 * and modifyBO. Each method makes its own engine instance, so no state is kept between calls.
 */
package com.peldelia.fc.bfms.boprovider;

import com.kp.bean.BoTmpBean;
import com.kp.persistance.PersistenceException;
import com.peldelia.fc.bfms.bean.BOFieldInfo;
import com.peldelia.fc.bfms.bean.BOInfo;
import com.peldelia.fc.bfms.interfaceClass.console.PrimaryKey;
import com.peldelia.fc.bfms.jdbc.MetaDataEngineTemp;

public class BOProviderUtil {
	
	// 新建一个BO
	public static boolean createBO(BOInfo boInfo) {
		MetaDataEngineTemp metaDataEngineTemp = new MetaDataEngineTemp();
		// At this point the bean carries only the BO and DBBO XML; the identity and audit fields
		// are copied onto it below.
		BoTmpBean boTmpBean = BOUtil.boInfoToBoTmpBean(boInfo);
		if (boTmpBean==null){
			return false;
		}
		
		// 1。插入一条 BO_DEF记录
		int boDefID = 0;
		try {
			// The new BO_DEF id comes from the ER key generator, and a key failure ends the create
			// before anything is written.
			boDefID = PrimaryKey.getERPrimaryKey();
		} catch (PersistenceException e) {
			return false;
		}
		boTmpBean.setBoDefId(boDefID);
		boTmpBean.setBoDefName(boInfo.getBoName());
        boTmpBean.setBoChName(boInfo.getBoDispName());
        boTmpBean.setDescription(boInfo.getDescription());
        boTmpBean.setCreateTime(boInfo.getCreateTime());
        boTmpBean.setCreator(boInfo.getCreator());
        boTmpBean.setNameSpaceId(boInfo.getPackID());
        String resultString= "1,0";
        // The domain id is the second comma-separated part of a fixed string, so it is always "0".
        String domainid=resultString.split(",")[1];
        boTmpBean.setDomainId(domainid);
        
        int ret=-1;
        ret = metaDataEngineTemp.insertBOMeta(boTmpBean);
        // Only -1 counts as a failed meta insert, while the two reference inserts below fail on 0.
        if(ret==-1){
        	return false;
        }
		
		// 2。插入一条 BO_DEF 和ER_DEF的关系
        ret = metaDataEngineTemp.insertBOAndERRef(boDefID, boInfo.getErID());
        if(ret==0){
        	return false;
        }

        // 3。插入一条 BO 和数据源的关系
        ret = metaDataEngineTemp.insertBoAndDataSourceRef(boInfo.getBoName(), boInfo.getDataSourceName());
        if(ret==0){
        	return false;
        }
        
		return true;
	}

	// 删除一个BO根据BO的名字
	public static boolean deleteBOByName(String boName) {
		MetaDataEngineTemp metaDataEngineTemp = new MetaDataEngineTemp();
		return metaDataEngineTemp.deleteBOByName(boName);
	}
	
	// 根据BO的名字查询BOInfo
	public static BOInfo getBOInfo(String boName) {

		MetaDataEngineTemp metaDataEngineTemp = new MetaDataEngineTemp();
		BoTmpBean boTmpBean = metaDataEngineTemp.queryBOMeta(boName);
		// 根据查出来的BOTmpBean去生成对应的BOInfo
		BOInfo boInfo = null;
		if(boTmpBean!=null){
			
			// If the XML conversion gives null, the method returns null, the same as for a missing
			// BO_DEF row.
			boInfo = BOUtil.xmlToBOInfo(boTmpBean.getBoXml(), boTmpBean.getDbBoXml());
			
			if(boInfo!=null){
				// 查找该BO 和 ER 的关系
				int erID = metaDataEngineTemp.getERdefId(boTmpBean.getBoDefId());
				boInfo.setBoID(boTmpBean.getBoDefId());
				boInfo.setErID(erID);
				boInfo.setBoName(boTmpBean.getBoDefName());
				boInfo.setBoDispName(boTmpBean.getBoChName());
				boInfo.setDescription(boTmpBean.getDescription());
				boInfo.setCreateTime(boTmpBean.getCreateTime());
				boInfo.setCreator(boTmpBean.getCreator());
				boInfo.setPackID(boTmpBean.getNameSpaceId());
				
				// 查找该BO 和数据源的关系
				String dataSourceName = metaDataEngineTemp.getDataSourceNameByBOName(boName);
				boInfo.setDataSourceName(dataSourceName);
			}
		}
		return boInfo;
	}


	// 修改BO，输入 BOName 和  BOInfo
	public static boolean modifyBO(String boName, BOInfo boInfo) {
		MetaDataEngineTemp metaDataEngineTemp = new MetaDataEngineTemp();
		BoTmpBean boTmpBean = BOUtil.boInfoToBoTmpBean(boInfo);
		if (boTmpBean==null){
			return false;
		}
		
		// 1。修改 BO_DEF 表
		boTmpBean.setBoDefId(boInfo.getBoID());
		// The row is keyed by the boName argument, while the data source reference below uses the
		// name held in boInfo.
		boTmpBean.setBoDefName(boName);
        boTmpBean.setBoChName(boInfo.getBoDispName());
        boTmpBean.setDescription(boInfo.getDescription());
        boTmpBean.setCreateTime(boInfo.getCreateTime());
        boTmpBean.setCreator(boInfo.getCreator());
        boTmpBean.setNameSpaceId(boInfo.getPackID());
        String resultString= "1,0";
        String domainid=resultString.split(",")[1];
        boTmpBean.setDomainId(domainid);
        
        int ret=-1;
        ret = metaDataEngineTemp.updateBOMeta(boName,boTmpBean);
        if(ret==-1){
        	return false;
        }
		
        // 2。修改 BO 和数据源的关系
        ret = metaDataEngineTemp.insertBoAndDataSourceRef(boInfo.getBoName(), boInfo.getDataSourceName());
        if(ret==0){
        	return false;
        }
        
		return true;
	}

	public static boolean modifyFieldInfo(String boName, BOFieldInfo fieldInfo) {
		BOInfo boInfo = getBOInfo(boName);
		if(boInfo==null){
			return false;
		}
		// 根据传入的字段信息，创建新的BOInfo
		boInfo = BOUtil.createNewBOInfo(boInfo, fieldInfo);
		return modifyBO(boName,boInfo);
	}

}
