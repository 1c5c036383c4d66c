package com.peldelia.fc.bfms.call.nameSpaceService;

import com.peldelia.bfs.common.api.IExtendBusinessCatalog;

/**
 * 调用客户化扩展的名字空间(业务目录)服务
 */
public class NameSpaceServiceCall {

	/**
	 * @param implClassName 配置的IExtendBusinessCatalog实现类名
	 * @return parentId下的名字空间XML片段, 出错返回空字符串
	 */
	public static String callGetNameSpaceTreeList(String parentId, String userId, String implClassName) {
		try {
			// A new instance is created on every call, as the other service callers do.
			IExtendBusinessCatalog catalog = (IExtendBusinessCatalog) Class.forName(implClassName).newInstance();
			return catalog.getBusinessCatalogTreeList(parentId, userId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
}
