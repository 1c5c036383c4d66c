/*
 * Imports ER definitions into the temp metadata tables, following the same pattern as the BO
 * importer. checkER classifies an incoming ER against the stored one without writing, and inputER
 * inserts or overwrites it under the given namespace id. save validates the namespace and a
 * required data source, writes the ER, and links it to that data source. Namespace ids are
 * compared with equals, not with integer parsing.
 */
package com.peldelia.fc.bfms.bfsinput;

import com.kp.bean.DataSourceBean;
import com.kp.bean.ErTmpBean;
import com.kp.bean.NameSpaceBean;
import com.kp.persistance.PersistenceException;
import com.peldelia.fc.bfms.bfsinput.bean.InputERBean;
import com.peldelia.fc.bfms.interfaceClass.console.PrimaryKey;
import com.peldelia.fc.bfms.jdbc.MetaDataEngineTemp;
import com.peldelia.fc.common.ConfigCommon;

public class InputER {

	public InputER() {
		super();
	}
	
	/**
	 * Returns -2 when no ERDEFNAME was parsed, 1 when no stored ER has that name, 0 when the
	 * stored namespace id equals nameSpaceID, and -1 otherwise. For example, a stored "12" against
	 * "12" gives 0.
	 */
	public static int checkER(String fileStream, String nameSpaceID){
	    InputERBean inputERBean = new InputERBean();
	    inputERBean.toInputString(fileStream);
	    
	    //如果ERDEFNAME为null则返回-2
	    if (inputERBean.getERDEFNAME() == null){
	    	return -2;
	    }
		
	    MetaDataEngineTemp metaDataEngineTemp = new MetaDataEngineTemp();
	    ErTmpBean erTmpBean = metaDataEngineTemp.queryERMeta(inputERBean.getERDEFNAME());
	    
	    //ER不存在，则返回1
	    if (erTmpBean == null){
	      return 1;
	    }else{
	      //ER存在，且命名空间一致，则返回0
	      if (erTmpBean.getNameSpaceId().equals(nameSpaceID)){
	        return 0;
	      }
	      
	      //ER存在，且命名空间不一致，则返回-1
	      return -1;
	    } 
	}
	
    /**
     * The entry is skipped only when ERCHNAME is missing, while the lookup and the stored name
     * both use ERDEFNAME.
     */
    public static void inputER(String fileStream, String nameSpaceID) {
      InputERBean inputERBean = null;
      inputERBean = InputER.load(fileStream);
      if (inputERBean.getERCHNAME() == null)
        return;
      MetaDataEngineTemp metaDataEngineTemp = new MetaDataEngineTemp();
      ErTmpBean erTmpBean = metaDataEngineTemp.queryERMeta(inputERBean
          .getERDEFNAME());
      // 如果temp中没有同名的ER,则添加该ER
      if (erTmpBean == null) {
        erTmpBean = new ErTmpBean();
        int erDefID = 0;
        try {
          // This key comes from the console PrimaryKey class, while save uses
          // com.peldelia.fc.common.PrimaryKey.
          erDefID = PrimaryKey.getERPrimaryKey();
        } catch (PersistenceException e) {
          // Key failure aborts with an unchecked exception before any row is written.
          throw new RuntimeException("Generate primary key failed for ER", e);
        }
        erTmpBean.setErDefId(erDefID);
        erTmpBean.setErChName(inputERBean.getERCHNAME());
        erTmpBean.setErDefName(inputERBean.getERDEFNAME());
        erTmpBean.setDescription(inputERBean.getDESCRIPTION());
        erTmpBean.setBoXml(inputERBean.getBOXML());
        erTmpBean.setDbBoXml(inputERBean.getDBBOXML());
        erTmpBean.setCreator(inputERBean.getCREATOR());
        erTmpBean.setDomainId(inputERBean.getDOMAINID());
        // Both branches take the namespace from the caller's argument, not from the file.
        erTmpBean.setNameSpaceId(nameSpaceID);
        erTmpBean.setCreateTime(inputERBean.getCREATETIME());
        erTmpBean.setCurrentstate(inputERBean.getCURRENTSTATE());

        metaDataEngineTemp.insertERMeta(erTmpBean);
      } else {
        erTmpBean.setErChName(inputERBean.getERCHNAME());
        erTmpBean.setErDefName(inputERBean.getERDEFNAME());
        erTmpBean.setDescription(inputERBean.getDESCRIPTION());
        erTmpBean.setBoXml(inputERBean.getBOXML());
        erTmpBean.setDbBoXml(inputERBean.getDBBOXML());
        erTmpBean.setCreator(inputERBean.getCREATOR());
        erTmpBean.setDomainId(inputERBean.getDOMAINID());
        erTmpBean.setNameSpaceId(nameSpaceID);
        erTmpBean.setCreateTime(inputERBean.getCREATETIME());
        erTmpBean.setCurrentstate(inputERBean.getCURRENTSTATE());

        // The update is keyed by the stored row's id, which was kept from the query above.
        metaDataEngineTemp.updateERMeta(erTmpBean.getErDefId(), erTmpBean);
      }
    }	
	
	public static InputERBean load(String inputString) {
		InputERBean inputBean = new InputERBean();
		inputBean.toInputString(inputString);
		return inputBean;
	}
	
