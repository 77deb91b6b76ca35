/*
 * Forwards each download started in a DialogWebView to AppLauncher, passing only the URL; the user
 * agent, MIME type and length are not passed on.
 */
package com.veltatec.other;

import android.webkit.DownloadListener;

 class DialogDownloadListener implements DownloadListener{

	final DialogWebView dialog;
	
	DialogDownloadListener(DialogWebView dialog){
		this.dialog = dialog;
	}
	
	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition,
			String mimetype, long contentLength) {
		AppLauncher.getInstance(dialog.context).doDownload(url);
	}

}
