package com.veltatec.other;

/**
 * Two independent strings, both null until set.
 */
public class DownloadTag {
	private String first;
	private String second;
	
	public void setFirst(String first) {
		this.first = first;
	}
	public String getFirst() {
		return first;
	}
	
	public void setSecond(String second) {
		this.second = second;
	}
	public String getSecond() {
		return second;
	}
	
}
