/*
 * Builds preset TextViews for the SDK screens. create starts a TextViewBuilder on
 * DianJinPlatform.sContext, applies the size, colour, line and layout settings for the requested
 * TextType, and returns the view. createHeaderTitle returns the TITLE preset.
 */
package com.veltatec.other;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltatec.DianJinPlatform;

/**
 * Text views of the SDK screens, built on DianJinPlatform.sContext.
 */
public class TextViewFactory {

	public static enum TextType {
		DETAIL_MODULE_TITLE, TITLE, APPSUMMARY, REMAIN_FILE_SIZE, OFFERWALL_ITEM_APPNAME
	}

	public static TextView create(TextType type) {
		TextViewBuilder builder = new TextViewBuilder(DianJinPlatform.sContext);
		switch (type) {
		case DETAIL_MODULE_TITLE:
			builder.setTextSize(17f).setTextColor(Color.parseColor("#333333")).setSingleLine();
			// Bold is set on the view itself, since the builder chain here sets no typeface.
			builder.getTextView().setTypeface(Typeface.DEFAULT_BOLD);
			break;
		case TITLE:
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			// Centres the title both horizontally and vertically inside its RelativeLayout parent,
			// such as a title bar.
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			builder.setLayoutParams(params).setTextSize(20f).setTextColor(Color.WHITE).setSingleLine();
			break;
		case APPSUMMARY:
			// A long summary stays on one line and ends in an ellipsis.
			builder.setTextSize(12f).setTextColor(Color.parseColor("#666666")).setSingleLine()
					.setEllipsize(TextUtils.TruncateAt.END);
			break;
		case REMAIN_FILE_SIZE:
			// The same size and colour as APPSUMMARY, but a long text is not ellipsized.
			builder.setTextSize(12f).setTextColor(Color.parseColor("#666666")).setSingleLine();
			break;
		case OFFERWALL_ITEM_APPNAME:
			// Wrap-content RelativeLayout params with no rules, so the caller decides where the
			// name sits.
			builder.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT)).setTextSize(16f).setTextColor(Color.BLACK)
					.setSingleLine().setEllipsize(TextUtils.TruncateAt.END);
			break;
		}
		return builder.getTextView();
	}

	/** The centred title of a title bar. */
	public static TextView createHeaderTitle() {
		return create(TextType.TITLE);
	}
}
