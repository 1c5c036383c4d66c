/*
 * Inherits all reverse logic and only sets dbType to "DB2".
 */
package com.peldelia.fc.bfms.studio.data.reverse.db;

/**
 * DB2数据库逆向
 */
public class DatabaseReverseDB2 extends DatabaseReverse
{

	public DatabaseReverseDB2()
	{
		this.dbType = "DB2";
	}
	
}
