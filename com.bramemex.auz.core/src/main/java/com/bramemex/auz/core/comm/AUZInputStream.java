package com.bramemex.auz.core.comm;

import com.bramemex.auz.core.comm.drivers.AUZInputBinaryDriver;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads what AUZOutputStream writes.
 */
public class AUZInputStream extends DataInputStream {

	private int frameId;

	public AUZInputStream(InputStream in) {
		super(in);
	}

	public String readString() throws IOException {
		byte[] bytes = readByteArray();
		return (bytes != null) ? new String(bytes, StandardCharsets.UTF_8) : null;
	}

	public byte[] readByteArray() throws IOException {
		int length = readInt();
		if (length < 0) {
			return null;
		}
		byte[] bytes = new byte[length];
		readFully(bytes);
		return bytes;
	}

	/**
	 * Reads one frame and returns its message; getFrameId() then gives its request id. A frame
	 * that cannot be decoded (an unknown wire name, a bad body) is consumed whole and returned as
	 * an ErrorMessage, so the stream stays in step. Only a failure of the stream itself throws.
	 */
	public IMessage readFrame() throws IOException {
		byte[] frame = new byte[readInt()];
		readFully(frame);
		AUZInputStream frameInput = new AUZInputStream(new ByteArrayInputStream(frame));
		frameId = frameInput.readInt();
		try {
			String wireName = frameInput.readString();
			IAUZMultiExternalizable message = CommDescriptors.newInstance(wireName);
			if (!(message instanceof IMessage)) {
				throw new IOException("Not a message: " + wireName); //$NON-NLS-1$
			}
			message.readExternal(new AUZInputBinaryDriver(new ByteArrayInputStream(frameInput.readByteArray())));
			return (IMessage) message;
		} catch (IOException e) {
			return new ErrorMessage(e);
		} catch (RuntimeException e) {
			return new ErrorMessage(e);
		}
	}

	public int getFrameId() {
		return frameId;
	}
}
