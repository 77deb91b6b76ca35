/*
 * Builds the rows of an app offer list entirely in code, fills each row from its AppBean, and
 * turns taps into download, pause, resume, install, cancel, detail and reward actions. getView
 * reuses a row through the ViewHolder stored as its tag, then bindViewHolder refreshes the parts
 * that depend on install state. Only one row is expanded at a time: toggleExpanded records
 * expandedPosition, and getView shows the bottom button bar for that row alone. The adapter is the
 * click listener for every row control and dispatches on view ids. The top bars carry the list
 * index as their tag, while the buttons carry the AppBean.
 */
package com.veltatec.other;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veltatec.DianJinPlatform;
import com.veltatec.activity.shdbDetailActivity;
import com.veltatec.activity.shdbOfferAppActivity;
import com.veltatec.appdownload.DownloadReceiver;
import com.veltatec.ui.widget.progressbutton.ProgressButton;

import java.util.HashMap;
import java.util.List;

public class OfferAppAdapter extends BaseAdapter implements View.OnClickListener {

	/**
	 * Ids for the generated child views. The RelativeLayout rules and onClick refer to them, so
	 * each must be distinct within a row.
	 */
	private static final int APP_ICON_ID = 10000;
	private static final int APP_NAME_ID = 10001;
	private static final int CANCEL_BUTTON_ID = 10101;
	private static final int APP_ITEM_BAR_ID = 10102;
	private static final int APP_DETAIL_BUTTON_ID = 10100;
	private static final int APP_INSTALL_BUTTON_ID =10009;
	private static final int APP_VERSION_SIZE_ID = 10010;
	private static final int APP_MORE_REWARD_BUTTON_ID = 10111;
	private static final int APP_REWARD = 10021;
	/**
	 * Shared by all instances; performAction case 3 sets it to the id of the app whose install was
	 * last attempted.
	 */
	public static int lastInstallAppId = -1;
	private shdbOfferAppActivity activity;
	/**
	 * Position of the row whose bottom bar is shown; -1 means no row is expanded.
	 */
	private int expandedPosition = -1;

	/**
	 * Holds one label per install state, filled once by initStateLabels from the constructor.
	 */
	private HashMap<AppInstallStates.DownloadAction, String> stateLabels;
	private OnAppItemClickListener itemClickListener;

	private int orientation;
	private List<AppBean> apps;
	/**
	 * Bottom bar of the expanded row, as last bound by getView; toggleExpanded clears it when that
	 * row collapses.
	 */
	private LinearLayout expandedView;

	/**
	 * The context is cast to the offer activity, so any other context throws ClassCastException.
	 * The list is kept by reference, so later changes to it show after notifyDataSetChanged.
	 */
	public OfferAppAdapter(Context context, List<AppBean> infos, int oriention) {
		activity = null;
		orientation = 0;
		this.orientation = oriention;
		activity = (shdbOfferAppActivity) context;
		initStateLabels();
		apps = infos;
	}

	/**
	 * Refreshes the parts of a row that depend on the bean's current state. This covers the
	 * progress button, the version and size line, the operate text, the reward text and whether
	 * the more-reward button is shown.
	 */
	private void bindViewHolder(int position, ViewHolder holder) {
		AppBean appBean = getItem(position);
		Logger.log("OfferActivity", (new StringBuilder()).append("updateHolder=").append(appBean.getName()).append("---INSTALL STATE=")
				.append(appBean.getAppInstallState()).toString());
		holder.progressButton.setStates(appBean.getAppInstallState(), appBean.getProgress());
		holder.versionView.setText(formatVersionSize(appBean));
		holder.operateView.setText(appBean.getOperate());
		// The money is truncated to an int before the unit and the name follow it; for example,
		// money 12.8 with unit "x" and name "y" gives "12xy".
		String reward = String.format("%s%s%s", new Object[] { Integer.valueOf((int) appBean.getMoney()), appBean.getMoneyUnit(), appBean.getMoneyName() });
		// The earned description is appended only when all three hold: an active time is set, no
		// registration is needed, and the description is not empty.
		if (appBean.getActiveTime() != 0L && !appBean.isNeedRegister() && !TextUtils.isEmpty(appBean.getEarnedDesc()))
			reward = (new StringBuilder()).append(reward).append(appBean.getEarnedDesc()).toString();
		holder.rewardView.setText(reward);
		// The spacer after the more button is hidden with it, so the remaining weighted spacers
		// still spread the other buttons evenly.
		if (appBean.isNeedRegister()) {
			holder.moreButton.setVisibility(View.VISIBLE);
			holder.spacerView.setVisibility(View.VISIBLE);
		} else {
			holder.moreButton.setVisibility(View.GONE);
			holder.spacerView.setVisibility(View.GONE);
		}
		// Only a downloading row links its progress button to the download URL for progress
		// updates. Every other row unlinks its button, so a recycled button stops following the
		// app it showed before.
		if (appBean.getAppInstallState() == AppInstallStates.DownloadAction.APP_DOWNLOADING)
			DownloadReceiver.getInstance().registerView(holder.progressButton, appBean.getDownloadUrl(), shdbOfferAppActivity.class.getSimpleName());
		else
			DownloadReceiver.getInstance().unregisterView(holder.progressButton);
	}

