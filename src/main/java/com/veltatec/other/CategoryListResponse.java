/*
 * Keeps the base no-op onResponse, so only the header fields are filled in.
 */
package com.veltatec.other;

public class CategoryListResponse extends BaseResponse{
 
}
