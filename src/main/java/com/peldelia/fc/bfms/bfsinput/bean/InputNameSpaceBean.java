/*
 * Holds the text fields of one namespace record and converts it to and from a string that carries
 * a zip archive with a single main.xml entry. toOutputString writes each field as a child element
 * of BFS_BFMS_NAMESPACE under root, zips the XML and maps the zip bytes one to one onto
 * characters. toInputString reverses this: it turns the characters back into bytes, opens them as
 * a zip through a temporary file and passes each recognised element to the matching setter. The
 * two methods share only the fields, so a value survives the round trip when both sides use the
 * same element names.
 */
package com.peldelia.fc.bfms.bfsinput.bean;

import com.peldelia.fc.bfms.logger.LoggerUtil;
import com.peldelia.fc.bfms.studio.data.model.BNXmlUtil;
import com.peldelia.fc.bfms.studio.data.model.XmlUtil;
import com.peldelia.fc.common.CharsetManager;
import com.peldelia.fc.common.FileManager;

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

public class InputNameSpaceBean
{
    private String NAMESPACEID;// - 命名空间号码

    public String getRefNamespaceDefName()
    {
        return refNamespaceDefName;
    }

    public void setRefNamespaceDefName(String refNamespaceDefName)
    {
        this.refNamespaceDefName = refNamespaceDefName;
    }

    private String SPACENAME;// - 命名空间名称

    private String PARENTID;// - 父窗口号码

    private String DISPLAYORDER;// - 显示顺序

    private String CREATOR;// - 创建人

    private String DOMAINID;// - 领域号码
    
    /**
     * Written and read under an element with this same camel-case name, unlike the upper-case
     * element names used for the other fields.
     */
    private String refNamespaceDefName;

    public String getNAMESPACEID()
    {
        return NAMESPACEID;
    }

    public void setNAMESPACEID(String nAMESPACEID)
    {
        NAMESPACEID = nAMESPACEID;
    }

    public String getSPACENAME()
    {
        return SPACENAME;
    }

    public void setSPACENAME(String sPACENAME)
    {
        SPACENAME = sPACENAME;
    }

    public String getPARENTID()
    {
        return PARENTID;
    }

    public void setPARENTID(String pARENTID)
    {
        PARENTID = pARENTID;
    }

    public String getDISPLAYORDER()
    {
        return DISPLAYORDER;
    }

    public void setDISPLAYORDER(String dISPLAYORDER)
    {
        DISPLAYORDER = dISPLAYORDER;
    }

    public String getCREATOR()
    {
        return CREATOR;
    }

    public void setCREATOR(String cREATOR)
    {
        CREATOR = cREATOR;
    }

    public String getDOMAINID()
    {
        return DOMAINID;
    }

    public void setDOMAINID(String dOMAINID)
    {
        DOMAINID = dOMAINID;
    }

    /**
     * Replaces ampersand before less-than so the ampersand inside an added &lt; is not escaped
     * again; for example "a<b&c" becomes "a&lt;b&amp;c". A null value stays null, and
     * StringBuffer.append then writes it as the four letters null.
     */
    private static String escapeXml(String value)
    {
        if (value == null)
        {
            return null;
        }
        return value.replace("&", "&amp;").replace("<", "&lt;");
    }

