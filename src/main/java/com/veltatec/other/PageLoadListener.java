/*
 * Callback for a paged list request, where offset 0 marks the first page. Either outcome first
 * hides the refresh indicator and the loading view and re-enables pull-to-refresh. On success it
 * stops the refresh, reports the loaded total to updateAppList and shows the footer. On failure it
 * hides the footer, then shows the empty view for the first page or stops load-more for later
 * pages, and shows a network error toast.
 */
package com.veltatec.other;

import android.widget.Toast;

import com.veltatec.webservice.WebServiceListener;

class PageLoadListener extends WebServiceListener<OfferListResponse> {
	final OfferListPage owner;
	/**
	 *分页参数：当前列表已有的app数量
	 */
	final int offset;

	PageLoadListener(OfferListPage owner, int offset) {
		this.owner = owner;
		this.offset = offset;
	}

	@Override public void onResponse(final int statusCode,final OfferListResponse response) {
		//网络请求结束，隐藏刷新指示器Indicator  
		owner.hideRefreshIndicator();		
		owner.listView.setPullRefreshEnable(true);		
		owner.hideLoading();
		if (statusCode == 0) {			
			if (offset == 0) {
				owner.listView.setPullRefreshEnable(true);
				/*有第一页内容*/
				owner.onFirstPageLoaded();
			}			
			owner.listView.stopRefresh();			
			Logger.log("shdbOfferAppActivity", "refreshListOnResponseSucceeded currentAppListCount="
							+ offset + "---response.getAppList().size()="+ response.getApps().size());			
			// offset is the count already in the list, so 20 existing plus 10 returned reports
			// 20 + 10 = 30 loaded against the total.
			owner.updateAppList(response.getTotalCount(), offset
							+ response.getApps().size());
			//显示正在加载进度框
			owner.footerView.showFooter();
		} else {
			owner.footerView.hideFooter();			
			if (offset == 0) {
				/*错误提示框显示网络错误*/
				owner.showEmptyView();				
			} else {
				/*获取更多错误时*/
				owner.listView.stopLoadMore();				
			}
			Toast.makeText(owner.activity,"网络可能有问题,请检查网络",Toast.LENGTH_SHORT).show();
		}
	}
}
