package com.peldelia.fc.bfms.jdbc;

import com.kp.bean.BoTmpBean;
import com.kp.bean.BusiPackBean;
import com.kp.bean.DataSourceBean;
import com.kp.bean.ErTmpBean;
import com.kp.bean.FormTmpBean;
import com.kp.bean.FunctionBean;
import com.kp.bean.NameSpaceBean;
import com.kp.bean.RuleTmpBean;
import com.kp.bean.VarBean;
import com.kp.bean.WindowBean;
import com.peldelia.fc.bfms.jdbc.repository.JdbcBoRepositoryTemp;
import com.peldelia.fc.bfms.jdbc.repository.JdbcBusiPackRepository;
import com.peldelia.fc.bfms.jdbc.repository.JdbcDataSourceRepository;
import com.peldelia.fc.bfms.jdbc.repository.JdbcDatafunRepository;
import com.peldelia.fc.bfms.jdbc.repository.JdbcErRepositoryTemp;
import com.peldelia.fc.bfms.jdbc.repository.JdbcFormRepositoryTemp;
import com.peldelia.fc.bfms.jdbc.repository.JdbcFunRepository;
import com.peldelia.fc.bfms.jdbc.repository.JdbcJSPatternRepository;
import com.peldelia.fc.bfms.jdbc.repository.JdbcNameSpaceRepository;
import com.peldelia.fc.bfms.jdbc.repository.JdbcRuleRepositoryTemp;
import com.peldelia.fc.bfms.jdbc.repository.JdbcRunSQLRepository;
import com.peldelia.fc.bfms.jdbc.repository.JdbcVarRepository;
import com.peldelia.fc.bfms.jdbc.repository.JdbcWindowRepository;
import com.peldelia.fc.forminst.entity.FormPattern;
import com.peldelia.fc.forminst.entity.FormVar;

import java.util.List;

/**
 * Facade over the JDBC repositories for template metadata: forms, business objects, ER schemas,
 * rules, variables, functions, patterns, windows, data functions, data sources, business packs and
 * namespaces. It holds no fields. Every method builds a new repository and hands its arguments on
 * unchanged, so instances can be shared between threads as far as this class goes.
 */
public class MetaDataEngineTemp {

	/**
	 * 查询表单
	 * @param formid 表单编号
	 * @return FormTmpBean 表单对象
	 */	
	public FormTmpBean queryForm(int formid) {
		// A fresh repository is built on every call here and in every other method. Nothing is
		// reused between calls, so two calls never share state through this class.
		JdbcFormRepositoryTemp formRepository = new JdbcFormRepositoryTemp();
		return formRepository.queryForm(formid);
	}
	
	/**
	 * 根据表单名称、版本号、领域ID查询表单
	 * @param formDefName 表单名称
	 * @param versionsign 版本号
	 * @param domainID 领域ID
	 * @return FormTmpBean 表单对象
	 */	
	public FormTmpBean queryForm(String formDefName, String versionsign, String domainID) {
		JdbcFormRepositoryTemp formRepository = new JdbcFormRepositoryTemp();
		return formRepository.queryForm(formDefName, versionsign, domainID);
	}

	/**
	 * 根据表单名称、版本号查询表单
	 * @param formDefName 表单名称
	 * @param versionsign 版本号
	 * @return FormTmpBean 表单对象
	 */	
	public FormTmpBean queryForm(String formDefName, String versionsign) {
		JdbcFormRepositoryTemp formRepository = new JdbcFormRepositoryTemp();
		return formRepository.queryForm(formDefName, versionsign);
	}

	/**
	 * 根据表单名称、版本号,查询是否存在其它模块
	 * @param formDefName 表单名称
	 * @param versionsign 版本号
	 * @return String 输出内容
	 */	
	public String getOtherDomain(String formDefName, String versionsign, String domainID) {
		// domainID is passed on as the third argument, though the comment above lists only the
		// name and version.
		JdbcFormRepositoryTemp formRepository = new JdbcFormRepositoryTemp();
		return formRepository.getOtherDomain(formDefName, versionsign, domainID);
	}

