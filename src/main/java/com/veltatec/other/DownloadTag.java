/*
 * Plain holder that pairs a download URL with a package name; both are null until set.
 */
package com.veltatec.other;

public class DownloadTag {
	private String url;
	private String packageName;
	
	public void setUrl(String url) {
		this.url = url;
	}
	public String getUrl() {
		return url;
	}
	
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	public String getPackageName() {
		return packageName;
	}
	
}
