package com.veltatec.other;

/** Receives the bytes of the ad banner fetch (null or empty when it failed). */
public interface Callback {
	void onData(byte[] data);
}
