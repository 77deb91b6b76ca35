/*
 * Shows remote images in ImageViews with a two-level cache and a background download. getInstance
 * keeps one loader per asset path, and the image decoded from that asset is the placeholder and
 * the fallback. displayImage looks in the memory cache and then the disk cache, both keyed by URL.
 * On a miss, loadImage puts an AsyncDrawable holding a weak link to a new BitmapWorkerTask into
 * the view, and the task downloads and decodes the image. When the result comes back, it goes into
 * both caches. It is shown only if the view still holds that same task, so a view reused for
 * another URL never gets a stale image.
 */
package com.veltatec.other;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 图片加载
 * 
 */
public class ImageLoader {

	/**
	 * Entries are never removed here. A later getInstance call with the same path returns the
	 * first loader and ignores the new Context.
	 */
	private static HashMap<String, ImageLoader> instanceCache = new HashMap<String, ImageLoader>();
	private Drawable drawable = null;
	/**
	 * This is the decoded asset image. It is drawn under each AsyncDrawable and shown when a
	 * download fails or is cancelled. It stays null if the asset could not be opened.
	 */
	private Bitmap bitmap = null;
	private BitmapMemoryCache memoryCache = BitmapMemoryCache.getInstance();
	ImageFileCache diskCache;
	/** Told of each prefetched bitmap (null when the load failed); by default it caches it. */
	ImageCallback imageCallback = new ImageCallback() {
		@Override
		public void onImageLoaded(Bitmap loaded, String url) {
			if (loaded != null) {
				memoryCache.put(url, loaded);
				diskCache.cacheBitmap(loaded, url);
			}
		}
	};

	interface ImageCallback {
		void onImageLoaded(Bitmap bitmap, String url);
	}