	/**
	 * 根据表单名称,查询表单的所有版本
	 * @param formDefName 表单名称
	 * @return String[] 版本号数组
	 */	
	public String[] getAllVersionSign(String formDefName) {
		JdbcFormRepositoryTemp formRepository = new JdbcFormRepositoryTemp();
		return formRepository.getAllVersionSign(formDefName);
	}

	/**
	 * 删除表单
	 * @param formid 表单编号
	 * @return int 1，删除成功；0，删除失败
	 */	
	public int deleteForm(int formid) {
		JdbcFormRepositoryTemp formRepository = new JdbcFormRepositoryTemp();
		return formRepository.deleteForm(formid);
	}
	
	/**
	 * 更新表单
	 * @param formid 表单编号
	 * @return int 1，更新成功；0，更新失败
	 */	
	public int updateForm(int formid, FormTmpBean form) {
		JdbcFormRepositoryTemp formRepository = new JdbcFormRepositoryTemp();
		return formRepository.updateForm(formid, form);
	}	
	
	/**
	 * 新增表单
	 * @param form 表单对象
	 * @return int 1，新增成功；0，新增失败
	 */	
	public int insertForm(FormTmpBean form) {
		JdbcFormRepositoryTemp formRepository = new JdbcFormRepositoryTemp();
		return formRepository.insertForm(form);
	}

	/**
	 * Looks up the form definition name tied to the given business object definition ID. The
	 * repository's result, null or empty included, is returned as is.
	 */
	public String getRefFormDefName(int boDefID) {
		JdbcFormRepositoryTemp formRepository = new JdbcFormRepositoryTemp();
		return formRepository.getRefFormDefName(boDefID);
	}
	
	/**
	 * 删除业务对象
	 * @param bmid 业务对象编号
	 * @return int
	 */
	public int deleteBOMeta(int bmid) {
		JdbcBoRepositoryTemp bmRepository = new JdbcBoRepositoryTemp();
		return bmRepository.deleteBOMeta(bmid);
	}

	/**
	 * 删除业务对象
	 * @param boName 业务对象名称
	 * @return boolean
	 */
	public boolean deleteBOByName(String boName) {
		JdbcBoRepositoryTemp bmRepository = new JdbcBoRepositoryTemp();
		return bmRepository.deleteBOByName(boName);
	}

	/**
	 * 保存业务对象与模式的引用关系
	 * @param boId
	 * @param erId
	 * @return int
	 */
	public int insertBOAndERRef(int boId, int erId) {
		JdbcBoRepositoryTemp bmRepository = new JdbcBoRepositoryTemp();
		return bmRepository.insertBoAndERRef(boId, erId);
	}
	
	/**
	 * 新增业务对象
	 * @param bm 业务对象
	 * @return int 1，保存成功；0，保存失败
	 */	
	public int insertBOMeta(BoTmpBean bm) {
		JdbcBoRepositoryTemp bmRepository = new JdbcBoRepositoryTemp();
		return bmRepository.insertBOMeta(bm);
	}	
	
	/**
	 * 查询单个业务对象
	 * @param bmid 业务对象编号
	 * @return bm 业务对象
	 */		
	public BoTmpBean queryBOMeta(int bmid) {
		JdbcBoRepositoryTemp bmRepository = new JdbcBoRepositoryTemp();
		return bmRepository.queryBOMeta(bmid);
	}

	/**
	 * 查询单个业务对象
	 * @param bmName 业务对象定义名称
	 * @return bm 业务对象
	 */		
	public BoTmpBean queryBOMeta(String bmName) {
		JdbcBoRepositoryTemp bmRepository = new JdbcBoRepositoryTemp();
		return bmRepository.queryBOMeta(bmName);
	}
	
	/**
	 * 根据BODEFNAME查询BO
	 * @param bodefName BO名称
	 * @param domainID 领域ID
	 * @return int
	 */		
	public int queryBODEFID(String bodefName, String domainID) {
		JdbcBoRepositoryTemp bmRepository = new JdbcBoRepositoryTemp();
		return bmRepository.queryBODEFID(bodefName, domainID);
	}
	
	/**
	 * 更新单个业务对象
	 * @param bmid 业务对象编号
	 * @param bm 业务对象
	 * @return int 1，更新成功；0，更新失败	 
	 */		
	public int updateBOMeta(int bmid, BoTmpBean bm) {
		JdbcBoRepositoryTemp bmRepository = new JdbcBoRepositoryTemp();
		return bmRepository.updateBOMeta(bmid, bm);
	}
	
