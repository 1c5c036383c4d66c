/*
 * Resolves runtime objects for the form engine (forms, form variables, rule beans, form patterns
 * and the latest released definition ID for a form name), each by a keyed lookup in
 * BusiCacheManager, with a SyncManager call on a miss. Loader errors are logged and become a null
 * return instead of propagating. The execute methods fetch a rule bean only to log it, then hand
 * the run to RuleRunManagerCore and rethrow its EvalException. executeRhino wraps rule text in a
 * named JavaScript function inside the form's Rhino scope and calls it. The Test variants skip the
 * cache and use SyncManager's and RuleRunManagerCore's Test methods.
 */
package com.peldelia.fc.bfms.run;

import com.kp.bean.RuleBean;
import com.kp.metadata.form.impl.Form;
import com.peldelia.bfs.common.api.IExtendDBConnection;
import com.peldelia.bfs.engine.util.EngineConstants;
import com.peldelia.fc.bfms.cache.BusiCacheManager;
import com.peldelia.fc.bfms.log.sys.CreateFormHTMLsLogManager;
import com.peldelia.fc.bfms.logger.BFMSLogger;
import com.peldelia.fc.bfms.logger.LoggerUtil;
import com.peldelia.fc.bfms.rule.RuleRunManagerCore;
import com.peldelia.fc.bfms.rule.xrule.EvalContext;
import com.peldelia.fc.bfms.rule.xrule.EvalException;
import com.peldelia.fc.bfms.util.DataSourceUtil;
import com.peldelia.fc.bfms.util.SyncManager;
import com.peldelia.fc.common.BusicCacheCommon;
import com.peldelia.fc.common.RuleCommon;
import com.peldelia.fc.forminst.entity.FormPattern;
import com.peldelia.fc.forminst.entity.FormVar;

import java.util.Hashtable;
import java.util.Iterator;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Undefined;

public class RunObjectManager {

    /**
     * 通过规则所属的表单域模型名字，获取表单的运行时实例
     * @param formDefName 表单域模型名字
     * @return Form 表单的运行时实例
     */
    public static Form getFormFromCacheByDefineName(String formDefName) {
        // When no release is found for the name, the null ID is passed straight on to
        // getFormFromCache.
        String formDefID = RunObjectManager.getFormDefIDFromCache(formDefName);
        return RunObjectManager.getFormFromCache(formDefID);
    }

    /**
     * 通过defID获取表单
     * 
     * @param formDefID 定义表单ID
     * @return Form 表单实例
     */
    public static Form getFormFromCache(String formDefID) {
        try {
            BFMSLogger.info("Begin:create or load form object from cache【form define ID=" + formDefID + "】");
            // 从缓存中获取此表单的运行时实例
            Form form = (Form) BusiCacheManager.getInCacheMap(BusicCacheCommon.FormPrifix, formDefID);
            // 表单不存在, 重新创建
            if (form == null) {
                // Cache miss: SyncManager supplies the form, and a null from it falls to the check
                // below.
                form = SyncManager.setFormMapAndCluseterMap(formDefID);
            }
            if (form == null) {
                BFMSLogger.error("Form 【form define ID=" + formDefID + "】object in cache is null！");
                return null;
            }
            BFMSLogger.info("ok!Form object with define ID【" + formDefID + "】loading from cache successfully");

            // 记录log
            CreateFormHTMLsLogManager.get_Cur_Instance().log_RunObjectManager_getFormFromCache(formDefID);
            return form;
        } catch (Exception e) {
            // Any exception, including a failed cast of the cached value, ends in a null return,
            // so callers cannot tell a load error from a missing form.
            e.printStackTrace();
            CreateFormHTMLsLogManager.get_Cur_Instance().log_RunObjectManager_getFormFromCache_Error(formDefID, e);
            BFMSLogger.error("Error occurs while loading form with define ID【" + formDefID + "】from cach:" + e.getMessage());
        }
        return null;

    }

