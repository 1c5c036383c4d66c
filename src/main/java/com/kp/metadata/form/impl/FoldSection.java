/*
 * Renders a bordered, collapsible form section and its child components as HTML in four ways.
 * printHtml and printerHtml build a plain div with fixed 1px borders; printerHtml repeats its
 * children once per stored value when the section is repeatable. getComponentHtml and
 * printComponentHtml first emit the section title, then a div marked ctrl='section' that the fold
 * rule may hide, and recurse into each child with the same arguments. getFoldCheck makes the fold
 * decision from flags on the shared sectionTitle, and it may run a rule script against the
 * top-level form.
 */
package com.kp.metadata.form.impl;

import java.util.List;
import java.util.regex.Pattern;

import com.kp.formdata.bo.IBoData;
import com.kp.formdata.bo.impl.BoData;
import com.peldelia.bfs.engine.util.StyleUtil;
import com.peldelia.fc.bfms.common.BFSFormElementType;
import com.peldelia.fc.bfms.logger.BFMSLogger;
import com.peldelia.fc.bfms.logger.LoggerUtil;
import com.peldelia.fc.bfms.rule.xrule.EvalContext;
import com.peldelia.fc.bfms.run.RunObjectManager;

public class FoldSection extends Section {
    /**
     * Optional. When set, it is rendered ahead of the section div, its height is subtracted from
     * the section height in getAccurateHeightStyle, and its collapse settings drive getFoldCheck.
     */
    private SectionTitle sectionTitle; // 标题

    public FoldSection() {

        // Tags the component with the section element type; nothing in this class sets a separate
        // type for the folding variant.
        this.elemType = BFSFormElementType.ELEMTYPE_SECTION;
    }

    @Override
    public String printHtml() {
        // The trailing quote closes the style attribute opened below, so these border rules are
        // written only when style is non-null. For style width:100px the output is
        // style='width:100px;border-top:1px solid #333333;...;border-left:1px solid #333333;'.
        String tempStyle = "border-top:1px solid #333333;"
                + "border-right:1px solid #333333;"
                + "border-bottom:1px solid #333333;" + "border-left:1px solid #333333;'";
        StringBuffer html = new StringBuffer("<div ");
        html.append(" kpid='" + kpid + "' ");
        // A name equal to the text "null" is treated as absent, just like a null reference; kpname
        // is also skipped when empty.
        if (name != null && !name.equals("null")) {
            html.append(" name='" + name + "' ");
        }
        if (kpname != null && !kpname.equals("null") && !kpname.equals("")) {
            html.append(" kpName='").append(kpname).append("' ");
        }
        if (style != null) {
            html.append("style='" + style + ";" + tempStyle + " ");
        }
        html.append(">\n");
        if (IFormComponents.size() > 0) {
            for (int i = 0; i < IFormComponents.size(); i++) {
                html.append(((FormComponent) IFormComponents.get(i)).printHtml());
            }
        }
        html.append("</div>\n");
        return html.toString();
    }

    @Override
    public String printerHtml(IBoData boData, int index) {
        // Unlike printHtml, this string carries its own complete style='...' attribute and is
        // written directly after "<div", or merged with the section style when one is set.
        String tempStyle = "style='border-top:1px solid #333333;"
                + "border-right:1px solid #333333;"
                + "border-bottom:1px solid #333333;" + "border-left:1px solid #333333;'";
        // With no section style, the border attribute follows the tag directly. Otherwise it is
        // emitted later, merged with style, so the div carries only one style attribute.
        StringBuffer html = new StringBuffer("<div " + (style != null ? "" : tempStyle));
        html.append(" kpid='" + kpid + "' ");
        if (name != null) {
            html.append(" name='").append(name).append("' ");
        }
        if (style != null) {
            // Stripping the leading style=' lets the border rules and their closing quote continue
            // the section's own style value.
            html.append("style='" + style + ";" + tempStyle.substring("style='".length()) + " ");
        }
        html.append(">\n");
        // 判断当前是否有纵向循环 当前section的名字作为循环名字
        List list = null;
        // Children are repeated once per value stored under kpname, but only for a repeatable
        // section. A non-repeatable section prints them once, at the caller's index; a repeatable
        // one with no values renders an empty div.
        if (repeatable) {
            // A null result leaves list null, and then no children are written at all.
            list = boData.getAllValuesByFullName(kpname);
        } else {
            for (int i = 0; i < IFormComponents.size(); i++) {
                html.append(((FormComponent) IFormComponents.get(i)).printerHtml(boData, index));
            }
        }
        if (list != null) {
            // Each child receives the row number j instead of the caller's index. With three
            // stored values, every child is printed three times, with indexes 0, 1 and 2.
            for (int j = 0; j < list.size(); j++) {
                if (IFormComponents.size() > 0) {
                    for (int i = 0; i < IFormComponents.size(); i++) {
                        html
                                .append(((FormComponent) IFormComponents.get(i)).printerHtml(
                                        boData, j));
                    }
                }
            }
        }
        html.append("</div>\n");
        return html.toString();
    }

