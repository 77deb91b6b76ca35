/*
 * One-shot layout listener: on the first global layout it passes the header view's content height
 * to XListView.setHeaderHeight, then unregisters itself so that later layouts do not repeat the
 * step.
 */
package com.veltatec.other;

import android.view.ViewTreeObserver;

import com.veltatec.ui.widget.xlist.XListView;

public class XListLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final XListView listView;

    public XListLayoutListener(XListView listView) {
        this.listView = listView;
    }

    @Override
    public void onGlobalLayout() {
        XListView.setHeaderHeight(listView, XListView.getHeaderView(listView)
                .getContentHeight());
        listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