	/**
	 * 更新单个业务对象
	 * @param boDefName 业务对象
	 * @param bm 业务对象
	 * @return int 1，更新成功；0，更新失败	 
	 */		
	public int updateBOMeta(String boDefName, BoTmpBean bm) {
		JdbcBoRepositoryTemp bmRepository = new JdbcBoRepositoryTemp();
		return bmRepository.updateBOMeta(boDefName, bm);
	}
	
	/**
	 * 保存数据模式对象
	 * @param er 数据模式对象
	 * @return int 1，保存成功；0，保存失败
	 */		
	public int insertERMeta(ErTmpBean er) {
		JdbcErRepositoryTemp erRepository = new JdbcErRepositoryTemp();
		return erRepository.insertERMeta(er);
	}
	
	/**
	 * 更新数据模式
	 * @param erid 数据模式编号
	 * @param er 数据模式对象
	 * @return int 1，更新成功；0，更新失败
	 */		
	public int updateERMeta(int erid, ErTmpBean er) {
		JdbcErRepositoryTemp erRepository = new JdbcErRepositoryTemp();
		return erRepository.updateERMeta(erid, er);
	}
	
	/**
	 * 更新数据模式
	 * @param erDefName 数据模式名称
	 * @param er 数据模式对象
	 * @return int 1，更新成功；0，更新失败
	 */		
	public int updateERMeta(String erDefName, ErTmpBean er) {
		JdbcErRepositoryTemp erRepository = new JdbcErRepositoryTemp();
		return erRepository.updateERMeta(erDefName, er);
	}
	
	/**
	 * 查询数据模式
	 * @param erid 数据模式编号
	 * @return er 数据模式对象
	 */		
	public ErTmpBean queryERMeta(int erid) {
		JdbcErRepositoryTemp erRepository = new JdbcErRepositoryTemp();
		return erRepository.queryERMeta(erid);
	}	
	
	/**
	 * 查询数据模式
	 * @param erName 数据模式定义名称
	 * @return er 数据模式对象
	 */		
	public ErTmpBean queryERMeta(String erName) {
		JdbcErRepositoryTemp erRepository = new JdbcErRepositoryTemp();
		return erRepository.queryERMeta(erName);
	}			
	
	/**
	 * 删除表单规则
	 * @param rmId 规则定义ID
	 * @return int 1，删除成功；0，删除失败
	 */	
	public int deleteRuleTemp(String rmId){
		JdbcRuleRepositoryTemp ruleRepositoryTemp = new JdbcRuleRepositoryTemp();
		return ruleRepositoryTemp.deleteRuleTemp(rmId);
	}
		
	/**
	 * 删除表单规则
	 * @param formId 表单版本ID
	 * @return int 1，删除成功；0，删除失败
	 */	
	public int deleteRuleTemp(int formId) {
		JdbcRuleRepositoryTemp ruleRepositoryTemp = new JdbcRuleRepositoryTemp();
		return ruleRepositoryTemp.deleteRuleTemp(formId);
	}
	
	/**
	 * 保存表单规则
	 * @param rm 规则对象
	 * @return String 规则ID
	 */	
	public String insertRuleTemp(RuleTmpBean rm){
		JdbcRuleRepositoryTemp ruleRepositoryTemp = new JdbcRuleRepositoryTemp();
		return ruleRepositoryTemp.insertRuleTemp(rm);
	}
	
	/**
	 * 查询单个表单规则
	 * @param rmId 规则编号
	 * @return rm 规则对象
	 */		
	public RuleTmpBean queryRuleTemp(String rmId){
		JdbcRuleRepositoryTemp ruleRepositoryTemp = new JdbcRuleRepositoryTemp();
		return ruleRepositoryTemp.queryRuleTemp(rmId);
	}
	
	/**
	 * 更新单个表单规则
	 * @param rmId 规则编号
	 * @param rm 规则对象
	 * @return int 1，更新成功；0，更新失败	 
	 */		
	public int updateRuleTemp(String rmId, RuleTmpBean rm){
		JdbcRuleRepositoryTemp ruleRepositoryTemp = new JdbcRuleRepositoryTemp();
		return ruleRepositoryTemp.updateRuleTemp(rmId, rm);
	}
	
