/*
 * Gzip-compresses and decompresses whole byte arrays in memory; both methods return a null input
 * unchanged.
 */
package com.veltatec.other;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GzipUtil {
	public static byte[] gzipCompress(byte[] uncompressedData)
			throws IOException {
		byte[] result = uncompressedData;
		if (uncompressedData != null) {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			GZIPOutputStream gos = new GZIPOutputStream(bos);
			gos.write(uncompressedData);
			// The gzip stream is closed before toByteArray so that its trailer is flushed into
			// bos; reading bos earlier would give truncated output.
			gos.close();

			result = bos.toByteArray();

			bos.close();
			gos.close();
		}
		return result;
	}

	public static byte[] gzipDecompress(byte[] compressedData)
			throws IOException {
		byte[] result = compressedData;
		if (compressedData != null) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ByteArrayInputStream bis = new ByteArrayInputStream(compressedData);
			GZIPInputStream gis = new GZIPInputStream(bis);
			byte[] buffer = new byte[256];
			int n;
			// Reads up to 256 bytes at a time until read returns -1; for example, 600 bytes arrive
			// as 256, 256 and 88 when each read fills the buffer.
			while ((n = gis.read(buffer)) >= 0) {
				baos.write(buffer, 0, n);
			}

			result = baos.toByteArray();

			baos.close();
			gis.close();
			bis.close();
		}
		return result;
	}
}
