/*
 * Reverse-engineers database tables and views into EOSEntity models through JDBC DatabaseMetaData.
 * getDatabaseReverseInstance picks a subclass named in DBTypeMapping.properties by database
 * product name and hands it the connection and metadata. reverseEntitys then calls createEntity,
 * searchFields and searchKeys, in that order, for each requested name and attaches an empty
 * EOSJoinEntity. The same properties file, loaded lazily into typeMapping, maps JDBC type codes to
 * EOS types and holds the date-suffix settings.
 */
package com.peldelia.fc.bfms.studio.data.reverse.db;

import com.peldelia.fc.bfms.studio.data.model.EOSEntity;
import com.peldelia.fc.bfms.studio.data.model.EOSField;
import com.peldelia.fc.bfms.studio.data.model.EOSJoinEntity;
import com.peldelia.fc.common.DatabaseUtil;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;

public class DatabaseReverse
{
	/**
	 * Decides whether table names are uppercased before each metadata lookup; starts true, and
	 * reverseEntitys switches it to false for good once an uppercase lookup finds nothing.
	 */
	protected boolean isToUpperCase = true;
	/**
	 * Off by default, so convertName returns names unchanged until setConvertName(true).
	 */
	private boolean isConvertName = false;
	Connection con = null;
	DatabaseMetaData databaseMetaData = null;
	/**
	 * Resolved relative to the runtime class by getResourceAsStream, so the file must sit beside
	 * the class in its package.
	 */
	String mappingFileName = "DBTypeMapping.properties";
	public static final String VIEW = "view";
	public static final String ENTITY = "entity";
	public static final String INMEMORY_DATABASE = "database";

	/**
	 * 将过滤Timestamp类型配置项
	 */
	protected static final String FILTER_TIMESTAMP_TYPE = "convert.timestamp_type";

	/**
	 * 将过滤Date类型后缀
	 */
	protected static final String DATE_SUFFIX = "convert.date.suffix";

	/**
	 * 将过滤Time类型后缀
	 */
	protected static final String TIME_SUFFIX = "convert.time.suffix";

	/**
	 * 将过滤Timestamp类型后缀
	 */
	protected static final String TIMESTAMP_SUFFIX = "convert.timestamp.suffix";

	/**
	 * 定义数据库产品名称的Key前缀
	 */
	private static final String DB_PRODUCT_PREFIX = "EOS_DB_PRODUCT_NAME_";

	public Connection getCon()
	{
		return con;
	}

	public DatabaseMetaData getDatabaseMetaData()
	{
		return databaseMetaData;
	}

	/**
	 * 根据Connection获取不同数据库类型的DatabaseReverse实现类
	 * 
	 * @throws SQLException
	 */
	public DatabaseReverse getDatabaseReverseInstance( Connection con ) throws SQLException
	{
		// The chosen class needs a public no-argument constructor. If no key matches, or loading,
		// instantiating or casting fails, a plain DatabaseReverse is returned, so the result is
		// never null.
		DatabaseMetaData meta = con.getMetaData();
		String dbProduct = meta.getDatabaseProductName();

		String className = getDatabaseReverseSubClassName( dbProduct );
		try
		{
			if( className == null )
			{
				return newDefaultInstance( con, meta );
			}

			// Connection and metadata are set only after construction, so a subclass constructor
			// cannot use them.
			DatabaseReverse databaseReverse = ( DatabaseReverse ) Class.forName( className.trim() ).newInstance();
			databaseReverse.con = con;
			databaseReverse.databaseMetaData = meta;
			return databaseReverse;
		}
		catch ( Exception e )
		{
			return newDefaultInstance( con, meta );
		}
	}

	private DatabaseReverse newDefaultInstance( Connection con, DatabaseMetaData meta )
	{
		DatabaseReverse databaseReverse = new DatabaseReverse();
		databaseReverse.con = con;
		databaseReverse.databaseMetaData = meta;
		return databaseReverse;
	}

	/**
	 * 从DBTypeMapping.properties里获取数据库类型获实现类名称
	 */
	private String getDatabaseReverseSubClassName( String dbProduct )
	{
		// Keys of the form EOS_DB_PRODUCT_NAME_<X> are collected, and X is searched for inside the
		// uppercased product name; X itself is not uppercased, so only uppercase suffixes can
		// match. For key EOS_DB_PRODUCT_NAME_XDB and product "My Xdb Server", "MY XDB SERVER"
		// contains "XDB", and the key's value, a class name, is returned. Properties enumerates in
		// no fixed order, so when several suffixes match, which one wins is not defined.
		initTypeMapping();

		ArrayList list = new ArrayList();
		Enumeration enu = typeMapping.propertyNames();
		while( enu.hasMoreElements() )
		{
			String name = ( String ) enu.nextElement();

			if( name.startsWith( DB_PRODUCT_PREFIX ) )
			{
				String product = name.substring( DB_PRODUCT_PREFIX.length() );

				list.add( product );
			}
		}
		for( int i = 0; i < list.size(); i++ )
		{
			String name = ( String ) list.get( i );
			if( dbProduct.toUpperCase().indexOf( name ) != -1 )
			{
				name = DB_PRODUCT_PREFIX + name;
				return typeMapping.getProperty( name );
			}
		}

		return null;
	}

