/*
 * Imports a data source definition, keyed by its name, into the temp metadata tables. load parses
 * the serialized string. save copies every field, including the connection-pool settings, into a
 * DataSourceBean, then inserts a new entry or overwrites the one with the same name. It returns
 * null or an error message.
 */
package com.peldelia.fc.bfms.bfsinput;

import com.kp.bean.DataSourceBean;
import com.peldelia.fc.bfms.bfsinput.bean.InputDSBean;
import com.peldelia.fc.bfms.jdbc.MetaDataEngineTemp;

public class InputDS {

	public InputDS() {
		super();
	}

    public static InputDSBean load(String inputString) {
      InputDSBean inputBean = new InputDSBean();
      inputBean.toInputString(inputString);
      return inputBean;
    }
	
    /**
     * No key is generated; the name alone identifies the data source for both the lookup and the
     * update.
     */
    public static String save(InputDSBean inputBean, boolean override) {
      MetaDataEngineTemp metaDataEngineTemp = new MetaDataEngineTemp();
      DataSourceBean dataSourceBean = new DataSourceBean();
      dataSourceBean.setDsName(inputBean.getNAME());
      dataSourceBean.setType(inputBean.getTYPE());
      dataSourceBean.setConImpl(inputBean.getCONIMPL());
      dataSourceBean.setJNDINAME(inputBean.getJNDINAME());
      dataSourceBean.setDATABASETYPE(inputBean.getDATABASETYPE());
      dataSourceBean.setC3P0_DRIVERCLASS(inputBean.getC3P0_DRIVERCLASS());
      dataSourceBean.setC3P0_URL(inputBean.getC3P0_URL());
      dataSourceBean.setC3P0_USERNAME(inputBean.getC3P0_USERNAME());
      dataSourceBean.setC3P0_PASSWORD(inputBean.getC3P0_PASSWORD());
      dataSourceBean.setC3P0_POOLSIZE(inputBean.getC3P0_POOLSIZE());
      dataSourceBean.setC3P0_MAXPOOLSIZE(inputBean.getC3P0_MAXPOOLSIZE());
      dataSourceBean.setC3P0_MINPOOLSIZE(inputBean.getC3P0_MINPOOLSIZE());
      dataSourceBean.setTRANSACTION_ISOLATION(inputBean
          .getTRANSACTION_ISOLATION());		
      dataSourceBean.setTEST_CONNECT_SQL(inputBean.getTEST_CONNECT_SQL());
      // The retry count arrives as text. A missing or non-numeric value makes Integer.parseInt
      // throw before any lookup or write.
      dataSourceBean.setRETRY_CONNECT_COUNT(Integer.parseInt(inputBean.getRETRY_CONNECT_COUNT()));
      
      DataSourceBean existingDataSource = metaDataEngineTemp.getDataSource(inputBean.getNAME());
      
      int outcome = 0;
      
      if (existingDataSource != null && !override) {
        //DataSource已存在且不是覆盖导入
      	return "Datasource already exists";
      } else {
        if (existingDataSource == null) {
          outcome = metaDataEngineTemp.insertDataSource(dataSourceBean);
          // A row count of 1 is success; 0 and values above 1 each map to their own message.
          if (outcome == 0)
            return "Insert datasource failed";
          else if (outcome > 1)
            return "Data disordered after inserting datasource";
        } else {
          // The update uses the same count rule as the insert. The two checks are exclusive, so
          // their order does not change the result.
          outcome = metaDataEngineTemp.updateDataSource(dataSourceBean);
          if (outcome > 1) {
            return "Data disordered after modifying datasource";
          } else if (outcome == 0){
            return "Modify datasource failed";
          }
        }
      }
      return null;
    }
}
