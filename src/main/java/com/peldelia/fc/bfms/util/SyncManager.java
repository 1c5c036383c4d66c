/*
 * Loads metadata items (forms, definition IDs, compiled rules, variables, data sources and
 * patterns) and records each in the local business cache and the cluster map. Every non-test
 * method follows the same sequence: query, put into the cache under a prefix and key, and build
 * the cluster key as that prefix plus the same key. It then fetches an int for that key from
 * MetaDataEngineForCluster and stores its string form in the cluster map. All methods are static
 * synchronized, so loads serialise on the class object. The two Test methods only load and return,
 * touching neither map.
 */
package com.peldelia.fc.bfms.util;

import com.kp.bean.DataSourceBean;
import com.kp.bean.RuleBean;
import com.kp.metadata.form.impl.Form;
import com.peldelia.fc.bfms.cache.BusiCacheManager;
import com.peldelia.fc.bfms.jdbc.MetaDataEngine;
import com.peldelia.fc.bfms.jdbc.MetaDataEngineForCluster;
import com.peldelia.fc.bfms.jdbc.MetaDataEngineTemp;
import com.peldelia.fc.bfms.jdbc.MetaDataEngineTest;
import com.peldelia.fc.bfms.rule.compile.CompileClassLoader;
import com.peldelia.fc.common.BusicCacheCommon;
import com.peldelia.fc.forminst.entity.FormPattern;
import com.peldelia.fc.forminst.entity.FormVar;

import java.io.IOException;

import org.xml.sax.SAXException;

public class SyncManager{
	
	public static synchronized Form setFormMapAndCluseterMapTest(String formDefID) throws IOException, SAXException{
		return FormUtilManager.generateFormTest(formDefID);
	}
		
	/**
	 * The rule is looked up as formDefID_ruleID; for example, 12 and 3 give "12_3". Its stored
	 * bytecode is loaded as a Class under the stored class name and attached to the bean.
	 */
	public static synchronized RuleBean setRuleMapAndCluseterMapForJavaTest(
			String formDefID, String ruleID) throws IOException, SAXException {
		
		MetaDataEngineTest metaDataEngineTest = new MetaDataEngineTest();
		RuleBean ruleBean = metaDataEngineTest.queryRule(formDefID+"_"+ruleID);
		Class cls = CompileClassLoader.loadClassFromBytes(ruleBean.getClassName(), ruleBean.getJavaBin());
		ruleBean.setCls(cls);
		return ruleBean;
	}
	
	public static synchronized Form setFormMapAndCluseterMap(String formDefID)
			throws IOException, SAXException {
		
		Form form = FormUtilManager.generateForm(formDefID);
		
		// The cache takes prefix and ID as separate arguments, while the cluster key is their
		// concatenation.
		BusiCacheManager.putToCacheMap(BusicCacheCommon.FormPrifix, formDefID, form);
		
		String key = BusicCacheCommon.FormPrifix + formDefID;
		
		MetaDataEngineForCluster metaDataEngineForCluster = new MetaDataEngineForCluster();
		// The cluster map stores the returned int as text; for example, 5 becomes "5".
		int value = metaDataEngineForCluster.getValue(key);
		
		BusiCacheManager.putToClusterMap(key, String.valueOf(value));
		
		return form;
	}

	public static synchronized String setFormBeanMapAndCluseterMap(String formDefName)
			throws IOException, SAXException {
		
		MetaDataEngine metaDataEngine = new MetaDataEngine();
		// Resolves a definition name to its ID, which is cached under the name.
		String	formDefID = metaDataEngine.getFormDefID(formDefName);
		
		BusiCacheManager.putToCacheMap(BusicCacheCommon.FormDefIDPrifix, formDefName, formDefID);
		
		String key = BusicCacheCommon.FormDefIDPrifix + formDefName;
		
		MetaDataEngineForCluster metaDataEngineForCluster = new MetaDataEngineForCluster();
		int value = metaDataEngineForCluster.getValue(key);
		
		BusiCacheManager.putToClusterMap(key, String.valueOf(value));
		
		return formDefID;
	}
	
