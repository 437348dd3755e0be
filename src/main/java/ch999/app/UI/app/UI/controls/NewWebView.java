/*
 * Configures an Android WebView for the app's mobile site and turns some page navigations into
 * native screens. MyWebViewClient matches each requested URL against fixed prefixes and either
 * starts TabHostActivity, ProductTabActivity, PaymentActivity or Userload with values parsed from
 * the URL, or loads the URL itself. The chrome client replaces JavaScript alerts, confirms and
 * location prompts with native dialogs, drives the progress bar and reports page titles to the
 * host Activity and the optional callback. The view registers itself as the local_obj JavaScript
 * bridge, and showProduct is the bridge method pages can call to open a product.
 */
package ch999.app.UI.app.UI.controls;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import ch999.app.UI.app.BLL.Callback_gettitle;
import ch999.app.UI.app.UI.PaymentActivity;
import ch999.app.UI.app.UI.ProductTabActivity;
import ch999.app.UI.app.UI.TabHostActivity;
import ch999.app.UI.app.UI.UserCenter.Userload;
import ch999.app.UI.common.CommonFun;
import ch999.app.UI.common.PreferencesProcess;

import com.scorpio.frame.util.LogUtil;
import com.scorpio.frame.util.ToolsUtil;

public class NewWebView extends WebView {

	/**
	 * Created when the view is constructed, so it posts to that thread's looper; showProduct
	 * relies on it to leave the JavaScript bridge thread.
	 */
	Handler handler = new Handler();

	private static final String APP_CACHE_DIRNAME = "/webcache";
	/**
	 * Optional listener for page titles, called from onReceivedTitle when not null.
	 */
	Callback_gettitle callback = null;

	Context context;
	/**
	 * May stay null with the attribute constructor until SetProgressbar is called;
	 * onProgressChanged skips it while null.
	 */
	private ProgressBar progressbar;

