/*
 * Response handler whose onResponse discards the body entirely.
 */
package com.veltatec.other;

/** 什么都不执行的 HTTP-Response */
public class DefaultResponse extends BaseResponse {
    @Override
    void onResponse(String response) {

    }
}
