/*
 * Checked exception for XML query failures, with constructors for no detail, a message, a cause,
 * or both.
 */
package com.peldelia.fc.bfms.studio.data.model;

public class XmlUtilException extends Exception
{
	private static final long serialVersionUID = 1L;

	public XmlUtilException()
	{}

	public XmlUtilException( String pp_mes )
	{
		super( pp_mes );
	}

	public XmlUtilException( Exception pp_e )
	{
		super( pp_e );
	}

	public XmlUtilException( String pp_mes, Exception pp_e )
	{
		super( pp_mes, pp_e );
	}
}
