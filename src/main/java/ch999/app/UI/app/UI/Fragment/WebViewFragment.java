/*
 * Returns a new MyWebView that loads the "url" argument only when arguments exist and contain it;
 * otherwise the view stays blank.
 */
package ch999.app.UI.app.UI.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ch999.app.UI.app.UI.controls.MyWebView;

/**
 * 商品详情的网页页签：显示参数 url 的网页。
 */
public class WebViewFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		MyWebView webView = new MyWebView(getActivity());
		if (getArguments() != null && getArguments().getString("url") != null)
			webView.loadWebUrl(getArguments().getString("url"));
		return webView;
	}
}
