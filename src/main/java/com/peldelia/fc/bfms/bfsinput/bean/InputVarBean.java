/*
 * Holds one variable record, with three int fields and four text fields, and converts it to and
 * from a string carrying a zip archive whose single main.xml entry has a BFS_BFMS_VARS element
 * under root. toOutputString writes the ints as decimal text, passes the text fields through
 * XMLManager.escapeText, and returns the zip bytes as one ISO-8859-1 character per byte.
 * toInputString turns that string back into bytes, reads main.xml through a temporary file and
 * parses the ints with Integer.parseInt.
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

public class InputVarBean
{
    private int VARID;// - 参数号码

    private String VARNAME;// - 参数名称

    private String VARCHNAME;// - 中文名称

    private int VARTYPE;// - 参数类型

    private String REFLECTOR;// - 引用数据窗口及字段或数据对象及属性

    private int NAMESPCEID;// - 命名空间号码

    private String PARAMS;// - 参数集

    public int getVARID()
    {
        return VARID;
    }

    public void setVARID(int vARID)
    {
        VARID = vARID;
    }

    public String getVARNAME()
    {
        return VARNAME;
    }

    public void setVARNAME(String vARNAME)
    {
        VARNAME = vARNAME;
    }

    public String getVARCHNAME()
    {
        return VARCHNAME;
    }

    public void setVARCHNAME(String vARCHNAME)
    {
        VARCHNAME = vARCHNAME;
    }

    public int getVARTYPE()
    {
        return VARTYPE;
    }

    public void setVARTYPE(int vARTYPE)
    {
        VARTYPE = vARTYPE;
    }

    public String getREFLECTOR()
    {
        return REFLECTOR;
    }

    public void setREFLECTOR(String rEFLECTOR)
    {
        REFLECTOR = rEFLECTOR;
    }

    public int getNAMESPCEID()
    {
        return NAMESPCEID;
    }

    public void setNAMESPCEID(int nAMESPCEID)
    {
        NAMESPCEID = nAMESPCEID;
    }

    public String getPARAMS()
    {
        return PARAMS;
    }

    public void setPARAMS(String pARAMS)
    {
        PARAMS = pARAMS;
    }

    /**
     * Returns null only if converting the finished bytes to a string fails. An exception while
     * building the XML is logged, and the closed archive is still returned, possibly with an empty
     * main.xml.
     */
    public String toOutputString()
    {
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        ZipOutputStream zipOutputStream = new ZipOutputStream(byteStream);
        StringBuffer stringBuffer = new StringBuffer("");
        try
        {
            zipOutputStream.putNextEntry(new ZipEntry("main.xml"));
            stringBuffer.append("<?xml version='1.0' encoding='GB2312'?><root><BFS_BFMS_VARS>");

            // Int fields are appended without escaping because decimal text such as -12 holds no
            // XML special characters; a field never set is written as 0.
            stringBuffer.append("<VARID>");
            stringBuffer.append(this.getVARID());
            stringBuffer.append("</VARID>");

            stringBuffer.append("<VARNAME>");
            stringBuffer.append(XMLManager.escapeText(this.getVARNAME()));
            stringBuffer.append("</VARNAME>");

            stringBuffer.append("<VARCHNAME>");
            stringBuffer.append(XMLManager.escapeText(this.getVARCHNAME()));
            stringBuffer.append("</VARCHNAME>");

            stringBuffer.append("<VARTYPE>");
            stringBuffer.append(this.getVARTYPE());
            stringBuffer.append("</VARTYPE>");

            stringBuffer.append("<REFLECTOR>");
            stringBuffer.append(XMLManager.escapeText(this.getREFLECTOR()));
            stringBuffer.append("</REFLECTOR>");

            stringBuffer.append("<NAMESPCEID>");
            stringBuffer.append(this.getNAMESPCEID());
            stringBuffer.append("</NAMESPCEID>");

            stringBuffer.append("<PARAMS>");
            stringBuffer.append(XMLManager.escapeText(this.getPARAMS()));
            stringBuffer.append("</PARAMS>");

            stringBuffer.append("</BFS_BFMS_VARS></root>");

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
                // Closing the entry and the stream writes the zip's closing records that ZipFile
                // needs to open the archive in toInputString; errors here are ignored.
                zipOutputStream.closeEntry();
                zipOutputStream.close();
            } catch (IOException e)
            {

            }
        }
        try
        {
            // ISO-8859-1 gives one character per byte with the same code, so
            // getBytes("ISO-8859-1") in toInputString restores these bytes unchanged.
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
     * Copies values from a string made by toOutputString into this bean. The bytes are saved to a
     * temporary .ns file because ZipFile reads archives from disk, and the finally block removes
     * that file. Failures are logged rather than thrown.
     */
    public void toInputString(String inputString)
    {
        ZipFile zip = null;
        String fileName = null;
        try
        {
            Date date = new Date();
            // Same unique temp file naming as InputNameSpaceBean.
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
            Node root = doc.getDocumentElement();
            // Root's first child is taken as BFS_BFMS_VARS, which holds because toOutputString
            // writes no whitespace between elements.
            root = root.getFirstChild();
            NodeList nl = root.getChildNodes();
            // Unknown element names are skipped, a missing element leaves its field unchanged, and
            // a repeated name lets the later value win.
            for (int i = 0; i < nl.getLength(); i++)
            {
                Node current = nl.item(i);
                String nodeName = current.getNodeName();
                if (nodeName.equals("VARID"))
                {
                    // Integer.parseInt throws on empty or non-numeric text such as "12a". The
                    // general catch logs it and ends the loop, so fields read before it keep their
                    // new values and later ones stay as they were. With toOutputString's element
                    // order, a bad VARTYPE leaves REFLECTOR, NAMESPCEID and PARAMS unchanged.
                    this.setVARID(Integer.parseInt(BNXmlUtil
                            .getNodeValue(current)));
                }
                if (nodeName.equals("VARNAME"))
                {
                    this.setVARNAME(BNXmlUtil.getNodeValue(current));
                }
                if (nodeName.equals("VARCHNAME"))
                {
                    this.setVARCHNAME(BNXmlUtil.getNodeValue(current));
                }
                if (nodeName.equals("VARTYPE"))
                {
                    this.setVARTYPE(Integer.parseInt(BNXmlUtil
                            .getNodeValue(current)));
                }
                if (nodeName.equals("REFLECTOR"))
                {
                    this.setREFLECTOR(BNXmlUtil.getNodeValue(current));
                }
                // toOutputString writes this element as NAMESPCEID
                if (nodeName.equals("NAMESPACEID") || nodeName.equals("NAMESPCEID"))
                {
                    // The NAMESPACEID spelling is accepted as well, so input using either name
                    // fills the same field.
                    this.setNAMESPCEID(Integer.parseInt(BNXmlUtil
                            .getNodeValue(current)));
                }
                if (nodeName.equals("PARAMS"))
                {
                    this.setPARAMS(BNXmlUtil.getNodeValue(current));
                }
            }
        } catch (IOException e3)
        {
            LoggerUtil.printException(e3, null);
        } catch (Exception e)
        {
            LoggerUtil.printException(e, null);
        } finally
        {
            // The zip is closed first so the temporary file is no longer open when it is deleted;
            // neither step reports failure.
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