	/**
	 * formID is a String here, while deleteRuleTemp(int) takes the form ID as an int. Callers must
	 * convert between the two forms themselves.
	 */
	public List queryRuleTempBatch(String formID) {
		JdbcRuleRepositoryTemp ruleRepositoryTemp = new JdbcRuleRepositoryTemp();
		return ruleRepositoryTemp.queryRuleTempBatch(formID);
	}	

	/**
	 * Returns whatever sequence value the namespace repository gives for this ID. This class does
	 * no caching or incrementing.
	 */
	public String getNameSpaceSeq(String nameSpaceID){
		JdbcNameSpaceRepository jdbcNameSpaceRepository = new JdbcNameSpaceRepository();
		return jdbcNameSpaceRepository.getNameSpaceSeq(nameSpaceID);
	}
	
	
	
	/**
	 * 执行SQL语句
	 * @param sql SQL语句
	 * @return int
	 */	
	public int runFormatSQL(String sql){
		// The SQL text goes to the repository exactly as given. Any escaping or formatting of
		// values has to be done by the caller before this call.
		JdbcRunSQLRepository jdbcRunSQLRepository = new JdbcRunSQLRepository();
		return jdbcRunSQLRepository.runFormatSQL(sql);
	}	
	
	/**
	 * 查询全局变量。javascript用
	 * @return String
	 */ 
	public String getGlobalVars(){
		JdbcVarRepository jdbcVarRepository = new JdbcVarRepository();
		return jdbcVarRepository.getGlobalVars();
	}
	
	/**
	 * 查询全局变量。javascript用
	 * @param locale 语言种类
	 * @return String
	 */ 
	public String getGlobalVars(String locale) {
		JdbcVarRepository jdbcVarRepository = new JdbcVarRepository();
		return jdbcVarRepository.getGlobalVars(locale);
	}
	/**
	 * 查询本地变量。javascript用
	 * @return String
	 */ 
	public String getLocalVars(String nameSpaceID){
		// Takes the namespace ID as a String, while getLocalVarList takes it as an int.
		JdbcVarRepository jdbcVarRepository = new JdbcVarRepository();
		return jdbcVarRepository.getLocalVars(nameSpaceID);
	}
	
	/**
	 * 查询全局变量
	 * @return List
	 */ 
	public List getGlobalVarList(){
		JdbcVarRepository jdbcVarRepository = new JdbcVarRepository();
		return jdbcVarRepository.getGlobalVarList();
	}

	/**
	 * Reads a single form variable by name and returns the repository's FormVar unchanged.
	 */
	public FormVar queryFormVar(String varName) {
		JdbcVarRepository jdbcVarRepository = new JdbcVarRepository();
		return jdbcVarRepository.queryFormVar(varName);
	} 

	/**
	 * 查询本地变量
	 * @return List
	 */ 
	public List getLocalVarList(int nameSpaceID){
		// The namespace ID is an int here but a String in getLocalVars. Both name the same kind of
		// key in different types.
		JdbcVarRepository jdbcVarRepository = new JdbcVarRepository();
		return jdbcVarRepository.getLocalVarList(nameSpaceID);
	}
	
	/**
	 * 查询可以使用的函数
	 * @param javaOrJs  函数类型：java,javascript
	 * @return String
	 */ 
	public String getFuns(String javaOrJs){
		JdbcFunRepository jdbcFunRepository = new JdbcFunRepository();
		return jdbcFunRepository.getFuns(javaOrJs);
	}

	/**
	 * 查询可以使用的函数
	 * @param javaOrJs  函数类型：java,javascript
	 * @param locale  使用语言：中文、英语等
	 * @return String
	 */ 
	public String getFuns(String javaOrJs, String locale) {
		JdbcFunRepository jdbcFunRepository = new JdbcFunRepository();
		return jdbcFunRepository.getFuns(javaOrJs, locale);
	}
	
	/**
	 * 查询可以使用的函数
	 * @param languageType  函数类型：java,javascript
	 * @return List
	 */ 
	public List getFunList(String languageType){
		JdbcFunRepository jdbcFunRepository = new JdbcFunRepository();
		return jdbcFunRepository.getFunList(languageType);
	}

