/*
 * Gathers a form's dependencies into a PackBean, or loads batches of definitions by kind into a
 * map. The first load fills the form bean and, only when isFormref is true, the BO, business pack,
 * ER, data sources and namespace chain, each resolved from ids or names an earlier step stored.
 * The second load dispatches on a type code to the matching Output loader.
 */
package com.peldelia.fc.bfms.bfsoutput;

import com.peldelia.fc.bfms.bfsinput.bean.InputBOBean;
import com.peldelia.fc.bfms.bfsinput.bean.InputBusiPackBean;
import com.peldelia.fc.bfms.bfsinput.bean.InputDSBean;
import com.peldelia.fc.bfms.bfsinput.bean.InputERBean;
import com.peldelia.fc.bfms.bfsinput.bean.InputFTBean;
import com.peldelia.fc.bfms.bfsinput.bean.InputNameSpaceBean;
import com.peldelia.fc.bfms.bfsinput.bean.PackBean;
import com.peldelia.fc.bfms.jdbc.MetaDataEngineTemp;
import com.peldelia.fc.common.ConfigCommon;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * 输出包信息
 */
public class OutputPack {
	/**
	 * 输出包依赖的元数据
	 * 
	 * @param packBean 封装了输出包所依赖的元数据列表的对象
	 * @param formDefId 表单定义id
	 * @param isFormref 表单是否引用了其它表单
	 * @return int 始终为0
	 * @throws NullPointerException 如果输入参数为空时则抛出此异常
	 */
	public static int load(PackBean packBean,int formDefId,boolean isFormref)throws NullPointerException{
		InputBOBean bo;
		InputERBean er;
		InputBusiPackBean bp;
		InputFTBean ft;
		InputNameSpaceBean nsb=new InputNameSpaceBean();
		MetaDataEngineTemp mdetmp=new MetaDataEngineTemp();
		InputDSBean dsb=null;
		
		
		List list=packBean.getDsList();
		List list1=packBean.getNsList();
		
		bo=packBean.getBo();
		er=packBean.getEr();
		bp=packBean.getBp();
		ft=packBean.getFt();
		
		// Every step after this reads REFBODEFID, NAMESPACEID or RefDSDefName from ft, so the form
		// must be loaded first.
		OutputFT.load(ft,formDefId);
		if(isFormref)
		{
			
			//载入所依赖的业务模型
	        OutputBO.load(bo,ft.getREFBODEFID());
	        
	        //载入所依赖的业务包
	        OutputBP.load(bp,ft.getNAMESPACEID());
	        
	         //载入所依赖的ER模型
	        //根据boid获取erid
	        OutputER.load(er,mdetmp.getERdefId(bo.getBODEFID()));
	        
	        // The namespace is resolved from the business pack's NAMESPACEID, so the BP load above
	        // must come first.
	        if(ConfigCommon.isInternalNameSpace())
	        	OutputNS.load(nsb, bp.getNAMESPACEID());
	        
	        
	        // One data source bean is appended for each of the form, BO and ER, in that order,
	        // even when the name was empty or not found.
	        dsb=new InputDSBean();
	        OutputDS.load(dsb, ft.getRefDSDefName());
	        list.add(dsb);

	        
	        dsb=new InputDSBean();
	        OutputDS.load(dsb, bo.getRefDSDefName());
	        list.add(dsb);

	        
	        dsb=new InputDSBean();
	        OutputDS.load(dsb, er.getRefDSDefName());
	        list.add(dsb);
	        
	        // The pack's own namespace is added first, followed by its ancestors, nearest first.
	        if(ConfigCommon.isInternalNameSpace()){
	        	list1.add(nsb);
	        	//递归依赖,先上升
	        	while(nsb.getPARENTID()!=null&&!nsb.getPARENTID().equals("-999"))
	        	{
	 	        	// Walks up the parent chain, appending each ancestor after its child, until
	 	        	// PARENTID is null or "-999", or names no stored namespace.
	 	        	String parentId=nsb.getPARENTID();
	 	        	nsb=new InputNameSpaceBean();
	 	        	if(OutputNS.load(nsb, parentId)!=0)
	 	        		break;
	 	        	list1.add(nsb);
	        	}
	 		}
		}//if(isFormref)
		
		
		return 0;
	}//load

	
	/**
	 * 调用分别装载各个元数据输入bean对象，包括数据源，ER模型，BO业务模型，FTFORM表单
	 * @param list
	 * @param dataList
	 * @param type
	 * @return 返回类型 String 始终返回null
	 */
	public static String load(List list,LinkedHashMap dataList,String type){
		
		InputBOBean bo=null;
		InputERBean er=null;
		InputFTBean ft=null;
		InputDSBean ds=null;
		// type must be non-null. Any value other than ds, er, bo or ft leaves dataList untouched.
		if(type.equals("ds")){
			for(int i=0;i<list.size();i++){
				ds=new InputDSBean();
				OutputDS.load(ds, (String)list.get(i));
				dataList.put(ds.getNAME(),ds);
			}
		}else if(type.equals("er")){
			for(int i=0;i<list.size();i++){
				er=new InputERBean();
				// For er, bo and ft, each list element must be a numeric String, or
				// Integer.parseInt throws NumberFormatException.
				OutputER.load(er, Integer.parseInt((String)list.get(i)));
				dataList.put(er.getERDEFNAME(),er);
			}
		}
		else if(type.equals("bo")){
			for(int i=0;i<list.size();i++){
				bo=new InputBOBean();
				OutputBO.load(bo, Integer.parseInt((String)list.get(i)));
				dataList.put(bo.getBODEFNAME(),bo);
			}
		}
		else if(type.equals("ft")){
			for(int i=0;i<list.size();i++){
				ft=new InputFTBean();
				OutputFT.load(ft, Integer.parseInt((String)list.get(i)));
				// Forms are keyed by name and version, so name leave with version 1 gives the key
				// leave_1. A repeated key replaces the earlier bean but keeps its original
				// position in the LinkedHashMap.
				dataList.put(ft.getFORMDEFNAME()+"_"+ft.getVERSIONSIGN(),ft);
			}
		}
		return null;
	}
}
