package com.bramemex.auz.core.comm;

import com.bramemex.auz.core.comm.drivers.AUZOutputBinaryDriver;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * The primitives of the host protocol: a boolean is one byte, an int four bytes big-endian, a
 * string or byte array an int length (-1 for null) and then its UTF-8 or raw bytes. A message
 * goes out as one frame: int length of the rest, int request id, string wire name, byte array
 * body (the binary driver output of its fields).
 */
public class AUZOutputStream extends DataOutputStream {

	public AUZOutputStream(OutputStream out) {
		super(out);
	}

	public void writeString(String s) throws IOException {
		writeByteArray((s != null) ? s.getBytes(StandardCharsets.UTF_8) : null);
	}

	public void writeByteArray(byte[] bytes) throws IOException {
		if (bytes == null) {
			writeInt(-1);
		} else {
			writeInt(bytes.length);
			write(bytes);
		}
	}

	/**
	 * Writes and flushes the whole frame at once, so that threads sharing the stream do not mix
	 * their frames.
	 */
	public void writeFrame(int requestId, IMessage message) throws IOException {
		if (!(message instanceof IAUZMultiExternalizable)) {
			throw new IOException("Cannot send " + message.getClass().getName()); //$NON-NLS-1$
		}
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		AUZOutputBinaryDriver driver = new AUZOutputBinaryDriver(body);
		((IAUZMultiExternalizable) message).writeExternal(driver);
		driver.flush();
		ByteArrayOutputStream frame = new ByteArrayOutputStream();
		AUZOutputStream frameOutput = new AUZOutputStream(frame);
		frameOutput.writeInt(requestId);
		frameOutput.writeString(CommDescriptors.getName(message.getClass()));
		frameOutput.writeByteArray(body.toByteArray());
		frameOutput.flush();
		synchronized (this) {
			writeInt(frame.size());
			frame.writeTo(this);
			flush();
		}
	}
}
