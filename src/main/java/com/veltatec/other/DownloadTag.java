/*
 * Mutable holder pairing a URL with an owner string; both stay null until their setters run.
 */
package com.veltatec.other;

public class DownloadTag {
	private String url;
	private String owner;
	
	public void setUrl(String url) {
		this.url = url;
	}
	public String getUrl() {
		return url;
	}
	
	public void setOwner(String owner) {
		this.owner = owner;
	}
	public String getOwner() {
		return owner;
	}
	
}
