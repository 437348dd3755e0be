/*
 * Shows a web page in MyWebView, using the url and activitytitle extras. A missing or empty url
 * loads a fixed member-center address and replaces the title. An empty title falls back to a
 * default name. The back arrow and the hardware back key both step back through web history and
 * close the page only when no history is left. The right header button opens TabHostActivity at
 * index 0.
 */
package ch999.app.UI.app.UI;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.UI.controls.MyWebView;

/**
 * 网页：extras url、activitytitle（showtype 不影响显示）；没有 url 时显示网页会员中心。
 */
public class WebViewAcivity extends baseActivity {
	MyWebView loadWeb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		layouid = R.layout.activity_loadweb;
		super.onCreate(savedInstanceState);
		loadWeb = (MyWebView) findViewById(R.id.loadWeb);
		// Hides the action menu of the shared header layout.
		findViewById(R.id.action_menu).setVisibility(View.GONE);
		String url = getIntent().getStringExtra("url");
		String title = getIntent().getStringExtra("activitytitle");
		if (url == null || url.equals("")) {
			url = "http://m.shop.example/user/index.aspx";
			title = "会员中心";
		}
		((TextView) findViewById(R.id.activity_head_centerview))
				.setText(title != null && !title.equals("") ? title : "商城网");
		findViewById(R.id.activity_head_leftview).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goBack();
			}
		});
		findViewById(R.id.activity_head_rightview).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(WebViewAcivity.this, TabHostActivity.class);
				intent.putExtra("index", 0);
				startActivity(intent);
			}
		});
		loadWeb.loadWebUrl(url);
	}

	private void goBack() {
		if (loadWeb.canGoBack())
			loadWeb.goBack();
		else
			finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
			// Returning true consumes the key, so Activity's default handling cannot finish the
			// page while web history remains.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