	/**
	 * 获取javascript模式列表。javascript用
	 * @param busiPackID  业务包ID
	 * @return String
	 */ 
	public String getJSPatterns(String busiPackID){
		JdbcJSPatternRepository jdbcJSPatternRepository = new JdbcJSPatternRepository();
		return jdbcJSPatternRepository.getJSPatterns(busiPackID);
	}

	/**
	 * 获取javascript模式信息和参数
	 * @param patternID 模式ID
	 * @return String
	 */ 
	public String getJSPatternInforAndParam(String patternID){
		JdbcJSPatternRepository jdbcJSPatternRepository = new JdbcJSPatternRepository();
		return jdbcJSPatternRepository.getJSPatternInforAndParam(patternID);
	}

	/**
	 * 获取javajs窗口列表
	 * @return String
	 */ 
	public String getWindowList(){
		JdbcWindowRepository jdbcWindowRepository = new JdbcWindowRepository();
		return jdbcWindowRepository.getWindowList();
	}

	/**
	 * 获取javajs窗口参数列表
	 * @param windowName 窗口Key
	 * @return String
	 */ 
	public String getWindowParams(String windowName){
		JdbcWindowRepository jdbcWindowRepository = new JdbcWindowRepository();
		return jdbcWindowRepository.getWindowParams(windowName);
	}

	/**
	 * 获取DataFunction函数-级联List
	 * @return String
	 */ 
	public String getDataFunListForCascade(){
		JdbcDatafunRepository jdbcDatafunRepository = new JdbcDatafunRepository();
		return jdbcDatafunRepository.getDataFunListForCascade();
	}

	/**
	 * 获取DataFunction函数-级联Params
	 * @param dataFunName 函数名称
	 * @return String
	 */ 
	public String getDataFunParamsForCascade(String dataFunName){
		JdbcDatafunRepository jdbcDatafunRepository = new JdbcDatafunRepository();
		return jdbcDatafunRepository.getDataFunParamsForCascade(dataFunName);
	}

	/**
	 * 获取DataFunction函数URL
	 * @param dataFunUrl
	 * @return String
	 */ 
	public String getDataFunUrl(String dataFunUrl){
		JdbcDatafunRepository jdbcDatafunRepository = new JdbcDatafunRepository();
		return jdbcDatafunRepository.getDataFunUrl(dataFunUrl);
	}
	
	/**
	 * 获取DataFunction函数-计算型List
	 * @return String
	 */ 
	public String getDataFunListForCal(){
		JdbcDatafunRepository jdbcDatafunRepository = new JdbcDatafunRepository();
		return jdbcDatafunRepository.getDataFunListForCal();
	}
	
	/**
	 * 获取DataFunction函数-计算型Param
	 * @return String
	 */ 
	public String getDataFunParamsForCal(String dataFunName){
		JdbcDatafunRepository jdbcDatafunRepository = new JdbcDatafunRepository();
		return jdbcDatafunRepository.getDataFunParamsForCal(dataFunName);
	}	
	
	/**
	 * 根据数据源定义名称获取数据源
	 * @param dsName 数據源名称
	 * @return DataSourceBean
	 */ 
	public DataSourceBean getDataSource(String dsName){
		JdbcDataSourceRepository jdbcDataSourceRepository = new JdbcDataSourceRepository();
		// A null result is how a missing name shows up, as getDataSourceWithDefault relies on.
		// This method returns it without falling back.
		return jdbcDataSourceRepository.getDataSource(dsName);
	}
	
	/**
	 * 根据数据源定义名称获取数据源，不存在时取default数据源
	 * @param dsName 数據源名称
	 * @return DataSourceBean
	 */ 
	public DataSourceBean getDataSourceWithDefault(String dsName){
		JdbcDataSourceRepository jdbcDataSourceRepository = new JdbcDataSourceRepository();
		// Both lookups go through the same repository instance. The second lookup runs only when
		// the first finds nothing.
		DataSourceBean dataSourceBean = jdbcDataSourceRepository.getDataSource(dsName);
		// Only null triggers the fallback. A bean that is found but incomplete is returned as it
		// is.
		if(dataSourceBean==null){
			// Falls back to the data source defined under the name "default". If that one is
			// missing too, null is returned.
			return jdbcDataSourceRepository.getDataSource("default");
		}else{
			return dataSourceBean;
		}
	}

