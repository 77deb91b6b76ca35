/*
 * Builds the storage paths for downloaded APK files, sends commands to the download service as
 * explicit intents, and keeps each download's state in a SharedPrefs store whose keys are the URL
 * plus a suffix. The public start, resume, pause and cancel calls all go through
 * executeDownloadCommand, which differs only in the integer "type" extra and the extras it sets.
 * The mark, clear and save methods write the state, progress and file-name entries, and
 * loadDownloadRecords and the getters read them back. initialize must run before the others,
 * because it recomputes the directory and the action names from AppInstallStates.packageName and
 * starts a background data task.
 */
package com.veltatec.other;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;

import com.veltatec.appdownload.DownloadReceiver;
import com.veltatec.appdownload.shdbDownloadService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 功能：下载管理
 */
public class DownloadHelper {
    // For SharedPreference
    private static final String PREF_NAME = "download_share";
    /**
     * Keys are formed as URL + suffix, so one URL owns up to three entries: state, file name and
     * progress.
     */
    private static final String KEY_URL_SUFFIX = "_key_url";
    private static final String KEY_FILE_NAME_SUFFIX = "_key_file_name";
    private static final String KEY_DOWNLOAD_PROGRESS = "_progress";
    
    /**
     * URL whose download onAppPaused marks as paused; an empty string means there is none.
     */
    public static String pendingUrl = "";

    // For storage
    protected static final String storageRoot = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
    /**
     * This value is computed when the class loads and may use a packageName that is not set yet;
     * initialize recomputes it.
     */
    protected static String downloadDir = storageRoot + AppInstallStates.packageName + File.separator + "download";

    public static String getDownloadDir(Context context) {
        // With external storage mounted this returns the shared download directory; otherwise it
        // falls back to the app's internal files directory, which has no "download" subfolder.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ? downloadDir : context.getFilesDir().getAbsolutePath();
    }
    
    public static String getFilePath(Context context, String url) {
        // An empty or null URL gives "" rather than a path.
        return !TextUtils.isEmpty(url) ? getDownloadDir(context) + File.separator + toApkFileName(url) : "";
    }
    
    public static String toApkFileName(String url) {
        // The name is the URL's hashCode, which can be negative, so a URL may map to a name such
        // as "-12345.apk"; the same URL always maps to the same name.
        return TextUtils.isEmpty(url) ? null : url.hashCode() + ".apk";
    }

    /**
     * Must run after AppInstallStates.packageName is set, since the directory and both action names
     * come from it.
     */
    public static void initialize() {
        downloadDir = storageRoot + AppInstallStates.packageName + File.separator + "download";
        shdbDownloadService.ACTION_SERVICE = AppInstallStates.packageName;
        DownloadReceiver.ACTION_DOWNLOAD_HANDLE = AppInstallStates.packageName + ".downloader";
        (new Thread(new DownloadDataInitTask())).start();
    }
    
    public static void startDownload(Context context, String url, String fileName) {
        executeDownloadCommand(context, 6, url, fileName);
    }

    public static void resumeDownload(Context context, String url) {
        executeDownloadCommand(context, 5, url);
    }

    public static void pauseDownload(Context context, String url) {
        executeDownloadCommand(context, 3, url);
    }
    
    public static void cancelDownload(Context context, String url) {
        executeDownloadCommand(context, 4, url);
    }
    
    private static void executeDownloadCommand(Context context, int command, String url) {
        executeDownloadCommand(context, command, url, null);
    }
    
    private static void executeDownloadCommand(Context context, int command, String url, String fileName) {
        Logger.log("DownloadManager", "executeDownloadCommand called.");
        // The service checks the action name set in initialize; the class makes the intent explicit.
        Intent service = new Intent(shdbDownloadService.ACTION_SERVICE);
        service.setClass(context, shdbDownloadService.class);
        // Null arguments add no extra, so pause, resume and cancel carry no file_name, and
        // onAppPaused's command carries neither extra.
        if (url != null) {
            service.putExtra("file_url", url);
        }
        if (fileName != null) {
            service.putExtra("file_name", fileName);
        }
        service.putExtra("type", command);
        context.startService(service);
    }

