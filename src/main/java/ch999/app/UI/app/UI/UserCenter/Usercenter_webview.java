/*
 * Shows the personal-center web page inside MyWebView and keeps the header title in step with the
 * page through a callback. Network state is checked on create and on resume, and when there is no
 * connection the user is sent to TabHostActivity. The back key first steps through the page
 * history. When there is none left and the user-data flag is set, back opens the tab host on tab
 * 0.
 */
package ch999.app.UI.app.UI.UserCenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.ImageView;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.BLL.Callback_gettitle;
import ch999.app.UI.app.UI.TabHostActivity;
import ch999.app.UI.app.UI.baseActivity;
import ch999.app.UI.app.UI.controls.MyWebView;
import ch999.app.UI.common.CommonFun;
import ch999.app.UI.common.PreferencesProcess;

import com.scorpio.frame.util.LogUtil;

/**
 * @name 个人中心 类名称：Usercenter_webview
 * 
 */

public class Usercenter_webview extends baseActivity{
	Context context;
	MyWebView loadWeb;
	private TextView payment_title_text;
	/**
	 * Created in onCreate, so posted runnables run on the thread that built the activity.
	 */
	Handler handler;
	/**
	 * The title callback writes this field and runnableUi reads it.
	 */
	String temp_title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		layouid = R.layout.activity_usercenter_webview;
		super.onCreate(savedInstanceState);
	
		context=this;
		initIsOpen();
		TextView tv_us=(TextView) findViewById(R.id.tv_us);
		// Shows the openid that is stored in preferences.
		tv_us.setText(PreferencesProcess.preGetopenidd(Usercenter_webview.this));
		
		handler=new Handler();
		initActivity();
		loadWeb = (MyWebView) findViewById(R.id.loadWeb);
		payment_title_text = (TextView) findViewById(R.id.activity_head_centerview);
		payment_title_text.setText("个人中心");
		
		loadWeb.loadWebUrl("http://m.shop.example/user/index.aspx");
		LogUtil.Debug("Cookie===="+CookieManager.getInstance().getCookie(".shop.example"));
		
		/**设置网页头的回调方法*/
		loadWeb.setNewWebViewCall(new Callback_gettitle() {
			public void Callback_gettaitel(String temp_data) {
				// A null or empty page title falls back to the default header text.
				if(temp_data==null||temp_data.equals(""))
				{
					temp_data="个人中心";
				}
				
				temp_title=temp_data;
				// Posting passes the update to runnableUi through the handler instead of setting
				// the view directly in the callback.
				handler.post(runnableUi);

			}
		});
	}
	Runnable runnableUi=new  Runnable() {
		public void run() {
			payment_title_text.setText(temp_title);
		}
	};
	
	
	private void initIsOpen() {
		// A state value of 3 is treated as no connection, as the message says.
		if(CommonFun.getNetState(this)==3)
		{
			CommonFun.ToastShowLong(this, "当前无网络连接.");
			Intent it = new Intent(this,TabHostActivity.class);
			startActivity(it);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(CommonFun.getNetState(this)==3)
		{
			CommonFun.ToastShowShort(this, CommonFun.GetNetPrompt());
			Intent it = new Intent(this,TabHostActivity.class);
			startActivity(it);
		}
		
	}
	
	private void initActivity() {
		//返回按钮
		ImageView backView = (ImageView) findViewById(R.id.iv_back);
		//返回按钮点击事件
		backView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				LogUtil.Debug("clicl  back");
				// The static tab host instance resets its bottom bar to home rather than finishing
				// this activity.
				TabHostActivity host=TabHostActivity._instance;	
				host.ResetHomeBottom(host.home_bottom_lyt_home);				
			}
			
		});
		
		TextView rightView = (TextView) findViewById(R.id.activity_head_rightview);
		rightView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				startActivity(new Intent(context, Setting.class));			
			}
			
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Web history is checked first, so the logged-in branch is reached only when the page
		// cannot go back any further.
		if(keyCode==KeyEvent.KEYCODE_BACK&&loadWeb.canGoBack())
		{
			loadWeb.goBack();
			return true;
		}
		else
		if(keyCode==KeyEvent.KEYCODE_BACK&&PreferencesProcess.preGetUserdata(getApplicationContext()))
		{
			Intent it = new Intent(this,TabHostActivity.class);
			//传参数到tabhost页面
			it.putExtra("index", 0);
			startActivity(it);
			return true;
		}
		else
		{
			return super.onKeyDown(keyCode, event);
		}
	}
			
	
}
