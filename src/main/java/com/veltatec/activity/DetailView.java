/*
 * Builds the whole app-detail screen in code and exposes its parts through public fields for an
 * activity to fill in and wire up. initLayout stacks three parts top to bottom: a 46dp title bar,
 * a weighted scroll view and a 45dp DetailActionBar. The scroll view holds an icon, title, version
 * and date row, a one-pixel divider, and a description section that ends with a screenshot gallery
 * and its indicator. The view itself only keeps the indicator in step with gallery selection and,
 * in bindDownloadInfo, registers the action bar for download updates. The style must be resolved
 * before any part is built, because the title bar, toggle and action bar read it.
 */
package com.veltatec.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.veltatec.DianJinPlatform;
import com.veltatec.appdownload.DownloadReceiver;
import com.veltatec.other.AppBean;
import com.veltatec.other.ButtonDrawables;
import com.veltatec.other.ButtonFactory;
import com.veltatec.other.DensityUtils;
import com.veltatec.other.ScreenshotAdapter;
import com.veltatec.other.TextViewFactory;
import com.veltatec.ui.widget.DetailActionBar;
import com.veltatec.ui.widget.DetailMoreRewardView;
import com.veltatec.ui.widget.gallery.GalleryIndicator;
import com.veltatec.ui.widget.gallery.PageGallery;

public class DetailView extends LinearLayout implements AdapterView.OnItemSelectedListener
{
	/**
	 * Read while building the title bar, the expand toggle and the action bar, so setStyle runs
	 * before initLayout in the constructor.
	 */
	private DianJinPlatform.OfferWallStyle style;
	public TextView titleView;
	public TextView versionView;
	public TextView fullDescView;
	public TextView shortDescView;
	public ImageView iconView;
	private TextViewFactory viewFactory;
	private DetailActionBar actionBar;
	/**
	 * Starts GONE with the expand label; shdbDetailActivity swaps its text each time the short and
	 * full descriptions trade places.
	 */
	public TextView expandToggle;
	public Gallery screenshotGallery;
	public GalleryIndicator galleryIndicator;
	public Button backButton;
	private DetailMoreRewardView moreRewardView;
	/**
	 * Created with a null second argument in createScreenshotSection and set on screenshotGallery;
	 * bindDetail later reads the gallery's count from it.
	 */
	public ScreenshotAdapter screenshotAdapter;
	public TextView updateDateView;

	/**
	 * paramInt indexes OfferWallStyle.values(); an index outside that range throws
	 * ArrayIndexOutOfBoundsException in setStyle before any view exists.
	 */
	public DetailView(Context context, int paramInt)
	{
		super(context);
		setStyle(paramInt);
		initLayout();
	}

	/**
	 * The params are always LinearLayout.LayoutParams, which createContentLayout relies on when it
	 * casts getLayoutParams() to add weight and margins.
	 */
	private LinearLayout createLayout(int width, int height, int orientation) {
		LinearLayout localLinearLayout = new LinearLayout(getContext());
		LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(width, height);
		localLinearLayout.setOrientation(orientation);
		localLinearLayout.setLayoutParams(localLayoutParams);
		return localLinearLayout;
	}

	/**
	 * Grey wrap-content label with a 5dp bottom gap; the text is only a prefix, because bindDetail
	 * appends the version and size to versionView.
	 */
	private TextView createInfoLabel(String paramString) {
		LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(-2, -2);
		localLayoutParams.bottomMargin = DensityUtils.dipToPx(getContext(), 5.0F);
		int i = Color.parseColor("#666666");
		TextView localTextView = new TextView(getContext());
		localTextView.setLayoutParams(localLayoutParams);
		localTextView.setTextColor(i);
		localTextView.setText(paramString);
		return localTextView;
	}

	/**
	 * The scroll view has weight 1, so the title bar and action bar keep their fixed heights and
	 * the scroll view takes the height left between them.
	 */
	private void initLayout() {
		LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(-1, -1);
		setOrientation(1);
		setLayoutParams(localLayoutParams);
		addView(createTitleBar());
		addView(createScrollView());
		actionBar = new DetailActionBar(getContext(), style);
		LinearLayout.LayoutParams localLayoutParams2 = new LinearLayout.LayoutParams(-1, DensityUtils.dipToPx(getContext(), 45.0F));
		addView(actionBar, localLayoutParams2);
	}