    private static void saveDownloadState(Context context, String url, String fileName,
            String state) {
        SharedPrefs prefs = SharedPrefs
                .getInstance(context, PREF_NAME);
        prefs.putString(url + KEY_URL_SUFFIX, state);
        prefs.putString(url + KEY_FILE_NAME_SUFFIX, fileName);
        // Entering "downloading" drops any stored progress, so getProgress returns "" until
        // savePausedState writes a new value.
        if ("downloading".equalsIgnoreCase(state)) {
            prefs.remove(url + KEY_DOWNLOAD_PROGRESS);
        }
        prefs.commit();
    }

    protected static void markWaiting(Context context, String url, String fileName) {
        saveDownloadState(context, url, fileName, "waiting");
    }

    protected static void markDownloading(Context context, String url, String fileName) {
        saveDownloadState(context, url, fileName, "downloading");
    }

    protected static void clearDownloadState(Context context, String url) {
        SharedPrefs prefs = SharedPrefs
                .getInstance(context, PREF_NAME);
        prefs.remove(url + KEY_URL_SUFFIX);
        prefs.remove(url + KEY_FILE_NAME_SUFFIX);
        prefs.remove(url + KEY_DOWNLOAD_PROGRESS);
        prefs.commit();
    }

    /**
     * Only the progress and state keys change; the file-name entry from markWaiting or
     * markDownloading is kept, so loadDownloadRecords still finds it.
     */
    protected static void savePausedState(Context context, String url, String progress) {
        SharedPrefs prefs = SharedPrefs
                .getInstance(context, PREF_NAME);
        prefs.putString(url + KEY_DOWNLOAD_PROGRESS, progress);
        prefs.putString(url + KEY_URL_SUFFIX, "pause");
        prefs.commit();
    }

    protected static List<DownloadRecord> loadDownloadRecords(Context context) {
        List<DownloadRecord> downloads = new ArrayList<DownloadRecord>();
        Map<String, ?> pairs = SharedPrefs
                .getInstance(context, PREF_NAME).getAll();
        Set<? extends Map.Entry<String, ?>> entries = pairs.entrySet();
        for (Map.Entry<String, ?> entry : entries) {
            String key = entry.getKey();
            // Every key ending in the URL suffix yields one record, so each URL appears once,
            // whatever its state.
            if (key.endsWith(KEY_URL_SUFFIX)) {
                // replace strips every occurrence of the suffix, not only the one at the end of
                // the key.
                String url = key.replace(KEY_URL_SUFFIX, "");
                // The file name is null when no file-name entry exists for that URL.
                String fileName = (String) pairs.get(url + KEY_FILE_NAME_SUFFIX);
                downloads.add(new DownloadRecord(url, fileName));
            }
        }
        return downloads;
    }

    public static String getProgress(Context context, String url) {
        // Returns "" when no progress has been saved for this URL.
        return SharedPrefs
                .getInstance(context, PREF_NAME).getString(url + KEY_DOWNLOAD_PROGRESS, "");
    }
    
    /** 暂停下载 */
    public static void onAppPaused(Context context){
        if(DownloadLauncher.downloading){
            // Sent without a URL or file name, so no specific download is named.
            executeDownloadCommand(context, 7, null);
        }
        // When pendingUrl is empty, the downloading flag stays true and only the service command
        // and the save run.
        if(DownloadLauncher.downloading && !TextUtils.isEmpty(pendingUrl)){
            AppBean downloadBean=DownloadListDataManager.getInstance().getDownloadBeanByUrl(pendingUrl);
            if(downloadBean!=null)
                downloadBean.setAppInstallState(AppInstallStates.DownloadAction.APP_DOWNLOAD_PAUSE);
            DownloadLauncher.downloading =false;
            pendingUrl = "";
        }
        // The list is saved on every call, whether or not anything was paused.
        DownloadListDataManager.getInstance().save();
    }
    
    public static String getDownloadState(Context context, String url) {
        // The state saveDownloadState and savePausedState keep under the URL plus the URL suffix.
        return SharedPrefs
                .getInstance(context, PREF_NAME).getString(url + KEY_URL_SUFFIX, "");
    }
    

    /**
     * Pairs a URL with the file name stored for it, as read back by loadDownloadRecords.
     */
    protected static class DownloadRecord {
        protected DownloadRecord(String url, String fileName) {
            this.url = url;
            this.fileName = fileName;
        }

        protected String fileName;
        protected String url;
    }
}
