package com.veltatec.other;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An app's reward steps (act 2020, or "award_action_list" in an app): one DownloadInfo row per
 * step, read as url = text before, status + fileName = amount and unit, packageName = text after,
 * progress 1 = done.
 */
public class DetailInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public String description = "";
	public String iconUrl = "";
	public String installedStatusUrl = "";
	public String normalStatusUrl = "";
	public List<DownloadInfo> downloadInfos = new ArrayList<DownloadInfo>();

	public static DetailInfo parse(JSONObject json) {
		DetailInfo info = new DetailInfo();
		info.description = json.optString("desc");
		info.iconUrl = json.optString("icon");
		info.installedStatusUrl = json.optString("finish_icon");
		info.normalStatusUrl = json.optString("unfinish_icon");
		JSONArray list = json.optJSONArray("list");
		for (int i = 0; list != null && i < list.length(); i++) {
			JSONObject item = list.optJSONObject(i);
			if (item == null) {
				continue;
			}
			DownloadInfo row = new DownloadInfo();
			row.url = item.optString("action_desc");
			row.status = item.optInt("money");
			row.fileName = item.optString("money_name");
			row.packageName = item.optString("action_tip");
			row.progress = item.optInt("is_finish");
			info.downloadInfos.add(row);
		}
		return info;
	}
}
