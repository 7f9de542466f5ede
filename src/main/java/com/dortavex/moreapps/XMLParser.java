/*
 * Helpers for a fetch-then-parse flow: read a URL's whole body as UTF-8 text, parse that text into
 * a DOM Document, and read one tag's text from an element. Failures come back as null rather than
 * exceptions, so each step's result must be checked.
 */
package com.dortavex.moreapps;

import java.io.InputStream;
import java.io.StringReader;
import java.net.URL;
import java.util.Scanner;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class XMLParser {

	/**
	 * Fetches the URL and returns the body, or null when the fetch fails.
	 */
	public String getXmlFromUrl(String url) {
		try (InputStream in = new URL(url).openStream()) {
			// The \A delimiter matches only at the start of input, so next() returns the whole
			// stream as one token. An empty body has no token, which gives "".
			Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
			return scanner.hasNext() ? scanner.next() : "";
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Parses the XML, or returns null when it can't.
	 */
	public Document getDomElement(String xml) {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader(xml)));
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Returns the text of the element's first child with that tag name, "" when it has none.
	 */
	public String getValue(Element item, String str) {
		NodeList n = item.getElementsByTagName(str);
		// getElementsByTagName matches at any depth, in document order, so this is the first
		// matching descendant.
		return n.getLength() > 0 ? n.item(0).getTextContent() : "";
	}
}
