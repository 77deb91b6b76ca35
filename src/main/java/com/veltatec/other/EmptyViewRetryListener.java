/*
 * Click listener that ignores which view was clicked and forwards each click to its
 * ProgressOverlay's onRetryClick.
 */
package com.veltatec.other;

import android.view.View;

 class EmptyViewRetryListener implements android.view.View.OnClickListener {
		final ProgressOverlay presenter;
		EmptyViewRetryListener(ProgressOverlay presenter){
			this.presenter=presenter;}
		@Override
		public void onClick(View v) {
			presenter.onRetryClick();
			}
	 }
