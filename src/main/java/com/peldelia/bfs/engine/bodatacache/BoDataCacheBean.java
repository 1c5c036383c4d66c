/*
 * Holds one cached form instance: its ID, form definition name, business data and parameter map.
 * The fields are protected, so BoDataCacheContainer in the same package fills them directly rather
 * than through the setters.
 */
package com.peldelia.bfs.engine.bodatacache;

import com.peldelia.bfs.bean.api.IBoData;

import java.util.Map;

public class BoDataCacheBean {

    protected String formInstID;
    protected String formDefineName;

    protected IBoData boData;

    /**
     * Raw Map, so nothing here constrains its key or value types.
     */
    protected Map paramMap;

    public String getFormInstID() {
        return formInstID;
    }

    public void setFormInstID(String formInstID) {
        this.formInstID = formInstID;
    }

    public IBoData getBoData() {
        return boData;
    }

    public void setBoData(IBoData boData) {
        this.boData = boData;
    }

    public Map getParamMap() {
        return paramMap;
    }

    public void setParamMap(Map paramMap) {
        this.paramMap = paramMap;
    }

    public String getFormDefineName() {
        return formDefineName;
    }

    public void setFormDefineName(String formDefineName) {
        this.formDefineName = formDefineName;
    }

}
