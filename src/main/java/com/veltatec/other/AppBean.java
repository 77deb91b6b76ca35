/*
 * Holds one app offer entry: server data, reward settings and local install or download state.
 * parseResponseData builds an instance from a server JSON object. It maps a fixed set of keys onto
 * fields, collects the screenshot URLs and, when present, parses the reward detail object. Every
 * other field keeps its default until a caller sets it through the setters. getRewardTip and
 * obtainAppIconName derive display text from the stored values. Because the class is Serializable,
 * each non-transient field must hold a serializable value when an instance is serialized.
 */
package com.veltatec.other;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 表示 Android 平台中一个应用软件功能的实体类
 */

public class AppBean implements Serializable {

    /**
     * Fixed stream version for Java serialization; changing it makes previously serialized
     * instances fail to deserialize.
     */
    private static final long           serialVersionUID = 782347823478467l;

    /**
     * Starts as not installed; only setAppInstallState changes it, and parseResponseData never
     * touches it.
     */
    private AppInstallStates.DownloadAction appInstallState        = AppInstallStates.DownloadAction.APP_NOT_INSTALLED;

    /**
     *  业务类型
     */
    private int                         sort             = 0;

    /**
     * False until setCanSignIn is called; parsing does not read it from the JSON.
     */
    private boolean                     canSignIn        = false;

    /**
     * 应用是否需要注册
     */
    private boolean                     isNeedRegister   = false;

    /**
     * 应用在接口中对应的 ID
     */
    private int                         app_id;

    /**
     * Only set through setGrade; a parsed bean leaves it at 0.
     */
    private int                         grade;

    /**
     * parseResponseData fills this from the JSON key app_key.
     */
    private String                      packageName;

    /**
     * 应用名称
     */
    private String                      name;

    /**
     * 应用图标地址
     */
    private String                      iconUrl;

    /**
     * 兑换的金额
     */
    private float                       money;

    /**
     * 应用对应的广告主ID
     */
    private int                         advId;

    /**
     * 版本号
     */
    private String                      version;

    /**
     * 应用更新的时间
     */
    private String                      updateTime;

    /**
     * 应用下载的次数
     */
    private long                        downloadTimes;

    /**
     * 应用的详细介绍
     */
    private String                      detail;

    /**
     * 应用的简单介绍
     */
    private String                      desc;

    /**
     * 应用的下载地址
     */
    private String                      downloadUrl;

    /**
     * 应用激活的时间
     */
    private long                        activationTime;

    /**
     * 奖励的单位和名称
     */
    private String                      moneyUnit, moneyName;

    /**
     * Kept apart from activationTime and firstActiveTime; each has its own getter and setter, and
     * parsing sets none of the three.
     */
    private long                        activeTime;

    /**
     * 应用第一次激活的时间
     */
    private long                        firstActiveTime;

    private String                      earnedDesc;

    /**
     * Written only by setProgress; no range is enforced here.
     */
    private float                       progress;

    private int                         size;

    private String                      operate;

    /**
     * parseResponseData always assigns a list, empty when app_screenshot is missing, so parsed
     * beans never hold null here. A bean made with new keeps null until setScreenshotshotsUrl
     * runs.
     */
    private List<String>                screenshotshotsUrl;

    /**
     * Filled only when award_action_list is a JSON object; otherwise it stays null, so callers of
     * getMoreRewardBean must check for null.
     */
    private DetailInfo                  moreRewardBean;

