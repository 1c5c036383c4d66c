/*
 * Pulls the encoding out of an XML declaration and checks whether a string's first line is a
 * processing-instruction header. Parsing, node value queries, node search and serialization
 * delegate to the common XmlUtil of the same name in another package. parseStream reads the stream
 * as text first and then goes through parseString.
 */
package com.peldelia.fc.bfms.studio.data.model;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class XmlUtil
{
	static final String ENCODING_STR = "encoding";

	/**
	 * Finds the first "encoding" text, then the next double quote, and returns the text up to the
	 * following quote. For <?xml version="1.0" encoding="UTF-8"?> this gives "UTF-8"; a
	 * single-quoted value gives null.
	 */
	public static String xmlEncoding( String pp_header )
	{
		if( pp_header == null || pp_header.equals( "" ) )
			return null;

		int index = pp_header.indexOf( ENCODING_STR );
		if( index == -1 )
			return null;

		index = pp_header.indexOf( "\"", index );
		if( index == -1 )
			return null;

		String cl_string = pp_header.substring( index + "\"".length() );
		index = cl_string.indexOf( "\"" );
		if( index == -1 )
			return null;

		cl_string = cl_string.substring( 0, index );

		return cl_string.trim();
	}

	/**
	 * Returns the first line only when it starts with "<?" and ends with "?>"; input without a
	 * newline gives null, and so does null input, through the caught exception.
	 */
	public static String stringXMLHeader( String pp_xml )
	{
		try
		{
			int index = pp_xml.indexOf( "\n" );
			if( index == -1 )
				return null;

			String cl_string = pp_xml.substring( 0, index );

			if( !cl_string.startsWith( "<?" ) || !cl_string.endsWith( "?>" ) )
				return null;

			return cl_string;
		}
		catch( Exception e )
		{
			return null;
		}
	}

	/**
	 * 将指定的字符串转换为DOM文档
	 */
	public final static Document parseString( String pp_string )
	{
		return com.peldelia.bfs.tp.common.xml.XmlUtil.parseString( pp_string );
	}

	public final static Document parseStringTHrowsException( String pp_string ) throws Exception
	{
		return com.peldelia.bfs.tp.common.xml.XmlUtil.parseString( pp_string );
	}

	public final static Document parseStringTHrowsException( String pp_string, String pp_encoding ) throws Exception
	{
		return com.peldelia.bfs.tp.common.xml.XmlUtil.parseString( pp_string );
	}

	/**
	 * Lines are read with the platform default charset and rejoined with "\r\n"; any read or parse
	 * error returns null.
	 */
	public final static Document parseStream( InputStream pp_in )
	{
		try
		{
			BufferedReader cl_br = new BufferedReader( new InputStreamReader( pp_in ) );

			String cl_line = null;
			StringBuffer cl_text = new StringBuffer();

			while( ( cl_line = cl_br.readLine() ) != null )
			{
				cl_text.append( cl_line + "\r\n" );
			}

			return parseString( cl_text.toString() );
		}
		catch( Exception e )
		{
		}

		return null;
	}

	/**
	 * 获得某个节点的值
	 */
	public final static String getNodeValue( Node pp_node )
	{
		return com.peldelia.bfs.tp.common.xml.XmlUtil.getNodeValue( pp_node );
	}

	/**
	 * 获得符合查询的某个节点的值
	 * 
	 * @throws XmlUtilException
	 */
	public final static String getNodeValue( Node pp_node, String pp_xql ) throws XmlUtilException
	{
		return com.peldelia.bfs.tp.common.xml.XmlUtil.getNodeValue( pp_node, pp_xql );
	}

	/**
	 * 取出首先符合节点
	 * 
	 * @throws XmlUtilException
	 */
	public final static Node findNode( Node pp_root, String pp_xql ) throws XmlUtilException
	{
		return com.peldelia.bfs.tp.common.xml.XmlUtil.findNode( pp_root, pp_xql );
	}

	/**
	 * 将Node对象转换为xml字符串
	 */
	public final static String node2String( Node pp_node )
	{
		return com.peldelia.bfs.tp.common.xml.XmlUtil.node2String( pp_node );
	}
}
