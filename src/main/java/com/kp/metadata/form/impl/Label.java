/*
 * Renders a read-only label form component as HTML in four forms: a design-time tag (printHtml), a
 * print tag (printerHtml), a positioned nested-div layout (getComponentHtml) and a flow-layout tag
 * (getAccurateComponentHtml). The runtime forms find the row's bound PropertyData by kpname in the
 * business data. When that row is missing they fall back to the component text. getData turns the
 * value into display text, optionally mapping stored codes through a dictionary service or manual
 * items, and then HTML-escapes it. Style strings are built by getPosStyle and getInnerStyle or
 * rewritten by getAccurateStyle, and an underline decoration prefixes the output with a <u> tag.
 */
package com.kp.metadata.form.impl;

import java.util.regex.Pattern;

import com.kp.formdata.bo.IBoData;
import com.kp.formdata.bo.impl.BoData;
import com.kp.formdata.bo.impl.PropertyData;
import com.kp.metadata.form.ILabel;
import com.peldelia.bfs.engine.util.StyleUtil;
import com.peldelia.fc.bfms.call.DataServiceCall;
import com.peldelia.fc.bfms.common.BFSFormElementType;
import com.peldelia.fc.bfms.logger.BFMSLogger;
import com.peldelia.fc.bfms.rule.xrule.EvalContext;
import com.peldelia.fc.bfms.run.RunObjectManager;

public class Label extends FormComponent implements ILabel {
    
    /**
     * Chooses how getData maps a value when isfromdic is true: "dictionary" uses the dictionary
     * service, "manual" uses dicItems, and any other value shows the raw value.
     */
    private String source;
	/**
	 * Vertical alignment: "top", "center" or "bottom". getComponentHtml sets a null or empty value
	 * to "center" on the field itself, so the default persists after the first render.
	 */
	private String labelvligntype;
	
	/**
	 * Only the exact value "underline" has an effect: the output is then preceded by a <u> tag.
	 */
	private String textdecoration;
	/**
	 * When false, getData shows the raw value, or the text when there is no row, without any
	 * lookup.
	 */
	private boolean isfromdic;
	/**
	 * Checked only by getData for non-dictionary sources: when true and no row data exists, the
	 * label stays empty instead of showing the text.
	 */
	private boolean isdynamic;
	
	
			
	/**
	 * Every instance is tagged with the label element type constant.
	 */
	public Label(){
		this.elemType = BFSFormElementType.ELEMTYPE_LABEL;
	}
	
	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

    public boolean isIsdynamic()
    {
        return isdynamic;
    }
    
    public void setIsdynamic(boolean paramBoolean)
    {
        isdynamic = paramBoolean;
    }

    public boolean isIsfromdic()
    {
        return isfromdic;
    }

    public void setIsfromdic(boolean paramBoolean)
    {
        isfromdic = paramBoolean;
    }

    public String getTextdecoration()
    {
        return textdecoration;
    }

    public void setTextdecoration(String paramString)
    {
        textdecoration = paramString;
    }

	
	/**
	 * Builds design-time markup from the label field, not from bound data. The name is written
	 * only when it is not null and not the literal "null", and kpName must also be non-blank.
	 */
	public String printHtml() {
		StringBuffer html = new StringBuffer();
		
		boolean flag = "underline".equals(this.textdecoration);
		if(flag) html.append("\t<u>");
		else html.append("\t");
		html.append("<label ");
		html.append(" kpid='"+this.kpid+"' ");
		if(this.name != null && !this.name.equals("null")){
			html.append(" name='"+this.name+"' ");
		}
		if(this.kpname != null && !this.kpname.equals("null") && !this.kpname.trim().equals("")){
			html.append(" kpName=\"").append(this.kpname).append("\" ");
		}
		if(this.style != null){
			html.append(" style='"+this.style+"' ");
		}
		html.append(">");
		html.append(this.label);
		html.append("</label>");
		if(flag) html.append("</u>\n");
		else html.append("\n");
		
		return html.toString();
	}
	
