/*
 * Renders a file-upload input bound to the property named by kpname. printHtml produces a plain
 * design-time file input, and printerHtml reuses it unchanged. getComponentHtml looks up the value
 * at the given row index and writes it, escaped, into a single-quoted filevalue attribute. It
 * always wraps the output in an inline, relatively positioned div sized by width and height.
 */
package com.kp.metadata.form.impl;

import com.kp.formdata.bo.IBoData;
import com.kp.formdata.bo.impl.BoData;
import com.kp.formdata.bo.impl.PropertyData;
import com.kp.metadata.form.IAttachment;
import com.peldelia.fc.bfms.logger.BFMSLogger;
import com.peldelia.fc.bfms.rule.xrule.EvalContext;
import java.util.List;

public class Attachment extends FormComponent  implements IAttachment {
    public Attachment()
    {

    }

    public String printHtml(){
        StringBuffer html = new StringBuffer("\t<input type='file' name='kpsoft' ");
        html.append(" kpid='"+kpid+"' ");
        if (kpname != null && !kpname.equals("null") && !kpname.trim().equals("")) {
           html.append(" kpName=\"").append(kpname).append("\" ");
        }
        if (style != null)
        {
        	html.append(" style='").append(style).append("' ");
        }
        html.append("/>\n");
        return html.toString();
    }

    public String printerHtml(IBoData boData, int index) {
    	return printHtml();
    }
    private String tag1 = "<input ctrl='file' onkeydown='return false' type='file'";
    private String tag2 = " filevalue='";
    private String tag3 = "'/>";
    private String taghidden = "  ";
    private String tag4 = "<a type='file'";
    private String tag7 = " filevalue='";
    private String tag5 = "' color='blue' href='";
    private String tag6 = "'>";
    private String tag8 = "</a>";

    /**
     * Single quotes become &#39; too, because the generated attributes are delimited with '. A
     * null input is returned as null.
     */
    private static String escapeAttribute(String value) {
        if (value == null) {
            return null;
        }
        StringBuilder out = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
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
    

	public StringBuffer getComponentHtml(BoData boData,int index,boolean table,int defId,EvalContext context,String contextPath) {
		BFMSLogger.info("ComponentType【" + this.getClass().getName() + "】,ComponentID【" + getId() + "】");
		StringBuffer sb = new StringBuffer();
		sb.append(getBlank());
		
		if(!getHiddenAuthorization(defId, context)){
			List list = boData.getAllValuesByFullName(kpname);
			// The index is zero-based: index 2 needs at least three values. With fewer, an input
			// with an empty filevalue is written.
			if (list != null && list.size() > index) {
				PropertyData propertyData = (PropertyData) list.get(index);
				String fileName = propertyData.getValue().substring(propertyData.getValue().lastIndexOf("/")+1);
				sb.append(tag1).append(getKpLabelNull());
				// A non-empty value gets attributes computed without property data and a name
				// taken from kpname after its first '/'. For example, kpname order/file gives name
				// file; with no '/', indexOf returns -1, so the whole kpname is used.
				if (propertyData.getValue() != null && !propertyData.getValue().equalsIgnoreCase("")) {
					sb.append(taghidden).append(
							getPropertyAttribute(null,defId,context))
							.append(tag2).append(escapeAttribute(propertyData.getValue())).append("' name='"+kpname.substring(kpname.indexOf("/")+1)).append(tag3);
				} else {
					sb
							.append(getPropertyAttribute(propertyData,defId,context))
							.append(tag2).append(escapeAttribute(propertyData.getValue()))
							.append(tag3);
				}
			} else {
				sb
						.append(tag1)
										.append(getPropertyAttribute(null,defId,context))
								.append(tag2).append(tag3);
			}

		}
		// The wrapper is emitted even when the component is hidden. Width and height are appended
		// as they are plus px, so 120 and 22 give width:120px;height:22px.
		StringBuffer buf = new StringBuffer();
		buf.append("<div style='display:inline;position:relative;width:").append(width)
				.append("px;height:").append(height).append("px'>").append(
						sb).append("</div>");
		return buf;
	}
 


}
