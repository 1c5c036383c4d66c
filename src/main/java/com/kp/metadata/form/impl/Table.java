/*
 * Models a form table as an ordered list of rows and renders it as HTML in five ways: a layout
 * view (printHtml), a data-bound view (printerHtml), the interactive form (getComponentHtml), the
 * print form (printComponentHtml) and a layout-preserving form (getAccurateComponentHtml). Each
 * renderer writes the opening table tag and the raw cols text, hands off to every row in tableRows
 * in list order, and then closes the tag. The component renderers stop early when the table is
 * hidden. Rule collection, event-script gathering and element indexing walk the same tableRows
 * list, so rows must be added through addTableRow before any of these calls. When repeatable is
 * true, each row gets its own position as the data index instead of the caller's index.
 */
package com.kp.metadata.form.impl;

import com.kp.formdata.bo.IBoData;
import com.kp.formdata.bo.impl.BoData;
import com.kp.metadata.form.IFormComponent;
import com.kp.metadata.form.ITable;
import com.peldelia.bfs.engine.util.StyleUtil;
import com.peldelia.fc.bfms.common.BFSFormElementType;
import com.peldelia.fc.bfms.logger.BFMSLogger;
import com.peldelia.fc.bfms.rule.RuleGetAllRulesFromForm;
import com.peldelia.fc.bfms.rule.xrule.EvalContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

public class Table extends Container implements ITable {

	private int rowindex;
	private int colindex;
	private ITable table;// 此Table对象所在的Table
	private double cellwidth;
	private double cellheight;
	/**
	 * Every renderer appends this text verbatim right after the opening tag. If it was never set,
	 * StringBuffer writes the four characters null.
	 */
	private String cols;
	
	/**
	 * 是否可以增加行
	 */
	public boolean repeatable;

	private String border;

	// 与Table对象相关的Cell
	ArrayList tableCells = new ArrayList();
	ArrayList tableLines = new ArrayList(); // 当前未解析TableLine
	/**
	 * Ordered row children. Every traversal reads them front to back and casts each entry to
	 * TableRow or FormComponent, so only such objects may be added here.
	 */
	ArrayList tableRows = new ArrayList();

	/**
	 * elemType is the value getElementByType turns into the map key for this table.
	 */
	public Table() {
		super();

		this.elemType = BFSFormElementType.ELEMTYPE_TABLE;
	}

	public Boolean contains(IFormComponent comp) {
		Boolean ret = new Boolean(false);

		return ret;
	}

	public IFormComponent getChildAt(int index) {
		return null;
	}

	public int getChildCount() {
		return 0;
	}

	public double getCellheight() {
		return this.cellheight;
	}

	public double getCellwidth() {
		return this.cellwidth;
	}

	public int getColindex() {
		return this.colindex;
	}

	public int getColspan() {
		return 0;
	}

	public int getRowindex() {
		return this.rowindex;
	}

	public ITable getTable() {
		return this.table;
	}

	public List getCells() {
		return tableCells;
	}

	public List getRows() {
		return tableRows;
	}
	
    public boolean isRepeatable() {
        return repeatable;
    }
    
    public void setRepeatable(boolean repeatable) {
        this.repeatable = repeatable;
    }
    
	public void addTableRow(TableRow tableRow) {
		tableRows.add(tableRow);
	}

	/**
	 * Cells stored here are handed out only by getCells. No renderer or traversal in this class
	 * reads them, because all output comes from tableRows.
	 */
	public void addTableCell(TableCell tableCell) {
		tableCells.add(tableCell);
	}

	// 表单数据核对
	public String printHtml() {
		// Writes the name attribute only when name is set and always writes kpid. The style
		// attribute appears only when getHtmlStyle returns non-empty text, prefixed with
		// border-collapse:collapse.
		StringBuffer html = new StringBuffer(
				"<table cellspacing='0' cellpadding='0' border='0' ");
		if (this.name != null) {
			html.append("name='" + this.name + "' ");
		}
		html.append(" kpid='"+this.kpid+"' ");
		String htmlStyle=getHtmlStyle();
		// getHtmlStyle must not return null here, because length() is called on the result.
		if (htmlStyle.length()>0) {
			html.append("style='border-collapse:collapse;"+htmlStyle+"' ");
		}
		html.append(">\n");
		html.append(this.cols).append("\n");

		if (tableRows.size() > 0) {
			for (int i = 0; i < tableRows.size(); i++) {
				TableRow row = (TableRow) tableRows.get(i);
				html.append(row.printHtml());
			}
		}

		html.append("</table>\n");

		return html.toString();
	}
	
