/*
 * Static helpers for files on disk. They stamp a modification time, read a stream fully into
 * memory, and check for or delete the local copy of a url at the path DownloadHelper.getFilePath
 * maps it to.
 */
package com.veltatec.other;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

public class FileUtils {
	/** 存储file的最近改动时间 */
	public static void touch(String path) {
		File f = new File(path);
		f.setLastModified(System.currentTimeMillis());
	}

	/** 判断是否已下载该文件 */
	public static boolean exists(Context c, String url) {
		File file = new File(DownloadHelper.getFilePath(c, url));
		if (null != file && file.exists()) {
			return true;
		}
		return false;
	}

	public static byte[] readBytes(InputStream instream) throws Exception {
		byte[] buffer = new byte[1024];
		int len = -1;
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		// The loop reads 1024-byte chunks until read returns -1. Afterwards the input stream is
		// closed too, so callers must not reuse it.
		while ((len = instream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		byte[] data = outStream.toByteArray();
		outStream.close();
		instream.close();
		return data;
	}
	
	public static void deleteDownloadedFile(Context c, String url) {
		// The check and the delete resolve the same path, so deleting a url that was never
		// downloaded does nothing.
		if (exists(c, url)) {
			File file = new File(DownloadHelper.getFilePath(c, url));
			file.delete();
		}
	}
}
