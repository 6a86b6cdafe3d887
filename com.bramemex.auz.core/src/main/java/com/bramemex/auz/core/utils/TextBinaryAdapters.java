package com.bramemex.auz.core.utils;

import java.io.FilterInputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.util.Base64;

/**
 * Streams that keep binary data as Base64 text, so that a binary driver can read and write text
 * such as a preference value.
 */
public class TextBinaryAdapters {

	private TextBinaryAdapters() {
	}

	/**
	 * Writes the bytes as Base64 text to the writer. The text is complete only after close(),
	 * which also closes the writer.
	 */
	public static class BinaryToTextEncodingOutputStream extends FilterOutputStream {

		public BinaryToTextEncodingOutputStream(final Writer writer) {
			super(Base64.getEncoder().wrap(new OutputStream() {
				public void write(int b) throws IOException {
					writer.write(b);
				}

				public void flush() throws IOException {
					writer.flush();
				}

				public void close() throws IOException {
					writer.close();
				}
			}));
		}

		public void write(byte[] b, int off, int len) throws IOException {
			out.write(b, off, len);
		}
	}

	/**
	 * Reads the bytes of the Base64 text the reader gives; characters outside the Base64
	 * alphabet, such as line breaks, are skipped.
	 */
	public static class TextToBinaryDecodingInputStream extends FilterInputStream {

		public TextToBinaryDecodingInputStream(final Reader reader) {
			super(Base64.getMimeDecoder().wrap(new InputStream() {
				public int read() throws IOException {
					return reader.read();
				}

				public void close() throws IOException {
					reader.close();
				}
			}));
		}
	}
}
