/*
 * Holds one window record and converts it to and from a string carrying a zip archive whose single
 * main.xml entry has a BFS_BFMS_WINDOWS element under root. toOutputString writes WINDOWID as
 * decimal text, escapes the name and parameter fields with XMLManager.escapeText, and stores
 * WINDOWURL as Base64 of its bytes in CharsetManager.charsetName. toInputString reads the archive
 * back through a temporary file, parses WINDOWID with Integer.parseInt and decodes WINDOWURL the
 * same way in reverse.
 */
package com.peldelia.fc.bfms.bfsinput.bean;

import com.peldelia.fc.bfms.logger.LoggerUtil;
import com.peldelia.fc.bfms.studio.data.model.BNXmlUtil;
import com.peldelia.fc.bfms.studio.data.model.XmlUtil;
import com.peldelia.fc.common.Base64;
import com.peldelia.fc.common.CharsetManager;
import com.peldelia.fc.common.FileManager;
import com.peldelia.fc.common.XMLManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class InputWindowBean
{
    private int WINDOWID;// - 窗口号码

    private String WINDOWNAME;// - 窗口名称

    private String WINDOWCHNAME;// - 中文名称

    private String WINDOWURL;// - 窗口URL

    private String PARAMS;// - 参数集

    public int getWINDOWID()
    {
        return WINDOWID;
    }

    public void setWINDOWID(int wINDOWID)
    {
        WINDOWID = wINDOWID;
    }

    public String getWINDOWNAME()
    {
        return WINDOWNAME;
    }

    public void setWINDOWNAME(String wINDOWNAME)
    {
        WINDOWNAME = wINDOWNAME;
    }

    public String getWINDOWCHNAME()
    {
        return WINDOWCHNAME;
    }

    public void setWINDOWCHNAME(String wINDOWCHNAME)
    {
        WINDOWCHNAME = wINDOWCHNAME;
    }

    public String getWINDOWURL()
    {
        return WINDOWURL;
    }

    public void setWINDOWURL(String wINDOWURL)
    {
        WINDOWURL = wINDOWURL;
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
     * Returns the archive as one ISO-8859-1 character per byte, or null if that conversion fails.
     * An exception while building the XML is logged, and the archive is still closed and returned
     * with an empty main.xml.
     */
    public String toOutputString()
    {
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        ZipOutputStream zipOutputStream = new ZipOutputStream(byteStream);
        StringBuffer stringBuffer = new StringBuffer("");
        try
        {
            zipOutputStream.putNextEntry(new ZipEntry("main.xml"));
            stringBuffer.append("<?xml version='1.0' encoding='GB2312'?><root><BFS_BFMS_WINDOWS>");

            stringBuffer.append("<WINDOWID>");
            stringBuffer.append(this.getWINDOWID());
            stringBuffer.append("</WINDOWID>");

            stringBuffer.append("<WINDOWNAME>");
            stringBuffer.append(XMLManager.escapeText(this.getWINDOWNAME()));
            stringBuffer.append("</WINDOWNAME>");

            stringBuffer.append("<WINDOWCHNAME>");
            stringBuffer.append(XMLManager.escapeText(this.getWINDOWCHNAME()));
            stringBuffer.append("</WINDOWCHNAME>");

            stringBuffer.append("<WINDOWURL>");
            // The URL goes in as Base64 rather than escaped text, so its own characters never
            // appear in the XML. A null WINDOWURL makes getBytes throw NullPointerException, which
            // this inner catch does not handle; the outer catch logs it and main.xml stays empty.
            try
            {
                stringBuffer.append(Base64.encode(this.getWINDOWURL().getBytes(CharsetManager.charsetName)));
            } catch (UnsupportedEncodingException e)
            {
                e.printStackTrace();
                stringBuffer.append("");
            }
            stringBuffer.append("</WINDOWURL>");

            stringBuffer.append("<PARAMS>");
            stringBuffer.append(XMLManager.escapeText(this.getPARAMS()));
            stringBuffer.append("</PARAMS>");

            stringBuffer.append("</BFS_BFMS_WINDOWS></root>");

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
                // needs in toInputString; errors here are ignored.
                zipOutputStream.closeEntry();
                zipOutputStream.close();
            } catch (IOException e)
            {

            }
        }
        try
        {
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
     * Fills this bean from a string made by toOutputString. The bytes are written to a temporary
     * .ns file because ZipFile reads archives from disk. Failures are logged and not thrown.
     */
    public void toInputString(String inputString)
    {
        ZipFile zip = null;
        String fileName = null;
        try
        {
            Date date = new Date();
            SimpleDateFormat format = new SimpleDateFormat("yyMMddHHmmssSS");
            // createTempFile adds a unique part after the time-based prefix, so two calls in the
            // same millisecond still get separate files.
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
            // Root's first child is taken as BFS_BFMS_WINDOWS, which holds because toOutputString
            // writes no whitespace between elements.
            root = root.getFirstChild();
            NodeList nl = root.getChildNodes();
            for (int i = 0; i < nl.getLength(); i++)
            {
                Node current = nl.item(i);
                String nodeName = current.getNodeName();
                if (nodeName.equals("WINDOWID"))
                {
                    // WINDOWID comes first in toOutputString's order. If its text is empty or
                    // non-numeric, parseInt throws, the outer catch ends the loop, and every other
                    // field stays as it was.
                    this.setWINDOWID(Integer.parseInt(BNXmlUtil
                            .getNodeValue(current)));
                }
                if (nodeName.equals("WINDOWNAME"))
                {
                    this.setWINDOWNAME(BNXmlUtil.getNodeValue(current));
                }
                if (nodeName.equals("WINDOWCHNAME"))
                {
                    this.setWINDOWCHNAME(BNXmlUtil.getNodeValue(current));
                }
                if (nodeName.equals("WINDOWURL"))
                {
                    // Decoding reverses the Base64 step of toOutputString with the same charset,
                    // so a URL such as a?b=c&d comes back unchanged.
                    String windowUrl = BNXmlUtil.getNodeValue(current);
                    try {
                        this.setWINDOWURL(new String(Base64.decode(windowUrl),CharsetManager.charsetName));
                    } catch (UnsupportedEncodingException e)
                    {
                        e.printStackTrace();
                        this.setWINDOWURL("");
                    }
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
            // The zip is closed before the temporary file is deleted so the file is no longer held
            // open; both steps run after success or failure.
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
