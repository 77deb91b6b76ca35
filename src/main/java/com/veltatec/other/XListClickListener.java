/*
 * Click handler that calls XListView.loadMore on the list it was built with, whichever view was
 * clicked.
 */
package com.veltatec.other;

import android.view.View;

import com.veltatec.ui.widget.xlist.XListView;

public class XListClickListener implements View.OnClickListener {
    final XListView listView;

    public XListClickListener(XListView listView) {
        this.listView = listView;
    }

    @Override
    public void onClick(View v) {
        XListView.loadMore(listView);
    }

}
