/*
 * Builds the platform's Android buttons by type, each with fixed dp sizes converted through
 * DensityUtils with DianJinPlatform.sContext, plus layout rules, text and background set through a
 * ButtonBuilder. createButton dispatches on ButtonType to one private builder per type. The back
 * button takes its background image names from two static maps keyed by OfferWallStyle, filled
 * once by the static initializer. The app-detail button takes its images from ButtonDrawables'
 * per-style config, and the menu button uses fixed image names.
 */
package com.veltatec.other;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.veltatec.DianJinPlatform;
import com.veltatec.DianJinPlatform.OfferWallStyle;

import java.util.HashMap;

public class ButtonFactory {

	/**
	 * Each constant selects one private builder in createButton.
	 */
	public static enum ButtonType {
		BACK, MENU, INSTALL, APP_DETAIL, DOWNLOAD_EDIT
	}

	/**
	 * Pressed-state nine-patch names per style, filled only by initStyleMaps.
	 */
	private static HashMap<OfferWallStyle, String> clickImages = new HashMap<OfferWallStyle, String>();

	/**
	 * Normal-state nine-patch names per style, looked up in the same way as clickImages.
	 */
	private static HashMap<OfferWallStyle, String> normalImages = new HashMap<OfferWallStyle, String>();

	/**
	 * Every enum constant has a case, so btn is set for any non-null type; a null type makes the
	 * switch throw NullPointerException.
	 */
	public static Button createButton(ButtonType type, OfferWallStyle style) {
		Button btn = null;
		switch (type) {
		case BACK:
			btn = createBackButton(style);
			break;
		case MENU:
			btn = createMenuButton(style);
			break;
		case INSTALL:
			btn = createInstallButton(style);
			break;
		case APP_DETAIL:
			btn = createAppDetailButton(style);
			break;
		case DOWNLOAD_EDIT:
			btn = createEditButton();
			break;
		}
		return btn;
	}

	private static Button createAppDetailButton(OfferWallStyle style) {
		// 96x34 dp, disabled, grey text, with normal and pressed images from the style's
		// ButtonDrawables config.
		int width = DensityUtils.dipToPx(DianJinPlatform.sContext, 96);
		int height = DensityUtils.dipToPx(DianJinPlatform.sContext, 34);
		ButtonBuilder builder = new ButtonBuilder(DianJinPlatform.sContext);
		builder.setLayoutParams(new LinearLayout.LayoutParams(width, height)).setEnabled(false).setTextColor(Color.rgb(146, 146, 146))
				.setTextSize(14f).setGravity(Gravity.CENTER).setBackground(ButtonDrawables.getStyleConfig(style).getNormalImage(),
						ButtonDrawables.getStyleConfig(style).getPressedImage());
		return builder.build();
	}

	private static Button createEditButton() {
		RelativeLayout.LayoutParams params = null;
		// 61x34 dp, centred vertically at the parent's right edge with a 6 dp right margin; white
		// 14sp label and no background set here.
		int width = DensityUtils.dipToPx(DianJinPlatform.sContext, 61);
		int height = DensityUtils.dipToPx(DianJinPlatform.sContext, 34);
		params = new RelativeLayout.LayoutParams(width, height);
		params.rightMargin = DensityUtils.dipToPx(DianJinPlatform.sContext, 6);
		params.addRule(android.widget.RelativeLayout.CENTER_VERTICAL);
		params.addRule(android.widget.RelativeLayout.ALIGN_PARENT_RIGHT);
		ButtonBuilder builder = new ButtonBuilder(DianJinPlatform.sContext);
		builder.setLayoutParams(params).setText("编辑").setTextSize(14f).setGravity(Gravity.CENTER).setTextColor(0xffffffff);
		return builder.build();
	}

