package com.veltatec.other;

import com.veltatec.webservice.WebServiceListener;

/** 查询 积分余额 的任务对象 */
public class BalanceRequestTask extends BaseTask<Float> {

    public BalanceRequestTask(WebServiceListener<Float> listener) {
        super(listener);
    }

    @Override
    protected void onResult(int responseCode, BaseResponse response) {
        Logger.info("BalanceRequestTask", "responseCode:" + responseCode);
        // The cast assumes doInBackground produced a BalanceResponse; another Response type throws
        // ClassCastException here.
        getListener().onResponse(responseCode, ((BalanceResponse) response).getBalance());
    }

    @Override
    public Object doInBackground(Object... params) {
        return RequestFactory.getAccountInfo();
    }

}
