package com.dortenor.common.utilities;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * XPath reads of the server's XML answers.
 */
public class XmlUtilities {

	private static final String TAG = "XmlUtilities";

	/**
	 * The text of the first node the path selects, e.g. "/result/content/resultCode"; an empty
	 * element gives "". Null when no node matches or the XML can't be read.
	 */
	public static String getNodeValueByXPath(String xml, String xpath) {
		Node node = (Node) evaluate(xml, xpath, XPathConstants.NODE);
		return node == null ? null : node.getTextContent();
	}

	/**
	 * Every node the path selects; null when the XML can't be read.
	 */
	public static NodeList getNodeListByXPath(String xml, String xpath) {
		return (NodeList) evaluate(xml, xpath, XPathConstants.NODESET);
	}

	/**
	 * For each node in turn, the text of the first node the relative path selects from it. A
	 * node without a match adds nothing, so the list is shorter than the node list.
	 */
	public static List<String> getValueInNodeListByXpath(NodeList nodeList, String xpath) {
		List<String> values = new ArrayList<String>();
		XPath xPath = XPathFactory.newInstance().newXPath();
		for (int i = 0; i < nodeList.getLength(); i++) {
			try {
				Node node = (Node) xPath.evaluate(xpath, nodeList.item(i), XPathConstants.NODE);
				if (node != null) {
					values.add(node.getTextContent());
				}
			} catch (XPathExpressionException e) {
				Log.e(TAG, "invalid xpath: " + xpath, e);
			}
		}
		return values;
	}

	private static Object evaluate(String xml, String xpath, QName returnType) {
		if (xml == null) {
			return null;
		}
		try {
			org.w3c.dom.Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader(xml)));
			return XPathFactory.newInstance().newXPath().evaluate(xpath, document, returnType);
		} catch (Exception e) {
			Log.e(TAG, "can't read " + xpath + " from the xml", e);
			return null;
		}
	}
}