	/**
	 * 插入一条DataSource Bean
	 * @param dataSource DataSource Bean
	 * @return 对应操作的返回值
	 */	
	public int insertDataSource(DataSourceBean dataSource){
		JdbcDataSourceRepository jdbcDataSourceRepository = new JdbcDataSourceRepository();
		return jdbcDataSourceRepository.insertDataSource(dataSource);
	}

	/**
	 * 修改一条DataSource Bean 定义
	 * @param dataSource 数据源Bean
	 * @return 对应操作的返回值
	 */	
	public int updateDataSource(DataSourceBean dataSource){
		// The bean itself carries the key of the row to update, so no separate ID is passed.
		JdbcDataSourceRepository jdbcDataSourceRepository = new JdbcDataSourceRepository();
		return jdbcDataSourceRepository.updateDataSource(dataSource);
	}

	/**
	 * 新增表单模板数据源时-根据ER获取数据源名称
	 * @param erName
	 * @return 数据源名称
	 */	
	public String getDataSourceNameByERName(String erName){
		JdbcDataSourceRepository jdbcDataSourceRepository = new JdbcDataSourceRepository();
		return jdbcDataSourceRepository.getDataSourceNameByERName(erName);
	}

	/**
	 * 新增表单模板数据源时-根据BO获取数据源名称
	 * @param boName
	 * @return 数据源名称
	 */	
	public String getDataSourceNameByBOName(String boName){
		JdbcDataSourceRepository jdbcDataSourceRepository = new JdbcDataSourceRepository();
		return jdbcDataSourceRepository.getDataSourceNameByBOName(boName);
	}

	/**
	 * 根据BusiPackID获取对应的业务基础组件
	 * @param busiPackId  业务基础属性  PK
	 * @return 输出busiPack Bean
	 */
	public BusiPackBean getBusiPackById(int busiPackId) {
		JdbcBusiPackRepository jdbcBusiPackRepository = new JdbcBusiPackRepository();
		return jdbcBusiPackRepository.getBusiPackById(busiPackId);
	}

	/**
	 * 根据BusiPackDefName获取对应的业务基础组件
	 * @param defName  业务基础属性 
	 * @return 输出busiPack Bean
	 */
	public BusiPackBean getBusiPackByDefName(String defName) {
		JdbcBusiPackRepository jdbcBusiPackRepository = new JdbcBusiPackRepository();
		return jdbcBusiPackRepository.getBusiPackByDefName(defName);
	}


	/**
	 * 根据BusiPackDefCHName获取对应的业务基础组件
	 * @param defCHName	 业务基础属性--中文名称
	 * @return 输出busiPack Bean
	 */
	public BusiPackBean getBusiPackByDefCHName(String defCHName) {
		JdbcBusiPackRepository jdbcBusiPackRepository = new JdbcBusiPackRepository();
		return jdbcBusiPackRepository.getBusiPackByDefCHName(defCHName);
	}

	/**
	 * 新增业务基础定义
	 * @param inputBean 业务基础组件属性
	 * @return 操作结果
	 */
	public int insertBusiPack(BusiPackBean inputBean) {
		JdbcBusiPackRepository jdbcBusiPackRepository = new JdbcBusiPackRepository();
		return jdbcBusiPackRepository.insertBusiPack(inputBean);
	}

	/**
	 * 修改新增业务基础定义
	 * @param inputBean 业务基础组件属性
	 * @return 操作结果
	 */
	public int updateBusiPack(BusiPackBean inputBean) {
		JdbcBusiPackRepository jdbcBusiPackRepository = new JdbcBusiPackRepository();
		return jdbcBusiPackRepository.updateBusiPack(inputBean);
	}
	

	/**
	 * 根据ID获取对应的NameSpace组件
	 * @param nameSpaceID  NameSpace  PK
	 * @return 输出NameSpace Bean
	 */
	public NameSpaceBean getNameSpaceById(String nameSpaceID) {
		JdbcNameSpaceRepository jdbcNameSpaceRepository = new JdbcNameSpaceRepository();
		return jdbcNameSpaceRepository.getNameSpaceById(nameSpaceID);
	}
	/**
	 * 根据DefName获取对应的NameSpace组件
	 * @param defName   
	 * @return 输出NameSpace Bean
	 */
	public NameSpaceBean getNameSpaceByDefName(String defName) {
		JdbcNameSpaceRepository jdbcNameSpaceRepository = new JdbcNameSpaceRepository();
		return jdbcNameSpaceRepository.getNameSpaceByDefName(defName);
	}

