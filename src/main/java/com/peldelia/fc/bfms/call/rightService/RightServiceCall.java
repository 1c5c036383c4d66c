/*
 * Loads the configured rights-service implementation reflectively, asks it for a user's namespace
 * ids and renders them as a comma-separated list of quoted SQL literals.
 */
package com.peldelia.fc.bfms.call.rightService;

import com.peldelia.fc.bfms.intf.rightService.IRightService;
import com.peldelia.fc.bfms.xmlconfig.XMLConfig;

import java.util.ArrayList;
import java.util.List;

/**
*@function 调用客户化扩展的权限服务
*/
public class RightServiceCall{

	/**
	 * @name getNameSpaceIdsFromUserId
	 * @param userid  所在的用户id
	 * @return List可执行的空间列表
	 */
	private static List getNameSpaceIdsFromUserId(String userid){
		List al=new ArrayList();
		try{
			//===========取回实现类
			 String impl =XMLConfig.getKey("formHiberarchy","rightService","implement");
			 IRightService gsi = (IRightService)Class.forName(impl).newInstance();
			//==========开始执行调用
			 al=gsi.getNameSpaceIdsFromUserId(userid);
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return al;
	}
	
	/**
	 * @name getNameSpaceIdsFromUserIdForSQL
	 * @param userid  所在的用户id
	 * @return 可执行的空间id列表,将此列表格式化为sql中可用的命令,即在调用处可以直接
	 *            "select ..where id in "+  这个函数返回的内容
	 */
	public static String getNameSpaceIdsFromUserIdForSQL(String userid){
		List al=getNameSpaceIdsFromUserId(userid);
		//===============将返回内容转换为sql可用的格式,单引号转义
		String ret="";
		for(int i=0;i<al.size();i++){
			String id=(String)al.get(i);
			// Each id is wrapped in single quotes with inner quotes doubled, so ids a and b'c give
			// 'a','b''c',; a null id yields 'null'.
			ret=ret+"'"+(id==null?null:id.replace("'","''"))+"',";
		}
		// No ids gives null rather than an empty string; otherwise the trailing comma is cut off.
		if("".equals(ret))
			return null;
		else{
			return ret.substring(0,ret.length()-1);
		}
	}
}
