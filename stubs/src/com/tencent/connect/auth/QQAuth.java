// Stand-in for the QQ open SDK's QQAuth (a sign-in service, not rebuilt): signs in as the identity the
// system property qq.openid gives (nickname from qq.nickname), else cancels; logout ends nothing.
package com.tencent.connect.auth;

import android.app.Activity;
import android.content.Context;

import com.tencent.tauth.IUiListener;

import org.json.JSONException;
import org.json.JSONObject;

public class QQAuth {
	public static QQAuth createInstance(String appId, Context context) {
		return new QQAuth();
	}

	public int login(Activity activity, String scope, IUiListener listener) {
		String openid = System.getProperty("qq.openid");
		if (openid == null) {
			listener.onCancel();
			return 0;
		}
		try {
			JSONObject o = new JSONObject();
			o.put("openid", openid);
			o.put("access_token", "T");
			o.put("nickname", System.getProperty("qq.nickname", openid));
			listener.onComplete(o);
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		return 0;
	}

	public void logout(Context context) {
	}
}
