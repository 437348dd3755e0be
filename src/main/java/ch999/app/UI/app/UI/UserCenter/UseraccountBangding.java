/*
 * Binds an external login, identified by the openid, nickname and loginType extras, to a store
 * account. The user can bind in one of two ways: with a username and password, or with a phone
 * number and an SMS code. onClick handles every tap; the code requests start a 120-second button
 * countdown, and the two binding requests share one success path. That path writes login cache
 * entries, cookies, a push alias and preferences, then closes this screen and opens
 * TabHostActivity on tab 0. The phone number is read only when the get-code button is tapped, so
 * the phone binding reuses that captured number.
 */
package ch999.app.UI.app.UI.UserCenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.BLL.DataAskManage;
import ch999.app.UI.app.UI.TabHostActivity;
import ch999.app.UI.app.UI.baseActivity;
import ch999.app.UI.app.request.DataControl;
import ch999.app.UI.common.CommonFun;
import ch999.app.UI.common.PreferencesProcess;
import ch999.app.UI.common.model.IsSuccess;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import library.HttpCore.DataResponse;
import com.scorpio.frame.util.ACache;
import com.scorpio.frame.util.ToolsUtil;

// 快速登录
public class UseraccountBangding extends baseActivity implements View.OnClickListener{
	
	private EditText et_accountbangding_username;
	private EditText et_accountbangding_password;
	
