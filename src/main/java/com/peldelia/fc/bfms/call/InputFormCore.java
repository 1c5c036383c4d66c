/*
 * Imports a form package from a zip archive into the metadata store through MetaDataEngineTemp,
 * and offers a pre-check for name clashes in other domains. Each import reads all zip entries into
 * two parallel lists with readEntries, parses the entry whose name contains "_main.xml" into an
 * InputDefBean, then runs three steps in a fixed order: the BO is queried, inserted or overwritten
 * so its id is known; the form is inserted or updated with that id as its BO reference; last, the
 * form's rules are deleted and re-inserted under the form id. Entries are located by name suffix
 * with getNumInList or getRuleNumInList, and an entry absent from the archive makes the following
 * List.get throw. The batch variant honours a create-new-version or overwrite setting and name
 * suffixes, while the single variant takes form name, version and display name from its caller and
 * always overwrites.
 */
package com.peldelia.fc.bfms.call;

import com.kp.bean.BoTmpBean;
import com.kp.bean.FormTmpBean;
import com.kp.bean.RuleTmpBean;
import com.peldelia.fc.bfms.call.util.InputDefBean;
import com.peldelia.fc.bfms.call.util.InputDefClassBean;
import com.peldelia.fc.bfms.call.util.InputDefUtil;
import com.peldelia.fc.bfms.formKey.FormKeyMgr;
import com.peldelia.fc.bfms.jdbc.MetaDataEngineTemp;
import com.peldelia.fc.bfms.logger.BFMSLogger;
import com.peldelia.fc.bfms.primaryKey.PrimaryKey;
import com.peldelia.fc.common.FileManager;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipFile;

/**
 * Holds no state: every method is static and each import builds its own MetaDataEngineTemp and
 * entry lists, so calls share nothing but the store.
 */
public class InputFormCore {

