package com.veltatec.other;

import android.content.Context;

public class BalanceRequest extends BaseHttpRequest {

	/**
	 * 构造函数
	 * 
	 * @param context 上下文
	 */
	public BalanceRequest(Context context) {
		// Only forwards the context to BaseHttpRequest.
		super(context);
	}
	
}
