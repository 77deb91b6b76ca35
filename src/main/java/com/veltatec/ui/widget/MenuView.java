/*
 * Builds the offer wall's menu panel entirely in code: a vertical, dark LinearLayout holding the
 * balance text, a row of two equal-width buttons wired to MarketMenuListener and
 * DownloadsMenuListener, and two checkboxes seeded from SettingsStore whose changes
 * WifiOnlyOptionListener and DeleteApkOptionListener store. Each of these listeners is given this
 * view; the static getters expose the selection callback and balance view to code holding a
 * MenuView.
 */
package com.veltatec.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltatec.other.DensityUtils;
import com.veltatec.other.MarketMenuListener;
import com.veltatec.other.WifiOnlyOptionListener;
import com.veltatec.other.DeleteApkOptionListener;
import com.veltatec.other.DownloadsMenuListener;
import com.veltatec.other.SettingsStore;

/**
 * The offer wall's menu panel: the balance, menu 0 (item 0 the market, item 1 the download
 * manager) and the two download options.
 */
public class MenuView extends LinearLayout {

	public static interface MenuSelectionListener {
		void onSelect(int menuId, int itemId);
	}

	private MenuSelectionListener selectionListener;
	private TextView balanceView;

	public MenuView(Context context, MenuSelectionListener listener) {
		super(context);
		selectionListener = listener;
		setOrientation(VERTICAL);
		// Alpha 230 of 255 leaves the panel about 90% opaque over what lies behind it.
		setBackgroundColor(Color.argb(230, 40, 40, 40));
		int padding = DensityUtils.dipToPx(context, 10);
		setPadding(padding, padding, padding, padding);
		// A clickable panel consumes touches that land between its children, so they do not reach
		// views beneath it.
		setClickable(true);

		balanceView = new TextView(context);
		balanceView.setTextColor(Color.WHITE);
		balanceView.setText("当前余额：未知");
		addView(balanceView);

		LinearLayout row = new LinearLayout(context);
		row.setGravity(Gravity.CENTER);
		// Width 0 with weight 1 on both buttons splits the row's width evenly between them.
		row.addView(createItem("应用市场", new MarketMenuListener(this)),
				new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		row.addView(createItem("下载管理", new DownloadsMenuListener(this)),
				new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		addView(row);

		SettingsStore settings = SettingsStore.getInstance(context);
		CheckBox optionOne = createOption("仅在WiFi下下载", settings.isWifiOnly());
		// The box is checked from the stored value before its listener is set, so seeding it does
		// not write the value back.
		optionOne.setOnCheckedChangeListener(new WifiOnlyOptionListener(this));
		CheckBox optionTwo = createOption("安装后删除安装包", settings.isDeleteAfterInstall());
		optionTwo.setOnCheckedChangeListener(new DeleteApkOptionListener(this));
	}

	public static MenuSelectionListener getSelectionListener(MenuView view) {
		return view.selectionListener;
	}

	public static TextView getBalanceView(MenuView view) {
		return view.balanceView;
	}

	private Button createItem(String text, OnClickListener listener) {
		Button item = new Button(getContext());
		item.setText(text);
		item.setOnClickListener(listener);
		return item;
	}

	/**
	 * Adds the box to the panel itself, so the options stack below the button row in the order
	 * they are created.
	 */
	private CheckBox createOption(String text, boolean checked) {
		CheckBox option = new CheckBox(getContext());
		option.setText(text);
		option.setTextColor(Color.WHITE);
		option.setChecked(checked);
		addView(option);
		return option;
	}
}
