/*
 * Pager adapter that shows each ProgressOverlay's container as a page and uses the container
 * itself as the page key object. Pages and titles are looked up by position in SparseArrays, and
 * no pager state is saved or restored.
 */
package com.veltatec.other;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;

public class TitleAdapter extends PagerAdapter {
	private SparseArray<ProgressOverlay> pages;
	private SparseArray<String> titles;

	public TitleAdapter(SparseArray<ProgressOverlay> pages,
			SparseArray<String> titles, Context context) {
		this.pages = pages;
		this.titles = titles;
	}

	public SparseArray<String> getTitles() {
		return this.titles;
	}

	@Override
	public void destroyItem(View view, int position, Object object) {
		((ViewPager) view).removeView(pages.get(position).getContainer());
	}

	@Override
	public void finishUpdate(View view) {
	}

	@Override
	public int getCount() {
		// pages.get(position) is called for positions 0 to size() - 1, so the keys must be exactly
		// those consecutive integers.
		return this.pages == null ? 0 : this.pages.size();
	}

	@Override
	public Object instantiateItem(View view, int position) {
		((ViewPager) view).addView(this.pages.get(position).getContainer());
		return this.pages.get(position).getContainer();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity comparison works because instantiateItem returns the same container it adds.
		return view == object;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View view) {
	}

}