	/**
	 * Names that resolve to no table are skipped. If searchFields throws, searchKeys and the join
	 * entity still run through the finally, then the exception ends the whole loop and no array is
	 * returned.
	 */
	public EOSEntity[] reverseEntitys( EntityName[] entityNames ) throws SQLException, EOSTypeNotFoundException
	{

		ArrayList list = new ArrayList();
		EOSEntity[] tabs = null;
		try
		{
			for( int i = 0; i < entityNames.length; i++ )
			{

				EntityName entityName = entityNames[ i ];
				EOSEntity entity = createEntity( entityName );
				if( entity != null )
				{
					list.add( entity );
					try
					{
						searchFields( entity, entityName.getCon() );
					}
					finally
					{
						searchKeys( entity, entityName.getCon() );
						EOSJoinEntity joinEntity = new EOSJoinEntity();
						entity.setJoinEntity( joinEntity );
					}
				}
				else
				{
					// A failed uppercase lookup switches this instance to original-case names for
					// this and every later name, and retries once.
					isToUpperCase = false;
					entity = createEntity( entityName );
					if( entity == null )
						continue;
					list.add( entity );
					searchFields( entity, entityName.getCon() );
					searchKeys( entity, entityName.getCon() );
					EOSJoinEntity joinEntity = new EOSJoinEntity();
					entity.setJoinEntity( joinEntity );
				}
			}
		}
		finally
		{
			tabs = ( EOSEntity[] ) list.toArray( new EOSEntity[ 0 ] );
		}

		return tabs;
	}

	/**
	 * Returns the number of mapped columns. Columns without an EOS type are left out and reported
	 * together by one EOSTypeNotFoundException after all columns are read.
	 */
	protected int searchFields( EOSEntity entity, Connection con ) throws SQLException, EOSTypeNotFoundException
	{
		String tableName = entity.getTableName();
		if( isToUpperCase )
		{
			tableName = tableName.toUpperCase();
		}
		ResultSet result = null;
		int count = 0;
		try
		{
			ArrayList noDefineTypeExceptionList = new ArrayList();
			String curDbType = DatabaseUtil.getDbTypeFromConnection( con );

			// For "sqlserver" no schema filter is applied; otherwise columns are limited to the
			// connected user's schema.
			if( "sqlserver".equals( curDbType ) )
			{
				result = getDatabaseMetaData().getColumns( getCatalog(), null, tableName, "%" );
			}
			else
			{
				result = getDatabaseMetaData().getColumns( getCatalog(), con.getMetaData().getUserName(), tableName, "%" );
			}

			EOSTypeNotFoundException noDefineException = null;
			EOSTypeNotFoundException returnException = null;
			while( result.next() )
			{
				String columnName = result.getString( "COLUMN_NAME" );
				String columnComment = result.getString( "REMARKS" );
				boolean allowNulls = result.getBoolean( "NULLABLE" );
				int columnType = result.getInt( "DATA_TYPE" );
				int columnSize = result.getInt( "COLUMN_SIZE" );
				int decimalDigits = result.getInt( "DECIMAL_DIGITS" );

				if( result.wasNull() )
					decimalDigits = 0;
				String info = "";
				String type = null;
				if( type == null )
				{
					// TIMESTAMP columns take their type from the name-suffix rules in
					// filterDateType. Every other JDBC code, such as 12 for VARCHAR, is looked up
					// as the key "12" in the mapping file.
					if( columnType == java.sql.Types.TIMESTAMP )
					{
						type = filterDateType( columnName );
					}
					else
					{
						type = getProperty( columnType + "" );
					}
				}

				// Type OTHER is overridden by otherColumnType, which the base class answers with
				// null, so such columns end up unmapped unless a subclass supplies a type.
				if( columnType == java.sql.Types.OTHER )
				{
					type = otherColumnType( tableName, columnName, null );
				}

				String fieldName = convertName( columnName, true );

				EOSField field = new EOSField();
				field.setName( fieldName );
				// A blank remark makes the display name fall back to the field name.
				if( columnComment == null || columnComment.trim().length() == 0 )
					columnComment = fieldName;
				field.setDisplayName( columnComment );
				field.setColumnName( columnName );
				field.setDescription( info );
				if( type == null )
				{
					// The column name is carried as the cause's message, so the aggregated
					// exception can name each failed column.
					Throwable cause = new Throwable( columnName );
					noDefineException = new EOSTypeNotFoundException( cause );
					noDefineTypeExceptionList.add( noDefineException );
					continue;
				}

				field.setKey( false );
				if( columnType == java.sql.Types.CHAR && columnSize == 0 )
				{
					columnSize = 1;
				}
				// Date, time and timestamp fields get no length or precision.
				if( columnType != java.sql.Types.DATE && columnType != java.sql.Types.TIME && columnType != java.sql.Types.TIMESTAMP )
				{
					field.setLength( new Integer( columnSize ).toString() );
					field.setPrecision( new Integer( decimalDigits ).toString() );
				}
				if( allowNulls )
				{
					field.setNullable( true );
				}
				else
				{
					field.setNullable( false );
				}
				field.setDefineType( type );

				entity.addEOSField( field );
				count++;
			}
			if( noDefineTypeExceptionList.size() > 0 )
			{
				returnException = new EOSTypeNotFoundException();
				returnException.setExceptionslist( noDefineTypeExceptionList );
				String prefix = "";
				if( VIEW.equals( entity.getEntType() ) )
				{
					prefix = "View";
				}
				else
				{
					prefix = "Table";
				}
				// The prefix is joined without a space, so table ORDERS yields "TableORDERS".
				returnException.setTableOrViewName( prefix + tableName );
				throw returnException;
			}

			return count;
		}
		finally
		{
			if( result != null )
			{
				result.close();
			}
		}
	}

