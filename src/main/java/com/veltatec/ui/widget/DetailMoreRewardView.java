/*
 * Builds a vertical list that starts empty and is filled by setMoreRewardBean. That method adds a
 * title and then one row per DownloadInfo in the given DetailInfo. Each row shows the shared icon
 * from the detail's iconUrl, loaded through ImageLoader, beside a gray text line.
 */
package com.veltatec.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltatec.other.DensityUtils;
import com.veltatec.other.DetailInfo;
import com.veltatec.other.DownloadInfo;
import com.veltatec.other.ImageLoader;
import com.veltatec.other.TextViewFactory;

public class DetailMoreRewardView extends LinearLayout {

	public DetailMoreRewardView(Context context) {
		super(context);
		setOrientation(LinearLayout.VERTICAL);
	}

	private ImageView createIconView() {
		ImageView view = new ImageView(getContext());
		LayoutParams lp = new LayoutParams(DensityUtils.dipToPx(getContext(), 20),
				DensityUtils.dipToPx(getContext(), 23));
		lp.leftMargin = DensityUtils.dipToPx(getContext(), 10);
		view.setLayoutParams(lp);
		return view;
	}

	private LinearLayout createRewardRow(String logo, String text) {
		LinearLayout row = new LinearLayout(getContext());
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setClickable(true);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		lp.topMargin = DensityUtils.dipToPx(getContext(), 5);
		// LinearLayout margins do not collapse, so 5 dp above and below each row leave 10 dp
		// between neighbouring rows.
		lp.bottomMargin = lp.topMargin;
		row.setLayoutParams(lp);
		ImageView logoView = createIconView();
		row.addView(logoView);
		// 加载logo
		ImageLoader.getInstance(getContext(), "dianjin_default_img.png")
				.displayImage(logo, logoView);

		TextView desc = createDescriptionView();
		desc.setText(text);
		row.addView(desc);
		return row;
	}

	private TextView createTitle() {
		new TextViewFactory();
		TextView view = TextViewFactory.create(TextViewFactory.TextType.DETAIL_MODULE_TITLE);
		view.setText("更多奖励");
		return view;
	}

	private TextView createDescriptionView() {
		TextView view = new TextView(getContext());
		view.setTextSize(15);
		view.setTextColor(Color.parseColor("#969696"));
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER_VERTICAL;
		lp.leftMargin = DensityUtils.dipToPx(getContext(), 15);
		view.setLayoutParams(lp);
		return view;
	}

	public void setMoreRewardBean(DetailInfo detailInfo) {
		// Nothing is removed first, so calling this again appends a second title and set of rows.
		addView(createTitle());
		for (DownloadInfo bean : detailInfo.downloadInfos) {
			// Every row uses the same icon URL. The text joins url, status and fileName with no
			// separator, so url "a", status 2 and fileName "b.apk" give "a2b.apk".
			LinearLayout row = createRewardRow(detailInfo.iconUrl, bean.url
					.concat(bean.status + bean.fileName));
			addView(row);
		}
	}

}