	// 表单数据核对
	public String printerHtml(IBoData boData,int index) {
		// Same shape as printHtml, with two additions: kpname and repeatable attributes, and
		// boData and index passed unchanged to every row.
		StringBuffer html = new StringBuffer(
				"<table cellspacing='0' cellpadding='0' border='0' ");
		if (this.name != null) {
			html.append("name='" + this.name + "' ");
		}
        // kpname is skipped when it is null or empty, so no empty attribute is written.
        if(this.kpname != null && !this.kpname.equals("")){
        	html.append(" kpname='").append(this.kpname).append("' ");
		}
        // The attribute appears only for repeatable tables. Otherwise it is left out rather than
        // written as false.
        if(this.repeatable){
        	html.append(" repeatable='").append("true'");
		}
		html.append(" kpid='"+this.kpid+"' ");
		String htmlStyle=getHtmlStyle();
		if (htmlStyle.length()>0) {
			html.append("style='border-collapse:collapse;"+htmlStyle+"' ");
		}
		html.append(">\n");
		html.append(this.cols).append("\n");

		if (tableRows.size() > 0) {
			for (int i = 0; i < tableRows.size(); i++) {
				TableRow row = (TableRow) tableRows.get(i);
				html.append(row.printerHtml(boData,index));
			}
		}

		html.append("</table>\n");

		return html.toString();
	}

	public String getCols() {
		return cols;
	}

	public void setCols(String cols) {
		this.cols = cols;
	}
	
	/**
	 * 取某表单组件中所有规则的配置信息 
	 * @param ruleDefaultValueList
	 * @param ruleJsValidateList
	 * @param ruleJsCalList
	 * @param ruleFaceChangeList
	 * @param ruleOpenDialogList
	 * @param ruleAjaxCalList
	 * @param ruleAjaxValidateList
	 * @param ruleReadonlyValidateList
	 * @param ruleHiddenValidateList
	 * @param ruleCollapseList
	 * @param ruleLinkList
	 * @param ruleFormulaList
	 */
	public void getAllValidations(
			List ruleDefaultValueList,
			List ruleJsValidateList,
			List ruleJsCalList,
			List ruleFaceChangeList,
			List ruleOpenDialogList,
			List ruleAjaxCalList,
			List ruleAjaxValidateList,
			List ruleReadonlyValidateList,
			List ruleHiddenValidateList,
			List ruleCollapseList,
			List ruleLinkList,
			List ruleFormulaList
	) {
		//取此组件中所有规则的配置信息
		RuleGetAllRulesFromForm.getAllValidationsCore(
				this,
				ruleDefaultValueList,
				ruleJsValidateList,
				ruleJsCalList,
				ruleFaceChangeList,
				ruleOpenDialogList,
				ruleAjaxCalList,
				ruleAjaxValidateList,
				ruleReadonlyValidateList,
				ruleHiddenValidateList,
				ruleCollapseList,
				ruleLinkList,
				ruleFormulaList
		);
		//遍历
        for (int j=0; j<tableRows.size(); j++) {
            // This table's own rules are already in the lists from getAllValidationsCore. Each
            // non-null row now appends its rules, so entries end up in parent-before-children
            // order.
            FormComponent fc = (FormComponent) (tableRows.get(j));
            if (fc == null) {
                continue;
            }
            fc.getAllValidations(
            		ruleDefaultValueList,
        			ruleJsValidateList,
        			ruleJsCalList,
        			ruleFaceChangeList,
        			ruleOpenDialogList,
        			ruleAjaxCalList,
        			ruleAjaxValidateList,
        			ruleReadonlyValidateList,
        			ruleHiddenValidateList,
        			ruleCollapseList,
        			ruleLinkList,
        			ruleFormulaList
    		);
        }
	}
    
    /**
     * Shared tag pieces for the three component renderers below. The accurate variant also uses
     * them, but with a different style step.
     */
    private String tag1 = "<table ctrl='table' ";
    private String tag2 = ">\n";
    private String tag3 = "</table>\n";
	