	private LinearLayout createContentLayout() {
		LinearLayout contentLayout = createLayout(-1, -2, 1);
		LinearLayout horizaontalLayout = createLayout(-1, -2, 0);
		iconView = createIconView();
		LinearLayout titleAndInfoLayout = createLayout(-1, -2, 1);
		// Weight 1 lets the title column take the width left beside the 90dp icon and its 10dp
		// margins, with 10dp above and below.
		LinearLayout.LayoutParams localLayoutParams = (LinearLayout.LayoutParams)titleAndInfoLayout.getLayoutParams();
		localLayoutParams.weight = 1.0F;
		int i = DensityUtils.dipToPx(getContext(), 10.0F);
		localLayoutParams.setMargins(0, i, 0, i);
		titleAndInfoLayout.setLayoutParams(localLayoutParams);
		this.titleView = TextViewFactory.create(TextViewFactory.TextType.DETAIL_MODULE_TITLE);
		this.titleView.setId(300004);
		titleAndInfoLayout.addView(titleView);
		this.versionView = createInfoLabel("版本:");
		this.updateDateView = createInfoLabel("更新日期:");
		titleAndInfoLayout.addView(versionView);
		titleAndInfoLayout.addView(updateDateView);
		// One-pixel grey divider across the full width, between the header row and the description
		// section.
		View localView = new View(getContext());
		localView.setBackgroundColor(Color.parseColor("#666666"));
		LinearLayout.LayoutParams localLayoutParams2 = new LinearLayout.LayoutParams(-1, 1);
		localView.setLayoutParams(localLayoutParams2);
		// Built before the header row is assembled; it also builds the screenshot section, so
		// screenshotGallery and galleryIndicator exist once it returns.
		LinearLayout descriptionSection = createDescriptionSection();
		horizaontalLayout.addView(this.iconView);
		horizaontalLayout.addView(titleAndInfoLayout);
		contentLayout.addView(horizaontalLayout);
		contentLayout.addView(localView);
		contentLayout.addView(descriptionSection);
		return contentLayout;
	}

	private RelativeLayout createTitleBar()
	{
		RelativeLayout localRelativeLayout = new RelativeLayout(getContext());
		// The background image name comes from the style's config, which is why the style must
		// already be set.
		localRelativeLayout.setBackgroundDrawable(ButtonDrawables.loadDrawable(getContext(), ButtonDrawables.getStyleConfig(this.style).getTitleBarBackground()));
		int i = -1;
		int j = DensityUtils.dipToPx(getContext(), 46.0F);
		LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(i, j);
		localRelativeLayout.setLayoutParams(localLayoutParams);
		// Id 300007 is the one shdbDetailActivity.onClick matches to close the screen.
		this.backButton = ButtonFactory.createButton(ButtonFactory.ButtonType.BACK, this.style);
		this.backButton.setId(300007);
		TextView localTextView = TextViewFactory.createHeaderTitle();
		localTextView.setText("软件详情");
		localRelativeLayout.addView(backButton);
		localRelativeLayout.addView(localTextView);
		return localRelativeLayout;
	}

	private ScrollView createScrollView() {
		ScrollView localScrollView = new ScrollView(getContext());
		localScrollView.setId(300006);
		LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(-1, -1);
		// -1 is opaque white as an ARGB int.
		localScrollView.setBackgroundColor(-1);
		localLayoutParams.weight = 1.0F;
		localScrollView.setLayoutParams(localLayoutParams);
		LinearLayout contentLayout = createContentLayout();
		localScrollView.addView(contentLayout);
		return localScrollView;
	}

	private TextView createDescriptionView() {
		TextView localTextView = new TextView(getContext());
		// Default id 10103; createDescriptionSection gives the full-text copy 10104, and the
		// activity's onClick treats both ids as the toggle trigger. Clickable so a tap on either
		// text can toggle.
		localTextView.setId(10103);
		localTextView.setClickable(true);
		localTextView.setTextColor(Color.parseColor("#666666"));
		localTextView.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
		return localTextView;
	}

