/*
 * Builds a fully populated Form from a stored form definition. A definition row is fetched by
 * numeric ID and its form XML is parsed into a Form tree. A DbBo is then attached, either from the
 * stored DbBo XML or generated from the BO XML alone. After that the row's header fields are
 * copied over, validations are collected, one rules XML string is assembled from the Form's rule
 * lists, and global plus namespace-local variables are attached. The private helpers only mutate
 * the Form passed in, and getAllValidationsXML is called right after form.getAllValidations(),
 * reading the rule lists held on the Form.
 */
package com.peldelia.fc.bfms.util;

import com.kp.bean.FormBean;
import com.kp.metadata.bo.impl.Bo;
import com.kp.metadata.dbbo.DbBo;
import com.kp.metadata.er.impl.ERModel;
import com.kp.metadata.event.EventTarget;
import com.kp.metadata.form.impl.Form;
import com.kp.metadata.validation.dataStruct.RuleAjaxCal;
import com.kp.metadata.validation.dataStruct.RuleCollapse;
import com.kp.metadata.validation.dataStruct.RuleFaceChange;
import com.kp.metadata.validation.dataStruct.RuleJsCal;
import com.kp.metadata.validation.dataStruct.RuleJsValidate;
import com.kp.metadata.validation.dataStruct.RuleLink;
import com.kp.metadata.validation.dataStruct.RuleOpenDialog;
import com.peldelia.fc.bfms.jdbc.MetaDataEngine;
import com.peldelia.fc.bfms.jdbc.MetaDataEngineTemp;
import com.peldelia.fc.bfms.jdbc.MetaDataEngineTest;
import com.peldelia.fc.bfms.rule.RuleCommonManager;
import com.peldelia.fc.bfms.yaxin.GenerateYaxinManager;
import com.peldelia.fc.common.XMLManager;
import com.peldelia.fc.forminst.entity.FormVar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xml.sax.SAXException;

public class FormUtilManager
{

    /**
     * Copies the definition row's header and BO identity fields onto the Form one setter at a
     * time. It runs after the tree is parsed, so these values replace anything the same setters
     * received from the parsed XML.
     */
    private static void tranFormBeanToForm(FormBean formBean, Form form)
    {

        form.setCreatetime(formBean.getCreatetime());
        form.setCreator(formBean.getCreator());
        form.setCurrentstate(formBean.getCurrentstate());
        form.setDescription(formBean.getDescription());
        form.setDomainid(formBean.getDomainid());
        form.setFormchname(formBean.getFormchname());
        form.setFormdefid(formBean.getFormdefid());
        form.setFormdefname(formBean.getFormdefname());
        form.setFormxml(formBean.getFormxml());
        form.setNamespaceid(formBean.getNamespaceid());
        form.setRefbodefid(formBean.getRefbodefid());
        form.setVersiondesc(formBean.getVersiondesc());
        form.setVersionsign(formBean.getVersionsign());
        form.setBoxml(formBean.getBoxml());
        form.setDbboxml(formBean.getDbboxml());
        form.setBoDefId(formBean.getBoDefId());
        form.setBoDefName(formBean.getBoDefName());
        form.setBoChName(formBean.getBoChName());

    }

