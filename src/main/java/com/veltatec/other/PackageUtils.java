/*
 * Answers questions about installed apps: whether a package is installed, whether an AppBean's
 * version is newer than the installed one, and when an app was last updated. It also launches the
 * system installer for a downloaded APK. Installation checks use a static cache of PackageInfo
 * that is filled lazily from PackageManager when null or empty. After that, the cache changes only
 * through loadInstalledPackages, addPackage and removePackage. When the APK file is missing,
 * installApp removes the download record for its URL and saves the list instead.
 */
package com.veltatec.other;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.veltatec.DianJinPlatform;

import java.io.File;
import java.util.Iterator;
import java.util.List;

/**
 * 应用包名工具类
 *
 */
@SuppressLint("NewApi")
public class PackageUtils {
    /**
     * An empty list is treated like null and reloaded on next use, so removing the last entry
     * leads to a full reload.
     */
    private static List<PackageInfo> installedPackages = null;

    /**
     * 去除字母
     */
    public static String stripLetters(String s) {
        // Removes ASCII letters only, so "1.2.3beta" becomes "1.2.3". Other characters such as
        // dashes stay and make compareVersions return false through its catch.
        return s.replaceAll("[A-Za-z]", "");
    }

    public static void loadInstalledPackages() {
        // Relies on a static context already being set, and replaces any cached list outright.
        installedPackages = DianJinPlatform.sContext.getPackageManager()
                .getInstalledPackages(0);
    }