	/**
	 * A row exists only when rowIndex is below the size of the value list. For example, with two
	 * values and rowIndex 2 the fallback branch runs, passing null attributes and writing the raw
	 * text.
	 */
	public String printerHtml(IBoData boData, int rowIndex,int fdfId,EvalContext evalContext) {
		StringBuffer sb = new StringBuffer();
		
		java.util.List list = boData.getAllValuesByFullName(kpname);
		if(list!=null && list.size()>(rowIndex)){
			PropertyData curPropertyData = (PropertyData)list.get(rowIndex);
			sb.append(this.getUnderLine());
			sb.append(tag1).append(this.getPropertyAttribute(curPropertyData,fdfId,evalContext)).append(tag2).append(this.getData(curPropertyData)).append(tag3);
		}else{
			sb.append(this.getUnderLine());
			sb.append(tag1).append(this.getPropertyAttribute(null,fdfId,evalContext)).append(tag2).append(this.text).append(tag3);
		}
		return sb.toString();
	}
       
	/**
	 * tag1 is left open so attributes can be appended before tag2 closes the start tag.
	 */
	private String tag1="<label ctrl='label' "; 
	private String tag2=">";
    private String tag3="</label>\n";
    
    /**
     * Pieces for the nested-div layout. Tags that lack a closing '>' receive style text and are
     * then closed with endTag, while tagMiddle is already complete and carries no style.
     */
    private String tagOut = "<div  id=bfscontent ";
    private String tagMiddle = "<div id=bfsmiddle>"; 
    private String tagTop = "<div id=bfstop ";
    private String tagBottom = "<div id=bfsbottom ";
    private String tagInner = "<div id=bfsinner ";
    private String endTag = " >";
    private String endDiv = "</div>";
	
	/**
	 * Produces an outer div holding the position style, then one or two alignment divs around the
	 * escaped data, each preceded by the getBlank prefix.
	 */
	public StringBuffer getComponentHtml(BoData boData, int rowIndex,boolean editable,int fdfId,EvalContext evalContext,String contextPath) {
		BFMSLogger.info("ComponentType【"+this.getClass().getName()+"】,ComponentID【"+this.getId()+"】");
		StringBuffer sb = new StringBuffer();
		sb.append(this.getBlank());
		// A hidden component yields only the blank prefix, with no label markup at all.
		if (getHiddenAuthorization(fdfId,evalContext)) {
			return sb;
		}
		java.util.List list = boData.getAllValuesByFullName(kpname);
		if(list!=null && list.size()>(rowIndex)){
			PropertyData curPropertyData = (PropertyData)list.get(rowIndex);
			//控件的默认值设计
            if (this.defaultvalueid != null && !"".equals(this.defaultvalueid)){
                // The default is computed only for a null or empty value. The result is written
                // back into curPropertyData, so the bound data changes and later renders of this
                // row see the new value.
                if (curPropertyData.getValue() == null || curPropertyData.getValue().equals("")){
                    Form root = (Form)this.getTopParent();
                    String value;
                    value = RunObjectManager.executeRhino(root,root.getTranlistForJavaCommon(),defaultvalueid,defaultvalue,kpname);
                    curPropertyData.setValue(value);
                }	
            }
            
            sb.append(this.getUnderLine());
            sb.append(
            tagOut ).append( this.getPosStyle() ).append(this.getCssStrNull()).append( endTag ); 
            
            // Example for "center": outer div, bfsmiddle div, bfsinner div with the inner style,
            // the data, then three closing divs. "top" and "bottom" open a single inner div, so
            // only two closing divs are needed.
            if ( this.labelvligntype==null || this.labelvligntype.equals(""))
                this.labelvligntype = "center";
            if ( this.labelvligntype.equals("top")) 
                sb.append( tagTop );
            else if ( this.labelvligntype.equals("center") )
                sb.append(tagMiddle).append( tagInner );
            else if ( this.labelvligntype.equals("bottom") )
                sb.append( tagBottom );
            sb.append( this.getInnerStyle() ); 
            sb.append(endTag);
            sb.append(this.getData(curPropertyData) );
            sb.append(endDiv);
            sb.append(endDiv);
            // This extra closing div matches the bfsmiddle div, which is opened only for "center".
            if (this.labelvligntype.equals("center") ) { sb.append(endDiv); }
            
		}else{
			sb.append(this.getUnderLine());
			sb.append(
            tagOut ).append( this.getPosStyle() ).append(this.getCssStrNull()).append(  endTag  ); 
            
            // Same layout as the row branch. getData(null) shows the text, or an empty string for
            // dictionary sources, manual items with entries, or dynamic labels.
            if ( this.labelvligntype==null || this.labelvligntype.equals(""))
                this.labelvligntype = "center";
            if ( this.labelvligntype.equals("top")) 
                sb.append( tagTop );
            else if ( this.labelvligntype.equals("center") )
                sb.append(tagMiddle).append( tagInner );
            else if ( this.labelvligntype.equals("bottom") )
                sb.append( tagBottom ); 
            sb.append( this.getInnerStyle() ); 
            sb.append(endTag);
            sb.append( this.getData(null) );
            sb.append(endDiv);
            sb.append(endDiv);
            if (this.labelvligntype.equals("center") ) {sb.append(endDiv);}
			
		}
		return sb;
	}

