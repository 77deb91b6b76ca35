/*
 * Drives the four items of WallUnlock1Activity under different network and points conditions. Each
 * click's outcome is read from the next started activity or from the latest dialog. Items 3 and 4
 * open their screens regardless. Items 1 and 2 first need a network, then a balance above 49
 * points. Once a reward arrives through the listener held by PackageChangedBroadcastReceiver, both
 * open, item 2 toggles SleepListenService, and a comment dialog follows the third switch-off.
 */
package com.obbevik.holocaust410;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.veltatec.activity.shdbOfferAppActivity;
import com.veltatec.broadcastreceiver.PackageChangedBroadcastReceiver;
import com.veltatec.listener.AppActivatedListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
	private final Application app = RuntimeEnvironment.getApplication();

	private WallUnlock1Activity launch() throws InterruptedException {
		WallUnlock1Activity a = Robolectric.buildActivity(WallUnlock1Activity.class).setup().get();
		// the items are revealed one by one from a thread
		for (int i = 0; i < 50 && a.findViewById(R.id.set_item1).getVisibility() != View.VISIBLE; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(View.VISIBLE, a.findViewById(R.id.set_item1).getVisibility());
		return a;
	}

	private String click(WallUnlock1Activity a, int id) {
		a.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(app).getNextStartedActivity();
		// Returns the explicit target's class name, the action of an implicit intent, or null when
		// nothing was started.
		return next == null ? null : next.getComponent() == null ? next.getAction()
				: next.getComponent().getClassName();
	}

	private static String dialogText() {
		Dialog d = ShadowDialog.getLatestDialog();
		return ((TextView) d.findViewById(R.id.message)).getText().toString();
	}

	@Test
	public void offlineItems1And2AskForNetworkWhile3And4Open() throws Exception {
		// A null active network makes the device look offline.
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		AppConfig.setMoney(app, 100);
		WallUnlock1Activity a = launch();
		assertEquals(View.VISIBLE, a.findViewById(R.id.set_item4).getVisibility());

		// Offline, item 1 starts nothing and shows the network message, even with 100 points.
		assertEquals(null, click(a, R.id.set_item1));
		assertEquals(app.getString(R.string.net_msg), dialogText());
		// The positive button closes the network dialog; item 2 then opens a new one with the same
		// message.
		ShadowDialog.getLatestDialog().findViewById(R.id.pos_button).performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(null, click(a, R.id.set_item2));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(app.getString(R.string.net_msg), dialogText());
		assertEquals(BgSelectActivity.class.getName(), click(a, R.id.set_item3));
		assertEquals(SettingActivity.class.getName(), click(a, R.id.set_item4));
	}

	@Test
	public void onlineWithoutPointsTheGateLeadsToTheOfferWall() throws Exception {
		// Robolectric's default network is connected, so these clicks reach the points gate.
		WallUnlock1Activity a = launch();
		// 49 points is still refused for a 49-point item, so the gate needs more than the stated
		// price. The balance is read at click time.
		AppConfig.setMoney(app, 49);
		assertEquals(null, click(a, R.id.set_item2));
		assertEquals("This item needs 49 points; you have 49. "
				+ app.getString(R.string.active_msg2), dialogText());

		AppConfig.setMoney(app, 7);
		assertEquals(null, click(a, R.id.set_item1));
		assertEquals("This item needs 49 points; you have 7. "
				+ app.getString(R.string.active_msg2), dialogText());
		// Accepting the gate dialog opens the offer wall.
		ShadowDialog.getLatestDialog().findViewById(R.id.pos_button).performClick();
		assertEquals(shdbOfferAppActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aRewardAbovePriceOpensItems1And2() throws Exception {
		WallUnlock1Activity a = launch();
		// The activity is the receiver's static listener, so a simulated reward reaches it
		// directly.
		AppActivatedListener l = ReflectionHelpers.getStaticField(PackageChangedBroadcastReceiver.class,
				"activatedListener");
		assertSame(a, l);
		// After the reward the balance reads 50, one above the 49 that was refused.
		l.onAppActivatedResponse(7, 50f);
		assertEquals(50f, AppConfig.getMoney(app), 0);

		assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER, click(a, R.id.set_item1));
		TextView label = a.findViewById(R.id.set_item2_2);
		// Clears the services started during launch, so the next checks see only those started by
		// the toggles.
		shadowOf(app).clearStartedServices();
		for (int off = 1; off <= 3; off++) {
			click(a, R.id.set_item2);
			assertEquals(app.getString(R.string.close_screensaver), label.getText().toString());
			assertEquals(SleepListenService.class.getName(),
					shadowOf(app).getNextStartedService().getComponent().getClassName());
			// Before the third switch-off, the latest alert dialog is not the comment dialog;
			// after it, it is.
			if (off == 3) {
				assertNotEquals(app.getString(R.string.comment_dialog_title),
						shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
			}
			click(a, R.id.set_item2);
			assertEquals(app.getString(R.string.use_screensaver), label.getText().toString());
			assertEquals(SleepListenService.class.getName(),
					shadowOf(app).getNextStoppedService().getComponent().getClassName());
		}
		assertEquals(app.getString(R.string.comment_dialog_title),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}
}
