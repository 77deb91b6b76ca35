/*
 * Holds a longitude and latitude pair and writes it as a BinaryWritable: an int 2 followed by the
 * two doubles.
 */
package com.veltatec.other;

import java.io.IOException;

public class GisCoordinate implements BinaryWritable{

	public double longitude;
	
	public double latitude;
	
	public GisCoordinate() {
		longitude = 0;
		latitude = 0;
	}
	
	
	/**
	 * Must match write step for step, sizing each written value with the matching ByteWriter
	 * compute call, including the leading 2.
	 */
	public int getSerializedSize() {
		
		int serializedSize = 0;
        serializedSize += ByteWriter.computeIntSize(2);
        serializedSize += ByteWriter.computeDoubleSize(longitude);
        serializedSize += ByteWriter.computeDoubleSize(latitude);
        return serializedSize;
	}

	@Override
	public void write(ByteWriter output) throws IOException {
		output.writeInt(2);
		output.writeDouble(longitude);
		output.writeDouble(latitude);
	}
	
	@Override
	public String toString()
    {
        String toStringResult = "Gis=@" + getClass().getName() + "\r\n";
        toStringResult += "            " + "lng--<" + longitude + ">\r\n";
        toStringResult += "            " + "lat--<" + latitude + ">\r\n";
        return toStringResult;
    }

}