    /**
     * The cache is never read here: form starts as null, so the SyncManager test loader always
     * runs.
     */
    public static Form getFormFromCacheTest(String formDefID) {
        try {
            BFMSLogger.info("Begin:create or load form object from cache【form define ID=" + formDefID + "】");
            Form form = null;

            // 表单不存在, 重新创建
            if (form == null) {
                form = SyncManager.setFormMapAndCluseterMapTest(formDefID);
            }
            if (form == null) {
                BFMSLogger.error("Form 【form define ID=" + formDefID + "】object in cache is null！");
                return null;
            }
            BFMSLogger.info("ok!Form object with define ID【" + formDefID + "】loading from cache successfully");

            return form;
        } catch (Exception e) {
            e.printStackTrace();
            BFMSLogger.error("Error occurs while loading form with define ID【" + formDefID + "】from cach:" + e.getMessage());
        }
        return null;

    }

    /**
     * 获取变量
     * 
     * @param varName 变量名称
     * @return FormVar 变量对象
     */
    public static FormVar getVarFromCache(String varName) {
        try {
            // 根据变量名取缓存
            FormVar formVar = (FormVar) BusiCacheManager.getInCacheMap(BusicCacheCommon.VarPrifix, varName);

            // 缓存不存在, 创建变量对象
            if (formVar == null) {
                // 更新索引和缓存
                formVar = SyncManager.setFormVarAndCluseterMap(varName);
            }

            // Null is returned when both the cache and SyncManager produce nothing, and also after
            // any exception.
            if (formVar != null) {
                return formVar;
            }
        } catch (Exception e) {
            BFMSLogger.error("Error occurs while loading variable with name【" + varName + "】from cach:" + e.getMessage());
            LoggerUtil.printException(e, null);
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 根据表单域模型名称获取某个最新发布定义ID
     * 
     * @param formDefName 定义表单名称
     * @return 返回表单发布定义ID
     */
    public static String getFormDefIDFromCache(String formDefName) {
        try {
            BFMSLogger.info("Begin:load form's release version from cache with define name 【" + formDefName + "】");

            // 根据表单域模型名称，从静态表单缓存中，获取此表单域模型下得到某个最新发布版本
            String formDefID = (String) BusiCacheManager.getInCacheMap(BusicCacheCommon.FormDefIDPrifix, formDefName);
            if (formDefID == null) {
                formDefID = SyncManager.setFormBeanMapAndCluseterMap(formDefName);
            }
            // An empty string is treated like a miss, so callers only ever get null or a non-empty
            // ID.
            if (formDefID == null || "".equals(formDefID)) {
                BFMSLogger.info("Cannot find form's release version from cache with define name 【" + formDefName + "】");
                return null;
            }
            BFMSLogger.info("ok!Form release verion found with define name【" + formDefName + "】from cache--->>>>>its define id=【" + formDefID+"】");
            // 记录log
            CreateFormHTMLsLogManager.get_Cur_Instance().log_RunObjectManager_getFormDefIDFromCache(formDefName);
            return formDefID;
        } catch (Exception e) {
            CreateFormHTMLsLogManager.get_Cur_Instance().log_RunObjectManager_getFormDefIDFromCache_Error(formDefName, e);
            BFMSLogger.error("Error occurs while loading form's release verion  with define name【" + formDefName + "】from cach:" + e.getMessage());
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 通过规则ID，获得一个规则对象，如果没有则创建
     * 
     * @param formDefID 表单定义ID
     * @param ruleID 规则ID
     * @return RuleBean 规则对象
     */
    public static RuleBean getRuleBeanFromCache(String formDefID, String ruleID) {
        try {
            // 根据表单定义ID和规则ID确定了一个规则
            RuleBean rb = (RuleBean) BusiCacheManager.getInCacheMap(BusicCacheCommon.RulePrifix, formDefID + "_" + ruleID);

            // 规则不存在, 重新加载
            if (rb == null) {
                // 更新规则缓存索引
                rb = SyncManager.setRuleMapAndCluseterMapForJava(formDefID, ruleID);
            }
            // 返回规则
            return rb;
        } catch (Exception e) {
            BFMSLogger.error("Error occurs while loading form【" + formDefID + "】's rule【" + ruleID + "】from cach:" + e.getMessage());
            LoggerUtil.printException(e, null);
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The bean is used only for the log lines. If it is null, the rule is still run by
     * RuleRunManagerCore with the int form ID.
     */
    public static String execute(int formDefID, String ruleID, EvalContext context, String ruleType) throws EvalException {
        // The int ID is turned into a string for the cache key, e.g. 12 becomes "12".
        RuleBean ruleBean = getRuleBeanFromCache(formDefID + "", ruleID);
        BFMSLogger.info("-------------------------------------------------------------------------------");
        if (ruleBean != null) {
            BFMSLogger.info("Begin executing Form【" + ruleBean.getFormID() + "】's rule with ruleID【" + ruleBean.getRuleID() + "】");
            BFMSLogger.info("Rule's source code:\n【\n" + ruleBean.getJavaSrc() + "\n】\n");
        }
        try {
            String rv = RuleRunManagerCore.execute(formDefID, ruleID, context, ruleType);
            BFMSLogger.info("Finish executing Form【" + formDefID + "】's rule with ruleID【" + ruleID + "】,return value=【" + rv + "】");
            return rv;
        } catch (EvalException e) {
            BFMSLogger.error("Error occurs while executing form【" + formDefID + "】's rule【" + ruleID + "】:" + e.getMessage());
            LoggerUtil.printException(e, null);
            e.printStackTrace();
            // Rethrown after logging so callers still see the evaluation failure. Other runtime
            // exceptions pass through uncaught and unlogged.
            throw e;
        }
    }

    /**
     * No cache lookup: the rule is loaded through SyncManager's test method on every call.
     */
    public static RuleBean getRuleBeanFromCacheTest(String formDefID, String ruleID) {
        try {
            // 不查缓存, 直接加载规则
            return SyncManager.setRuleMapAndCluseterMapForJavaTest(formDefID, ruleID);

        } catch (Exception e) {
            BFMSLogger.error("Error occurs while loading form 【" + formDefID + "】's rule 【" + ruleID + "】from cach:" + e.getMessage());
            LoggerUtil.printException(e, null);
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Mirrors execute, but both loading and running use the Test variants.
     */
    public static String executeTest(int formDefID, String ruleID, EvalContext context, String ruleType) throws EvalException {
        RuleBean ruleBean = getRuleBeanFromCacheTest(formDefID + "", ruleID);
        BFMSLogger.info("-------------------------------------------------------------------------------");
        if (ruleBean != null) {
            BFMSLogger.info("Begin executing Form【" + ruleBean.getFormID() + "】's rule with ruleID【" + ruleBean.getRuleID() + "】");
            BFMSLogger.info("Rule's source code:\n【\n" + ruleBean.getJavaSrc() + "\n】\n");
        }
        try {
            String rv = RuleRunManagerCore.executeTest(formDefID, ruleID, context, ruleType);
            BFMSLogger.info("Finish executing Form【" + formDefID + "】's rule with ruleID【" + ruleID + "】,return value=【" + rv + "】");
            return rv;
        } catch (EvalException e) {
            BFMSLogger.error("Error occurs while executing form【" + formDefID + "】's rule【" + ruleID + "】:" + e.getMessage());
            LoggerUtil.printException(e, null);
            e.printStackTrace();
            throw e;
        }
    }

    public static String executeRhino(Form form, Hashtable tranlist, String ruleID, String ruleContent, String kpname) {
        String ret = "";
        // Context.enter binds a Rhino context to the current thread. The finally block's
        // Context.exit pairs with it even when evaluation throws.
        Context cx = Context.enter();
        // The script runs in the form's own scope, so the function defined below and any variables
        // it sets stay there after the call.
        Scriptable scope = form.getScope();
        try {
            // E.g. ruleID "7" gives "def7". A later call with the same rule ID redefines that name
            // in the scope.
            String functionName = "def" + ruleID;
            String content = " " + ruleContent + " ";
            // The kpname passed to conversion is read from the scope variable of that name and
            // defaults to an empty string when the scope has none.
            Object rkpname = scope.get("kpname", scope);
            if (rkpname == Scriptable.NOT_FOUND) {
                rkpname = "";
            }
            Object rIndex = scope.get("kpindex", scope);
            int idx = 0;
            // kpindex falls back to 0 when absent or not an integer: "3" gives 3, "abc" gives 0.
            if (rIndex == Scriptable.NOT_FOUND) {
                idx = 0;
            } else {
                try {
                    idx = Integer.parseInt(Context.toString(rIndex));
                } catch (Exception e) {
                    idx = 0;
                }
            }
            // 将英文名替换为中文名
            Iterator it = EngineConstants.cnNameMap.keySet().iterator();
            while (it.hasNext()) {
                // 取得源字符串
                String enName = (String) it.next();
                String cnName = (String) EngineConstants.cnNameMap.get(enName);
                // 转换
                content = content.replace("【" + enName + "】", "【" + cnName + "】");
            }

            // The bracketed business text is converted to script using the translation table,
            // kpname and index.
            content = RuleCommon.convertBizToLogicJava(content, tranlist, Context.toString(rkpname), idx);
            // E.g. content " x=1; " becomes "function def7(){ x=1; }".
            String exsource = "function " + functionName + "(){" + content + "}";
            cx.evaluateString(scope, exsource, "<cmd>", 1, null);
            // Get the function object with the given name from the scope
            Object fObj = scope.get(functionName, scope);
            String defv = "";
            // If the name is not bound to a function, nothing is called and the result stays "".
            if (!(fObj instanceof Function)) {
                System.out.println("f is undefined or not a function.");
            } else {
                Object[] functionArgs = new Object[0];
                Function f = (Function) fObj;
                Object result = f.call(cx, scope, scope, functionArgs);
                // Undefined and NOT_FOUND both map to "". Any other result goes through
                // Context.toString, e.g. the number 3 gives "3".
                if (result instanceof Undefined) {
                    defv = "";
                } else if (result == Scriptable.NOT_FOUND) {
                    defv = "";
                } else {
                    defv = Context.toString(result);
                }
            }
            ret = defv;
        } catch (Exception e) {
            // Any failure in conversion, compilation or the call is printed and swallowed, and ""
            // is returned, the same as an empty result.
            e.printStackTrace();
        } finally {
            Context.exit();
        }
        return ret;
    }

    public static IExtendDBConnection getDBConnection(String formDefName, String versionSign) {
        // Pure pass-through to DataSourceUtil with the same two arguments.
        return DataSourceUtil.getDBConnection(formDefName, versionSign);
    }

    public static FormPattern getPatternFromCache(String patternID) {
        try {
            // 根据patternID取缓存
            FormPattern formPattern = (FormPattern) BusiCacheManager.getInCacheMap(BusicCacheCommon.PatternPrifix, patternID);

            // 缓存不存在, 创建表单模式对象
            if (formPattern == null) {
                // 更新索引和缓存
                formPattern = SyncManager.setFormPatternAndCluseterMap(patternID);
            }

            // Null when both lookups miss or when an exception was logged below.
            if (formPattern != null) {
                return formPattern;
            }
        } catch (Exception e) {
            BFMSLogger.error("从缓存中加载表单模式【" + patternID + "】抛出异常:" + e.getMessage());
            LoggerUtil.printException(e, null);
            e.printStackTrace();
        }
        return null;
    }

}