	private TextView createExpandToggle() {
		TextView localTextView = new TextView(getContext());
		// 300011 is the third id that onClick routes to toggleDescription.
		localTextView.setId(300011);
		String str = "+展开";
		localTextView.setText(str);
		int i = ButtonDrawables.getStyleConfig(this.style).getLinkTextColor();
		localTextView.setTextColor(i);
		// 17 is Gravity.CENTER.
		localTextView.setGravity(17);
		float f = DensityUtils.dipToPx(getContext(), 10.0F);
		localTextView.setTextSize(f);
		// 8 is GONE, so the toggle takes no space while hidden.
		localTextView.setVisibility(8);
		localTextView.setClickable(true);
		LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(-2, -2);
		int k = 5;
		// 5 is Gravity.RIGHT; with 10dp above and 15dp on the right, the toggle sits at the
		// section's right edge.
		localLayoutParams.gravity = k;
		float m = 10.0F;
		float n = 15.0F;
		int i1 = 0;
		localLayoutParams.setMargins(i1, DensityUtils.dipToPx(getContext(), m), DensityUtils.dipToPx(getContext(), n), i1);
		localTextView.setLayoutParams(localLayoutParams);
		return localTextView;
	}

	private ImageView createIconView() {
		ImageView localImageView = new ImageView(getContext());
		// A 90dp square with 10dp margins on every side; the placeholder image becomes the
		// background, and FIT_XY stretches any image set later to the square.
		LinearLayout.LayoutParams localLayoutParams1 = new LinearLayout.LayoutParams(DensityUtils.dipToPx(getContext(), 90.0F), DensityUtils.dipToPx(getContext(), 90.0F));
		int i = 300005;
		localImageView.setId(i);
		LinearLayout.LayoutParams margins = localLayoutParams1;
		int m = DensityUtils.dipToPx(getContext(), 10.0F);
		int n = DensityUtils.dipToPx(getContext(), 10.0F);
		int i1 = DensityUtils.dipToPx(getContext(), 10.0F);
		int i2 = DensityUtils.dipToPx(getContext(), 10.0F);
		margins.setMargins(m, n, i1, i2);
		String str = "dianjin_default_img.png";
		Drawable localDrawable = ButtonDrawables.loadDrawable(getContext(), str);
		localImageView.setBackgroundDrawable(localDrawable);
		ImageView.ScaleType localScaleType = ImageView.ScaleType.FIT_XY;
		localImageView.setScaleType(localScaleType);
		LinearLayout.LayoutParams localLayoutParams2 = localLayoutParams1;
		localImageView.setLayoutParams(localLayoutParams2);
		return localImageView;
	}

	private PageGallery createGallery() {
		PageGallery localPageGallery = new PageGallery(getContext());
		LinearLayout.LayoutParams margin = new LinearLayout.LayoutParams(-1, -1);
		// 8dp gap below the screenshot section title.
		margin.topMargin = DensityUtils.dipToPx(getContext(), 8.0F);
		localPageGallery.setLayoutParams(margin);
		float m = 60.0F;
		float f = DensityUtils.dipToPx(getContext(), m);
		// 60dp between screenshots; gravity 1 (CENTER_HORIZONTAL) centres them.
		localPageGallery.setSpacing((int) f);
		localPageGallery.setGravity(1);
		// Selection events come back to onItemSelected, which moves the indicator.
		localPageGallery.setOnItemSelectedListener(this);
		return localPageGallery;
	}

	private GalleryIndicator createGalleryIndicator() {
		GalleryIndicator localGalleryIndicator = new GalleryIndicator(getContext());
		LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(-1, -2);
		localGalleryIndicator.setLayoutParams(localLayoutParams);
		return localGalleryIndicator;
	}

