/*
 * Adds a header that opens as the user pulls down from the top of the list, and a footer that asks
 * for more items when clicked. Pulling past headerHeight and releasing sets refreshing and calls
 * onRefresh. A footer click calls loadMore, which sets loading and calls onLoadMore. Each flag
 * blocks a second request until the owner calls stopRefresh or stopLoadMore. Pull-to-refresh is on
 * by default; loading more stays off until setPullLoadEnable(true).
 */
package com.veltatec.ui.widget.xlist;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.veltatec.other.DensityUtils;
import com.veltatec.other.XListClickListener;
import com.veltatec.other.XListLayoutListener;

/**
 * A list with a pull-down refresh header and a "load more" footer.
 */
public class XListView extends ListView {

	public static interface XListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/**
	 * The inner container's height, starting at 0, is the part of the header on screen. The 60 dp
	 * label is bottom-aligned inside it, so the label rises into view as the container grows.
	 */
	public static class HeaderView extends LinearLayout {
		private LinearLayout container;
		private TextView content;

		HeaderView(Context context) {
			super(context);
			setOrientation(VERTICAL);
			container = new LinearLayout(context);
			container.setGravity(Gravity.BOTTOM);
			content = new TextView(context);
			content.setGravity(Gravity.CENTER);
			content.setTextColor(Color.GRAY);
			container.addView(content, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					DensityUtils.dipToPx(context, 60)));
			addView(container, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
		}

		public int getContentHeight() {
			return content.getHeight();
		}

		int getVisibleHeight() {
			return container.getLayoutParams().height;
		}

		/**
		 * Writes the layout params in place; requestLayout is what makes the new height take
		 * effect.
		 */
		void setVisibleHeight(int height) {
			container.getLayoutParams().height = height;
			container.requestLayout();
		}
	}

	/**
	 * Hiding the label with GONE collapses the footer to no height.
	 */
	public static class FooterView extends LinearLayout {
		private TextView content;

		FooterView(Context context) {
			super(context);
			content = new TextView(context);
			content.setGravity(Gravity.CENTER);
			content.setTextColor(Color.GRAY);
			content.setText("查看更多");
			addView(content, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					DensityUtils.dipToPx(context, 50)));
			hideFooter();
		}

		public void showFooter() {
			content.setVisibility(View.VISIBLE);
		}

		public void hideFooter() {
			content.setVisibility(View.GONE);
		}
	}

	private XListViewListener listener;
	private HeaderView header;
	private FooterView footer;
	/** Height the header must be pulled past to start a refresh; set after the first layout. */
	private int headerHeight;
	/**
	 * Raw Y of the previous touch event, or -1 when no gesture is being tracked.
	 */
	private float lastY = -1;
	private boolean pullRefreshEnabled = true;
	private boolean pullLoadEnabled;
	private boolean refreshing;
	private boolean loading;

	public XListView(Context context) {
		super(context);
		header = new HeaderView(context);
		header.content.setText("下拉刷新");
		addHeaderView(header);
		footer = new FooterView(context);
		addFooterView(footer);
	}

	/** The header is laid out only once there is an adapter; its height is read after that. */
	@Override
	public void setAdapter(ListAdapter adapter) {
		getViewTreeObserver().addOnGlobalLayoutListener(new XListLayoutListener(this));
		super.setAdapter(adapter);
	}

	public static void setHeaderHeight(XListView listView, int height) {
		listView.headerHeight = height;
	}

	public static HeaderView getHeaderView(XListView listView) {
		return listView.header;
	}

	/**
	 * Static, so the footer's click listener can trigger it. It does nothing while a load is
	 * pending or while loading more is disabled.
	 */
	public static void loadMore(XListView listView) {
		if (listView.pullLoadEnabled && !listView.loading) {
			listView.loading = true;
			listView.footer.content.setText("正在加载...");
			if (listView.listener != null) {
				listView.listener.onLoadMore();
			}
		}
	}

	public FooterView getFooterView() {
		return footer;
	}

	public void setXListViewListener(XListViewListener listener) {
		this.listener = listener;
	}

	/**
	 * INVISIBLE hides the header text but keeps its space.
	 */
	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnabled = enable;
		header.content.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * Enabling also clears a pending load, resets the label and attaches the click listener.
	 * Disabling detaches the listener, so taps on the hidden footer do nothing.
	 */
	public void setPullLoadEnable(boolean enable) {
		pullLoadEnabled = enable;
		if (enable) {
			loading = false;
			footer.content.setText("查看更多");
			footer.showFooter();
			footer.setOnClickListener(new XListClickListener(this));
		} else {
			footer.hideFooter();
			footer.setOnClickListener(null);
		}
	}

	/**
	 * Collapses the header completely; has no effect when no refresh is running.
	 */
	public void stopRefresh() {
		if (refreshing) {
			refreshing = false;
			header.content.setText("下拉刷新");
			header.setVisibleHeight(0);
		}
	}

	public void stopLoadMore() {
		if (loading) {
			loading = false;
			footer.content.setText("查看更多");
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Seeds lastY when a gesture reaches this view without a down event first.
		if (lastY == -1) {
			lastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// Pulling applies only with the list at its top, and only while the header is open or
			// the finger moves down. An upward move with an open header shrinks it, never below 0.
			// For example, 90 px of finger travel opens the header by 50 px.
			if (pullRefreshEnabled && !refreshing && getFirstVisiblePosition() == 0
					&& (header.getVisibleHeight() > 0 || deltaY > 0)) {
				// The header follows the finger at a reduced rate.
				header.setVisibleHeight(Math.max(0, (int) (header.getVisibleHeight() + deltaY / 1.8f)));
				// The label shows whether releasing now would start a refresh.
				header.content.setText(header.getVisibleHeight() > headerHeight ? "松开刷新" : "下拉刷新");
				// Pinning the selection to 0 and consuming the event stop the list itself from
				// scrolling while the header moves.
				setSelection(0);
				return true;
			}
			break;
		// Up, cancel and every other action end the gesture and reset lastY.
		default:
			lastY = -1;
			if (getFirstVisiblePosition() == 0 && header.getVisibleHeight() > 0 && !refreshing) {
				// If released past headerHeight, the header parks at exactly headerHeight while
				// refreshing; a shorter pull snaps it shut.
				if (pullRefreshEnabled && header.getVisibleHeight() > headerHeight) {
					refreshing = true;
					header.content.setText("正在刷新...");
					header.setVisibleHeight(headerHeight);
					if (listener != null) {
						listener.onRefresh();
					}
				} else {
					header.setVisibleHeight(0);
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}
}
