package com.bramemex.auz.core.comm.drivers;

import com.bramemex.auz.core.comm.CommDescriptors;
import com.bramemex.auz.core.comm.IAUZMultiExternalizable;

import java.io.IOException;
import java.util.Base64;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Writes values as a PDML document: each value is an element named by its key under the
 * element of the object being written, with its type in attribute "t"; an object also carries
 * its wire name in attribute "c", and a list holds one "i" element per item:
 * <pre>&lt;pdml&gt;&lt;entries t="list"&gt;&lt;i t="object" c="EacPlugin.ConnectionDataEntry"&gt;
 * &lt;connectionName t="string"&gt;host&lt;/connectionName&gt;...&lt;/i&gt;&lt;/entries&gt;&lt;/pdml&gt;</pre>
 */
public class AUZOutputPdmlDriver extends AbstractValueDriver {

	static final String ROOT = "pdml"; //$NON-NLS-1$
	static final String ITEM = "i"; //$NON-NLS-1$
	static final String TYPE = "t"; //$NON-NLS-1$
	static final String CLASS = "c"; //$NON-NLS-1$
	static final String NULL = "null"; //$NON-NLS-1$
	static final String STRING = "string"; //$NON-NLS-1$
	static final String BOOLEAN = "boolean"; //$NON-NLS-1$
	static final String INTEGER = "integer"; //$NON-NLS-1$
	static final String BYTES = "bytes"; //$NON-NLS-1$
	static final String OBJECT = "object"; //$NON-NLS-1$
	static final String LIST = "list"; //$NON-NLS-1$

	private final Document document;
	private Element current;

	public AUZOutputPdmlDriver() throws IOException {
		try {
			document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		} catch (ParserConfigurationException e) {
			throw new IOException(e.toString());
		}
		current = document.createElement(ROOT);
		document.appendChild(current);
	}

	public Document getDocument() {
		return document;
	}

	public void flush() throws IOException {
		// The document is complete after every write.
	}

	public void close() throws IOException {
		// Nothing to release.
	}

	protected void write(ParsedKey key, Object value) throws IOException {
		current.appendChild(toElement(key.getKey() != null ? key.getKey() : ITEM, value));
	}

	private Element toElement(String name, Object value) throws IOException {
		Element element = document.createElement(name);
		if (value == null) {
			element.setAttribute(TYPE, NULL);
		} else if (value instanceof String) {
			element.setAttribute(TYPE, STRING);
			element.setTextContent((String) value);
		} else if (value instanceof Boolean) {
			element.setAttribute(TYPE, BOOLEAN);
			element.setTextContent(value.toString());
		} else if (value instanceof Integer) {
			element.setAttribute(TYPE, INTEGER);
			element.setTextContent(value.toString());
		} else if (value instanceof byte[]) {
			element.setAttribute(TYPE, BYTES);
			element.setTextContent(Base64.getEncoder().encodeToString((byte[]) value));
		} else if (value instanceof IAUZMultiExternalizable) {
			element.setAttribute(TYPE, OBJECT);
			element.setAttribute(CLASS, CommDescriptors.getName(value.getClass()));
			Element parent = current;
			current = element;
			try {
				((IAUZMultiExternalizable) value).writeExternal(this);
			} finally {
				current = parent;
			}
		} else if (value instanceof List) {
			element.setAttribute(TYPE, LIST);
			for (Iterator it = ((List) value).iterator(); it.hasNext();) {
				element.appendChild(toElement(ITEM, it.next()));
			}
		} else {
			throw new IOException("Cannot write " + value.getClass().getName()); //$NON-NLS-1$
		}
		return element;
	}
}
