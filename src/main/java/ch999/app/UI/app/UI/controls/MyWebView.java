/*
 * Wraps a NewWebView and its progress bar in a LinearLayout so it can be placed as one view.
 * initControl inflates the layout and hands the bar to the web view, whose chrome client then
 * shows and updates it. Loading, back navigation and the title callback are passed straight on to
 * the inner NewWebView.
 */
package ch999.app.UI.app.UI.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import ch999.app.UI.R;
import ch999.app.UI.app.BLL.Callback_gettitle;

import com.scorpio.frame.util.LogUtil;

public class MyWebView extends LinearLayout {
	public NewWebView newWebView;
	private ProgressBar progressbar;

	
	Context thisContext;
	private static boolean isfrist = true;

	/**
	 * Call only after construction, since newWebView is set in initControl.
	 */
	public void setNewWebViewCall(Callback_gettitle callback) {
		newWebView.setCallback(callback);
	}

	public MyWebView(Context context) {
		super(context);
		this.initControl(context, null);
	}

	public MyWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		thisContext = context;
		this.initControl(context, attrs);
	}

	/**
	 * 
	 * @Description:初始化自定义控件
	 * @param context
	 * @param attrs
	 */
	public void initControl(Context context, AttributeSet attrs) {
		// The inflated view is sized to fill this layout, and the progress bar found in it is
		// handed to the web view so page progress updates it.
		View view = View.inflate(context, R.layout.mywebview, null);
		view.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		ProgressBar pro = (ProgressBar) view.findViewById(R.id.progressbar);
		newWebView = (NewWebView) view.findViewById(R.id.loadWeb);
		newWebView.SetProgressbar(pro);
		addView(view);
	}

	/**
	 * 设置webview的地址
	 */
	public void loadWebUrl(String url) {
		// loadUrl returns before the page loads, so the logged cookie is whatever was already
		// stored for that domain before this load.
		newWebView.loadUrl(url);
		String cookie = CookieManager.getInstance().getCookie(
				".s.example");
		LogUtil.Debug("Cookie====" + cookie);
	}

	public boolean canGoBack() {
		return newWebView.canGoBack();
	}

	public void goBack() {
		newWebView.goBack();
	}
	
   
}