	protected String dbType = "";

	/**
	 * 获取DateTime类型字段对应的EOS类型
	 */
	protected String getPreferenceEosTypeForDateTime()
	{
		// displayName starts null, so the branch always runs. The literal checked here selects the
		// third EOS type item, and every other dbType, including those the subclasses set, selects
		// the first; the chosen display name is then mapped to an EOS type.
		String displayName = null;
		if( displayName == null || displayName.equals( "" ) )
		{
			if( dbType.equals( "oracle" ) )
				displayName = TypeMappingUtil.getInstance().getEosTypeItems()[ 2 ];
			else
				displayName = TypeMappingUtil.getInstance().getEosTypeItems()[ 0 ];
		}
		return TypeMappingUtil.getInstance().getEosType( displayName );
	}

	/**
	 * The base class answers null for every column; subclasses may override.
	 */
	protected String getDefaultValue( String schema, String pp_tableName, String pp_colName ) throws SQLException
	{
		return null;
	}

	/**
	 * Views return 0 at once. Every primary-key row is counted even when no field has that column,
	 * and a matching field is marked as a key and not nullable, overriding what searchFields read.
	 */
	protected int searchKeys( EOSEntity entity, Connection conn ) throws SQLException
	{
		int count = 0;
		ResultSet result = null;
		if( entity.getEntType().equalsIgnoreCase( VIEW ) )
		{
			return 0;
		}
		try
		{
			String tableName = entity.getTableName();
			if( isToUpperCase )
			{
				tableName = tableName.toUpperCase();
			}
			String curDbType = DatabaseUtil.getDbTypeFromConnection( con );

			if( "sqlserver".equals( curDbType ) )
			{
				result = getDatabaseMetaData().getPrimaryKeys( getCatalog(), null, tableName );
			}
			else
			{
				result = getDatabaseMetaData().getPrimaryKeys( getCatalog(), con.getMetaData().getUserName(), tableName );
			}
			while( result.next() )
			{
				String columnname = result.getString( "COLUMN_NAME" );

				EOSField field = entity.fetchDesignedColNameFieldIgnoreCase( columnname );
				if( field != null )
				{
					field.setKey( true );
					field.setNullable( false );
				}
				count++;
			}
			return count;
		}
		finally
		{
			if( result != null )
			{
				result.close();
			}
		}
	}

	/**
	 * The table name is used as a JDBC name pattern, with no schema filter and any table type, and
	 * only the first row found is used. Null means no match, which reverseEntitys takes as the cue
	 * to retry without uppercasing.
	 */
	protected EOSEntity createEntity( EntityName pp_tab ) throws SQLException
	{
		DatabaseMetaData meta = getDatabaseMetaData();
		String tableName = pp_tab.getTabName();
		if( isToUpperCase )
		{
			tableName = tableName.toUpperCase();
		}
		ResultSet result = meta.getTables( getCatalog(), null, tableName, null );
		EOSEntity entity = null;
		try
		{
			if( result.next() )
			{
				entity = new EOSEntity();
				String tab = result.getString( "TABLE_NAME" );
				String type = result.getString( "TABLE_TYPE" );
				String name = convertName( tab, false );
				entity.setName( name );
				entity.setDisplayName( name );
				entity.setTableName( tab );
				String remark = "";
				// Only a TABLE_TYPE of exactly "VIEW" yields a view; every other type, such as
				// "TABLE", becomes an entity.
				if( type.equals( "VIEW" ) )
				{
					entity.setEntType( VIEW );
				}
				else
				{
					entity.setEntType( ENTITY );
				}
				entity.setDescription( remark );
			}
		}
		finally
		{
			if( result != null )
				result.close();
		}

		return entity;
	}

