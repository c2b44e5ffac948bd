// Stand-in for the channel SDK's init listener (a sign-in and billing service that can't be had here).
package com.snowfish.cn.ganga.helper;

public interface SFOnlineInitListener {
	void onResponse(String tag, String value);
}
