/*
 * Builds a dialog entirely in code: a header with the app's icon, a title and a close button,
 * above a 200 dp list of download rows. setAppInfo must come before the first show. onCreate,
 * which Android runs from the first show, reads appInfo's icon url, and every request reads its ad
 * id and package name. Each show and each clearErrorView call runs loadAdvertisement, which shows
 * the loading view and submits an AwardActionRequestTask. Rows come from AppAdapter, which reads a
 * DetailInfo's downloadInfos list along with its shared icon and status urls.
 */
package com.veltatec.other;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

public class RewardDialog extends LoadingDialog {

	/**
	 * createListView replaces this field, and that happens once per onCreate through createBody.
	 */
	AppAdapter adapter;

	AppBean appInfo;

	/**
	 * Kept so its text can be set after the header is built, because createTitle leaves it empty.
	 */
	TextView titleView;

	LinearLayout listContainer;

	/**
	 * Shows one row per entry in items.downloadInfos. Every row shows the same icon, and the
	 * status image depends on each entry's progress.
	 */
	class AppAdapter extends BaseAdapter {

		DetailInfo items;

		/**
		 * Set by createItemLayout, which getView always calls before it first reads this name.
		 */
		String backgroundName;

		public AppAdapter(DetailInfo items) {
			this.items = items;
		}

		/**
		 * Joins the entry's url, status, file name and package name as HTML: grey text on both
		 * ends, yellow in the middle. fromHtml then turns it into styled text.
		 */
		private Spanned buildDescription(DownloadInfo info) {
			StringBuffer sb = new StringBuffer();
			sb.append("<font color=\"#7e7e7e\">").append(info.url).append("</font>").append("<font color=\"#ffc21e\">").append(info.status)
					.append(info.fileName).append("</font>").append("<font color=\"#7e7e7e\">").append(info.packageName).append("</font>");
			return Html.fromHtml(sb.toString());
		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		private LinearLayout createItemLayout() {
			LinearLayout layout = new LinearLayout(getContext());
			layout.setOrientation(LinearLayout.HORIZONTAL);
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					AbsListView.LayoutParams.MATCH_PARENT);
			DisplayMetrics dm = new DisplayMetrics();
			WindowManager wm = (WindowManager) getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			display.getMetrics(dm);
			Logger.d("density", "dm.density =" + dm.density);

			// low-density screens use the "_l" variant of the row background
			backgroundName = "dianjin_listviewbackground.png";
			// For example, density 1.0 gives dianjin_listviewbackground_l.png, while 1.5 or 2.0
			// keep the plain name.
			if (dm.density < 1.5) {
				backgroundName = backgroundName.replace(".png", "_l.png");
			}
			// 10 dp of top and bottom padding, converted to pixels for this screen.
			int pd = DensityUtils.dipToPx(getContext(), 10);
			layout.setPadding(0, pd, 0, pd);
			layout.setBackgroundDrawable(ButtonDrawables.loadDrawable(getContext(), backgroundName));
			layout.setLayoutParams(params);
			return layout;
		}

		private ImageView createIconView() {
			ImageView iconView = new ImageView(getContext());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.dipToPx(getContext(), 30), DensityUtils.dipToPx(
					getContext(), 34));
			params.gravity = Gravity.CENTER_VERTICAL;
			params.leftMargin = DensityUtils.dipToPx(getContext(), 10);
			iconView.setLayoutParams(params);
			return iconView;
		}

		/**
		 * Grey 20 sp description text with weight 1, so it fills the space between the two icons.
		 */
		private TextView createTitleView() {
			TextView view = new TextView(getContext());
			view.setTextSize(20f);
			view.setTextColor(Color.parseColor("#969696"));
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.CENTER_VERTICAL;
			params.leftMargin = DensityUtils.dipToPx(getContext(), 15);
			view.setLayoutParams(params);
			params.weight = 1.0f;
			return view;
		}

