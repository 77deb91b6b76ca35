package com.veltatec.other;

/** 什么都不执行的 HTTP-Response */
public class DefaultResponse extends Response {
    @Override
    void handleResponse(String response) {

    }
}
