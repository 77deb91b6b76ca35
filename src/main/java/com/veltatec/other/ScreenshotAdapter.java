/*
 * Feeds screenshot URLs to a Gallery. Each position gets a fixed-size ImageView, which the image
 * loader fills from the position's URL.
 */
package com.veltatec.other;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

/**
 * Screenshot pages of the detail screen; a null array means no screenshots.
 */
public class ScreenshotAdapter extends BaseAdapter {
	private Context context;
	private String[] urls;

	public ScreenshotAdapter(Context context, String[] urls) {
		this.context = context;
		this.urls = urls;
	}

	@Override
	public int getCount() {
		return urls == null ? 0 : urls.length;
	}

	@Override
	public Object getItem(int position) {
		// With a null array getCount is 0, so the Gallery requests no position here.
		return urls[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled views are reused as they are. Only a new view gets its scale type and its 160
		// by 267 dip size, which is 240 by 401 px at density 1.5.
		ImageView view = (ImageView) convertView;
		if (view == null) {
			view = new ImageView(context);
			view.setScaleType(ImageView.ScaleType.FIT_CENTER);
			view.setLayoutParams(new Gallery.LayoutParams(DensityUtils.dipToPx(context, 160),
					DensityUtils.dipToPx(context, 267)));
		}
		// Runs for recycled views too, so each view shows its current position's image. The
		// default image asset is handed to the loader.
		ImageLoader.getInstance(context, "dianjin_default_img.png").displayImage(urls[position], view);
		return view;
	}
}
