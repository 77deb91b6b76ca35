/*
 * Builds the offer wall screen in code: a title bar with a back button and a menu trigger, a tab
 * indicator, and a ViewPager with one OfferListPage per entry in TITLES, plus a MenuView laid over
 * the bottom. Intent extras pick the style, the screen orientation and the first tab, and that
 * tab's page is told it was selected so it loads its list. Static accessors let helper listeners
 * read and change per-activity flags, which gate toggleMenu so one tap starts one fade. The static
 * state listener hears when the wall starts and when it is destroyed.
 */
package com.veltatec.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltatec.DianJinPlatform;
import com.veltatec.DianJinPlatform.OfferWallStyle;
import com.veltatec.activity.pager.ViewPagerTitleIndicator;
import com.veltatec.appdownload.DownloadReceiver;
import com.veltatec.listener.OfferWallStateListener;
import com.veltatec.other.ActivityAnimationListener;
import com.veltatec.other.AnimationFactory;
import com.veltatec.other.BalanceListener;
import com.veltatec.other.ButtonDrawables;
import com.veltatec.other.ButtonFactory;
import com.veltatec.other.ButtonStyle;
import com.veltatec.other.DensityUtils;
import com.veltatec.other.DownloadListDataManager;
import com.veltatec.other.OfferListPage;
import com.veltatec.other.OfferAppMenuListener;
import com.veltatec.other.ProgressOverlay;
import com.veltatec.other.TabPageChangeListener;
import com.veltatec.other.TextViewFactory;
import com.veltatec.other.TitleAdapter;
import com.veltatec.ui.widget.MenuView;
import com.veltatec.ui.widget.ShowMenuLayout;

/**
 * The offer wall: one list page per list type in a pager, a title bar with the menu button and
 * the menu panel.
 */
public class shdbOfferAppActivity extends BaseActivity implements View.OnClickListener {
	/** Tab titles by list type: REQUEST_ALLAPP, REQUEST_SOFTWARE, REQUEST_GAME. */
	private static final String[] TITLES = { "全部", "软件", "游戏" };
	/**
	 * Because it is static, it outlives each activity and serves every wall that is opened; it
	 * stays set until it is replaced.
	 */
	private static OfferWallStateListener stateListener;

	private OfferWallStyle style;
	private int orientation;
	/**
	 * Changed from outside through setAnimating; while it is true, both toggleMenu and
	 * isMenuEnabled refuse.
	 */
	private boolean animating;
	private boolean menuEnabled = true;
	private Button backButton;
	private ShowMenuLayout showMenuLayout;
	private MenuView menuView;

	public static void setOfferWallStateListener(OfferWallStateListener listener) {
		stateListener = listener;
	}

	public static void setAnimating(shdbOfferAppActivity activity, boolean animating) {
		activity.animating = animating;
	}

	/**
	 * A true answer disables the menu until MenuReenableTask enables it again, so one tap opens
	 * one screen.
	 */
	public static boolean isMenuEnabled(shdbOfferAppActivity activity) {
		// Either flag blocks the call; only a call that finds the menu enabled and no animation
		// running turns the flag off.
		if (!activity.menuEnabled || activity.animating) {
			return false;
		}
		activity.menuEnabled = false;
		return true;
	}

	public static void setMenuEnabled(shdbOfferAppActivity activity, boolean enabled) {
		activity.menuEnabled = enabled;
	}

	public static OfferWallStyle getStyle(shdbOfferAppActivity activity) {
		return activity.style;
	}

	public static int getOrientation(shdbOfferAppActivity activity) {
		return activity.orientation;
	}

