/*
 * Parses a binary response made of a 32-byte header (flag, version, error code, extra and 21
 * reserved bytes) and a body. The body is gunzipped when flag is 1, turned into a String and
 * handed to onResponse for subclasses to interpret. Any exception during parsing sets the error
 * code to -1.
 */
package com.veltatec.other;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class BaseResponse {
	
	private byte flag;
	
	private short version;
	
	private int errorCode;
	
	private int extra;
	
	private byte[] reserved = new byte[21];
	
	private void readHeader(DataInputStream stream) throws IOException{
		// The header is 1 + 2 + 4 + 4 + 21 = 32 bytes. Input shorter than the first 11 bytes
		// throws EOFException, which parseResponse turns into -1. The reserved read takes whatever
		// is left, up to 21 bytes.
		flag = stream.readByte();
		version = stream.readShort();
		this.errorCode = stream.readInt();
		Logger.debug("setupHeader", "setupHeader---mResponErrorCode="+this.errorCode);
		extra = stream.readInt();
		stream.read(reserved);			
	}
	
	private String decodeBody(byte[] body){
		if(null != body && body.length > 0){
			try {
				switch (getFlag()) {
					case 1:
						try {
							// A gzip IOException is only printed, so the bytes, still compressed,
							// are decoded as text.
							body = GzipUtil.gzipDecompress(body);
						} catch (IOException e) {
							e.printStackTrace();
						}
						break;
				}
			} catch (Exception e) {
				this.setErrorCode(-1);
			}
		}
		return new String(body);
	}
	
	public void setErrorCode(final int errorCode){
		this.errorCode = errorCode;
	}
	
	void onResponse(String response){}
	
	public void parseResponse(final byte[] data){
		// Null or empty input returns at once and leaves the error code at its current value.
		if(data == null || data.length <= 0)
			return;
		DataInputStream dis = null;
		try{
			dis = new DataInputStream(new ByteArrayInputStream(data));
			readHeader(dis);
			// On a ByteArrayInputStream, available() is the exact count of unread bytes, so body
			// receives everything after the header.
			byte[] body = new byte[dis.available()];
			int length = dis.read(body);
			if(length > 0){
				String response = decodeBody(body);
				Logger.debug("response", "response=" + response);
				onResponse(response);
			}
		} catch(Exception e){
			e.printStackTrace();
			this.setErrorCode(-1);
		}finally{
			if(dis != null){
				try {
					dis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	public byte getFlag() {
		return flag;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
