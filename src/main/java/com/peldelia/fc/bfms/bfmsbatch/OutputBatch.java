/*
 * Builds an export archive of form definitions and the items they depend on, and returns it
 * together with a text log. Each outputBatch overload first resets and fills the nine instance
 * collections. It fills them either from form IDs through OutputPack, or from separate lists of
 * data sources, ERs, BOs and forms. It then writes each collection into its own in-memory zip, one
 * numbered entry per item. Those nine inner zips become the fixed entries NSS, ERS, BPS, BOS, FTS,
 * DSS, VARS, FUNCS and WINS of an outer zip, which is returned as is or nested once more under
 * exf/bfs.jar. The binary result travels as an ISO-8859-1 string in the second slot of the
 * returned array, and the log goes in the first.
 */
package com.peldelia.fc.bfms.bfmsbatch;

import com.peldelia.fc.bfms.bfsinput.bean.InputBOBean;
import com.peldelia.fc.bfms.bfsinput.bean.InputBusiPackBean;
import com.peldelia.fc.bfms.bfsinput.bean.InputDSBean;
import com.peldelia.fc.bfms.bfsinput.bean.InputERBean;
import com.peldelia.fc.bfms.bfsinput.bean.InputFTBean;
import com.peldelia.fc.bfms.bfsinput.bean.InputFunctionBean;
import com.peldelia.fc.bfms.bfsinput.bean.InputNameSpaceBean;
import com.peldelia.fc.bfms.bfsinput.bean.InputVarBean;
import com.peldelia.fc.bfms.bfsinput.bean.InputWindowBean;
import com.peldelia.fc.bfms.bfsinput.bean.PackBean;
import com.peldelia.fc.bfms.bfsoutput.OutputBP;
import com.peldelia.fc.bfms.bfsoutput.OutputFunction;
import com.peldelia.fc.bfms.bfsoutput.OutputNS;
import com.peldelia.fc.bfms.bfsoutput.OutputPack;
import com.peldelia.fc.bfms.bfsoutput.OutputVar;
import com.peldelia.fc.bfms.bfsoutput.OutputWindow;
import com.peldelia.fc.common.ConfigCommon;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 导出
 * 
 */
public class OutputBatch {
    /**
     * Namespaces to export, keyed by SPACENAME. A LinkedHashMap keeps first-insertion order for
     * the numbered NSS entries, and putting a name again only replaces the value without moving
     * its position.
     */
    private LinkedHashMap nsMaps = null;

    /**
     * ERs to export. The ID-based overload keys them by ERCHNAME; the list-based overload passes
     * the map to OutputPack.load with the tag "er".
     */
    private LinkedHashMap erMaps = null;

    /**
     * Business packs keyed by PACKDEFNAME, so several forms or BOs that share one pack yield a
     * single BPS entry.
     */
    private LinkedHashMap bpMaps = null;

    /**
     * BOs to export; the ID-based overload keys them by BODEFNAME.
     */
    private LinkedHashMap boMaps = null;

    /**
     * Forms keyed in the ID-based overload by FORMDEFNAME + "_" + VERSIONSIGN, so form "order" in
     * versions 1 and 2 gives two keys, "order_1" and "order_2", and both are exported.
     */
    private LinkedHashMap ftMaps = null;

    /**
     * Data sources keyed by NAME; the ID-based overload skips any whose NAME is null.
     */
    private LinkedHashMap dsMaps = null;

    /**
     * Variables, written to VARS with entry names counted from "0"; only OutputVar.load is handed
     * this list, and only when isVar is set.
     */
    private List varList = null;

    /**
     * Dialogs, written to WINS with entry names counted from "0"; only OutputWindow.load is handed
     * this list, and only when isWindow is set.
     */
    private List windowList = null;

    /**
     * Functions, written to FUNCS with entry names counted from "0"; only OutputFunction.load is
     * handed this list, and only when isFunction is set.
     */
    private List funcList = null;

