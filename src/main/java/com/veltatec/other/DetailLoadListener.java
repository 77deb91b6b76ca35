/*
 * Fills the detail screen from a loaded AppBean. On response code 0 it loads the icon, appends the
 * update time, passes the screenshot URLs to the gallery and its indicator, and sets the short and
 * full description views; any other code shows the activity's load-failed view. The progress view
 * is hidden first in every case.
 */
package com.veltatec.other;

import android.view.View;

import com.veltatec.activity.shdbDetailActivity;
import com.veltatec.webservice.WebServiceListener;

import java.text.DecimalFormat;
import java.util.List;

public class DetailLoadListener extends WebServiceListener<AppBean> {
    final shdbDetailActivity activity;

    public DetailLoadListener(shdbDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(int responsecode, AppBean info) {
        activity.hideProgressView();
        Logger.log(shdbDetailActivity.getLogTag(activity), "request方法取到返回值了++responsecode=" + responsecode);
        if (responsecode == 0) {

            // A success with no data leaves the screen as it was: progress is hidden, but neither
            // the content nor the failure view is shown.
            if (null == info) {
                return;
            }

            ImageLoader loader = ImageLoader.getInstance(activity,
                    "dianjin_default_img.png");
            loader.displayImage(info.getIconUrl(), shdbDetailActivity.getDetailView(activity).iconView);

            DecimalFormat format = (DecimalFormat) DecimalFormat
                    .getInstance();
            format.setGroupingSize(3);
            // append adds the time after any text the view already holds.
            shdbDetailActivity.getDetailView(activity).updateDateView.append(info.getUpdateTime());
            
            List<String> shotUrls = info.getScreenshotshotsUrl();

            ScreenshotAdapter adapter = new ScreenshotAdapter(activity,
                    shotUrls.toArray(new String[shotUrls.size()]));
            shdbDetailActivity.getDetailView(activity).screenshotGallery.setAdapter(adapter);

            // short description is cut to 80 characters
            if (info.getDesc().length() > 80) {

                shdbDetailActivity.getDetailView(activity).shortDescView.setText(info.getDesc()
                        .substring(0, 80));

            } else {
                shdbDetailActivity.getDetailView(activity).shortDescView.setText(info.getDesc());
            }
            // The full text always goes into the full view; which of the two views is visible is
            // decided below.
            shdbDetailActivity.getDetailView(activity).fullDescView.setText(info.getDesc());

            // more reward
            if (info.getMoreRewardBean() != null) {
                // The extra reward view is made visible only when the bean has one; otherwise its
                // visibility is left as set elsewhere.
                shdbDetailActivity.getDetailView(activity).getDetailMoreRewardView().setVisibility(View.VISIBLE);
                shdbDetailActivity.getDetailView(activity).getDetailMoreRewardView().setMoreRewardBean(info.getMoreRewardBean());
            }

            // the expand button is only shown for long descriptions
            if (info.getDesc().length() < 80) {
                shdbDetailActivity.getDetailView(activity).expandToggle.setVisibility(View.GONE);
                shdbDetailActivity.getDetailView(activity).shortDescView.setVisibility(View.GONE);
                shdbDetailActivity.getDetailView(activity).fullDescView.setVisibility(View.VISIBLE);
            } else {
                // Reached for 80 or more characters, so a description of exactly 80 shows whole in
                // the short view while the toggle is still visible; at 79 the full view is shown
                // directly.
                shdbDetailActivity.getDetailView(activity).expandToggle.setVisibility(View.VISIBLE);
                shdbDetailActivity.getDetailView(activity).shortDescView.setVisibility(View.VISIBLE);
                shdbDetailActivity.getDetailView(activity).fullDescView.setVisibility(View.GONE);
            }
            shdbDetailActivity.getDetailView(activity).galleryIndicator.setCount(info
                    .getScreenshotshotsUrl().size());

        } else {
            activity.showLoadFailedView();
        }
    }
}
