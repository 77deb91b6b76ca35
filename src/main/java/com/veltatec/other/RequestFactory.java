package com.veltatec.other;

import com.veltatec.DianJinPlatform;

/**
 * Request factory
 * 
 */
public class RequestFactory {

	/**
	 * Each method here returns the parsed response from HttpRequester.sendRequest, so it blocks
	 * until the reply is in; callers such as AppDetailTask run it from doInBackground.
	 */
	public static BaseResponse getAccountInfo() {
		BalanceRequest request = new BalanceRequest(DianJinPlatform.sContext);
		request.setAct((short) 2005);
		request.setEncryptMethod((byte) 2);

		return RequestHelper.processResponse(request, HttpRequester.sendRequest(request, BalanceResponse.class));
	}

	public static BaseResponse sendAmount(float amount) {
		AmountRequest request = new AmountRequest(DianJinPlatform.sContext);
		request.setAct((short) 2006);
		request.setEncryptMethod((byte) 2);
		request.setAmount(amount);

		return RequestHelper.processResponse(request, HttpRequester.sendRequest(request, ActionResponse.class));
	}

	/**
	 * 查询应用详情
	 */
	public static BaseResponse queryAppDetail(int appId, int advId) {
		AppDetailRequest request = new AppDetailRequest(DianJinPlatform.sContext);
		request.setAct((short) 2021);
		request.setEncryptMethod((byte) 2);
		request.setAppId(appId);
		request.setAdvId(advId);

		return RequestHelper.processResponse(request, HttpRequester.sendRequest(request, ProductInfoResponse.class));
	}

	/**
	 * 按页查询广告
	 */
	public static BaseResponse queryPage(int offerKind, int start, int pageSize) {
		ListRequest list = new ListRequest(DianJinPlatform.sContext);
		list.setAct((short) 2002);
		list.setEncryptMethod((byte) 2);
		list.setListType(offerKind);
		list.setStart(start);
		list.setLen(pageSize);

		return RequestHelper.processResponse(list,
				(OfferListResponse) HttpRequester.sendRequest(list, OfferListResponse.class));
	}

	/**
	 * 查询奖励详情
	 */
	public static BaseResponse queryRewardDetail(int advId, String packageName) {
		// This request sets no act code or encrypt method here. The package name goes in the appKey
		// field and the advert id in advId.
		AwardActionRequest request = new AwardActionRequest(DianJinPlatform.sContext);
		request.setAppKey(packageName);
		request.setAdvId(advId);

		return RequestHelper.processResponse(request, HttpRequester.sendRequest(request, DetailResponse.class));
	}

	/**
	 * 请求会话id
	 */
	public static BaseResponse requestSessionId() {
		SessionIdRequest sessionid = new SessionIdRequest(DianJinPlatform.sContext);
		sessionid.setAct((short) 2001);

		// Only this method returns the raw parsed response without passing it through
		// RequestHelper.processResponse.
		return HttpRequester.sendRequest(sessionid, SessionResponse.class);
	}

	/**
	 * 激活应用
	 */
	public static BaseResponse reportActivation() {
		AppIdRequest request = new AppIdRequest(DianJinPlatform.sContext);
		request.setAct((short) 2003);
		request.setEncryptMethod((byte) 2);
		// Sends OfferAppAdapter.lastInstallAppId as it is at call time; claimReward does the
		// same.
		request.setAppId(OfferAppAdapter.lastInstallAppId);

		return RequestHelper.processResponse(request, HttpRequester.sendRequest(request, CategoryListResponse.class));
	}

	/**
	 * 领取奖励
	 */
	public static BaseResponse claimReward() {
		AppActionRequest request = new AppActionRequest(DianJinPlatform.sContext);
		request.setAct((short) 2004);
		request.setEncryptMethod((byte) 2);
		request.setAppId(OfferAppAdapter.lastInstallAppId);

		return RequestHelper.processResponse(request, HttpRequester.sendRequest(request, EmptyResponse.class));
	}

	/**
	 * 上报已安装应用列表
	 */
	public static BaseResponse sendInstalledApps() {
		AppListCollector request = new AppListCollector(DianJinPlatform.sContext);
		request.setAct((short) 2009);
		request.setEncryptMethod((byte) 2);

		return RequestHelper.processResponse(request, HttpRequester.sendRequest(request, EmptyResponse.class));
	}
}
