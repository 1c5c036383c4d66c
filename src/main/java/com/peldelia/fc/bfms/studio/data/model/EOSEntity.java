/*
 * Models one table or view read from database metadata: naming, type flags, an optional join
 * entity and an ordered list of EOSField objects. Fields join through addEOSField, which also
 * points each field back to this entity. The fetch methods look fields up by field name or column
 * name without regard to case. The constructor sets every string to empty, so getters return
 * non-null until a setter stores null.
 */
package com.peldelia.fc.bfms.studio.data.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

public class EOSEntity
{
	private String name;
	private String envName = "";
	private String displayName;
	private Date timeStamp;
	private String entType;
	private String tableName;
	private String schema;
	private boolean deleteCascade;
	private boolean isVirtualView;
	private boolean isSegment;
	private String description;
	private EOSJoinEntity joinEntity;
	private String createSQL;
	private String filter;
	/**
	 * Raw list of EOSField objects in the order they were added; the lookups cast each element to
	 * EOSField.
	 */
	private ArrayList fieldList;

	public EOSEntity()
	{
		name = "";
		envName = "";
		displayName = "";
		timeStamp = null;
		entType = "";
		tableName = "";
		schema = "";
		deleteCascade = false;
		isVirtualView = false;
		isSegment = false;
		description = "";
		joinEntity = null;
		createSQL = "";
		filter="";
		fieldList = null;
		fieldList = new ArrayList();
	}

	/**
	 * The field must be non-null, since setParent is called on it after it is appended.
	 */
	public void addEOSField( EOSField pp_field )
	{
		fieldList.add( pp_field );
		pp_field.setParent( this );
	}

	public String getCreateSQL()
	{
		return createSQL;
	}

	public void setCreateSQL( String pp_createSQL )
	{
		createSQL = pp_createSQL;
	}

	public boolean isDeleteCascade()
	{
		return deleteCascade;
	}

	public void setDeleteCascade( boolean pp_deleteCascade )
	{
		deleteCascade = pp_deleteCascade;
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription( String pp_description )
	{
		description = pp_description;
	}

	public String getDisplayName()
	{
		return displayName;
	}

	public void setDisplayName( String pp_displayName )
	{
		displayName = pp_displayName;
	}

	public String getEntType()
	{
		return entType;
	}

	public void setEntType( String pp_entType )
	{
		entType = pp_entType;
	}

	/**
	 * Returns the live list, so changes made by callers show in this entity.
	 */
	public ArrayList getFieldList()
	{
		return fieldList;
	}

	/**
	 * Replaces the list as given; fields in it do not get their parent set as addEOSField does,
	 * and a null list makes the lookups below throw.
	 */
	public void setFieldList( ArrayList pp_fieldList )
	{
		fieldList = pp_fieldList;
	}

	public String getFilter()
	{
		return filter;
	}

	public void setFilter( String pp_filter )
	{
		filter = pp_filter;
	}

	public boolean isVirtualView()
	{
		return isVirtualView;
	}

	public void setVirtualView( boolean pp_isVirtualView )
	{
		isVirtualView = pp_isVirtualView;
	}

	public EOSJoinEntity getJoinEntity()
	{
		return joinEntity;
	}

	public void setJoinEntity( EOSJoinEntity pp_joinEntity )
	{
		joinEntity = pp_joinEntity;
	}

	public String getName()
	{
		return name;
	}

	public void setName( String pp_name )
	{
		name = pp_name;
	}

	public String getSchema()
	{
		return schema;
	}

	public void setSchema( String pp_schema )
	{
		schema = pp_schema;
	}

	public String getTableName()
	{
		return tableName;
	}

	public void setTableName( String pp_tableName )
	{
		tableName = pp_tableName;
	}

	public Date getTimeStamp()
	{
		return timeStamp;
	}

	public void setTimeStamp( Date pp_timeStamp )
	{
		timeStamp = pp_timeStamp;
	}

	/**
	 * 按列名查找字段
	 */
	public EOSField fetchDesignedColNameFieldIgnoreCase( String columnName )
	{
		// Column names are compared ignoring case. The first match is returned, or
		// null if none matches.
		Iterator iter = fieldList.iterator();
		// Each field's column name must be non-null, since equalsIgnoreCase is called on it.
		while( iter.hasNext() )
		{
			EOSField tp_field = ( EOSField ) iter.next();
			if( tp_field.getColumnName().equalsIgnoreCase( columnName ) )
			{
				return tp_field;
			}
		}
		return null;
	}
	
	/**
	 * Returns the first field whose name equals fieldName ignoring case, so "orderId" matches a
	 * field named "ORDERID"; returns null when none does.
	 */
	public EOSField fetchFieldIgnoreCase( String fieldName )
	{
		EOSField rtnField = null;
		Iterator iter = fieldList.iterator();
		while( iter.hasNext() )
		{
			EOSField field = ( EOSField ) iter.next();
			if( field.getName().equalsIgnoreCase( fieldName ) )
			{
				rtnField = field;
				break;
			}
		}
		return rtnField;
	}

	public boolean isSegment()
	{
		return isSegment;
	}

	public void setSegment( boolean pp_isSegment )
	{
		isSegment = pp_isSegment;
	}

	public String getEnvName()
	{
		return envName;
	}

	public void setEnvName( String pp_envName )
	{
		envName = pp_envName;
	}

	/**
	 * Builds a new list of names in field order, so changing it leaves the entity untouched.
	 */
	public ArrayList fetchFieldNames()
	{
		ArrayList list = new ArrayList();
		Iterator iter = fieldList.iterator();
		while( iter.hasNext() )
		{
			EOSField tp_field = ( EOSField ) iter.next();
			list.add( tp_field.getName() );
		}
		return list;
	}
}
