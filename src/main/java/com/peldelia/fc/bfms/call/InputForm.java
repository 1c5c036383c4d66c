/*
 * Imports form templates from an uploaded zip archive. Each entry is extracted into a temporary
 * folder named after currentTime, checked to stay inside that folder, written to disk, and handed
 * to InputFormCore for batch import, single import or validation. The entry's temp file and folder
 * are then deleted. After the last entry, the archive is closed and the uploaded zip is deleted.
 * resultString carries the creator and the domain ID as its first two comma-separated fields.
 */
package com.peldelia.fc.bfms.call;

import com.peldelia.fc.bfms.logger.BFMSLogger;
import com.peldelia.fc.bfms.logger.LoggerUtil;
import com.peldelia.fc.common.FileManager;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.zip.ZipFile;

/**
 * 导入表单函数类
 */
public class InputForm {
	
	/**
	 * Rejects entry names that resolve outside the temp folder after canonicalization; for
	 * example, ../x.xml under folder T resolves to T's parent and fails the prefix test. The
	 * appended separator keeps a sibling folder such as T2 from matching T.
	 */
	private static void checkInsideDir(String dirPath, String filePath) throws IOException
	{
		String dir = new File(dirPath).getCanonicalPath();
		String target = new File(filePath).getCanonicalPath();
		if(!target.startsWith(dir + File.separator))
			throw new IOException("Invalid entry name in archive: " + filePath);
	}
	
	/**
	 * Used on failure paths only. Close errors are swallowed, so the original exception is the one
	 * logged or rethrown.
	 */
	private static void closeQuietly(ZipFile zipFile)
	{
		if(zipFile == null)
			return;
		try
		{
			zipFile.close();
		}
		catch(IOException ignored)
		{
		}
	}
	
	
	public static  int inputFormBatch(String filePath,String currentTime,String nameSpaceID,String ImportTemplateNameEqual,String ImportTemplatePriEn,String ImportTemplatePriCh,String resultString)
	{
					ZipFile zipFile = null;
					try
					{
					    // A non-empty ImportTemplatePriCh gets a leading underscore, so X becomes
					    // _X. An empty value is passed on unchanged.
					    if(!ImportTemplatePriCh.equals(""))
					     ImportTemplatePriCh = "_"+ ImportTemplatePriCh;
						// resultString needs at least two comma-separated fields; for example,
						// u1,12 gives creator u1 and domain 12. With fewer fields the index
						// throws, and the method returns 0.
						String[] resultArray = resultString.split(",");
						String creator = resultArray[0];
						String domainid = resultArray[1];
					    BFMSLogger.info("Get current CREATOR and DOMAINID success.");
						zipFile = new ZipFile(filePath);
		 				List fileNamesInZip = FileManager.getFileNamesFromZip(zipFile);
		 				BFMSLogger.info("The absolute path for imported form is 【"+filePath+"】");
		 				BFMSLogger.info("Total 【"+fileNamesInZip.size()+"】 forms to be imported.");
		 				for(int i=0;i<fileNamesInZip.size();i++)
		 				{
		 					//每次循环读完后要删除当前表单的存放 的临时文件夹-当前时间文件夹
		 					String fileName = fileNamesInZip.get(i).toString();
		 					BFMSLogger.info("Now begin to import the form: index 【"+(i+1)+"】,form's zip name【"+fileName+"】");
		 					byte[] buf = FileManager.getFileByteFromFileInZip(zipFile,fileName);
		 					// Every entry reuses the same currentTime folder. It is recreated when
		 					// the previous iteration deleted it.
		 					String tempFilePath = FileManager.getTempTempletPath()+FileManager.getFileSeperator()+currentTime;
		 					File tmpdirFile = new File(tempFilePath);
		 					if(!tmpdirFile.exists())
		 						tmpdirFile.mkdirs();
		 					String tempFileName = tempFilePath+FileManager.getFileSeperator()+ fileName;
		 					// Runs before writing, so a failing entry name creates no file outside
		 					// the temp folder.
		 					checkInsideDir(tempFilePath, tempFileName);
		 					FileManager.saveToFile(new File(tempFileName), buf);
		 					BFMSLogger.info("The first level unzip success.");
		 					InputFormCore.inputFormForBatch(tempFileName,nameSpaceID,creator,domainid,ImportTemplateNameEqual,ImportTemplatePriEn,ImportTemplatePriCh);
		 					// If InputFormCore throws, the remaining entries are skipped, and this
		 					// entry's temp file and folder are not deleted by this method.
		 					FileManager.deleteFile(tempFileName);
		 					FileManager.deleteFile(tempFilePath);
		 				}
		 				zipFile.close();
		 				// The uploaded archive is deleted only after every entry has been
		 				// imported; on failure it stays on disk.
		 				FileManager.deleteFile(filePath);
		 				BFMSLogger.info("Total 【"+fileNamesInZip.size()+"】 forms imported.");
		 				return 1;
					}
					catch(Exception e)
					{
						//告诉调用这个函数的方法:导入模板不成功,详细原因看错误日志
						e.printStackTrace();
						LoggerUtil.printException(e, null);
						closeQuietly(zipFile);
						BFMSLogger.info("Fail to import forms .");
						return 0;
					}
		
	}
	
