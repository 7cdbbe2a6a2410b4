// Stand-in for the hosting platform's XML helpers.
package com.mercury.topaz.util;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public final class XMLUtil {

    private XMLUtil() {
    }

    public static Document parseXMLFile(String path) {
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(path));
        } catch (ParserConfigurationException | SAXException | IOException e) {
            throw new IllegalArgumentException("can't parse " + path, e);
        }
    }

    /** The text content of node, or null when there is no node. */
    public static String getText(Node node) {
        return node == null ? null : node.getTextContent();
    }
}
