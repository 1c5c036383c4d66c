/*
 * Inherits all reverse logic, sets dbType to "defaultImpl", and has an empty main method.
 */
package com.peldelia.fc.bfms.studio.data.reverse.db;

public class DatabaseReverseDefaultImpl extends DatabaseReverse
{

	public DatabaseReverseDefaultImpl()
	{
		this.dbType = "defaultImpl";
	}

	public static void main( String[] args )
	{

	}
}
