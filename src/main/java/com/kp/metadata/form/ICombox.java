package com.kp.metadata.form;

public interface ICombox extends IFormComponent  {
	public String getDataprovider();

    /**
     * @return Returns the id.
     */
    public String getId();
    /**
     * @return Returns the name.
     */
    public String getName();
    
    /**
     * @return Returns the dictype.
     */
    public String getDictype();
    
    /**
     * @return Returns the childid.
     */
    public String getChildid();
    
    /**
     * @return Returns the selected.
     */
    public String getSelected();
    
    public String getLoad();
}
