/*
 * Static facade for importing form files, either one at a time or as a batch, and for checking
 * them before import. Every argument is forwarded unchanged to the call-layer InputForm, and its
 * int or String result is returned as is.
 */
package com.peldelia.fc.bfms.interfaceClass.console;

public class InputForm {
	
	/**
	 * The import template flags are forwarded in the same order to the batch importer.
	 */
	public static int inputFormBatch(String filePath,String currentTime,String nameSpaceID,String ImportTemplateNameEqual,String ImportTemplatePriEn,String ImportTemplatePriCh,String resultString){
		return com.peldelia.fc.bfms.call.InputForm.inputFormBatch(filePath,currentTime,nameSpaceID,ImportTemplateNameEqual,ImportTemplatePriEn,ImportTemplatePriCh,resultString);
	}

	/**
	 * A single import takes an explicit form name, Chinese name and version, where the batch
	 * import takes the template flags.
	 */
	public static int inputForm(String filePath,String currentTime,String nameSpaceID,String formDefName,String formChName,String formVersion,String resultString){

		return com.peldelia.fc.bfms.call.InputForm.inputForm(filePath, currentTime, nameSpaceID, formDefName, formChName, formVersion, resultString);
	}
	
	/**
	 * Only the batch check declares Exception, so callers must handle whatever the delegate
	 * throws.
	 */
	public static String checkFormBatch(String filePath,String currentTime,String ImportTemplateNameEqual,String ImportTemplatePriEn,String ImportTemplatePriCh,String resultString) throws Exception{
		return com.peldelia.fc.bfms.call.InputForm.checkFormBatch(filePath, currentTime, ImportTemplateNameEqual, ImportTemplatePriEn, ImportTemplatePriCh, resultString);
	}
	
	/**
	 * The single-file check needs only the file path.
	 */
	public static String checkForm(String filePath){	
		return com.peldelia.fc.bfms.call.InputForm.checkForm(filePath);
	}
	

}