	/**
	 * 新增NameSpace基础定义
	 * @param nameSpaceBean 
	 * @return 操作结果
	 */
	public int insertNameSpace(NameSpaceBean nameSpaceBean) {
		JdbcNameSpaceRepository jdbcNameSpaceRepository = new JdbcNameSpaceRepository();
		return jdbcNameSpaceRepository.insertNameSpace(nameSpaceBean);
	}

	/**
	 * 修改NameSpace定义
	 * @param nameSpaceBean 
	 * @return 操作结果
	 */
	public int updateNameSpace(NameSpaceBean nameSpaceBean) {
		JdbcNameSpaceRepository jdbcNameSpaceRepository = new JdbcNameSpaceRepository();
		return jdbcNameSpaceRepository.updateNameSpace(nameSpaceBean);
	}

	/**
	 * 根据ID删除DB_Table记录
	 * @param erId DB_Table记录ID
	 * @return boolean 删除结果
	 */	
	public boolean deleteERByID(String erId){
		// The ER ID is a String here, while queryERMeta and updateERMeta take it as an int.
		JdbcErRepositoryTemp jdbcErRepositoryTemp = new JdbcErRepositoryTemp();
		return jdbcErRepositoryTemp.deleteERByID(erId);
	}
	
	/**
	 * 根据定义名称删除DB_Table记录
	 * @param erName 数据模式定义名称
	 * @return boolean 删除结果
	 */	
	public boolean deleteERByName(String erName){
		JdbcErRepositoryTemp jdbcErRepositoryTemp = new JdbcErRepositoryTemp();
		return jdbcErRepositoryTemp.deleteERByName(erName) ;
	}

	/**
	 * 根据BO_DEFID取得ER_DEFID
	 * @param boId
	 * @return 对应操作的返回值
	 */
	public int getERdefId(int boId){
		JdbcErRepositoryTemp jdbcErRepositoryTemp = new JdbcErRepositoryTemp();
		// Maps a BO definition ID to its ER definition ID through the ER repository, not the BO
		// repository.
		return jdbcErRepositoryTemp.getERdefId(boId);
	}

	/**
	 * 根据表单模板定义和版本号取得对应的表单模板数据源名称
	 * @param formDefName 表单定义名称
	 * @param versionSign 表单版本
	 * @return String
	 */
	public String getDataSourceNameByFormNameAndVersion(String formDefName, String versionSign){
		JdbcDataSourceRepository jdbcDataSourceRepository = new JdbcDataSourceRepository();
		// Resolves the data source through the form name and version pair. The domain is not part
		// of the lookup.
		return jdbcDataSourceRepository.getDataSourceNameByFormNameAndVersion(formDefName, versionSign);
	};
	
	/** 查询所有的函数
	 * @return List 返回List型
	 */
	public List getFuncBeanList(){
		JdbcFunRepository jdbcFunRepository = new JdbcFunRepository();
		// The facade name getFuncBeanList maps to the repository's getFunBeanList.
		return jdbcFunRepository.getFunBeanList();
	}

	/**插入函数
	 * @return int
	 */
	public int insertFuncBean(FunctionBean inputBean){
		JdbcFunRepository jdbcFunRepository = new JdbcFunRepository();
		// insertFuncBean and updateFuncBean map to insertFunction and updateFunction on the
		// repository.
		return jdbcFunRepository.insertFunction(inputBean);
	}

	/**修改函数
	 * @return int
	 */
	public int updateFuncBean(FunctionBean funcBean){
		JdbcFunRepository jdbcFunRepository = new JdbcFunRepository();
		return jdbcFunRepository.updateFunction(funcBean);
	}
	
	/**
	 * 根据函数定义名称获取函数定义
	 * @param funcDefName
	 * @return FunctionBean
	 */
	public FunctionBean getFuncByDefName(String funcDefName){
		JdbcFunRepository jdbcFunRepository = new JdbcFunRepository();
		return jdbcFunRepository.getFunctionByDefName(funcDefName);
	}
	
