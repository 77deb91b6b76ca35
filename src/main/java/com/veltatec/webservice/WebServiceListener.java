package com.veltatec.webservice;

/**
 * Web Service 回调
 */
public abstract class WebServiceListener<T> {

    /**
     * Web Service 回调
     *
     * @param code 返回码
     * @param res  返回信息
     */
    public abstract void onResponse(int code, T res);
}