    /**
     * Fragments shared by getComponentHtml and printComponentHtml. The opening tag is left
     * unclosed so that the repeat flag and the attributes can follow it.
     */
    private String tag1 = "<div ctrl='section'";
    private String tag2 = ">\n";
    private String tag3 = "</div>\n";

    /**
     * 获取html源码
     * 
     * @param boData boData
     * @param index repeat序号
     * @return StringBuffer
     */
    @SuppressWarnings("unchecked")
    @Override
    public StringBuffer getComponentHtml(BoData boData, int index, boolean table, int defId,
            EvalContext context, String contextPath) {
        StringBuffer sb = new StringBuffer();
        BFMSLogger.info("ComponentType【" + this.getClass().getName() + "】,ComponentID【"
                + this.getId() + "】");
        // When the hidden-authorization check is true, an empty buffer is returned: no blank
        // prefix, no title and no div.
        if (getHiddenAuthorization(defId, context)) {
        } else {
            // 前置扩展位置 默认
            sb.append(getBlank());
            // Evaluated even without a title, but applied only when a title exists. The title is
            // written outside the div, so it stays on the page when the div is hidden.
            boolean foldCheck = this.getFoldCheck(defId, context);
            if (sectionTitle != null) {
                // 标题(flash，html)获取
                sb.append(sectionTitle.getTitleHtml(kpid, width, contextPath));
            }

            // The height is recalculated here, subtracting the title height when a title exists.
            String attrs = getAccurateHeightStyle(getContainerAttribute(boData, defId, context));
            if (sectionTitle != null && foldCheck) {
                // Only the first " style='" occurrence gains display:none. If the attribute string
                // has no such text, nothing is hidden.
                attrs = attrs.replaceFirst(" style='", " style='display:none; ");
            }
            // repeat is written as true or false from the repeatable flag, followed by the
            // container attributes and the output of getStatusNull.
            sb.append(tag1).append(" repeat='" + String.valueOf(repeatable) + "' ").append(attrs)
                    .append(getStatusNull(boData));
            sb.append(tag2);

            // 容器内部前置扩展位置
            if (this.getContainerExtendPosition() != null
                    && this.getContainerExtendPosition().equalsIgnoreCase("before")) {
                // Extension markup positioned "before" (any case) goes inside the div ahead of the
                // children, and "after" places it behind them. Any other value leaves it out.
                sb.append(this.getContainerExtend());
            }

            // 递归解析
            int size = IFormComponents.size();
            for (int i = 0; i < size; i++) {
                // Each child gets the caller's index and table=false, whatever table argument this
                // method received.
                sb.append(((FormComponent) IFormComponents.get(i)).getComponentHtml(boData, index,
                        false, defId, context, contextPath));
            }

            // 容器内部后置扩展位置
            sb.append(getBlank());
            if (this.getContainerExtendPosition() != null
                    && this.getContainerExtendPosition().equalsIgnoreCase("after")) {
                sb.append(this.getContainerExtend());
            }

            sb.append(tag3);
        }
        return sb;
    }

    /** 高度校准获取风格样式 */
    private String getAccurateHeightStyle(StringBuffer style) {
        // A null container attribute gives an empty string, so the div then has no attributes
        // beyond repeat.
        if (style == null) {
            return "";
        }
        String ret = style.toString();
        String searchStr = null;
        searchStr = StyleUtil.getStylePopertyStr(ret, "height");
        // height and the title height must be integer strings, or NumberFormatException propagates
        // to getComponentHtml. Example: height 300 with a title of height 40 gives height:260px.
        int realHeight = Integer.parseInt(height)
                - (sectionTitle == null ? 0 : Integer.parseInt(sectionTitle.getHeight()));
        // replaceFirst takes searchStr literally and replaces only the first match.
        ret = ret.replaceFirst(Pattern.quote(searchStr), "height:" + realHeight + "px; ");
        return ret;
    }

