package com.veltatec.other;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Comparator;

public class ImageFileCache {

	private Context context;

	private int bytesPerMb = 1024 * 1024;

	public ImageFileCache(Context context) {
		super();
		this.context = context;

		trimCache(getCacheDirectory());
	}

	private class FileModifiedComparator implements Comparator<File> {
		@Override
		public int compare(File file1, File file2) {
			return (file1.lastModified() > file2.lastModified()) ? 1 : file1.lastModified() == file2.lastModified() ? 0 : -1;
		}
	}

	/**
	 * @Title: getAvailableSpaceMb
	 * @Description: get Available Space of external storage where the cache
	 *               resides
	 * @return int
	 */
	private int getAvailableSpaceMb() {
		StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
		double avail = (double) statFs.getAvailableBlocks() * statFs.getBlockSize();
		return (int) (avail / bytesPerMb);
	}

	/**
	 * @Title: writeBitmapFile
	 * @Description: write image bitmap object to cache file
	 * @return void
	 */
	private void writeBitmapFile(Bitmap b, String url) {
		String filename = toCacheFileName(url);
		// save to the cache folder --- /dianjin/imgCache
		String foldername = getCacheDirectory();
		File folder = new File(foldername);
		if (!folder.exists()) {
			folder.mkdirs();
		}

		File newFile = new File(foldername + "/" + filename);
		Logger.debug("file1", "file path" + newFile.getAbsolutePath());
		try {
			if (!newFile.exists()) {
				newFile.createNewFile();
			}

			OutputStream outputStream = new FileOutputStream(newFile);
			try {
				b.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
				outputStream.flush();
			} finally {
				outputStream.close();
			}
		} catch (FileNotFoundException e) {
			Logger.error("ImageFileCache", "FileNotFoundException");
		} catch (IOException e) {
			Logger.error("ImageFileCache", "IOException");
		}
	}

	private String toCacheFileName(String urlStr) {
		// The whole URL, encoded, so images of the same name in different folders stay apart.
		String fileName = URLEncoder.encode(urlStr);
		fileName += ".macache";
		return fileName;
	}

	/**
	 * @Title: trimCache
	 * @Description: deletes the oldest cache files when the cache is too big
	 *               or free space is low
	 * @return boolean
	 */
	private boolean trimCache(String foldername) {
		File folder = new File(foldername);
		File[] files = folder.listFiles();

		// folder not exists
		if (files == null || files.length <= 0)
			return true;

		// if SDcard is not mounted
		if (!isExternalStorageMounted())
			return true;

		int cachedApproxSize = 0;
		for (int i = 0; i < files.length; i++) {
			if (files[i].getName().contains(".macache")) {
				cachedApproxSize += files[i].length();
			}
		}

		if (cachedApproxSize > bytesPerMb * 10 || 10 > getAvailableSpaceMb()) {
			int removeFactor = (int) (0.4 * files.length + 1);

			// sort files by last modified
			Arrays.sort(files, new FileModifiedComparator());
			for (int i = 0; i < removeFactor; i++) {
				// only delete local cache file
				if (files[i].getName().contains(".macache"))
					files[i].delete();
			}
		}

		if (getAvailableSpaceMb() <= 10)
			return false;
		else
			return true;
	}

	private boolean isExternalStorageMounted() {
		boolean mExternalStorageAvailable = false;
		String state = Environment.getExternalStorageState();

		if (state.equals(Environment.MEDIA_MOUNTED)) {
			mExternalStorageAvailable = true;
		}

		return mExternalStorageAvailable;
	}

	private String getExternalStoragePath() {
		String path = "";

		if (isExternalStorageMounted()) {
			path = Environment.getExternalStorageDirectory().getAbsolutePath();
		}

		return path;
	}

	/**
	 * @Title: readBitmap
	 * @return Bitmap
	 */
	public Bitmap readBitmap(String url) {
		String fileName = toCacheFileName(url);
		String folder = getCacheDirectory();

		String pathString = folder + "/" + fileName;
		File f = new File(pathString);

		if (f.exists()) {
			Bitmap bitmap = BitmapFactory.decodeFile(pathString);
			if (bitmap == null) {
				f.delete();
			} else {
				FileUtils.touch(pathString);
				return bitmap;
			}
		}

		return null;
	}

	public void cacheBitmap(Bitmap b, String url) {
		if (b != null) {

			if (isExternalStorageMounted()) {
				// check to see if SDCard has enough space to write
				if (10 < getAvailableSpaceMb()) {
					writeBitmapFile(b, url);
				}
			} else {
				writeBitmapFile(b, url);
			}
		}
	}

	public String getCacheDirectory() {
		String inSDCardFolderName = getExternalStoragePath();

		return inSDCardFolderName.equals("") ? context.getCacheDir() + "/dianjin/imgCache"
				: getExternalStoragePath() + "/dianjin/imgCache";
	}
}