	/**
	 * Same flow as inputFormBatch, but for one form with explicit names. Returns 1, or 0 when the
	 * import throws.
	 */
	public static  int inputForm(String filePath,String currentTime,String nameSpaceID,String formDefName,String formChName,String formVersion,String resultString)
	{
			ZipFile zipFile = null;

			try
			{
				String[] resultArray = resultString.split(",");
				String creator = resultArray[0];
				String domainid = resultArray[1];
			    BFMSLogger.info("Get current CREATOR and DOMAINID success.");
				zipFile = new ZipFile(filePath);
 				List fileNamesInZip = FileManager.getFileNamesFromZip(zipFile);
 				BFMSLogger.info("Total 【"+fileNamesInZip.size()+"】 forms to be imported.");
 				for(int i=0;i<fileNamesInZip.size();i++)
 				{
 					//每次循环读完后要删除当前表单的存放 的临时文件夹-当前时间文件夹
 					String fileName = fileNamesInZip.get(i).toString();
 					BFMSLogger.info("Now begin to import the form: index 【"+(i+1)+"】,form's zip name【"+fileName+"】");
 					byte[] buf = FileManager.getFileByteFromFileInZip(zipFile,fileName);
 					String tempFilePath = FileManager.getTempTempletPath()+FileManager.getFileSeperator()+currentTime;
 					File tmpdirFile = new File(tempFilePath);
 					if(!tmpdirFile.exists())
 						tmpdirFile.mkdirs();
 					String tempFileName = tempFilePath+FileManager.getFileSeperator()+ fileName;
 					checkInsideDir(tempFilePath, tempFileName);
 					FileManager.saveToFile(new File(tempFileName), buf);
 					BFMSLogger.info("The first level unzip success.");
 					// Every entry is imported with the same explicit names and version. checkForm
 					// is the method that reports archives holding more than one entry.
 					InputFormCore.inputFormForOne(tempFileName,nameSpaceID,creator,domainid,formDefName,formChName,formVersion);
 					FileManager.deleteFile(tempFileName);
 					FileManager.deleteFile(tempFilePath);
 				}
 				zipFile.close();
 				FileManager.deleteFile(filePath);
 				BFMSLogger.info("Total 【"+fileNamesInZip.size()+"】 forms imported.");
			}
			catch(Exception e)
			{
				e.printStackTrace();
				LoggerUtil.printException(e, null);
				closeQuietly(zipFile);
				BFMSLogger.info("Fail to import forms .");
				return 0;
			}
		
		return 1;
	}
	
	/**
	 * A validation pass that sends each entry through inputFormForOneForCheck, which adds problems
	 * to errStr. It returns the collected text, which is empty when nothing was added. Unlike the
	 * import methods, it rethrows a failure after closing the archive; on success it still deletes
	 * the uploaded file.
	 */
	public static  String checkFormBatch(String filePath,String currentTime,String ImportTemplateNameEqual,String ImportTemplatePriEn,String ImportTemplatePriCh,String resultString) throws Exception
	{
		ZipFile zipFile = null;
		try
		{	
			    StringBuffer errStr = new StringBuffer("");
				// Only the domain ID field is used, but the split still needs at least two fields.
				String domainid = resultString.split(",")[1];
				zipFile = new ZipFile(filePath);
 				List fileNamesInZip = FileManager.getFileNamesFromZip(zipFile);
 				for(int i=0;i<fileNamesInZip.size();i++)
 				{
 					String fileName = fileNamesInZip.get(i).toString();
 					byte[] buf = FileManager.getFileByteFromFileInZip(zipFile,fileName);
 					String tempFilePath = FileManager.getTempTempletPath()+FileManager.getFileSeperator()+currentTime;
 					File tmpdirFile = new File(tempFilePath);
 					if(!tmpdirFile.exists())
 						tmpdirFile.mkdirs();
 					String tempFileName = tempFilePath+FileManager.getFileSeperator()+ fileName;
 					checkInsideDir(tempFilePath, tempFileName);
 					FileManager.saveToFile(new File(tempFileName), buf);

 					InputFormCore.inputFormForOneForCheck(tempFileName,domainid,ImportTemplateNameEqual,ImportTemplatePriEn,ImportTemplatePriCh,errStr);
 					FileManager.deleteFile(tempFileName);
 					FileManager.deleteFile(tempFilePath);
 				}
 				zipFile.close();
 				FileManager.deleteFile(filePath);

 				return errStr.toString();
		}
		catch(Exception e)
		{
			//告诉调用这个函数的方法:导入模板不成功,详细原因看错误日志
			e.printStackTrace();
			closeQuietly(zipFile);
			throw e;
		}
	
	}
	
	/**
	 * Returns null for an archive with exactly one entry, and otherwise a message for too many or
	 * zero entries. When no exception occurs, the uploaded file is deleted after the count.
	 */
	public static String checkForm(String filePath)
	{
		String res = null;
		try
		{
			ZipFile zipFile = new ZipFile(filePath);
			List fileNamesInZip = FileManager.getFileNamesFromZip(zipFile);
			if(fileNamesInZip.size() > 1)
			{
				res = "存在多条模板，单模板导入只支持导入一个模板";
				res = "More than one form templates，single-import can import only one form template";
			}
			if(fileNamesInZip.size() == 0)
			{
				res = "No form template selected,pls select the form template file.";
			}
			zipFile.close();
			FileManager.deleteFile(filePath);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		return res;
		
	}
}
