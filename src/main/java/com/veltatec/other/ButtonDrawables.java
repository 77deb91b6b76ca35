/*
 * Loads images from the app's assets and turns them into button backgrounds, mostly
 * StateListDrawables keyed on the pressed, disabled and default states. All loading shares one
 * AssetManager, set lazily from the first context passed in. Offer-wall buttons take their image
 * names from a ButtonStyle built for each OfferWallStyle, and banner styles map to navbar images
 * in styleImageNames, which is filled when the class loads. An asset that can't be opened yields
 * null rather than an exception.
 */
package com.veltatec.other;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.Button;

import com.veltatec.DianJinPlatform;
import com.veltatec.OfferBanner;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * Builds button backgrounds from image files, either from assets or through loadDrawable.
 */
public class ButtonDrawables {
	/**
	 * Set from the first context seen and reused afterwards, so later calls read assets through
	 * that first context's resources.
	 */
	private static AssetManager assetManager;
	
	private static HashMap<AppInstallStates.DownloadAction, String> actionImageNames;
	
	private static HashMap<DianJinPlatform.OfferWallStyle, ButtonStyle> wallStyleConfigs;
	
	/**
	 * Public map from banner style to its navbar image, filled with four entries by
	 * initStyleImageNames in the static initializer.
	 */
	public static HashMap<OfferBanner.OfferBannerStyle, String> styleImageNames;
	
	static {
		initStyleImageNames();
		actionImageNames = new HashMap<AppInstallStates.DownloadAction, String>();
		wallStyleConfigs = new HashMap<DianJinPlatform.OfferWallStyle, ButtonStyle>();
	}
	