    /**
     * 取对应的html片段
     * @param boData 表单数据
     * @param index
     * @return html片段
     */
    public StringBuffer getComponentHtml(
    		BoData boData,
    		int index,
            boolean table,
            int defId,
            EvalContext context,
            String contextPath
    ) {
    	// Logs on every call, before the hidden check, so hidden tables are logged too.
    	BFMSLogger.info("ComponentType\u3010" + this.getClass().getName()
    			+ "\u3011,ComponentID\u3010" + this.getId() + "\u3011");
    	
        StringBuffer sb = new StringBuffer();
        // 如果有隐藏权限 直接返回空
        sb.append(super.getBlank());
        // A hidden table yields only the indentation from getBlank. No tag is written and no row
        // is visited, so the rows' rules and content never render.
        if (super.getHiddenAuthorization(defId, context)) {
            return sb;
        }
        // The container style has its first height declaration removed by getNoHeightStyle. The
        // fixed-layout style from getBorderStr is then added.
        sb.append(tag1)
            .append(" repeat='" + String.valueOf(this.repeatable) + "'")
            .append(" cellspacing='0' cellpadding='0' ")
            .append(getNoHeightStyle(super.getContainerAttribute(null, defId, context)))
            .append(getBorderStr()).append(tag2);
        sb.append(super.getBlank()).append(" ");
        sb.append(this.cols).append("\n");
        int i;
        int size = this.tableRows.size();
        // Picks the data index passed to rows. With repeatable true and three rows, the rows get
        // 0, 1 and 2. Otherwise, with a caller index of 5, each row gets 5. Rows also receive the
        // repeatable flag in place of the incoming table argument.
        if (this.repeatable) {
            for (i=0; i<size; i++) {
	            sb.append(((FormComponent) this.tableRows.get(i)).getComponentHtml(boData, i, this.repeatable, defId, context, contextPath));
            }
        } else {
            for (i=0; i<size; i++) {
	            sb.append(((FormComponent) this.tableRows.get(i)).getComponentHtml(boData, index, this.repeatable, defId, context, contextPath));
            }
        }
        sb.append(super.getBlank());
        sb.append(tag3);
        return sb;
    }
    
    /**
     * 取对应的html片段
     * @param boData 表单数据
     * @param index
     * @return html片段
     */
    public StringBuffer printComponentHtml(
    		BoData boData,
    		int index,
            boolean table,
            int defId,
            EvalContext context,
            String contextPath
    ) {
    	BFMSLogger.info("ComponentType\u3010" + this.getClass().getName()
    			+ "\u3011,ComponentID\u3010" + this.getId() + "\u3011");
    	
        StringBuffer sb = new StringBuffer();
        // 如果有隐藏权限 直接返回空
        sb.append(super.getBlank());
        if (super.getHiddenAuthorization(defId, context)) {
            return sb;
        }
        sb.append(tag1)
            .append(" repeat='" + String.valueOf(this.repeatable) + "'")
            .append(" cellspacing='0' cellpadding='0' ")
            .append(getNoHeightStyle(super.getContainerAttribute(null, defId, context)))
            .append(getBorderStr()).append(tag2);
        sb.append(super.getBlank()).append(" ");
        sb.append(this.cols).append("\n");
        int i;
        int size = this.tableRows.size();
        if (this.repeatable) {
            for (i=0; i<size; i++) {
	            // Same index rule as getComponentHtml, but calls printComponentHtml on each row so
	            // the print form is produced all the way down.
	            sb.append(((FormComponent) this.tableRows.get(i)).printComponentHtml(boData, i, this.repeatable, defId, context, contextPath));
            }
        } else {
            for (i=0; i<size; i++) {
	            sb.append(((FormComponent) this.tableRows.get(i)).printComponentHtml(boData, index, this.repeatable, defId, context, contextPath));
            }
        }
        sb.append(super.getBlank());
        sb.append(tag3);
        return sb;
    }
    
    /**
     * Forces fixed layout and collapsed borders. Only getComponentHtml and printComponentHtml
     * append it.
     */
    private String getBorderStr() {
    	return " style = 'table-layout:fixed;border-collapse:collapse;' ";
    }
    