    /**
     * 获取html源码
     * 
     * @param boData boData
     * @param index repeat序号
     * @param table 判断
     * @param defId id
     * @param context 上下文
     * @param contextPath 上下文
     * @return StringBuffer
     */
    @SuppressWarnings("unchecked")
    @Override
    public StringBuffer printComponentHtml(BoData boData, int index, boolean table, int defId,
            EvalContext context, String contextPath) {
        StringBuffer sb = new StringBuffer();
        BFMSLogger.info("ComponentType【" + this.getClass().getName() + "】,ComponentID【"
                + this.getId() + "】");
        if (getHiddenAuthorization(defId, context)) {
        } else {
            // 前置扩展位置 默认
            sb.append(getBlank());
            boolean foldCheck = this.getFoldCheck(defId, context);
            if (sectionTitle != null) {
                // 标题(flash，html)获取
                sb.append(sectionTitle.getTitleHtml(kpid, width, contextPath));
            }

            // Same layout as getComponentHtml, except that the stored height is used unchanged and
            // children are rendered through printComponentHtml.
            String attrs = getContainerAttribute(boData, defId, context).toString();
            if (sectionTitle != null && foldCheck) {
                attrs = attrs.replaceFirst(" style='", " style='display:none; ");
            }
            sb.append(tag1).append(" repeat='" + String.valueOf(repeatable) + "' ").append(attrs)
                    .append(getStatusNull(boData));
            sb.append(tag2);

            // 容器内部前置扩展位置
            if (this.getContainerExtendPosition() != null
                    && this.getContainerExtendPosition().equalsIgnoreCase("before")) {
                sb.append(this.getContainerExtend());
            }

            // 递归解析
            int size = IFormComponents.size();
            for (int i = 0; i < size; i++) {
                sb.append(((FormComponent) IFormComponents.get(i)).printComponentHtml(boData, index,
                        false, defId, context, contextPath));
            }

            // 容器内部后置扩展位置
            sb.append(getBlank());
            if (this.getContainerExtendPosition() != null
                    && this.getContainerExtendPosition().equalsIgnoreCase("after")) {
                sb.append(this.getContainerExtend());
            }

            sb.append(tag3);
        }
        return sb;
    }

    /**
     * @return the sectionTitle
     */
    public SectionTitle getSectionTitle() {
        return sectionTitle;
    }

    /**
     * @param sectionTitle the sectionTitle to set
     */
    public void setSectionTitle(SectionTitle sectionTitle) {
        this.sectionTitle = sectionTitle;
    }

    /**
     * 处理折叠规则
     */
    protected boolean getFoldCheck(int defId, EvalContext context) {
        BFMSLogger.info("determine whether 【" + this.getClass().getName() + "】has folding rule");
        boolean flag = false;
        try {
            // A disabled collapse flag yields false. An enabled flag with an empty value folds
            // unconditionally.
            if (sectionTitle.isCollapseoninit()) { // 判断是否存在属性值或者折叠规则
                if ("".equals(sectionTitle.getCollapseoninitValue())) {// 属性值为空
                    // 默认折叠
                    flag = true;
                } else {
                    // A non-empty value is run as a rule through executeRhino, against the
                    // top-level form and its translation list, keyed by the collapse rule ID and
                    // this section's kpname.
                    Form form = (Form) this.getTopParent();
                    String result = RunObjectManager.executeRhino(form, form
                            .getTranlistForJavaCommon(), sectionTitle.getCollapseoninitID(),
                            sectionTitle.getCollapseoninitValue(), kpname);
                    // Only the exact text "true" folds; null or any other result, such as TRUE,
                    // leaves the section open.
                    if ("true".equals(result)) {
                        flag = true;
                    }
                }
            } else {
                flag = false;
            }
        } catch (Exception e) {
            LoggerUtil.printException(e, null);
            e.printStackTrace();
        }
        return flag;
    }
}
