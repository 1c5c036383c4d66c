/*
 * Describes a whole form definition as a top-level section: because it extends ISection, a form is
 * itself a container of components. It adds identity, naming, versioning, authorship, state and
 * description properties, the stored form, bo and CSS XML strings, and an associated DbBo. Most
 * properties come as getter/setter pairs, so a form can be filled in after construction.
 */
package com.kp.metadata.form;

public interface IForm extends ISection{

    String getName();

    String getVersion();

    String getCreator();

    String getCreationtime();

    String getLastmodification();

    String getDescription();

    /**
     * Redeclares container methods already inherited through ISection; one implementing method
     * satisfies both declarations.
     */
    public int getChildCount();

    public IFormComponent getChildAt(int i);

    public Boolean contains(IFormComponent component);

    public String getContent();

    public void setContent(String content);

    public String getId();

    public void setId(String id);

    /**
     * Timestamps use java.sql.Timestamp, so they carry nanosecond precision and map directly to
     * SQL TIMESTAMP values.
     */
    public java.sql.Timestamp getCreatets();

    public void setCreatets(java.sql.Timestamp createts);

    public java.sql.Timestamp getLastmodifyts();

    public void setLastmodifyts(java.sql.Timestamp lastmodifyts);

    public String getDesc();

    public void setDesc(String desc);

    public String getLable();

    public void setLable(String lable);

    public void setName(String name);

    public void setCreator(String creator);
    
    public String getBoxml();
    
    public java.sql.Timestamp getCreatetime();
    
    public String getCurrentstate();
    
    /**
     * Numeric ids are primitive int, so an absent id cannot be represented as null.
     */
    public int getRefbodefid() ;
    
    public String getFormchname();
    
    public int getFormdefid() ;
    
    public String getFormdefname();
    
    public String getFormxml() ;
    
    public int getNamespaceid();
    
    public String getVersiondesc();
    
    public String getVersionsign();
    
    public void setBoxml(String boxml);
    
    public void setCreatetime(java.sql.Timestamp createtime);
    
    public void setCurrentstate(String currentstate) ;
    
    public void setRefBodefid(int refBodefid);
    
    public void setFormchname(String formchname);

    public void setFormdefid(int formdefid);

    public void setFormdefname(String formdefname);

    public void setFormxml(String formxml) ;

    public void setNamespaceid(int namespaceid) ;

    public void setVersiondesc(String versiondesc) ;

    public void setVersionsign(String versionsign); 
    
    public void setDescription(String description);  
    
    public void setDomainid(String domainid);
    
    public String getDomainid();
    
    String getCssxml();
    
    com.kp.metadata.dbbo.DbBo getDbbo();
    
    void setDbbo(com.kp.metadata.dbbo.DbBo dbbo);
}
