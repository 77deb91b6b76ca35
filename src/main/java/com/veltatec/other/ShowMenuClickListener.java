/*
 * Click listener that forwards every click to the given ShowMenuLayout by calling its
 * performClick, so that layout's own click handling runs.
 */
package com.veltatec.other;

import android.view.View;

import com.veltatec.ui.widget.ShowMenuLayout;

public class ShowMenuClickListener implements View.OnClickListener {
    final ShowMenuLayout menuLayout;

    public ShowMenuClickListener(ShowMenuLayout menuLayout) {
        this.menuLayout = menuLayout;
    }

    @Override
    public void onClick(View v) {
        menuLayout.performClick();
    }
}
