/*
 * BaseResponse subtype that adds no fields or behaviour.
 */
package com.veltatec.other;

public class EmptyResponse extends BaseResponse {
}