	/**获取所有窗口定义
	 * @return List
	 */
	public List getWindowBeanList(){
		JdbcWindowRepository jdbcWindowRepository = new JdbcWindowRepository();
		return jdbcWindowRepository.getWindowBeanList();
	}
	/**插入窗口定义
	 * @param winBean 窗口定义bean
	 * @return int
	 */
	public int insertWindow(WindowBean winBean){
		JdbcWindowRepository jdbcWindowRepository = new JdbcWindowRepository();
		return jdbcWindowRepository.insertWindow(winBean);
	}
	/** 修改窗口定义
	 * @param winBean 窗口定义bean
	 * @return int
	 */
	public int updateWindow(WindowBean winBean){
		JdbcWindowRepository jdbcWindowRepository = new JdbcWindowRepository();
		return jdbcWindowRepository.updateWindow(winBean);
	}

	/**根据窗口定义名称获取窗口定义
	 * @param defName 窗口定义名称
	 * @return WindowBean
	 */
	public WindowBean getWindowByDefName(String defName){
		JdbcWindowRepository jdbcWindowRepository = new JdbcWindowRepository();
		return jdbcWindowRepository.getWindowByDefName(defName);
	}

	/**获得全变量List
	 * @return List
	 */
	public List getVarBeanList(){
		JdbcVarRepository jdbcVarRepository = new JdbcVarRepository();
		return jdbcVarRepository.getVarBeanList();
	}

	/**将一些维护ER和DataSource的M-M关系
	 * @return int
	 */
	public int insertERAndDataSourceRef(String erDefName, String dataSourceName){
		JdbcDataSourceRepository jdbcDataSourceRepository = new JdbcDataSourceRepository();
		// The argument order is swapped: the repository takes the data source name first and the
		// ER name second. Keep this mapping if either signature changes.
		return jdbcDataSourceRepository.insertERRef(dataSourceName, erDefName);
	}
	
	/**将一些维护BO和DataSource的M-M关系
	 * @return int
	 */
	public int insertBoAndDataSourceRef(String boDefName, String dataSourceName){
		JdbcDataSourceRepository jdbcDataSourceRepository = new JdbcDataSourceRepository();
		// The same swap applies: the data source name goes first, then the BO definition name.
		return jdbcDataSourceRepository.insertBoRef(dataSourceName, boDefName);
	}

	/**将一些维护FORMTMP和DataSource的M-M关系
	 * @return int
	 */
	public int insertFormTmpAndDataSourceRef(String formDefName, String versionSign, String dataSourceName){
		JdbcDataSourceRepository jdbcDataSourceRepository = new JdbcDataSourceRepository();
		// The data source name comes first here too, followed by the form name and the version, in
		// that order.
		return jdbcDataSourceRepository.insertFormTmpRef(dataSourceName, formDefName, versionSign);
	}

	/** 新增全局变量
	 *
	 * @param inputBean 插入变量
	 * @return int
	 */
	public int insertVar(VarBean inputBean){
		JdbcVarRepository jdbcVarRepository = new JdbcVarRepository();
		return jdbcVarRepository.insertVar(inputBean);
	}	
	
	/** 修改全局变量
	 *
	 * @param inputBean 修改变量
	 * @return int
	 */
	public int updateVar(VarBean inputBean){
		JdbcVarRepository jdbcVarRepository = new JdbcVarRepository();
		return jdbcVarRepository.updateVar(inputBean);
	}	
	
	/** 根据全局变量名称获取全局变量
	 *
	 * @param varName 变量名称
	 * @return VarBean
	 */
	public VarBean getVarByDefName(String varName){
		JdbcVarRepository jdbcVarRepository = new JdbcVarRepository();
		return jdbcVarRepository.getVarByDefName(varName);
	}

	/**根据模式ID获得模式信息
	 * @return FormPattern
	 */
	public FormPattern queryFormPattern(String patternID){
		JdbcJSPatternRepository jdbcJSPatternRepository = new JdbcJSPatternRepository();
		// The pattern ID goes to the JS pattern repository, the same one that serves
		// getJSPatterns.
		return jdbcJSPatternRepository.queryFormPattern(patternID);
	}	
}
