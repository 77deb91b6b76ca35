/*
 * Writes big-endian primitives, strings and string maps through a DataOutputStream. The static
 * size helpers predict how many bytes each write will emit, so a caller can compute a record's
 * total length before writing it. Ints count 4 bytes, longs and doubles 8, booleans 1.
 */
package com.veltatec.other;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/** Big-endian writer for the analytics records (strings as 2-byte length + UTF-8). */
final class ByteWriter {
	private final DataOutputStream out;

	ByteWriter(OutputStream out) { this.out = new DataOutputStream(out); }

	static int sizeOf(int v) { return 4; }
	static int sizeOf(long v) { return 8; }
	/**
	 * Two length bytes plus the UTF-8 bytes. For example, "ab" counts 2 + 2 = 4 bytes, the same
	 * count writeUTF emits for such text.
	 */
	static int sizeOf(String v) { return 2 + v.getBytes(StandardCharsets.UTF_8).length; }
	/**
	 * Counts 4 bytes for the entry count, then each key and String.valueOf(value) sized as
	 * strings. For example, {"a": 1} gives 4 + 3 + 3 = 10 bytes. A null map counts only the 4
	 * bytes, which matches writeMap.
	 */
	static int sizeOf(Map<String, Object> map) {
		int size = 4;
		if (map != null) {
			for (Map.Entry<String, Object> e : map.entrySet()) {
				size += sizeOf(e.getKey()) + sizeOf(String.valueOf(e.getValue()));
			}
		}
		return size;
	}
	static int computeIntSize(int v) { return 4; }
	static int computeInt32Size(int v) { return 4; }
	static int computeInt64Size(long v) { return 8; }
	static int computeDoubleSize(double v) { return 8; }
	static int computeBoolSize(boolean v) { return 1; }
	static int computeStringSize(String v) { return sizeOf(v); }

	void write(int v) throws IOException { out.writeInt(v); }
	void write(long v) throws IOException { out.writeLong(v); }
	/**
	 * DataOutputStream.writeUTF throws UTFDataFormatException when the encoded text exceeds 65535
	 * bytes, and NullPointerException on null.
	 */
	void write(String v) throws IOException { out.writeUTF(v); }
	void writeFieldCount(int v) throws IOException { out.writeInt(v); }
	void writeInt(int v) throws IOException { out.writeInt(v); }
	void writeInt32(int v) throws IOException { out.writeInt(v); }
	void writeLong(long v) throws IOException { out.writeLong(v); }
	void writeInt64(long v) throws IOException { out.writeLong(v); }
	void writeDouble(double v) throws IOException { out.writeDouble(v); }
	void writeBool(boolean v) throws IOException { out.writeBoolean(v); }
	void writeString(String v) throws IOException { out.writeUTF(v); }

	/** Entry count, then each key and value as strings; a null map counts 0. */
	void writeMap(Map<String, Object> map) throws IOException {
		out.writeInt(map == null ? 0 : map.size());
		if (map != null) {
			for (Map.Entry<String, Object> e : map.entrySet()) {
				out.writeUTF(e.getKey());
				// Each value is written through String.valueOf, so a null value becomes the text
				// "null".
				out.writeUTF(String.valueOf(e.getValue()));
			}
		}
	}
}
