/*
 * Turns a form template between XML text, an object tree and HTML. XmlToObjectTree drives a
 * Digester built from the form rule file, with this translator pushed as the root object, and
 * returns the form field those rules leave behind. toHtml hands a parsed form to its printHtml,
 * and readFormTemplate loads template text from a file path.
 */
package com.kp.metadata.form.impl;

import com.kp.formengine.FormEngineException;
import com.kp.metadata.form.IForm;
import com.peldelia.fc.common.CharsetManager;
import com.peldelia.fc.common.FileManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.digester.Digester;
import org.apache.commons.digester.xmlrules.DigesterLoader;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * 
 * 模板解析成对象树
 */
public class FormXmlTranslator {

    public static int flag = 1;

    public static int Tablecount = 0;

    public static int others = 1;

    Table table = new Table();
    Form form = new Form();

    /**
     * The Digester is rebuilt from the rule file on every call. Pushing this instance lets the
     * rules reach the translator while the template bytes are parsed.
     */
    public IForm XmlToObjectTree(String xml) throws IOException, SAXException {
        InputSource source = new InputSource(FileManager
                .getStreamFromFileName(FileManager.formRuleXmlFileName));
        Digester digester = DigesterLoader.createDigester(source);
        // 不解析外部实体
        try {
            // Both features stop the parser from resolving entities that the template references.
            // If the parser cannot set them, the failure surfaces as a SAXException.
            digester.setFeature("http://xml.org/sax/features/external-general-entities", false);
            digester.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (ParserConfigurationException e) {
            throw new SAXException(e);
        }
        digester.push(this);
        InputStream is = new ByteArrayInputStream(xml.getBytes(CharsetManager.charsetName));
        digester.parse(is);
        return form;
    }

    /**
     * A null form gives an empty string instead of a call to printHtml.
     */
    public String toHtml(IForm iForm) {
        String html = "";
        Form fm = (Form) iForm;
        if (iForm != null) {
            html = fm.printHtml();
        }
        return html;
    }

    public String FormTemplateToXml(IForm form) {
        return null;
    }

    public String readFormTemplate(String uri) {
        String xml = "";
        try (InputStream is = new FileInputStream(uri)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The whole file is gathered in 4096-byte chunks before decoding, so a multi-byte
            // character is never split across reads.
            byte[] data = new byte[4096];
            int n;
            while ((n = is.read(data)) != -1) {
                out.write(data, 0, n);
            }
            // The bytes are decoded with CharsetManager.charsetName. A missing file or read
            // error prints the trace and returns "".
            xml = new String(out.toByteArray(), CharsetManager.charsetName);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return xml;
    }

    public void saveFormTemplate(String uri, String xml) throws FormEngineException {
    }

    /**
     * @return the Form
     */
    public Form getForm() {
        return form;
    }

    /**
     * @param form the form to set
     */
    public void setForm(Form form) {
        this.form = form;
    }
}
