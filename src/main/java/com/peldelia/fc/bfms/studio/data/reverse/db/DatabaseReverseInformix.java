/*
 * Inherits all reverse logic and only sets dbType to "informix".
 */
package com.peldelia.fc.bfms.studio.data.reverse.db;

public class DatabaseReverseInformix extends DatabaseReverse
{

	public DatabaseReverseInformix()
	{
		this.dbType = "informix";
	}
	
}