	public static Drawable loadDrawable(Context context, String imageName) {
		if (assetManager == null) {
			assetManager = context.getResources().getAssets();
		}
		BitmapDrawable image = null;
		try {
			// If the asset can't be opened, the exception is printed and null is returned, so
			// callers may end up adding null drawables.
			InputStream in = assetManager.open(imageName);
			image = new BitmapDrawable(BitmapFactory.decodeStream(in));
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return image;
	}
	
	public static StateListDrawable createStateDrawable(Context context,
			String pressedImage, String normalImage) throws Exception {
		StateListDrawable drawable = new StateListDrawable();
		// A null or empty name skips that state, so passing only normalImage gives one image for
		// every state.
		if (!TextUtils.isEmpty(pressedImage)) {
			Drawable pressed = ButtonDrawables.loadDrawable(context, pressedImage);
			drawable.addState(new int[] {
					android.R.attr.state_pressed,
					android.R.attr.state_enabled
			}, pressed);
		}
		if (!TextUtils.isEmpty(normalImage)) {
			Drawable normalDrawable = ButtonDrawables.loadDrawable(context, normalImage);
			// The empty state set matches any state, so it is added last as the fallback.
			drawable.addState(new int[] {}, normalDrawable);
		}
		return drawable;
	}
	
	public static StateListDrawable createStateDrawable(Context context,
			String pressedImage, String normalImage, String uninstallImage) {
		// Entry order matters because StateListDrawable uses the first entry whose states match:
		// pressed-and-enabled first, then not-enabled, then the empty set. A pressed disabled
		// button fails the first entry, which needs enabled, and so gets the uninstall image; with
		// the empty set first, every state would show the normal image.
		StateListDrawable drawable = new StateListDrawable();
		if (!TextUtils.isEmpty(pressedImage)) {
			Drawable pressed = loadDrawable(context, pressedImage);
			drawable.addState(new int[] {
					android.R.attr.state_pressed,
					android.R.attr.state_enabled
			}, pressed);
		}
		if (!TextUtils.isEmpty(uninstallImage)) {
			Drawable uninstallDrawable = loadDrawable(context, uninstallImage);
			drawable.addState(new int[] {
				-android.R.attr.state_enabled
			}, uninstallDrawable);
		}
		if (!TextUtils.isEmpty(normalImage)) {
			Drawable normalDrawable = loadDrawable(context, normalImage);
			drawable.addState(new int[] {}, normalDrawable);
		}
		return drawable;
	}
	
	public static ButtonStyle getStyleConfig(DianJinPlatform.OfferWallStyle style) {
		// A missing entry yields a new ButtonStyle that applyStyle sets up for this style.
		ButtonStyle config = wallStyleConfigs.get(style);
		if (config == null) {
			config = new ButtonStyle();
			config.applyStyle(style);
		}
		return config;
	}
	
	/**
	 * The style argument is not used; every style gets the same nine-patch asset.
	 */
	public static String getUninstalledPressImage(OfferBanner.OfferBannerStyle style) {
		return "dianjin_uninstalled_press.9.png";
	}
	
	private static void initStyleImageNames() {
		if (styleImageNames == null) {
			styleImageNames = new HashMap<OfferBanner.OfferBannerStyle, String>();
		}
		String blueStyleImage = "dianjin_navbar_blue.png";
		String brownStyleImage = "dianjin_navbar_brown.png";
		String pinkStyleImage = "dianjin_navbar_pink.png";		
		String orangeStyleImage="dianjin_navbar_orange.png";
		styleImageNames.put(OfferBanner.OfferBannerStyle.BLUE, blueStyleImage);
		styleImageNames.put(OfferBanner.OfferBannerStyle.BROWN,
				brownStyleImage);
		styleImageNames.put(OfferBanner.OfferBannerStyle.PINK, pinkStyleImage);
		styleImageNames.put(OfferBanner.OfferBannerStyle.ORANGE, orangeStyleImage);
	}
	
	public static void setButtonStyle(Context context, Button button, DianJinPlatform.OfferWallStyle style, boolean isInstalled) {
		// The button is enabled only when isInstalled is true; installed buttons get a
		// pressed/normal state list, and the rest get a single disabled image with no state list.
		button.setEnabled(isInstalled);
		if (isInstalled) {
			ButtonDrawables.setButtonBackground2(context, button, getStyleConfig(style).getPressedImage(), getStyleConfig(style).getNormalImage());
		} else {
			try {
				Drawable bg = ButtonDrawables.loadDrawable(context, getStyleConfig(style).getDisabledImage());
				button.setBackgroundDrawable(bg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public static void setButtonBackground(Context context, Button button,
			String pressedImage, String normalImage) {
		// Passing a null uninstall image adds no not-enabled entry, so a disabled button falls
		// through to the normal image.
		setButtonBackground(context, button, pressedImage, normalImage, null);
	}
	
	public static void setButtonBackground(Context context, Button button,
			String pressedImage, String normalImage, String uninstallImage) {
		StateListDrawable drawable = new StateListDrawable();
		if (!TextUtils.isEmpty(pressedImage)) {
			Drawable pressed = loadDrawable(context, pressedImage);
			drawable.addState(new int[] {
					android.R.attr.state_pressed,
					android.R.attr.state_enabled
			}, pressed);
		}
		if (!TextUtils.isEmpty(uninstallImage)) {
			Drawable uninstallDrawable = loadDrawable(context, uninstallImage);
			drawable.addState(new int[] {
				-android.R.attr.state_enabled
			}, uninstallDrawable);
		}
		if (!TextUtils.isEmpty(normalImage)) {
			Drawable normalDrawable = loadDrawable(context, normalImage);
			drawable.addState(new int[] {}, normalDrawable);
		}
		button.setBackgroundDrawable(drawable);
	}
	
	public static Bitmap loadBitmap(Context context, String imageName) {
		if (assetManager == null) {
			assetManager = context.getResources().getAssets();
		}
		Bitmap bitmap = null;
		// Only IOException is caught, so an unreadable asset gives null while other runtime
		// failures reach the caller.
		try {
			DisplayMetrics display = new DisplayMetrics();
			WindowManager windowManager = (WindowManager) context.getApplicationContext().getSystemService(
					Context.WINDOW_SERVICE);
			windowManager.getDefaultDisplay().getMetrics(display);
			InputStream in = assetManager.open(imageName);
			bitmap = BitmapFactory.decodeStream(in);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
			bitmap = null;
		}
		return bitmap;
	}
	
	public static StateListDrawable createStateDrawable2(Context context,
			String pressedImage, String normalImage) {
		// Builds the two-state version: with a null uninstall image, a disabled state shows the
		// normal image.
		return createStateDrawable(context, pressedImage, normalImage, null);
	}
	
	public static String getUninstalledNormalImage(OfferBanner.OfferBannerStyle style) {
		// Like getUninstalledPressImage, this ignores the style.
		return "dianjin_uninstalled_normal.9.png";
	}
	
	/**
	 * Like setButtonStyle; a ButtonStyle holds one image set, so both give the same look.
	 */
	public static void setButtonStyle2(Context context, Button button, DianJinPlatform.OfferWallStyle style, boolean isInstalled) {
		button.setEnabled(isInstalled);
		if (isInstalled) {
			ButtonDrawables.setButtonBackground2(context, button, getStyleConfig(style).getPressedImage(), getStyleConfig(style).getNormalImage());
		} else {
			try {
				Drawable bg = ButtonDrawables.loadDrawable(context, getStyleConfig(style).getDisabledImage());
				button.setBackgroundDrawable(bg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public static void setButtonBackground2(Context context, Button button, String pressedImage, String normalImage) {
		setButtonBackground2(context, button, pressedImage, normalImage, null);
	}
	
	public static void setButtonBackground2(Context context, Button button,
			String pressedImage, String normalImage, String uninstallImage) {
		StateListDrawable drawable = new StateListDrawable();
		// Unlike setButtonBackground, loading runs inside a try, so after a runtime failure the
		// button still gets the states that were added before it.
		try {
			if (!TextUtils.isEmpty(pressedImage)) {
				Drawable pressed = ButtonDrawables.loadDrawable(context, pressedImage);
				drawable.addState(new int[] {
						android.R.attr.state_pressed,
						android.R.attr.state_enabled
				}, pressed);
			}
			if (!TextUtils.isEmpty(uninstallImage)) {
				Drawable uninstallDrawable = ButtonDrawables.loadDrawable(context, uninstallImage);
				drawable.addState(new int[] {
					-android.R.attr.state_enabled
				}, uninstallDrawable);
			}
			if (!TextUtils.isEmpty(normalImage)) {
				Drawable normalDrawable = ButtonDrawables.loadDrawable(context, normalImage);
				drawable.addState(new int[] {}, normalDrawable);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} 
		button.setBackgroundDrawable(drawable);
	}
	
}
