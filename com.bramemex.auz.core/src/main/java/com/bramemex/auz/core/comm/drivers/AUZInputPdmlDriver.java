package com.bramemex.auz.core.comm.drivers;

import com.bramemex.auz.core.comm.CommDescriptors;
import com.bramemex.auz.core.comm.IAUZMultiExternalizable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Reads a document written by AUZOutputPdmlDriver. Each read takes the next element with the
 * key's name among the children of the object being read; a key that is not there reads as
 * null and leaves the position unchanged.
 */
public class AUZInputPdmlDriver extends AbstractValueDriver {

	private Element current;
	/**
	 * The first child of current not read yet.
	 */
	private Node next;

	public AUZInputPdmlDriver(Document document) {
		current = document.getDocumentElement();
		next = current.getFirstChild();
	}

	public void close() throws IOException {
		// Nothing to release.
	}

	public void flush() throws IOException {
		// Nothing buffered.
	}

	protected Object read(ParsedKey key, Class type) throws IOException {
		String name = key.getKey() != null ? key.getKey() : AUZOutputPdmlDriver.ITEM;
		for (Node node = next; node != null; node = node.getNextSibling()) {
			if (node instanceof Element && name.equals(node.getNodeName())) {
				next = node.getNextSibling();
				return toValue((Element) node);
			}
		}
		return null;
	}

	private Object toValue(Element element) throws IOException {
		String type = element.getAttribute(AUZOutputPdmlDriver.TYPE);
		String text = element.getTextContent();
		if (AUZOutputPdmlDriver.NULL.equals(type)) {
			return null;
		} else if (AUZOutputPdmlDriver.STRING.equals(type)) {
			return text;
		} else if (AUZOutputPdmlDriver.BOOLEAN.equals(type)) {
			return Boolean.valueOf(text);
		} else if (AUZOutputPdmlDriver.INTEGER.equals(type)) {
			return Integer.valueOf(text.trim());
		} else if (AUZOutputPdmlDriver.BYTES.equals(type)) {
			return Base64.getMimeDecoder().decode(text);
		} else if (AUZOutputPdmlDriver.OBJECT.equals(type)) {
			IAUZMultiExternalizable object = CommDescriptors.newInstance(element.getAttribute(AUZOutputPdmlDriver.CLASS));
			Element parent = current;
			Node parentNext = next;
			current = element;
			next = element.getFirstChild();
			try {
				object.readExternal(this);
			} finally {
				current = parent;
				next = parentNext;
			}
			return object;
		} else if (AUZOutputPdmlDriver.LIST.equals(type)) {
			List list = new ArrayList();
			for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
				if (node instanceof Element) {
					list.add(toValue((Element) node));
				}
			}
			return list;
		}
		throw new IOException("Unknown PDML type: " + type + " of " + element.getNodeName()); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
