/*
 * Runs as a bound service that, once created, listens for the screen turning off. Each time, it
 * launches SlideUnlockerActivity through a PendingIntent. It also hands out one process-wide
 * KeyguardLock and, when destroyed, unregisters its receiver and re-enables that keyguard.
 */
package com.obbevik.holocaust410;

import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

public class SleepListenService extends Service{
	private Context mContext;
	
	private BroadcastReceiver screenoffReceiver;
    private VersionChecker versionChecker = null;
	
	private Handler handle = new Handler();
	private Runnable myNotifyRun = new Runnable() {

		@Override
		public void run() {
		}
		
	};
	
	private final IBinder mBinder = new LocalBinder();
	
	// The one lock that SlideUnlockerActivity disables the keyguard with and onDestroy re-enables
	// it with: a lock re-enables only what it disabled itself.
	private static KeyguardManager.KeyguardLock sKeyguardLock;
	
	public class LocalBinder extends Binder{
		/**
		 * Returns the outer service itself, so this works only for callers in the same process.
		 */
		SleepListenService getService(){
			return SleepListenService.this;
		}
	}
		@Override
		public IBinder onBind(Intent arg0) {
			return mBinder;
		}
		
		
		/**
		 * SCREEN_OFF reaches only receivers registered at run time, so it is registered here.
		 * screenoffReceiver must already be assigned, which onCreate does first.
		 */
		private void registerIntentReceivers() {
			IntentFilter sleepFilter = new IntentFilter(
					"android.intent.action.SCREEN_OFF");
			registerReceiver(screenoffReceiver, sleepFilter);
		}
		
		@Override
		public void onStart(Intent intent, int startId) {
			super.onStart(intent, startId);
			AppConfig.Logv("service onStart");
		}
		
		@Override
		public void onCreate() {
			AppConfig.Logv("service on create");
			
			// Launch the unlock screen whenever the screen turns off
			screenoffReceiver = new BroadcastReceiver(){

				@Override
				public void onReceive(Context context, Intent intent) {
					Intent i = new Intent(SleepListenService.this, SlideUnlockerActivity.class);
    				// A cancelled PendingIntent is only logged, so the screen-off event then
    				// passes without the unlock screen.
    				PendingIntent pi = PendingIntent.getActivity(SleepListenService.this, 0, i, 0);
    				AppConfig.Log("receive boooooooooooooooooooooooooooooardcast");
    				try
    				{
    					pi.send();
    				}
    			catch (PendingIntent.CanceledException ce)
    			{
    				Log.e(getClass().toString(), ce.getMessage(), ce);
    			}
				}
				
			};
			
			
			registerIntentReceivers();
		}
		
		static KeyguardManager.KeyguardLock keyguardLock(Context context) {
			// The lock is created lazily and cached in a static field, so every caller, from any
			// context, gets and re-enables the same lock.
			if (sKeyguardLock == null) {
				KeyguardManager km = (KeyguardManager) context.getApplicationContext().getSystemService(KEYGUARD_SERVICE);
				sKeyguardLock = km.newKeyguardLock("keyguard");
			}
			return sKeyguardLock;
		}
		
		@Override
		public void onDestroy() {
			AppConfig.Logv("service on destory");
			// The receiver exists only after onCreate has run, so this check avoids unregistering
			// null.
			if (screenoffReceiver != null) {
				unregisterReceiver(screenoffReceiver);
			}
	
			keyguardLock(this).reenableKeyguard();
			super.onDestroy();
		}
}
