/*
 * A provider hands out JDBC connections with getCon and takes them back with closeCon.
 */
package com.peldelia.bfs.common.api;

import java.sql.Connection;

/**
 * 数据库连接的提供者, 按配置的类名创建.
 */
public interface IExtendDBConnection {
	Connection getCon();

	void closeCon(Connection con);
}