	private LinearLayout createDescriptionSection() {
		// Vertical section with 10dp margins on all sides. Its children go in this order: hidden
		// reward view, title, description frame, toggle, screenshot section.
		LinearLayout localLinearLayout1 = new LinearLayout(getContext());
		LinearLayout.LayoutParams localLayoutParams1 = new LinearLayout.LayoutParams(-1, -2);
		localLinearLayout1.setOrientation(1);
		LinearLayout.LayoutParams localLayoutParams2 = localLayoutParams1;
		int i = DensityUtils.dipToPx(getContext(), 10.0F);
		int j = DensityUtils.dipToPx(getContext(), 10.0F);
		int k = DensityUtils.dipToPx(getContext(), 10.0F);
		int m = DensityUtils.dipToPx(getContext(), 10.0F);
		localLayoutParams2.setMargins(i, j, k, m);
		TextView localTextView1 = TextViewFactory.create(TextViewFactory.TextType.DETAIL_MODULE_TITLE);
		String str1 = "软件介绍";
		localTextView1.setText(str1);
		// Both description views sit at the same spot in one FrameLayout: the short text starts
		// VISIBLE and the full text GONE. The 20dp right padding keeps the text off the right
		// edge.
		FrameLayout localFrameLayout = new FrameLayout(getContext());
		FrameLayout.LayoutParams localLayoutParams3 = new FrameLayout.LayoutParams(-1, -2);
		localFrameLayout.setLayoutParams(localLayoutParams3);
		int n = 0;
		int i1 = DensityUtils.dipToPx(getContext(), 20.0F);
		int i2 = 0;
		localFrameLayout.setPadding(n, n, i1, i2);
		this.shortDescView = createDescriptionView();
		int i3 = 10103;
		this.shortDescView.setId(i3);
		int i4 = 0;
		this.shortDescView.setVisibility(i4);
		this.fullDescView = createDescriptionView();
		int i5 = 10104;
		this.fullDescView.setId(i5);
		int i6 = 8;
		this.fullDescView.setVisibility(i6);
		localFrameLayout.addView(shortDescView);
		localFrameLayout.addView(fullDescView);
		expandToggle = createExpandToggle();
		// Hidden (GONE) until code reaching it through getDetailMoreRewardView shows it.
		moreRewardView = new DetailMoreRewardView(getContext());
		moreRewardView.setVisibility(i6);
		localLinearLayout1.addView(moreRewardView);
		localLinearLayout1.setLayoutParams(localLayoutParams1);
		localLinearLayout1.addView(localTextView1);
		localLinearLayout1.addView(localFrameLayout);
		localLinearLayout1.addView(expandToggle);
		LinearLayout localLinearLayout2 = createScreenshotSection();
		localLinearLayout1.addView(localLinearLayout2);
		return localLinearLayout1;
	}

	private LinearLayout createScreenshotSection() {
		LinearLayout localLinearLayout = new LinearLayout(getContext());
		LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(-1, -2);
		localLinearLayout.setOrientation(1);
		localLinearLayout.setLayoutParams(localLayoutParams);
		TextView localTextView = TextViewFactory.create(TextViewFactory.TextType.DETAIL_MODULE_TITLE);
		String str = "软件截图";
		localTextView.setText(str);
		this.screenshotGallery = createGallery();
		Context localContext = getContext();
		// The adapter is set on the gallery before the indicator is built; the indicator's count
		// is filled in later from the gallery's count.
		this.screenshotAdapter = new ScreenshotAdapter(localContext, null);
		ScreenshotAdapter localScreenshotAdapter = this.screenshotAdapter;
		this.screenshotGallery.setAdapter(localScreenshotAdapter);
		this.galleryIndicator = createGalleryIndicator();
		localLinearLayout.addView(localTextView);
		localLinearLayout.addView(this.screenshotGallery);
		localLinearLayout.addView(this.galleryIndicator);
		
		return localLinearLayout;
	}

	/**
	 * Maps the intent's index to an enum constant by ordinal, so 0 gives the first constant.
	 */
	private void setStyle(int paramInt) {
		DianJinPlatform.OfferWallStyle[] arrayOfOfferWallStyle = DianJinPlatform.OfferWallStyle.values();
		this.style = arrayOfOfferWallStyle[paramInt];
	}

	/**
	 * Registers the action bar with the DownloadReceiver singleton under this app's download URL
	 * and the detail activity's simple class name, then passes the app data to the action bar.
	 * shdbDetailActivity calls it from bindDetail and again on each onResume.
	 */
	public void bindDownloadInfo(AppBean paramAppInfo) {
		DownloadReceiver downloadReceiver = DownloadReceiver.getInstance();
		String str = paramAppInfo.getDownloadUrl();
		Class<?> clazzDetailActivity = shdbDetailActivity.class;
		String str2 = clazzDetailActivity.getSimpleName();
		downloadReceiver.registerView(actionBar, str, str2);
		actionBar.setAppInfo(paramAppInfo);
	}

	public DetailActionBar getActionBar() {
		return actionBar;
	}

	public DetailMoreRewardView getDetailMoreRewardView() {
		return moreRewardView;
	}

	@Override
	public void onItemSelected(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
		// position is the gallery index, 0 for the first screenshot.
		galleryIndicator.setSeletion(paramInt);
	}

	@Override
	public void onNothingSelected(AdapterView<?> paramAdapterView) {
	}
}
