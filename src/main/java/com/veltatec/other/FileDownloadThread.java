/*
 * Runs one download on its own thread. run prepares the local file named by the task and picks a
 * proxied or direct HTTP connection depending on ScreenUtils.isMobileProxied. Both paths store the
 * content length in the task, start a PollingThread given this thread, then stream the body into
 * the file. The finished flag turns true once writing ends, whether or not it succeeded. Once a
 * download with a URL has been attempted, message 2 carrying the task is posted to the handler,
 * even if the URL or connection failed.
 */
package com.veltatec.other;

import android.content.Context;
import android.net.Proxy;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class FileDownloadThread extends Thread{
	/**
	 * Becomes true in writeToFile's finally block, after success or failure alike.
	 */
	boolean finished = false;
	Context context;
	Handler handler;
	DownloadTask task;

	public FileDownloadThread(Context context, DownloadTask task,
			Handler dlHandler) {
		this.context = context;
		handler = dlHandler;
		this.task = task;
	}
	
	private void startMonitor() {
		new PollingThread(this).start();
	}

	/**
	 * Posts the given what code with the task as the message object, so the handler's thread
	 * receives the task's current state.
	 */
	final void sendProgress(int msgid) {
		Message msg = handler.obtainMessage(msgid);
		msg.obj = task;
		handler.sendMessage(msg);
	}

	 private void downloadHttp(String strUrl, File file) {
         try {
        	 
             URL url = new URL(strUrl);
            
				URLConnection con = url.openConnection();
            
				// URLConnection returns -1 when the server sends no length, so fileSize can be
				// negative.
				task.fileSize = con.getContentLength();
			
         
             // Started before the copy so it runs alongside the write loop.
             startMonitor();
             writeToFile(con, file);
 	    } catch (MalformedURLException e) {
 	        e.printStackTrace();
 	    } catch (IOException e) {
 	        e.printStackTrace();
 	    } finally {
 	        sendProgress(2);
 	    }
	 }
	 
	
	private void writeToFile(URLConnection con, File file) {	
		InputStream in = null;
		byte[]buf = new byte[2048];
		FileOutputStream fos = null;
		try {
			
				in = con.getInputStream();
			  fos = new FileOutputStream(file);
		    
			
		
					int offset = 0;
					// Copies up to 2048 bytes per read until end of stream, and also stops early
					// once this thread is interrupted.
					while (!isInterrupted() && (offset=in.read(buf))!=-1){
						fos.write(buf, 0, offset);
					}
			} catch (Exception ex) {
				ex.printStackTrace();
				//删除不完整的文件
				if (file.exists())
					file.delete();
			}  finally {
				// Set before the streams are closed, so it also flips when opening the input
				// stream or writing failed.
				finished = true;
				if (fos!=null){
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (in!=null){
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
	
					}
				}
	    } 
	}


	 private void downloadViaProxy(String strUrl, File file) {
		    // extract host from url
		    String url = strUrl.substring(strUrl.indexOf("://") + "://".length());
		    String host = url.indexOf("/") < 0 ? url : url.substring(0, url.indexOf("/"));
		    String targetUrl = url.substring(host.length());
		    //build new url
		    String proxyUrl = "http://" + Proxy.getDefaultHost() + ":80" + targetUrl;
		    try {

		        //add a http header to proxyUrl
				 URL proxyURL = new URL(proxyUrl);
				 HttpURLConnection con = (HttpURLConnection)proxyURL.openConnection();
		         // The request goes to the default proxy host on port 80 with only the path, while
		         // the real host travels in this header.
		         con.setRequestProperty("X-Online-Host", host);
		         task.fileSize = con.getContentLength();
		         startMonitor();
		         writeToFile(con, file);
		        
	    } catch (MalformedURLException e) {
	        e.printStackTrace();
	    } catch (IOException e) {
	        e.printStackTrace();
	    } finally {
	        sendProgress(2);
	    }
	 }
	 @Override
	public void run() {
		super.run();
		// With no URL, nothing is downloaded and no message reaches the handler.
		if (task.url != null) {
	        // start download
			File local = new File(task.filePath);
			// An existing file is deleted, and a missing one is created empty; FileOutputStream
			// later creates or truncates it either way.
			if (local.exists()) {
	            local.delete();
	          
	        } else {
	            try {
					local.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
	        }
			if (ScreenUtils.isMobileProxied(context)) {
	            //download via proxy
	            downloadViaProxy(task.url, local);
	        } else {
	            //download from URL
	            downloadHttp(task.url, local);
	        }
		}
	 }
}
