/*
 * Builds a form data object for one fixed form name and fills fields of the CA_CUST_APPENDINFO
 * group and its nested DA_STOCK_INFO group with constant values. main calls test_yaxin and prints
 * its return value; the filled object is not returned, so it is dropped when the method ends.
 */
package com.peldelia.fc.bfms.yaxin.test;

import com.peldelia.bfs.bean.api.impl.BoData;
import com.peldelia.fc.bfms.api.BoDataFactory;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

@SuppressWarnings("unused")
public class OpenForm {
    /**
     * Prints the text null, since test_yaxin returns null and println writes a null string that
     * way.
     */
    public static void main(String[] args) {  
        String html = test_yaxin();
        System.out.println(html);
    }
    /**
     * 实验代码
     * @return
     */
    public static String test_yaxin() {
        
        String formName = "139899905";
        HttpServletRequest request = null;
        HttpSession session = null;
       
        BoData boData = BoDataFactory.getBoData(formName);
        
        // Each call names the group by slash path, then the property and its string value; the
        // empty strings below set those fields to empty text rather than skipping them.
        BoDataFactory.setBoPropertyData(boData, "CA_CUST_APPENDINFO", "CUSTID","10701");
        BoDataFactory.setBoPropertyData(boData, "CA_CUST_APPENDINFO", "INDUSTRY2","437");
        BoDataFactory.setBoPropertyData(boData, "CA_CUST_APPENDINFO", "TEXTCOL1","106");
        BoDataFactory.setBoPropertyData(boData, "CA_CUST_APPENDINFO", "TYPECOL1","2291");
        BoDataFactory.setBoPropertyData(boData, "CA_CUST_APPENDINFO", "TYPECOL2","2331");
        BoDataFactory.setBoPropertyData(boData, "CA_CUST_APPENDINFO", "INTCOL1","");
        BoDataFactory.setBoPropertyData(boData, "CA_CUST_APPENDINFO", "DECCOL11","");
        BoDataFactory.setBoPropertyData(boData, "CA_CUST_APPENDINFO", "DECCOL12","");
        BoDataFactory.setBoPropertyData(boData, "CA_CUST_APPENDINFO", "NEWLYFLAG","2333");
        
        
        // A two-segment path addresses the DA_STOCK_INFO group inside CA_CUST_APPENDINFO, so these
        // values go one level deeper than the ones above.
        BoDataFactory.setBoPropertyData(boData, "CA_CUST_APPENDINFO/DA_STOCK_INFO", "STOCKHOLDERID","2331");
        BoDataFactory.setBoPropertyData(boData, "CA_CUST_APPENDINFO/DA_STOCK_INFO", "STOCKHOLDERCODE","2331");
        BoDataFactory.setBoPropertyData(boData, "CA_CUST_APPENDINFO/DA_STOCK_INFO", "STOCKDATE","测试");
        BoDataFactory.setBoPropertyData(boData, "CA_CUST_APPENDINFO/DA_STOCK_INFO", "SHAREPERCENT","80");
        
        return null;
    }
}
