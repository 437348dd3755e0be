/*
 * Shows and edits the signed-in user's account details on one screen. initone looks up the views
 * and wires the listeners once. initagain reloads the text fields and the sex choice from
 * preferences at creation and on every resume, so values stored while another screen was in front
 * appear on return. Saving validates the fields and posts a setuserinfo request. On success it
 * stores the values and calls initagain instead of closing. The sex field is shared by the radio
 * group listener, initagain and the request.
 */
package ch999.app.UI.app.UI.UserCenter;

import android.content.Intent;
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

public class Accountinfo extends uersbaseActivtity implements View.OnClickListener{

	private TextView activity_head_centerview;           //标题
	private TextView tv_accountifo_usename;     //用户名
	private EditText tv_accountinfo_realname;
	private EditText tv_accountinfo_email;      //电子邮箱
	private EditText tv_accountinfo_mobile;     //手机
	private EditText tv_accountinfo_tel;        //电话
	/**
	 * 1 when the man button is checked, 0 otherwise; sent to the server as usersex.
	 */
	private int sex;
	private RadioGroup rg_accountinfo_sex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.layouid=R.layout.activity_accountifo_show;
		super.onCreate(savedInstanceState);
		// initone must run first, because initagain writes into the views that initone looks up
		// and would hit null fields otherwise.
		initone();
		initagain();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on resume replaces any unsaved edits with the stored values.
		initagain();
	}

	//再次初始化
	private void initagain(){
		tv_accountinfo_email.setText(PreferencesProcess.GetPreferencesString(this, "useremail", ""));
		tv_accountinfo_mobile.setText(PreferencesProcess.GetPreferencesString(this, "usermobile", ""));
		tv_accountinfo_tel.setText(PreferencesProcess.GetPreferencesString(this, "usertel", ""));
		tv_accountinfo_realname.setText(PreferencesProcess.GetPreferencesString(this, "userrealname", ""));
		tv_accountifo_usename.setText(PreferencesProcess.preGetUserName(this));
		//性别radiobutton设置
		if (PreferencesProcess.preGetUsersex(getApplicationContext()) == 1) {
			sex = 1;
			rg_accountinfo_sex.check(R.id.rg_accountinfo_sex_man);
		}else {
			sex = 0;
			rg_accountinfo_sex.check(R.id.rg_accountinfo_sex_woman);
		}

	}

	private void initone() {
		//标题
		activity_head_centerview=(TextView)findViewById(R.id.activity_head_centerview);
		activity_head_centerview.setText("账户信息");
		//用户名
		tv_accountifo_usename=(TextView)findViewById(R.id.tv_accountifo_usename);
		//电子邮箱
		tv_accountinfo_email=(EditText)findViewById(R.id.tv_accountinfo_email);
		//手机
		tv_accountinfo_mobile=(EditText)findViewById(R.id.tv_accountinfo_mobile);
		//姓名
		tv_accountinfo_realname=(EditText)findViewById(R.id.tv_accountinfo_realname);
		//电话
		tv_accountinfo_tel=(EditText)findViewById(R.id.tv_accountinfo_tel);
		//性别
		rg_accountinfo_sex = (RadioGroup)findViewById(R.id.rg_accountinfo_sex);
		//编辑用户昵称
		TextView tv_account_username_icon=(TextView)findViewById(R.id.tv_account_username_icon);
		tv_account_username_icon.setOnClickListener(this);
		tv_account_username_icon.setTypeface(GetResource.getFace(this));
		//返回
		TextView tv_accountifo_show_back=(TextView)findViewById(R.id.activity_head_leftview);
		tv_accountifo_show_back.setOnClickListener(this);
		tv_accountifo_show_back.setTypeface(GetResource.getFace(this));
		//修改密码
		Button bt_account_revisepassword=(Button)findViewById(R.id.bt_account_revisepassword);
		bt_account_revisepassword.setOnClickListener(this);

		//保存修改
		Button bt_account_saverevise=(Button)findViewById(R.id.bt_account_saverevise);
		bt_account_saverevise.setOnClickListener(this);

		// Login type 1 hides the password button and the nickname icon with INVISIBLE, which keeps
		// their layout space; other types show both.
		if(PreferencesProcess.preGetLoginType(this)==1){
			bt_account_revisepassword.setVisibility(View.INVISIBLE);
			tv_account_username_icon.setVisibility(View.INVISIBLE);
		}else{
			tv_account_username_icon.setVisibility(View.VISIBLE);
			bt_account_revisepassword.setVisibility(View.VISIBLE);
		}
		//性别监听器
		rg_accountinfo_sex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup arg0, int arg1) {
				if (arg1 == R.id.rg_accountinfo_sex_man) {
					sex = 1;
				} else {
					sex = 0;
				}
			}
		});
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
		//返回
		case R.id.activity_head_leftview:
			Accountinfo.this.finish();
			break;
			//编辑用户昵称
		case R.id.tv_account_username_icon:
			Intent mintent = new Intent(Accountinfo.this.getApplicationContext(),
					SetUsername.class);
			Accountinfo.this.startActivity(mintent);
			break;
			//保存修改
		case R.id.bt_account_saverevise:
			updateaccountinfo();
			break;
			// 修改密码
		case R.id.bt_account_revisepassword:
			// Reuses the mintent variable declared in the nickname case, since all cases of a
			// switch share one scope.
			mintent=new Intent(Accountinfo.this.getApplicationContext(), AccountPassword.class);
			Accountinfo.this.startActivity(mintent);
			break;
		default:
			break;
		}
	}

	/**
	 * 修改用户信息
	 */
	private void updateaccountinfo() {
		//判断电话号码
		if (CommonFun.isMobile(tv_accountinfo_mobile.getText().toString()) == false) {
			CommonFun.ToastShowShort(Accountinfo.this.getApplicationContext(), "电话号码不能为空或格式错误！");
		}else if(!CommonFun.isBlank(tv_accountinfo_email.getText().toString()) && !CommonFun.isEmail(tv_accountinfo_email.getText().toString())){
			//若邮箱不空，判断邮箱是否合法
			CommonFun.ToastShowShort(Accountinfo.this.getApplicationContext(), "邮箱格式错误！");
		}else if(!CommonFun.isBlank(tv_accountinfo_tel.getText().toString()) && tv_accountinfo_tel.getText().toString().length() > 15){
			CommonFun.ToastShowShort(Accountinfo.this.getApplicationContext(), "固定电话长度错误！");
		}else if(!CommonFun.isBlank(tv_accountinfo_email.getText().toString()) && tv_accountinfo_email.getText().toString().length() > 45){
			CommonFun.ToastShowShort(Accountinfo.this.getApplicationContext(), "邮箱长度错误！");
		}else{
			dialog.show();
			Map<String,String> urlParsMap=new HashMap<String, String>();
			urlParsMap.put("act", "setuserinfo");
			// Login data is added before the profile keys, so the profile values win for any key
			// both contain.
			urlParsMap.putAll(CommonFun.GetLoginData(getApplicationContext()));
			urlParsMap.put("usermobile", tv_accountinfo_mobile.getText().toString());
			urlParsMap.put("usertel", tv_accountinfo_tel.getText().toString());
			urlParsMap.put("userrealname", tv_accountinfo_realname.getText().toString());
			urlParsMap.put("usersex", String.valueOf(sex));
			urlParsMap.put("useremail", tv_accountinfo_email.getText().toString());
			DataAskManage am=new DataAskManage(getApplicationContext());
			am.requestDataFromPost(AskUrl.Getusercenterregist(), urlParsMap, new DataAskManage.DataAskCallback() {
				@Override
				public void CallbackFunction(int what, String resultJSON) {
					IsSuccess iss1=IsSuccess.getIsSuccess(resultJSON);
					// what == 0 means no network, and the parsed result is not used in that case.
					if (what == 0) {
						dialog.cancel();
						CommonFun.ToastNoNetwork(getApplicationContext());
					}else {
						if (iss1.isResult()) {
							//保存所有的信息
							PreferencesProcess.prePutUseremail(getApplicationContext(), tv_accountinfo_email.getText().toString());
							PreferencesProcess.prePutUsermobile(getApplicationContext(), tv_accountinfo_mobile.getText().toString());
							PreferencesProcess.prePutUsertel(getApplicationContext(), tv_accountinfo_tel.getText().toString());
							PreferencesProcess.prePutUserrealname(getApplicationContext(), tv_accountinfo_realname.getText().toString());
							PreferencesProcess.prePutUsersex(getApplicationContext(), sex);
							CommonFun.ToastShowShort(Accountinfo.this.getApplicationContext(), "保存成功！");
							dialog.cancel();
							// Unlike the separate edit screen, this one stays open and reads the
							// stored values back into the fields after saving them.
							initagain();
						}else {
							dialog.cancel();
							// The server's message is shown as is, and the unsaved edits stay in
							// the fields.
							CommonFun.ToastShowShort(Accountinfo.this.getApplicationContext(), iss1.getMes());
						}
					}
				}
			});
		}
	}

}
