/*
 * Test screen that opens the member page in a plain WebView with JavaScript on. Before loading, it
 * seeds three cookies for that URL: an app marker, the sign ticket and the user id, both taken
 * from preferences.
 */
package ch999.app.UI.app.UI.UserCenter;

import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import ch999.app.UI.R;
import ch999.app.UI.common.PreferencesProcess;

public class webservicestest extends uersbaseActivtity {
	private WebView wv;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		layouid = R.layout.test_webview;

		super.onCreate(savedInstanceState);
		wv=(WebView) findViewById(R.id.wv);
		String url = "http://m.shop.example/m/user/index.aspx";// 写上请求的地址

		WebSettings ws = wv.getSettings();
        ws.setJavaScriptEnabled(true);                 

		// CookieSyncManager must be created before CookieSyncManager.getInstance().sync() below is
		// called.
		CookieSyncManager.createInstance(this);
		CookieManager cookieManager=CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		
		String value1 = "isApp=1";
		String value2 ="signTicket="+  PreferencesProcess.preGetsignTicket(this);
		String value3 = "ch999MemberID="+  PreferencesProcess.preGetUserid(this);
		
		// The cookies are set and synced before loadUrl, so the first request already carries
		// them.
		CookieManager.getInstance().setCookie(url, value2);
		CookieManager.getInstance().setCookie(url, value3);
		CookieManager.getInstance().setCookie(url, value1);
		
		CookieSyncManager.getInstance().sync();
		wv.loadUrl(url);

		// Every link is reloaded inside this WebView, so none opens in an external browser.
		wv.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
			
		});
	}

}
