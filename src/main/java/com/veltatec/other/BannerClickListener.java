/*
 * Handles a banner click by first notifying the banner's listener and then starting the download
 * of the banner's app info.
 */
package com.veltatec.other;

import android.view.View;

import com.veltatec.activity.BannerView;

public class BannerClickListener
  implements View.OnClickListener
{
  final BannerView banner;

  public BannerClickListener(BannerView bannerView)
  {
    this.banner = bannerView;
  }
  
  @Override
  public void onClick(View view)
  {
    this.banner.mBannerViewListener.onBannerClicked();
    this.banner.downloadApp(this.banner.mAppInfo);
  }
}