	public NewWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initControl(context);
	}

	public NewWebView(Context context, ProgressBar progressbar) {

		super(context);
		this.context = context;
		this.progressbar = progressbar;
		initControl(context);
	}

	public NewWebView(Context context, ProgressBar progressbar,
			AttributeSet attrs) {

		super(context, attrs);
		this.context = context;
		this.progressbar = progressbar;
		initControl(context);
	}

	public void clearCache() {
		this.clearCache(true);
	}

	public void setCallback(Callback_gettitle callback) {
		this.callback = callback;
	}

	public void SetProgressbar(ProgressBar progressbar) {
		this.progressbar = progressbar;
	}

	@Override
	public void loadUrl(String url) {
		super.loadUrl(url);
	}

	private class MyWebViewClient extends WebViewClient {
		@Override
		// 当加载的网页需要重定向的时候就会回调这个函数告知我们应用程序是否需要接管控制网页加载，如果应用程序接管，则返回true,非接管模式下返回false
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			String sub_id = null;
			Double price = 0.0;
			// Tested first, so any URL containing login.as without vipclub ends here, before the
			// later login.aspx branches are reached.
			if (url.contains("login.as") && !url.contains("vipclub")) {
				PreferencesProcess.prePutUserdata(context, false);
				Intent intent = new Intent(context, TabHostActivity.class);
				intent.putExtra("index", 3);
				context.startActivity(intent);
				
			}else if(url.equals("http://m.s.example/")){
				Intent intent = new Intent(context, TabHostActivity.class);
				intent.putExtra("index", 0);
				context.startActivity(intent);
			} else if (url.equals("http://m.s.example/login.aspx")&&!url.contains("vipclub")) {
				PreferencesProcess.prePutUserdata(context, false);
				Intent intent = new Intent(context, TabHostActivity.class);
				intent.putExtra("index", 3);
				context.startActivity(intent);
			} else if (url.startsWith("http://m.s.example/product/")) {
				// 去掉前缀，取出其后开头的数字作为商品ppid
				String ppid = url.substring(27).split("\\D", 2)[0];

				Intent intent = new Intent(context, ProductTabActivity.class);
				Bundle bunPPid = new Bundle();
				bunPPid.putInt("ppid", CommonFun.string2int(ppid, 0));
				intent.putExtras(bunPPid);
				context.startActivity(intent);

			} else if (url.contains("http://www.s.example/notifypay/m/Trade.aspx")) {
				// Splits the query after the first question mark into name=value pairs; for
				// Trade.aspx?sub_id=7&price=99 this gives sub_id 7 and price 99.0, and with no
				// query both keep their defaults of null and 0.0.
				String[] pay_two = url.contains("?") ? url.substring(url.indexOf('?') + 1).split("&") : new String[0];
				for (int i = 0; i < pay_two.length; i++) {
					if (pay_two[i].contains("sub_id"))
						sub_id = pay_two[i].substring(pay_two[i].indexOf('=') + 1);
					else if (pay_two[i].contains("price"))
						price = CommonFun
								.string2double(pay_two[i].substring(pay_two[i].indexOf('=') + 1), 0.0);

				}
				Intent intent = new Intent(context, PaymentActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("sub_id", sub_id);
				bundle.putDouble("price", price);
				intent.putExtras(bundle);
				context.startActivity(intent);
				return true;

			} else if (url.startsWith("http://m.s.example/WapAlipay/")) {
				String[] s1;
				s1 = url.substring(30).split("&");
				for (int i = 0; i < s1.length; i++) {
					if (s1[i].contains("sub_id="))
						sub_id = s1[i].substring(7);
					if (s1[i].contains("price="))
						price = CommonFun.string2double(s1[i].substring(6), 0.0);
				}
				Intent intent = new Intent(context, PaymentActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("sub_id", sub_id);
				bundle.putDouble("price", price);
				intent.putExtras(bundle);
				context.startActivity(intent);
			} else if (url.startsWith("http://m.s.example/login.aspx")) {
				Intent intent = new Intent(context, Userload.class);
				ToolsUtil.toast(context, "请先进行登录");
				context.startActivity(intent);
			} else {
				// Every other URL is loaded in this same view, and returning true tells the
				// WebView the app has handled the navigation.
				view.loadUrl(url);
			}

			return true;
		}

		@Override
		public void onLoadResource(WebView view, String url) {

			super.onLoadResource(view, url);
		}

		@JavascriptInterface
		@Override
		public void onPageFinished(WebView view, String url) {
			LogUtil.Debug("url===" + url);
			// After each page loads, runs a script that passes the page's html markup, wrapped in
			// head tags, to showSource on the local_obj bridge.
			view.loadUrl("javascript:window.local_obj.showSource('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// A URL containing loginout sends the user to TabHostActivity with index 0 as soon as
			// the page starts loading.
			if(url.contains("loginout")){
				Intent intent = new Intent(context, TabHostActivity.class);
				intent.putExtra("index", 0);
				context.startActivity(intent);
			}
			LogUtil.Debug("url===" + url);
			view.loadUrl("javascript:window.local_obj.showSource('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
			super.onPageStarted(view, url, favicon);
		}
	}

	/**
	 * 
	 * @Description:加载webview的基本控件
	 * @param context
	 */
	@SuppressLint("SetJavaScriptEnabled")
	public void initControl(Context context) {
		MyWebViewClient myWebViewClient = new MyWebViewClient();
		setWebViewClient(myWebViewClient);
		WebSettings webSettings = this.getSettings();
		//设置js开放
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

		webSettings.setJavaScriptEnabled(true);
		webSettings.setDatabaseEnabled(true);
		// Geolocation permissions are stored in the app's private database directory.
		String dir = this.getContext().getApplicationContext()
				.getDir("database", Context.MODE_PRIVATE).getPath();
		webSettings.setGeolocationEnabled(true);
		webSettings.setGeolocationDatabasePath(dir);
		webSettings.setDomStorageEnabled(true);
		// 设置webView加载页面缓存
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		webSettings.setDomStorageEnabled(true);
		webSettings.setDatabaseEnabled(true);
		 // Web storage goes under the app's files directory in the webcache subfolder.
		 String cacheDirPath = context.getFilesDir().getAbsolutePath()
		 + APP_CACHE_DIRNAME;
		 webSettings.setDatabasePath(cacheDirPath);
		 webSettings.setDatabasePath(cacheDirPath);
		 webSettings.setAppCacheEnabled(true);
		this.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		this.requestFocus();

		this.getSettings().setDefaultTextEncodingName("utf-8");
		this.getSettings().setBuiltInZoomControls(false);
		this.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					final JsResult result) {
				// Returning true means the page's alert waits until the native dialog's OK button
				// confirms the result; the dialog cannot be cancelled, so the script stays blocked
				// until then.
				AlertDialog.Builder b = new AlertDialog.Builder(context);
				b.setTitle("提示对话框");
				b.setMessage(message);
				b.setPositiveButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								result.confirm();
							}
						});
				b.setCancelable(false);
				b.create();
				b.show();
				return true;
			}

			@Override
			public boolean onJsConfirm(WebView view, String url,
					String message, final JsResult result) {
				// OK confirms and Cancel cancels the page's confirm call, and the dialog cannot be
				// dismissed any other way.
				AlertDialog.Builder b = new AlertDialog.Builder(context);
				b.setTitle("待选择的对话框");
				b.setMessage(message);
				b.setPositiveButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								result.confirm();
							}
						});
				b.setNegativeButton(android.R.string.cancel,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								result.cancel();
							}
						});
				b.setCancelable(false);
				b.create();
				b.show();

				return true;
			}

			@Override
			public void onGeolocationPermissionsShowPrompt(final String origin,
					final GeolocationPermissions.Callback callback) {
				super.onGeolocationPermissionsShowPrompt(origin, callback);
				AlertDialog.Builder b = new AlertDialog.Builder(context);
				b.setTitle("是否允许获取位置信息");
				b.setMessage(origin);
				b.setPositiveButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// The third argument false means the choice is not remembered, so
								// the origin is asked again next time.
								callback.invoke(origin, true, false);
							}
						});
				b.setNegativeButton(android.R.string.cancel,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								callback.invoke(origin, false, false);
							}
						});
				b.setCancelable(false);
				b.show();
			}

			public void onProgressChanged(WebView view, int newProgress) {
				if (progressbar != null) {
					// The bar is hidden at 100 and shown again with the new value for any lower
					// progress.
					if (newProgress == 100) {
						progressbar.setVisibility(View.GONE);
					} else {
						if (progressbar.getVisibility() == View.GONE)
							progressbar.setVisibility(View.VISIBLE);
						progressbar.setProgress(newProgress);
					}
				}
				super.onProgressChanged(view, newProgress);
			}

			// context must be an Activity, otherwise this cast throws when a page title arrives.
			public void onReceivedTitle(WebView view, String title) {
				((Activity) context).setTitle(title);
				if (callback != null)
					callback.Callback_gettaitel(title);
				super.onReceivedTitle(view, title);
			}
		});
		this.getSettings().setJavaScriptEnabled(true);
		// 提供给JS
		this.addJavascriptInterface(this, "local_obj");
		setWebViewClient(new MyWebViewClient());
	}

	@JavascriptInterface
	// 供JS调用，打开对应ppid的商品页
	public void showProduct(final String ppid) {
		// Bridge calls arrive off the UI thread, so the toast and the activity start are posted to
		// the handler.
		handler.post(new Runnable() {

			@Override
			public void run() {
				int tempPPid = CommonFun.string2int(ppid, 0);
				// A ppid that CommonFun.string2int turns into 0 shows a toast instead of opening a
				// product page.
				if (tempPPid == 0) {
					CommonFun.ToastShowLong(context, "无商品id");
				} else {

					Intent intent = new Intent(context,
							ProductTabActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("ppid", tempPPid);

					intent.putExtras(bundle);
					context.startActivity(intent);
				}
			}
		});

	}

}
