/*
 * Common contract for every form element: geometry and font values as Strings, the bound bo and
 * field names, editable/readonly logic with matching CSS classes, and two HTML renderers.
 * printHtml renders without data, while printerHtml renders against an IBoData at a row index.
 * getParentComponent and getTopParent link a component upward to its enclosing containers.
 */
package com.kp.metadata.form;

import com.kp.formdata.bo.IBoData;

public interface IFormComponent {
    String getText();

    String getWidth();

    String getHeight();

    String getX();

    String getY();
    
    void setX(String x);
    
    void setY(String y);

    public String getFont();

    public String getFontSize();

    public String getBoname();

    public String getFieldname();

    public String getStyle();

    /**
     * @return Returns the name.
     */
    public String getName();

    public String printHtml();

    public String printerHtml(IBoData boData, int index);
    
    /**
     * @return Returns the parent component.
     */
    public IFormComponent getParentComponent();
    
    public String getEditablelogic();
    
    public String getReadonlylogic();
    
    public String getEditableclass();
    
    public String getReadonlyclass();
    
    public String getId();
    
    
    /**
     * 获取最上层的Section容器 
     * @return Returns the top parent
     */
    public IFormComponent getTopParent() ;
}
