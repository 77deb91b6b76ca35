/*
 * Stacks the styled menu button with a small red count badge pinned to the top-right corner of
 * this relative layout. The badge starts hidden. setText only changes its text, so callers make it
 * appear with showCount and remove it with hideCount.
 */
package com.veltatec.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltatec.DianJinPlatform.OfferWallStyle;
import com.veltatec.other.ButtonFactory;
import com.veltatec.other.ShowMenuClickListener;

/**
 * The title bar's menu button with a badge counting the unfinished downloads. A click on the
 * button is a click on this layout.
 */
public class ShowMenuLayout extends RelativeLayout {
	private TextView countView;

	public ShowMenuLayout(Context context, OfferWallStyle style) {
		super(context);
		Button menuButton = ButtonFactory.createButton(ButtonFactory.ButtonType.MENU, style);
		// The click listener is built with this layout, not with the button.
		menuButton.setOnClickListener(new ShowMenuClickListener(this));
		addView(menuButton);
		countView = new TextView(context);
		countView.setTextColor(Color.WHITE);
		countView.setTextSize(10);
		countView.setGravity(Gravity.CENTER);
		countView.setBackgroundColor(Color.RED);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params.addRule(ALIGN_PARENT_RIGHT);
		params.addRule(ALIGN_PARENT_TOP);
		// Added after the button, so the badge draws on top of it.
		addView(countView, params);
		hideCount();
	}

	public void hideCount() {
		countView.setVisibility(View.GONE);
	}

	public void showCount() {
		countView.setVisibility(View.VISIBLE);
	}

	public void setText(String text) {
		countView.setText(text);
	}
}
