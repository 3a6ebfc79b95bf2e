/*
 * Parses XML text into a DOM tree and exposes it through the DataReader interface, in the same way
 * as the JSON reader. Each XmlReader wraps one value: usually an Element, or a String taken from
 * text or an attribute. Names resolve against the direct child elements of the wrapped element,
 * and for getString also against its attributes. The private findChild and findChildren helpers do
 * the child scans, and every result is wrapped in a new XmlReader. Lookups that do not fit the
 * wrapped value return null.
 */
package com.garlavo.common.parser.reader.impl;

import android.text.TextUtils;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import com.garlavo.common.parser.exception.ParseException;
import com.garlavo.common.parser.reader.DataNode;
import com.garlavo.common.parser.reader.DataReader;

public class XmlReader extends DataReader {

    private final Object content;

    public XmlReader(Object content) {
        this.content = content;
    }

    /**
     * The reader wraps the root element rather than the Document, so the first lookup names a
     * child of the root. All three checked failures become a ParseException with the original as
     * the cause.
     */
    public static XmlReader parse(String str) throws ParseException {
        try {
            Document document = parseDocument(str);
            return new XmlReader(document.getDocumentElement());
        } catch (ParserConfigurationException e) {
            throw new ParseException("An error occurs during parsing the string data to XML Document", e);
        } catch (SAXException e) {
            throw new ParseException("An error occurs during parsing the string data to XML Document", e);
        } catch (IOException e) {
            throw new ParseException("An error occurs during parsing the string data to XML Document", e);
        }
    }

    protected static Document parseDocument(String str) throws IOException, ParserConfigurationException, SAXException {

        // The encoding named in the XML declaration, or null, is passed along on the input source;
        // the text itself is read as characters from a StringReader.
        String encoding = extractEncoding(str);
        InputSource inputSource = new InputSource(new StringReader(str));
        inputSource.setEncoding(encoding);

        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();

        // Refuse external entities and DTDs where the parser supports these features
        String[] disabledFeatures = {
                "http://xml.org/sax/features/external-general-entities",
                "http://xml.org/sax/features/external-parameter-entities",
                "http://apache.org/xml/features/nonvalidating/load-external-dtd"
        };
        // Each feature is set on its own, so one name the parser rejects does not stop the others
        // from being applied.
        for (String feature : disabledFeatures) {
            try {
                dbf.setFeature(feature, false);
            } catch (ParserConfigurationException e) {
                // feature not supported by this parser
            }
        }

        // Dropping comments and coalescing CDATA into the surrounding text leave only text nodes
        // and elements for getTextContent and the child scans to see.
        dbf.setIgnoringComments(true);
        dbf.setIgnoringElementContentWhitespace(true);
        dbf.setCoalescing(true);

        DocumentBuilder db = dbf.newDocumentBuilder();

        return db.parse(inputSource);
    }

    /**
     * Reads the encoding pseudo-attribute from a leading XML declaration. Tokenizing on space, '='
     * and both quote kinds turns encoding='UTF-8' into "encoding" followed by "UTF-8". With no
     * declaration, an unclosed one, or no encoding in it, the result is null.
     */
    protected static String extractEncoding(String str) {
        if (null == str) {
            return null;
        }

        str = str.trim();

        if (str.startsWith("<?xml") && str.contains("?>")) {
            String instruction = str.substring(0, str.indexOf("?>"));
            StringTokenizer tok = new StringTokenizer(instruction, " =\"'");
            while (tok.hasMoreTokens()) {
                String nxt = tok.nextToken();
                if ("encoding".equals(nxt)) {
                    if (tok.hasMoreTokens()) {
                        return tok.nextToken();
                    }
                }
            }
        }

        return null;
    }

    @Override
    public DataNode get(String name) {
        if (null == content) {
            return null;
        }

        if (null == name) {
            return this;
        }

        // Only an Element has children. The first direct child with that tag is used, and a String
        // value gives null.
        if (content instanceof Element) {
            Element result = findChild((Element) content, name);
            return result == null ? null : new XmlReader(result);
        } else {
            return null;
        }
    }