    /**
     * Returns the zip archive as a string, or null if converting its bytes fails. An exception
     * while building or writing the XML is logged and not rethrown, so the archive is still closed
     * and returned, possibly with an empty main.xml.
     */
    public String toOutputString()
    {
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        ZipOutputStream zipOutputStream = new ZipOutputStream(byteStream);
        StringBuffer stringBuffer = new StringBuffer("");
        try
        {
            zipOutputStream.putNextEntry(new ZipEntry("main.xml"));
            // The prolog names GB2312 while the bytes come from CharsetManager.charsetName;
            // toInputString decodes with that same charset and passes gb2312 to the parser,
            // keeping both sides symmetric.
            stringBuffer.append("<?xml version='1.0' encoding='GB2312'?><root><BFS_BFMS_NAMESPACE>");

            stringBuffer.append("<NAMESPACEID>");
            stringBuffer.append(escapeXml(this.getNAMESPACEID()));
            stringBuffer.append("</NAMESPACEID>");

            stringBuffer.append("<SPACENAME>");
            stringBuffer.append(escapeXml(this.getSPACENAME()));
            stringBuffer.append("</SPACENAME>");

            stringBuffer.append("<PARENTID>");
            stringBuffer.append(escapeXml(this.getPARENTID()));
            stringBuffer.append("</PARENTID>");

            stringBuffer.append("<DISPLAYORDER>");
            stringBuffer.append(escapeXml(this.getDISPLAYORDER()));
            stringBuffer.append("</DISPLAYORDER>");

            stringBuffer.append("<CREATOR>");
            stringBuffer.append(escapeXml(this.getCREATOR()));
            stringBuffer.append("</CREATOR>");

            stringBuffer.append("<DOMAINID>");
            stringBuffer.append(escapeXml(this.getDOMAINID()));
            stringBuffer.append("</DOMAINID>");
            
            stringBuffer.append("<refNamespaceDefName>");
            stringBuffer.append(escapeXml(this.getRefNamespaceDefName()));
            stringBuffer.append("</refNamespaceDefName>");

            stringBuffer.append("</BFS_BFMS_NAMESPACE></root>");

            zipOutputStream.write(stringBuffer.toString().getBytes(
                    CharsetManager.charsetName));
        } catch (Exception e)
        {
            LoggerUtil.printException(e, null);
        }
        if (zipOutputStream != null)
        {
            try
            {
                // Closing the entry and then the stream writes the zip's closing records, which
                // ZipFile in toInputString needs to open the archive; errors here are ignored.
                zipOutputStream.closeEntry();
                zipOutputStream.close();
            } catch (IOException e)
            {

            }
        }
        try
        {
            // ISO-8859-1 maps each byte 0 to 255 to the character with the same code, so
            // getBytes("ISO-8859-1") in toInputString gives back exactly these bytes.
            String out = new String(byteStream.toByteArray(), "ISO-8859-1");
            if (byteStream != null)
            {
                byteStream.close();
            }
            return out;
        } catch (Exception e)
        {
        }
        return null;
    }

    /**
     * Fills this bean from a string made by toOutputString. ZipFile opens archives from disk, so
     * the bytes are saved to a temporary .ns file first. Any failure is logged and the method
     * returns normally, keeping fields already set and leaving the rest untouched.
     */
    public void toInputString(String inputString)
    {
        ZipFile zip = null;
        String fileName = null;
        try
        {
            Date date = new Date();
            // The file name starts with the current time to the millisecond; milliseconds 7 give
            // "07" and 123 give "123". createTempFile makes the name unique.
            SimpleDateFormat format = new SimpleDateFormat("yyMMddHHmmssSS");
            fileName = File.createTempFile(format.format(date), ".ns",
                    new File(FileManager.getTempTempletPath())).getPath();
            FileManager.saveToFile(new File(fileName), inputString
                    .getBytes("ISO-8859-1"));
            zip = new ZipFile(fileName);
            String mainString = new String(FileManager
                    .getFileByteFromFileInZip(zip, "main.xml"),
                    CharsetManager.charsetName);

            Document doc = XmlUtil.parseStringTHrowsException(mainString,
                    "gb2312");
            // Root's first child is taken as BFS_BFMS_NAMESPACE, which holds because
            // toOutputString writes no whitespace between elements.
            Node root = doc.getDocumentElement();
            root = root.getFirstChild();
            NodeList nl = root.getChildNodes();
            // Children are matched by name: unknown names are skipped, a missing element leaves
            // its field unchanged, and a repeated name lets the later value win.
            for (int i = 0; i < nl.getLength(); i++)
            {
                Node current = nl.item(i);
                String nodeName = current.getNodeName();
                if (nodeName.equals("NAMESPACEID"))
                {
                    this.setNAMESPACEID(BNXmlUtil.getNodeValue(current));
                }
                if (nodeName.equals("SPACENAME"))
                {
                    this.setSPACENAME(BNXmlUtil.getNodeValue(current));
                }
                if (nodeName.equals("PARENTID"))
                {
                    this.setPARENTID(BNXmlUtil.getNodeValue(current));
                }
                if (nodeName.equals("DISPLAYORDER"))
                {
                    this.setDISPLAYORDER(BNXmlUtil.getNodeValue(current));
                }
                if (nodeName.equals("CREATOR"))
                {
                    this.setCREATOR(BNXmlUtil.getNodeValue(current));
                }
                if (nodeName.equals("DOMAINID"))
                {
                    this.setDOMAINID(BNXmlUtil.getNodeValue(current));
                }
                if (nodeName.equals("refNamespaceDefName"))
                {
                    this.setRefNamespaceDefName(BNXmlUtil.getNodeValue(current));
                }
            }
        } catch (IOException e2)
        {
            LoggerUtil.printException(e2, null);
        } catch (Exception e)
        {
            LoggerUtil.printException(e, null);
        } finally
        {
            // The zip is closed before the temporary file is deleted so the file is no longer held
            // open; both steps run whether parsing succeeded or not, and neither reports failure.
            if (zip != null)
            {
                try
                {
                    zip.close();
                } catch (IOException e)
                {
                }
            }
            if (fileName != null)
            {
                File file = new File(fileName);
                file.delete();
            }
        }
    }
}
