/*
 * Launcher screen that reveals four menu rows one after another and puts the live wallpaper and
 * lock screen features behind a remote free-channel list or an offer-wall balance. onCreate binds
 * each row to a click listener and reads remote config through initUmeng. Only when the device is
 * online, the channel is not free and the build is not in debug does it start DianJinPlatform. A
 * background thread staggers the row reveals by posting Runnables to the UI thread. The balance is
 * refreshed in onResume and in the activation callback and stored with AppConfig.setMoney, which
 * the click gates read back through AppConfig.getMoney.
 */
package com.obbevik.holocaust410;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veltatec.DianJinPlatform;
import com.veltatec.listener.AppActivatedListener;
import com.veltatec.webservice.WebServiceListener;
import com.umeng.analytics.MobclickAgent;

public class WallUnlock1Activity extends Activity implements AppActivatedListener {
	// LinearLayout for all information
	private LinearLayout m_wallpaper_item, m_screenlock_item,
			m_background_select_item, m_setting_item;
	private TextView m_wallpaper_text, m_screenlock_text;

	private LockScreenBackground m_bgView;

	/**
	 * Indeterminate dialog shown in onCreate and dismissed by the reveal thread once the last row
	 * is visible.
	 */
	private ProgressDialog myDialog = null;

	/**
	 * Remote list tested with contains against mLocalChanel, so any substring match of the channel
	 * name unlocks the features.
	 */
	private String mFreeList = "";
	/**
	 * Price in balance units; stays 49 unless the remote "price" value is non-empty.
	 */
	private int mPrice = 49;
	private String mLocalChanel = "";
	private String mOfferType = "";

	/**
	 * Alias for this activity, used inside the anonymous listeners where this would mean the
	 * listener.
	 */
	private Activity activity = this;
	private boolean mInitUmeng = false;
	private Context mContext;

