/*
 * Checks that creating MyAdPushService with a girlPush preference posts one notification, id 123,
 * only after a delay. The pipe-separated value supplies the delay, the title (third field) and the
 * link the notification opens (last field).
 */
package com.obbevik.holocaust410;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Looper;

import com.umeng.analytics.MobclickAgent;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdPushTest {
	@Test
	public void girlPushPostsOneNotificationAfterItsDelay() {
		Application app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences(MobclickAgent.PARAMS, 0).edit()
				.putString("girlPush", "yes|5|New snow|Fresh backgrounds|http://example.com").commit();
		Robolectric.buildService(MyAdPushService.class).create();
		NotificationManager nm = app.getSystemService(NotificationManager.class);

		// Nothing is posted after 4 s; one more second reaches the 5 stored in the value.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertEquals(0, shadowOf(nm).size());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Notification n = shadowOf(nm).getNotification(123);
		assertEquals("New snow", n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("http://example.com", shadowOf(n.contentIntent).getSavedIntent().getDataString());
	}
}
