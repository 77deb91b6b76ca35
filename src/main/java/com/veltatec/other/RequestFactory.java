package com.veltatec.other;

import com.veltatec.DianJinPlatform;

/**
 * Request factory
 * 
 */
public class RequestFactory {

	/**
	 * Each method here returns the parsed response from HttpRequester.sendRequest, so it blocks
	 * until the reply is in; callers such as PagedListRequest run it from doInBackground.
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
	 * 按指定位置查询广告
	 */
	public static BaseResponse queryRange(int index, int count) {
		IntPairRequest range = new IntPairRequest(DianJinPlatform.sContext);
		range.setAct((short) 2021);
		range.setEncryptMethod((byte) 2);
		// The index and count travel in the appId and advId fields of the pair request. For
		// example, index 20 and count 10 send appId 20 and advId 10.
		range.setAppId(index);
		range.setAdvId(count);

		return RequestHelper.processResponse(range, HttpRequester.sendRequest(range, ProductInfoResponse.class));
	}

	/**
	 * 按页查询广告
	 */
	public static BaseResponse queryPage(int offerKind, int pageIndex, int pageSize) {
		ListRequest list = new ListRequest(DianJinPlatform.sContext);
		list.setAct((short) 2002);
		list.setEncryptMethod((byte) 2);
		list.setListType(offerKind);
		list.setStart(pageIndex);
		list.setLen(pageSize);

		return RequestHelper.processResponse(list,
				(OfferListResponse) HttpRequester.sendRequest(list, OfferListResponse.class));
	}

	/**
	 * 发送消息
	 */
	public static BaseResponse sendMessage(int appId, String message) {
		// This request sets no act code or encrypt method here. The message goes in the appKey
		// field and the id in advId.
		AwardActionRequest list = new AwardActionRequest(DianJinPlatform.sContext);
		list.setAppKey(message);
		list.setAdvId(appId);

		return RequestHelper.processResponse(list, HttpRequester.sendRequest(list, DetailResponse.class));
	}

	/**
	 * 查询banner列表
	 */
	public static BaseResponse getBannerList() {
		SessionIdRequest sessionid = new SessionIdRequest(DianJinPlatform.sContext);
		sessionid.setAct((short) 2001);

		// Only this method returns the raw parsed response without passing it through
		// RequestHelper.processResponse.
		return HttpRequester.sendRequest(sessionid, SessionResponse.class);
	}

	/**
	 * 查询分类列表
	 */
	public static BaseResponse getCategoryList() {
		AppIdRequest request = new AppIdRequest(DianJinPlatform.sContext);
		request.setAct((short) 2003);
		request.setEncryptMethod((byte) 2);
		// Sends OfferAppAdapter.lastInstallAppId as it is at call time; getRankingList does the
		// same.
		request.setAppId(OfferAppAdapter.lastInstallAppId);

		return RequestHelper.processResponse(request, HttpRequester.sendRequest(request, CategoryListResponse.class));
	}

	/**
	 * 查询排行版列表
	 */
	public static BaseResponse getRankingList() {
		AppActionRequest request = new AppActionRequest(DianJinPlatform.sContext);
		request.setAct((short) 2004);
		request.setEncryptMethod((byte) 2);
		request.setAppId(OfferAppAdapter.lastInstallAppId);

		return RequestHelper.processResponse(request, HttpRequester.sendRequest(request, EmptyResponse.class));
	}

	/**
	 * 更新广告公告信息
	 */
	public static BaseResponse getNoticeList() {
		AppListCollector request = new AppListCollector(DianJinPlatform.sContext);
		request.setAct((short) 2009);
		request.setEncryptMethod((byte) 2);

		return RequestHelper.processResponse(request, HttpRequester.sendRequest(request, EmptyResponse.class));
	}
}
