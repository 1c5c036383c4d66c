/*
 * Carries one form template record and converts it to and from a zip archive packed into a String.
 * toOutputString writes three entries: main.xml with the record's fields, form.xml with FORMXML,
 * and an empty file.ft marker. It then turns the zip bytes into a String through ISO-8859-1.
 * toInputString reverses this: it writes the chars back as bytes to a temp file, opens it as a
 * ZipFile, requires file.ft, fills the fields from main.xml and takes FORMXML from form.xml.
 * Neither method throws; failures are logged, so a broken export may return a partial zip and a
 * broken import may leave fields partly updated.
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
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 
 * 表单模板类
 * 
 *
 */
public class InputFTBean {
    
    // 数据库关联属性
    private int FORMDEFID;
    private String FORMDEFNAME;
    private String FORMCHNAME;
    private String DESCRIPTION;
    private String VERSIONSIGN;
    private String VERSIONDESC;
    private String CURRENTSTATE;
    /**
     * Kept out of main.xml and written as the whole form.xml entry, so its text is never escaped;
     * on import the form.xml content replaces any FORMXML element read from main.xml.
     */
    private String FORMXML;                   
    private Timestamp CREATETIME;
    private String CREATOR;
    private String DOMAINID;
    /**
     * The int fields start at 0 and are always written, so an import that carries them always
     * overwrites them.
     */
    private int NAMESPACEID;
    private int REFBODEFID;
    private String FORMTYPE;
    
    /**
     * The setters of refDSDefName and refBuisPackDefName keep null, and toOutputString then writes
     * an empty element for them.
     */
    private String refBODefName;
    private String refDSDefName;
    private String refBuisPackDefName;
    
    public String getRefBuisPackDefName() {
        return refBuisPackDefName;
    }

    public void setRefBuisPackDefName(String refBuisPackDefName) {
        this.refBuisPackDefName = refBuisPackDefName;
    }

    public String getRefDSDefName() {
        return refDSDefName;
    }

    public void setRefDSDefName(String refDSDefName) {
        this.refDSDefName = refDSDefName;
    }

    public int getFORMDEFID() {
        return FORMDEFID;
    }

    public void setFORMDEFID(int formdefid) {
        FORMDEFID = formdefid;
    }

    public String getFORMDEFNAME() {
        return FORMDEFNAME;
    }

    public void setFORMDEFNAME(String formdefname) {
        // A null passed here is stored as an empty string, so export writes an empty element
        // rather than passing null to escapeText.
        FORMDEFNAME = formdefname == null ? "" : formdefname;
    }

    public String getFORMCHNAME() {
        return FORMCHNAME;
    }

    public void setFORMCHNAME(String formchname) {
        FORMCHNAME = formchname == null ? "" : formchname;
    }

    public String getDESCRIPTION() {
        return DESCRIPTION;
    }

    public void setDESCRIPTION(String description) {
        DESCRIPTION = description == null ? "" : description;
    }

    public String getVERSIONSIGN() {
        return VERSIONSIGN;
    }

    public void setVERSIONSIGN(String versionsign) {
        VERSIONSIGN = versionsign == null ? "" : versionsign;
    }

    public String getVERSIONDESC() {
        return VERSIONDESC;
    }

    public void setVERSIONDESC(String versiondesc) {
        VERSIONDESC = versiondesc == null ? "" : versiondesc;
    }

    public String getCURRENTSTATE() {
        return CURRENTSTATE;
    }

    public void setCURRENTSTATE(String currentstate) {
        // Unlike most setters here, this one stores null as given rather than as an empty string.
        CURRENTSTATE = currentstate;
    }

    public String getFORMXML() {
        return FORMXML;
    }

    public void setFORMXML(String formxml) {
        FORMXML = formxml == null ? "" : formxml;
    }

    public Timestamp getCREATETIME() {
        return CREATETIME;
    }

    public void setCREATETIME(Timestamp cREATETIME) {
        CREATETIME = cREATETIME;
    }