    /**
     * 解析服务器返回的 JSON 数据信息
     * 
     * @param json
     *            服务器返回的 JSON 对象
     * @return 解析出的应用
     * @throws JSONException
     */
    public static AppBean parseResponseData(JSONObject json) throws JSONException {
        AppBean app = new AppBean();
        // optString yields an empty string for a missing key, so each text field set in this
        // method ends up empty rather than null.
        app.setPackageName(json.optString("app_key"));
        app.setName(json.optString("app_name"));
        app.setVersion(json.optString("app_version"));
        app.setUpdateTime(json.optString("app_time"));
        app.setDesc(json.optString("app_introduce"));
        app.setDownloadUrl(json.optString("app_package"));
        app.setIconUrl(json.optString("app_icon"));
        // optLong gives 0 when app_downloads is missing or not numeric.
        app.setDownloadTimes(json.optLong("app_downloads"));
        // optJSONArray returns null when the key is missing or not an array; the loop below only
        // runs on a non-null array.
        JSONArray screenshotshotsArray = json.optJSONArray("app_screenshot");

        JSONObject moreRewardJo = json.optJSONObject("award_action_list"); // 列表显示的奖励信息
        if (null != moreRewardJo) {
        	app.moreRewardBean = DetailInfo.parse(moreRewardJo);
        }	
        List<String> list = new ArrayList<String>();
        if (screenshotshotsArray != null) {
            for (int i = 0; i < screenshotshotsArray.length(); i++) {
                // Each element is read on its own, so an element getString rejects is skipped
                // after its stack trace is printed, while the rest are still added in array order.
                try {
                    list.add(screenshotshotsArray.getString(i));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        Logger.debug("parseResponseData", "app name=" + app.getName());

        // Assigned even when the list is empty.
        app.setScreenshotshotsUrl(list);
        return app;
    }

    public long getActivationTime() {
        return activationTime;
    }

    public long getActiveTime() {
        return activeTime;
    }

    public int getAdvId() {
        return advId;
    }

    public AppInstallStates.DownloadAction getAppInstallState() {
        return appInstallState;
    }

    public String getDesc() {
        return desc;
    }

    public String getDetail() {
        return detail;
    }

    public long getDownloadTimes() {
        return downloadTimes;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getEarnedDesc() {
        return earnedDesc;
    }

    public long getFirstActiveTime() {
        return firstActiveTime;
    }

    public int getGrade() {
        return grade;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    /**
     * Returns app_id as written by setId; parsing leaves it 0.
     */
    public int getId() {
        return app_id;
    }

    public float getMoney() {
        return money;
    }

    public String getMoneyName() {
        return moneyName;
    }

    public String getMoneyUnit() {
        return moneyUnit;
    }

    public DetailInfo getMoreRewardBean() {
		return moreRewardBean;
	}
    
    public String getName() {
        return name;
    }

    public String getOperate() {
        return operate;
    }

    public String getPackageName() {
        return packageName;
    }

    public float getProgress() {
        return progress;
    }

    /**
     * 获取奖励提示信息
     * 
     * @param tipsText
     *            额外的提示信息
     * @return 提示信息，奖励单位或名称缺失时为空字符串
     */
    public String getRewardTip(String tipsText) {
        // Builds tipsText, then money truncated to int, then unit, then name. For example, "得",
        // 12.9, "个" and "金币" give "得12个金币". The method returns empty when either unit or name is
        // null, which holds for a freshly parsed bean because parsing sets neither. tipsText must
        // be non-null, since the StringBuffer constructor throws on null.
        if (getMoneyUnit() != null && getMoneyName() != null)
            return new StringBuffer(tipsText).append((int)this.getMoney()).append(this.getMoneyUnit()).append(this.getMoneyName()).toString();
        else return ""; 
    }

    public List<String> getScreenshotshotsUrl() {
        return screenshotshotsUrl;
    }

    public int getSize() {
        return size;
    }

    public int getSort() {
        return sort;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getVersion() {
        return version;
    }

    public boolean isCanSignIn() {
        return canSignIn;
    }

    public boolean isNeedRegister() {
        return isNeedRegister;
    }

    /**
     * Returns the text after the last slash, so "img/icons/app.png" gives "app.png". With no
     * slash, lastIndexOf gives -1 and the whole string comes back. url must be non-null.
     */
    public String obtainAppIconName(String url) {
        return url.substring(url.lastIndexOf("/") + 1);
    }

    public void setActivationTime(long activationTime) {
        this.activationTime = activationTime;
    }

    public void setActiveTime(long activeTime) {
        this.activeTime = activeTime;
    }

    public void setAdvId(int advId) {
        this.advId = advId;
    }

    public void setAppInstallState(AppInstallStates.DownloadAction state) {
        this.appInstallState = state;
    }

    public void setCanSignIn(boolean canSignIn) {
        this.canSignIn = canSignIn;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setDownloadTimes(long downloadTimes) {
        this.downloadTimes = downloadTimes;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setEarnedDesc(String earnedDesc) {
        this.earnedDesc = earnedDesc;
    }

    public void setFirstActiveTime(long firstActiveTime) {
        this.firstActiveTime = firstActiveTime;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setId(int service_id) {
        this.app_id = service_id;
    }

    public void setIsNeedRegister(boolean isNeedRegister) {
        this.isNeedRegister = isNeedRegister;
    }

    public void setMoney(float money) {
        this.money = money;
    }

    public void setMoneyName(String moneyName) {
        this.moneyName = moneyName;
    }

    public void setMoneyUnit(String moneyUnit) {
        this.moneyUnit = moneyUnit;
    }
    
    public void setName(String name) {
        this.name = name;
    }

    public void setOperate(String operate) {
        this.operate = operate;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    /**
     * Keeps the given list reference, so later changes to that list show through
     * getScreenshotshotsUrl.
     */
    public void setScreenshotshotsUrl(List<String> screenshotshotsUrl) {
        this.screenshotshotsUrl = screenshotshotsUrl;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
