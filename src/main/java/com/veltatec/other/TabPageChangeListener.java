/*
 * Sends ViewPager events on to other objects. The scroll position and pixel offset go to the title
 * indicator, and a selection goes to the ProgressOverlay stored at that page index.
 */
package com.veltatec.other;

import android.support.v4.view.ViewPager;
import android.util.SparseArray;

import com.veltatec.activity.pager.ViewPagerTitleIndicator;

public class TabPageChangeListener implements ViewPager.OnPageChangeListener {
	private SparseArray<ProgressOverlay> pageViews = new SparseArray<ProgressOverlay>();
	private ViewPagerTitleIndicator indicator;
	
	public TabPageChangeListener(SparseArray<ProgressOverlay> views, ViewPagerTitleIndicator popView){
		pageViews = views;
		indicator = popView;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		// Only the position and the pixel offset are passed on. The float offset fraction in arg1
		// is not used.
		indicator.onPageScrolled(arg0, arg2);
	}

	/**
	 * SparseArray.get returns null for a missing key. So every page index must have an overlay in
	 * the array, or selecting that page throws.
	 */
	@Override
	public void onPageSelected(int pos) {
		// Notify the selected page
		pageViews.get(pos).onSelected();
	}

}