	/**
	 * The flag codes are 0 start, 1 resume, 2 pause and 3 install; any other flag does nothing.
	 * downloadApp chooses the flag from the install state.
	 */
	private void performAction(int flag, AppBean appBean) {
		switch (flag) {
		case 0:
			DownloadLauncher.startDownload(activity, appBean);
			break;
		case 1:
			DownloadLauncher.resumeDownload(activity, appBean);
			break;
		case 2:
			DownloadHelper.pauseDownload(activity, appBean.getDownloadUrl());
			break;
		case 3:
			lastInstallAppId = appBean.getId();
			// The installer opens when the APK file exists; otherwise the state is refreshed.
			// lastInstallAppId is recorded and the list redrawn either way.
			if (!PackageUtils.installApp(activity, appBean.getDownloadUrl()))
				OfferListStore.refreshState(activity, appBean);
			notifyDataSetChanged();
			break;
		default:
			break;
		}
	}

	/**
	 * An enabled button gets the current wall style's normal and pressed backgrounds and its text
	 * colour. A disabled one gets a grey look instead. If loading the disabled image throws, the
	 * error is printed and neither the background nor the colour changes, though setEnabled has
	 * already been applied.
	 */
	private void styleButton(Button button, boolean enabled) {
		button.setEnabled(enabled);
		if (enabled) {
			ButtonDrawables.setButtonBackground2(activity, button, ButtonDrawables.getStyleConfig(activity.getWallStyle()).getNormalImage(),
					ButtonDrawables.getStyleConfig(activity.getWallStyle()).getPressedImage());
			button.setTextColor(ButtonDrawables.getStyleConfig(activity.getWallStyle()).getTextColor());
		} else {
			try {
				button.setBackgroundDrawable(ButtonDrawables.loadDrawable(activity, "dianjin_app_detail_disable.9.png"));
				button.setTextColor(Color.rgb(146, 146, 146));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Opens the reward dialog for one app.
	 */
	private void showRewardDialog(AppBean appBean) {
		RewardDialog rewardDialog = new RewardDialog(activity);
		rewardDialog.setAppInfo(appBean);
		rewardDialog.show();
	}

	/**
	 * Finds the stored download record by URL and resets it to not installed with zero progress.
	 * It then removes the record from the download list and saves the list.
	 */
	private void resetDownloadState(String url) {
		AppBean app = DownloadListDataManager.getInstance().getDownloadBeanByUrl(url);
		app.setAppInstallState(AppInstallStates.DownloadAction.APP_NOT_INSTALLED);
		app.setProgress(0.0F);
		DownloadListDataManager.getInstance().removeDownloadBean(app);
		DownloadListDataManager.getInstance().save();
	}

	/**
	 * The positive listener gets this adapter and the bean, so it can continue the action; the
	 * negative listener gets only the adapter.
	 */
	private void showConfirmDialog(String message, AppBean appBean) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(message);
		builder.setPositiveButton("\u786E\u5B9A", new DialogConfirmListener(this, appBean));
		builder.setNegativeButton("\u53D6\u6D88\u4E0B\u8F7D", new DialogCancelListener(this));
		builder.show();
	}

	private void initStateLabels() {
		stateLabels = new HashMap<AppInstallStates.DownloadAction, String>();
		stateLabels.put(AppInstallStates.DownloadAction.APP_CAN_UPDATE, "\u5347\u7EA7");
		stateLabels.put(AppInstallStates.DownloadAction.APP_DOWNLOAD_PAUSE, "\u7EE7\u7EED");
		stateLabels.put(AppInstallStates.DownloadAction.APP_DOWNLOADED_NOT_INSTALL, "\u5B89\u88C5");
		stateLabels.put(AppInstallStates.DownloadAction.APP_DOWNLOADING, "\u6682\u505C");
		stateLabels.put(AppInstallStates.DownloadAction.APP_INSTALLED, "\u5DF2\u5B89\u88C5");
		stateLabels.put(AppInstallStates.DownloadAction.APP_NOT_INSTALLED, "\u4E0B\u8F7D");
	}

	/**
	 * Without a network this only shows a toast. An app that is not installed but was already
	 * downloaded from the wall needs a confirmation first; every other case goes straight to
	 * downloadApp.
	 */
	private void onDownloadClicked(AppBean appBean) {
		if (NetworkUtil.isNetworkAvailable(activity)) {
			if (appBean.getAppInstallState() == AppInstallStates.DownloadAction.APP_NOT_INSTALLED && AppInfoRequest.hasDownloadedFromWall(appBean))
				showConfirmDialog("\u60A8\u66FE\u7ECF\u4ECE\u63A8\u5E7F\u5899\u4E0A\u4E0B\u8F7D\u8FC7\u8BE5\u6B3E\u5E94\u7528\uFF0C\u91CD\u590D\u4E0B\u8F7D\u5C06\u4E0D\u80FD\u83B7\u5F97\u5956\u52B1\uFF0C\u662F\u5426\u7EE7\u7EED\uFF1F", appBean);
			else
				downloadApp(appBean);
		} else
			Toast.makeText(activity, "\u7F51\u7EDC\u53EF\u80FD\u6709\u95EE\u9898,\u8BF7\u68C0\u67E5\u7F51\u7EDC", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Builds the vertical root of a row. Blocking descendant focus lets the list row itself stay
	 * focusable and selectable.
	 */
	private LinearLayout createItemLayout() {
		LinearLayout itemLayout = new LinearLayout(activity);
		// Blocking descendant focus keeps child buttons from taking focus from the list
		// row.
		itemLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		itemLayout.setLayoutParams(new android.widget.AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        itemLayout.setOrientation(LinearLayout.VERTICAL);
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowmanager = (WindowManager)activity.getApplicationContext().getSystemService("window");
        windowmanager.getDefaultDisplay().getMetrics(dm);
        String background_normal = "dianjin_listviewbackground.png";
        String background_select = "dianjin_listviewbackground_click.png";
        // Screens with density below 1.5 use the "_l" images; for example,
        // "dianjin_listviewbackground.png" becomes "dianjin_listviewbackground_l.png".
        if (dm.density < 1.5D) {
        	background_normal = background_normal.replace(".png", "_l.png");
            background_select = background_select.replace(".png", "_l.png");
        }
        Drawable normal = ButtonDrawables.loadDrawable(activity, background_normal);
        ButtonDrawables.createStateDrawable2(activity, background_select, background_normal);
        itemLayout.setBackgroundDrawable(normal);
		return itemLayout;
	}

	/**
	 * Broadcasts the bean under the "download" extra, with AppInstallStates.packageName as the
	 * action.
	 */
	private void sendDownloadBroadcast(AppBean appBean) {
		Intent intent = new Intent();
		intent.putExtra("download", appBean);
		intent.setAction(AppInstallStates.packageName);
		activity.sendBroadcast(intent);
	}

	/**
	 * Assembles a full row: a top bar with icon, texts and progress button, and under it a bottom
	 * bar of buttons. The bottom buttons are detail, more reward and cancel, placed between
	 * weight-1 spacers. The holder becomes the row's tag, so getView can rebind a recycled row
	 * without rebuilding it.
	 */
	private View createItemView() {
		ViewHolder holder = new ViewHolder();
		LinearLayout itemLayout = createItemLayout();
		RelativeLayout topLayout = createIconContainer();
		ImageView iconView = createIconView();
		TextView nameView = createTitleView();
		TextView versionView = createSummaryView();
		// operateView is the red text under the version line, with id APP_REWARD. rewardView sits
		// to its right on the same line.
		TextView operateView = createRewardView();
		TextView rewardView = createSecondaryView();
		ProgressButton progressButton = createProgressButton();
		topLayout.addView(iconView);
		topLayout.addView(nameView);
		topLayout.addView(progressButton);
		topLayout.addView(versionView);
		topLayout.addView(operateView);
		topLayout.addView(rewardView);
		itemLayout.addView(topLayout);
		LinearLayout bottomLayout = createButtonBar();
		Button detailButton = createDetailButton();
		Button moreButton = createMoreRewardButton();
		Button cancelButton = createCancelButton();
		bottomLayout.addView(createSpacerView());
		bottomLayout.addView(detailButton);
		bottomLayout.addView(createSpacerView());
		bottomLayout.addView(moreButton);
		// Only this spacer, the one after the more button, is kept, so bindViewHolder can hide it
		// together with that button.
		View spacerView = createSpacerView();
		bottomLayout.addView(spacerView);
		bottomLayout.addView(cancelButton);
		bottomLayout.addView(createSpacerView());
		itemLayout.addView(bottomLayout);
		holder.topLayout = topLayout;
		holder.nameView = nameView;
		holder.versionView = versionView;
		holder.operateView = operateView;
		holder.rewardView = rewardView;
		holder.iconView = iconView;
		holder.progressButton = progressButton;
		holder.detailButton = detailButton;
		holder.cancelButton = cancelButton;
		holder.moreButton = moreButton;
		holder.bottomLayout = bottomLayout;
		holder.progressButton = progressButton;
		holder.spacerView = spacerView;
		itemLayout.setTag(holder);
		return itemLayout;
	}

	/**
	 * Maps install state to an action. Can-update and not-installed start a download, downloading
	 * pauses, paused resumes, and downloaded-not-installed installs. Installed and any other state
	 * do nothing. The method is package-visible, so other classes in the package can call it.
	 */
	final void downloadApp(AppBean appBean) {
		Logger.log("download", "OfferAppAdapter\u4E2D\u7684downloadApp");
		switch (appBean.getAppInstallState()) {
		case APP_CAN_UPDATE:
		case APP_NOT_INSTALLED:
			performAction(0, appBean);
			break;
		case APP_DOWNLOADING:
			performAction(2, appBean);
			break;
		case APP_DOWNLOAD_PAUSE:
			performAction(1, appBean);
			break;
		case APP_DOWNLOADED_NOT_INSTALL:
			performAction(3, appBean);
			break;
		default:
			break;
		}
	}

	/**
	 * Builds the clickable top bar of a row: 62dp tall with 10dp of left padding. getView sets its
	 * tag to the row index, and onClick passes that index to the item listener.
	 */
	private RelativeLayout createIconContainer() {
		RelativeLayout container = new RelativeLayout(activity);
		container.setId(APP_ITEM_BAR_ID);
		container.setClickable(true);
		container.setPadding(DensityUtils.dipToPx(activity, 10F), 0, 0, 0);
		int h = DensityUtils.dipToPx(activity, 62F);
		// The copy through MarginLayoutParams still gives MATCH_PARENT width and a height of h
		// pixels.
		android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams((android.view.ViewGroup.MarginLayoutParams) new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h));
		container.setLayoutParams(params);
		container.setOnClickListener(this);
		return container;
	}

	/**
	 * Joins a prefix label, the version, "|" and the formatted size; version "1.2" gives the
	 * prefix, then "1.2|", then the size text.
	 */
	private String formatVersionSize(AppBean appBean) {
		return String.format("%s%s|%s", new Object[] { "\u7248\u672C", appBean.getVersion(), DensityUtils.formatFileSize(activity, appBean.getSize()) });
	}

	/**
	 * A 43 by 48 dp icon, centred vertically. The other top-bar views place themselves RIGHT_OF
	 * its id.
	 */
	private ImageView createIconView() {
		ImageView iconView = new ImageView(activity);
		iconView.setScaleType(android.widget.ImageView.ScaleType.FIT_CENTER);
		int w = DensityUtils.dipToPx(activity, 43F);
		int h = DensityUtils.dipToPx(activity, 48F);
		iconView.setId(APP_ICON_ID);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(new android.view.ViewGroup.LayoutParams(w, h));
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		iconView.setLayoutParams(params);
		return iconView;
	}

	/**
	 * Handles the cancel button; the action depends on install state. A download that is running
	 * or paused is cancelled. A downloaded but uninstalled package is deleted, and both the stored
	 * record and this bean go back to not installed with zero progress. Any other state deletes
	 * any file at the URL and redraws.
	 */
	private void handleSecondaryAction(AppBean appBean) {
		switch (appBean.getAppInstallState()) {
		case APP_DOWNLOADING:
		case APP_DOWNLOAD_PAUSE:
			DownloadHelper.cancelDownload(activity, appBean.getDownloadUrl());
			break;
		case APP_DOWNLOADED_NOT_INSTALL:
			FileUtils.deleteDownloadedFile(activity, appBean.getDownloadUrl());
			resetDownloadState(appBean.getDownloadUrl());
			appBean.setProgress(0.0F);
			appBean.setAppInstallState(AppInstallStates.DownloadAction.APP_NOT_INSTALLED);
			notifyDataSetChanged();
			// The broadcast is sent only while DownloadLauncher reports no running download.
			if (!DownloadLauncher.downloading)
				sendDownloadBroadcast(appBean);
			break;
		default:
			FileUtils.deleteDownloadedFile(activity, appBean.getDownloadUrl());
			notifyDataSetChanged();
			break;
		}
	}

	/**
	 * A 50dp horizontal bar with its children centred vertically. The bar has no id, so its own
	 * clicks fall to the default case in onClick and do nothing.
	 */
	private LinearLayout createButtonBar() {
		LinearLayout bar = new LinearLayout(activity);
		try {
			bar.setBackgroundDrawable(ButtonDrawables.loadDrawable(activity, "dianjin_detail.9.png"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		int h = DensityUtils.dipToPx(activity, 50F);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h);
		bar.setLayoutParams(params);
		bar.setOrientation(LinearLayout.HORIZONTAL);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		bar.setOnClickListener(this);
		return bar;
	}

	/**
	 * The detail activity receives the style ordinal, the bean and the orientation under the keys
	 * "style", "detail" and "oriention".
	 */
	private void openDetail(AppBean appBean) {
		Intent intent = new Intent(activity, shdbDetailActivity.class);
		intent.putExtra("style", activity.getWallStyle().ordinal());
		intent.putExtra("detail", appBean);
		intent.putExtra("oriention", orientation);
		activity.startActivity(intent);
	}

	private Button createDetailButton() {
		Button button = ButtonFactory.createButton(ButtonFactory.ButtonType.APP_DETAIL, activity.getWallStyle());
		button.setId(APP_DETAIL_BUTTON_ID);
		button.setText("\u8F6F\u4EF6\u8BE6\u60C5");
		button.setOnClickListener(this);
		button.setTextColor(ButtonDrawables.getStyleConfig(activity.getWallStyle()).getTextColor());
		return button;
	}

	/**
	 * A 45dp-wide progress button on the right edge, centred vertically, with a 2dp right margin.
	 * The texts use its id in LEFT_OF rules. getView gives it the bean, and onClick reads it back
	 * through getAppBean.
	 */
	private ProgressButton createProgressButton() {
		int margin = DensityUtils.dipToPx(DianJinPlatform.sContext, 2F);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(new android.view.ViewGroup.LayoutParams(DensityUtils.dipToPx(activity, 45F), ViewGroup.LayoutParams.WRAP_CONTENT));
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		layoutParams.rightMargin = margin;
		ProgressButton progressButton = new ProgressButton(activity, activity.getWallStyle());
		progressButton.setLayoutParams(layoutParams);
		progressButton.setId(APP_INSTALL_BUTTON_ID);
		progressButton.setOnClickListener(this);
		return progressButton;
	}

	/**
	 * Every spacer has weight 1, so they split the bar's leftover width equally between the
	 * buttons.
	 */
	private View createSpacerView() {
		View emptyView = new View(activity);
		android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		emptyView.setBackgroundColor(Color.TRANSPARENT);
		params.weight = 1.0F;
		emptyView.setLayoutParams(params);
		return emptyView;
	}

	/**
	 * Shown only for apps that need registration, as bindViewHolder decides.
	 */
	private Button createMoreRewardButton() {
		Button button = ButtonFactory.createButton(ButtonFactory.ButtonType.APP_DETAIL, activity.getWallStyle());
		button.setText("\u66F4\u591A\u5956\u52B1");
		button.setId(APP_MORE_REWARD_BUTTON_ID);
		button.setOnClickListener(this);
		button.setTextColor(ButtonDrawables.getStyleConfig(activity.getWallStyle()).getTextColor());
		return button;
	}

	/**
	 * getView enables it only when the app is downloading or its file exists, and changes its
	 * label for a downloaded but uninstalled package.
	 */
	private Button createCancelButton() {
		Button button = ButtonFactory.createButton(ButtonFactory.ButtonType.APP_DETAIL, activity.getWallStyle());
		button.setText("\u53D6\u6D88\u4E0B\u8F7D");
		button.setId(CANCEL_BUTTON_ID);
		button.setTextColor(ButtonDrawables.getStyleConfig(activity.getWallStyle()).getTextColor());
		button.setOnClickListener(this);
		return button;
	}

	/**
	 * The version and size line sits below the name, between the icon and the progress button.
	 */
	private TextView createSummaryView() {
		TextView textView = TextViewFactory.create(TextViewFactory.TextType.APPSUMMARY);
		textView.setId(APP_VERSION_SIZE_ID);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(new android.view.ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		layoutParams.addRule(RelativeLayout.RIGHT_OF, APP_ICON_ID);
		layoutParams.addRule(RelativeLayout.LEFT_OF, APP_INSTALL_BUTTON_ID);
		layoutParams.addRule(RelativeLayout.BELOW, APP_NAME_ID);
		layoutParams.setMargins(DensityUtils.dipToPx(activity, 6.67F), DensityUtils.dipToPx(activity, 1.34F), DensityUtils.dipToPx(activity, 1.34F), 0);
		textView.setLayoutParams(layoutParams);
		textView.requestLayout();
		return textView;
	}

	/**
	 * Red text below the version line. Its id, APP_REWARD, anchors the reward text to its right.
	 */
	private TextView createRewardView() {
		TextView textView = TextViewFactory.create(TextViewFactory.TextType.APPSUMMARY);
		textView.setId(APP_REWARD);
		textView.setTextColor(Color.parseColor("#e3201e"));
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(new android.view.ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		layoutParams.addRule(RelativeLayout.RIGHT_OF, APP_ICON_ID);
		layoutParams.addRule(RelativeLayout.BELOW, APP_VERSION_SIZE_ID);
		layoutParams.setMargins(DensityUtils.dipToPx(activity, 6.67F), 0, DensityUtils.dipToPx(activity, 1.34F), 0);
		textView.setLayoutParams(layoutParams);
		textView.requestLayout();
		return textView;
	}

	/**
	 * A text with no id that fills the space between the APP_REWARD view and the progress button,
	 * top-aligned with the APP_REWARD view.
	 */
	private TextView createSecondaryView() {
		TextView tv = TextViewFactory.create(TextViewFactory.TextType.APPSUMMARY);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(new android.view.ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// This text sits to the right of the reward view, on the same line.
		params.addRule(RelativeLayout.RIGHT_OF, APP_REWARD);
		params.addRule(RelativeLayout.LEFT_OF, APP_INSTALL_BUTTON_ID);
		params.addRule(RelativeLayout.ALIGN_TOP, APP_REWARD);
		tv.setLayoutParams(params);
		return tv;
	}

	/**
	 * Reuses the layout params the factory set and adds RIGHT_OF the icon. The cast needs those
	 * params to be RelativeLayout.LayoutParams.
	 */
	private TextView createTitleView() {
		TextView textView = TextViewFactory.create(TextViewFactory.TextType.OFFERWALL_ITEM_APPNAME);
		textView.setId(APP_NAME_ID);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) textView.getLayoutParams();
		layoutParams.addRule(RelativeLayout.RIGHT_OF, APP_ICON_ID);
		textView.setLayoutParams(layoutParams);
		return textView;
	}

	public View getExpandedView() {
		return expandedView;
	}

	/**
	 * Toggling the expanded position collapses it; any other position becomes the expanded one,
	 * for example 3 then 3 gives -1, and 3 then 5 gives 5. Nothing is redrawn here, so the caller
	 * must call notifyDataSetChanged.
	 */
	public void toggleExpanded(int position) {
		if (position == expandedPosition) {
			expandedPosition = -1;
			expandedView = null;
		} else
			expandedPosition = position;
	}

	/**
	 * The listener receives the row index when a top bar is tapped.
	 */
	public void setOnItemClickListener(OnAppItemClickListener listener) {
		itemClickListener = listener;
	}

	@Override
	public AppBean getItem(int index) {
		return apps.get(index);
	}

	@Override
	public int getCount() {
		return apps.size();
	}

	/**
	 * The id is simply the position.
	 */
	@Override
	public long getItemId(int index) {
		return index;
	}

	/**
	 * Each control's tag is set fresh on every bind, because the same views are reused for
	 * different positions. The icon loads through the image loader, with a default image until it
	 * arrives.
	 */
	@Override
	public View getView(int index, View view, ViewGroup viewGroup) {
		if (view == null)
			view = createItemView();
		ViewHolder holder = (ViewHolder) view.getTag();
		AppBean appBean = getItem(index);
		holder.nameView.setText(appBean.getName());
		holder.progressButton.setAppBean(appBean);
		holder.detailButton.setTag(appBean);
		holder.cancelButton.setTag(appBean);
		Logger.log("OfferActivity", (new StringBuilder()).append("getview appBean.getPackageName()=").append(appBean.getPackageName()).toString());
		holder.moreButton.setTag(appBean);
		holder.topLayout.setTag(Integer.valueOf(index));
		ImageLoader.getInstance(activity, "dianjin_default_img.png").displayImage(getItem(index).getIconUrl(), holder.iconView);
		bindViewHolder(index, holder);
		// A recycled view may come from the expanded row, so every other row must hide its bar
		// explicitly.
		if (expandedPosition != index) {
			holder.bottomLayout.setVisibility(View.GONE);
		} else {
			holder.bottomLayout.setVisibility(View.VISIBLE);
			expandedView = holder.bottomLayout;
			boolean status = false;
			// Cancel is enabled while a download runs or a file exists at the download URL.
			if (appBean.getAppInstallState() == AppInstallStates.DownloadAction.APP_DOWNLOADING || FileUtils.exists(activity, getItem(index).getDownloadUrl()))
				status = true;
			styleButton(holder.cancelButton, status);
			if (appBean.getAppInstallState() != AppInstallStates.DownloadAction.APP_DOWNLOADED_NOT_INSTALL)
				holder.cancelButton.setText("\u53D6\u6D88\u4E0B\u8F7D");
			else
				holder.cancelButton.setText("\u5220\u9664\u5B89\u88C5\u5305");
		}
		return view;
	}

	/**
	 * Dispatches on view id. The top bar's tag is a boxed Integer, read back through toString and
	 * parseInt. The button tags and the progress button hold the AppBean.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case APP_ITEM_BAR_ID:
			Logger.log("OfferActivity", "---ONCLICK----APP_ITEM_BAR_ID--");
			if (itemClickListener != null) {
				Logger.log("OfferActivity", "mOnAppItemClickListener != null");
				itemClickListener.onItemClick(Integer.parseInt(view.getTag().toString()));
			} else
				Logger.log("OfferActivity", "mOnAppItemClickListener == null");
			break;
		case APP_DETAIL_BUTTON_ID:
			openDetail((AppBean) view.getTag());
			break;
		case APP_MORE_REWARD_BUTTON_ID:
			Logger.log("OfferActivity", "APP_MORE_REWARD_BUTTON_ID click");
			showRewardDialog((AppBean) view.getTag());
			break;
		case APP_INSTALL_BUTTON_ID:
			onDownloadClicked(((ProgressButton) view).getAppBean());
			break;
		case CANCEL_BUTTON_ID:
			handleSecondaryAction((AppBean) view.getTag());
			break;
		default:
			break;
		}
	}

	/**
	 * Holds a row's child views, so binding needs no lookups. spacerView is the spacer right after
	 * the more button.
	 */
	private static class ViewHolder {

		RelativeLayout topLayout;
		TextView nameView;
		TextView operateView;
		TextView rewardView;
		TextView versionView;
		Button detailButton;
		Button cancelButton;
		Button moreButton;
		ImageView iconView;
		LinearLayout bottomLayout;
		View spacerView;
		ProgressButton progressButton;

		private ViewHolder() {
		}

	}

	/**
	 * Receives the index of a row whose top bar was tapped.
	 */
	public static interface OnAppItemClickListener {

		public abstract void onItemClick(int index);
	}
}