	/*
	 * 多表单导入。
	 * */
	public static void inputFormForBatch(String file, String nameSpaceID, String creator, String domainid, String ImportTemplateNameEqual, String ImportTemplatePriEn, String ImportTemplatePriCh) throws Exception {
		
		BFMSLogger.info("Begin to import form,form template file:【" + file + "】");
		
		// Names and contents stay index-aligned, the name at i describing the bytes at i, which is
		// how every lookup below turns a name index into content.
		List currentInputSettingInfor = new ArrayList();
		List currentInputSettingContent = new ArrayList();
		readEntries(file, currentInputSettingInfor, currentInputSettingContent);
		
		BFMSLogger.info("The second level unzip success,now get all infos for the current form");
		
		// Gives -1 when no entry contains "_main.xml", and get(-1) then throws before any store
		// call is made.
		int mainNum = getNumInList(currentInputSettingInfor,"_main.xml");
		byte[] mainBufs = (byte[])currentInputSettingContent.get(mainNum);
		// Decoded with the platform default charset, as are all XML and Java source entries below.
		String mainString = new String(mainBufs);
		InputDefBean inputDefBean = InputDefUtil.createObjFromXML(mainString);
		
		MetaDataEngineTemp metaDataEngineTemp = new MetaDataEngineTemp();
		
		//step1：prepare for form import
		String bodefid = inputDefBean.getInputDefBoBean().getBodefid();
		// A missing BO id in the definition, including the text "null", means no BO: bodefid
		// becomes "0" and the form is later stored with BO reference 0.
		if(bodefid==null||bodefid .equals("null")||bodefid ==""||bodefid .equals("")){
			bodefid = "0";
			BFMSLogger.info("No BO related with this form,no need to import BO");
		}else{
			//1.1 query for bo
			BFMSLogger.info("Found BO related with this form,need to import BO");
			String bodefname = inputDefBean.getInputDefBoBean().getBodefname();
			// queryBODEFID looks the BO up by name within domainid; a result of 0 is taken as not
			// found and chooses the insert branch.
			bodefid = String.valueOf(metaDataEngineTemp.queryBODEFID(bodefname, domainid));
			
			//1.2 if not exists, insert one
			if(bodefid .equals("0")){
				BFMSLogger.info("No BO found for define name【" + bodefname + "】,need to insert one");
				BoTmpBean boTmpBean = new BoTmpBean();
				// The fresh key is used both as the BO id and inside its name.
				int boDefID = PrimaryKey.geBOTempPrimaryKey();
				boTmpBean.setBoDefId(boDefID);
				String[]bodefnameArr=bodefname.split("_");
				// Only the text before the first underscore is kept and the new key appended, e.g.
				// "order_17" with key 42 becomes "order_42"; a name without underscore is kept
				// whole, "order" becoming "order_42".
				boTmpBean.setBoDefName(bodefnameArr[0]+ "_" + boDefID);
				boTmpBean.setBoChName(boTmpBean.getBoDefName());
				boTmpBean.setDescription(inputDefBean.getInputDefBoBean().getDescription());
				String time = inputDefBean.getInputDefBoBean().getCreatetime();
				// Timestamp.valueOf needs the JDBC escape form yyyy-mm-dd hh:mm:ss[.f...] and
				// throws IllegalArgumentException otherwise; an absent or "null" time leaves the
				// create time unset.
				if (time != null && !time.equals("null") && time != "" && !time.equals("")) {
					boTmpBean.setCreateTime(Timestamp.valueOf(time));
				}
				boTmpBean.setCreator(creator);
				boTmpBean.setDomainId(domainid);
				// Integer.parseInt throws NumberFormatException for a non-numeric namespace id.
				boTmpBean.setNameSpaceId(Integer.parseInt(nameSpaceID));
				
				// The BO XML and DB BO XML entries are read only when a BO is referenced, so a
				// package without a BO need not contain them.
				int boxmlNum = getNumInList(currentInputSettingInfor,"_boclob.xml");
				byte[] boxmlBufs = (byte[])currentInputSettingContent.get(boxmlNum);
				boTmpBean.setBoXml(new String(boxmlBufs));
				
				int dbboxmlNum = getNumInList(currentInputSettingInfor,"_dbboclob.xml");
				byte[] dbboxmlBufs = (byte[])currentInputSettingContent.get(dbboxmlNum);
				boTmpBean.setDbBoXml(new String(dbboxmlBufs));
				
				//将boBean插入到metabase中
				bodefid = String.valueOf(metaDataEngineTemp.insertBOMeta(boTmpBean));
				
				BFMSLogger.info("Insert BO 【" + bodefname + "】success");
			}else if(ImportTemplateNameEqual.equals("1")){
				//BO already exists and the setting is create new version, insert a new BO
				BFMSLogger.info("BO with define name【"+bodefname+"】already exists,need to insert one new version BO");
				// Create-new-version setting "1": same steps as the insert branch, so a second BO
				// with a new key and renamed definition is stored beside the existing one, and the
				// form links to the new id.
				BoTmpBean boTmpBean = new BoTmpBean();
				int boDefID = PrimaryKey.geBOTempPrimaryKey();
				boTmpBean.setBoDefId(boDefID);
				String[]bodefnameArr=bodefname.split("_");
				boTmpBean.setBoDefName(bodefnameArr[0]+ "_" + boDefID);
				boTmpBean.setBoChName(boTmpBean.getBoDefName());
				boTmpBean.setDescription(inputDefBean.getInputDefBoBean().getDescription());
				String time = inputDefBean.getInputDefBoBean().getCreatetime();
				if (time != null && !time.equals("null") && time != "" && !time.equals("")) {
					boTmpBean.setCreateTime(Timestamp.valueOf(time));
				}
				boTmpBean.setCreator(creator);
				boTmpBean.setDomainId(domainid);
				boTmpBean.setNameSpaceId(Integer.parseInt(nameSpaceID));
				
				int boxmlNum = getNumInList(currentInputSettingInfor,"_boclob.xml");
				byte[] boxmlBufs = (byte[])currentInputSettingContent.get(boxmlNum);
				boTmpBean.setBoXml(new String(boxmlBufs));
				
				int dbboxmlNum = getNumInList(currentInputSettingInfor,"_dbboclob.xml");
				byte[] dbboxmlBufs = (byte[])currentInputSettingContent.get(dbboxmlNum);
				boTmpBean.setDbBoXml(new String(dbboxmlBufs));
				
				bodefid = String.valueOf(metaDataEngineTemp.insertBOMeta(boTmpBean));
				
				BFMSLogger.info("Insert BO 【" + bodefname + "】success");
			}else{
				//已存在关联bo的数据且导入策略为overwrite时，直接进行数据的覆盖
				BFMSLogger.info("BO with define name【"+bodefname+"】already exists,the setting is 【overwrite】,need to modify old data");
				BoTmpBean boTmpBean = new BoTmpBean();
				// Overwrite keeps the found id and uses the name exactly as given in the
				// definition, unlike the insert branches which rename it.
				boTmpBean.setBoDefId(Integer.parseInt(bodefid));
				boTmpBean.setBoDefName(bodefname);
				boTmpBean.setBoChName(boTmpBean.getBoDefName());
				boTmpBean.setDescription(inputDefBean.getInputDefBoBean().getDescription());
				String time = inputDefBean.getInputDefBoBean().getCreatetime();
				if (time != null && !time.equals("null") && time != "" && !time.equals("")) {
					boTmpBean.setCreateTime(Timestamp.valueOf(time));
				}
				boTmpBean.setCreator(creator);
				boTmpBean.setDomainId(domainid);
				boTmpBean.setNameSpaceId(Integer.parseInt(nameSpaceID));
				
				int boxmlNum = getNumInList(currentInputSettingInfor,"_boclob.xml");
				byte[] boxmlBufs = (byte[])currentInputSettingContent.get(boxmlNum);
				boTmpBean.setBoXml(new String(boxmlBufs));
				
				int dbboxmlNum = getNumInList(currentInputSettingInfor,"_dbboclob.xml");
				byte[] dbboxmlBufs = (byte[])currentInputSettingContent.get(dbboxmlNum);
				boTmpBean.setDbBoXml(new String(dbboxmlBufs));
				
				// The record is replaced under the existing id, so bodefid stays the queried value
				// for the form link below.
				metaDataEngineTemp.updateBOMeta(Integer.parseInt(bodefid), boTmpBean);
				
				BFMSLogger.info("Import BO 【" + bodefname + "】success with modification ");
			}
		}
		
		//2.1 query for form
		String formdefid = "";
		String formdefname = inputDefBean.getInputDefFormBean().getFormdefname();
		String versionsign = inputDefBean.getInputDefFormBean().getVersionsign();
		
		// The English suffix is appended before the lookup, so the query, any inserted record and
		// the logs all use the suffixed name; e.g. "leave" with suffix "_copy" is looked up as
		// "leave_copy".
		formdefname = formdefname + ImportTemplatePriEn;

		// null means no form with this name and version in domainid, which chooses insertion.
		FormTmpBean formTmpBean = metaDataEngineTemp.queryForm(formdefname, versionsign, domainid);

		//2.2 if form not exists, insert one
		if (formTmpBean == null) {
			BFMSLogger.info("No form found with define name【" + formdefname + "】,need to insert one");
			formTmpBean = new FormTmpBean();
			formTmpBean.setCurrentstate("1");
			formTmpBean.setFormdefname(formdefname);
			// In both insert branches the display name gets the second suffix,
			// ImportTemplatePriCh.
			formTmpBean.setFormchname(inputDefBean.getInputDefFormBean().getFormchname() + ImportTemplatePriCh);
			formTmpBean.setDescription(inputDefBean.getInputDefFormBean().getDescription());
			formTmpBean.setVersionsign(versionsign);
			formTmpBean.setVersiondesc(inputDefBean.getInputDefFormBean().getVersiondesc());
			formTmpBean.setFormtype(inputDefBean.getInputDefFormBean().getFormtype());
			String time = inputDefBean.getInputDefFormBean().getCreatetime();
			if (time != null && !time.equals("null") && time != "" && !time.equals("")) {
				formTmpBean.setCreatetime(Timestamp.valueOf(time));
			}
			formTmpBean.setNamespaceid(Integer.parseInt(nameSpaceID));
			formTmpBean.setCreator(creator);
			formTmpBean.setDomainid(domainid);
			// Links the form to the BO id resolved in step 1, which is 0 when the definition names
			// no BO.
			formTmpBean.setRefbodefid(Integer.parseInt(bodefid));
			
			// The form XML entry is needed by every form branch, unlike the BO entries.
			int formclobNum = getNumInList(currentInputSettingInfor,"_formclob.xml");
			byte[] formclobBufs = (byte[])currentInputSettingContent.get(formclobNum);
			formTmpBean.setFormxml(new String(formclobBufs));

			// formdefid comes from insertForm's return and becomes the owner of the rules below.
			formdefid = String.valueOf(metaDataEngineTemp.insertForm(formTmpBean));

			BFMSLogger.info("Import form【" + formdefname + "】 success with insertion");
		} else {
			//form exits in system,check the user defined strategy
			if(ImportTemplateNameEqual.equals("1")){
				//create a new version to the current form
				BFMSLogger.info("Form with define name【"+formdefname+"】already exists,the setting is 【create new verion】,need to insert one");
				formTmpBean = new FormTmpBean();
				formTmpBean.setCurrentstate("1");
				formTmpBean.setFormdefname(formdefname);
				formTmpBean.setFormchname(inputDefBean.getInputDefFormBean().getFormchname() + ImportTemplatePriCh);
				formTmpBean.setDescription(inputDefBean.getInputDefFormBean().getDescription());
				// The version sign comes from FormKeyMgr for the suffixed name instead of the
				// package's versionsign, which the existing record already carries.
				formTmpBean.setVersionsign(FormKeyMgr.getNextVersionSign(formdefname));
				formTmpBean.setVersiondesc(inputDefBean.getInputDefFormBean().getVersiondesc());
				formTmpBean.setFormtype(inputDefBean.getInputDefFormBean().getFormtype());
				String time = inputDefBean.getInputDefFormBean().getCreatetime();
				if (time != null && !time.equals("null") && time != "" && !time.equals("")) {
					formTmpBean.setCreatetime(Timestamp.valueOf(time));
				}
				formTmpBean.setNamespaceid(Integer.parseInt(nameSpaceID));
				formTmpBean.setCreator(creator);
				formTmpBean.setDomainid(domainid);
				formTmpBean.setRefbodefid(Integer.parseInt(bodefid));
				
				int formclobNum = getNumInList(currentInputSettingInfor,"_formclob.xml");
				byte[] formclobBufs = (byte[])currentInputSettingContent.get(formclobNum);
				formTmpBean.setFormxml(new String(formclobBufs));

				formdefid = String.valueOf(metaDataEngineTemp.insertForm(formTmpBean));

				BFMSLogger.info("Import form【" + formdefname + "】 success with insertion");
			}else{
				//overwrite the same version of the form
				BFMSLogger.info("Form with define name【"	+ formdefname + "】already exists,the setting is 【overwrite】,need to modify the old data");	
				// Overwrite keeps the stored record's name, description and other fields, and
				// replaces only the form XML, the form type, the state and the BO reference.
				int formclobNum = getNumInList(currentInputSettingInfor,"_formclob.xml");
				byte[] formclobBufs = (byte[])currentInputSettingContent.get(formclobNum);
				formTmpBean.setFormxml(new String(formclobBufs));
				formTmpBean.setFormtype(inputDefBean.getInputDefFormBean().getFormtype());
				// On overwrite a stored state "2" becomes "3" and any other state becomes "1";
				// getCurrentstate must not be null here or equals throws.
				if(formTmpBean.getCurrentstate().equals("2"))
					formTmpBean.setCurrentstate("3");
				else
					formTmpBean.setCurrentstate("1");
				formTmpBean.setRefbodefid(Integer.parseInt(bodefid));
				
				// Keyed by the stored formdefid, so the record found by queryForm is the one
				// rewritten.
				metaDataEngineTemp.updateForm(formTmpBean.getFormdefid(), formTmpBean);
				
				// The id is taken from the stored record, since this branch inserts nothing new.
				formdefid = String.valueOf(formTmpBean.getFormdefid());
				
				BFMSLogger.info("Import form【" + formdefname + "】 success with modification");
			}
		}
		
		//3.1 delete the old rules of the form
		int classNum = inputDefBean.getClassNum();
		
		// All rules stored for the form are removed first, so rules no longer in the package do
		// not remain beside the re-inserted ones.
		metaDataEngineTemp.deleteRuleTemp(Integer.parseInt(formdefid));
		
		BFMSLogger.info("Delete rules for form【" + formdefid + "】 success.");
		
		//3.2 then insert the new setting
		for(int i=0;i<classNum;i++){
			BFMSLogger.info("Begin to import rule at index【" + i + "】");
			InputDefClassBean inputDefClassBean = (InputDefClassBean)inputDefBean.getClasses().get(i);
			RuleTmpBean ruleTmpBean = new RuleTmpBean();
			ruleTmpBean.setFormID(Integer.parseInt(formdefid));
			ruleTmpBean.setRuleID(inputDefClassBean.getRuleid());
			ruleTmpBean.setClassName(inputDefClassBean.getClassname());
			
			// Rule entries are found by rule id plus suffix with the boundary-aware match, so rule
			// 1 is not served the entry of rule 11.
			int javasrcNum = getRuleNumInList(currentInputSettingInfor,inputDefClassBean.getRuleid() + "_javasrc.java");
			byte[] javasrcBufs = (byte[])currentInputSettingContent.get(javasrcNum);
			ruleTmpBean.setJavaSrc(new String(javasrcBufs));
			
			int javabinNum = getRuleNumInList(currentInputSettingInfor,inputDefClassBean.getRuleid() + "_javabin.class");
			byte[] javabinBufs = (byte[])currentInputSettingContent.get(javabinNum);
			// The compiled class is stored as raw bytes, not decoded like the source.
			ruleTmpBean.setJavaBin(javabinBufs);
		
			metaDataEngineTemp.insertRuleTemp(ruleTmpBean);
			BFMSLogger.info("Import rule at index【" + i + "】 success.");
		}
	}
	
	
	/*
	 * 单表单导入。
	 * */
	public static void inputFormForOne(String file, String nameSpaceID, String creator, String domainid, String formDefName, String formChName, String formVersion) throws Exception {
		
		// Same flow as inputFormForBatch but with no strategy setting or suffixes: an existing BO
		// or form is always overwritten in place.
		BFMSLogger.info("Begin to import form,form template file:【" + file + "】");
		
		List currentInputSettingInfor = new ArrayList();
		List currentInputSettingContent = new ArrayList();
		readEntries(file, currentInputSettingInfor, currentInputSettingContent);
		
		BFMSLogger.info("The second level unzip success,now get all infos for the current form");
		
		int mainNum = getNumInList(currentInputSettingInfor,"_main.xml");
		byte[] mainBufs = (byte[])currentInputSettingContent.get(mainNum);
		String mainString = new String(mainBufs);
		InputDefBean inputDefBean = InputDefUtil.createObjFromXML(mainString);
		
		MetaDataEngineTemp metaDataEngineTemp = new MetaDataEngineTemp();
		
		//step1：prepare for form import
		String bodefid = inputDefBean.getInputDefBoBean().getBodefid();
		if(bodefid==null||bodefid .equals("null")||bodefid ==""||bodefid .equals("")){
			bodefid = "0";
			BFMSLogger.info("No BO related with this form,no need to import BO");
		}else{
			//1.1 query for bo
			BFMSLogger.info("Found BO related with this form,need to import BO");
			String bodefname = inputDefBean.getInputDefBoBean().getBodefname();
			bodefid = String.valueOf(metaDataEngineTemp.queryBODEFID(bodefname, domainid));
			
			//1.2 if not exists, insert one
			if(bodefid .equals("0")){
				BFMSLogger.info("No BO found for define name【" + bodefname + "】,need to insert one");
				BoTmpBean boTmpBean = new BoTmpBean();
				int boDefID = PrimaryKey.geBOTempPrimaryKey();
				boTmpBean.setBoDefId(boDefID);
				String[]bodefnameArr=bodefname.split("_");
				boTmpBean.setBoDefName(bodefnameArr[0]+ "_" + boDefID);
				boTmpBean.setBoChName(boTmpBean.getBoDefName());
				boTmpBean.setDescription(inputDefBean.getInputDefBoBean().getDescription());
				String time = inputDefBean.getInputDefBoBean().getCreatetime();
				if (time != null && !time.equals("null") && time != "" && !time.equals("")) {
					boTmpBean.setCreateTime(Timestamp.valueOf(time));
				}
				boTmpBean.setCreator(creator);
				boTmpBean.setDomainId(domainid);
				boTmpBean.setNameSpaceId(Integer.parseInt(nameSpaceID));
				
				int boxmlNum = getNumInList(currentInputSettingInfor,"_boclob.xml");
				byte[] boxmlBufs = (byte[])currentInputSettingContent.get(boxmlNum);
				boTmpBean.setBoXml(new String(boxmlBufs));
				
				int dbboxmlNum = getNumInList(currentInputSettingInfor,"_dbboclob.xml");
				byte[] dbboxmlBufs = (byte[])currentInputSettingContent.get(dbboxmlNum);
				boTmpBean.setDbBoXml(new String(dbboxmlBufs));
				
				//将boBean插入到metabase中
				bodefid = String.valueOf(metaDataEngineTemp.insertBOMeta(boTmpBean));
				
				BFMSLogger.info("Insert BO 【" + bodefname + "】success");
			}else{
				//已存在关联bo的数据时，直接进行数据的覆盖
				BFMSLogger.info("BO with define name【"+bodefname+"】already exists,the setting is 【overwrite】,need to modify old data");
				BoTmpBean boTmpBean = new BoTmpBean();
				boTmpBean.setBoDefId(Integer.parseInt(bodefid));
				boTmpBean.setBoDefName(bodefname);
				boTmpBean.setBoChName(boTmpBean.getBoDefName());
				boTmpBean.setDescription(inputDefBean.getInputDefBoBean().getDescription());
				String time = inputDefBean.getInputDefBoBean().getCreatetime();
				if (time != null && !time.equals("null") && time != "" && !time.equals("")) {
					boTmpBean.setCreateTime(Timestamp.valueOf(time));
				}
				boTmpBean.setCreator(creator);
				boTmpBean.setDomainId(domainid);
				boTmpBean.setNameSpaceId(Integer.parseInt(nameSpaceID));
				
				int boxmlNum = getNumInList(currentInputSettingInfor,"_boclob.xml");
				byte[] boxmlBufs = (byte[])currentInputSettingContent.get(boxmlNum);
				boTmpBean.setBoXml(new String(boxmlBufs));
				
				int dbboxmlNum = getNumInList(currentInputSettingInfor,"_dbboclob.xml");
				byte[] dbboxmlBufs = (byte[])currentInputSettingContent.get(dbboxmlNum);
				boTmpBean.setDbBoXml(new String(dbboxmlBufs));
				
				metaDataEngineTemp.updateBOMeta(Integer.parseInt(bodefid), boTmpBean);
				
				BFMSLogger.info("Import BO 【" + bodefname + "】success with modification ");
			}
		}
		
		//2.1 query for form
		String formdefid = "";
		//使用录入界面上的值。
		String formdefname = formDefName;
		// The package's own form name and version are never read in this method.
		String versionsign = formVersion;
		
		FormTmpBean formTmpBean = metaDataEngineTemp.queryForm(formdefname, versionsign, domainid);

		//2.2 if form not exists, insert one
		if (formTmpBean == null) {
			BFMSLogger.info("No form found with define name【" + formdefname + "】,need to insert one");
			formTmpBean = new FormTmpBean();
			formTmpBean.setCurrentstate("1");
			formTmpBean.setFormdefname(formdefname);
			// The caller's display name is used as given, with no suffix.
			formTmpBean.setFormchname(formChName);
			formTmpBean.setDescription(inputDefBean.getInputDefFormBean().getDescription());
			formTmpBean.setVersionsign(versionsign);
			formTmpBean.setVersiondesc(inputDefBean.getInputDefFormBean().getVersiondesc());
			formTmpBean.setFormtype(inputDefBean.getInputDefFormBean().getFormtype());
			String time = inputDefBean.getInputDefFormBean().getCreatetime();
			if (time != null && !time.equals("null") && time != "" && !time.equals("")) {
				formTmpBean.setCreatetime(Timestamp.valueOf(time));
			}
			formTmpBean.setNamespaceid(Integer.parseInt(nameSpaceID));
			formTmpBean.setCreator(creator);
			formTmpBean.setDomainid(domainid);
			formTmpBean.setRefbodefid(Integer.parseInt(bodefid));
			
			int formclobNum = getNumInList(currentInputSettingInfor,"_formclob.xml");
			byte[] formclobBufs = (byte[])currentInputSettingContent.get(formclobNum);
			formTmpBean.setFormxml(new String(formclobBufs));

			formdefid = String.valueOf(metaDataEngineTemp.insertForm(formTmpBean));

			BFMSLogger.info("Import form【" + formdefname + "】 success with insertion");
		} else {
			//overwrite the same version of the form
			BFMSLogger.info("Form with define name【"	+ formdefname + "】already exists,the setting is 【overwrite】,need to modify the old data");	
			// Overwrite here replaces only the form XML, type, state and BO reference, keeping the
			// stored name, description and version.
			int formclobNum =getNumInList(currentInputSettingInfor,"_formclob.xml");
			byte[] formclobBufs = (byte[])currentInputSettingContent.get(formclobNum);
			formTmpBean.setFormxml(new String(formclobBufs));
			formTmpBean.setFormtype(inputDefBean.getInputDefFormBean().getFormtype());
			// Same state mapping as the batch overwrite: "2" becomes "3", anything else "1".
			if(formTmpBean.getCurrentstate().equals("2"))
				formTmpBean.setCurrentstate("3");
			else
				formTmpBean.setCurrentstate("1");
			formTmpBean.setRefbodefid(Integer.parseInt(bodefid));
			
			metaDataEngineTemp.updateForm(formTmpBean.getFormdefid(), formTmpBean);
			
			formdefid = String.valueOf(formTmpBean.getFormdefid());
			
			BFMSLogger.info("Import form【" + formdefname + "】 success with modification");
		}
		
		//3.1 delete the old rules of the form
		int classNum = inputDefBean.getClassNum();
		
		// Rules are replaced wholesale here too, under the id of the inserted or overwritten form.
		metaDataEngineTemp.deleteRuleTemp(Integer.parseInt(formdefid));
		
		BFMSLogger.info("Delete rules for form【" + formdefid + "】 success.");
		
		//3.2 then insert the new setting
		for(int i=0;i<classNum;i++){
			BFMSLogger.info("Begin to import rule at index【" + i + "】");
			InputDefClassBean inputDefClassBean = (InputDefClassBean)inputDefBean.getClasses().get(i);
			RuleTmpBean ruleTmpBean = new RuleTmpBean();
			ruleTmpBean.setFormID(Integer.parseInt(formdefid));
			ruleTmpBean.setRuleID(inputDefClassBean.getRuleid());
			ruleTmpBean.setClassName(inputDefClassBean.getClassname());
			
			int javasrcNum = getRuleNumInList(currentInputSettingInfor,inputDefClassBean.getRuleid() + "_javasrc.java");
			byte[] javasrcBufs = (byte[])currentInputSettingContent.get(javasrcNum);
			ruleTmpBean.setJavaSrc(new String(javasrcBufs));
			
			int javabinNum = getRuleNumInList(currentInputSettingInfor,inputDefClassBean.getRuleid() + "_javabin.class");
			byte[] javabinBufs = (byte[])currentInputSettingContent.get(javabinNum);
			ruleTmpBean.setJavaBin(javabinBufs);
		
			metaDataEngineTemp.insertRuleTemp(ruleTmpBean);
			BFMSLogger.info("Import rule at index【" + i + "】 success.");
		}
	}
	
	
	/*
	 * 单表单导入预检查。
	 * */
	public static int inputFormForOneForCheck(String file, String domainid, String ImportTemplateNameEqual,String ImportTemplatePriEn, String ImportTemplatePriCh, StringBuffer errStr) throws Exception {
		
		// The whole archive is read, as in the imports, but only the main definition is used, to
		// build the name and version the batch import would look up.
		List currentInputSettingInfor = new ArrayList();
		List currentInputSettingContent = new ArrayList();
		readEntries(file, currentInputSettingInfor, currentInputSettingContent);
		
		int mainNum = getNumInList(currentInputSettingInfor,"_main.xml");
		byte[] mainBufs = (byte[])currentInputSettingContent.get(mainNum);
		String mainString = new String(mainBufs);
		InputDefBean inputDefBean =InputDefUtil.createObjFromXML(mainString);
		
		String formdefname = inputDefBean.getInputDefFormBean().getFormdefname();
		String versionsign = inputDefBean.getInputDefFormBean().getVersionsign();
				
		// Same suffix rule as inputFormForBatch, so the name checked is the name the batch import
		// would query and store.
		formdefname = formdefname + ImportTemplatePriEn;
		
		// getOtherDomain receives the suffixed name, the package version and the importing domain;
		// its result is used as a domain id in the message.
		String otherDomainID = new MetaDataEngineTemp().getOtherDomain(formdefname, versionsign, domainid);
				
		// A non-empty result appends a message naming that domain to errStr and returns 0; 1 is
		// returned only when the result is empty.
		if(otherDomainID != "" || !otherDomainID.equals("")){
			BFMSLogger.info("Import rule at index success.");
			errStr.append("Form define name with the suffix already exits in domain【" + otherDomainID + "】.");
			return 0;
		}else{
			return 1;
		}
	}
	
