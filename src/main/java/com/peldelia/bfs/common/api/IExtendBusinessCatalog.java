package com.peldelia.bfs.common.api;

/**
 * 外部业务目录(名字空间树)的提供者, 按配置的类名创建.
 */
public interface IExtendBusinessCatalog {
	/**
	 * parentId的直接子节点, 每个子节点一个
	 * &lt;BFS_BFMS_NAMESPACE&gt;&lt;NAMESPACEID/&gt;&lt;SPACENAME/&gt;&lt;/BFS_BFMS_NAMESPACE&gt;, 不带根元素; 根为"-999".
	 */
	String getBusinessCatalogTreeList(String parentId, String userid);
}
