/*
 * Record with four fields (name, start, duration, refer) that writes itself to a ByteWriter as a
 * field count followed by those four values, and can dump them as text.
 */
package com.veltatec.other;

import java.io.IOException;

public class ActivityRecord implements BinaryWritable {
	public String name = "";
	public long start = 0;
	public int duration = 0;
	public String refer = "";

	/**
	 * 获取字节流长度
	 */
	public int getSerializedSize() {
		// The first term covers the leading field count; the sum must track write() field for
		// field, or the reported size will differ from the bytes actually written.
		return ByteWriter.sizeOf(4) 
				+ ByteWriter.sizeOf(name) + ByteWriter.sizeOf(start)
				+ ByteWriter.sizeOf(duration) + ByteWriter.sizeOf(refer);
	}

	/**
	 * 写入字节流
	 */
	@Override
	public void write(ByteWriter bw) throws IOException {
		// The field order here is the wire order and must stay in step with getSerializedSize.
		bw.writeFieldCount(4);
		bw.write(name);
		bw.write(start);
		bw.write(duration);
		bw.write(refer);
	}

	@Override
	public String toString() {
		return "Activity=@" + this.getClass().getName()
				+ "\r\n" +
				"                name--<" + name +">\r\n"+
				"                start--<" + start +">\r\n"+
				"                duration--<" + duration +">\r\n"+
				"                refer--<" + refer +">\r\n";
	}
}