	private static Button createInstallButton(OfferWallStyle style) {
		// 66x33 dp, right-aligned and vertically centred with an 8 dp right margin; disabled,
		// white 12sp text, and no text or background set here.
		int w = DensityUtils.dipToPx(DianJinPlatform.sContext, 66);
		int h = DensityUtils.dipToPx(DianJinPlatform.sContext, 33);
		int rm = DensityUtils.dipToPx(DianJinPlatform.sContext, 8);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(new ViewGroup.LayoutParams(w, h));
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		params.setMargins(0, 0, rm, 0);
		ButtonBuilder builder = new ButtonBuilder(DianJinPlatform.sContext);
		builder.setLayoutParams(params).setGravity(Gravity.CENTER).setTextSize(12f).setEnabled(false).setTextColor(0xffffffff);
		return builder.build();
	}

	private static Button createBackButton(OfferWallStyle style) {
		RelativeLayout.LayoutParams params = null;
		Logger.d("createBackButton", "createBackButton--DianJinPlatform.sContext=" + DianJinPlatform.sContext);
		ButtonBuilder builder = new ButtonBuilder(DianJinPlatform.sContext);
		int width = DensityUtils.dipToPx(DianJinPlatform.sContext, 61);
		int height = DensityUtils.dipToPx(DianJinPlatform.sContext, 34);
		// 61x34 dp, vertically centred with a 6 dp left margin, which mirrors the edit button on
		// the right side.
		params = new RelativeLayout.LayoutParams(width, height);
		params.addRule(android.widget.RelativeLayout.CENTER_VERTICAL);
		params.leftMargin = DensityUtils.dipToPx(DianJinPlatform.sContext, 6);
		// Styles other than the four put in initStyleMaps get null for both image names here.
		builder.setLayoutParams(params).setBackground(normalImages.get(style), clickImages.get(style)).setText("返回").setTextColor(0xffffffff)
				.setTextSize(14f).setGravity(Gravity.CENTER);
		return builder.build();
	}

	/**
	 * Registers the normal and pressed image pair for the four styles ORANGE, BROWN, BLUE and
	 * PINK.
	 */
	private static void initStyleMaps() {
		clickImages.put(OfferWallStyle.ORANGE, "dianjin_bt_orange_click.9.png");
		normalImages.put(OfferWallStyle.ORANGE, "dianjin_bt_orange.9.png");
		clickImages.put(OfferWallStyle.BROWN, "dianjin_bt_brown_click.9.png");
		normalImages.put(OfferWallStyle.BROWN, "dianjin_bt_brown.9.png");
		clickImages.put(OfferWallStyle.BLUE, "dianjin_bt_blue_click.9.png");
		normalImages.put(OfferWallStyle.BLUE, "dianjin_bt_blue.9.png");
		clickImages.put(OfferWallStyle.PINK, "dianjin_bt_pink_click.9.png");
		normalImages.put(OfferWallStyle.PINK, "dianjin_bt_pink.9.png");
	}

	private static Button createMenuButton(OfferWallStyle style) {
		RelativeLayout.LayoutParams params = null;
		ButtonBuilder builder = new ButtonBuilder(DianJinPlatform.sContext);
		// 28x24 dp; the 9 dp top margin is reused as the right margin. The images are fixed and do
		// not depend on style.
		int width = DensityUtils.dipToPx(DianJinPlatform.sContext, 28);
		int height = DensityUtils.dipToPx(DianJinPlatform.sContext, 24);
		params = new RelativeLayout.LayoutParams(width, height);
		params.addRule(android.widget.RelativeLayout.CENTER_VERTICAL);
		params.topMargin = DensityUtils.dipToPx(DianJinPlatform.sContext, 9);
		params.rightMargin = params.topMargin;
		builder.setLayoutParams(params).setBackground("dianjin_menu.png", "dianjin_menu_click.png");
		return builder.build();
	}

	static {
		// Runs at class load, so the style maps are filled before any createButton call.
		initStyleMaps();
	}
}
