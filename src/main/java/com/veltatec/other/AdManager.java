/*
 * Process-wide singleton that hands loaded data to Callback objects. It serves the cached copy at
 * once when one exists, and otherwise queues the caller. init must run first and takes effect only
 * once, storing the context and key after a permission check. load queues callbacks and starts a
 * RetryHandler for the first waiting caller only, so later callers wait on the same fetch.
 * notifyCallbacks gives the data to every queued callback and then empties the queue.
 */
package com.veltatec.other;

import android.content.Context;
import android.os.Handler;

import java.util.LinkedList;

public class AdManager {

    /**
     * Public static flag that load resets to false on every call.
     */
    public static boolean busy;
    private static AdManager instance;
    Context context = null;
    String appKey = null;
    /**
     * 缓存数据
     */
    byte[] cachedData = null;
    Handler handler = null;
    int retryCount = 0;
    /** The ad address request (RetryHandler): no code here names its URL or body, so they stay unset. */
    String requestUrl = null;
    byte[] requestData = null;
    private LinkedList<Callback> callbacks = new LinkedList<Callback>();

    private AdManager() {
    }

    /**
     * Lazily creates the single instance; the second null check inside the lock stops two threads
     * that both passed the first check from each creating one.
     */
    public static AdManager getInstance() {
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }

    /**
     * 通知回调处理
     *
     * @param data 通知数据
     */
    void notifyCallbacks(byte[] data) {
        // Delivers in the order the callbacks were queued; clearing afterwards means each waiting
        // caller is notified once per delivery.
        for (Callback callback : callbacks) {
            callback.onData(data);
        }
        callbacks.clear();
    }

    /**
     * Callback factory.
     *
     * @return Callback
     */
    final Callback createCallback() {
        return new RegisterCallback(this);
    }

    /**
     * 初始化相关数据
     *
     * @param context 上下文
     * @param appKey  应用key
     */
    public void init(Context context, String appKey) {
        // Ignores the call when either argument is null, when a key is already stored (so only the
        // first successful init counts), or when PermissionChecker reports missing permissions.
        if (context == null || appKey == null || this.appKey != null || !PermissionChecker.hasAllPermissions(context)) {
            return;
        }
        this.context = context;
        this.appKey = appKey;
        callbacks.clear();
    }

    /**
     * 获取数据
     *
     * @param callback 数据回调
     */
    public void load(Callback callback) {
        AdManager.busy = false;
        if (cachedData != null) {
            callback.onData(cachedData);
        } else {
            callbacks.add(callback);
            // Only the first waiting callback starts a RetryHandler; a second load before data
            // arrives is just appended to the list.
            if (callbacks.size() == 1) {
                handler = new RetryHandler(this);
                handler.sendEmptyMessage(0);
            }
        }
    }
}
