/*
 * Runs a form's configured data handler on business-object data. The handler class name comes from
 * form.getDataDealHandle(); each call converts the BoData and IBo into an IBoData with
 * TranUtilManager, creates a new handler instance by reflection and invokes it.
 * callDataHandleBefore writes the handler's edits back into the BoData when it returns true, while
 * callDataHandleAfter ignores the result. Exceptions are printed and logged, not rethrown.
 */
package com.peldelia.fc.bfms.datahandle;

import com.kp.formdata.bo.impl.BoData;
import com.kp.metadata.bo.IBo;
import com.kp.metadata.form.impl.Form;
import com.peldelia.bfs.bean.api.IBoData;
import com.peldelia.bfs.common.api.IFormBoDataHandler;
import com.peldelia.fc.bfms.datahandle.core.BoDataTransCore;
import com.peldelia.fc.bfms.log.sys.SaveFormInstLogManager;
import com.peldelia.fc.bfms.yaxin.TranUtilManager;

/*******************************************************************************************************************
 * 
 * Title: DataHandle.java Description: when operating the FormData, we need to handle the data.
 * 
 ******************************************************************************************************************/

public class DataHandle {

    public static void callDataHandleBefore(Form form, BoData bodata, IBo bo) {
        // A null, empty or literal "null" handler name, in any case, means no handler, so the
        // method returns without converting or logging.
        if (form.getDataDealHandle() == null || "".equals(form.getDataDealHandle())
                || "null".equalsIgnoreCase(form.getDataDealHandle())) {
            /** 不存在的时候 **/
            return;
        }

        try {
            IBoData iboData = TranUtilManager.conversion(bodata, bo);
            String handle = form.getDataDealHandle();
            // The class needs a public no-arg constructor and must implement IFormBoDataHandler;
            // otherwise the exception is caught below and logged as an error.
            IFormBoDataHandler formDataHandle = (IFormBoDataHandler) Class.forName(handle).newInstance();
            // A false result leaves bodata as it was, even if the handler changed iboData.
            if (formDataHandle.updateFormData(iboData)) {
                BoDataTransCore.updataBoDataByIBoData(bodata, iboData);
            }
            /** Log **/
            SaveFormInstLogManager.get_Cur_Instance().log_DataHandle_callDataHandleBefore(form.getFormdefname());
        } catch (Exception e) {
            e.printStackTrace();
            /** Log **/
            SaveFormInstLogManager.get_Cur_Instance().log_DataHandle_callDataHandleBefore_Error(form.getFormdefname(),
                    e);
        }
    }

    /**
     * Same checks, conversion and instantiation as callDataHandleBefore, but calls actionPostSave
     * and logs through the After entries.
     */
    public static void callDataHandleAfter(Form form, BoData bodata, IBo bo) {
        if (form.getDataDealHandle() == null || "".equals(form.getDataDealHandle())
                || "null".equalsIgnoreCase(form.getDataDealHandle())) {
            /** 不存在的时候 **/
            return;
        }

        try {
            IBoData iboData = TranUtilManager.conversion(bodata, bo);
            String handle = form.getDataDealHandle();
            IFormBoDataHandler formDataHandle = (IFormBoDataHandler) Class.forName(handle).newInstance();
            // the result of the post-save handler is not written back
            if (formDataHandle.actionPostSave(iboData)) {
            }

            /** Log **/
            SaveFormInstLogManager.get_Cur_Instance().log_DataHandle_callDataHandleAfter(form.getFormdefname());
        } catch (Exception e) {
            e.printStackTrace();
            /** Log **/
            SaveFormInstLogManager.get_Cur_Instance().log_DataHandle_callDataHandleAfter_Error(form.getFormdefname(), e);
        }
    }
}