		/**
		 * A 24 dp square at the right end of the row, 10 dp in from the edge.
		 */
		private ImageView createStatusIcon() {
			ImageView view = new ImageView(getContext());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.dipToPx(getContext(), 24), DensityUtils.dipToPx(
					getContext(), 24));
			params.gravity = Gravity.CENTER_VERTICAL;
			params.rightMargin = DensityUtils.dipToPx(getContext(), 10);
			view.setLayoutParams(params);
			return view;
		}

		@Override
		public DownloadInfo getItem(int arg0) {
			return items.downloadInfos.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			// The position is used as the id, so ids change when the list changes.
			return arg0;
		}

		@Override
		public int getCount() {
			return items.downloadInfos.size();
		}

		private class ViewHolder {
			ImageView iconView;

			ImageView statusIcon;

			TextView titleView;
		}

		@Override
		public View getView(int arg0, View convertView, ViewGroup arg2) {
			ViewHolder viewHolder = null;

			// A new row adds the icon, text and status icon in that order and keeps them in a
			// ViewHolder tag. Recycled rows get them back through the tag instead of rebuilding.
			if (null == convertView) {
				viewHolder = new ViewHolder();
				ImageView iconView = createIconView();
				TextView titleView = createTitleView();
				ImageView statusIcon = createStatusIcon();
				convertView = createItemLayout();
				((ViewGroup) convertView).addView(iconView);
				((ViewGroup) convertView).addView(titleView);
				((ViewGroup) convertView).addView(statusIcon);
				viewHolder.iconView = iconView;
				viewHolder.titleView = titleView;
				viewHolder.statusIcon = statusIcon;
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// The background is reset on every bind because a recycled view may last have been the
			// final row. With 3 items, position 2 gets the last-row image and positions 0 and 1
			// get the normal one.
			if (arg0 != getCount() - 1) {
				convertView.setBackgroundDrawable(ButtonDrawables.loadDrawable(getContext(), backgroundName));
			} else {
				convertView.setBackgroundDrawable(ButtonDrawables.loadDrawable(getContext(), "dianjin_listview_lastrow.png"));
			}
			// Every row loads the DetailInfo's single iconUrl, not a url per entry.
			ImageLoader.getInstance(getContext(), "dianjin_default_img.png").displayImage(items.iconUrl, viewHolder.iconView);
			DownloadInfo info = getItem(arg0);
			viewHolder.titleView.setText(buildDescription(info));
			// Only progress exactly equal to 1 shows installedStatusUrl. Every other value,
			// including partial progress, shows normalStatusUrl.
			if (getItem(arg0).progress == 1) {
				ImageLoader.getInstance(getContext(), "dianjin_default_img.png").displayImage(items.installedStatusUrl, viewHolder.statusIcon);
			} else {
				ImageLoader.getInstance(getContext(), "dianjin_default_img.png").displayImage(items.normalStatusUrl, viewHolder.statusIcon);
			}
			return convertView;
		}

	}

	/**
	 * Starts with an adapter over a new DetailInfo and hides dividers with a transparent drawable.
	 * A failure to load the background is printed, and the list is still returned.
	 */
	private ListView createListView() {
		ListView view = new ListView(getContext());
		view.setHeaderDividersEnabled(true);
		adapter = new AppAdapter(new DetailInfo());
		view.setDivider(new ColorDrawable(Color.TRANSPARENT));
		view.setAdapter(adapter);
		try {
			view.setBackgroundDrawable(ButtonDrawables.loadDrawable(getContext(), "dianjin_dialog_background.9.png"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		view.setLayoutParams(params);
		return view;

	}

	private LinearLayout createListContainer() {
		LinearLayout ll = new LinearLayout(getContext());
		// A fixed 200 dp height bounds the wrap-content list inside it.
		ll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dipToPx(getContext(), 200)));
		ll.addView(createListView());
		try {
			ll.setBackgroundDrawable(ButtonDrawables.loadDrawable(getContext(), "dianjin_dialog_background.9.png"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ll;
	}

	/**
	 * Lays out the icon, title and close button from left to right with 5 dp padding, and keeps
	 * the title in titleView.
	 */
	private LinearLayout createHeader() {
		LinearLayout ll = new LinearLayout(getContext());
		try {
			ll.setBackgroundDrawable(ButtonDrawables.loadDrawable(getContext(), "dianjin_dialog_head.9.png"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		ll.setOrientation(LinearLayout.HORIZONTAL);
		ll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		int pd = DensityUtils.dipToPx(getContext(), 5);
		ll.setPadding(pd, pd, pd, pd);
		ll.addView(createAppIcon());
		titleView = createTitle();
		ll.addView(titleView);
		ll.addView(createCloseButton());
		return ll;
	}

	private ImageView createAppIcon() {
		ImageView view = new ImageView(getContext());
		view.setScaleType(ImageView.ScaleType.FIT_CENTER);
		int w = DensityUtils.dipToPx(getContext(), 43);
		int h = DensityUtils.dipToPx(getContext(), 48);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, h);
		view.setLayoutParams(params);
		// Reads appInfo here, so it must be non-null by the time onCreate builds the header.
		ImageLoader.getInstance(getContext(), "dianjin_default_img.png").displayImage(appInfo.getIconUrl(), view);
		return view;
	}

	private TextView createTitle() {
		TextView view = new TextView(getContext());
		view.setTextSize(21f);
		view.setTextColor(Color.BLACK);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER_VERTICAL;
		int pd = DensityUtils.dipToPx(getContext(), 5);
		params.leftMargin = pd;
		view.setLayoutParams(params);
		params.weight = 1.0f;
		return view;

	}

	/**
	 * A 27 dp square button with selected and normal images. A click goes to a
	 * DismissClickListener built with this dialog.
	 */
	private Button createCloseButton() {
		Button btn = new Button(getContext());
		int w = DensityUtils.dipToPx(getContext(), 27);
		int h = DensityUtils.dipToPx(getContext(), 27);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, h);
		params.gravity = Gravity.CENTER_VERTICAL;
		params.rightMargin = DensityUtils.dipToPx(getContext(), 10);
		btn.setLayoutParams(params);
		ButtonDrawables.setButtonBackground(getContext(), btn, "dianjin_close_button_select.png", "dianjin_close_button.png");
		btn.setOnClickListener(new DismissClickListener(this));
		return btn;
	}

	/**
	 * Stacks the header above the list container on a transparent background, and stores the
	 * container in listContainer.
	 */
	private LinearLayout createBody() {
		LinearLayout ll = new LinearLayout(getContext());
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.setBackgroundColor(Color.TRANSPARENT);
		ll.addView(createHeader());
		listContainer = createListContainer();
		ll.addView(listContainer);
		return ll;
	}

	private void loadAdvertisement() {
		// The loading view is shown first, then the request is submitted with appInfo's ad id and
		// package name. Its response goes to a DialogResponseListener built with this dialog.
		showLoadingView();
		RequestHelper.submitRequest(new AwardActionRequestTask(appInfo.getAdvId(), appInfo.getPackageName(), new DialogResponseListener(this)));
	}

	public RewardDialog(Context context) {
		super(context);
	}

	public void setAppInfo(AppBean appInfo) {
		this.appInfo = appInfo;
	}

	@Override
	public void clearErrorView() {
		// The parent's cleanup runs first, then the request is sent again, so each call to
		// clearErrorView is a fresh load.
		super.clearErrorView();
		loadAdvertisement();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The content runs after the parent's onCreate, and it is built from appInfo through
		// createAppIcon.
		setContentView(createBody());
	}

	@Override
	public void show() {
		// On the first show, super.show runs onCreate, so the views exist before loading starts.
		// Every later show sends the request again.
		super.show();
		loadAdvertisement();
	}

}
