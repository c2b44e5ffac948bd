// Stand-in for the channel SDK's pay result listener (a sign-in and billing service that can't be had here).
package com.snowfish.cn.ganga.helper;

public interface SFOnlinePayResultListener {
	void onSuccess(String message);

	void onFailed(String message);

	void onOderNo(String orderNo);
}
