/*
 * Opens the offer detail screen with an offer in its intent and follows it through the shown
 * fields, a detail response with the description and date, and the download button. The result is
 * checked as the service intent the screen starts.
 */
package com.veltatec.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.veltatec.appdownload.shdbDownloadService;
import com.veltatec.other.AppBean;
import com.veltatec.other.DetailLoadListener;
import com.veltatec.other.DownloadLauncher;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DetailScreenTest {
	/** The offer comes in the intent as OfferAppAdapter sends it; the description with the detail response. */
	@Test
	public void showsOfferExpandsDescriptionAndDownloads() throws Exception {
		AppBean offer = new AppBean();
		offer.setName("Snow Notes");
		offer.setPackageName("com.example.snownotes");
		offer.setVersion("1.2");
		offer.setSize(3565158);
		offer.setDownloadUrl("http://offers.invalid/snownotes.apk");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), shdbDetailActivity.class)
				.putExtra("style", 0).putExtra("detail", offer).putExtra("oriention", 1);
		// setup runs the activity up to visible; the test reads its detail view through a static
		// accessor.
		shdbDetailActivity a = Robolectric.buildActivity(shdbDetailActivity.class, intent).setup().get();
		DetailView v = shdbDetailActivity.getDetailView(a);
		assertEquals("Snow Notes", v.titleView.getText().toString());
		// The size 3565158 is divided by 1,000,000 and shown to two decimals, giving 3.57 MB.
		assertEquals("版本:1.2 | 3.57 MB", v.versionView.getText().toString());

		String desc = "Notes that fall like snow. Write them on the lock screen, sort them by colour, "
				+ "and keep them in step across every device you own.";
		// Feeds the detail response straight to a listener tied to the activity, as a finished
		// request would.
		new DetailLoadListener(a).onResponse(0,
				AppBean.parseResponseData(new JSONObject().put("app_introduce", desc).put("app_time", "2013-01-05")));
		// The short view holds the first 80 characters, and the full view stays gone until the
		// toggle is clicked.
		assertEquals(desc.substring(0, 80), v.shortDescView.getText().toString());
		assertEquals(View.GONE, v.fullDescView.getVisibility());
		assertEquals("更新日期:2013-01-05", v.updateDateView.getText().toString());
		v.expandToggle.performClick();
		assertEquals(View.GONE, v.shortDescView.getVisibility());
		assertEquals(View.VISIBLE, v.fullDescView.getVisibility());
		assertEquals(desc, v.fullDescView.getText().toString());

		// Cleared first because the flag is static and an earlier test could have left it set.
		DownloadLauncher.downloading = false;
		// Clicking the view with id 10105 must start the download service with the offer's URL
		// under file_url and 6 under type.
		a.findViewById(10105).performClick();
		Intent job = shadowOf(a).getNextStartedService();
		assertEquals(shdbDownloadService.class.getName(), job.getComponent().getClassName());
		assertEquals(offer.getDownloadUrl(), job.getStringExtra("file_url"));
		assertEquals(6, job.getIntExtra("type", 0));
	}
}
