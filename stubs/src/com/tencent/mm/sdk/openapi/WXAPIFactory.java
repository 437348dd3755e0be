// Stand-in for the old WeChat SDK (a sign-in and payment service, not rebuilt): payments are never sent
// (sendReq answers false: not done); a sign-in (SendAuth.Req) is granted with the code the system property
// wx.code gives, handed to the app's <package>.wxapi.WXEntryActivity as WeChat does, else answers false
// (not installed).
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendAuth;

public class WXAPIFactory {
	public static IWXAPI createWXAPI(final Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				return true;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				String code = System.getProperty("wx.code");
				if (!(req instanceof SendAuth.Req) || code == null)
					return false;
				String pkg = context.getPackageName();
				context.startActivity(new Intent().setClassName(pkg, pkg + ".wxapi.WXEntryActivity")
						.putExtra("_wxapi_sendauth_resp_token", code));
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (!intent.hasExtra("_wxapi_sendauth_resp_token"))
					return false;
				SendAuth.Resp resp = new SendAuth.Resp();
				resp.code = intent.getStringExtra("_wxapi_sendauth_resp_token");
				handler.onResp(resp);
				return true;
			}
		};
	}
}
