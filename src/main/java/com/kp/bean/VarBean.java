package com.kp.bean;

/**
 * Plain mutable holder with one getter and setter per field. Nothing is validated or copied. Unset
 * int fields read as 0 and unset String fields read as null, so a stored 0 cannot be told apart
 * from a field that was never set.
 */
public class VarBean
{
	private int VARID;
	private String VARNAME;
	private String VARCHNAME;
	private int VARTYPE;
	private String REFLECTOR;
	private int NAMESPCEID;
	private String PARAMS;
	
	/**
	 * @return the pARAMS
	 */
	public String getPARAMS()
	{
		return PARAMS;
	}
	/**
	 * @param params the pARAMS to set
	 */
	public void setPARAMS(String params)
	{
		PARAMS = params;
	}
	/**
	 * @return the vARID
	 */
	public int getVARID()
	{
		return VARID;
	}
	/**
	 * @param varid the vARID to set
	 */
	public void setVARID(int varid)
	{
		VARID = varid;
	}
	/**
	 * @return the vARNAME
	 */
	public String getVARNAME()
	{
		return VARNAME;
	}
	/**
	 * @param varname the vARNAME to set
	 */
	public void setVARNAME(String varname)
	{
		VARNAME = varname;
	}
	/**
	 * @return the vARCHNAME
	 */
	public String getVARCHNAME()
	{
		return VARCHNAME;
	}
	/**
	 * @param varchname the vARCHNAME to set
	 */
	public void setVARCHNAME(String varchname)
	{
		VARCHNAME = varchname;
	}
	/**
	 * @return the vARTYPE
	 */
	public int getVARTYPE()
	{
		return VARTYPE;
	}
	/**
	 * @param vartype the vARTYPE to set
	 */
	public void setVARTYPE(int vartype)
	{
		VARTYPE = vartype;
	}
	/**
	 * @return the rEFLECTOR
	 */
	public String getREFLECTOR()
	{
		return REFLECTOR;
	}
	/**
	 * @param reflector the rEFLECTOR to set
	 */
	public void setREFLECTOR(String reflector)
	{
		REFLECTOR = reflector;
	}
	/**
	 * @return the nAMESPCEID
	 */
	public int getNAMESPCEID()
	{
		return NAMESPCEID;
	}
	/**
	 * @param namespceid the nAMESPCEID to set
	 */
	public void setNAMESPCEID(int namespceid)
	{
		NAMESPCEID = namespceid;
	}
}
