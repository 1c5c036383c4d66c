/*
 * Copies a data source definition, found by name, field by field into an InputDSBean, including
 * its connection-pool and JDBC settings.
 */
package com.peldelia.fc.bfms.bfsoutput;

import com.kp.bean.DataSourceBean;
import com.peldelia.fc.bfms.bfsinput.bean.InputDSBean;
import com.peldelia.fc.bfms.jdbc.MetaDataEngineTemp;

/**
 * 输出数据源元数据
 */
public class OutputDS {
	public static int load(InputDSBean inputBean,String dsName)
	{
		MetaDataEngineTemp mdetmp=new MetaDataEngineTemp();
		DataSourceBean dstp=mdetmp.getDataSource(dsName);
		// When no data source has that name, inputBean is left unchanged and 0 is still returned,
		// so OutputPack still appends such beans to its list.
		if(dstp==null)
			return 0;
		inputBean.setNAME(dstp.getDsName());
		inputBean.setTYPE(dstp.getType());
		inputBean.setCONIMPL(dstp.getConImpl());
		inputBean.setJNDINAME(dstp.getJNDINAME());
		inputBean.setDATABASETYPE(dstp.getDATABASETYPE());
		inputBean.setC3P0_DRIVERCLASS(dstp.getC3P0_DRIVERCLASS());
		inputBean.setC3P0_URL(dstp.getC3P0_URL());
		inputBean.setC3P0_USERNAME(dstp.getC3P0_USERNAME());
		inputBean.setC3P0_PASSWORD(dstp.getC3P0_PASSWORD());
		inputBean.setC3P0_POOLSIZE(dstp.getC3P0_POOLSIZE());
		inputBean.setC3P0_MAXPOOLSIZE(dstp.getC3P0_MAXPOOLSIZE());
		inputBean.setC3P0_MINPOOLSIZE(dstp.getC3P0_MINPOOLSIZE());
		inputBean.setTRANSACTION_ISOLATION(dstp.getTRANSACTION_ISOLATION());
		inputBean.setTEST_CONNECT_SQL(dstp.getTEST_CONNECT_SQL());
		// The retry count is converted to its string form, so for example 3 becomes "3".
		inputBean.setRETRY_CONNECT_COUNT(String.valueOf(dstp.getRETRY_CONNECT_COUNT()));
        
        return 0;
	}
}