    /**
     * Serialises the Form's rule lists into one <rules> document and stores it with setRulesXML.
     * Groups are written in a fixed order: openDialog, ajaxCal, jsValidate, jsCal, faceChange,
     * pucker, linkage. Inside each group, output follows list order. A form with no rules still
     * yields "<rules></rules>".
     */
    private static void getAllValidationsXML(Form form)
    {
        StringBuffer rulesXmlBuffer = new StringBuffer("");

        rulesXmlBuffer.append("<rules>");

        for (int i = 0; i < form.getRuleOpenDialogList().size(); i++)
        {
            RuleOpenDialog ruleOpenDialog = (RuleOpenDialog) form
                    .getRuleOpenDialogList().get(i);
            String kpId = ruleOpenDialog.getKpId();
            String ruleId = ruleOpenDialog.getRuleId();
            String ruleAction = ruleOpenDialog.getRuleAction();
            List param_in_def = ruleOpenDialog.getParam_in_def();
            List param_in = ruleOpenDialog.getParam_in();
            List param_out_def = ruleOpenDialog.getParam_out_def();
            List param_out = ruleOpenDialog.getParam_out();
            // Each openDialog rule fires on click and carries its action URL plus paired input and
            // output parameters.
            rulesXmlBuffer.append("<rule name=\"openDialog\" id=\"" + ruleId
                    + "\" source=\"" + kpId + "\" event=\"click\">");

            rulesXmlBuffer.append("<action url=\"" + ruleAction + "\"/>");
            rulesXmlBuffer.append("<input>");
            // Names and XPaths are paired by index, so param_in must be at least as long as
            // param_in_def; otherwise get(k) throws IndexOutOfBoundsException. The output loop
            // below has the same requirement.
            for (int k = 0; k < param_in_def.size(); k++)
            {
                rulesXmlBuffer.append("<para name=\"" + param_in_def.get(k)
                        + "\" xpath=\"" + param_in.get(k) + "\"/>");
            }
            rulesXmlBuffer.append("</input>");
            rulesXmlBuffer.append("<output>");
            for (int k = 0; k < param_out_def.size(); k++)
            {
                rulesXmlBuffer.append("<para name=\"" + param_out_def.get(k)
                        + "\" xpath=\"" + param_out.get(k) + "\"/>");
            }
            rulesXmlBuffer.append("</output></rule>");
        }

        // Built exactly like openDialog; only the rule name differs.
        for (int i = 0; i < form.getRuleAjaxCalList().size(); i++)
        {
            RuleAjaxCal ruleAjaxCal = (RuleAjaxCal) form.getRuleAjaxCalList()
                    .get(i);
            String kpId = ruleAjaxCal.getKpId();
            String ruleId = ruleAjaxCal.getRuleId();
            String ruleAction = ruleAjaxCal.getRuleAction();
            List param_in_def = ruleAjaxCal.getParam_in_def();
            List param_in = ruleAjaxCal.getParam_in();
            List param_out_def = ruleAjaxCal.getParam_out_def();
            List param_out = ruleAjaxCal.getParam_out();
            rulesXmlBuffer.append("<rule name=\"ajaxCal\" id=\"" + ruleId
                    + "\" source=\"" + kpId + "\" event=\"click\">");
            rulesXmlBuffer.append("<action url=\"" + ruleAction + "\"/>");
            rulesXmlBuffer.append("<input>");
            for (int k = 0; k < param_in_def.size(); k++)
            {
                rulesXmlBuffer.append("<para name=\"" + param_in_def.get(k)
                        + "\" xpath=\"" + param_in.get(k) + "\"/>");
            }
            rulesXmlBuffer.append("</input>");
            rulesXmlBuffer.append("<output>");
            for (int k = 0; k < param_out_def.size(); k++)
            {
                rulesXmlBuffer.append("<para name=\"" + param_out_def.get(k)
                        + "\" xpath=\"" + param_out.get(k) + "\"/>");
            }
            rulesXmlBuffer.append("</output></rule>");
        }

        for (int i = 0; i < form.getRuleJsValidateList().size(); i++)
        {
            RuleJsValidate ruleJsValidate = (RuleJsValidate) form
                    .getRuleJsValidateList().get(i);
            String kpId = ruleJsValidate.getKpId();
            String ruleId = ruleJsValidate.getRuleId();
            String rulePosition = ruleJsValidate.getRulePosition();
            String alertTitle = ruleJsValidate.getAlertTitle();
            String alertText = ruleJsValidate.getAlertText();
            rulesXmlBuffer.append("<rule name=\"jsValidate\" id=\"" + ruleId
                    + "\" source=\"" + kpId + "\" event=\"blur\">");

            rulesXmlBuffer.append("<condition>");
            // The condition body is the stored rule source looked up by form definition ID and
            // rule ID, inserted between the tags as is.
            rulesXmlBuffer.append(RuleCommonManager.getRuleJavaSrc(form
                    .getFormdefid(), ruleId));
            rulesXmlBuffer.append("</condition>");
            // Position, title and text are passed through XMLManager.escapeAttribute because they
            // land inside attribute values.
            rulesXmlBuffer.append("<info type=\"" + XMLManager.escapeAttribute(rulePosition) + "\">");
            rulesXmlBuffer.append("<title name=\"" + XMLManager.escapeAttribute(alertTitle) + "\"/>");
            rulesXmlBuffer.append("<content name=\"" + XMLManager.escapeAttribute(alertText) + "\"/>");
            rulesXmlBuffer.append("</info></rule>");
        }

        // jsCal rules fire on change and place the stored rule source, as an express element,
        // under a target named by getTargetKpName.
        for (int i = 0; i < form.getRuleJsCalList().size(); i++)
        {
            RuleJsCal ruleJsCal = (RuleJsCal) form.getRuleJsCalList().get(i);
            String kpId = ruleJsCal.getKpId();
            String ruleId = ruleJsCal.getRuleId();
            String targetKpName = ruleJsCal.getTargetKpName();
            rulesXmlBuffer.append("<rule name=\"jsCal\" id=\"" + ruleId
                    + "\" source=\"" + kpId + "\" event=\"change\">");
            rulesXmlBuffer.append("<target name=\"" + targetKpName + "\">");

            rulesXmlBuffer.append("<express>");
            rulesXmlBuffer.append(RuleCommonManager.getRuleJavaSrc(form
                    .getFormdefid(), ruleId));
            rulesXmlBuffer.append("</express></target></rule>");
        }

        for (int i = 0; i < form.getRuleFaceChangeList().size(); i++)
        {
            RuleFaceChange ruleFaceChange = (RuleFaceChange) form
                    .getRuleFaceChangeList().get(i);
            String kpId = ruleFaceChange.getKpId();
            String ruleId = ruleFaceChange.getRuleId();
            List dealToWork = ruleFaceChange.getDealToWork();
            // faceChange rules have empty source and event, and the rule's kpId becomes the target
            // name instead.
            rulesXmlBuffer.append("<rule name=\"faceChange\" id=\"" + ruleId
                    + "\" source=\"\" event=\"\">");
            rulesXmlBuffer.append("<condition>");
            rulesXmlBuffer.append(RuleCommonManager.getRuleJavaSrc(form
                    .getFormdefid(), ruleId));
            rulesXmlBuffer.append("</condition>");

            rulesXmlBuffer.append("<target name=\"" + kpId + "\">");
            rulesXmlBuffer.append("<true>");
            // Each stored action string is written twice: once with every _TRUEORFALSE replaced by
            // true under <true>, and once with false under <false>. For example,
            // "hide(_TRUEORFALSE)" becomes "hide(true)" and "hide(false)". replaceAll treats the
            // pattern as a regex, and this pattern has no special characters.
            for (int k = 0; k < dealToWork.size(); k++)
            {
                String trueFun = (String) dealToWork.get(k);
                trueFun = trueFun.replaceAll("_TRUEORFALSE", "true");
                rulesXmlBuffer.append(trueFun);

            }
            rulesXmlBuffer.append("</true>");
            rulesXmlBuffer.append("<false>");
            for (int k = 0; k < dealToWork.size(); k++)
            {
                String falseFun = (String) dealToWork.get(k);
                falseFun = falseFun.replaceAll("_TRUEORFALSE", "false");
                rulesXmlBuffer.append(falseFun);
            }
            rulesXmlBuffer.append("</false></target></rule>");
        }

        for (int i = 0; i < form.getRuleCollapseList().size(); i++)
        {
            RuleCollapse ruleCollapse = (RuleCollapse) form.getRuleCollapseList().get(i);
            String kpId = ruleCollapse.getKpId();
            List targetList = ruleCollapse.getTargetList();
            // Collapse rules are written under the name pucker with no id attribute. Each
            // EventTarget supplies its data as kpid and its label as kpname.
            rulesXmlBuffer.append("<rule name=\"pucker\" source=\"" + kpId + "\" event=\"click\">");
            for (int k = 0; k < targetList.size(); k++)
            {
                EventTarget hiddenEvent = (EventTarget) targetList.get(k);
                String targetKpid = hiddenEvent.getData();
                String targetKpname = hiddenEvent.getLabel();
                rulesXmlBuffer.append("<target kpid=\"" + targetKpid
                        + "\" kpname=\"" + targetKpname
                        + "\"/>");
            }
            rulesXmlBuffer.append("</rule>");
        }

        for (int i = 0; i < form.getRuleLinkList().size(); i++)
        {
            RuleLink ruleLink = (RuleLink) form.getRuleLinkList().get(i);
            String sourceKpId = ruleLink.getSourceKpId();
            String targetKpId = ruleLink.getTargetKpId();
            String action = ruleLink.getAction();
            // Linkage rules use an empty id and put source, target and action on one self-closing
            // element that fires on change.
            rulesXmlBuffer.append("<rule name=\"linkage\" id=\"\" source=\"");
            rulesXmlBuffer.append(sourceKpId).append("\" target=\"");
            rulesXmlBuffer.append(targetKpId).append("\" action=\"");
            rulesXmlBuffer.append(action).append("\"  event=\"change\"/>");
        }

        rulesXmlBuffer.append("</rules>");
        form.setRulesXML(rulesXmlBuffer.toString());
    }

