/*
 * Pairs a join criteria string, empty by default, with a table save order that starts at 0;
 * DatabaseReverse attaches a new one to each reversed entity.
 */
package com.peldelia.fc.bfms.studio.data.model;

public class EOSJoinEntity
{
	private String entityJoinCriteria;
	private int tableSaveOrder;

	public EOSJoinEntity()
	{
		entityJoinCriteria = "";
	}

	public String getEntityJoinCriteria()
	{
		return entityJoinCriteria;
	}

	public void setEntityJoinCriteria( String pp_entityJoinCriteria )
	{
		entityJoinCriteria = pp_entityJoinCriteria;
	}

	public int getTableSaveOrder()
	{
		return tableSaveOrder;
	}

	public void setTableSaveOrder( int pp_tableSaveOrder )
	{
		tableSaveOrder = pp_tableSaveOrder;
	}
}
