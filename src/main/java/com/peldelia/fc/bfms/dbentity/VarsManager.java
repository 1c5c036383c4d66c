/*
 * Builds a varlist XML string from global variables, then local variables of a namespace, then
 * optionally the parameters of a cached runtime form. The one-argument method calls
 * getGlobalVars() without a locale, while the three-argument one passes a locale that defaults to
 * zh_CN.
 */
package com.peldelia.fc.bfms.dbentity;

import com.kp.metadata.form.impl.Form;
import com.kp.metadata.form.impl.FormVariable;
import com.peldelia.fc.bfms.jdbc.MetaDataEngineTemp;
import com.peldelia.fc.bfms.run.RunObjectManager;

import java.util.Iterator;
import java.util.List;

/**
 * 获取全局变量与本地变量的管理
 * 
 */
public class VarsManager {
	/**
	 * 得到指定命名空间下的所有的全局变量和本地变量
	 * 
	 * @param nameSpaceID
	 *            命名空间ID
	 * @return <varlist>...</varlist>，出错时返回空的varlist
	 */
	public static String getVarList(String nameSpaceID) {

		try {
			// All output goes into one buffer that is returned only at the end, so a failure at
			// any step drops the partial text and yields the empty varlist.
			StringBuffer result = new StringBuffer();
			result.append("<varlist>");
			MetaDataEngineTemp metaDataEngineTemp = new MetaDataEngineTemp();
			// 先把全局的拿出来返回
			result.append(metaDataEngineTemp.getGlobalVars());
			// 再把本地的拿出来
			result.append(metaDataEngineTemp.getLocalVars(nameSpaceID));
			result.append("</varlist>");
			return result.toString();
		} catch (Exception e) {
			e.printStackTrace();

			return "<varlist></varlist>";
		}

	}

	/**
	 * 得到指定命名空间、指定单据下的所有的全局变量与本地变量
	 * 
	 * @param nameSpaceID
	 *            命名空间ID
	 * @param formDefName
	 *            单据定义名称
	 * @param locale
	 *            本地语种类型
	 * @return <varlist>...</varlist>，出错时返回空的varlist
	 */
	public static String getVarList(String nameSpaceID, String formDefName,
			String locale) {

		try {
			// 当locale为null或""时默认为zh_CN
			if (locale == null || locale.equals("")) {
				locale = "zh_CN";
			}
			StringBuffer result = new StringBuffer();
			result.append("<varlist>");
			MetaDataEngineTemp metaDataEngineTemp = new MetaDataEngineTemp();
			// 先把全局的拿出来返回
			result.append(metaDataEngineTemp.getGlobalVars(locale));
			// 再把本地的拿出来
			result.append(metaDataEngineTemp.getLocalVars(nameSpaceID));
			// 再从form的param得到参数
			if (formDefName != null) {
				// Form parameters come from the runtime cache, not from MetaDataEngineTemp; a null
				// formDefName or an uncached form adds nothing.
				Form form = RunObjectManager
						.getFormFromCacheByDefineName(formDefName);
				if (form != null) {
					List list = form.getParams();
					Iterator iter = list.iterator();
					while (iter.hasNext()) {
						FormVariable formVar = (FormVariable) iter.next();
						result.append("<variable name='");
						result.append(formVar.getName());
						String label = formVar.getLabel();
						result.append("' label='");
						result.append(label);
						// Each parameter is marked type 'Global var' with its paramtype; a null
						// label is appended as the text null.
						result.append("' type='Global var' paramtype='");
						result.append(formVar.getParamtype());
						result.append("'/>");
					}
				}
			}
			result.append("</varlist>");
			return result.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "<varlist></varlist>";
		}
	}

}
