/*
 * Carries one business function record and converts it to and from a zip archive packed into a
 * String. toOutputString writes a single main.xml entry holding all eight fields and decodes the
 * zip bytes as ISO-8859-1, so each byte becomes one char. toInputString writes those chars back as
 * the same bytes to a temp file, opens it as a ZipFile and sets each field through its setter from
 * the first child of the XML root. Failures are logged rather than thrown.
 */
package com.peldelia.fc.bfms.bfsinput.bean;

import com.peldelia.fc.bfms.logger.LoggerUtil;
import com.peldelia.fc.bfms.studio.data.model.BNXmlUtil;
import com.peldelia.fc.bfms.studio.data.model.XmlUtil;
import com.peldelia.fc.common.CharsetManager;
import com.peldelia.fc.common.FileManager;
import com.peldelia.fc.common.XMLManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 
 * 导入业务函数实体域
 *
 */
public class InputFunctionBean {
	
	/**
	 * FUNID starts at 0 and is always written on export, so an imported record always replaces it.
	 */
	private int FUNID;					
	private String FUNNAME;					
	private String FUNCHNAME;					
	private String JAVAORJS;					
	private String FUNTYPE;					
	private String FUNDESC;					
	private String PARAMS;					
	private String SYSFUN;

	public int getFUNID() {
		return FUNID;
	}
	public void setFUNID(int fUNID) {
		FUNID = fUNID;
	}
	public String getFUNNAME() {
		return FUNNAME;
	}
	public void setFUNNAME(String fUNNAME) {
		// These setters store values as given, null included, and toOutputString passes the
		// getters' results straight to escapeText.
		FUNNAME = fUNNAME;
	}
	public String getFUNCHNAME() {
		return FUNCHNAME;
	}
	public void setFUNCHNAME(String fUNCHNAME) {
		FUNCHNAME = fUNCHNAME;
	}
	public String getJAVAORJS() {
		return JAVAORJS;
	}
	public void setJAVAORJS(String jAVAORJS) {
		JAVAORJS = jAVAORJS;
	}
	public String getFUNTYPE() {
		return FUNTYPE;
	}
	public void setFUNTYPE(String fUNTYPE) {
		FUNTYPE = fUNTYPE;
	}
	public String getFUNDESC() {
		return FUNDESC;
	}
	public void setFUNDESC(String fUNDESC) {
		FUNDESC = fUNDESC;
	}
	public String getPARAMS() {
		return PARAMS;
	}
	public void setPARAMS(String pARAMS) {
		PARAMS = pARAMS;
	}
	public String getSYSFUN() {
		return SYSFUN;
	}
	public void setSYSFUN(String sYSFUN) {
		SYSFUN = sYSFUN;
	}
	
	public String toOutputString() {
        // Writes a zip holding only main.xml. There is no file.ft marker, and toInputString here
        // does not look for one. String values are escaped for XML before they are appended.
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        ZipOutputStream zipOutputStream = new ZipOutputStream(byteStream);
        StringBuffer stringBuffer = new StringBuffer( "" );
        try {
            //main.xml
            zipOutputStream.putNextEntry(new ZipEntry( "main.xml"));
            // The record element is named BFS_BFMS_FUNS, but toInputString never checks that name;
            // it takes whatever element is the first child of root.
            stringBuffer.append( "<?xml version='1.0' encoding='GB2312'?><root><BFS_BFMS_FUNS>" );
            	stringBuffer.append( "<FUNID>" + getFUNID() + "</FUNID>" );
            	stringBuffer.append( "<FUNNAME>" + XMLManager.escapeText(getFUNNAME()) + "</FUNNAME>" );
            	stringBuffer.append( "<FUNCHNAME>" + XMLManager.escapeText(getFUNCHNAME()) + "</FUNCHNAME>" );
            	stringBuffer.append( "<JAVAORJS>" + XMLManager.escapeText(getJAVAORJS()) + "</JAVAORJS>" );
            	stringBuffer.append( "<FUNTYPE>" + XMLManager.escapeText(getFUNTYPE()) + "</FUNTYPE>" );
            	stringBuffer.append( "<FUNDESC>" + XMLManager.escapeText(getFUNDESC()) + "</FUNDESC>" );
            	stringBuffer.append( "<PARAMS>" + XMLManager.escapeText(getPARAMS()) + "</PARAMS>" );
            	stringBuffer.append( "<SYSFUN>" + XMLManager.escapeText(getSYSFUN()) + "</SYSFUN>" );
            stringBuffer.append( "</BFS_BFMS_FUNS></root>" );
            zipOutputStream.write(stringBuffer.toString().getBytes(CharsetManager.charsetName));
       } catch (Exception e) {
            LoggerUtil.printException( e, null );
        }
        
        // This also runs after a failed write, so close still writes the central directory for the
        // entry begun. A failure while closing is ignored.
        if (zipOutputStream != null) {
            try {
                zipOutputStream.closeEntry();
                zipOutputStream.close();
            } catch (IOException e) {

            }
        }
        
        //生成字符串
        try {
       		// The ISO-8859-1 char-per-byte mapping lets toInputString recover the identical zip
       		// bytes. Null is returned only if building the String or closing the stream throws.
       		String out = new String(byteStream.toByteArray(),"ISO-8859-1");
       		if(byteStream!=null){
       			byteStream.close();
       		}
       		return out;
        }
        catch(Exception e){
        	
        }
              
        return null;
    }
	