	/**
	 * Reads every entry of the zip into memory, the name at index i of names and its bytes at the
	 * same index of contents, and closes the archive.
	 */
	private static void readEntries(String file, List names, List contents) throws Exception {
		// Opening throws for a missing or non-zip file before either list is touched.
		ZipFile zipFile = new ZipFile(file);
		try {
			List fileNamesInZip  = FileManager.getFileNamesFromZip(zipFile);
			for (int i = 0; i < fileNamesInZip.size(); i++) {
				String fileName = fileNamesInZip.get(i).toString();
				names.add(fileName);
				// Each entry is read fully into memory, so memory use grows with the archive's
				// total size.
				contents.add(FileManager.getFileByteFromFileInZip(zipFile, fileName));
			}
		} finally {
			// Closing in finally releases the archive even when reading an entry throws, which
			// leaves the lists partly filled.
			zipFile.close();
		}
	}

	/**
	 * Like getNumInList, but type must not follow a letter or digit, so rule id "1" with
	 * "_javasrc.java" matches "5_1_javasrc.java" and not "5_11_javasrc.java".
	 */
	private static int getRuleNumInList(List currentInputSettingInfor, String type){
		for(int i=0;i<currentInputSettingInfor.size();i++){
			String name = currentInputSettingInfor.get(i).toString();
			int pos = name.indexOf(type);
			while(pos != -1){
				// An underscore before the hit counts as a boundary since it is neither letter nor
				// digit, and a hit at position 0 also counts.
				if(pos == 0 || !Character.isLetterOrDigit(name.charAt(pos - 1))){
					return i;
				}
				// The search resumes one past the rejected hit, so a later occurrence in the same
				// name can still match.
				pos = name.indexOf(type, pos + 1);
			}
		}
		// As with getNumInList, callers pass -1 straight to List.get, which throws.
		return -1;
	}

	/**
	 * Returns the index of the first name, in zip order, that contains type anywhere, or -1 when
	 * none does. Callers pass -1 straight to List.get, which then throws
	 * IndexOutOfBoundsException, so every entry looked up must be in the archive. Matching is by
	 * substring: "_boclob.xml" does not match "x_dbboclob.xml" because a "b" precedes "boclob"
	 * there. Rule entries are looked up with getRuleNumInList.
	 */
	private static int getNumInList(List currentInputSettingInfor, String type){
		int iR = -1;
		for(int i=0;i<currentInputSettingInfor.size();i++){
			if(currentInputSettingInfor.get(i).toString().indexOf(type)!=-1){
				iR = i;
				break;
			}
		}
		return iR;
	}
}
