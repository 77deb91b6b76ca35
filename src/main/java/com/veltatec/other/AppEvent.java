/*
 * Holds one app event (id, label, count, start time and a parameter map) and writes it through
 * ByteWriter as a five-field record whose byte length computeSize predicts.
 */
package com.veltatec.other;

import java.io.IOException;
import java.util.Map;

public class AppEvent implements BinaryWritable {
	
	public long startTime;
	public String eventId = "";
	public String eventLabel = "";
	public int eventCount =  0;
	public Map<String, Object> parameters;

	

	/**
	 * The size of what write puts out: the field count, id, label, count, start time and the map.
	 */
	public int computeSize() {
		return ByteWriter.sizeOf(5)
				+ ByteWriter.sizeOf(eventId)
				+ ByteWriter.sizeOf(eventLabel)
				+ ByteWriter.sizeOf(eventCount)
				+ ByteWriter.sizeOf(startTime)
				+ ByteWriter.sizeOf(parameters);
	}

	@Override
	public void write(ByteWriter output) throws IOException {
		// The count 5 matches the five values written below, and computeSize adds sizeOf(5) for
		// the same header. Adding a field means changing this count, the write order and
		// computeSize together.
		output.writeFieldCount(5);
		output.writeString(eventId);
		output.writeString(eventLabel);
		output.writeInt(eventCount);
		output.writeLong(startTime);
		output.writeMap(parameters);
	}
	
	
	@Override
	public String toString() {
		return "AppEvent=@" + this.getClass().getName()
				+ "\r\n                id--<" + eventId
				+ ">\r\n                label--<" + eventLabel
				+ ">\r\n                count--<" + eventCount
				+ ">\r\n                startTime--<" + startTime
				+ ">\r\n                parameters--<" + parameters
				+ ">\r\n";
	}
	
	
	
}