    /**
     * Unlike the BO importer, a resolvable data source is mandatory here. The file's ERDEFID is
     * replaced in every write branch.
     */
    public static String save(InputERBean inputBean, boolean override) {
      int outcome = 0;
      MetaDataEngineTemp metaDataEngineTemp = new MetaDataEngineTemp();
      ErTmpBean erBean = new ErTmpBean();
      erBean.setErDefId(inputBean.getERDEFID());
      erBean.setErDefName(inputBean.getERDEFNAME());
      erBean.setErChName(inputBean.getERCHNAME());
      erBean.setDescription(inputBean.getDESCRIPTION());
      erBean.setBoXml(inputBean.getBOXML());
      erBean.setDbBoXml(inputBean.getDBBOXML());
      erBean.setCreateTime(inputBean.getCREATETIME());
      erBean.setCreator(inputBean.getCREATOR());
      erBean.setDomainId(inputBean.getDOMAINID());
      erBean.setNameSpaceId(inputBean.getNAMESPACEID());
      erBean.setCurrentstate(inputBean.getCURRENTSTATE());

      ErTmpBean existingErBean = metaDataEngineTemp.queryERMeta(inputBean
          .getERDEFNAME());
      NameSpaceBean nameSpaceBean = null;
      boolean internal = ConfigCommon.isInternalNameSpace();
      //需要根据定义名称从目标系统中找相应的NamespaceBean
      if(internal){
        nameSpaceBean = metaDataEngineTemp.getNameSpaceByDefName(inputBean.getRefNamespaceDefName());
      }
    
      // The data source is looked up before validation. A null result rejects the import even when
      // no data source name was given.
      DataSourceBean dataSourceBean = metaDataEngineTemp.getDataSource(inputBean.getRefDSDefName());

      // The duplicate check comes first. Then the namespace check runs, in internal mode only, and
      // then the data source check.
      if(!override && existingErBean!=null) {
        //ER已经存在且非覆盖导入
        return "ER already exists";
      }
      
      else if(internal && nameSpaceBean==null){
        //该ER所关联的NS在系统中不存在
        return "Namespace related to this ER does not exist";
      } 
      
      else if (dataSourceBean==null){
        //该ER所关联的datasource在系统中不存在
        return "Datasource related to this ER does not exist";
      }
      
      else {
		// A new ER gets a fresh key, and in internal mode the namespace resolved by name.
		if(existingErBean==null) {
		  int key = 0;
		  try{
            key = com.peldelia.fc.common.PrimaryKey.getERPrimaryKey();
          }catch(PersistenceException e){
            e.printStackTrace();
            return "Generate primary key faild for ER";
          }
          erBean.setErDefId(key);
          //使用目标系统中匹配的NS
          if(internal){
            erBean.setNameSpaceId(nameSpaceBean.getNAMESPACEID());
          }
          // insertERMeta signals failure with -1, while the link insert below reports a row count,
          // where 1 is success.
          outcome = metaDataEngineTemp.insertERMeta(erBean);
          if(-1 == outcome)
            return "Insert ER failed";
          // The ER is linked to its data source by the two definition names.
          outcome = metaDataEngineTemp.insertERAndDataSourceRef(
              erBean.getErDefName(), dataSourceBean.getDsName());
          if (0 == outcome) {
            return "Error while building the relationship between ER and datasource";
          } else if (outcome > 1) {
            return "Data disordered after building the relationship between ER and datasource";
          }
        } else if(internal) { //已存在同名的ER
          // In internal mode, overwrite is refused when the resolved namespace differs from the
          // stored ER's namespace.
          if(!nameSpaceBean.getNAMESPACEID().equals(existingErBean.getNameSpaceId())){
            //目标系统中的ER与导入文件中的ER属于不同的NS
            return "Overwriting not allowed when ER does not belong to the same namespace";
          }
		      
          // The stored namespace and id are kept so that the update overwrites the existing row.
          erBean.setNameSpaceId(existingErBean.getNameSpaceId());
          erBean.setErDefId(existingErBean.getErDefId());
		      
          outcome = metaDataEngineTemp.updateERMeta(erBean.getErDefId(), erBean);
          if(-1 == outcome)
            return "Modify ER failed";
          // The data source link is inserted again on every overwrite, with the same count rule.
          outcome = metaDataEngineTemp.insertERAndDataSourceRef(
              erBean.getErDefName(), dataSourceBean.getDsName());
          if (0 == outcome) {
            return "Error while building the relationship between ER and datasource";
          } else if (outcome > 1) {
            return "Data disordered after building the relationship between ER and datasource";
          }
        } else {
          // Without internal mode, the file's namespace id must equal the stored one.
          if(!erBean.getNameSpaceId().equals(existingErBean.getNameSpaceId())){
            //目标系统中的ER与导入文件中的ER属于不同的NS
            return "Overwriting not allowed when ER does not belong to the same namespace";
          }
          // Only the id is reused, since the namespaces were just found equal.
          erBean.setErDefId(existingErBean.getErDefId());
          
          outcome = metaDataEngineTemp.updateERMeta(erBean.getErDefId(), erBean);
          if(-1 == outcome){
            return "Modify ER failed";
          }
          
          outcome = metaDataEngineTemp.insertERAndDataSourceRef(
              erBean.getErDefName(), dataSourceBean.getDsName());
          if (0 == outcome) {
            return "Error while building the relationship between ER and datasource";
          } else if (outcome > 1) {
            return "Data disordered after building the relationship between ER and datasource";
          }
        }
      }
      // null tells the caller that the ER and its data source link were written.
      return null;      
    }
	
}
