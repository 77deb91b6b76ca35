/*
 * Static entry point of the SDK. initialize stores the application context and session values (app
 * id, key, channel, public key), starts the package-watch service, registers the download receiver
 * and sets up the floating icon. Later calls such as destroy, setFloatViewInitialPosition and
 * setFloatViewOfferWallStyle read the stored sContext, so initialize must run first. destroy
 * undoes the service, receiver and floating icon and saves the download list. Balance and consume
 * calls only queue request objects with RequestHelper, and showOfferWall launches the offer-wall
 * activity with the chosen options passed as ordinals.
 */
package com.veltatec;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.veltatec.activity.shdbOfferAppActivity;
import com.veltatec.appdownload.DownloadReceiver;
import com.veltatec.broadcastreceiver.PackageChangedBroadcastReceiver;
import com.veltatec.listener.AppActivatedListener;
import com.veltatec.listener.OfferWallStateListener;
import com.veltatec.other.BalanceRequestTask;
import com.veltatec.other.FloatViewController;
import com.veltatec.other.ConsumeRequest;
import com.veltatec.other.AppInstallStates;
import com.veltatec.other.DownloadHelper;
import com.veltatec.other.DownloadListDataManager;
import com.veltatec.other.Logger;
import com.veltatec.other.MessageDispatcher;
import com.veltatec.other.RequestHelper;
import com.veltatec.other.BitmapMemoryCache;
import com.veltatec.other.SessionManager;
import com.veltatec.service.shdbPackageChangedService;
import com.veltatec.webservice.WebServiceListener;

import java.io.File;

public class DianJinPlatform
{

	public static enum OfferWallStyle
	{
		BLUE,
		BROWN,
		PINK,
		ORANGE;	
	}
	
	public static enum Oriention
	{
		LANDSCAPE,
		PORTRAIT,
		SENSOR;
	}
	
	public static enum DefaultAppType
	{
		APPLICATION,
		GAME;
	}
	
	/**
	 * Set only by initialize, to the application context, so it holds no activity.
	 */
	public static Context sContext;
	
	/**
	 * Passed to the offer wall as an ordinal; it stays APPLICATION unless setDefaultAppType
	 * changes it.
	 */
	private static DefaultAppType sDefaultAppType = DefaultAppType.APPLICATION;
	
	public static final int DIANJIN_ERROR = -1;
	public static final int DIANJIN_SUCCESS = 0;
	public static final int DIANJIN_ERROR_REQUES_CONSUNE= 6001; 
	public static final int DIANJIN_ERROR_BALANCE_NO_ENOUGH = 6002;
	public static final int DIANJIN_ERROR_ACCOUNT_NO_EXIST = 6003;
	public static final int DIANJIN_ERROR_ORDER_SERIAL_REPEAT = 6004;
	public static final int DIANJIN_ERROR_BEYOND_LARGEST_AMOUNT = 6005;
	public static final int DIANJIN_RETURN_CONSUME_ID_NO_EXIST = 6006;
	public static final int DIANJIN_ERROR_GET_BALANCE_FAILED = 5001;
	
	public static final byte DIANJIN_OFFERWALL_DESTROY = 0x0;
	public static final byte DIANJIN_OFFERWALL_START = 0x1;
	/**
	 * 激活成功
	 */
	public static final short APP_ACTIVATED_SUCESS = 0x7;
	/**
	 * 激活失败
	 */
	public static final short APP_ACTIVATED_ERROR = 0x8;
	
	
	/**
	 * Request kinds; OfferBanner accepts only 1 and 2 and otherwise keeps 0.
	 */
	public static final int REQUEST_ALLAPP = 0;
	public static final int REQUEST_SOFTWARE = 1;	
	public static final int REQUEST_GAME = 2;	
	

	/**
	 * Wraps the amount and listener in a ConsumeRequest and queues it with RequestHelper; the
	 * result arrives later through the listener.
	 */
	public static void consume(Context context, float amount, WebServiceListener<Integer> listener)
	{
		ConsumeRequest request = new ConsumeRequest(amount, listener);
		
		RequestHelper.submitRequest(request);
		
	}
	
	/**
	 * Reverses initialize: it stops the service, clears the bitmap cache, saves the download list,
	 * unregisters the same DownloadReceiver instance and destroys the floating icon. It needs
	 * initialize to have run, since sContext is null before that. A second call without a new
	 * initialize would unregister a receiver that is no longer registered, which Android rejects
	 * with IllegalArgumentException.
	 */
	public static void destroy()
	{
		// 停止包名监听服务
		Intent i = new Intent(DianJinPlatform.sContext, shdbPackageChangedService.class);
		DianJinPlatform.sContext.stopService(i);
		
		BitmapMemoryCache.getInstance().clear();
		
		DownloadHelper.onAppPaused(sContext);
		DownloadListDataManager.getInstance().save();
		// 取消注册下载事件的广播事件
		sContext.unregisterReceiver(DownloadReceiver.getInstance());

		// 关闭浮标
		FloatViewController.getInstance(sContext).destroy();		

	}
	