	private ImageLoader(Context context, String assetPath) {
		diskCache = new ImageFileCache(context);

		// An IOException is printed and swallowed. drawable and bitmap then stay null, and
		// loadImage(null) sets a null drawable.
		try {
			InputStream asset = context.getResources().getAssets().open(assetPath);
			bitmap = BitmapFactory.decodeStream(asset);
			asset.close();
			drawable = new BitmapDrawable(bitmap);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * This returns the asset bitmap only once the drawable was built, that is, only after the
	 * asset was read.
	 */
	private Bitmap getBitmap() {
		if (drawable != null) {
			return bitmap;
		} else {
			return null;
		}
	}

	/**
	 * getInstance is synchronized, so two threads asking for the same path cannot each build and
	 * store a loader.
	 */
	public synchronized static ImageLoader getInstance(Context context, String assetPath) {
		ImageLoader loader = instanceCache.get(assetPath);
		if (loader == null) {
			loader = new ImageLoader(context, assetPath);
			instanceCache.put(assetPath, loader);
		}
		return loader;
	}

	// Placeholder drawable that remembers the task loading the real image
	class AsyncDrawable extends BitmapDrawable {
		/**
		 * The reference is weak so the placeholder on the view does not keep an abandoned task
		 * alive.
		 */
		private final WeakReference<BitmapWorkerTask> taskReference;

		public AsyncDrawable(BitmapWorkerTask bitmapWorkerTask) throws IOException {
			super(ImageLoader.this.getBitmap());
			taskReference = new WeakReference<ImageLoader.BitmapWorkerTask>(bitmapWorkerTask);
		}

		public BitmapWorkerTask getTask() {
			return taskReference.get();
		}
	}

	/**
	 * This returns null for a null view or for any drawable that is not an AsyncDrawable, such as
	 * a finished bitmap.
	 */
	private static BitmapWorkerTask getBitmapTask(ImageView imageView) {
		if (imageView != null) {
			final Drawable drawable = imageView.getDrawable();
			if (drawable instanceof AsyncDrawable) {
				final AsyncDrawable downloadedDrawable = (AsyncDrawable) drawable;
				return downloadedDrawable.getTask();
			}
		}

		return null;
	}

	class BitmapWorkerTask extends AsyncTask<String, Void, Bitmap> {
		private final WeakReference<ImageView> imageViewReference;
		/**
		 * doInBackground sets this on the worker thread. Until then it is null, and
		 * cancelPotentialDownload treats null as a different URL.
		 */
		private String url;

		public BitmapWorkerTask(ImageView imageView) {
			imageViewReference = new WeakReference<ImageView>(imageView);
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			url = params[0];
			return downloadBitmap(url);
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			// If the task was cancelled or the download failed, the asset bitmap is shown and
			// nothing is cached.
			if (isCancelled() || bitmap == null) {
				bitmap = ImageLoader.this.bitmap;
			} else {
				memoryCache.put(url, bitmap);
				diskCache.cacheBitmap(bitmap, url);
			}
			if (imageViewReference != null) {
				ImageView imageView = imageViewReference.get();
				// This is an identity check. If the view was since given another task or a plain
				// bitmap, this result is dropped. A view that was garbage collected gives null,
				// which never equals this.
				BitmapWorkerTask bitmapWorkerTask = getBitmapTask(imageView);
				if (this == bitmapWorkerTask) {
					imageView.setImageBitmap(bitmap);
				}
			}
		}
	}

	/**
	 * This returns null on any status other than 200, on a missing entity, or on any exception.
	 * Each call makes its own client and shuts it down in the outer finally.
	 */
	final Bitmap downloadBitmap(String url) {
		final HttpClient client = new DefaultHttpClient();
		final HttpGet getRequest = new HttpGet(url);

		try {
			HttpResponse response = client.execute(getRequest);
			final int statusCode = response.getStatusLine().getStatusCode();
			if (statusCode != HttpStatus.SC_OK) {
				return null;
			}

			final HttpEntity entity = response.getEntity();
			if (entity != null) {
				InputStream inputStream = null;
				try {
					inputStream = entity.getContent();
					byte[] data = FileUtils.readBytes(inputStream);
					return BitmapDecoder.decodeSampledBitmap(data, true);
				} finally {
					if (inputStream != null) {
						inputStream.close();
					}
					entity.consumeContent();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			getRequest.abort();
			client.getConnectionManager().shutdown();
		}

		return null;
	}

	/**
	 * If the view holds a task for the same URL, this returns false and the caller starts nothing.
	 * A task for another URL is cancelled and the method returns true. For example, a view loading
	 * A that is asked for B cancels A, while asking for A again starts nothing.
	 */
	private static boolean cancelPotentialDownload(String url, ImageView imageView) {
		BitmapWorkerTask bitmapWorkerTask = getBitmapTask(imageView);

		if (bitmapWorkerTask != null) {
			String bitmapUrl = bitmapWorkerTask.url;
			if ((bitmapUrl == null) || (!bitmapUrl.equals(url))) {
				bitmapWorkerTask.cancel(true);
			} else {
				return false;
			}
		}
		return true;
	}

	void loadImage(String url, ImageView imageView) {
		if (url == null) {
			imageView.setImageDrawable(drawable);
			return;
		}
		if (cancelPotentialDownload(url, imageView)) {
			BitmapWorkerTask task = new BitmapWorkerTask(imageView);
			AsyncDrawable dr = null;
			try {
				dr = new AsyncDrawable(task);
			} catch (IOException e) {
				e.printStackTrace();
			}
			// The placeholder must be in the view before execute, so onPostExecute can find this
			// task in the view.
			imageView.setImageDrawable(dr);
			task.execute(url);
		}
	}

	/**
	 * A null or empty URL gives null, and loadImage then shows the asset drawable. A hit on disk
	 * is copied into memory, so the next lookup does not read the file.
	 */
	private Bitmap lookupBitmap(String url) {
		if (TextUtils.isEmpty(url)) {
			return null;
		}
		Bitmap bitmap = null;
		memoryCache.scheduleClear();
		bitmap = memoryCache.get(url);
		if (bitmap == null) {
			bitmap = diskCache.readBitmap(url);
			if (bitmap != null) {
				memoryCache.put(url, bitmap);
			}
		}
		return bitmap;
	}

	public Bitmap getDiskBitmap(String key) {
		return diskCache.readBitmap(key);
	}

	/**
	 * 加载图片
	 */
	public void displayImage(String url, ImageView loadingImageView) {
		Bitmap bitmap = lookupBitmap(url);
		if (bitmap != null) {
			// This cancels a pending task for another URL, so its late result cannot replace this
			// bitmap. A task for the same URL keeps running, but setImageBitmap removes its
			// AsyncDrawable, so its result is dropped.
			ImageLoader.cancelPotentialDownload(url, loadingImageView);
			loadingImageView.setImageBitmap(bitmap);
		} else {
			loadImage(url, loadingImageView);
		}
	}

	/**
	 * 预拉图片放到cache中
	 */
	public void prefetch(String url) {
		// Each call starts a new thread that has no view. The loaded bitmap goes through
		// ImageLoadHandler and LoadBitmapThread, not through the ImageView path.
		ImageLoadHandler handler = new ImageLoadHandler(this, url);
		new LoadBitmapThread(this, handler, url).start();
	}
}
