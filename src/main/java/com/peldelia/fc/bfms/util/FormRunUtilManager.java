/*
 * Renders a form for a request. It first runs a time-limited evaluation check. It then looks up
 * the form definition by name and creates a form instance. Next it converts the client BoData to
 * the core type and to a value map, and applies default-value rules to both. It returns hidden
 * system fields, a hidden iframe and the core form HTML. A null return means the definition was
 * not in the cache.
 */
package com.peldelia.fc.bfms.util;

import com.kp.metadata.form.impl.Form;
import com.kp.persistance.PersistenceException;
import com.peldelia.bfs.bean.api.impl.BoData;
import com.peldelia.fc.bfms.logger.BFMSLogger;
import com.peldelia.fc.bfms.rule.xrule.EvalContext;
import com.peldelia.fc.bfms.run.RunObjectManager;
import com.peldelia.fc.bfms.yaxin.TranUtilManager;
import com.peldelia.fc.forminst.entity.FormInst;
import com.peldelia.fc.forminst.manager.DataMapFactory;
import com.peldelia.fc.forminst.manager.DefaultValueCaller;
import com.peldelia.fc.forminst.manager.FormInstFactory;
import com.peldelia.fc.forminst.run.RunFormHTML;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * 工具类
 * 
 */
public class FormRunUtilManager {

    /**
     * 工具类中关于运行入口的方法
     * 
     * @param formDefName
     *            表单定义名称
     * @param boData
     *            客户端的数据对象
     * @param request
     *            当前客户端请求
     * @param session
     *            当前会话对象
     * @return 展现的html文本
     */
    public String openForm(String formDefName, BoData boData, HttpServletRequest request, HttpSession session) {
        /**
         * 开局展现首先验证试用版的有效期
         */
        try {
            // Compares the current time with a fixed limit parsed from a constant in the same
            // pattern. Once the current time is past the limit, the notice text is returned in
            // place of form HTML.
            Calendar ca = Calendar.getInstance();
            Date currentDate = ca.getTime();
            SimpleDateFormat datestamp = null;
            datestamp = new SimpleDateFormat("yyyyMMddHHmmss");
            Date lastDate = datestamp.parse("20091231235959");
            String str = "Current version is evalution version(Buildid:0004)，License expired time：2009-12-31 23:59:59。";
            // The notice is printed to standard output on every call, whether or not the limit has
            // passed.
            System.out.println(str);
            if (currentDate.getTime() > lastDate.getTime()) {
                return str;
            }
        } catch (ParseException e) {

            // A parse failure only prints the stack trace, and rendering continues without the
            // check.
            e.printStackTrace();
        }
        /**
         * 根据formDefName从缓存中取得表单定义ID
         */
        String formDefID = RunObjectManager.getFormDefIDFromCache(formDefName);
        // 创建表单实例对象
        FormInst formInst = FormInstFactory.createFormInst(formDefID, formDefName);
        // 根据表单定义ID从缓存中取得表单定义对象
        Form form = RunObjectManager.getFormFromCache(formDefID);
        // The form instance has already been created at this point, before the cached definition
        // is known to exist.
        if (form == null) {
            return null;
        }
        // All later steps work on the core BoData type, not on the client object passed in.
        com.kp.formdata.bo.impl.BoData boDataCore = TranUtilManager.conversion(boData);
        /**
         * value与dastatus
         */
        HashMap dataMap = new HashMap();
        try {
            // If conversion fails, the error is raised to the caller and the form is not rendered.
            dataMap = DataMapFactory.boData2daMap(boDataCore, dataMap);
        } catch (PersistenceException e) {
            throw new IllegalStateException("Failed to convert form data for " + formDefName, e);
        }
        /**
         * 默认值
         */
        BFMSLogger.info("Begin:call default-value rules－－－－－");
        // Runs after dataMap is built, because the rules receive both the converted data and the
        // map along with the form.
        DefaultValueCaller.callDefaultValueRules(boDataCore, dataMap, form);
        BFMSLogger.info("End:call default-value rules－－－－－");
        String htmlContent = "";
        /**
         * 页面的系统定义变量
         */
        htmlContent += "<input type='hidden' id='formDefID' name='formDefID' value='" + form.getFormdefid() + "'/>\n";
        // These hidden inputs carry the definition ID, instance ID and name in the page, ahead of
        // the generated form markup.
        htmlContent += "<input type='hidden' id='formInstID' name='formInstID' value='"
                + formInst.getFormInstID() + "'/>\n";
        htmlContent += "<input type='hidden' id='formDefName' name='formDefName' value='"
                + form.getFormdefname() + "'/>\n";
        htmlContent += "<input type='hidden' id='dataXml' name='dataXml' value=''/>\n";
        htmlContent += "<iframe name='iframe_sk' id='iframe_sk' style='height:0px;width:0px;display:none'></iframe>\n";
        BFMSLogger.info("****************Begin:generate CoreHTML");
        // The core HTML is built from the form and the converted data. It also uses an EvalContext
        // over dataMap, taken after the defaults run, and the request's context path.
        htmlContent += RunFormHTML.runFormHTML(form, boDataCore, new EvalContext(dataMap), request
                .getContextPath());
        BFMSLogger.info("****************End:generate CoreHTML");
        return htmlContent;
    }
}
