/*
 * Lets the handler class named by form.getFormParamHandle() adjust query parameters and
 * business-object data: a new instance is created on each call, given the params map and an
 * IBoData converted from bodata, and a true result writes the IBoData back into bodata. A null,
 * empty or "null" name skips everything; exceptions are printed and logged, not rethrown.
 */
package com.peldelia.fc.bfms.datahandle;

import com.kp.formdata.bo.impl.BoData;
import com.kp.metadata.bo.IBo;
import com.kp.metadata.form.impl.Form;
import com.peldelia.bfs.bean.api.IBoData;
import com.peldelia.bfs.common.api.IFormBoDataParamHandler;
import com.peldelia.fc.bfms.datahandle.core.BoDataTransCore;
import com.peldelia.fc.bfms.log.sys.CreateFormHTMLsLogManager;
import com.peldelia.fc.bfms.yaxin.TranUtilManager;

import java.util.Map;

/*******************************************************************************************************************
 * 
 * Title: QueryHandle.java Description: when querying the FormData, we need to handle the data.
 * 
 ******************************************************************************************************************/

public class QueryHandle {

    public static void callQueryHandle(Form form, BoData bodata, Map params, IBo bo) {
        if (form.getFormParamHandle() == null ||"".equals(form.getFormParamHandle())
                || "null".equalsIgnoreCase(form.getFormParamHandle())) {
            /** 不存在的时候 **/
            return;
        }

        try {
            IBoData iboData = TranUtilManager.conversion(bodata, bo);
            String handle = form.getFormParamHandle();
            IFormBoDataParamHandler formDataHandle = (IFormBoDataParamHandler) Class.forName(handle).newInstance();
            // params is passed by reference, so any change the handler makes to the map reaches
            // the caller whatever it returns; only the IBoData write-back depends on the result.
            if (formDataHandle.updateFormDataAndParam(params, iboData)) {
                BoDataTransCore.updataBoDataByIBoData(bodata, iboData);
            }
            /** Log **/
            CreateFormHTMLsLogManager.get_Cur_Instance().log_QueryHandle_callQueryHandle(form.getFormdefname());
        } catch (Exception e) {
            e.printStackTrace();
            /** Log **/
            CreateFormHTMLsLogManager.get_Cur_Instance().log_QueryHandle_callQueryHandle_Error(form.getFormdefname(), e);
        }
    }
}