    /**
     * Builds the Form's variable list with the global variables (type 0) first, then the local
     * variables of the form's namespace (type 1). Each row is a String array: index 0 goes to
     * setVarChName, 1 to setVarName, 2 to setParams and 3 to setVarImpl. Every row therefore needs
     * at least four entries.
     */
    private static void setAllVars(Form form)
    {
        List varList = new ArrayList();
        MetaDataEngineTemp metaDataEngineTemp = new MetaDataEngineTemp();
        List globalVarList = metaDataEngineTemp.getGlobalVarList();
        List localVarList = metaDataEngineTemp.getLocalVarList(form.getNamespaceid());
        for (int i = 0; i < globalVarList.size(); i++)
        {
            String[] temp = (String[]) globalVarList.get(i);
            FormVar formVar = new FormVar();
            formVar.setVarType(0);
            formVar.setVarChName(temp[0]);
            formVar.setVarName(temp[1]);
            formVar.setVarImpl(temp[3]);
            formVar.setParams(temp[2]);
            varList.add(formVar);
        }
        for (int i = 0; i < localVarList.size(); i++)
        {
            String[] temp = (String[]) localVarList.get(i);
            FormVar formVar = new FormVar();
            formVar.setVarType(1);
            formVar.setVarChName(temp[0]);
            formVar.setVarName(temp[1]);
            formVar.setVarImpl(temp[3]);
            formVar.setParams(temp[2]);
            varList.add(formVar);
        }

        form.setVarList(varList);
    }

