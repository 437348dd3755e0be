/*
 * Receives the WeChat SDK result and, on success, exchanges the returned authorization code
 * through DataControl.WeiChatToken. It then passes the openid and nickname from the answer to
 * Userload's partner login as type weixin. The activity finishes right after handling the intent,
 * so the token callback arrives after finish.
 */
package ch999.app.UI.wxapi;

import android.app.Activity;
import android.os.Bundle;

import ch999.app.UI.app.UI.UserCenter.Userload;
import ch999.app.UI.app.request.DataControl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import library.HttpCore.DataResponse;

/** 微信登录的回调页：以 code 换取 access_token 和用户信息，交回打开它的登录页（与 QQ 相同的合作登录） */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WXAPIFactory.createWXAPI(this, APP_ID).handleIntent(getIntent(), this);
		finish();
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// Any non-zero error code ends here, so no token request is made.
		if (resp.errCode != 0)
			return;
		DataControl.WeiChatToken(this, APP_ID, "YOUR_WECHAT_APP_SECRET", ((SendAuth.Resp) resp).code, new DataResponse() {
			@Override
			public void onSucc(Object result) {
				JSONObject json = JSON.parseObject(result.toString());
				Userload.wx.loginHeZuo("weixin", json.getString("openid"), json.getString("nickname"));
			}

			@Override
			public void onFail(String error) {
			}
		});
	}
}