	public static synchronized RuleBean setRuleMapAndCluseterMapForJava(
			String formDefID, String ruleID) throws IOException, SAXException {
		
		MetaDataEngine metaDataEngine = new MetaDataEngine();
		RuleBean ruleBean = metaDataEngine.queryRule(formDefID+"_"+ruleID);
		Class cls = CompileClassLoader.loadClassFromBytes(ruleBean.getClassName(), ruleBean.getJavaBin());
		ruleBean.setCls(cls);
		// The cache entry is keyed by the bean's own ID, while the cluster key below is built from
		// the two arguments.
		BusiCacheManager.putToCacheMap(BusicCacheCommon.RulePrifix,ruleBean.getID(), ruleBean);
		
		String key = BusicCacheCommon.RulePrifix + formDefID + "_"+ruleID;
		
		MetaDataEngineForCluster metaDataEngineForCluster = new MetaDataEngineForCluster();
		int value = metaDataEngineForCluster.getValue(key);
		
		BusiCacheManager.putToClusterMap(key, String.valueOf(value));
		
		return ruleBean;
	}

	public static synchronized FormVar setFormVarAndCluseterMap(String varName)
			throws IOException, SAXException {
		
		MetaDataEngineTemp metaDataEngineTemp = new MetaDataEngineTemp();
		// Variables come from MetaDataEngineTemp, the same engine FormUtilManager uses for
		// variable lists.
		FormVar formVar = metaDataEngineTemp.queryFormVar(varName);
		
		BusiCacheManager.putToCacheMap(BusicCacheCommon.VarPrifix, varName, formVar);
		
		String key = BusicCacheCommon.VarPrifix + varName;
		
		MetaDataEngineForCluster metaDataEngineForCluster = new MetaDataEngineForCluster();
		int value = metaDataEngineForCluster.getValue(key);
		
		BusiCacheManager.putToClusterMap(key, String.valueOf(value));
		
		return formVar;
	}
	
	public static synchronized DataSourceBean setDataSourceMapAndCluseterMapForJava(
			String formDefName, String versionSign) throws IOException,
			SAXException {

		MetaDataEngine metaDataEngine = new MetaDataEngine();
		DataSourceBean dataSourceBean = metaDataEngine.getDataSource(
				formDefName, versionSign);

		// The data source key joins name and version with an underscore; for example, "orders" and
		// "2" give "orders_2".
		BusiCacheManager.putToCacheMap(BusicCacheCommon.DataSourcePrifix,
				formDefName + "_" + versionSign, dataSourceBean);

		String key = BusicCacheCommon.DataSourcePrifix + formDefName + "_" + versionSign;

		MetaDataEngineForCluster metaDataEngineForCluster = new MetaDataEngineForCluster();
		int value = metaDataEngineForCluster.getValue(key);

		BusiCacheManager.putToClusterMap(key, String.valueOf(value));
		
		return dataSourceBean;
	}

	public static synchronized FormPattern setFormPatternAndCluseterMap(
			String patternID) throws IOException, SAXException {

		MetaDataEngineTemp metaDataEngineTemp = new MetaDataEngineTemp();
		FormPattern formPattern = metaDataEngineTemp
				.queryFormPattern(patternID);

		BusiCacheManager.putToCacheMap(BusicCacheCommon.PatternPrifix, patternID,
				formPattern);

		String key = BusicCacheCommon.PatternPrifix + patternID;

		MetaDataEngineForCluster metaDataEngineForCluster = new MetaDataEngineForCluster();
		int value = metaDataEngineForCluster.getValue(key);

		BusiCacheManager.putToClusterMap(key, String.valueOf(value));
		
		return formPattern;
	}
}