	public OfferWallStyle getWallStyle() {
		return style;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This is filled in only if it is still null, and with the application context, so the
		// static field does not hold on to this activity.
		if (DianJinPlatform.sContext == null) {
			DianJinPlatform.sContext = getApplicationContext();
		}
		// The extra is an OfferWallStyle ordinal; a missing extra gives the first constant, and a
		// value outside the enum throws ArrayIndexOutOfBoundsException.
		style = OfferWallStyle.values()[getIntent().getIntExtra("style", 0)];
		// The float view sends no orientation; the wall then follows the sensor.
		orientation = getIntent().getIntExtra("oriention", DianJinPlatform.Oriention.SENSOR.ordinal());
		// Values 0 and 1 pass through as landscape and portrait; anything else, including the
		// SENSOR default, requests 4, the sensor orientation.
		if (orientation == 0)
			setRequestedOrientation(0);
		else if (orientation == 1)
			setRequestedOrientation(1);
		else
			setRequestedOrientation(4);
		int defaultAppType = getIntent().getIntExtra("defaultAppType", 0);

		ButtonStyle buttonStyle = ButtonDrawables.getStyleConfig(style);
		LinearLayout content = new LinearLayout(this);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setBackgroundColor(0xffffffff);
		content.addView(createTitleBar(buttonStyle));

		SparseArray<ProgressOverlay> pages = new SparseArray<ProgressOverlay>();
		SparseArray<String> titles = new SparseArray<String>();
		// Page i is built with list type i, so the pager position, the title index and the list
		// type are the same number.
		for (int i = 0; i < TITLES.length; i++) {
			pages.put(i, new OfferListPage(this, i));
			titles.put(i, TITLES[i]);
		}
		ViewPagerTitleIndicator indicator = new ViewPagerTitleIndicator(this,
				ButtonDrawables.loadDrawable(this, "dianjin_tab_indicator.png"), buttonStyle.getLinkTextColor());
		content.addView(indicator, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				DensityUtils.dipToPx(this, 40)));
		ViewPager viewPager = new ViewPager(this);
		// Height 0 with weight 1 lets the pager take all the height left under the title bar and
		// the indicator.
		content.addView(viewPager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		viewPager.setAdapter(new TitleAdapter(pages, titles, this));
		// APPLICATION opens the software tab, GAME the game tab.
		int first = defaultAppType == DianJinPlatform.DefaultAppType.GAME.ordinal()
				? DianJinPlatform.REQUEST_GAME : DianJinPlatform.REQUEST_SOFTWARE;
		// The tab position equals the list type constant. Only GAME or SOFTWARE can come first, so
		// a defaultAppType of 0 also opens the software tab.
		viewPager.setCurrentItem(first);
		indicator.setViewPager(viewPager);
		viewPager.setOnPageChangeListener(new TabPageChangeListener(pages, indicator));

		FrameLayout root = new FrameLayout(this);
		root.addView(content);
		menuView = new MenuView(this, new OfferAppMenuListener(this));
		// The menu starts hidden; toggleMenu fades it in and out over the content, and BOTTOM
		// gravity keeps it at the lower edge.
		menuView.setVisibility(View.GONE);
		root.addView(menuView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		setContentView(root);

		// showMenuLayout exists only after createTitleBar has run above, so this registration has
		// to stay after the title bar is built.
		DownloadReceiver.getInstance().registerView(showMenuLayout, null, shdbOfferAppActivity.class.getSimpleName());
		// Shows the badge with the number of unfinished downloads, so 2 unfinished shows "2"; with
		// none, the badge is left as it is.
		if (DownloadListDataManager.getInstance().downloadNotFinishAppNum != 0) {
			showMenuLayout.showCount();
			showMenuLayout.setText(String.valueOf(DownloadListDataManager.getInstance().downloadNotFinishAppNum));
		}
		// Only the first tab's page is started here; the other pages wait for their own onSelected
		// call.
		pages.get(first).onSelected();
		if (stateListener != null) {
			stateListener.onOfferWallState(DianJinPlatform.DIANJIN_OFFERWALL_START);
		}
	}

	private RelativeLayout createTitleBar(ButtonStyle buttonStyle) {
		RelativeLayout titleBar = new RelativeLayout(this);
		titleBar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				DensityUtils.dipToPx(this, 50)));
		titleBar.setBackgroundDrawable(ButtonDrawables.loadDrawable(this, buttonStyle.getTitleBarBackground()));
		backButton = ButtonFactory.createButton(ButtonFactory.ButtonType.BACK, style);
		backButton.setOnClickListener(this);
		titleBar.addView(backButton);
		TextView title = TextViewFactory.create(TextViewFactory.TextType.TITLE);
		title.setText("应用推荐");
		titleBar.addView(title);
		// Kept in a field because onClick tells it apart from the back button by identity, and
		// onCreate later updates its count.
		showMenuLayout = new ShowMenuLayout(this, style);
		showMenuLayout.setOnClickListener(this);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		titleBar.addView(showMenuLayout, params);
		return titleBar;
	}

	/** Shows or hides the menu; while shown, the balance is asked for. */
	private void toggleMenu() {
		// Toggles are ignored while a fade runs, so rapid taps cannot start a second animation on
		// top of the first.
		if (animating) {
			return;
		}
		// The current visibility decides the direction: a visible menu fades out and becomes GONE,
		// otherwise it fades in and becomes VISIBLE.
		boolean shown = menuView.getVisibility() == View.VISIBLE;
		Animation animation = shown ? AnimationFactory.fadeOut(this) : AnimationFactory.fadeIn(this);
		animation.setAnimationListener(new ActivityAnimationListener(this));
		// Started before hiding, so the fade-out is still drawn.
		menuView.startAnimation(animation);
		menuView.setVisibility(shown ? View.GONE : View.VISIBLE);
		if (!shown) {
			// The balance is fetched each time the menu opens, so its figure is refreshed on every
			// open; closing fetches nothing.
			DianJinPlatform.getBalance(this, new BalanceListener(menuView));
		}
	}

	@Override
	public void onClick(View view) {
		if (view == showMenuLayout) {
			toggleMenu();
		} else if (view == backButton) {
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware menu key toggles the same panel as the title-bar button and is consumed, so
		// no system menu opens.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			toggleMenu();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Unregisters every view registered under this class's simple name, including the list
		// views that OfferListPage registers under the same name.
		DownloadReceiver.getInstance().unregisterViewsByOwner(shdbOfferAppActivity.class.getSimpleName());
		if (stateListener != null) {
			// Sent before super.onDestroy, as the counterpart of the START event sent at the end
			// of onCreate.
			stateListener.onOfferWallState(DianJinPlatform.DIANJIN_OFFERWALL_DESTROY);
		}
		super.onDestroy();
	}
}