	// wallpaper click event
	private View.OnClickListener wallpaperClick = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			// Gate order: offline shows the network dialog first. Otherwise a free channel, a
			// balance above the price or debug mode opens the chooser. The balance check needs a
			// difference of at least 1e-5: with price 49, a balance of exactly 49 gives 0 and
			// fails, while 50 passes. Any other case shows the activation dialog.
			if (!AppConfig.isNetworkConnected(activity))
				needNetwork();
			else if (mFreeList.contains(mLocalChanel)
					|| (AppConfig.getMoney(activity) - mPrice >= 1.0E-5F)
					|| AppConfig.DEBUG(activity))
				{
				AppConfig.Logv("wallunlock50Activity wallpaperclick");
				Intent intent = new Intent(
						WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
				startActivity(intent);
				finish();
			} else
				showActiveDialog();
		}
	};
	// screen lock click event
	private View.OnClickListener screenlockClick = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			if (!AppConfig.isNetworkConnected(activity))
				needNetwork();
			// activate
			else if (mFreeList.contains(mLocalChanel)
					|| AppConfig.getMoney(activity) - mPrice >= 1.0E-5F
					|| AppConfig.DEBUG(activity)) {
				// The one-argument lockscreen reads the stored flag and the two-argument form
				// writes it. On turns off, the label changes, the service stops and the tap counts
				// toward the rating prompt. Off turns on, starts SleepListenService and closes
				// this screen.
				boolean status = AppConfig.lockscreen(WallUnlock1Activity.this);
				if (status) {
					AppConfig.lockscreen(WallUnlock1Activity.this, false);
					m_screenlock_text.setText(R.string.use_screensaver);
					stopService(new Intent(WallUnlock1Activity.this,
							SleepListenService.class));
					commentSoft();

				} else {
					AppConfig.lockscreen(WallUnlock1Activity.this, true);
					m_screenlock_text.setText(R.string.close_screensaver);
					Intent intent = new Intent(WallUnlock1Activity.this,
							SleepListenService.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startService(intent);
					finish();
				}
			} else
				showActiveDialog();
		}
	};
	// background click event
	private View.OnClickListener backgroundClick = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			AppConfig.Logv("benefial4Activity backgrondclick");
			Intent myIntent = new Intent();
			myIntent.setClass(WallUnlock1Activity.this,
					BgSelectActivity.class);
			startActivity(myIntent);
		}
	};
	// setting click event
	private View.OnClickListener settingClick = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			AppConfig.Logv("benefial4Activity settingclick");
			Intent myIntent = new Intent();
			myIntent.setClass(WallUnlock1Activity.this, SettingActivity.class);
			startActivity(myIntent);
		}
	};

	/**
	 * Reads remote config. A "price" of "60" sets mPrice to 60, and an empty value keeps 49. The
	 * stored DianJin credentials are replaced only when the password is neither empty nor
	 * "default". The ad push service starts only when online, the channel is not in DontPushGirl,
	 * the build is not in debug and the channel is not free.
	 */
	private void initUmeng() {
		mFreeList = MobclickAgent.getConfigParams(this, "freeList");
		mLocalChanel = AppConfig.getChanel(this);
		String sPrice = MobclickAgent.getConfigParams(this, "price");
		Log.d("quincy", "sprice =  " + sPrice + ", freeList =" + mFreeList);

		if (sPrice != null && !sPrice.equals("")) {
			mPrice = Integer.valueOf(sPrice);
		}
		String djID = MobclickAgent.getConfigParams(this, "djID");
		String djPWD = MobclickAgent.getConfigParams(this, "djPWD");
		// the pwd is not default
		if (!djPWD.equals("") && !djPWD.equals("default")) {
			Integer iDJID = Integer.valueOf(djID);
			AppConfig.djID = iDJID;
			AppConfig.djPWD = djPWD;
		}
		String dontpush = MobclickAgent.getConfigParams(this, "DontPushGirl");
		Log.d("quincy", "dontpush, mLocalChanel = " + dontpush + ", "
				+ mLocalChanel);
		// if the network is connected
		if (AppConfig.isNetworkConnected(this)) {
			// if we don't need to push ad
			if (dontpush.contains(mLocalChanel)) {
				// Empty branch: the channel is listed in DontPushGirl, so no ad service is
				// started.
				;
			}// if this apk is in DEBUG mode
			else if (AppConfig.DEBUG(this)) {
				;
			}// if this channel is not in the free list
			else if (AppConfig.isNetworkConnected(this)
					&& !mFreeList.contains(mLocalChanel)) {
				startService(new Intent(this, MyAdPushService.class));
			}
		}
	}

	private void needNetwork() {
		final Dialog dialog = new Dialog(activity);
		dialog.setContentView(R.layout.pop_dialog_layout);
		Button dialogButton = (Button) dialog.findViewById(R.id.pos_button);
		dialogButton.setText(R.string.net_back);
		TextView msg = (TextView) dialog.findViewById(R.id.message);
		String sMsg = getResources().getString(R.string.net_msg);
		msg.setText(sMsg);
		dialogButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		// A ColorDrawable of 0 is fully transparent, so only the layout's own background shows
		// around the dialog content.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.show();
	}

	/*
	 * show active dialog, guide user to activate this app.
	 */
	private void showActiveDialog() {
		// Shares pop_dialog_layout with needNetwork but fills it with the activation text. The
		// button tries to open the offer wall, logs any exception, and dismisses the dialog in
		// both cases.
		final Dialog dialog = new Dialog(activity);
		dialog.setContentView(R.layout.pop_dialog_layout);
		Button dialogButton = (Button) dialog.findViewById(R.id.pos_button);
		TextView msg = (TextView) dialog.findViewById(R.id.message);
		Resources res = getResources();
		String sMsg = res.getString(R.string.active_msg1);
		int tmoney = (int) AppConfig.getMoney(activity);
		// active_msg1 is formatted with the price and the balance truncated to int: price 49 and
		// balance 12.7 give 49 and 12.
		String msg1 = String.format(sMsg, mPrice, tmoney);
		String msg2 = res.getString(R.string.active_msg2);

		msg.setText(msg1 + msg2);
		dialogButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					DianJinPlatform.showOfferWall(activity,
							DianJinPlatform.Oriention.SENSOR,
							DianJinPlatform.OfferWallStyle.BROWN);
				} catch (Exception e) {

					e.printStackTrace();
				}
				dialog.dismiss();
			}
		});

		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.show();
	}

	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.launch_view);

		mContext = this;
		
		m_wallpaper_item = (LinearLayout) findViewById(R.id.set_item1);
		m_wallpaper_item.setOnClickListener(wallpaperClick);
		m_screenlock_item = (LinearLayout) findViewById(R.id.set_item2);
		m_screenlock_item.setOnClickListener(screenlockClick);
		m_background_select_item = (LinearLayout) findViewById(R.id.set_item3);
		m_background_select_item.setOnClickListener(backgroundClick);
		m_setting_item = (LinearLayout) findViewById(R.id.set_item4);
		m_setting_item.setOnClickListener(settingClick);
		m_wallpaper_text = (TextView) findViewById(R.id.set_item1_2);
		m_screenlock_text = (TextView) findViewById(R.id.set_item2_2);

		m_bgView = (LockScreenBackground) findViewById(R.id.launch_view_background);
		// Empty title and message give a bare spinner while the rows are hidden and being
		// revealed.
		myDialog = ProgressDialog.show(this, "", "", true);
		
		// Must run before the checks below, which read the mFreeList and mLocalChanel it sets.
		initUmeng();
		// no network
		if (!AppConfig.isNetworkConnected(activity)) {
		}// this channel is free
		else if (mFreeList.contains(mLocalChanel)) {
		}// the app is in DEBUG mode
		else if (AppConfig.DEBUG(activity)) {
		} else {
			// Only the paid path reaches this. Registering this activity routes activation results
			// to onAppActivatedResponse, and the float view starts at the centre of the AppConfig
			// screen size.
			DianJinPlatform.initialize(this, AppConfig.djID, AppConfig.djPWD);
			DianJinPlatform.setAppActivatedListener(this);
			DianJinPlatform.setFloatViewInitialPosition(
					AppConfig.mScreenWidth / 2, AppConfig.mScreenHeight / 2);
			DianJinPlatform.showDianJinFloatView(activity);
		}

		// Reveals settings, background, lock screen and wallpaper at about 100, 200, 300 and 500
		// ms.
		Thread thread = new Thread() {
			@Override
			public void run() {
				try {
					sleep(100);

					showButton4();
					sleep(100);

					showButton3();
					sleep(100);

					showButton2();
					sleep(200);

					showButton1();
				} catch (Exception e) {
				} finally {
					// Runs from finally, so the spinner is dismissed even if a sleep is
					// interrupted; exceptions here are swallowed.
					try {
						sleep(100);
						myDialog.dismiss();
					} catch (Exception e) {
					}
				}
			}
		};
		thread.start();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		try {
			// Refreshes the balance on every resume. Only response code 0 with a positive value is
			// stored, so a zero or negative reply leaves the saved balance unchanged.
			DianJinPlatform.getBalance(activity,
					new WebServiceListener<Float>() {

						@Override
						public void onResponse(int responseCode,
								Float response) {
							switch (responseCode) {
							case 0:
								if (response > 0) {
									AppConfig.setMoney(activity, response);
								}
								break;
							}
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			// Called whether or not initialize ran in onCreate; any exception is only printed.
			DianJinPlatform.destroy();
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * The showButton helpers post their Runnable with runOnUiThread because they are called from
	 * the reveal thread, which must not touch views directly.
	 */
	private void showButton1() {
		runOnUiThread(action1);
	}

	private void showButton2() {
		runOnUiThread(action2);
	}

	private void showButton3() {
		runOnUiThread(action3);
	}

	private void showButton4() {
		runOnUiThread(action4);
	}

	private Runnable action1 = new Runnable() {
		@Override
		public void run() {
			m_wallpaper_item.setVisibility(View.VISIBLE);
			m_wallpaper_text.setVisibility(View.VISIBLE);
		}
	};
	private Runnable action2 = new Runnable() {
		@Override
		public void run() {
			m_screenlock_item.setVisibility(View.VISIBLE);
			m_screenlock_text.setVisibility(View.VISIBLE);
			// The label offers the opposite of the stored state, so an enabled lock screen shows
			// the close text.
			boolean status = AppConfig.lockscreen(WallUnlock1Activity.this);
			if (status) {
				m_screenlock_text.setText(R.string.close_screensaver);
			} else {
				m_screenlock_text.setText(R.string.use_screensaver);
			}
		}
	};
	private Runnable action3 = new Runnable() {
		@Override
		public void run() {
			m_background_select_item.setVisibility(View.VISIBLE);
		}
	};
	private Runnable action4 = new Runnable() {
		@Override
		public void run() {
			m_setting_item.setVisibility(View.VISIBLE);
		}
	};

	private void commentSoft() {
		// Counts lock-screen disables. Starting from 0, the first two calls store 1 and 2, the
		// third shows the rating dialog and stores 10. After that nothing changes, since 10 is
		// neither 2 nor below 8.
		int clickNumber = AppConfig.getClickNumber(this);
		if (clickNumber == 2) {
			goToMarket();
			AppConfig.clickNumber(this, 10);
		} else if (clickNumber < 8) {
			clickNumber++;
			AppConfig.clickNumber(this, clickNumber);
		}
	}

	private void goToMarket() {
		new AlertDialog.Builder(this)
				.setTitle(R.string.comment_dialog_title)
				.setMessage(R.string.comment_dialog_msg)
				.setPositiveButton(R.string.comment_dialog_ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

								// 跳转评论界面
								try {
									String pname = mContext.getPackageName();
									Uri localUri = Uri.parse("market://details?id="
											+ pname);

									Intent localIntent = new Intent(
											"android.intent.action.VIEW",
											localUri);

									startActivity(localIntent);
								} catch (Exception e) {
									Toast.makeText(
											mContext,
											R.string.comment_dialog_thanks, Toast.LENGTH_LONG)
											.show();
								}

							}
						}).create().show();
	}

	@Override
	public void onAppActivatedResponse(int responseCode, Float arg) {
		switch (responseCode) {
		// 获取余额成功
		case 7:
			try {
				if (arg > 0) {
					AppConfig.setMoney(activity, arg);
				}
				AppConfig.print("money=" + arg);
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		// 获取余额失败
		case 8:
			try {
				AppConfig.print("money get failed");
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}
}
