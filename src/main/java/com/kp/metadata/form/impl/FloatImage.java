/*
 * An image form element rendered as a relatively positioned div around an img tag. The img takes
 * its src from staticUrl and its size from width and height. printComponentHtml and
 * getComponentHtml compute position the same way, except that printComponentHtml reads offsetX and
 * offsetY from XMLConfig while getComponentHtml uses zero for both. Both write the indentation,
 * but skip the image when hidden authorization holds.
 */
package com.kp.metadata.form.impl;

import com.kp.formdata.bo.impl.BoData;
import com.peldelia.fc.bfms.common.BFSFormElementType;
import com.peldelia.fc.bfms.rule.xrule.EvalContext;
import com.peldelia.fc.bfms.xmlconfig.XMLConfig;

/**
 * 浮动图片
 *
 */
public class FloatImage extends FormComponent {
    private String src;

    /**
     * Marks the element as an image type for code that checks elemType.
     */
    public FloatImage() {
		this.elemType = BFSFormElementType.ELEMTYPE_IMAGE;
	}

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }
    private String selectType=null;
    private String staticUrl=null;

	private String tag1 = "<img  ";
	private String tag2 = " src='";
	private String tag3 = "'";
	private String tag4 = "/>\n";
	public StringBuffer printComponentHtml(BoData boData, int index,
			boolean table, int defId, EvalContext context, String contextPath) {
		
		StringBuffer sb = new StringBuffer();
		
		sb.append(this.getBlank());
		
		if(!this.getHiddenAuthorization(defId, context)) {
			// 根据lineHeight来计算排版
				String offsetX = XMLConfig.getKey("global", "offset", "offsetX");
				String offsetY = XMLConfig.getKey("global", "offset", "offsetY");
				String lineHeight = XMLConfig.getKey("global", "offset", "lineHeight");
				if(lineHeight == null || lineHeight.equals("")){
					lineHeight = "1";
				}
				// lineHeight scales y. A missing or empty value defaults to 1, leaving y
				// unchanged, and a non-numeric value throws NumberFormatException.
				float lineRatio = Float.parseFloat(lineHeight);
				
				System.out.println("============offsetX="+offsetX);
				if(offsetX == null || offsetX.equals("")){
					offsetX = "0";
				}
				if(offsetY == null || offsetY.equals("")){
					offsetY = "0";
				}
				// x, y and height are strings parsed with Integer.parseInt, so null or non-numeric
				// values throw NumberFormatException.
				int realX = Integer.parseInt(offsetX) + Integer.parseInt(this.x);
				int realY = Integer.parseInt(offsetY) + (int)(Integer.parseInt(this.y)*lineRatio);
				// With a top-level Form, realY is replaced by a distance from the bottom that
				// ignores lineRatio. For example, form height 800, y 100, height 50 and offsetY 10
				// give BOTTOM 660. A top parent of another type throws ClassCastException.
				Form form = (Form)this.getTopParent();
				if(form != null){
					int height = Integer.parseInt(form.height);
					realY = height - Integer.parseInt(this.y)- Integer.parseInt(this.height) +Integer.parseInt(offsetY); //对于table离底部的距离
				}
				sb.append(" <div id=LayerImg style=\" Z-INDEX: 1; LEFT:").append(realX).append("px; BOTTOM:").append(realY).append("px; VISIBILITY: visible; POSITION: relative;\">");
				sb.append("<IMG ").append(this.getImgSizeStyle()).append(" src=\"").append(this.staticUrl).append("\">");
				sb.append("</DIV>");
		}
		
		return sb;
    }

    public StringBuffer getComponentHtml(BoData boData,
            int index,boolean table,int defId,EvalContext context,String contextPath) {
        StringBuffer sb = new StringBuffer();

			sb.append(this.getBlank());
			
			if(!this.getHiddenAuthorization(defId, context)) {
				// Offsets are fixed at zero here, unlike printComponentHtml.
				String offsetX = null;
				String offsetY = null;
				if(offsetX == null || offsetX.equals("")){
					offsetX = "0";
				}
				if(offsetY == null || offsetY.equals("")){
					offsetY = "0";
				}
				String lineHeight = XMLConfig.getKey("global", "offset", "lineHeight");
				if(lineHeight == null || lineHeight.equals("")){
					lineHeight = "1";
				}
				float lineRatio = Float.parseFloat(lineHeight);
				
				int realX = Integer.parseInt(offsetX) + Integer.parseInt(this.x);
				// Without a top Form this value is used directly. For example, y 40 with
				// lineHeight 1.5 gives BOTTOM 60.
				int realY = Integer.parseInt(offsetY) + (int)(Integer.parseInt(this.y)*lineRatio);
				Form form = (Form)this.getTopParent();
				if(form != null){
					int height = Integer.parseInt(form.height);
					realY = height - Integer.parseInt(this.y)- Integer.parseInt(this.height) +Integer.parseInt(offsetY); //对于table离底部的距离
				}
				sb.append(" <div id=LayerImg style=\" Z-INDEX: 1; LEFT:").append(realX).append("px; BOTTOM:").append(realY).append("px; VISIBILITY: visible; POSITION: relative;\">");
				sb.append("<IMG ").append(this.getImgSizeStyle()).append(" src=\"").append(this.staticUrl).append("\">");
				sb.append("</DIV>");
			}
        return sb;
    }
    
    /**
     * width and height are written as px values exactly as stored.
     */
    private String getImgSizeStyle() {
        return " style=\" width:" + this.width + "px; height:" + this.height + "px; \" ";
    }
	

	public String getSelectType() {
		return selectType;
	}

	public void setSelectType(String selectType) {
		this.selectType = selectType;
	}

	public String getStaticUrl() {
		return staticUrl;
	}

	public void setStaticUrl(String staticUrl) {
		this.staticUrl = staticUrl;
	}
}
