package com.peldelia.fc.bfms.rule;

import com.kp.bean.RuleBean;
import com.peldelia.fc.bfms.rule.xrule.EvalContext;
import com.peldelia.fc.bfms.rule.xrule.EvalException;
import com.peldelia.fc.bfms.rule.xrule.IExpressionEvaluator;
import com.peldelia.fc.bfms.run.RunObjectManager;
import com.peldelia.fc.common.RuleCommon;

/**
 * Runs compiled rule classes looked up by form definition ID and rule ID. The Test variants use
 * the test cache lookup instead of the normal one.
 */
public class RuleRunManagerCore {
	
	/**
	 * 业务规则运行（基于缓存）
	 * @param formDefID 表单定义ID
	 * @param ruleID
	 * @param context
	 * @param ruleType 规则使用的大类类型
	 * @return 执行的运行文字结果
	 * @throws EvalException
	 */
    public static String execute(int formDefID, String ruleID, EvalContext context, String ruleType) throws EvalException {
    	
    	//判断规则的语言类型
   	    String languageType = RuleCommon.getLanguageType(ruleType);
   	    // Only the Common and Condition language types run, and both take the same path. Any other
   	    // type returns null without touching the cache.
   	    String result = null;
   	    
        if(languageType.equals(RuleCommon.RuleForJava_Common)){
   		    result = executeForJava(String.valueOf(formDefID), ruleID, context);
        }
   	    if(languageType.equals(RuleCommon.RuleForJava_Condition)){
   		    result = executeForJava(String.valueOf(formDefID), ruleID, context);
   		                
   	    }
   		return result;
    }

    /**
     * 应用于Java语言的(基于缓存的)
     * @param formDefID 表单定义ID
     * @param ruleID
     * @param context
     * @return 执行的运行文字结果
     * @throws EvalException
     */
	private static String executeForJava(String formDefID, String ruleID, EvalContext context) throws EvalException {
		try{
        	RuleBean ruleBean = RunObjectManager.getRuleBeanFromCache(formDefID, ruleID);
        	
			// A new evaluator instance is created on every call, so no state carries over between
			// evaluations. Any failure is wrapped in a new EvalException, including a missing
			// bean, instantiation, the cast, or an EvalException thrown by eval itself.
			IExpressionEvaluator ev = (IExpressionEvaluator)(ruleBean.getCls().newInstance());
			return ev.eval(context);
		}catch(Exception e){
			throw new EvalException(e);
		}
	}
	
	/**
	 * 业务规则运行（基于缓存,测试用）
	 * @param formDefID 表单定义ID
	 * @param ruleID
	 * @param context
	 * @param ruleType 规则使用的大类类型
	 * @return 执行的运行文字结果
	 * @throws EvalException
	 */
    public static String executeTest(int formDefID, String ruleID, EvalContext context, String ruleType) throws EvalException {
    	
    	//判断规则的语言类型
   	    String languageType = RuleCommon.getLanguageType(ruleType);
   	    String result = null;
   	    
        if(languageType.equals(RuleCommon.RuleForJava_Common)){
   		    result = executeForJavaTest(String.valueOf(formDefID), ruleID, context);
        }
   	    if(languageType.equals(RuleCommon.RuleForJava_Condition)){
   		    result = executeForJavaTest(String.valueOf(formDefID), ruleID, context);
   		                
   	    }
   		return result;
    }

    /**
     * 应用于Java语言的(基于缓存的,测试用)
     * @param formDefID 表单定义ID
     * @param ruleID
     * @param context
     * @return 执行的运行文字结果
     * @throws EvalException
     */
	private static String executeForJavaTest(String formDefID, String ruleID, EvalContext context) throws EvalException {
		try{
        	// Same steps as executeForJava, except the bean comes from the test cache lookup.
        	RuleBean ruleBean = RunObjectManager.getRuleBeanFromCacheTest(formDefID, ruleID);
        	
			IExpressionEvaluator ev = (IExpressionEvaluator)(ruleBean.getCls().newInstance());
			return ev.eval(context);
		}catch(Exception e){
			throw new EvalException(e);
		}
	}
}
