/*
 * Shows download items in a two-group expandable list: group 0 holds in-progress downloads and
 * group 1 holds finished ones, with both lists re-read from DownloadListDataManager each time the
 * group count is asked for. Each child row is built in code as a RelativeLayout whose views are
 * cached in a holder. The row's button carries its AppBean as the view tag, so one shared onClick
 * can find the app. In edit mode that click deletes the app everywhere; otherwise the app's
 * install state picks start, resume, pause or install. Download progress reaches a row's
 * DownloadBar by registering it with DownloadReceiver while the app is downloading.
 */
package com.veltatec.other;

import static com.veltatec.other.AppInstallStates.DownloadAction.*;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltatec.DianJinPlatform;
import com.veltatec.activity.DownloadBar;
import com.veltatec.activity.shdbDownloadManagerActivity;
import com.veltatec.appdownload.DownloadReceiver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own click listener for every row's button and tells the app from the button's tag.
 */
public class DownloadListAdapter extends BaseExpandableListAdapter implements
		View.OnClickListener {
	/**
	 * When true, every child button reads "删除" and a click removes the app instead of acting on
	 * its state.
	 */
	private boolean editMode = false;
	private List<AppBean> downloadedList = new ArrayList<AppBean>();
	private List<AppBean> downloadingList = new ArrayList<AppBean>();
	private Context context;
	/**
	 * Maps each install state to the button label shown outside edit mode; filled once by
	 * initButtonLabels.
	 */
	private HashMap<AppInstallStates.DownloadAction, String> buttonLabels;
	private DianJinPlatform.OfferWallStyle offerWallStyle = DianJinPlatform.OfferWallStyle.ORANGE;
	private String logTag = shdbDownloadManagerActivity.class.getSimpleName();
	/**
	 * Keeps the given lists only until the next getGroupCount call replaces them from
	 * DownloadListDataManager.
	 */
	public DownloadListAdapter(Context context,
			List<AppBean> downloadingList, List<AppBean> downloadedList) {
		this.context = context;
		this.downloadingList = downloadingList;
		this.downloadedList = downloadedList;
		initButtonLabels();
	}
	public DownloadListAdapter(Context context,
			List<AppBean> downloadingList, List<AppBean> downloadedList,
			DianJinPlatform.OfferWallStyle offerWallStyle) {
		// Runs the shorter constructor first, which also builds the button labels, then overrides
		// the default ORANGE style.
		this(context, downloadingList, downloadedList);
		this.offerWallStyle = offerWallStyle;
	}

	@Override
	public AppBean getChild(int groupPosition, int childPosition) {
		// Any group position other than 0 reads the finished list, so only 0 and 1 give distinct
		// groups.
		if (groupPosition == 0)
			return downloadingList.get(childPosition);
		else
			return downloadedList.get(childPosition);

	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Returns the group position, so every child in one group reports the same id;
		// hasStableIds is false.
		return groupPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder holder;
		View view;
		// A new row builds its views and stores the holder as the root tag; a recycled row gets
		// its holder back from that tag.
		if (convertView == null) {
			holder = new ChildViewHolder();
			view = createChildView(holder);
		} else {
			view = convertView;
			holder = (ChildViewHolder) view.getTag();
		}
		// Binding runs for new and recycled rows alike, so every view in the holder is reset for
		// the current item.
		bindChildView(groupPosition, childPosition, holder);
		return view;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		if (groupPosition == 0)
			return downloadingList.size();
		else
			return downloadedList.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		if (groupPosition == 0) {
			return downloadingList;
		} else {
			return downloadedList;
		}
	}

	@Override
	public int getGroupCount() {
		// Both lists are re-fetched here, so other methods see the manager's data as of the latest
		// count query.
		Logger.info(logTag, "getGroupCount");
		downloadedList = DownloadListDataManager.getInstance().getDownloadedList();
		downloadingList = DownloadListDataManager.getInstance().getDownloadingList();
		return 2;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		View view;
		TextView titleView;
		GroupViewHolder holder;
		if (convertView == null) {
			holder = new GroupViewHolder();
			titleView = createGroupTitle();
			view = createGroupLayout();
			((ViewGroup) view).addView(titleView);
			holder.titleView = titleView;
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (GroupViewHolder) view.getTag();
		}
		// Each header shows its group's child count, e.g. three downloading items give "下载中(3)".
		if (groupPosition == 0)
			holder.titleView
					.setText(String.format("下载中(%d)", getChildrenCount(0)));
		else
			holder.titleView
					.setText(String.format("已下载(%d)", getChildrenCount(1)));
		return view;
	}

	protected void dispatchAppClick(AppBean appBean) {
		dispatchByState(appBean);
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	public void setEditMode(boolean setEditMode) {
		this.editMode = setEditMode;
	}

	@Override
	public void onClick(View v) {
		// The button's tag is the AppBean set by updateButton during binding.
		AppBean appInfo = (AppBean) v.getTag();
		if (editMode) {
			// The item is dropped from both local lists because it may be in either group.
			downloadedList.remove(appInfo);
			downloadingList.remove(appInfo);
			DownloadReceiver.getInstance().unregisterView(v);
			// Cancels the transfer and deletes the file before the record is removed and saved, so
			// no download or file is left behind.
			DownloadHelper.cancelDownload(context, appInfo.getDownloadUrl());
			FileUtils.deleteDownloadedFile(context, appInfo.getDownloadUrl());
			DownloadListDataManager.getInstance().removeDownloadBean(appInfo);
			DownloadListDataManager.getInstance().save();
			// Redraws only after the item is gone from the lists, so the deleted row does not
			// reappear.
			notifyDataSetChanged();
			OfferListStore.refreshState(context, appInfo);
			// Sends the download broadcast only while DownloadLauncher.downloading is false.
			if (!DownloadLauncher.downloading) {
				sendDownloadBroadcast(appInfo);
			}
		} else
			dispatchAppClick(appInfo);
	}

	public boolean isEditMode() {
		return editMode;
	}

	private void bindChildView(int groupPosition, int childPosition,
			ChildViewHolder holder) {
		AppBean appBean = this.getChild(groupPosition, childPosition);
		holder.nameView.setText(appBean.getName());
		// Rows are reused, so the bar, icon, button and summary are all set again here for this
		// item.
		holder.downloadBar.setDownloadStatus(appBean);
		ImageLoader.getInstance(context, "dianjin_default_img.png").loadImage(
				this.getChild(groupPosition, childPosition).getIconUrl(),
				holder.iconView);
		updateButton(appBean, holder.installButton);
		updateSummaryText(appBean, holder.summaryView);
		// A recycled row may still be registered for an earlier download, so the bar is
		// unregistered whenever this item is not downloading.
		if (appBean.getAppInstallState() == APP_DOWNLOADING) {
			DownloadReceiver.getInstance().registerView(holder.downloadBar,
					appBean.getDownloadUrl(), shdbDownloadManagerActivity.class.getSimpleName());
		} else {
			DownloadReceiver.getInstance().unregisterView(holder.downloadBar);
		}
	}

	private View createChildView(ChildViewHolder holder) {
		RelativeLayout rootView = createRootLayout();
		ImageView iconView = createIconView();
		rootView.addView(iconView);
		TextView nameView = createAppNameView();
		rootView.addView(nameView);
		TextView summaryView = createSummaryView();
		rootView.addView(summaryView);
		Button installButton = createInstallButton();
		rootView.addView(installButton);
		// Every row's button shares this adapter as its listener.
		installButton.setOnClickListener(this);
		DownloadBar downloadBar = createDownloadBar();
		rootView.addView(downloadBar);
		holder.nameView = nameView;
		holder.summaryView = summaryView;
		holder.iconView = iconView;
		holder.installButton = installButton;
		holder.downloadBar = downloadBar;
		rootView.setTag(holder);
		return rootView;
	}

	// action: 0 start download, 1 resume download, 2 pause download, 3 install
	private void performAction(int action, AppBean appInfo) {
		switch (action) {
		case 0:
			DownloadLauncher.startDownload(context, appInfo);
			break;
		case 1:
			DownloadLauncher.resumeDownload(context, appInfo);
			break;
		case 2:
			DownloadHelper.pauseDownload(context, appInfo.getDownloadUrl());
			break;
		case 3:
			// The app id is recorded before the install starts; if installApp returns false the
			// state is refreshed instead.
			OfferAppAdapter.lastInstallAppId = appInfo.getId();
			if (!PackageUtils.installApp(context, appInfo.getDownloadUrl()))
				OfferListStore.refreshState(context, appInfo);
			break;
		}
	}

	private void updateButton(AppBean appBean, Button view) {
		// The tag is set on every bind so that onClick gets the row's current app, not the one
		// shown before recycling.
		view.setTag(appBean);
		// Only an installed app outside edit mode gets the style flag false; downloading and all
		// other states get true.
		if (appBean.getAppInstallState() == APP_DOWNLOADING) {
			ButtonDrawables.setButtonStyle(context, view, offerWallStyle, true);
		} else if (appBean.getAppInstallState() == APP_INSTALLED
				&& !isEditMode()) {
			ButtonDrawables
					.setButtonStyle(context, view, offerWallStyle, false);
		} else {
			ButtonDrawables.setButtonStyle(context, view, offerWallStyle, true);
		}
		// In edit mode the label is "删除" for every state, regardless of the map.
		if (isEditMode()) {
			view.setText("删除");
		} else
			view.setText(this.buttonLabels.get(appBean.getAppInstallState()));
	}

	private static class ChildViewHolder {
		TextView summaryView;
		TextView nameView;
		ImageView iconView;
		Button installButton;
		DownloadBar downloadBar;
	}

	private void updateSummaryText(AppBean appBean, TextView view) {
		Logger.debug("AppBean", "setupSummaryText--AppBean.hashcode="
				+ appBean.hashCode() + "---appBean.getAppInstallState()"
				+ appBean.getAppInstallState());

		// The version line shows only for installed or downloaded-but-not-installed apps; in other
		// states it is GONE.
		if (appBean.getAppInstallState() == APP_INSTALLED
				|| appBean.getAppInstallState() == APP_DOWNLOADED_NOT_INSTALL) {
			view.setText("版本:" + appBean.getVersion());
			view.setVisibility(View.VISIBLE);
		} else {
			view.setVisibility(View.GONE);
		}
	}

	private static class GroupViewHolder {
		TextView titleView;
	}

	private void initButtonLabels() {
		buttonLabels = new HashMap<AppInstallStates.DownloadAction, String>();
		buttonLabels.put(APP_CAN_UPDATE, "升级");
		buttonLabels.put(APP_DOWNLOAD_PAUSE, "继续");
		buttonLabels.put(APP_DOWNLOADED_NOT_INSTALL, "安装");
		buttonLabels.put(APP_DOWNLOADING, "暂停");
		buttonLabels.put(APP_INSTALLED, "已安装");
		buttonLabels.put(APP_NOT_INSTALLED, "下载");
	}

	private void dispatchByState(AppBean appInfo) {
		AppInstallStates.DownloadAction appInstallState = appInfo
				.getAppInstallState();
		// APP_INSTALLED and any state not listed fall to default, so a click does nothing.
		switch (appInstallState) {
		// A new install and an update both start a fresh download (action 0).
		case APP_NOT_INSTALLED:
			performAction(0, appInfo);
			break;
		case APP_CAN_UPDATE:
			performAction(0, appInfo);
			break;
		case APP_DOWNLOADING:
			performAction(2, appInfo);
			break;
		case APP_DOWNLOADED_NOT_INSTALL:
			performAction(3, appInfo);
			break;
		case APP_DOWNLOAD_PAUSE:
			performAction(1, appInfo);
			break;
		default:
			break;
		}
	}

	private RelativeLayout createRootLayout() {
		RelativeLayout rootView = new RelativeLayout(context);
		rootView.setBackgroundDrawable(ButtonDrawables.loadDrawable(context,
				"dianjin_listviewbackground.png"));
		// Each row is 62dip high and padded 10dip on the left.
		int height = DensityUtils.dipToPx(context, 62);
		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
				new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
		rootView.setPadding(DensityUtils.dipToPx(context, 10), 0, 0, 0);
		rootView.setLayoutParams(layoutParams);
		return rootView;
	}

	private void sendDownloadBroadcast(AppBean appInfo) {

		Intent intent = new Intent();
		intent.putExtra("download", appInfo);
		// The intent action is the value of AppInstallStates.packageName, and the removed app goes
		// in the "download" extra.
		intent.setAction(AppInstallStates.packageName);
		context.sendBroadcast(intent);
	}

	private ImageView createIconView() {
		ImageView iconView = new ImageView(context);
		iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		int iconViewWidth = DensityUtils.dipToPx(context, 43);
		int iconViewHeight = DensityUtils.dipToPx(context, 48);
		// The icon's id 10015 anchors the name, summary and bar to its right.
		iconView.setId(10015);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				new ViewGroup.LayoutParams(iconViewWidth, iconViewHeight));
		// A 43x48dip icon centred vertically in the 62dip row.
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		iconView.setLayoutParams(layoutParams);
		return iconView;
	}

	private LinearLayout createGroupLayout() {
		LinearLayout view = new LinearLayout(context);
		// Group headers use a grey RGB(198,198,198) background that spans the list's width.
		view.setBackgroundColor(Color.rgb(198, 198, 198));
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT);
		view.setLayoutParams(params);
		return view;
	}

	private TextView createGroupTitle() {
		TextView titleView = new TextView(context);
		titleView.setTextSize(15);
		titleView.setTextColor(Color.BLACK);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The margins are given in raw pixels, not converted from dip like the row sizes.
		params.topMargin = 1;
		params.bottomMargin = 1;
		params.leftMargin = 35;
		titleView.setLayoutParams(params);
		return titleView;
	}

	private TextView createSummaryView() {
		TextView summaryView = TextViewFactory
				.create(TextViewFactory.TextType.APPSUMMARY);
		summaryView.setId(10017);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
		// RelativeLayout resolves these ids at layout time, so the summary can point at the button
		// even though the button is added after it.
		layoutParams.addRule(RelativeLayout.RIGHT_OF, 10015); // image Id
		layoutParams.addRule(RelativeLayout.LEFT_OF, 10009); // download button
		// The summary sits below the name, between the icon and the button.
		layoutParams.addRule(RelativeLayout.BELOW, 10016); // name Id
		layoutParams.setMargins(DensityUtils.dipToPx(context, 10),
				0, DensityUtils.dipToPx(context, 1.34f), 0);
		summaryView.setLayoutParams(layoutParams);
		summaryView.setGravity(Gravity.CENTER_VERTICAL);
		summaryView.setTextSize(13);
		summaryView.requestLayout();
		return summaryView;
	}

	private DownloadBar createDownloadBar() {
		DownloadBar downloadBar = new DownloadBar(context,
				DownloadBar.BarColor.values()[offerWallStyle.ordinal()]);
		downloadBar.setId(10020);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
		// The bar shares the summary's anchors, sitting below the name between the icon and the
		// button.
		layoutParams.addRule(RelativeLayout.RIGHT_OF, 10015);
		layoutParams.addRule(RelativeLayout.LEFT_OF, 10009);
		layoutParams.addRule(RelativeLayout.BELOW, 10016);
		layoutParams.setMargins(DensityUtils.dipToPx(context, 6.67f),
				DensityUtils.dipToPx(context, 1.34f), DensityUtils.dipToPx(context, 20), 0);
		downloadBar.setLayoutParams(layoutParams);
		return downloadBar;
	}

	private TextView createAppNameView() {
		TextView nameView = TextViewFactory
				.create(TextViewFactory.TextType.OFFERWALL_ITEM_APPNAME);
		nameView.setId(10016);
		// The cast needs the factory to supply RelativeLayout.LayoutParams; anything else throws
		// ClassCastException.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) nameView
				.getLayoutParams();
		layoutParams.addRule(RelativeLayout.RIGHT_OF, 10015);
		nameView.setLayoutParams(layoutParams);
		return nameView;
	}

	private Button createInstallButton() {
		Button installButton = ButtonFactory.createButton(
				ButtonFactory.ButtonType.INSTALL, offerWallStyle);
		// The id 10009 is the anchor that the summary and bar use for their LEFT_OF rules.
		installButton.setId(10009);
		return installButton;
	}
}
