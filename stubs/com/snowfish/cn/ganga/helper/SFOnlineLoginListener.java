// Stand-in for the channel SDK's login listener (a sign-in and billing service that can't be had here).
package com.snowfish.cn.ganga.helper;

public interface SFOnlineLoginListener {
	void onLoginSuccess(SFOnlineUser user, Object extra);

	void onLogout(Object extra);

	void onLoginFailed(String message, Object extra);
}
