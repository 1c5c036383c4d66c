package com.peldelia.fc.bfms.formKey;

import com.peldelia.fc.bfms.jdbc.MetaDataEngineTemp;

/**
 * 根据表单已有的版本号计算下一个版本号。
 */
public class FormKeyMgr {

	public static String getNextVersionSign(String formDefName){
		MetaDataEngineTemp metaDataEngineTemp = new MetaDataEngineTemp();
		String[] strings = metaDataEngineTemp.getAllVersionSign(formDefName);
		return nextKey(compare(strings));
	}

	/**
	 * Compares the major part and the first minor digit only, e.g. "1.25" counts as 1.2. Ties keep the earlier
	 * entry. With no versions the result is "0.9", so the first key becomes "1.0".
	 */
	private static String compare(String[] strings){

		String result = "0.9";
		for(int i=0;i<strings.length;i++){
			if(Double.parseDouble(result.substring(0,result.indexOf('.')+2)) < Double.parseDouble(strings[i].substring(0,strings[i].indexOf('.')+2)))
				result = strings[i];
		}
		return result;
	}

	/**
	 * Expects "major.minor" with a one-digit minor, e.g. "1.9" -> "2.0" and "1.3" -> "1.4".
	 */
	private static String nextKey(String string){
		String[] strings = string.split("\\.");

		if(strings[1].equals("9"))			
			return (Integer.parseInt(strings[0])+1)+".0";						
		else
			return strings[0]+"."+(Integer.parseInt(strings[1])+1);	

	}

}