    public static void addPackage(Context context, String packageName) {
        PackageManager pm = null;
        pm = context.getPackageManager();
        // Fills the cache first, so the new entry joins a full list instead of becoming its only
        // member.
        if (installedPackages == null || installedPackages.size() == 0)
            installedPackages = pm.getInstalledPackages(0);
        try {
            PackageInfo packageInfo = pm.getPackageInfo(packageName,
                    PackageManager.GET_ACTIVITIES);
            // There is no duplicate check, so adding one package twice stores two entries. If the
            // package is not installed, getPackageInfo throws and the cache stays unchanged.
            installedPackages.add(packageInfo);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static boolean isUpdateAvailable(Context context, AppBean info) {
        boolean result = false;
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo;
		// Any failure, including the app not being installed, is logged and yields false.
		try {
			packageInfo = pm.getPackageInfo(info.getPackageName(), 0);
			// The installed versionName is the old side and the AppBean version is the new side.
			result = compareVersions(packageInfo.versionName, info.getVersion());
		} catch (Exception e) {
			Logger.log("AppUtil",e.toString());
		}
		return result;
    }

    /**
     * 版本比较,如果新版本高于旧版本返回true，否则返回false
     *
     * @param oldVersion
     * @param newVersion
     * @return boolean
     */
    private static boolean compareVersions(String oldVersion, String newVersion) {
        if (TextUtils.isEmpty(oldVersion)
                || TextUtils.isEmpty(newVersion)) {
            return false;
        }
        oldVersion = oldVersion.trim();
        newVersion = newVersion.trim();
        String tempOldVersion = stripLetters(oldVersion);
        String tempNewVersion = stripLetters(newVersion);

        int posNew = 0;
        int posOld = 0;
        int posNextNew = 0;
        int posNextOld = 0;
        int oldDigit = 0;
        int newDigit = 0;

        try {
            // Walks both strings one dot-separated field at a time and compares fields as
            // integers, so old 1.10 against new 1.9 returns false. The loop ends once either side
            // runs out of dots.
            while (posNextNew != -1 && posNextOld != -1) {
                posNextOld = tempOldVersion.indexOf(".", posOld);
                posNextNew = tempNewVersion.indexOf(".", posNew);
                newDigit = posNextNew == -1 ? Integer.valueOf(tempNewVersion.substring(posNew)) : Integer.valueOf(tempNewVersion.substring(posNew, posNextNew));
                oldDigit = posNextOld == -1 ? Integer.valueOf(tempOldVersion.substring(posOld)) : Integer.valueOf(tempOldVersion.substring(posOld, posNextOld));

                if (oldDigit < newDigit) {
                    // 新版本较高
                    return true;
                } else if (oldDigit > newDigit) {
                    // 旧版本较高
                    return false;
                } else {
                    // For old 1.2 and new 1.2.1, both fields 1 and 2 match, then old has no dot
                    // left while new does, so the result is true. In the reverse case the loop
                    // exits and the method returns false.
                    if (posNextOld == -1 && posNextNew != -1) {
                        // old version is the prefix of new version
                        return true;
                    }
                    posNew = posNextNew + 1;
                    posOld = posNextOld + 1;
                }
            }
        } catch (Exception e) {
            // Empty fields, as in "1..2" or a version made only of letters, throw
            // NumberFormatException, as do non-numeric characters; each counts as not newer.
            Logger.log("tag", e.getMessage());
            return false;
        }
        // 新版本不高于旧版本
        return false;
    }

    public static void removePackage(Context context, String packageName) {
        // Same lazy fill as isInstalled. The Iterator allows removal during the walk, and every
        // entry with that exact, case-sensitive name is removed.
        if (installedPackages == null || installedPackages.size() == 0) {
            installedPackages = context.getPackageManager()
                    .getInstalledPackages(0);
        }
        Iterator<PackageInfo> it = installedPackages.iterator();
        while (it.hasNext()) {
            PackageInfo info = it.next();
            if (info.packageName.equals(packageName)) {
                it.remove();
            }
        }
    }

    public static boolean isInstalled(Context context, String packageName) {
        if (installedPackages == null || installedPackages.size() == 0)
            installedPackages = context.getPackageManager()
                    .getInstalledPackages(0);
        for (PackageInfo packageInfo : installedPackages) {
            // This comparison ignores case, unlike removePackage.
            if (packageName.equalsIgnoreCase(packageInfo.packageName)) {
                return true;
            }
        }

        return false;
    }


    /**
     * 获取应用的更新时间
     */
    public static long getLastUpdateTime(Context context, String pkgName) {
        int sdk_version = android.os.Build.VERSION.SDK_INT;
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo;
        // The result is in seconds, and stays 0 if the package is not found.
        long lastUpdateTime = 0;
        try {
            packageInfo = pm.getPackageInfo(pkgName, 0);
            // API 9 and later provide lastUpdateTime. Older versions fall back to the modification
            // time of the installed APK file.
            if (sdk_version >= 9) {
                // Milliseconds to seconds, so 1500000 becomes 1500.
                lastUpdateTime = packageInfo.lastUpdateTime / 1000;
                Logger.log("AppUtil", "sdk_version > 9 && lastModifyTime--->" + lastUpdateTime);
            } else {
                String sourceFilePath = packageInfo.applicationInfo.publicSourceDir;
                File file = new File(sourceFilePath);
                lastUpdateTime = file.lastModified() / 1000;
                Logger.log("AppUtil", "sdk_version < 9 && lastModifyTime--->" + lastUpdateTime);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return lastUpdateTime;
    }

    /**
     * 跳转使用安装包安装
     *
     * @param context
     * @return 安装文件存在时返回true
     */
    public static boolean installApp(Context context, String url) {
        boolean isInstalled = false;
        Logger.log("AppUtil", "installApp执行---url=" + url);
        String path = DownloadHelper.getFilePath(context, url);
        File file = new File(path);
        if (file.exists()) {
            // Files under a private data directory are made readable by all, so the separate
            // installer process can open them.
            if (file.getAbsolutePath().contains("data/data/")) {
                file.setReadable(true, false);
            }

            Intent intent2 = new Intent();
            intent2.addFlags(Intent.FLAG_FROM_BACKGROUND);
            // Needed because starting an activity from a context that is not an Activity requires
            // a new task.
            intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent2.setAction(android.content.Intent.ACTION_VIEW);
            intent2.setDataAndType(Uri.fromFile(file),
                    "application/vnd.android.package-archive");
            context.startActivity(intent2);
            // True means the installer was launched, not that installation finished.
            isInstalled = true;
        } else {
            DownloadListDataManager.getInstance().removeDownloadBean(url);
            DownloadListDataManager.getInstance().save();
            Toast.makeText(context, "安装文件已被删除", Toast.LENGTH_SHORT).show();
        }
        return isInstalled;
    }

}