    /**
     * The width is always written. text-align and the font style are added only when no CSS class
     * is set, so that an assigned class controls them. The class attribute follows after the style
     * attribute.
     */
    private StringBuffer getInnerStyle() {
        StringBuffer sb = new StringBuffer();
        
        sb.append(" style='width:"+this.width+"px; word-break:break-all; ");
        if (!this.isCssSet()) {
          sb.append(" text-align:"+this.getTextAlign()+";");
          sb.append(this.getFontStyle());
        }
        sb.append("' ");
        sb.append(this.getCssStrNull()); 
        return sb;
    }
    
    /**
     * Example: width "100" and empty height give " style=' width:100px;'". Margins, padding and
     * border are skipped whenever a CSS class is set.
     */
    protected StringBuffer getPosStyle(){
        StringBuffer sb = new StringBuffer();
        sb.append(" style='");
   
        if(this.width !=null && !"".equals(this.width))
        sb.append(" width:").append(this.width).append("px;");
        if(this.height !=null && !"".equals(this.height))
        sb.append(" height:").append(this.height).append("px;");
    
        if (!this.isCssSet()) {
            if(getMarginBottom() != null && !"".equals(getMarginBottom()))
            sb.append(" margin-bottom:").append(getMarginBottom()).append("px;");
            if(getMarginTop() != null && !"".equals(getMarginTop()))
            sb.append(" margin-top:").append(getMarginTop()).append("px;");
            if(getMarginLeft() != null && !"".equals(getMarginLeft()))
            sb.append(" margin-left:").append(getMarginLeft()).append("px;");
            if(getMarginRight() != null && !"".equals(getMarginRight()))
            sb.append(" margin-right:").append(getMarginRight()).append("px;");
                    
            if(getPaddingBottom() != null && !"".equals(getPaddingBottom()))
            sb.append(" padding-bottom:").append(getPaddingBottom()).append("px;");
            if(getPaddingTop() != null && !"".equals(getPaddingTop()))
            sb.append(" padding-top:").append(getPaddingTop()).append("px;");
            if(getPaddingLeft() != null && !"".equals(getPaddingLeft()))
            sb.append(" padding-left:").append(getPaddingLeft()).append("px;");
            if(getPaddingRight() != null && !"".equals(getPaddingRight()))
            sb.append(" padding-right:").append(getPaddingRight()).append("px;");
        }
            // The border style is appended as-is, followed by ';', so it must already be a full
            // CSS declaration. The value "none" adds nothing.
            if(!this.isCssSet() && getBorderStyle()!= null && !"".equals(getBorderStyle()) && !"none".equals(getBorderStyle())){
                sb.append(" ").append(getBorderStyle()).append(";");
            }
        sb.append("'"); 
        return sb;
    }
    /**
     * Returns an opening <u> only for "underline", otherwise an empty buffer.
     */
    private StringBuffer getUnderLine() {
    	StringBuffer sb = new StringBuffer();
		if("underline".equals(textdecoration)) {
			return sb.append("<u>");
		}else return sb;
	}
	