    @Override
    public List<DataNode> getList(String name) {
        if (null == content) {
            return null;
        }

        List<?> result = null;

        // A null name yields a list only when this reader was built around a List; a wrapped
        // Element or String gives null.
        if (null == name) {
            if (content instanceof List<?>) {
                result = (List<?>) content;
            }
        } else {
            if (content instanceof Element) {
                // findChildren returns null, not an empty list, when no direct child has the tag,
                // so a lookup with no matches gives null.
                result = findChildren((Element) content, name);
            }
        }

        if (result != null) {
            List<DataNode> list = new ArrayList<DataNode>(result.size());
            for (int index = 0; index < result.size(); index++) {
                list.add(new XmlReader(result.get(index)));
            }
            return list;
        } else {
            return null;
        }
    }

    @Override
    public String getString(String name) {
        if (null == content) {
            return null;
        }

        if (null == name) {
            // getTextContent joins the text of all descendants, so for <a>x<b>y</b></a> the result
            // is xy; a String leaf is returned as is.
            if (content instanceof Element) {
                return ((Element) content).getTextContent();
            } else if (!(content instanceof List<?>)) {
                return String.valueOf(content);
            }
        } else {
            if (content instanceof Element) {
                Element root = (Element) content;

                // The name elementText is reserved for the element's own text, so a child or
                // attribute with that name cannot be read here.
                if ("elementText".equals(name)) {
                    return root.getTextContent();
                } else {
                    // A child element wins over an attribute of the same name: for <item
                    // id="3"><id>7</id></item>, getString("id") gives 7.
                    Element child = findChild(root, name);
                    if (null != child) {
                        return child.getTextContent();
                    } else {
                        Attr attr = root.getAttributeNode(name);
                        if (null != attr) {
                            return attr.getValue();
                        }
                    }
                }
            }
        }

        return null;
    }

    @Override
    public Map<String, DataNode> getMap(String name) {
        if (null == content) {
            return null;
        }

        if (!(content instanceof Element)) {
            return null;
        }

        Element root = (Element) content;

        // A name selects the first direct child with that tag; a missing child gives null.
        if (null != name) {
            root = findChild(root, name);
        }

        if (null == root) {
            return null;
        }

        NodeList children = root.getChildNodes();
        NamedNodeMap nodeMap = root.getAttributes();

        String nodeText = root.getTextContent();

        if (null == children && null == nodeMap && TextUtils.isEmpty(nodeText)) {
            return null;
        } else {
            Map<String, DataNode> result = new LinkedHashMap<String, DataNode>();
            // The element's full text, descendants included, is stored under its own tag name, so
            // <a><b>x</b></a> maps a to the string x as well as b to the b element.
            if (!TextUtils.isEmpty(nodeText)) {
                result.put(root.getTagName(), new XmlReader(nodeText));
            }

            // Later puts overwrite earlier ones with the same key. Of repeated child tags only the
            // last survives, and an attribute, added last as a string leaf, replaces a child or
            // text entry that shares its name.
            for (int index = 0; index < children.getLength(); index++) {
                Node node = children.item(index);

                if (node instanceof Element) {
                    Element element = (Element) node;
                    result.put(element.getTagName(), new XmlReader(element));
                }
            }

            for (int index = 0; index < nodeMap.getLength(); index++) {
                Node node = nodeMap.item(index);
                result.put(node.getNodeName(), new XmlReader(node.getNodeValue()));
            }

            return result;
        }
    }

    /**
     * Scans only direct children, not deeper descendants, and compares the full node name, so a
     * prefixed tag such as ns:item must be asked for with its prefix.
     */
    private Element findChild(Element element, String name) {
        NodeList children = null == element ? null : element.getChildNodes();

        if (null == children || children.getLength() <= 0) {
            return null;
        }

        for (int index = 0; index < children.getLength(); index++) {
            Node node = children.item(index);

            if (node instanceof Element) {
                if (TextUtils.equals(name, node.getNodeName())) {
                    return (Element) node;
                }
            }
        }

        return null;
    }

    /**
     * Runs the same scan as findChild but collects every match in document order; the list is
     * created on the first match, so no match gives null.
     */
    private List<Element> findChildren(Element element, String name) {
        List<Element> list = null;

        NodeList children = null == element ? null : element.getChildNodes();

        if (null == children || children.getLength() <= 0) {
            return null;
        }

        for (int index = 0; index < children.getLength(); index++) {
            Node node = children.item(index);

            if (node instanceof Element) {
                if (TextUtils.equals(name, node.getNodeName())) {
                    if (null == list) {
                        list = new ArrayList<Element>();
                    }
                    list.add((Element) node);
                }
            }
        }

        return list;
    }

    @Override
    public String toString() {
        return "XmlReader{" +
                "content=" + content +
                "} " + super.toString();
    }

}