	/**
	 * When conversion is on, the name is split at underscores and each part is lowercased with its
	 * first letter raised; for columns the first part stays all lowercase. Column "ORDER_LINE_ID"
	 * becomes "orderLineId", and table "ORDER_LINE" becomes "OrderLine". Runs of underscores
	 * collapse because StringTokenizer skips empty tokens.
	 */
	public String convertName( String aName, boolean isColumn )
	{
		if( !isConvertName )
		{
			return aName;
		}
		StringTokenizer token = new StringTokenizer( aName, "_" );
		String name = "";
		String tmp = null;
		int index = 0;
		while( token.hasMoreTokens() )
		{
			tmp = token.nextToken();
			if( index == 0 && isColumn )
			{
				name = name.concat( tmp.toLowerCase() );
				index++;
				continue;
			}
			tmp = tmp.toLowerCase();
			String c = tmp.substring( 0, 1 ).toUpperCase();
			tmp = c + tmp.substring( 1, tmp.length() );
			name = name.concat( tmp );
			index++;
		}

		return name;
	}

	/**
	 * 过滤DataType中TimeStamp类型
	 */
	public String filterDateType( String col )
	{
		// With convert.timestamp_type set to true, the column name's suffix decides, checked in
		// the order date, timestamp, time, and the first match wins. Otherwise, or when no suffix
		// matches, the preferred datetime type is used.
		if( getBooleanProperty( FILTER_TIMESTAMP_TYPE ) )
		{
			if( endsWithSuffix( col, DATE_SUFFIX ) )
			{
				return getProperty( java.sql.Types.DATE + "" );
			}
			else if( endsWithSuffix( col, TIMESTAMP_SUFFIX ) )
			{
				return getPreferenceEosTypeForDateTime();
			}
			else if( endsWithSuffix( col, TIME_SUFFIX ) )
			{
				return getProperty( java.sql.Types.TIME + "" );
			}
			else
			{
				return getPreferenceEosTypeForDateTime();
			}
		}
		return getPreferenceEosTypeForDateTime();
	}

	private boolean endsWithSuffix( String col, String key )
	{
		String suffix = getProperty( key );
		// A missing suffix key never matches, and the test ignores case on both sides.
		return suffix != null && col.toUpperCase().endsWith( suffix.toUpperCase() );
	}

	protected boolean isSupport( String pp_dbProductName )
	{
		return false;
	}

	/**
	 * An empty catalog asks JDBC for objects without a catalog; subclasses may override.
	 */
	protected String getCatalog()
	{
		return "";
	}

	public String otherColumnType( String pp_tab, String pp_col, String pp_schemaName )
	{
		return null;
	}

	public boolean isConvertName()
	{
		return isConvertName;
	}

	public void setConvertName( boolean pp_isConvertName )
	{
		isConvertName = pp_isConvertName;
	}

	Properties typeMapping = null;

	public String getProperty( String pp_index )
	{
		initTypeMapping();

		return typeMapping.getProperty( pp_index );
	}

	/**
	 * Loads at most once per instance. A missing or unreadable file leaves an empty Properties
	 * that is kept, so every lookup then returns null.
	 */
	private void initTypeMapping()
	{
		if( typeMapping == null )
		{
			typeMapping = new Properties();

			InputStream in = null;

			try
			{
				in = getClass().getResourceAsStream( mappingFileName );

				typeMapping.load( in );
			}
			catch( Exception e )
			{}
			finally
			{
				if( in != null )
				{
					try
					{
						in.close();
					}
					catch( IOException e )
					{}
				}
			}
		}
	}

	/**
	 * 通过属性名获得属性值(Boolean型)
	 */
	boolean getBooleanProperty( String pp_name )
	{
		initTypeMapping();
		String value = typeMapping.getProperty( pp_name );
		// Only "true", in any case, counts as true; a missing key is false.
		return "true".equalsIgnoreCase( value );
	}

	/**
	 * 通过属性名获得属性值(int型)
	 */
	int getIntProperty( String pp_name )
	{
		// A missing or non-numeric value gives -1.
		String value = typeMapping.getProperty( pp_name );
		try
		{
			return Integer.parseInt( value );
		}
		catch( Exception e )
		{
			return -1;
		}
	}

}