    /**
     * Turns stored text into displayable HTML. Null becomes an empty string, and line breaks and
     * spaces are preserved visually.
     */
    private String getEscapeStr(String text)
    {
        if (text == null)
            return "";
        
        // Escaping comes first so that the <br> and &nbsp; inserted below are not themselves
        // escaped.
        String tempStr = escapeHtml(text);
        char returnChar = 10 ;
        char newLineChar = 13; 
        // A carriage-return plus line-feed pair is replaced before either character alone, so
        // "a\r\nb" becomes "a<br>b" with one break rather than two.
        String returnStr = new String(newLineChar+""+returnChar);
        tempStr = tempStr.replaceAll(returnStr, "<br>");
        returnStr = new String(returnChar+"");
        tempStr = tempStr.replaceAll(returnStr, "<br>");
        returnStr = new String(newLineChar+"");
        tempStr = tempStr.replaceAll(returnStr, "<br>");
        // This literal marker is also turned into a line break.
        returnStr = "_HuanHang_";
        tempStr = tempStr.replaceAll(returnStr, "<br>");
        // Each space becomes &nbsp;, so runs of spaces survive HTML whitespace collapsing.
        tempStr = tempStr.replaceAll(" ", "&nbsp;");

        return tempStr;
    }

    /**
     * Replaces the five HTML-significant characters with entities, for example "a<b" becomes
     * "a&lt;b". The buffer is presized to the input length.
     */
    private String escapeHtml(String text)
    {
        StringBuffer out = new StringBuffer(text.length());
        for (int i = 0; i < text.length(); i++)
        {
            char c = text.charAt(i);
            switch (c)
            {
                case '&': out.append("&amp;"); break;
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                case '"': out.append("&quot;"); break;
                case '\'': out.append("&#39;"); break;
                default: out.append(c);
            }
        }
        return out.toString();
    }
	
	/**
	 * Resolves the display text from the row value or the text, following isfromdic and source,
	 * and always returns it through getEscapeStr.
	 */
	private String getData(PropertyData propertyData) {
	    String strData = "";
        if (this.isfromdic)
        {
            if ("dictionary".equals(this.source)){
                // Dictionary entries are split on ':' and the second part is compared with the
                // value. For example, the entry "Male:1" with value "1" shows "Male"; entries with
                // fewer than two parts are skipped.
                java.util.List list = DataServiceCall.callGetDicDataByType(this.kpdbtypeID, this.kpdbtype, null);
                // Without row data the dictionary branch yields an empty string, which the check
                // below leaves unchanged.
                if (list == null || propertyData == null || list.size() == 0)
                {
                    strData = "";
                }else{
                    int size = list.size();
                    for(int i=0; i <size;i++){
                        String str = (String)(list.get(i));
                        String[] info = str.split(":");
                        if (info.length < 2)
                        	continue;
                        if (info[1].equals(propertyData.getValue()))
                        {
                            strData = info[0];
                            break;
                        }
                    }
                }
                // When no entry matches, the raw stored value is shown instead.
                if (propertyData != null && "".equals(strData)){
                    strData = propertyData.getValue();
                }
            }else if ("manual".equals(this.source)){
                // The literal string "null" is treated like empty dicItems.
                if (this.dicItems == null || this.dicItems.equals("") || this.dicItems.equals("null"))
                {
                    if(propertyData != null){
                        strData = propertyData.getValue();
                    }else if (!this.isIsdynamic()){
                        strData = this.text;
                    }   
                }else{
                    // Items are separated by ';' and hold "value,display". For example,
                    // "1,Yes;0,No" with value "0" shows "No".
                    String[] items = this.dicItems.split(";");
                    int itemCount = items.length;
                    String sValue;
                    int k;
                    for (k = 0; k < itemCount; k++)
                    {
                        String[] values = items[k].split(",");
                        if(values.length < 2)
                        	continue;
                        // Without row data sValue is null, so no item matches and the label stays
                        // empty.
                        sValue = propertyData != null ? propertyData.getValue() : null;
                        if (values[0]!=null && values[0].equals(sValue))
                        {
                            strData = values[1];
                            break;
                        }
                    }
                    if (propertyData != null && "".equals(strData))
                    {
                        strData = propertyData.getValue();
                    }
                }                
            }else{
                if(propertyData != null){
                    strData = propertyData.getValue();
                }else if (!this.isIsdynamic()){
                    strData = this.text;
                }
            }
        }else{
          if(propertyData != null){
              strData = propertyData.getValue();
          }else{
            strData = this.text;
          } 
        }	    
        return getEscapeStr(strData);
	}