	/**
	 * Same pattern as consume: it queues a BalanceRequestTask, and the balance arrives through the
	 * listener.
	 */
	public static void getBalance(Context context, WebServiceListener<Float> listener)
	{
        
		BalanceRequestTask request = new BalanceRequestTask(listener);
		
		RequestHelper.submitRequest(request);
			
	}
	
	
	/**
	 * 初始化接口
	 * @param context 上下文
	 * @param gameId 游戏Id
	 * @param appKey 安全校验的密钥
	 */
	public static void initialize(Context context, int gameId, String appKey)
	{
		
		// The application context outlives activities, so later static calls can keep using it.
		DianJinPlatform.sContext = context.getApplicationContext();
		
		
		MessageDispatcher.init(DianJinPlatform.sContext, appKey, "dianjin_sdk");
		
		Logger.info("initialize", "getFilesDir().getAbsolutePath()=" + sContext.getFilesDir().getParent());
		
		try
		{
			// Reads the integer meta-data "dianjin_channel". Bundle.getInt gives 0 when the key is
			// absent. If there is no meta-data bundle, the exception is swallowed and the channel
			// keeps its previous value.
			ApplicationInfo appInfo = sContext.getPackageManager()
					.getApplicationInfo(sContext.getPackageName(), PackageManager.GET_META_DATA);
			int value = appInfo.metaData.getInt("dianjin_channel");
			
			String channel = String.valueOf(value);
			Logger.info("channel", "channel=" + channel);
			if (!TextUtils.isEmpty(channel))
			{
				SessionManager.getInstance().channel = channel;
			}
		}
		catch (Exception e)
		{
		}
		
		SessionManager.getInstance().appId = gameId;
		SessionManager.getInstance().appKey = appKey;
		// Uses the value saved under "key" in the "publickey" preferences, and falls back to the
		// built-in constant when nothing is saved.
		SharedPreferences shared = sContext.getSharedPreferences("publickey",0);
		SessionManager.getInstance().publicKey = shared.getString("key","B60D4628BF8F98B4E85FA949DEDC393DD155F9115B59D4910E37116F4AB426F51E686701BD8B1509453A8485C40962AF05E5EECF11854675210432CA1ABBC305");
		
		//注册包监听
		Intent i = new Intent(DianJinPlatform.sContext, shdbPackageChangedService.class);
		// The same service is stopped in destroy.
		sContext.startService(i);

			
		AppInstallStates.packageName = DianJinPlatform.sContext.getPackageName();
		// The file sits in the app's data directory, the parent of the files directory.
		AppInstallStates.favoritesPath = sContext.getFilesDir().getParent() + File.separator + "favrite.nd";
		
        DownloadHelper.initialize();
		
        // Registered on the application context; destroy unregisters it from the same context.
        registerDownLoadReceiver(sContext);
        
        // 初始化浮标
        FloatViewController.getInstance(sContext).init();
        
	}
	
	/**
	 * Only ACTION_DOWNLOAD_HANDLE broadcasts reach the shared DownloadReceiver.
	 */
	private static void registerDownLoadReceiver(Context context)
	{
		// 过滤下载事件的广播
		IntentFilter filter = new IntentFilter();
		filter.addAction(DownloadReceiver.ACTION_DOWNLOAD_HANDLE);
		context.registerReceiver(DownloadReceiver.getInstance(), filter);		
	}
	
	public static void setAppActivatedListener(AppActivatedListener _appActivatedListener)
	{
		PackageChangedBroadcastReceiver.setAppActivatedListener(_appActivatedListener);
	}
	
	public static void setDefaultAppType(DefaultAppType _defaultAppType)
	{
		DianJinPlatform.sDefaultAppType = _defaultAppType;
	}
	
	/**
	 * 隐藏点金默认的浮标
	 */
	public static void hideDianJinFloatView(Context context)
	{
		FloatViewController.getInstance(context).setVisible(false);
	}
	
	/**
	 * 显示点金默认的浮标
	 */
	public static void showDianJinFloatView(Context context)
	{
		FloatViewController.getInstance(context).setVisible(true);
	}
	
	/**
	 * 设置点金浮标的初始位置，必须在initialize方法之后执行
	 */
	public static void setFloatViewInitialPosition(int x, int y)
	{
		// Uses sContext, unlike show and hide, which take a context argument.
		FloatViewController.getInstance(sContext).setInitialPosition(x, y);
	}
	
	public static void setFloatViewOfferWallStyle(OfferWallStyle style)
	{
		FloatViewController.getInstance(sContext).setOfferWallStyle(style);
	}
	
	public static void setOfferWallStateListener(OfferWallStateListener listener)
	{
		shdbOfferAppActivity.setOfferWallStateListener(listener);
	}
	
	public static void showOfferWall(Context context, Oriention oriention)
	{
		// Defaults to the ORANGE style.
		showOfferWall(context, oriention, OfferWallStyle.ORANGE);
	}
	
	/**
	 * 显示下载墙
	 * @param style 样式主题
	 */
	public static void showOfferWall(Context context, Oriention oriention,
			OfferWallStyle style)
	{
		// The enums travel as ordinals, so the activity must map them back using the same constant
		// order. Reordering the constants changes what the activity receives.
		Intent intent = new Intent(context, shdbOfferAppActivity.class);
		intent.putExtra("oriention", oriention.ordinal());
		intent.putExtra("style", style.ordinal());
		intent.putExtra("defaultAppType", sDefaultAppType.ordinal());
		// NEW_TASK lets a non-activity context, such as the application context, start the
		// activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
