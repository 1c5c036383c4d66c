package com.peldelia.fc.bfms.studio.data.model;

/**
 * In-memory model of one column of an EOSEntity. As in EOSEntity, every string starts as "";
 * length and precision are kept as strings, and the parent is set by EOSEntity.addEOSField.
 */
public class EOSField
{
	private String name;
	private String columnName;
	private String displayName;
	private String description;
	private String defineType;
	private String length;
	private String precision;
	private boolean key;
	private boolean nullable;
	private EOSEntity parent;

	public EOSField()
	{
		name = "";
		columnName = "";
		displayName = "";
		description = "";
		defineType = "";
		length = "";
		precision = "";
		key = false;
		nullable = false;
		parent = null;
	}

	public String getName()
	{
		return name;
	}

	public void setName( String pp_name )
	{
		name = pp_name;
	}

	public String getColumnName()
	{
		return columnName;
	}

	public void setColumnName( String pp_columnName )
	{
		columnName = pp_columnName;
	}

	public String getDisplayName()
	{
		return displayName;
	}

	public void setDisplayName( String pp_displayName )
	{
		displayName = pp_displayName;
	}

	public void setDescription( String pp_description )
	{
		description = pp_description;
	}

	/**
	 * The database type name of the column, as the reverse engineering maps it.
	 */
	public String getDefineType()
	{
		return defineType;
	}

	public void setDefineType( String pp_defineType )
	{
		defineType = pp_defineType;
	}

	public String getLength()
	{
		return length;
	}

	public void setLength( String pp_length )
	{
		length = pp_length;
	}

	public void setPrecision( String pp_precision )
	{
		precision = pp_precision;
	}

	public boolean isKey()
	{
		return key;
	}

	public void setKey( boolean pp_key )
	{
		key = pp_key;
	}

	public boolean isNullable()
	{
		return nullable;
	}

	public void setNullable( boolean pp_nullable )
	{
		nullable = pp_nullable;
	}

	public void setParent( EOSEntity pp_parent )
	{
		parent = pp_parent;
	}
}
