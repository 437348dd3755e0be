/*
 * Edits the signed-in user's profile. init fills the user name, email, mobile, landline, real name
 * and sex from preferences, and it runs in onCreate and again in every onResume, so values stored
 * while another screen was in front show up on return. Saving validates the input, posts a
 * setuserinfo request with the data from CommonFun.GetLoginData, and on success writes the same
 * values back to preferences and closes. The sex field links the radio group listener and the
 * request.
 */
package ch999.app.UI.app.UI.UserCenter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.BLL.DataAskManage;
import ch999.app.UI.common.CommonFun;
import ch999.app.UI.common.GetResource;
import ch999.app.UI.common.PreferencesProcess;
import ch999.app.UI.common.ask.AskUrl;
import ch999.app.UI.common.model.IsSuccess;

import java.util.HashMap;
import java.util.Map;

/**
 *	修改个人信息
 */
public class AccountRevise extends uersbaseActivtity implements View.OnClickListener{

	private TextView tv_account_username;  //用户名
	private EditText tv_accountinfo_realname; //姓名
	private EditText et_accountifo_usename;
	private Button bt_account_reviseinfo_up;
	private EditText et_accountinfo_email; //邮箱
	private EditText tv_accountinfo_mobile;//手机
	private EditText tv_accountinfo_tel;//电话
	private TextView tv_account_username_icon;
	private SharedPreferences sp; 
	private SharedPreferences.Editor editor;
	/**
	 * 1 when the man button is checked, 0 for anything else; the radio group listener keeps it
	 * current and it is sent as usersex.
	 */
	private int sex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.layouid = R.layout.activity_accountifo_revise;
		super.onCreate(savedInstanceState);
		sp = this.getSharedPreferences("date", Context.MODE_PRIVATE);
		editor = this.sp.edit();
		init();
		// The listener is attached once here, not in init; init looks up the same button view
		// again on each resume, and that view keeps this listener.
		bt_account_reviseinfo_up.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Running init again reloads every field from preferences, which also replaces any unsaved
		// edits when the activity returns to the front.
		init();
	}

	//初始化控件和设置监听
	private void init() {
		//活动标题
		((TextView) findViewById(R.id.activity_head_centerview)).setText("个人信息修改");
		//用户名
		tv_account_username = (TextView) findViewById(R.id.tv_account_username);
		tv_account_username.setText(PreferencesProcess.preGetUserName(this));
		//编辑用户名
		tv_account_username_icon=(TextView)findViewById(R.id.tv_account_username_icon);
		tv_account_username_icon.setTypeface(GetResource.getFace(AccountRevise.this));
		tv_account_username_icon.setOnClickListener(this);

		et_accountinfo_email = (EditText) findViewById(R.id.et_accountinfo_email);
		et_accountinfo_email.setText(PreferencesProcess.preGetUseremail(getApplicationContext()));
		tv_accountinfo_mobile = (EditText) findViewById(R.id.tv_accountinfo_mobile);
		tv_accountinfo_mobile.setText(PreferencesProcess.preGetUsermobile(getApplicationContext()));
		tv_accountinfo_tel = (EditText) findViewById(R.id.tv_accountinfo_tel);
		tv_accountinfo_tel.setText(PreferencesProcess.preGetUsertel(getApplicationContext()));
		tv_accountinfo_realname=(EditText)findViewById(R.id.tv_accountinfo_realname);
		tv_accountinfo_realname.setText(PreferencesProcess.preGetUserrealname(getApplicationContext()));
		
		// Login type 1 hides the username edit icon with GONE, so it takes no layout space; any
		// other type shows it.
		if(PreferencesProcess.preGetLoginType(AccountRevise.this)==1){
			tv_account_username_icon.setVisibility(View.GONE);
		
		}else{
			tv_account_username_icon.setVisibility(View.VISIBLE);
		}
		//性别初始
		RadioGroup rg_accountinfo_sex = (RadioGroup)findViewById(R.id.rg_accountinfo_sex);
		// Any stored value other than 1 selects woman. sex is set next to each check so it matches
		// the selection whichever listener is attached at that moment.
		if (PreferencesProcess.preGetUsersex(getApplicationContext())==1) {
			rg_accountinfo_sex.check(R.id.rg_accountinfo_sex_man);
			sex = 1;
		}else {
			rg_accountinfo_sex.check(R.id.rg_accountinfo_sex_woman);
			sex = 0;
		}
		//性别监听器
		rg_accountinfo_sex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			// arg1 is the id of the newly checked button; every id other than the man button maps
			// to 0.
			public void onCheckedChanged(RadioGroup arg0, int arg1) {
				if (arg1 == R.id.rg_accountinfo_sex_man) {
					sex = 1;
				} else {
					sex = 0;
				}
			}
		});
		bt_account_reviseinfo_up=(Button)findViewById(R.id.bt_account_reviseinfo_up);
		
		
		TextView activity_head_leftview=(TextView)findViewById(R.id.activity_head_leftview);
		activity_head_leftview.setTypeface(GetResource.getFace(this));
		activity_head_leftview.setOnClickListener(this);
	}

	//点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_head_leftview:
			AccountRevise.this.finish();
			break;
		case R.id.tv_account_username_icon:
			
			Intent mintent = new Intent(AccountRevise.this.getApplicationContext(),
					SetUsername.class);
			AccountRevise.this.startActivity(mintent);
			break;
		case R.id.bt_account_reviseinfo_up:
			//判断电话号码
			if (CommonFun.isMobile(tv_accountinfo_mobile.getText().toString()) == false) {
				CommonFun.ToastShowShort(AccountRevise.this.getApplicationContext(), "电话号码不能为空或格式错误！");
			}else if(!CommonFun.isBlank(et_accountinfo_email.getText().toString()) && !CommonFun.isEmail(et_accountinfo_email.getText().toString())){
				//若邮箱不空，判断邮箱是否合法
				CommonFun.ToastShowShort(AccountRevise.this.getApplicationContext(), "邮箱格式错误！");
			}else if(!CommonFun.isBlank(tv_accountinfo_tel.getText().toString()) && tv_accountinfo_tel.getText().toString().length() > 15){
				CommonFun.ToastShowShort(AccountRevise.this.getApplicationContext(), "固定电话长度错误！");
			}else if(!CommonFun.isBlank(et_accountinfo_email.getText().toString()) && et_accountinfo_email.getText().toString().length() > 45){
				CommonFun.ToastShowShort(AccountRevise.this.getApplicationContext(), "邮箱长度错误！");
			}else{
				dialog.show();
				Map<String,String> urlParsMap=new HashMap<String, String>();
				urlParsMap.put("act", "setuserinfo");
				// The login data is merged before the profile keys, so any key both share takes
				// the value put after it.
				urlParsMap.putAll(CommonFun.GetLoginData(getApplicationContext()));
				urlParsMap.put("usermobile", tv_accountinfo_mobile.getText().toString());
				urlParsMap.put("usertel", tv_accountinfo_tel.getText().toString());
				urlParsMap.put("userrealname", tv_accountinfo_realname.getText().toString());
				urlParsMap.put("usersex", String.valueOf(sex));
				urlParsMap.put("useremail", et_accountinfo_email.getText().toString());
				DataAskManage am=new DataAskManage(getApplicationContext());
				am.requestDataFromPost(AskUrl.Getusercenterregist(), urlParsMap, new DataAskManage.DataAskCallback() {
					@Override
					public void CallbackFunction(int what, String resultJSON) {
						IsSuccess iss1=IsSuccess.getIsSuccess(resultJSON);
						// what == 0 is treated as no network, whatever the parsed result says.
						if (what == 0) {
							dialog.cancel();
							CommonFun.ToastNoNetwork(getApplicationContext());
						}else {
							if (iss1.isResult()) {
								//保存所有的信息
								PreferencesProcess.prePutUseremail(getApplicationContext(), et_accountinfo_email.getText().toString());
								PreferencesProcess.prePutUsermobile(getApplicationContext(), tv_accountinfo_mobile.getText().toString());
								PreferencesProcess.prePutUsertel(getApplicationContext(), tv_accountinfo_tel.getText().toString());
								PreferencesProcess.prePutUserrealname(getApplicationContext(), tv_accountinfo_realname.getText().toString());
								PreferencesProcess.prePutUsersex(getApplicationContext(), sex);
								CommonFun.ToastShowShort(AccountRevise.this.getApplicationContext(), "保存成功！");
								dialog.cancel();
								AccountRevise.this.finish();
							}else {
								dialog.cancel();
								// On a rejected save the server's message is shown as is, and the
								// screen stays open with the user's edits.
								CommonFun.ToastShowShort(AccountRevise.this.getApplicationContext(), iss1.getMes());
							}
						}
					}
				});
			}
			break;

		}
	}
}
