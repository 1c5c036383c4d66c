/*
 * Collects the variable names used in the filters of the entities in a cached form's ER model,
 * where each variable is written as '$' followed by its name. A form not found in the cache gives
 * an empty list.
 */
package com.peldelia.fc.bfms.util;

import com.kp.metadata.er.impl.ERModel;
import com.kp.metadata.er.impl.Entity;
import com.kp.metadata.form.impl.Form;
import com.peldelia.fc.bfms.run.RunObjectManager;

import java.util.ArrayList;
import java.util.List;

public class BoVarManger {
	@SuppressWarnings("rawtypes")
	public static List getVarFileds(String formDefID){
		List varNames=new ArrayList();
		Form form=RunObjectManager.getFormFromCache(formDefID);
		if (form==null) {
			return varNames;
		}
		ERModel erModel=(ERModel) form.getDbbo().getErModel();
		List entitys=erModel.entitys;
		for (int k=0;k<entitys.size();k++) {
			Entity entity=(Entity)entitys.get(k);
			String filter=entity.getFilter();
            if (filter == null || filter.equals("")) {
                continue;
            }
            // Example: filter a=$x and b='$y' splits into "a=", "x and b='" and "y'"; each segment
            // after the first gives the names x and y.
            String[] vars=filter.split("\\$");
			for (int i = 0; i < vars.length; i++) {
				if(i>0){
					String var=vars[i];
					char[] varChars=var.toCharArray();
					String varName="";
					for (int j = 0; j < varChars.length; j++) {
						// A name ends at the first whitespace or single quote, so a segment that
						// starts with one of them adds an empty name.
						if (!Character.isWhitespace(varChars[j])&&varChars[j]!='\'') {
							varName=varName+varChars[j];
						}else {
							break;
						}
					}
					varNames.add(varName);
				}
			}
		}
		return varNames;
	}
}
