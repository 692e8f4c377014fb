/*
 * Inflates a complete zlib stream held in memory and returns all of its decompressed bytes.
 */
package cn.quamerex.test.android;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * zlib inflate of SWF image data.
 */
public class J2meZlib {

	public static byte[] UnZip(byte[] data) throws IOException {
		Inflater inflater = new Inflater();
		inflater.setInput(data);
		// The starting capacity is four times the input; the stream grows when output is larger.
		ByteArrayOutputStream bos = new ByteArrayOutputStream(data.length * 4);
		byte[] buf = new byte[4096];
		try {
			while (!inflater.finished()) {
				int n = inflater.inflate(buf);
				// No output while the inflater needs input or a dictionary means the data ends
				// early, so an exception stops an endless loop.
				if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
					throw new IOException("truncated zlib data");
				}
				bos.write(buf, 0, n);
			}
		} catch (DataFormatException e) {
			throw new IOException(e.getMessage());
		} finally {
			// end frees the inflater's native memory on every path.
			inflater.end();
		}
		return bos.toByteArray();
	}
}
