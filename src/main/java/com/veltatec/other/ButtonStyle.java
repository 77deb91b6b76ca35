/*
 * Derives the asset file names and link colour for one offer wall style. applyStyle builds the
 * names from the lower-cased enum name and picks a colour for the style, and the getters read the
 * stored results.
 */
package com.veltatec.other;

import com.veltatec.DianJinPlatform.OfferWallStyle;

import java.util.Locale;

/**
 * Asset names and colours of one offer wall style.
 */
public class ButtonStyle {
	private String titleBar;
	private String normal;
	private String pressed;
	private String disabled = "dianjin_app_detail_disable.9.png";
	private int linkTextColor;

	public void applyStyle(OfferWallStyle style) {
		// Locale.US keeps the lower-casing independent of the device locale. For example, PINK
		// gives dianjin_bt_pink.9.png and dianjin_bt_pink_click.9.png.
		String name = style.name().toLowerCase(Locale.US);
		titleBar = "dianjin_navbar_" + name + ".png";
		normal = "dianjin_bt_" + name + ".9.png";
		pressed = "dianjin_bt_" + name + "_click.9.png";
		switch (style) {
		case BROWN:
			linkTextColor = 0xFF8B5A2B;
			break;
		case PINK:
			linkTextColor = 0xFFE75480;
			break;
		case ORANGE:
			linkTextColor = 0xFFFF8C00;
			break;
		// Any style not listed above gets the blue link colour.
		default:
			linkTextColor = 0xFF1673B1;
			break;
		}
	}

	/**
	 * Returns null until applyStyle has run, as do the normal and pressed image getters.
	 */
	public String getTitleBarBackground() {
		return titleBar;
	}

	public int getLinkTextColor() {
		return linkTextColor;
	}

	/** Text on the style's buttons. */
	public int getTextColor() {
		return 0xFFFFFFFF;
	}

	public String getNormalImage() {
		return normal;
	}

	public String getPressedImage() {
		return pressed;
	}

	public String getDisabledImage() {
		return disabled;
	}
}