    /**
     * Any zip with a main.xml entry is accepted. Elements that are missing leave their fields
     * unchanged, and a repeated element ends with its last value.
     */
    public void toInputString(String inputString) {
        ZipFile zip = null;
        String fileName = null;
        try {
            Date date=new Date();  
            SimpleDateFormat format=new SimpleDateFormat("yyMMddHHmmssSS");
            // The temp file name starts with the current time down to milliseconds, with suffix .ns.
            // createTempFile makes the name unique.
            fileName=File.createTempFile(format.format(date), ".ns", new File(FileManager.getTempTempletPath())).getPath();
            // Encoding with ISO-8859-1 restores the exact zip bytes that toOutputString turned
            // into chars.
            FileManager.saveToFile(new File(fileName),inputString.getBytes("ISO-8859-1"));
            zip = new ZipFile(fileName);
            //main.xml
            String mainString = new String(FileManager.getFileByteFromFileInZip(zip, "main.xml"),CharsetManager.charsetName);
            Document doc = XmlUtil.parseStringTHrowsException(mainString,"gb2312");
            Node root = doc.getDocumentElement();
            // The record must be the first child of root. With whitespace before it, the first
            // child is a text node with no children, and no field is set.
            root = root.getFirstChild();
            NodeList nl = root.getChildNodes();
            for (int i = 0; i < nl.getLength(); i++) {
                Node current = nl.item(i);
                String nodeName = current.getNodeName();

                if (nodeName.equals("FUNID")) {
                	// FUNID is parsed without trimming, so text with surrounding spaces throws
                	// NumberFormatException. The Exception catch logs it, and the elements after
                	// it are never read.
                	setFUNID(Integer.parseInt(BNXmlUtil.getNodeValue(current)));
                }
                if (nodeName.equals("FUNNAME")) {
                	// The value is stored as returned, with no null-to-empty mapping.
                	setFUNNAME(BNXmlUtil.getNodeValue(current));
                }
                if (nodeName.equals("FUNCHNAME")) {
                	setFUNCHNAME(BNXmlUtil.getNodeValue(current));
                }
                if (nodeName.equals("JAVAORJS")) {
                	setJAVAORJS(BNXmlUtil.getNodeValue(current));
                }
                if (nodeName.equals("FUNTYPE")) {
                	setFUNTYPE(BNXmlUtil.getNodeValue(current));
                }
                if (nodeName.equals("FUNDESC")) {
                	setFUNDESC(BNXmlUtil.getNodeValue(current));
                }
                if (nodeName.equals("PARAMS")) {
                	setPARAMS(BNXmlUtil.getNodeValue(current));
                }
                if (nodeName.equals("SYSFUN")) {
                	setSYSFUN(BNXmlUtil.getNodeValue(current));
                }
            }
        } catch (IOException e) {
            LoggerUtil.printException(e, null);
        } catch (Exception e) {
            LoggerUtil.printException(e, null);
        } finally {
            try {
                // The temp file is deleted after the zip, if it was opened, is closed.
                if (zip != null) {
                    zip.close();
                }
                if(fileName!=null){
                	File file = new File(fileName);
                	file.delete();
                }
            } catch (IOException e) {

            }
        }
    }

}
