/*
 * Renders a horizontal rule element. getComponentHtml writes the tag with its property attributes
 * as stored. getAccurateComponentHtml passes the same attributes through getAccurateStyle first.
 * Both return only the blank prefix when hidden by authorization.
 */
package com.kp.metadata.form.impl;

import java.util.regex.Pattern;

import com.kp.formdata.bo.impl.BoData;
import com.kp.metadata.form.IHr;
import com.peldelia.bfs.engine.util.StyleUtil;
import com.peldelia.fc.bfms.logger.BFMSLogger;
import com.peldelia.fc.bfms.rule.xrule.EvalContext;

/**
 * Hr
 */
public class Hr extends FormComponent implements IHr {

    private String tagHr = "<hr";

    private String endTag = ">";

    @Override
    public StringBuffer getComponentHtml(BoData boData, int index, boolean table, int defId,
            EvalContext context, String contextPath) {
        BFMSLogger.info("ComponentType【" + this.getClass().getName() + "】,ComponentID【"
                + this.getId() + "】");
        StringBuffer sb = new StringBuffer();
        sb.append(getBlank());
        if (getHiddenAuthorization(defId, context)) {
        } else {
            // The tag is closed with a plain >, with no self-closing slash.
            sb.append(this.tagHr).append(getPropertyAttribute(null, defId, context)).append(
                    this.endTag);
        }
        return sb;
    }

    /** 高校准获取html源码 */
    @Override
    public StringBuffer getAccurateComponentHtml(BoData boData, int index, boolean table,
            int defId, EvalContext context) {
        BFMSLogger.info("ComponentType【" + this.getClass().getName() + "】,ComponentID【"
                + this.getId() + "】");
        StringBuffer sb = new StringBuffer();
        sb.append(getBlank());
        if (getHiddenAuthorization(defId, context)) {
        } else {
            sb.append(this.tagHr).append(
                    getAccurateStyle(getPropertyAttribute(null, defId, context))).append(this.endTag);
        }
        return sb;
    }

    /** 高度校准获取风格样式 */
    private String getAccurateStyle(StringBuffer style) {
        // A null style gives an empty string.
        if (style == null) {
            return "";
        }
        String ret = style.toString();
        String searchStr = null;
        // Each lookup reads the string already rewritten by the step before it. position becomes
        // relative, while top, height and display are removed, each at its first match only, so
        // the rule loses its fixed offset and size.
        searchStr = StyleUtil.getStylePopertyStr(ret, "position");
        ret = ret.replaceFirst(Pattern.quote(searchStr), "position:relative; ");
        searchStr = StyleUtil.getStylePopertyStr(ret, "top");
        ret = ret.replaceFirst(Pattern.quote(searchStr), "");
        searchStr = StyleUtil.getStylePopertyStr(ret, "height");
        ret = ret.replaceFirst(Pattern.quote(searchStr), "");
        searchStr = StyleUtil.getStylePopertyStr(ret, "display");
        ret = ret.replaceFirst(Pattern.quote(searchStr), "");
        return ret;
    }
}
