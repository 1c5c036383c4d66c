/*
 * Holds the display settings of a section's title bar and turns them into HTML. Setters fill the
 * fields. getTitleHtml then writes a div sized by the height and the given width, styled either by
 * a CSS class or by inline font settings from getFontStyleStr. Inside is a clickable label with an
 * expand/collapse icon whose starting image depends on the collapse-on-init flag.
 */
package com.kp.metadata.form.impl;

/**
 * 容器的页签对象.
 */
public class SectionTitle{
	
	/**页签高度*/
	private  String height;
	
	public String getHeight() {
		// Null, empty, the text "null" and "0" all fall back to 23, so the title bar always gets a
		// nonzero height. getTitleHtml appends px, so "30" gives height:30px.
		if(null == height || "".equals(height)|| "null".equals(height) || "0".equals(height)){
			return "23";
		}
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	private String borderStyle;
	
	public String getBorderStyle() {
		return borderStyle;
	}

	public void setBorderStyle(String borderStyle) {
		this.borderStyle = borderStyle;
	}

	private String fontSize;
	
	private String fontFamily;

	/**容器初始化是否折叠*/
	private boolean collapseoninit;
	
	/**初始化折叠控制的字段名称*/
	private String collapseoninitID;
	
	/**初始化折叠控制的字段数据值*/
	private String collapseoninitValue;

	/**页签文本*/
	private String label;
	
	/**页签字体风格*/
	private String fontStyle;
	
	/**页签字体加粗*/
	private String fontWeight;
	
	/**页签文本对齐*/
	private String textAlign;
	
	/**字体颜色*/
	private String color;
	
	/**文本修饰装饰*/
	private String textDecoration;
	
	/**颜色背景*/
	private String backgroundColor;
	
	public String getCssStr() {
		return cssStr;
	}

	public void setCssStr(String cssStr) {
		this.cssStr = cssStr;
	}

	/**
	 * 皮肤风格
	 */
	private String cssStr;

	public String getFontSize() {
		return fontSize;
	}

	public void setFontSize(String fontSize) {
		this.fontSize = fontSize;
	}

	public String getFontFamily() {
		return fontFamily;
	}

	public void setFontFamily(String fontFamily) {
		this.fontFamily = fontFamily;
	}

	public boolean isCollapseoninit() {
		return collapseoninit;
	}

	public void setCollapseoninit(boolean collapseoninit) {
		this.collapseoninit = collapseoninit;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getFontStyle() {
		return fontStyle;
	}

	public void setFontStyle(String fontStyle) {
		this.fontStyle = fontStyle;
	}

	public String getFontWeight() {
		return fontWeight;
	}

	public void setFontWeight(String fontWeight) {
		this.fontWeight = fontWeight;
	}

	public String getTextAlign() {
		return textAlign;
	}

	public void setTextAlign(String textAlign) {
		this.textAlign = textAlign;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getTextDecoration() {
		return textDecoration;
	}

	public void setTextDecoration(String textDecoration) {
		this.textDecoration = textDecoration;
	}

	public String getBackgroundColor() {
		return backgroundColor;
	}

	public void setBackgroundColor(String backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public String getCollapseoninitID() {
		return collapseoninitID;
	}

	public void setCollapseoninitID(String collapseoninitID) {
		this.collapseoninitID = collapseoninitID;
	}

	public String getCollapseoninitValue() {
		return collapseoninitValue;
	}

	public void setCollapseoninitValue(String collapseoninitValue) {
		this.collapseoninitValue = collapseoninitValue;
	}

	/**
	 * Treats null, empty and the text "null" as unset; only cssStr is tested with it.
	 */
	private boolean isNull(String value) {
		return (value == null || value.equals("") || value.equals("null"));
	}

	/**
	 * Appends one declaration for each non-empty field, in a fixed order. fontSize has px
	 * appended, so it must be a bare number: "12" gives font-size:12px;.
	 */
	protected StringBuffer getFontStyleStr() {
		StringBuffer sb = new StringBuffer();

		if (fontFamily != null && !"".equals(fontFamily))
			sb.append(" font-family:").append(fontFamily).append("; ");
		if (fontSize != null && !"".equals(fontSize))
			sb.append(" font-size:").append(fontSize).append("px; ");
		if (fontStyle != null && !"".equals(fontStyle))
			sb.append(" font-style:").append(fontStyle).append("; ");
		if (fontWeight != null && !"".equals(fontWeight))
			sb.append(" font-weight:").append(fontWeight).append("; ");
		if (textDecoration != null && !"".equals(textDecoration))
			sb.append(" text-decoration:").append(textDecoration).append("; ");
		if (color != null && !"".equals(color))
			sb.append(" color:").append(color).append("; ");
		if (backgroundColor != null && !"".equals(backgroundColor))
			sb.append(" background-color:").append(backgroundColor).append("; ");
		// borderStyle is appended as given, with no property name, so it must be a complete
		// declaration. The value none is dropped.
		if (borderStyle != null && !"".equals(borderStyle)&&!"none".equals(borderStyle))
			sb.append(" ").append(borderStyle).append(";");
		if (textAlign != null && !"".equals(textAlign))
			sb.append(" text-align:").append(textAlign).append(";");

		return sb;
	}

	/**
	 * sectionWidth is a bare number and receives px. With cssStr set, the class supplies fonts and
	 * colours and only margin, height and width are inline; otherwise getFontStyleStr supplies
	 * them inline.
	 */
	public String getTitleHtml(String sectionID,String sectionWidth,String contextPath) {

		StringBuffer html = new StringBuffer();

		/*页签图标的路径*/
		String imagePath = contextPath+"/bfsconsole/commons/images/foldsection/";
		/*图标片*/
		String imageUrl ="minus.gif";
		// A section that starts collapsed shows plus.gif; otherwise it shows minus.gif.
		if (this.collapseoninit)
			imageUrl ="plus.gif";
		
		html.append("  <div ");
		if(!this.isNull(this.cssStr)){
			html.append(" class=\"").append(this.cssStr).append("\" ");
			html.append(" style=\"").append(" margin-bottom:1px;").append(" height:").append(this.getHeight()).append("px; width:").append(sectionWidth).append("px; ").append("\"> \n");
		}else{
			html.append(" style=\"").append(" margin-bottom:1px;").append(this.getFontStyleStr()).append(" height:").append(this.getHeight()).append("px; width:").append(sectionWidth).append("px; ").append("\"> \n");
		}
		// The click handler passes the section id, the span itself, the icon folder and the label
		// to the page's isHidden script. The label is written twice: once as that argument and
		// once as visible text after the icon.
		html.append("<span  onclick=\"isHidden('").append(sectionID).append("',this,'").append(imagePath).append("','").append(label).append("')\" ><img src=\"").append(imagePath).append(imageUrl).append("\">").append(this.label).append("</span>\n");
		html.append("</div> \n");
				
		return html.toString();
	}
}
