package com.bramemex.auz.core.comm;

import com.bramemex.auz.core.comm.drivers.AUZOutputPdmlDriver;
import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;

import java.io.IOException;
import java.io.StringWriter;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

/**
 * Base of every request and response. A message without fields needs no readExternal or
 * writeExternal of its own; a subclass with fields calls super first.
 */
public abstract class Message implements IMessage, IAUZMultiExternalizable {

	public void readExternal(IAUZInputDataDriver input) throws IOException {
		// No fields at this level.
	}

	public void writeExternal(IAUZOutputDataDriver output) throws IOException {
		// No fields at this level.
	}

	/**
	 * The message as a PDML element named by its wire name, for error dialogs and logs.
	 */
	public String toString() {
		try {
			AUZOutputPdmlDriver output = new AUZOutputPdmlDriver();
			output.writeObject(CommDescriptors.getName(getClass()), this);
			StringWriter text = new StringWriter();
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes"); //$NON-NLS-1$
			transformer.transform(new DOMSource(output.getDocument().getDocumentElement().getFirstChild()),
				new StreamResult(text));
			return text.toString();
		} catch (Exception e) {
			return getClass().getName() + ": " + e; //$NON-NLS-1$
		}
	}
}
