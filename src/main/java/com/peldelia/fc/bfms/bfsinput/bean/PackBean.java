/*
 * Groups the parts of one pack: two lists and four sub-beans. The constructor creates each one
 * empty, so the getters return non-null values until a setter stores null. The getters return the
 * stored objects themselves, so a caller that adds to a list or changes a sub-bean changes this
 * pack.
 */
package com.peldelia.fc.bfms.bfsinput.bean;

import java.util.ArrayList;
import java.util.List;

public class PackBean
{

    /**
     * Raw lists, so this class does not fix their element type.
     */
    List dsList = null;

    List nsList = null;

    InputBOBean bo = null;

    InputERBean er = null;

    InputBusiPackBean bp = null;

    InputFTBean ft = null;

    public PackBean()
    {
        dsList = new ArrayList();
        nsList = new ArrayList();
        bo = new InputBOBean();
        er = new InputERBean();
        bp = new InputBusiPackBean();
        ft = new InputFTBean();
    }

    public List getDsList()
    {
        return dsList;
    }

    public void setDsList(List dsList)
    {
        this.dsList = dsList;
    }

    public List getNsList()
    {
        return nsList;
    }

    public void setNsList(List nsList)
    {
        this.nsList = nsList;
    }

    public InputBOBean getBo()
    {
        return bo;
    }

    public void setBo(InputBOBean bo)
    {
        this.bo = bo;
    }

    public InputERBean getEr()
    {
        return er;
    }

    public void setEr(InputERBean er)
    {
        this.er = er;
    }

    public InputBusiPackBean getBp()
    {
        return bp;
    }

    public void setBp(InputBusiPackBean bp)
    {
        this.bp = bp;
    }

    public InputFTBean getFt()
    {
        return ft;
    }

    public void setFt(InputFTBean ft)
    {
        this.ft = ft;
    }
}