    public String getCREATOR() {
        return CREATOR;
    }

    public void setCREATOR(String creator) {
        CREATOR = creator == null ? "" : creator;
    }

    public String getDOMAINID() {
        return DOMAINID;
    }

    public void setDOMAINID(String domainid) {
        DOMAINID = domainid == null ? "" : domainid;
    }

    public int getNAMESPACEID() {
        return NAMESPACEID;
    }

    public void setNAMESPACEID(int namespaceid) {
        NAMESPACEID = namespaceid;
    }

    public int getREFBODEFID() {
        return REFBODEFID;
    }

    public void setREFBODEFID(int refbodefid) {
        REFBODEFID = refbodefid;
    }

    public String getFORMTYPE() {
        return FORMTYPE;
    }

    public void setFORMTYPE(String fORMTYPE) {
        FORMTYPE = fORMTYPE == null ? "" : fORMTYPE;
    }

	public String getRefBODefName() {
		return refBODefName;
	}

	public void setRefBODefName(String refBODefName) {
		this.refBODefName = refBODefName == null ? "" : refBODefName;
	}

    /**
     *   将对象的值转换为Zip包格式 返回字符串
     */
    public String toOutputString() {
        // The whole archive is built in memory. Each putNextEntry closes the previous entry, so
        // the entries end up in the order main.xml, form.xml, file.ft.
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        ZipOutputStream zipOutputStream = new ZipOutputStream(byteStream);
        StringBuffer stringBuffer = new StringBuffer( "" );
        try {
            //main.xml
            zipOutputStream.putNextEntry(new ZipEntry( "main.xml"));
            // Values are escaped, so a value holding < or & still parses on import. No whitespace
            // goes between tags, and toInputString relies on that when it takes the first child of
            // root as the record.
            stringBuffer.append( "<?xml version='1.0' encoding='GB2312'?><root><BFS_BFMS_FORMTEMPLATE_TMP>" );
                stringBuffer.append( "<FORMDEFID>" + FORMDEFID + "</FORMDEFID>" );
                stringBuffer.append( "<FORMDEFNAME>" + XMLManager.escapeText(FORMDEFNAME) + "</FORMDEFNAME>" );
                stringBuffer.append( "<FORMCHNAME>" + XMLManager.escapeText(FORMCHNAME) + "</FORMCHNAME>" );
                stringBuffer.append( "<DESCRIPTION>" + XMLManager.escapeText(DESCRIPTION) + "</DESCRIPTION>" );
                stringBuffer.append( "<VERSIONSIGN>" + XMLManager.escapeText(VERSIONSIGN) + "</VERSIONSIGN>" );
                stringBuffer.append( "<VERSIONDESC>" + XMLManager.escapeText(VERSIONDESC) + "</VERSIONDESC>" );
                stringBuffer.append( "<CURRENTSTATE>" + XMLManager.escapeText(CURRENTSTATE) + "</CURRENTSTATE>" );
                // CREATETIME is written as epoch milliseconds. When it was never set the element is
                // left out, and import keeps the current value.
                if (CREATETIME != null) {
                    stringBuffer.append("<CREATETIME>");
                    stringBuffer.append(CREATETIME.getTime());
                    stringBuffer.append("</CREATETIME>");
                }
                stringBuffer.append( "<CREATOR>" + XMLManager.escapeText(CREATOR) + "</CREATOR>" );
                stringBuffer.append( "<DOMAINID>" + XMLManager.escapeText(DOMAINID) + "</DOMAINID>" );
                stringBuffer.append( "<NAMESPACEID>" + NAMESPACEID + "</NAMESPACEID>" );
                stringBuffer.append( "<REFBODEFID>" + REFBODEFID + "</REFBODEFID>" );
                stringBuffer.append( "<FORMTYPE>" + XMLManager.escapeText(FORMTYPE) + "</FORMTYPE>" );
                
                stringBuffer.append( "<refBODefName>" + XMLManager.escapeText(refBODefName) + "</refBODefName>" );
                stringBuffer.append( "<refDSDefName>" + XMLManager.escapeText(refDSDefName == null ? "" : refDSDefName) + "</refDSDefName>" );
                stringBuffer.append( "<refBuisPackDefName>" + XMLManager.escapeText(refBuisPackDefName == null ? "" : refBuisPackDefName) + "</refBuisPackDefName>" );
            stringBuffer.append( "</BFS_BFMS_FORMTEMPLATE_TMP></root>" );
            zipOutputStream.write(stringBuffer.toString().getBytes(CharsetManager.charsetName));
            
            //formxml
            stringBuffer = new StringBuffer();
            zipOutputStream.putNextEntry(new ZipEntry( "form.xml"));
            // If FORMXML was never set it is still null, and StringBuffer.append(String) then adds
            // the four characters null.
            stringBuffer.append(FORMXML);
            zipOutputStream.write(stringBuffer.toString().getBytes(CharsetManager.charsetName));
            
            //file
            stringBuffer = new StringBuffer("");
            // The entry stays empty. toInputString only checks that an entry with this name
            // exists, and ignores input that lacks one.
            zipOutputStream.putNextEntry(new ZipEntry( "file.ft"));
            zipOutputStream.write(stringBuffer.toString().getBytes(CharsetManager.charsetName));
       } catch (Exception e) {
            LoggerUtil.printException( e, null );
        }
        
        // This also runs after a failure above, so close still writes the zip's central directory
        // and the byte array holds a readable archive of whatever entries were begun. A failure
        // while closing is ignored.
        if (zipOutputStream != null) {
            try {
                zipOutputStream.closeEntry();
                zipOutputStream.close();
            } catch (IOException e) {

            }
        }
        
        //生成字符串
        try {
       		// ISO-8859-1 maps each byte 0 to 255 to the char with the same code, so
       		// getBytes("ISO-8859-1") in toInputString gives back the identical zip bytes. For
       		// example, byte 0x8B becomes char U+008B and then byte 0x8B again.
       		String out = new String(byteStream.toByteArray(),"ISO-8859-1");
       		if(byteStream!=null){
       			byteStream.close();
       		}
       		return out;
        }catch(Exception e){
        	
        }
        // Reached only if building the String or closing the byte stream throws.
        return null;
    }

