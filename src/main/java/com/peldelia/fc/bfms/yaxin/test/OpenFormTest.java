/*
 * Fills form data objects with fixed sample values. Each of the four static methods fetches the
 * BoData for the given form name from BoDataFactory, writes constants into one group and returns
 * null. The Users pair writes name, addr and phone under Root/Users, and the Products pair writes
 * seven fields under Root/Products. Within each pair only the name value differs. The methods
 * share no state, so they can be called in any order.
 */
package com.peldelia.fc.bfms.yaxin.test;

import com.peldelia.bfs.bean.api.impl.BoData;
import com.peldelia.fc.bfms.api.BoDataFactory;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class OpenFormTest {

    // ------------单表单用例----------------

    public static String test_UserInfor_1(String formName, HttpServletRequest request, HttpSession session) {

        // The object from this lookup is only written to, never returned, so the caller sees none
        // of these values through the return.
        BoData boData = BoDataFactory.getBoData(formName);

        // Group paths are slash-separated starting at Root; the second argument picks the group
        // and the third the property within it.
        BoDataFactory.setBoPropertyData(boData, "Root/Users", "name", "客户1");
        BoDataFactory.setBoPropertyData(boData, "Root/Users", "addr", "南京");
        BoDataFactory.setBoPropertyData(boData, "Root/Users", "phone", "123456");

        return null;
    }

    public static String test_UserInfor_2(String formName, HttpServletRequest request, HttpSession session) {

        BoData boData = BoDataFactory.getBoData(formName);

        BoDataFactory.setBoPropertyData(boData, "Root/Users", "name", "客户2");
        BoDataFactory.setBoPropertyData(boData, "Root/Users", "addr", "南京");
        BoDataFactory.setBoPropertyData(boData, "Root/Users", "phone", "123456");

        return null;
    }

    public static String test_Products_1(String formName, HttpServletRequest request, HttpSession session) {

        BoData boData = BoDataFactory.getBoData(formName);

        BoDataFactory.setBoPropertyData(boData, "Root/Products", "name", "产品1");
        BoDataFactory.setBoPropertyData(boData, "Root/Products", "addr", "南京");
        BoDataFactory.setBoPropertyData(boData, "Root/Products", "color", "红色");
        BoDataFactory.setBoPropertyData(boData, "Root/Products", "zifei", "80");
        // Dates are passed as plain strings in year-month-day form without zero padding; nothing
        // in this method parses or checks them.
        BoDataFactory.setBoPropertyData(boData, "Root/Products", "shengxiaoriqi", "2009-1-1");
        BoDataFactory.setBoPropertyData(boData, "Root/Products", "shixiaoriqi", "2009-12-31");
        BoDataFactory.setBoPropertyData(boData, "Root/Products", "diqu", "南京");

        return null;
    }

    public static String test_Products_2(String formName, HttpServletRequest request, HttpSession session) {

        BoData boData = BoDataFactory.getBoData(formName);

        BoDataFactory.setBoPropertyData(boData, "Root/Products", "name", "产品2");
        BoDataFactory.setBoPropertyData(boData, "Root/Products", "addr", "南京");
        BoDataFactory.setBoPropertyData(boData, "Root/Products", "color", "红色");
        BoDataFactory.setBoPropertyData(boData, "Root/Products", "zifei", "80");
        BoDataFactory.setBoPropertyData(boData, "Root/Products", "shengxiaoriqi", "2009-1-1");
        BoDataFactory.setBoPropertyData(boData, "Root/Products", "shixiaoriqi", "2009-12-31");
        BoDataFactory.setBoPropertyData(boData, "Root/Products", "diqu", "南京");

        return null;
    }
}
