/*
 * Builds an export archive for a list of form definitions. The public method opens a zip file in
 * the temporary template directory and, for each id, asks the private overload for a complete
 * inner zip held in memory, then stores it as one entry named after the id. The private overload
 * reads the form, its optional BO and its rules through MetaDataEngineTemp and writes each stored
 * XML, source or class body as its own entry. Meanwhile it builds a descriptive XML that is
 * written last as the main file. Each inner stream must be fully closed before its bytes are
 * copied, so the forms are handled strictly one after another.
 */
package com.peldelia.fc.bfms.call;

import com.kp.bean.BoTmpBean;
import com.kp.bean.FormTmpBean;
import com.kp.bean.RuleTmpBean;
import com.peldelia.fc.bfms.jdbc.MetaDataEngineTemp;
import com.peldelia.fc.bfms.logger.BFMSLogger;
import com.peldelia.fc.bfms.logger.LoggerUtil;
import com.peldelia.fc.common.FileManager;
import com.peldelia.fc.common.XMLManager;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class OutputForm {

	
	/**
	 * 导出多个表单.存放每个表单的zip包
	 * @param al     待导出的表单defid列表
	 * @param currentTime 导出zip包的文件名(不含扩展名)
	 * @return 成功返回1，失败返回0
	 */
	public static int outputForm(ArrayList al,String currentTime) {
		// out and zipOut are declared outside the try so the finally block can close them when the
		// export stops partway.
		OutputStream out = null;
		ZipOutputStream zipOut = null;
		try {
			
			//=============获得导出文件zip包(即要存放的文件zip目录也)
			String templetPath = FileManager.getTempTempletPath();
			// The path is the temp template directory, the platform separator, then currentTime
			// plus ".zip"; a currentTime of "export1" gives export1.zip there, and an existing
			// file of that name is overwritten.
			String zipFileName = templetPath + FileManager.getFileSeperator()+ currentTime
					+ ".zip";
			File zipFile = new File(zipFileName);
			out = new FileOutputStream(zipFile);
			zipOut = new ZipOutputStream(out);
			// Every entry body goes through this wrapper, which passes the bytes unchanged to the
			// current zip entry.
			DataOutputStream os = new DataOutputStream(zipOut);
			BFMSLogger.info("Begin to export forms");
			//=============依次从要导出的表单数组导出表单并放入zip包中
			for(int i=0;i<al.size();i++){
				String formID = (String)al.get(i);//获得当前待导出表单的define id
				
				//============为当前要导出的表单生成zip数据流
				ByteArrayOutputStream formZipOut = new ByteArrayOutputStream();
				// The overload returns the same buffer after closing its inner zip, so the bytes
				// read next form a complete archive.
				formZipOut = outputForm(formID,formZipOut);

				//===========将当前生成的流放入zip包中
				zipOut.putNextEntry(new ZipEntry(formID+".zip"));
				os.write(formZipOut.toByteArray());
				formZipOut.close();
			}

			///=========关闭输出流以及zip输出流
			os.close();
			zipOut.close();
			out.close();
			BFMSLogger.info("Export forms success.");
		} catch (Exception e) {
			// Any failure, including a non-numeric id, ends the whole export, with entries already
			// written left in the file. It is logged and 0 is returned.
			e.printStackTrace();
			LoggerUtil.printException(e,null);
			BFMSLogger.info("Export forms failed.");
			return 0;
		} finally {
			// Reached also after the normal closes above, where closing again has no further
			// effect; an error here is only logged, so the return value stays as already set.
			try {
				if (zipOut != null)
					zipOut.close();
			} catch (Exception e) {
				LoggerUtil.printException(e,null);
			}
			try {
				if (out != null)
					out.close();
			} catch (Exception e) {
				LoggerUtil.printException(e,null);
			}
		}
		// 1 is returned only when every form was written and the streams closed without an
		// exception.
		return 1;
	}
	
	
	/**
	 * 导出表单.存放每个表单的zip包
	 * @param formID     待导出的表单defid
	 * @param out		 存放表单的zip包输出流
	 * @return 写入了表单zip数据的输出流
	 */
	private static ByteArrayOutputStream outputForm(String formID,ByteArrayOutputStream out) throws Exception {


			// The caller owns out; this method wraps it in its own zip stream and closes that
			// stream before returning, leaving the finished inner archive in the buffer.
			BFMSLogger.info("Begin to export form with define ID【" + formID + "】");

			//=============获得要导出表单的zip输出流
			ZipOutputStream zipOut = new ZipOutputStream(out);
			DataOutputStream os = new DataOutputStream(zipOut);
			MetaDataEngineTemp metaDataEngineTemp = new MetaDataEngineTemp();
			// A non-numeric id throws NumberFormatException here, which propagates to the caller
			// and aborts the whole export.
			FormTmpBean formTmpBean = metaDataEngineTemp.queryForm(Integer
					.parseInt(formID));
			// File names inside the inner zip are prefixed with the form's defid, e.g. defid 12
			// gives 12_formclob.xml, 12_boclob.xml, 12_dbboclob.xml and 12_main.xml.
			String formFileName = formTmpBean.getFormdefid()
					+ "_formclob.xml";
			StringBuffer stringBuffer = new StringBuffer();
			// The main XML is built up in this buffer while the other entries are written, and is
			// only put into the zip at the end; text fields go through XMLManager.escapeText while
			// the others are appended as they are.
			stringBuffer.append("<?xml version='1.0' encoding='GB2312'?><root><formtemplate>");
			stringBuffer.append("<formdefid>");
			stringBuffer.append(formTmpBean.getFormdefid());
			stringBuffer.append("</formdefid>");
			stringBuffer.append("<formdefname>");
			stringBuffer.append(XMLManager.escapeText(formTmpBean.getFormdefname()));
			stringBuffer.append("</formdefname>");
			stringBuffer.append("<formchname>");
			stringBuffer.append(XMLManager.escapeText(formTmpBean.getFormchname()));
			stringBuffer.append("</formchname>");
			stringBuffer.append("<description>");
			stringBuffer.append(XMLManager.escapeText(formTmpBean.getDescription()));
			stringBuffer.append("</description>");
			stringBuffer.append("<versionsign>");
			stringBuffer.append(formTmpBean.getVersionsign());
			stringBuffer.append("</versionsign>");
			stringBuffer.append("<versiondesc>");
			stringBuffer.append(XMLManager.escapeText(formTmpBean.getVersiondesc()));
			stringBuffer.append("</versiondesc>");
			stringBuffer.append("<currentstate>");
			stringBuffer.append(formTmpBean.getCurrentstate());
			stringBuffer.append("</currentstate>");
			stringBuffer.append("<createtime>");
			stringBuffer.append(formTmpBean.getCreatetime());
			stringBuffer.append("</createtime>");
			stringBuffer.append("<creator>");
			stringBuffer.append(formTmpBean.getCreator());
			stringBuffer.append("</creator>");
			stringBuffer.append("<domainid>");
			stringBuffer.append(formTmpBean.getDomainid());
			stringBuffer.append("</domainid>");
			stringBuffer.append("<namespaceid>");
			stringBuffer.append(formTmpBean.getNamespaceid());
			stringBuffer.append("</namespaceid>");
			stringBuffer.append("<formtype>");
			stringBuffer.append(formTmpBean.getFormtype());
			stringBuffer.append("</formtype>");
			stringBuffer.append("<formxmlfilename>");
			stringBuffer.append(formFileName);
			stringBuffer.append("</formxmlfilename>");
			stringBuffer.append("</formtemplate>");
			//============将表单xml放入zip包中
			ZipEntry formFileNameZipEntry = new ZipEntry(formFileName);
			// The form's stored XML becomes the first entry, converted to bytes with the platform
			// default charset of String.getBytes().
			byte[] bufForm = formTmpBean.getFormxml().getBytes();
			zipOut.putNextEntry(formFileNameZipEntry);
			os.write(bufForm);
			BFMSLogger.info("Generate formclob.xml success for form【" + formID + "】");

			BoTmpBean boTmpBean = new BoTmpBean();
			// A refbodefid of 0 means the form has no BO; the bean then stays empty and the <bo>
			// element is closed with nothing inside it.
			if (formTmpBean.getRefbodefid() != 0)
				boTmpBean = metaDataEngineTemp.queryBOMeta(formTmpBean
						.getRefbodefid());
			stringBuffer.append("<bo>");
			//============如果存在相应的BO，需要将BO的xml与dbbo放入zip包中
			if (formTmpBean.getRefbodefid() != 0) {
				BFMSLogger.info("Found BO related with form【" + formID + "】,now begin to export the BO");
				//==========获得BO Xml以及dbbo文件名
				String boFileName = formTmpBean.getFormdefid()
						+ "_boclob.xml";
				// The BO contributes two entries, its BO XML and its dbbo XML, both named from the
				// form's defid rather than the BO's own id.
				String dbboFileName = formTmpBean.getFormdefid()
						+ "_dbboclob.xml";
				stringBuffer.append("<bodefid>");
				stringBuffer.append(boTmpBean.getBoDefId());
				stringBuffer.append("</bodefid>");
				stringBuffer.append("<bodefname>");
				stringBuffer.append(XMLManager.escapeText(boTmpBean.getBoDefName()));
				stringBuffer.append("</bodefname>");
				stringBuffer.append("<bochname>");
				stringBuffer.append(XMLManager.escapeText(boTmpBean.getBoChName()));
				stringBuffer.append("</bochname>");
				stringBuffer.append("<description>");
				stringBuffer.append(XMLManager.escapeText(boTmpBean.getDescription()));
				stringBuffer.append("</description>");
				stringBuffer.append("<createtime>");
				stringBuffer.append(boTmpBean.getCreateTime());
				stringBuffer.append("</createtime>");
				stringBuffer.append("<creator>");
				stringBuffer.append(boTmpBean.getCreator());
				stringBuffer.append("</creator>");
				stringBuffer.append("<domainid>");
				stringBuffer.append(boTmpBean.getDomainId());
				stringBuffer.append("</domainid>");
				stringBuffer.append("<namespaceid>");
				stringBuffer.append(boTmpBean.getNameSpaceId());
				stringBuffer.append("</namespaceid>");
				stringBuffer.append("<boxmlfilename>");
				stringBuffer.append(boFileName);
				stringBuffer.append("</boxmlfilename>");
				stringBuffer.append("<dbboxmlfilename>");
				stringBuffer.append(dbboFileName);
				stringBuffer.append("</dbboxmlfilename>");
				// ============开始把BO放入zip包中
				ZipEntry boFileNameZipEntry = new ZipEntry(boFileName);
				byte[] bufBo = boTmpBean.getBoXml().getBytes();
				zipOut.putNextEntry(boFileNameZipEntry);
				os.write(bufBo);

				// ==============开始把dbbo放入zip包中
				ZipEntry dbboFileNameZipEntry = new ZipEntry(dbboFileName);
				byte[] bufDBBO = boTmpBean.getDbBoXml().getBytes();
				zipOut.putNextEntry(dbboFileNameZipEntry);
				os.write(bufDBBO);
				BFMSLogger.info("Export BO success for form【" + formID + "】,boclob.xml and dbboclob.xml generated");
			}
			stringBuffer.append("</bo>");
			stringBuffer.append("<class>");
			//============查询相关表单的规则
			List ruleTmpList = metaDataEngineTemp.queryRuleTempBatch(formID);
			stringBuffer.append("<total>");
			stringBuffer.append(ruleTmpList.size());
			stringBuffer.append("</total>");
			BFMSLogger.info("Form【" + formID + "】 has total【" + ruleTmpList.size() + "】 rules");
			
			//============开始依次导出相应的表单规则
			for (int i = 0; i < ruleTmpList.size(); i++) {
				BFMSLogger.info("Begin to export rule at index【" + i + "】 for form 【" + formID + "】 ");
				String tempId = (String) ruleTmpList.get(i);
				RuleTmpBean ruleTmpBean = new RuleTmpBean();
				ruleTmpBean = metaDataEngineTemp.queryRuleTemp(tempId);
				// Each rule gets an element named by its index, so the first is <classnumber_0>
				// and the third <classnumber_2>, matched by the closing tag appended below.
				stringBuffer.append("<classnumber_");
				stringBuffer.append(i);
				stringBuffer.append(">");
				//============获取javasrc与javabin的文件名
				String javasrcName = ruleTmpBean.getFormID() + "_"
						+ ruleTmpBean.getRuleID() + "_javasrc.java";
				String javabinName = ruleTmpBean.getFormID() + "_"
						+ ruleTmpBean.getRuleID() + "_javabin.class";
				stringBuffer.append("<id>");
				stringBuffer.append(ruleTmpBean.getID());
				stringBuffer.append("</id>");
				stringBuffer.append("<formid>");
				stringBuffer.append(ruleTmpBean.getFormID());
				stringBuffer.append("</formid>");
				stringBuffer.append("<ruleid>");
				stringBuffer.append(ruleTmpBean.getRuleID());
				stringBuffer.append("</ruleid>");
				stringBuffer.append("<classname>");
				stringBuffer.append(ruleTmpBean.getClassName());
				stringBuffer.append("</classname>");
				stringBuffer.append("<javasrcsname>");
				stringBuffer.append(javasrcName);
				stringBuffer.append("</javasrcsname>");
				stringBuffer.append("<javabinsname>");
				stringBuffer.append(javabinName);
				stringBuffer.append("</javabinsname>");
				stringBuffer.append("</classnumber_");
				stringBuffer.append(i);
				stringBuffer.append(">");
				// ==============开始把javasrc放入zip包中
				ZipEntry javasrcNameZipEntry = new ZipEntry(javasrcName);
				byte[] bufJavaSrc = ruleTmpBean.getJavaSrc().getBytes();
				zipOut.putNextEntry(javasrcNameZipEntry);
				os.write(bufJavaSrc);
				
				// ==============开始把javabin放入zip包中
				ZipEntry javabinNameZipEntry = new ZipEntry(javabinName);
				// The class body is already a byte array and is written without conversion.
				byte[] bufJavaBin = ruleTmpBean.getJavaBin();
				zipOut.putNextEntry(javabinNameZipEntry);
				os.write(bufJavaBin);
				BFMSLogger.info("Export rule at index 【" + i + "】 success for form【" + formID + "】," + "javasrc.java and javabin.class generated");
			}
			
			//==========开始生成声明的main文件
			stringBuffer.append("</class></root>");
			String mainFileName=formTmpBean.getFormdefid()+"_main.xml";
			zipOut.putNextEntry(new ZipEntry(mainFileName));
			os.write(stringBuffer.toString().getBytes());
			// Closing here writes the inner zip's directory; closing a ByteArrayOutputStream has
			// no effect, so the caller can still read its bytes.
			os.close();
			zipOut.close();
			BFMSLogger.info("Generate main.xml success for form【" + formID + "】");
			BFMSLogger.info("Export form 【" + formID + "】 success , file is 【" + formID + ".zip】");
		
		return out;
	}
	
}
