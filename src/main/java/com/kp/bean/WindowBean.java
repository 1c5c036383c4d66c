package com.kp.bean;

/**
 * Plain mutable holder with one getter and setter per field. Nothing is validated or copied.
 * WINDOWID reads as 0 until set, and every String field reads as null until set.
 */
public class WindowBean
{
	private int WINDOWID;
	private String WINDOWNAME;
	private String WINDOWCHNAME;
	private String WINDOWURL;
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
	 * @return the wINDOWID
	 */
	public int getWINDOWID()
	{
		return WINDOWID;
	}
	/**
	 * @param windowid the wINDOWID to set
	 */
	public void setWINDOWID(int windowid)
	{
		WINDOWID = windowid;
	}
	/**
	 * @return the wINDOWNAME
	 */
	public String getWINDOWNAME()
	{
		return WINDOWNAME;
	}
	/**
	 * @param windowname the wINDOWNAME to set
	 */
	public void setWINDOWNAME(String windowname)
	{
		WINDOWNAME = windowname;
	}
	/**
	 * @return the wINDOWCHNAME
	 */
	public String getWINDOWCHNAME()
	{
		return WINDOWCHNAME;
	}
	/**
	 * @param windowchname the wINDOWCHNAME to set
	 */
	public void setWINDOWCHNAME(String windowchname)
	{
		WINDOWCHNAME = windowchname;
	}
	/**
	 * @return the wINDOWURL
	 */
	public String getWINDOWURL()
	{
		return WINDOWURL;
	}
	/**
	 * @param windowurl the wINDOWURL to set
	 */
	public void setWINDOWURL(String windowurl)
	{
		WINDOWURL = windowurl;
	}
}