    public StringBuffer getAccurateComponentHtml(BoData boData, int index,
    		boolean table, int defId, EvalContext context) {
    	BFMSLogger.info("ComponentType\u3010" + this.getClass().getName()
    			+ "\u3011,ComponentID\u3010" + this.getId() + "\u3011");
    	
        StringBuffer sb = new StringBuffer();
        // 如果有隐藏权限 直接返回空
        sb.append(super.getBlank());
        if (super.getHiddenAuthorization(defId, context)) {
            return sb;
        }
        // Unlike getComponentHtml, the container style is rewritten by getAccurateStyle and
        // getBorderStr is not appended.
        sb.append(tag1)
            .append(" repeat='" + String.valueOf(this.repeatable) + "'")
            .append(" cellspacing='0' cellpadding='0' ")
            .append(getAccurateStyle(super.getContainerAttribute(null, defId, context))).append(tag2);
        sb.append(super.getBlank()).append(" ");
        sb.append(this.cols).append("\n");
        int i;
        int size = this.tableRows.size();
        if (this.repeatable) {
            for (i=0; i<size; i++) {
	            // Same index rule as the other renderers. This variant takes no contextPath, so
	            // none is passed down.
	            sb.append(((FormComponent) this.tableRows.get(i)).getAccurateComponentHtml(boData, i, this.repeatable, defId, context));
            }
        } else {
            for (i=0; i<size; i++) {
	            sb.append(((FormComponent) this.tableRows.get(i)).getAccurateComponentHtml(boData, index, this.repeatable, defId, context));
            }
        }
        sb.append(super.getBlank());
        sb.append(tag3);
        return sb;
    }

    // 去掉样式中的height属性
    private String getNoHeightStyle(StringBuffer style) {
        // A missing container style becomes an empty string, so the caller can append the result
        // directly.
        if (style == null) {
            return "";
        }
        String ret = style.toString();
        String searchStr = null;
        // StyleUtil returns the text of the height declaration. Pattern.quote makes replaceFirst
        // treat it literally, so characters such as a dot or a bracket in the value do not act as
        // regex. Only the first match is removed: if the lookup gives height:20px;, then
        // top:5px;height:20px; becomes top:5px;.
        searchStr = StyleUtil.getStylePopertyStr(ret, "height");
        ret = ret.replaceFirst(Pattern.quote(searchStr), "");
        return ret;
    }

    // 去掉table-layout和top，并把position改为relative
    private String getAccurateStyle(StringBuffer style) {
        if (style == null) {
            return "";
        }
        String ret = style.toString();
        String searchStr = null;
        // Three steps run in order on the already edited string: table-layout is removed, the
        // position declaration becomes position:relative, and top is removed.
        searchStr = StyleUtil.getStylePopertyStr(ret, "table-layout");
        ret = ret.replaceFirst(Pattern.quote(searchStr), "");
        searchStr = StyleUtil.getStylePopertyStr(ret, "position");
        ret = ret.replaceFirst(Pattern.quote(searchStr), "position:relative; ");
        searchStr = StyleUtil.getStylePopertyStr(ret, "top");
        ret = ret.replaceFirst(Pattern.quote(searchStr), "");
        return ret;
    }

	public String getBorder() {
		return border;
	}

	public void setBorder(String border) {
		this.border = border;
	}

	/**
	 * The table adds no scripts of its own. It only passes the call to each non-null row.
	 */
	public void getAllEventScripts() {
		//遍历
        for(int j=0; j<this.tableRows.size(); j++){
            FormComponent fc = (FormComponent) (this.tableRows.get(j));
            
            if (fc == null) {
                continue;
            }
            fc.getAllEventScripts();
        }
	}

	/**
	 * Visits the tree depth-first with the parent first. This table is added to allElements, then
	 * its name is appended to the list stored under the decimal text of elemType, and that list is
	 * created on first use. A null name is still appended. Each non-null row is then visited with
	 * the same map and list.
	 */
	public void getElementByType(HashMap elemMap, List allElements) {
		// 从当前节点开始，开始遍历，遍历起点，一般都是根节点
		// 把当前节点下的组件加入到指定数据结构中。
		allElements.add(this);
		String elemKey = "" + this.elemType;
		if (elemMap.containsKey(elemKey)) {
			List elemList = (List) elemMap.get(elemKey);
			elemList.add(this.name);
		} else {
			List elemList = new ArrayList();
			elemList.add(this.name);
			elemMap.put(elemKey, elemList);
		}
		
		//遍历
        for(int j=0; j<this.tableRows.size(); j++) {
            FormComponent fc = (FormComponent) (this.tableRows.get(j));
            
            if (fc == null) {
                continue;
            }
            fc.getElementByType(elemMap, allElements);
        }
	}
}