	private DataAskManage askManage;
	/**
	 * The openid and nickname come from the launching intent and are forwarded unchanged to both
	 * binding requests.
	 */
	private String nick_name;
	private String openid;
	private ImageView username_icon_cancle;
	private ImageView password_icon_cancle;
	private Button bt_accountbangding_bangding;
	private Button bt_accountbangding_shouqian;
	EditText et_phone;
	Button btn_get_code;
	EditText et_code;
	/**
	 * Set only in the btn_getcode branch of onClick, and read later by getCode, getCodeAgin and
	 * askdata_shouqian.
	 */
	String phone;
	String code;
	Context context;
	ImageView iv_cancel;
	/**
	 * Sent only with the username/password binding, not with the phone binding.
	 */
	String loginType;
	/**
	 * Kept as a field so onDestroy can cancel the countdown that is running.
	 */
	private CountDownTimer countDownTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		layouid = R.layout.activity_useraccountbangding;
		super.onCreate(savedInstanceState);
		init_one();
		// Assigned after init_one, which is fine because every use of context sits in click
		// handlers or network callbacks that run later.
		context = this;
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops onTick and onFinish from changing the button after the activity has
		// been destroyed.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		super.onDestroy();
	}

	private void init_one() {
		askManage = new DataAskManage(this);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_code = (EditText) findViewById(R.id.et_code);
		btn_get_code = (Button) findViewById(R.id.btn_getcode);
		btn_get_code.setOnClickListener(this);
		iv_cancel = (ImageView) findViewById(R.id.cancel);
		iv_cancel.setOnClickListener(this);
		
		// 获取返回来的参数
		Bundle bundle = getIntent().getExtras();
		// The launching intent must carry extras; a key that is absent simply yields null here.
		openid = bundle.getString("openid");
		nick_name = bundle.getString("nickname");
		loginType = bundle.getString("loginType");
		
		
		ImageView tv_usercenter_come = (ImageView)findViewById(R.id.activity_head_leftview);
		tv_usercenter_come.setOnClickListener(this);
		
		TextView tv_main_title =  (TextView)findViewById(R.id.activity_head_centerview);
		tv_main_title.setText("账号绑定");
		
		//设置隐藏密码icon
		username_icon_cancle = (ImageView) findViewById(R.id.username_icon_cancle);
		password_icon_cancle = (ImageView) findViewById(R.id.password_icon_cancle);
		username_icon_cancle.setOnClickListener(this);
		password_icon_cancle.setOnClickListener(this);
		
		
		et_accountbangding_username = (EditText) findViewById(R.id.et_accountbangding_username);
		et_accountbangding_password = (EditText) findViewById(R.id.et_accountbangding_password);

		et_accountbangding_username.addTextChangedListener(new TextWatcher(){

			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
				
				// Text is trimmed before the check, so a field holding only spaces still hides the
				// clear icon.
				if(et_accountbangding_username.getText().toString().trim().length() == 0){
					username_icon_cancle.setVisibility(View.GONE);
				}else{
					username_icon_cancle.setVisibility(View.VISIBLE);
				}
			}

			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {}
			public void afterTextChanged(Editable s) {}
			
		});
		et_accountbangding_password.addTextChangedListener(new TextWatcher(){

			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
				
				if(et_accountbangding_password.getText().toString().trim().length() == 0){
					password_icon_cancle.setVisibility(View.GONE);
				}else{
					password_icon_cancle.setVisibility(View.VISIBLE);
				}
			}

			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {}
			public void afterTextChanged(Editable s) {}
			
		});
		
		//绑定用户名
		findViewById(R.id.bt_accountbangding_bangding).setOnClickListener(this);
		
		//绑定手机号
		findViewById(R.id.bt_accountbangding_shouqian).setOnClickListener(this);
		
		et_phone.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(et_phone.getText().toString().trim().length() == 0){
					iv_cancel.setVisibility(View.GONE);
				}else{
					iv_cancel.setVisibility(View.VISIBLE);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_head_leftview:
			logoutTologUI();
			break;
		case R.id.username_icon_cancle://用户名取消icon的点击事件
			// Clearing the text fires the watcher above, which hides the icon again.
			et_accountbangding_username.setText(null);
			break;
		case R.id.password_icon_cancle://密码取消icon的点击事件
			et_accountbangding_password.setText(null);
			break;
		case R.id.bt_accountbangding_bangding:
			// The username is checked first, then the password, and only the first empty one is
			// reported; both checks use trimmed text, but askdata_bangding sends the raw text.
			if (CommonFun.isBlank(et_accountbangding_username.getText().toString().trim())) {
				CommonFun.ToastShowShort(this, "用户名为空了");
			} else if (CommonFun.isBlank(et_accountbangding_password.getText()
					.toString().trim())) {
				CommonFun.ToastShowShort(this, "密码为空了");
			} else {
				askdata_bangding();
			}
			break;
			
		case R.id.cancel:
			et_phone.setText("");
			break;
			
		case R.id.btn_getcode:
			phone = et_phone.getText().toString();
			// Only the minimum length is checked: a 10-character entry is rejected, while 11 or
			// more characters pass.
			if (et_phone.getText().length() < 11) {
				ToolsUtil.toast(context, "请输入正确的手机号");
			} else {
				// The button label selects the request. "验证码" sends the first code and "再次获取"
				// sends a repeat. While the countdown runs, the label carries a seconds suffix and
				// the button is disabled, so neither branch matches.
				if(btn_get_code.getText().equals("验证码")){
					dialog.show();
					getCode();
				} else if(btn_get_code.getText().equals("再次获取")){
					dialog.show();
					getCodeAgin();
				}
			}
			break;
		case R.id.bt_accountbangding_shouqian:
			// The entered code is sent together with the phone number captured at the last
			// get-code tap.
			code = et_code.getText().toString();
			if (ToolsUtil.isEmpty(code)) {
				ToolsUtil.toast(context, "请输入验证码");
			} else {
				askdata_shouqian();
			}
			break;
		
		default:
			break;
		}
		
		
	}
	
	/**
	 * Requests the code again; the countdown restarts only when "stats" is 1, and any other value
	 * just closes the dialog.
	 */
	private void getCodeAgin(){
		DataControl.requestidenfyCodeAgain(context, phone, new DataResponse() {

			@Override
			public void onSucc(Object t) {
				dialog.cancel();
				JSONObject result = JSON.parseObject(t.toString());
				if(result.getInteger("stats")==1) {
					buttontime();
				}
			}

			@Override
			public void onFail(String result) {
				dialog.cancel();
				ToolsUtil.toast(context,result);
			}
		});
	}
	
	//点击获取验证码后等待时间
	private void buttontime(){
		// The timer runs 120000 ms with a tick every 1000 ms. Seconds are shown with integer
		// division, so 45300 ms left reads "45S".
		countDownTimer = new CountDownTimer(120000, 1000) {  
	        public void onTick(long millisUntilFinished) {  
	        	btn_get_code.setText("再次获取" + "\n" + (millisUntilFinished / 1000) + "S");
	        	// The button is disabled again on every tick and re-enabled only in onFinish.
	        	btn_get_code.setEnabled(false);
	        }  
	   
	        public void onFinish() {  
	        	btn_get_code.setText("再次获取");
	        	btn_get_code.setEnabled(true);
	        }  
	    }.start();  
	}
	
	//获取验证码 
	private void getCode() {
		DataControl.requestidenfyCode(context, phone, new DataResponse() {

			@Override
			public void onSucc(Object t) {
				dialog.cancel();
				IsSuccess iss = null;
				// The reply is parsed into IsSuccess: success starts the countdown, and failure
				// shows the server message.
				iss = IsSuccess.getIsSuccess(t.toString());
				if (iss.isResult()) {
					buttontime();
				} else {
					ToolsUtil.toast(context,iss.getMes());
				}
			}

			@Override
			public void onFail(String result) {
				dialog.cancel();
				ToolsUtil.toast(context,result);
			}
		});
	}

	private void askdata_shouqian() {
		dialog.show();
		
		DataControl.LoginQQWithPhone(context, phone, code, openid, nick_name, new DataResponse() {
			
			@Override
			public void onSucc(Object t) {
				dialog.cancel();
				JSONObject result = JSON.parseObject(t.toString());
				
				if (result.getInteger("stats") == 1) {
					// The "data" value acts both as the member ID for the cookie and as the push
					// alias. The username from "userinfo" goes into the last parameter, which
					// setcookieandjpush does not read.
					setcookieandjpush(UseraccountBangding.this, result.getString("data"),result.getString("signTicket"), result.getString("data"),result.getJSONObject("userinfo").getString("username"));
					CommonFun.SendTelInfo(result.getString("data"),UseraccountBangding.this);
					CommonFun.ToastShowLong(getApplicationContext(),"绑定成功！");
					// The stored user id and the true user-data flag mark the session as logged in
					// for other screens.
					PreferencesProcess.prePutUserid(getApplicationContext(),result.getString("data"));
					PreferencesProcess.prePutUserdata(getApplicationContext(), true);
					// This screen is finished before TabHostActivity is started with index 0, so
					// back from the tab host does not return here.
					UseraccountBangding.this.finish();
					Intent it =new Intent(UseraccountBangding.this,TabHostActivity.class);
					it.putExtra("index", 0);
					startActivity(it);
				} else {
					// On failure the "data" field carries the message text that is shown.
					CommonFun.ToastShowLong(getApplicationContext(), result.getString("data"));
				}
			}
			
			@Override
			public void onFail(String result) {
				dialog.cancel();
				ToolsUtil.toast(context,result);
			}
		});
	}

	/**
	 * The success path matches askdata_shouqian, but it also saves signTicket in preferences and
	 * sets the push alias an extra time before setcookieandjpush sets it again.
	 */
	private void askdata_bangding() {
			dialog.show();
			String ch999_name = et_accountbangding_username.getText().toString();
			String ch999_pwd = et_accountbangding_password.getText().toString();
			DataControl.BangdingQQ(context, ch999_name, ch999_pwd, openid, nick_name, loginType, new DataResponse() {
				
				@Override
				public void onSucc(Object t) {
					dialog.cancel();
					JSONObject result = JSON.parseObject(t.toString());
					if (result.getInteger("stats") == 1) {
						CommonFun.ToastShowLong(getApplicationContext(), "绑定成功！");
						CommonFun.JpushSetAlise(result.getString("data"), UseraccountBangding.this);
						CommonFun.SendTelInfo(result.getString("data"),UseraccountBangding.this);
						setcookieandjpush(UseraccountBangding.this,result.getString("data"),result.getString("signTicket"),result.getString("data"),result.getJSONObject("userinfo").getString("username"));
						PreferencesProcess.prePutsignTicket(getApplicationContext(), result.getString("signTicket"));
						PreferencesProcess.prePutUserid(getApplicationContext(),result.getString("data"));
						PreferencesProcess.prePutUserdata(getApplicationContext(), true);
						UseraccountBangding.this.finish();
						Intent it =new Intent(UseraccountBangding.this,TabHostActivity.class);
						it.putExtra("index", 0);
						startActivity(it);
					} else {
						CommonFun.ToastShowLong(getApplicationContext(), result.getString("data"));
					}
				}
				@Override
				public void onFail(String result) {
					dialog.cancel();
					ToolsUtil.toast(context,result);
				}
			});
	
	}
	
	
	/**
	 * The header back button just closes the screen, and the binding is not completed.
	 */
	private void logoutTologUI() {
		finish();
	}
	
	/**
	 * 绑定通过快速登录的Cookie
	 */
	private void setcookieandjpush(Context cx, String data,String signTicket, String usercode, String userid) {
		// 设置缓存
		ACache.get(cx).put("login", "true");
		// The expiry of 2592000 is 30 days counted in seconds; the plain "login" entry is stored
		// without one.
		ACache.get(cx).put("login_cache", "true", 2592000);
		// Three cookies are written to the same cookie URL: an app marker, the member ID, and the
		// sign ticket.
		CommonFun.setCookie(cx, CommonFun.getCookieUrl(), "isApp=1");
		CommonFun.setCookie(cx, CommonFun.getCookieUrl(), "ch999MemberID=" + data);
		CommonFun.setCookie(cx, CommonFun.getCookieUrl(), "signTicket=" +signTicket);
		CommonFun.JpushSetAlise(usercode, cx);
		
		
	}

}
