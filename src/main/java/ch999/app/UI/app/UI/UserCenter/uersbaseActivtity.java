/*
 * Makes member pages wait for sign-in. onCreate opens Userload when preferences show no logged-in
 * user. onRestart judges only the first return after that: it recreates the page if login
 * succeeded, so onCreate runs again as a member, and finishes it otherwise.
 */
package ch999.app.UI.app.UI.UserCenter;

import android.content.Intent;
import android.os.Bundle;

import ch999.app.UI.app.UI.baseActivity;
import ch999.app.UI.common.PreferencesProcess;

/**
 * 会员界面基类：布局与等待框同 baseActivity。未登录时打开登录界面 Userload；
 * 登录后返回本界面时重新创建（以登录身份加载），未登录返回则关闭本界面。
 * isInitSubActivity 在已登录时为 true，子类可据此推迟初始化。
 */
public class uersbaseActivtity extends baseActivity {
	protected boolean isInitSubActivity;
	private boolean waitLogin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isInitSubActivity = PreferencesProcess.preGetUserdata(this);
		if (!isInitSubActivity) {
			waitLogin = true;
			startActivity(new Intent(this, Userload.class));
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (waitLogin) {
			// Cleared first so later restarts, such as returning from another screen, do not
			// recreate or close the page again.
			waitLogin = false;
			if (PreferencesProcess.preGetUserdata(this))
				recreate();
			else
				finish();
		}
	}
}
