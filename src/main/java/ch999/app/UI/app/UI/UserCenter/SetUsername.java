/*
 * Screen for changing the account's user name, with two request paths chosen by the stored login
 * type. init hides the password row when the login type is 1, fills the old-name field from
 * preferences and wires the back and submit buttons to onClick. On submit, login type 0 goes
 * through askdata_nomol, which sends the old name and a password; any other type goes through
 * askdata_fromother, which sends the stored login data instead. Both post to the same user-centre
 * address with act=setusername, and on a successful reply both save the new name to preferences
 * and close the screen.
 */
package ch999.app.UI.app.UI.UserCenter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.BLL.DataAskManage;
import ch999.app.UI.common.CommonFun;
import ch999.app.UI.common.GetResource;
import ch999.app.UI.common.PreferencesProcess;
import ch999.app.UI.common.ask.AskUrl;
import ch999.app.UI.common.model.IsSuccess;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 修改用户名
 */
public class SetUsername extends Activity implements View.OnClickListener {
	private EditText et_passwordrevise_agin;
	private EditText et_passwordrevise_old;
	private EditText et_passwordrevise_new;
	private List<Map<String, Object>> list2;
	private Map<String, Object> map;
	
	
	private TextView activity_head_leftview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setusername);
		init();
	}

	private void init() {
		LinearLayout ll_setusername_password = (LinearLayout) findViewById(R.id.ll_setusername_password);
		
		// Only login type 1 hides the password row. onClick sends only type 0 down the password
		// path, so another value such as 2 shows the row but still submits through
		// askdata_fromother.
		if(PreferencesProcess.preGetLoginType(this) == 1){
			ll_setusername_password.setVisibility(View.GONE);
		}
		else{
			ll_setusername_password.setVisibility(View.VISIBLE);
		}
		
		TextView tv = (TextView) findViewById(R.id.activity_head_centerview);
		tv.setText("修改用户名");

		et_passwordrevise_agin = (EditText) findViewById(R.id.et_passwordrevise_agin);
		et_passwordrevise_new = (EditText) findViewById(R.id.et_passwordrevise_new);
		et_passwordrevise_old = (EditText) findViewById(R.id.et_passwordrevise_old);
		// The old-name field is filled from preferences, but askdata_nomol sends the stored name
		// as oldusername, not this field's text.
		et_passwordrevise_old.setText(PreferencesProcess.preGetUserName(this));
		activity_head_leftview = (TextView) this.findViewById(R.id.activity_head_leftview);
		activity_head_leftview.setTypeface(GetResource.getFace(this));
		activity_head_leftview.setOnClickListener(this);

		Button bt_passwordrevise = (Button) findViewById(R.id.bt_passwordrevise);
		bt_passwordrevise.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 左上角的返回键
		case R.id.activity_head_leftview:
			finish();
			break;
		// 修改完成
		case R.id.bt_passwordrevise:
			
			if(PreferencesProcess.preGetLoginType(this) == 0){
				askdata_nomol();
			}
			else{
				askdata_fromother();
			}
			
			break;

		default:
			break;
		}

	}

	private void askdata_fromother() {
		
		// Blank is tested on the trimmed text, while the length check below uses the untrimmed
		// text, so surrounding spaces count: " abc " (5 chars) passes the 4-20 check and is sent
		// as "abc".
		if (CommonFun.isBlank(et_passwordrevise_new.getText().toString().trim())) {
			CommonFun.ToastShowShort(this,"新用户名不能为空");
		} else if (et_passwordrevise_new.getText().toString().length() >20||et_passwordrevise_new.getText().toString().length() <4) {
			CommonFun.ToastShowShort(this, "用户名长度为4-20");
		}
		else {
		
			HashMap<String, String> urlParsMap = new HashMap<String, String>();
			urlParsMap.put("act", "setusername");
			urlParsMap.put("newusername", et_passwordrevise_new.getText().toString().trim());
			// Instead of a password, this path adds whatever key/value pairs
			// CommonFun.GetLoginData returns for the current login.
			urlParsMap.putAll(CommonFun.GetLoginData(getApplicationContext()));
			DataAskManage dataAskManage = new DataAskManage(getApplicationContext());
			
			dataAskManage.requestDataFromPost( AskUrl.Getusercenterregist(), urlParsMap, new DataAskManage.DataAskCallback() { 
			
						public void CallbackFunction(int what, String resultJSON) {
							// what == 0 is taken as a network failure; any other value means
							// resultJSON holds a reply to parse.
							if (what == 0) {
								CommonFun.ToastNoNetwork(getApplicationContext());
							
							} else {
								
								IsSuccess isSuccess = IsSuccess
										.getIsSuccess(resultJSON);
								if (isSuccess.isResult()) {
									CommonFun.ToastShowShort(getApplicationContext(), "修改成功！");
									
									// The new name is read from the field again when the reply
									// arrives, so edits made while waiting are what get stored.
									PreferencesProcess.prePutUserName(getApplicationContext(), et_passwordrevise_new.getText().toString().trim());
									finish();
								} else {
									CommonFun.ToastShowShort(getApplicationContext(), isSuccess.getMes());

								}

							}
						}
					});
		}
	}
	private void askdata_nomol() {
		// All three fields must be non-blank, and here the blank test runs on untrimmed text; the
		// new name must also pass CommonFun.CheckUsername, which askdata_fromother does not call.
		if (CommonFun.isBlank(et_passwordrevise_agin.getText().toString())
				|| CommonFun.isBlank(et_passwordrevise_new.getText().toString())
				|| CommonFun.isBlank(et_passwordrevise_old.getText().toString())) {
			CommonFun.ToastShowShort(this, "用户名或密码不能为空！");
		} else if (et_passwordrevise_new.getText().toString().length() >20||et_passwordrevise_new.getText().toString().length() <4) {
			CommonFun.ToastShowShort(this, "用户名长度为4-20");
		}
		else if(!CommonFun.CheckUsername(et_passwordrevise_new.getText().toString().trim()))
		{
			CommonFun.ToastShowShort(this, "用户名可以包含字母、数字或汉字,请不要输入特殊字符");
		}
		else {
		
			HashMap<String, String> urlParsMap = new HashMap<String, String>();
			urlParsMap.put("act", "setusername");
			urlParsMap.put("oldusername", PreferencesProcess.preGetUserName(this));
			urlParsMap.put("newusername", et_passwordrevise_new.getText().toString().trim());
			// The password sent is the trimmed text of et_passwordrevise_agin.
			urlParsMap.put("pwd", et_passwordrevise_agin.getText().toString().trim());
			DataAskManage dataAskManage = new DataAskManage(getApplicationContext());
			
			dataAskManage.requestDataFromPost( AskUrl.Getusercenterregist(), urlParsMap, new DataAskManage.DataAskCallback() { 
			
						public void CallbackFunction(int what, String resultJSON) {
							if (what == 0) {
								CommonFun.ToastNoNetwork(getApplicationContext());
							
							} else {
								
								IsSuccess isSuccess = IsSuccess
										.getIsSuccess(resultJSON);
								if (isSuccess.isResult()) {
									CommonFun.ToastShowShort(getApplicationContext(), "修改成功！");
									
									PreferencesProcess.prePutUserName(getApplicationContext(), et_passwordrevise_new.getText().toString().trim());
									finish();
								} else {
									CommonFun.ToastShowShort(getApplicationContext(), isSuccess.getMes());

								}

							}
						}
					});
		}

	}

}