    /**
     * Expects a String produced by toOutputString and overwrites this bean's fields from it.
     * Fields whose elements are absent from main.xml keep their current values.
     */
    public void toInputString(String inputString) {
        ZipFile zip = null;
        String fileName = null;
        try {
            Date date=new Date();  
            SimpleDateFormat format=new SimpleDateFormat("yyMMddHHmmssSS");
            // ZipFile needs a file on disk, so the text goes to a new temp file whose name starts
            // with the current time. createTempFile adds a unique part, so two calls in the same
            // millisecond get different files.
            fileName=File.createTempFile(format.format(date), ".FT", new File(FileManager.getTempTempletPath())).getPath();
            // Encoding with ISO-8859-1 undoes the char mapping of toOutputString and restores the
            // exact zip bytes.
            FileManager.saveToFile(new File(fileName),inputString.getBytes("ISO-8859-1"));
            zip = new ZipFile(fileName);
            List strs = FileManager.getFileNamesFromZip(zip);
            boolean checkFile = false;
            for(int i=0;i<strs.size();i++){
            	if("file.ft".equals(strs.get(i).toString())){
            		checkFile = true;	
            	}
            }
            // Without the file.ft marker the method returns before reading main.xml and leaves
            // every field unchanged. The finally block still closes the zip and deletes the temp
            // file.
            if(checkFile==false){
            	return;
            }
            //main.xml
            String mainString = new String(FileManager.getFileByteFromFileInZip(zip, "main.xml"),CharsetManager.charsetName);
            Document doc = XmlUtil.parseStringTHrowsException(mainString,"gb2312");
            Node root = doc.getDocumentElement();
            // If this first child is a text node, getChildNodes returns an empty list and no field
            // from main.xml is set.
            root = root.getFirstChild();
            NodeList nl = root.getChildNodes();
            // Element names are matched exactly and case-sensitively. Unknown names are skipped,
            // and when an element repeats, the last one wins.
            for (int i = 0; i < nl.getLength(); i++) {
                Node current = nl.item(i);
                String nodeName = current.getNodeName();

                if (nodeName.equals("FORMDEFID")) {
                    // Numeric text is trimmed before parsing. Non-numeric text throws
                    // NumberFormatException, which ends the loop: fields set before it keep their
                    // new values, and FORMXML is not read from form.xml.
                    FORMDEFID = Integer.parseInt(BNXmlUtil.getNodeValue(current).trim());
                }
                if (nodeName.equals("FORMDEFNAME")) {
                    // String fields are assigned directly rather than through the setters. If
                    // getNodeValue returns null, that null is kept and not turned into an empty
                    // string.
                    FORMDEFNAME = BNXmlUtil.getNodeValue(current);
                }
                if (nodeName.equals("FORMCHNAME")) {
                    FORMCHNAME = BNXmlUtil.getNodeValue(current);
                }
                if (nodeName.equals("DESCRIPTION")) {
                    DESCRIPTION = BNXmlUtil.getNodeValue(current);
                }
                if (nodeName.equals("VERSIONSIGN")) {
                    VERSIONSIGN = BNXmlUtil.getNodeValue(current);
                }
                if (nodeName.equals("VERSIONDESC")) {
                    VERSIONDESC = BNXmlUtil.getNodeValue(current);
                }
                if (nodeName.equals("CURRENTSTATE")) {
                    CURRENTSTATE = BNXmlUtil.getNodeValue(current);
                }
                // toOutputString writes no FORMXML element. Any value read here is replaced after
                // the loop by the content of form.xml.
                if (nodeName.equals("FORMXML")) {
                    FORMXML = BNXmlUtil.getNodeValue(current);
                }
                if (nodeName.equals("CREATETIME")) {
                    // The text is the epoch millisecond count that export wrote with getTime, so
                    // the Timestamp round-trips to the millisecond.
                    CREATETIME = new Timestamp(Long.parseLong(BNXmlUtil.getNodeValue(current).trim()));
                }
                if (nodeName.equals("CREATOR")) {
                    CREATOR = BNXmlUtil.getNodeValue(current);
                }
                if (nodeName.equals("DOMAINID")) {
                    DOMAINID = BNXmlUtil.getNodeValue(current);
                }
                if (nodeName.equals("NAMESPACEID")) {
                    NAMESPACEID = Integer.parseInt(BNXmlUtil.getNodeValue(current).trim());
                }
                if (nodeName.equals("REFBODEFID")) {
                    REFBODEFID = Integer.parseInt(BNXmlUtil.getNodeValue(current).trim());
                }
                if (nodeName.equals("FORMTYPE")) {
                    FORMTYPE = BNXmlUtil.getNodeValue(current);
                }
                if (nodeName.equals("refBODefName")) {
                    refBODefName = BNXmlUtil.getNodeValue(current);
                }
                if (nodeName.equals("refDSDefName")) {
                    refDSDefName = BNXmlUtil.getNodeValue(current);
                }
                if (nodeName.equals("refBuisPackDefName")) {
                    refBuisPackDefName = BNXmlUtil.getNodeValue(current);
                }
            }

            //formxml
            FORMXML = new String(FileManager.getFileByteFromFileInZip(zip, "form.xml"),CharsetManager.charsetName);
            
            zip.close();
        } catch (NumberFormatException e) {
            LoggerUtil.printException(e,null);
        } catch (IOException e) {
            LoggerUtil.printException(e, null);
        } catch (Exception e) {
            LoggerUtil.printException(e, null);
        } finally {
            try {
            	
                if (zip != null) {
                    // The zip is closed before the delete, because an open file may not be
                    // deletable. The temp file is removed whether or not the ZipFile was opened.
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