    /**
     * Flow-layout form: a single label tag whose style is rewritten by getAccurateStyle and
     * followed by a width attribute. The data comes from getData, as in the other runtime form.
     */
    public StringBuffer getAccurateComponentHtml(BoData boData, int rowIndex,boolean editable,int fdfId,EvalContext evalContext)
    {
        BFMSLogger.info("ComponentType【"+this.getClass().getName()+"】,ComponentID【"+this.getId()+"】");
        StringBuffer sb = new StringBuffer();
        sb.append(this.getBlank());
        if (getHiddenAuthorization(fdfId,evalContext)) {
            return sb;
        }
        java.util.List list = boData.getAllValuesByFullName(kpname);
        if(list!=null && list.size()>(rowIndex)){
            PropertyData curPropertyData = (PropertyData)list.get(rowIndex);
            sb.append(this.getUnderLine());
            sb.append(tag1).append(getAccurateStyle(this.getPropertyAttribute(curPropertyData,fdfId,evalContext)))
                .append(getWidthStr())
                .append(tag2).append(this.getData(curPropertyData)).append(tag3);
        }else{
            sb.append(this.getUnderLine());
            sb.append(tag1).append(getAccurateStyle(this.getPropertyAttribute(null,fdfId,evalContext)))
            .append(getWidthStr())
                .append(tag2).append(this.getData(null)).append(tag3);
        }
        return sb;
    }
    /**
     * The width is emitted as an unquoted HTML attribute.
     */
    private String getWidthStr() {
    return " width="+width+" ";
}
    /**
     * Rewrites the attribute string from getPropertyAttribute for flow layout. The position
     * becomes relative with word-break added; top, margin-top, height and display are removed; and
     * right: 0px is inserted before the width.
     */
    private String getAccurateStyle(StringBuffer style) {
        if(style == null) return "";
        String styleStr = style.toString();
        String stylePropertyStr = null;
        stylePropertyStr = StyleUtil.getStylePopertyStr(styleStr, "position");
        // Pattern.quote makes the declaration match literally, so characters such as '.' or '('
        // have no regex meaning. Only the first occurrence is replaced.
        styleStr = styleStr.replaceFirst(Pattern.quote(stylePropertyStr),"position:relative; word-break:break-all; ");
        
        stylePropertyStr = StyleUtil.getStylePopertyStr(styleStr, "top");
        styleStr = styleStr.replaceFirst(Pattern.quote(stylePropertyStr),"");
        
        stylePropertyStr = StyleUtil.getStylePopertyStr(styleStr, "margin-top");
        styleStr = styleStr.replaceFirst(Pattern.quote(stylePropertyStr),"");
        
        String rightstr = " right: 0px; ";
        String widthStylePropertyStr = StyleUtil.getStylePopertyStr(styleStr, "width");
        int insertIndex = styleStr.indexOf(widthStylePropertyStr);
        // The splice happens only when the width declaration is actually found in the string.
        if(insertIndex>=0){
            styleStr = styleStr.substring(0,insertIndex)+rightstr+styleStr.substring(insertIndex);
        }
        stylePropertyStr = StyleUtil.getStylePopertyStr(styleStr, "height");
        styleStr = styleStr.replaceFirst(Pattern.quote(stylePropertyStr),"");
        
        stylePropertyStr = StyleUtil.getStylePopertyStr(styleStr, "display");
        styleStr = styleStr.replaceFirst(Pattern.quote(stylePropertyStr),"");
        return styleStr;
    }

	/**
	 * Returns null until the value is set or getComponentHtml applies its "center" default.
	 */
	public String getLabelvligntype()
	{
		return this.labelvligntype;
	}

	public void setLabelvligntype(String labelvligntype)
	{
		this.labelvligntype = labelvligntype;
	}
	
}
