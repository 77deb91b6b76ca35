package com.veltatec.other;

import com.veltatec.webservice.WebServiceListener;

/** 查询 积分余额 的任务对象 */
public class BalanceRequestTask extends BaseTask<Float> {

    public BalanceRequestTask(WebServiceListener<Float> listener) {
        super(listener);
    }

    @Override
    protected void handleResult(int responseCode, Response response) {
        Logger.info("BalanceRequestTask", "responseCode:" + responseCode);
        // The cast assumes runRequest produced a BalanceResponse; another Response type throws
        // ClassCastException here.
        getListener().onResponse(responseCode, ((BalanceResponse) response).getBalance());
    }

    @Override
    public Object runRequest(Object... params) {
        return ResponseReader.requestBalance();
    }

}
