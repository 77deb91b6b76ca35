/*
 * A click handler that reports selection (0, 0) to the MenuView's selection listener;
 * DownloadsMenuListener sends (0, 1) instead.
 */
package com.veltatec.other;

import android.view.View;

import com.veltatec.ui.widget.MenuView;

public class MarketMenuListener implements View.OnClickListener {
    final MenuView menuView;

    public MarketMenuListener(MenuView menuView) {
        this.menuView = menuView;
    }

    @Override
    public void onClick(View v) {
        MenuView.getSelectionListener(menuView).onSelect(0, 0);
    }
}
