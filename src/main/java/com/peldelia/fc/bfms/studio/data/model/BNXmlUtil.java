/*
 * Helpers over the W3C DOM that find direct children by node name, read or write the first text
 * child of a node, and get or set element attributes. Lookups scan only immediate children, and
 * the first match in document order wins. getChildNode and both setNodeValue methods add missing
 * nodes through the owner document, so they change the tree. Null node or name arguments give null
 * or return without change.
 */
package com.peldelia.fc.bfms.studio.data.model;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class BNXmlUtil
{
	/**
	 * Returns the first direct child named pp_name. If there is none, a new element with that name
	 * is appended as the last child and returned, so the result is non-null whenever both
	 * arguments are.
	 */
	public static Node getChildNode( Node pp_node, String pp_name )
	{
		if( pp_node == null || pp_name == null )
			return null;
		
		Node cl_node = null;
				
		NodeList cl_list = pp_node.getChildNodes();
		int count = cl_list.getLength();
		
		if(count < 1)
		{
			cl_node = pp_node.getOwnerDocument().createElement(pp_name);
			pp_node.appendChild(cl_node);
			
			return cl_node;
		}
		
		for( int i=0; i<count; i++ )
		{
			cl_node = cl_list.item(i);
			if( cl_node.getNodeName().equals( pp_name ) )
				return cl_node;
		}
		
		cl_node = pp_node.getOwnerDocument().createElement(pp_name);
		pp_node.appendChild(cl_node);
		
		return cl_node;		
	}
	
	/**
	 * Matches a child of any node type by name, then reads only that child's first text node. For
	 * <a><b>x</b></a> with name "b" the result is "x"; a missing child or one without text gives
	 * null.
	 */
	public static String getNodeValue( Node pp_node, String pp_childName )
	{
		if( pp_node == null || pp_childName == null )
			return null;				
		
		NodeList cl_list = pp_node.getChildNodes();
		Node cl_node;
		int count = cl_list.getLength();
		
		for( int i=0; i <count; i++ )
		{
			cl_node = cl_list.item( i );
			
			if( pp_childName.equals( cl_node.getNodeName() ) )
				return getNodeValue( cl_node );
		}
		
		return null;
	}
	
	/**
	 * Only TEXT_NODE children count, so CDATA sections are skipped, and for <a>x<b/>y</a> only "x"
	 * is returned.
	 */
	public static String getNodeValue( Node pp_node )
	{
		if( pp_node == null )
			return null;
		
		NodeList cl_list = pp_node.getChildNodes();
		int count = cl_list.getLength();
		Node cl_node;
		
		for( int i=0; i<count; i++ )
		{
			cl_node = cl_list.item( i );
			
			if( cl_node.getNodeType() == Node.TEXT_NODE )
				return cl_node.getNodeValue() ;
		}
		
		return null;
	}
	
	
	/**
	 * Overwrites the first text child in place and leaves any later text nodes. A null value is
	 * stored as an empty string.
	 */
	public static void setNodeValue( Node pp_node, String pp_value )
	{
		if( pp_node == null )
			return;
		
		String cl_value = pp_value;
		if( cl_value == null )
			cl_value = "";
		
		NodeList cl_list = pp_node.getChildNodes();
		int count = cl_list.getLength();		
		
		for( int i=0; i<count; i++ )
		{
			Node cl_node = cl_list.item(i);
			
			if( cl_node.getNodeType() == Node.TEXT_NODE )			
			{
				cl_node.setNodeValue( cl_value );									
				return;
			}
		}
		
		pp_node.appendChild( pp_node.getOwnerDocument().createTextNode( cl_value ) );
	}
	
	/**
	 * Unlike getNodeValue, only element children are matched here; when none has the name, a new
	 * element is built, filled and appended.
	 */
	public static void setNodeValue( Node pp_node, String pp_nodeName, String pp_value )
	{
		if( pp_node == null || pp_nodeName == null )
			return;
		
		NodeList cl_nodeList = pp_node.getChildNodes();
		int count = cl_nodeList.getLength();
		Node cl_node;
		
		for( int i=0; i <count; i++ )
		{
			cl_node = cl_nodeList.item( i );
			
			if( cl_node.getNodeType() != Node.ELEMENT_NODE )
				continue;
			
			if(cl_node.getNodeName().equals( pp_nodeName ))
			{
				setNodeValue( (Element)cl_node, pp_value );
				return;
			}
		}
		
		Element cl_element = pp_node.getOwnerDocument().createElement( pp_nodeName );
		setNodeValue( cl_element, pp_value );
		pp_node.appendChild( cl_element );
	}
	
	public static void setAttribute( Node pp_node, String pp_attribute, String pp_value )
	{
		if( pp_node == null || pp_attribute == null )
			return;
		
		if( pp_node.getNodeType() != Node.ELEMENT_NODE )
			return;
		
		String cl_value = pp_value;
		if( pp_value == null )
			cl_value = "";
		
		((Element)pp_node).setAttribute( pp_attribute, cl_value );
	}
	
	public static String getAttribute( Node pp_node, String pp_attribute )
	{
		if( pp_node == null || pp_attribute == null )
			return null;
		
		if( pp_node.getNodeType() != Node.ELEMENT_NODE )
			return null;
		
		// Per DOM, an absent attribute reads as an empty string, not null.
		return ((Element)pp_node).getAttribute( pp_attribute );
	}
}