    /**
     * Exports the forms whose IDs arrive in list as decimal strings. isFormref also pulls in each
     * form's pack, ER, BO, data sources and namespaces. isVar, isFunction and isWindow add
     * variables, functions and dialogs. flag true returns the bare archive, and false nests it
     * under exf/bfs.jar. Returns {log, archive}; archive stays null when writing fails.
     */
    public String[] outputBatch(boolean isVar, boolean isFunction, boolean isWindow, boolean isFormref, List list, boolean flag) {
        PackBean packBean = null;
        List nslist = null;
        List dslist = null;
        InputNameSpaceBean nsBean = null;
        InputBusiPackBean bpBean = null;
        InputERBean erBean = null;
        InputBOBean boBean = null;
        InputFTBean ftBean = null;
        InputDSBean dsBean = null;
        InputVarBean varBean = null;
        InputFunctionBean funcBean = null;
        InputWindowBean winBean = null;

        // out[0] receives the log text and out[1] the archive bytes as a string.
        String[] out = new String[2];

        // All nine collections are recreated on each call, so entries from an earlier call on this
        // instance never reach this export.
        nsMaps = new LinkedHashMap();

        erMaps = new LinkedHashMap();

        bpMaps = new LinkedHashMap();

        boMaps = new LinkedHashMap();

        ftMaps = new LinkedHashMap();

        dsMaps = new LinkedHashMap();

        varList = new ArrayList();

        windowList = new ArrayList();
        
        funcList = new ArrayList();

        // Gathers one line per exported item plus a line per failed ID or I/O failure, returned in
        // out[0].
        StringBuffer logBuffer = new StringBuffer();

        if (list != null) {
        	
            // Each element must be a String holding an int, because it is cast and passed to
            // Integer.parseInt before loading.
            for (int i = 0; i < list.size(); i++) {
                // A new PackBean per ID, so a failed load is simply dropped by the continue below
                // and its parts never mix with the next form's.
                packBean = new PackBean();
                try {
                    // A NullPointerException while loading is logged as a failed export for that
                    // ID, and the loop moves on, so the remaining IDs still export.
                    OutputPack.load(packBean, Integer.parseInt((String) list.get(i)), isFormref);
                } catch (NullPointerException e) {
                    logBuffer.append("Export form failed: ID【" + list.get(i) + "】\n");
                    continue;
                }
                if (packBean != null) {
                    // Key example: form "order" with version sign 2 becomes "order_2"; if the same
                    // form and version appear twice in list, one FTS entry remains.
                    ftMaps.put(packBean.getFt().getFORMDEFNAME() + "_" + packBean.getFt().getVERSIONSIGN(), packBean.getFt());
                }
                if (isFormref) {
                    // Parts whose id is 0 are left out of their map; the others are keyed by name,
                    // so forms sharing a pack, ER or BO add it once.
                    if (packBean.getBp().getPACKID() != 0) {
                        bpMaps.put(packBean.getBp().getPACKDEFNAME(), packBean.getBp());
                    }
                    if (packBean.getEr().getERDEFID() != 0) {
                        erMaps.put(packBean.getEr().getERCHNAME(), packBean.getEr());
                    }
                    if (packBean.getBo().getBODEFID() != 0) {
                        boMaps.put(packBean.getBo().getBODEFNAME(), packBean.getBo());
                    }
                    // Data sources are taken only under isFormref; those without a NAME are
                    // skipped.
                    dslist = packBean.getDsList();
                    /** 数据源 */
                    for (int j = 0; j < dslist.size(); j++) {
                        dsBean = (InputDSBean) dslist.get(j);
                        if (dsBean.getNAME() != null) {
                            dsMaps.put(dsBean.getNAME(), dsBean);
                        }
                    }
                    nslist = packBean.getNsList();
                    // Namespaces are put from the list's last element to its first. A
                    // LinkedHashMap keeps each key where it was first put, so this reversed order,
                    // across all forms in list order, decides the NSS entry numbering.
                    for (int j = nslist.size() - 1; j >= 0; j--) {
                        nsBean = (InputNameSpaceBean) nslist.get(j);
                        nsMaps.put(nsBean.getSPACENAME(), nsBean);
                    }
                }

            }

        }
        /** 变量的处理 */
        if (isVar) {
            // varList is still the empty list created above, so whatever OutputVar.load leaves in
            // it is exactly what VARS will hold.
            OutputVar var = new OutputVar();
            var.load(varList);
        }

        /** 自定义函数 */
        if (isFunction) {
            OutputFunction out_function = new OutputFunction();
            // Same pattern as variables: the fresh funcList is passed to OutputFunction.load, and
            // its contents after the call become FUNCS.
            out_function.load(funcList);
        }

        /** 导出对话框 */
        if (isWindow) {
            OutputWindow window = new OutputWindow();
            // Same pattern: the fresh windowList is passed to OutputWindow.load, and its contents
            // after the call become WINS.
            window.load(windowList);
        }

        // byteStream receives the outer archive. Each category gets its own ZipOutputStream over
        // its own byte buffer, so a non-empty category becomes a complete zip nested as one outer
        // entry.
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();

        ZipOutputStream zipOutputStream = new ZipOutputStream(byteStream);

        ByteArrayOutputStream nsStream = new ByteArrayOutputStream();

        ZipOutputStream nssZip = new ZipOutputStream(nsStream);

        ByteArrayOutputStream ersStream = new ByteArrayOutputStream();

        ZipOutputStream ersZip = new ZipOutputStream(ersStream);

        ByteArrayOutputStream busiPack = new ByteArrayOutputStream();

        ZipOutputStream bpsZip = new ZipOutputStream(busiPack);

        ByteArrayOutputStream bosStream = new ByteArrayOutputStream();

        ZipOutputStream bosZip = new ZipOutputStream(bosStream);

        ByteArrayOutputStream ftsStream = new ByteArrayOutputStream();

        ZipOutputStream ftsZip = new ZipOutputStream(ftsStream);

        ByteArrayOutputStream dssStream = new ByteArrayOutputStream();

        ZipOutputStream dssZip = new ZipOutputStream(dssStream);

        ByteArrayOutputStream varStream = new ByteArrayOutputStream();

        ZipOutputStream varsZip = new ZipOutputStream(varStream);

        ByteArrayOutputStream winStream = new ByteArrayOutputStream();

        ZipOutputStream winsZip = new ZipOutputStream(winStream);

        ByteArrayOutputStream funcStream = new ByteArrayOutputStream();

        ZipOutputStream funcsZip = new ZipOutputStream(funcStream);

        try {
            // i numbers entries within one category and is reset to 0 before each loop, so every
            // inner zip names its entries "1", "2", and so on.
            long i = 0;
            Set set = null;
            Map.Entry entry = null;
            Iterator iterator = null;
            /** 输出页面的目录 */
            set = nsMaps.entrySet();
            iterator = set.iterator();
            i = 0;
            while (iterator.hasNext()) {
                i += 1;
                entry = (Map.Entry) iterator.next();
                nsBean = (InputNameSpaceBean) entry.getValue();
                // putNextEntry also closes the previous entry, so no closeEntry is needed between
                // items; map order gives the numbering.
                nssZip.putNextEntry(new ZipEntry(String.valueOf(i)));
                // Text goes out as ISO-8859-1, one byte per char, so only chars U+0000 to U+00FF
                // survive; others are written as '?'.
                nssZip.write(nsBean.toOutputString().getBytes("ISO-8859-1"));
                logBuffer.append("Export Biz catalog 【" + nsBean.getSPACENAME() + "】 success\n");
            }

            /** 输出ER */
            set = erMaps.entrySet();
            iterator = set.iterator();
            i = 0;
            while (iterator.hasNext()) {
                i += 1;
                entry = (Map.Entry) iterator.next();
                erBean = (InputERBean) entry.getValue();
                ersZip.putNextEntry(new ZipEntry(String.valueOf(i)));
                ersZip.write(erBean.toOutputString().getBytes("ISO-8859-1"));
                // The success line is appended only after the entry is written, so after an I/O
                // failure the log lists exactly the items that were written.
                logBuffer.append("Export ER【" + erBean.getERDEFNAME() + "】 success\n");
            }

            /** 输出业务包 */

            set = bpMaps.entrySet();
            iterator = set.iterator();
            i = 0;
            while (iterator.hasNext()) {
                i += 1;
                entry = (Map.Entry) iterator.next();
                bpBean = (InputBusiPackBean) entry.getValue();
                bpsZip.putNextEntry(new ZipEntry(String.valueOf(i)));
                bpsZip.write(bpBean.toOutputString().getBytes("ISO-8859-1"));
                logBuffer.append("Export Biz pack【" + bpBean.getPACKCHNAME() + "】 success\n");
            }

            /** 输出BO */

            set = boMaps.entrySet();
            iterator = set.iterator();
            i = 0;
            while (iterator.hasNext()) {
                i += 1;
                entry = (Map.Entry) iterator.next();
                boBean = (InputBOBean) entry.getValue();
                bosZip.putNextEntry(new ZipEntry(String.valueOf(i)));
                bosZip.write(boBean.toOutputString().getBytes("ISO-8859-1"));
                logBuffer.append("Export BO 【" + boBean.getBOCHNAME() + "】 success\n");
            }

            /** 输出表单 */

            set = ftMaps.entrySet();
            iterator = set.iterator();
            i = 0;
            while (iterator.hasNext()) {
                i += 1;
                entry = (Map.Entry) iterator.next();
                ftBean = (InputFTBean) entry.getValue();
                ftsZip.putNextEntry(new ZipEntry(String.valueOf(i)));
                ftsZip.write(ftBean.toOutputString().getBytes("ISO-8859-1"));
                // Forms are logged with name and version, because two versions of one form can
                // both be in ftMaps.
                logBuffer.append("Export form 【" + ftBean.getFORMDEFNAME() + " version:" + ftBean.getVERSIONSIGN() + "】 success\n");

            }

            /** 输出数据源 */

            set = dsMaps.entrySet();
            iterator = set.iterator();
            i = 0;
            while (iterator.hasNext()) {
                i += 1;
                entry = (Map.Entry) iterator.next();
                dsBean = (InputDSBean) entry.getValue();
                dssZip.putNextEntry(new ZipEntry(String.valueOf(i)));
                dssZip.write(dsBean.toOutputString().getBytes("ISO-8859-1"));
                logBuffer.append("Export datasource 【" + dsBean.getNAME() + "】 success\n");
            }

            /** 输出变量组 */
            for (int j = 0; j < varList.size(); j++) {
                varBean = (InputVarBean) varList.get(j);
                varsZip.putNextEntry(new ZipEntry(String.valueOf(j)));
                varsZip.write(varBean.toOutputString().getBytes("ISO-8859-1"));
                logBuffer.append("Export var 【" + varBean.getVARNAME() + "】 success\n");
            }

            /** 输出自定义函数 */
            for (int j = 0; j < funcList.size(); j++) {
                funcBean = (InputFunctionBean) funcList.get(j);
                funcsZip.putNextEntry(new ZipEntry(String.valueOf(j)));
                funcsZip.write(funcBean.toOutputString().getBytes("ISO-8859-1"));
                logBuffer.append("Export function 【" + funcBean.getFUNNAME() + "】 success\n");
            }

            /** 输出帮助对话框 */
            for (int j = 0; j < windowList.size(); j++) {
                winBean = (InputWindowBean) windowList.get(j);
                winsZip.putNextEntry(new ZipEntry(String.valueOf(j)));
                winsZip.write(winBean.toOutputString().getBytes("ISO-8859-1"));
                logBuffer.append("Export open dialog 【" + winBean.getWINDOWNAME() + "】 success\n");
            }

            /** 打包 */

            if (ftMaps.size() > 0) {
                ftsZip.closeEntry();
                ftsZip.close();
            }
            // The five maps below are only filled when isFormref is set, so without it they are
            // empty and skipping them matches the size checks.
            if (isFormref) {
                if (nsMaps.size() > 0) {
                    nssZip.closeEntry();
                    nssZip.close();
                }
                if (erMaps.size() > 0) {
                    ersZip.closeEntry();
                    ersZip.close();
                }
                if (bpMaps.size() > 0) {
                    bpsZip.closeEntry();
                    bpsZip.close();
                }
                if (boMaps.size() > 0) {
                    bosZip.closeEntry();
                    bosZip.close();
                }
                if (dsMaps.size() > 0) {
                    dssZip.closeEntry();
                    dssZip.close();
                }

            }
            // varList can only gain entries when isVar called OutputVar.load, so the isVar test
            // and the size test agree.
            if (isVar && varList.size() > 0) {
                varsZip.closeEntry();
                varsZip.close();
            }

            if (isFunction && funcList.size() > 0) {
                funcsZip.closeEntry();
                funcsZip.close();
            }
            if (isWindow && windowList.size() > 0) {
                winsZip.closeEntry();
                winsZip.close();
            }

            // All nine outer entries are always written in this fixed order, even when a category
            // is empty; each putNextEntry closes the one before it.
            zipOutputStream.putNextEntry(new ZipEntry("NSS"));
            zipOutputStream.write(nsStream.toByteArray());

            zipOutputStream.putNextEntry(new ZipEntry("ERS"));
            zipOutputStream.write(ersStream.toByteArray());

            zipOutputStream.putNextEntry(new ZipEntry("BPS"));
            zipOutputStream.write(busiPack.toByteArray());

            zipOutputStream.putNextEntry(new ZipEntry("BOS"));
            zipOutputStream.write(bosStream.toByteArray());

            zipOutputStream.putNextEntry(new ZipEntry("FTS"));
            zipOutputStream.write(ftsStream.toByteArray());

            zipOutputStream.putNextEntry(new ZipEntry("DSS"));
            zipOutputStream.write(dssStream.toByteArray());

            zipOutputStream.putNextEntry(new ZipEntry("VARS"));
            zipOutputStream.write(varStream.toByteArray());

            zipOutputStream.putNextEntry(new ZipEntry("FUNCS"));
            zipOutputStream.write(funcStream.toByteArray());

            zipOutputStream.putNextEntry(new ZipEntry("WINS"));
            zipOutputStream.write(winStream.toByteArray());

            // The outer archive is complete only after close, which finishes the zip; byteStream
            // is read below, after this point.
            zipOutputStream.closeEntry();
            zipOutputStream.close();

            // ISO-8859-1 decoding maps each byte 0 to 255 to the char of the same value, so
            // getBytes("ISO-8859-1") on out[1] restores the exact archive bytes.
            if (flag) {
                out[1] = new String(byteStream.toByteArray(), "ISO-8859-1");
                logBuffer.append("Generate file bfs.jar success\n");
            } else {
                // Nests the finished archive as the single entry exf/bfs.jar inside another zip
                // and returns that wrapper instead.
                ByteArrayOutputStream parStream = new ByteArrayOutputStream();

                ZipOutputStream parzip = new ZipOutputStream(parStream);

                parzip.putNextEntry(new ZipEntry("exf/bfs.jar"));
                parzip.write(byteStream.toByteArray());
                logBuffer.append("Generate file bfs.jar success\n");
                
                parzip.closeEntry();
                parzip.close();
                
                out[1] = new String(parStream.toByteArray(), "ISO-8859-1");
                logBuffer.append("Generate deploy file for BPS success\n");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            logBuffer.append("Export failed for unknown reason:" + e.getMessage());
        } catch (IOException e) {
            logBuffer.append("Export failed for unknown reason:" + e.getMessage());
        }

        // The log is set after the try, so the log is returned with its failure message even when
        // a caught I/O error stopped the archive.
        out[0] = logBuffer.toString();
        return out;
    }

    /**
     * Exports explicitly chosen data sources, ERs, BOs and forms; each list goes with its type tag
     * and matching map to OutputPack.load. With isFormref it adds the pack of every form and BO.
     * When ConfigCommon.isInternalNameSpace() also holds, it adds the namespace chains of those
     * packs and of the ERs. flag and the returned {log, archive} work as in the other overload.
     */
    public String[] outputBatch(List dataSourceList, List erList, List boList, List formTempList, boolean isFormref, boolean flag) {
        InputNameSpaceBean nsBean = null;
        InputBusiPackBean bpBean = null;
        InputERBean erBean = null;
        InputBOBean boBean = null;
        InputFTBean ftBean = null;
        InputDSBean dsBean = null;
        InputVarBean varBean = null;
        InputFunctionBean funcBean = null;
        InputWindowBean winBean = null;
        List nslist = null;

        String[] out = new String[2];

        // All collections are recreated on each call, as in the other overload.
        nsMaps = new LinkedHashMap();

        erMaps = new LinkedHashMap();

        bpMaps = new LinkedHashMap();

        boMaps = new LinkedHashMap();

        ftMaps = new LinkedHashMap();

        dsMaps = new LinkedHashMap();

        varList = new ArrayList();

        windowList = new ArrayList();
        
        funcList = new ArrayList();

        StringBuffer logBuffer = new StringBuffer();
        
        
        /** 数据源的导出 */
        if(dataSourceList!=null&&dataSourceList.size()>0){
        	// Null or empty lists skip the load, leaving that map empty and its outer entry zero
        	// bytes.
        	OutputPack.load(dataSourceList,dsMaps,"ds");
        }
        
        if (erList != null && erList.size() > 0) {
        	OutputPack.load(erList,erMaps,"er");
        }

        if (boList != null && boList.size() > 0) {
        	 OutputPack.load(boList,boMaps,"bo");
        }

        if (formTempList != null && formTempList.size() > 0) {
        	OutputPack.load(formTempList,ftMaps,"ft");
        }

        if (isFormref) {
            // Packs are looked up by each form's NAMESPACEID, then by each BO's, and keyed by
            // PACKDEFNAME. A pack shared by two forms is put twice, but it keeps its first
            // position and yields one BPS entry.
            Set set = ftMaps.entrySet();
            Iterator iterator = set.iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                ftBean = (InputFTBean) entry.getValue();
                // A new bean per form, so each put stores its own loaded object rather than one
                // reused instance.
                bpBean = new InputBusiPackBean();
                OutputBP.load(bpBean, ftBean.getNAMESPACEID());
                bpMaps.put(bpBean.getPACKDEFNAME(), bpBean);
            }
            set = null;
            iterator = null;
            set = boMaps.entrySet();
            iterator = set.iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                boBean = (InputBOBean) entry.getValue();
                bpBean = new InputBusiPackBean();
                OutputBP.load(bpBean, boBean.getNAMESPACEID());
                bpMaps.put(bpBean.getPACKDEFNAME(), bpBean);
            }
            set = null;
            iterator = null;
            // Namespaces are collected only when this configuration holds; otherwise nsMaps stays
            // empty and NSS carries zero bytes.
            if(ConfigCommon.isInternalNameSpace()){
            	set = bpMaps.entrySet();
                iterator = set.iterator();
                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    bpBean = (InputBusiPackBean) entry.getValue();
                    nsBean = new InputNameSpaceBean();
                    // Loads the namespace named by the pack's NAMESPACEID, then follows PARENTID
                    // upward until it is null or "-999", collecting child first. Example: pack in
                    // C, C's parent B, B's parent A with PARENTID "-999" gives nslist [C, B, A].
                    OutputNS.load(nsBean, bpBean.getNAMESPACEID());
                    nslist = new ArrayList();
                    nslist.add(nsBean);
                    while (nsBean.getPARENTID()!=null&&!nsBean.getPARENTID().equals("-999")) {
                        String parentId = nsBean.getPARENTID();
                        nsBean = new InputNameSpaceBean();
                        OutputNS.load(nsBean, parentId);
                        nslist.add(nsBean);
                    }
                    nsBean = null;
                    // Put from the end, so [C, B, A] goes in as A, B, C, and ancestors come before
                    // their descendants in NSS. A namespace already put for an earlier pack keeps
                    // its first position.
                    for (int j = nslist.size() - 1; j >= 0; j--) {
                        nsBean = (InputNameSpaceBean) nslist.get(j);
                        nsMaps.put(nsBean.getSPACENAME(), nsBean);
                    }
                }
                set = null;
                iterator = null;
                // ERs get the same upward walk, so their namespaces are exported even when no
                // selected pack lies in them.
                set = erMaps.entrySet();
                iterator = set.iterator();
                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    erBean = (InputERBean) entry.getValue();
                    nsBean = new InputNameSpaceBean();
                    // Same chain walk as for packs: start at the ER's NAMESPACEID and climb until
                    // PARENTID is null or "-999".
                    OutputNS.load(nsBean, erBean.getNAMESPACEID());
                    nslist = new ArrayList();
                    nslist.add(nsBean);
                    while (nsBean.getPARENTID()!=null&&!nsBean.getPARENTID().equals("-999")) {
                        String parentId = nsBean.getPARENTID();
                        nsBean = new InputNameSpaceBean();
                        OutputNS.load(nsBean, parentId);
                        nslist.add(nsBean);
                    }
                    nsBean = null;
                    // Root-first insertion again, and namespaces shared with packs or earlier ERs
                    // keep their first position.
                    for (int j = nslist.size() - 1; j >= 0; j--) {
                        nsBean = (InputNameSpaceBean) nslist.get(j);
                        nsMaps.put(nsBean.getSPACENAME(), nsBean);
                    }
                }
            }
            
        }

        // The same two-level layout as the other overload: one inner zip per category inside the
        // outer byteStream.
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();

        ZipOutputStream zipOutputStream = new ZipOutputStream(byteStream);

        ByteArrayOutputStream nsStream = new ByteArrayOutputStream();

        ZipOutputStream nssZip = new ZipOutputStream(nsStream);

        ByteArrayOutputStream ersStream = new ByteArrayOutputStream();

        ZipOutputStream ersZip = new ZipOutputStream(ersStream);

        ByteArrayOutputStream busiPack = new ByteArrayOutputStream();

        ZipOutputStream bpsZip = new ZipOutputStream(busiPack);

        ByteArrayOutputStream bosStream = new ByteArrayOutputStream();

        ZipOutputStream bosZip = new ZipOutputStream(bosStream);

        ByteArrayOutputStream ftsStream = new ByteArrayOutputStream();

        ZipOutputStream ftsZip = new ZipOutputStream(ftsStream);

        ByteArrayOutputStream dssStream = new ByteArrayOutputStream();

        ZipOutputStream dssZip = new ZipOutputStream(dssStream);

        ByteArrayOutputStream varStream = new ByteArrayOutputStream();

        ZipOutputStream varsZip = new ZipOutputStream(varStream);
        
        ByteArrayOutputStream winStream = new ByteArrayOutputStream();

        ZipOutputStream winsZip = new ZipOutputStream(winStream);
        
        ByteArrayOutputStream funcStream = new ByteArrayOutputStream();

        ZipOutputStream funcsZip = new ZipOutputStream(funcStream);
        

        try {
            long i = 0;
            Set set = null;
            Map.Entry entry = null;
            Iterator iterator = null;
            /** 输出页面的目录 */
            set = nsMaps.entrySet();
            iterator = set.iterator();
            i = 0;
            while (iterator.hasNext()) {
                entry = (Map.Entry) iterator.next();
                nsBean = (InputNameSpaceBean) entry.getValue();
                // String.valueOf(i += 1) increments before converting, so names start at "1", the
                // same as in the other overload.
                nssZip.putNextEntry(new ZipEntry(String.valueOf(i += 1)));
                nssZip.write(nsBean.toOutputString().getBytes("ISO-8859-1"));
                logBuffer.append("Export Biz catalog 【" + nsBean.getSPACENAME() + "】 success\n");
            }

            /** 输出ER */
            set = erMaps.entrySet();
            iterator = set.iterator();
            i = 0;
            while (iterator.hasNext()) {
                entry = (Map.Entry) iterator.next();
                erBean = (InputERBean) entry.getValue();
                ersZip.putNextEntry(new ZipEntry(String.valueOf(i += 1)));
                ersZip.write(erBean.toOutputString().getBytes("ISO-8859-1"));
                logBuffer.append("Export ER【" + erBean.getERDEFNAME() + "】 success\n");
            }

            /** 输出业务包 */

            set = bpMaps.entrySet();
            iterator = set.iterator();
            i = 0;
            while (iterator.hasNext()) {
                entry = (Map.Entry) iterator.next();
                bpBean = (InputBusiPackBean) entry.getValue();
                bpsZip.putNextEntry(new ZipEntry(String.valueOf(i += 1)));
                bpsZip.write(bpBean.toOutputString().getBytes("ISO-8859-1"));
                logBuffer.append("Export Biz pack 【" + bpBean.getPACKCHNAME() + "】 success\n");
            }

            /** 输出BO */

            set = boMaps.entrySet();
            iterator = set.iterator();
            i = 0;
            while (iterator.hasNext()) {
                entry = (Map.Entry) iterator.next();
                boBean = (InputBOBean) entry.getValue();
                bosZip.putNextEntry(new ZipEntry(String.valueOf(i += 1)));
                bosZip.write(boBean.toOutputString().getBytes("ISO-8859-1"));
                logBuffer.append("Export BO 【" + boBean.getBODEFNAME() + "】 success\n");
            }

            /** 输出表单 */

            set = ftMaps.entrySet();
            iterator = set.iterator();
            i = 0;
            while (iterator.hasNext()) {
                entry = (Map.Entry) iterator.next();
                ftBean = (InputFTBean) entry.getValue();
                ftsZip.putNextEntry(new ZipEntry(String.valueOf(i += 1)));
                ftsZip.write(ftBean.toOutputString().getBytes("ISO-8859-1"));
                // Logged with version, since ftMaps from the "ft" load may hold several versions
                // of one form.
                logBuffer.append("Export form【" + ftBean.getFORMDEFNAME() + " version:" + ftBean.getVERSIONSIGN() + "】 success\n");
            }

            /** 输出数据源 */

            set = dsMaps.entrySet();
            iterator = set.iterator();
            i = 0;
            while (iterator.hasNext()) {
                entry = (Map.Entry) iterator.next();
                dsBean = (InputDSBean) entry.getValue();
                dssZip.putNextEntry(new ZipEntry(String.valueOf(i += 1)));
                dssZip.write(dsBean.toOutputString().getBytes("ISO-8859-1"));
                logBuffer.append("Export datasource 【" + dsBean.getNAME() + "】 success\n");
            }

            /** 输出变量组 */

            for (int j = 0; j < varList.size(); j++) {
                varBean = (InputVarBean) varList.get(j);
                varsZip.putNextEntry(new ZipEntry(String.valueOf(j)));
                varsZip.write(varBean.toOutputString().getBytes("ISO-8859-1"));
                logBuffer.append("Export var 【" + varBean.getVARNAME() + "】 success\n");
            }
            
            /** 输出自定义函数 */
            for (int j = 0; j < funcList.size(); j++) {
                funcBean = (InputFunctionBean) funcList.get(j);
                funcsZip.putNextEntry(new ZipEntry(String.valueOf(j)));
                funcsZip.write(funcBean.toOutputString().getBytes("ISO-8859-1"));
                logBuffer.append("Export function 【" + funcBean.getFUNNAME() + "】 success\n");
            }

            /** 输出帮助对话框 */
            for (int j = 0; j < windowList.size(); j++) {
                winBean = (InputWindowBean) windowList.get(j);
                winsZip.putNextEntry(new ZipEntry(String.valueOf(j)));
                winsZip.write(winBean.toOutputString().getBytes("ISO-8859-1"));
                logBuffer.append("Export open dialog 【" + winBean.getWINDOWNAME() + "】 success\n");
            }

            /** 打包 */
            
            if(ftMaps.size()>0){
            	// Closing depends only on size here. The ER, BO and data-source maps are filled
            	// from the lists whether or not isFormref is set, so the check cannot be gated on
            	// it.
            	ftsZip.closeEntry();
                ftsZip.close();
            }
            
            if (nsMaps.size() > 0) {
                nssZip.closeEntry();
                nssZip.close();
            }

            if (erMaps.size() > 0) {
                ersZip.closeEntry();
                ersZip.close();
            }

            if (bpMaps.size() > 0) {
                bpsZip.closeEntry();
                bpsZip.close();
            }

            if (boMaps.size() > 0) {
                bosZip.closeEntry();
                bosZip.close();
            }

            if (dsMaps.size() > 0) {
                dssZip.closeEntry();
                dssZip.close();
            }

            if (varList.size() > 0) {
                varsZip.closeEntry();
                varsZip.close();
            }
            
            if (funcList.size() > 0) {
                funcsZip.closeEntry();
                funcsZip.close();
            }

            if (windowList.size() > 0) {
                winsZip.closeEntry();
                winsZip.close();
            }

            // Same nine outer entries in the same fixed order, empty or not.
            zipOutputStream.putNextEntry(new ZipEntry("NSS"));
            zipOutputStream.write(nsStream.toByteArray());

            zipOutputStream.putNextEntry(new ZipEntry("ERS"));
            zipOutputStream.write(ersStream.toByteArray());

            zipOutputStream.putNextEntry(new ZipEntry("BPS"));
            zipOutputStream.write(busiPack.toByteArray());

            zipOutputStream.putNextEntry(new ZipEntry("BOS"));
            zipOutputStream.write(bosStream.toByteArray());

            zipOutputStream.putNextEntry(new ZipEntry("FTS"));
            zipOutputStream.write(ftsStream.toByteArray());

            zipOutputStream.putNextEntry(new ZipEntry("DSS"));
            zipOutputStream.write(dssStream.toByteArray());

            zipOutputStream.putNextEntry(new ZipEntry("VARS"));
            zipOutputStream.write(varStream.toByteArray());
            
            zipOutputStream.putNextEntry(new ZipEntry("FUNCS"));
            zipOutputStream.write(funcStream.toByteArray());
            
            zipOutputStream.putNextEntry(new ZipEntry("WINS"));
            zipOutputStream.write(winStream.toByteArray());
            

            // The outer archive is finished here, before byteStream is read.
            zipOutputStream.closeEntry();
            zipOutputStream.close();

            if (flag) {
                // ISO-8859-1 keeps every byte as one char of equal value, so the archive bytes
                // round-trip through the returned string.
                out[1] = new String(byteStream.toByteArray(), "ISO-8859-1");

                logBuffer.append("Generate file bfs.jar success\n");
            } else {
                ByteArrayOutputStream parStream = new ByteArrayOutputStream();

                ZipOutputStream parzip = new ZipOutputStream(parStream);

                // Wraps the archive as exf/bfs.jar inside a second zip, the same as in the other
                // overload.
                parzip.putNextEntry(new ZipEntry("exf/bfs.jar"));
                parzip.write(byteStream.toByteArray());
                logBuffer.append("Generate file bfs.jar success\n");
                
                parzip.closeEntry();
                parzip.close();

                out[1] = new String(parStream.toByteArray(), "ISO-8859-1");
                logBuffer.append("Generate deploy file for BPS success\n");

            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            logBuffer.append("Export failed for unknown reason:" + e.getMessage());
        } catch (IOException e) {
            logBuffer.append("Export failed for unknown reason:" + e.getMessage());
        }

        // Set after the try, so the log is returned even when a caught I/O error stopped the
        // archive.
        out[0] = logBuffer.toString();

        return out;
    }
}
