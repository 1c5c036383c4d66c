/*
 * Resolves the form viewer home path from the KP.FORMVIEWER.HOME system property, falling back to
 * FileManager's EOS config path when unset.
 */
package com.kp.formviewer.util;

import com.peldelia.fc.common.FileManager;

public class FormViewerUtil {
    
    /**
     * 获得工程路径
     */
    public static String getFormViewerHome(){
        String kpFormviewerHome = System.getProperty("KP.FORMVIEWER.HOME");
        if(kpFormviewerHome==null)
           return FileManager.getEOSConfigPath(); 
        return kpFormviewerHome;
    }
}