    /**
     * Runs the full build pipeline against MetaDataEngine and returns a Form that is not cached
     * here; caching is done by the callers in SyncManager.
     */
    public static Form generateForm(String formDefID) throws IOException,
            SAXException
    {
        FormBean formBean = new FormBean();
        MetaDataEngine metaDataEngine = new MetaDataEngine();
        // formDefID must parse as an int, or NumberFormatException propagates. The FormBean
        // created above is replaced by the query result.
        formBean = metaDataEngine.queryForm(Integer.parseInt(formDefID));
        Form form = ObjectTreeManager.genFormTree(formBean.getFormxml());
        String dbboXML = formBean.getDbboxml();
        // Stored DbBo XML that is null, empty or the literal text "null" counts as absent. In that
        // case the DbBo is assembled from the BO XML alone.
        if (dbboXML == null || dbboXML.equals("") || dbboXML.equals("null"))
        {
            String boXml = formBean.getBoxml();
            DbBo dbBo = new DbBo();
            // Build order matters: the ER model and map are set on dbBo before generateBoTree
            // receives it, and the resulting BO is then linked back and stamped with the row's BO
            // identity.
            ERModel erModel = GenerateYaxinManager.generateDbBoERModel(boXml);
            dbBo.setErModel(erModel);
            Map map = GenerateYaxinManager.generateDbBoMap(boXml);
            dbBo.setMap(map);
            Bo bo = GenerateYaxinManager.generateBoTree(boXml, dbBo);
            dbBo.setBo(bo);
            bo.setBoDefId(formBean.getBoDefId());
            bo.setBoDefName(formBean.getBoDefName());
            bo.setBoChName(formBean.getBoChName());
            // In both branches the form's kpname is the root BO's name.
            form.setKpname(bo.getName());
            form.setDbbo(dbBo);
        }
        else
        {
            DbBo dbBo = ObjectTreeManager.genDbBoTree(formBean.getBoxml(),
                    formBean.getDbboxml());
            form.setKpname(dbBo.getBo().getName());
            form.setDbbo(dbBo);
        }
        // The header copy, validation collection, rules XML and variables all run only after the
        // tree and DbBo exist, in this order.
        tranFormBeanToForm(formBean, form);
        form.getAllValidations();
        getAllValidationsXML(form);
        setAllVars(form);
        return form;
    }
    
    
    /**
     * Same pipeline as generateForm, but it reads from MetaDataEngineTest and skips
     * getAllValidationsXML, so the rules XML string is not built.
     */
    public static Form generateFormTest(String formDefID) throws IOException,
            SAXException
    {
        FormBean formBean = new FormBean();
        MetaDataEngineTest metaDataEngine = new MetaDataEngineTest();
        formBean = metaDataEngine.queryForm(Integer.parseInt(formDefID));
        Form form = ObjectTreeManager.genFormTree(formBean.getFormxml());
        String dbboXML = formBean.getDbboxml();
        if (dbboXML == null || dbboXML.equals("") || dbboXML.equals("null"))
        {
            String boXml = formBean.getBoxml();
            DbBo dbBo = new DbBo();
            ERModel erModel = GenerateYaxinManager.generateDbBoERModel(boXml);
            dbBo.setErModel(erModel);
            Map map = GenerateYaxinManager.generateDbBoMap(boXml);
            dbBo.setMap(map);
            Bo bo = GenerateYaxinManager.generateBoTree(boXml, dbBo);
            dbBo.setBo(bo);
            bo.setBoDefId(formBean.getBoDefId());
            bo.setBoDefName(formBean.getBoDefName());
            bo.setBoChName(formBean.getBoChName());
            form.setKpname(bo.getName());
            form.setDbbo(dbBo);
        }
        else
        {
            DbBo dbBo = ObjectTreeManager.genDbBoTree(formBean.getBoxml(),
                    formBean.getDbboxml());
            form.setKpname(dbBo.getBo().getName());
            form.setDbbo(dbBo);
        }
        tranFormBeanToForm(formBean, form);
        form.getAllValidations();
        setAllVars(form);
        return form;
    }
}
