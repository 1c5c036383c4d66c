/*
 * Parses an input-definition XML string into an InputDefBean. createObjFromXML walks the root's
 * element children and hands each formtemplate, bo or class element to a builder that reads that
 * element's own children by name. Class children whose names start with classnumber_ are each
 * turned into an InputDefClassBean by setClassObj. Unknown element names and non-element nodes
 * such as whitespace text are ignored at every level, and results reach the caller only through
 * the setters on the single InputDefBean.
 */
package com.peldelia.fc.bfms.call.util;

import com.peldelia.fc.bfms.studio.data.model.BNXmlUtil;
import com.peldelia.fc.bfms.studio.data.model.XmlUtil;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class InputDefUtil {
    /**
     * Exceptions from parsing or from setClassListObj are not caught here and reach the caller; a
     * root with none of the three elements yields a bean whose parts are all null or 0.
     */
    public static InputDefBean createObjFromXML(String xmlData) {
        InputDefBean inputDefBean = new InputDefBean();

        // Leading whitespace is removed because text before an XML declaration makes the document
        // not well-formed.
        xmlData = xmlData.trim();

        Document doc = XmlUtil.parseString(xmlData);
        Node root = doc.getDocumentElement();
        NodeList nl = root.getChildNodes();
        for (int i = 0; i < nl.getLength(); i++) {
            Node node = nl.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                String nodeName = node.getNodeName();
                // The name tests are separate ifs, but the names differ, so at most one builder
                // runs per node; a repeated formtemplate, bo or class element replaces the earlier
                // result.
                if (nodeName.equals("formtemplate")) {
                    setFormTemplateObj(inputDefBean, node);
                }
                if (nodeName.equals("bo")) {
                    setBoObj(inputDefBean, node);
                }
                if (nodeName.equals("class")) {
                    setClassListObj(inputDefBean, node);
                }
            }
        }
        return inputDefBean;
    }

    /**
     * Always creates a form bean, so a present but empty formtemplate still gives a non-null bean;
     * if a child name repeats, the last value wins.
     */
    private static void setFormTemplateObj(InputDefBean inputDefBean, Node node) {
        InputDefFormBean inputDefFormBean = new InputDefFormBean();
        NodeList nl = node.getChildNodes();
        for (int i = 0; i < nl.getLength(); i++) {
            Node curNode = nl.item(i);
            if (curNode.getNodeType() == Node.ELEMENT_NODE) {
                String nodeName = curNode.getNodeName();

                if (nodeName.equals("formdefname")) {
                    inputDefFormBean.setFormdefname(BNXmlUtil.getNodeValue(curNode));
                }

                if (nodeName.equals("formchname")) {
                    inputDefFormBean.setFormchname(BNXmlUtil.getNodeValue(curNode));
                }

                if (nodeName.equals("description")) {
                    inputDefFormBean.setDescription(BNXmlUtil.getNodeValue(curNode));
                }

                if (nodeName.equals("versionsign")) {
                    inputDefFormBean.setVersionsign(BNXmlUtil.getNodeValue(curNode));
                }

                if (nodeName.equals("versiondesc")) {
                    inputDefFormBean.setVersiondesc(BNXmlUtil.getNodeValue(curNode));
                }

                if (nodeName.equals("formtype")) {
                    inputDefFormBean.setFormtype(BNXmlUtil.getNodeValue(curNode));
                }

                if (nodeName.equals("createtime")) {
                    inputDefFormBean.setCreatetime(BNXmlUtil.getNodeValue(curNode));
                }
            }
        }
        inputDefBean.setInputDefFormBean(inputDefFormBean);
    }

    /**
     * Same pattern as setFormTemplateObj for the bo element's four known fields; its description
     * and createtime are stored apart from the form template's.
     */
    private static void setBoObj(InputDefBean inputDefBean, Node node) {
        InputDefBoBean inputDefBoBean = new InputDefBoBean();
        NodeList nl = node.getChildNodes();
        for (int i = 0; i < nl.getLength(); i++) {
            Node curNode = nl.item(i);
            if (curNode.getNodeType() == Node.ELEMENT_NODE) {
                String nodeName = curNode.getNodeName();

                if (nodeName.equals("bodefid")) {
                    inputDefBoBean.setBodefid(BNXmlUtil.getNodeValue(curNode));
                }

                if (nodeName.equals("bodefname")) {
                    inputDefBoBean.setBodefname(BNXmlUtil.getNodeValue(curNode));
                }

                if (nodeName.equals("description")) {
                    inputDefBoBean.setDescription(BNXmlUtil.getNodeValue(curNode));
                }

                if (nodeName.equals("createtime")) {
                    inputDefBoBean.setCreatetime(BNXmlUtil.getNodeValue(curNode));
                }
            }
        }
        inputDefBean.setInputDefBoBean(inputDefBoBean);
    }

    /**
     * A fresh list is built for each class element, and classNum keeps its earlier value, 0 by
     * default, when no total child is present.
     */
    private static void setClassListObj(InputDefBean inputDefBean, Node node) {
        NodeList nl = node.getChildNodes();
        List classes = new ArrayList();
        for (int i = 0; i < nl.getLength(); i++) {
            Node curNode = nl.item(i);
            if (curNode.getNodeType() == Node.ELEMENT_NODE) {
                String nodeName = curNode.getNodeName();

                if (nodeName.equals("total")) {
                    // Integer.parseInt throws NumberFormatException for empty, non-numeric or
                    // out-of-int-range text, which aborts the whole parse.
                    inputDefBean.setClassNum(Integer.parseInt(BNXmlUtil.getNodeValue(curNode)));
                }

                // A prefix test: classnumber_1 and classnumber_10 both match, the suffix is never
                // read, and list order follows document order, not the numbers.
                if (nodeName.indexOf("classnumber_") == 0) {
                    InputDefClassBean inputDefClassBean = setClassObj(curNode);
                    classes.add(inputDefClassBean);
                }
            }
        }
        inputDefBean.setClasses(classes);
    }

    /**
     * Missing id, formid, ruleid or classname children leave the matching fields null.
     */
    private static InputDefClassBean setClassObj(Node node) {
        InputDefClassBean inputDefClassBean = new InputDefClassBean();
        NodeList nl = node.getChildNodes();
        for (int i = 0; i < nl.getLength(); i++) {
            Node curNode = nl.item(i);
            if (curNode.getNodeType() == Node.ELEMENT_NODE) {
                String nodeName = curNode.getNodeName();

                if (nodeName.equals("id")) {
                    inputDefClassBean.setId(BNXmlUtil.getNodeValue(curNode));
                }

                if (nodeName.equals("formid")) {
                    inputDefClassBean.setFormid(BNXmlUtil.getNodeValue(curNode));
                }

                if (nodeName.equals("ruleid")) {
                    inputDefClassBean.setRuleid(BNXmlUtil.getNodeValue(curNode));
                }

                if (nodeName.equals("classname")) {
                    inputDefClassBean.setClassname(BNXmlUtil.getNodeValue(curNode));
                }
            }
        }
        return inputDefClassBean;
    }
}
