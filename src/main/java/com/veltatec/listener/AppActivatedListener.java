package com.veltatec.listener;

/**
 * @Comments: 用于应用下载安装后，接收服务器返回的奖励结果
 */
public interface AppActivatedListener {
	/**
	 * @param responseCode
	 *            返回码：7-应用已激活（已获取用户进行各种操作后的奖励金额）， 8-应用激活失败
	 */
	void onAppActivatedResponse(int responseCode, Float money);
}
