/*
 * Lets a signed-in user change their password. The save button checks the three fields locally,
 * then posts a ChangePwd request with the stored user name and the old and new passwords, and the
 * callback reports the outcome with toasts. On success the new password is written to preferences
 * and the screen closes. The progress dialog inherited from the base activity is shown before the
 * request and cancelled on every callback path.
 */
package ch999.app.UI.app.UI.UserCenter;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
 *	修改密码
 */
public class AccountPassword extends uersbaseActivtity implements View.OnClickListener {

	private EditText et_passwordrevise_old; //旧密码
	private EditText et_passwordrevise_new; //新密码
	private EditText et_passwordrevise_agin;//再次输入新密码
	private TextView activity_head_leftview;
	private List<Map<String, Object>> list2;
	private Map<String, Object> map;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate so the value is already set when the base class's
		// onCreate runs; init then looks up views in that layout.
		this.layouid = R.layout.activity_accountpassword;
		super.onCreate(savedInstanceState);
		init();
	}

	/**
	 * 初始化控件与设置监听
	 */
	private void init() {
		//活动标题
		((TextView) findViewById(R.id.activity_head_centerview)).setText("修改密码");
		et_passwordrevise_agin = (EditText) findViewById(R.id.et_passwordrevise_agin);
		et_passwordrevise_new = (EditText) findViewById(R.id.et_passwordrevise_new);
		et_passwordrevise_old = (EditText) findViewById(R.id.et_passwordrevise_old);
		//返回
		activity_head_leftview = (TextView) findViewById(R.id.activity_head_leftview);
		activity_head_leftview.setTypeface(GetResource.getFace(this));
		activity_head_leftview.setOnClickListener(this);
		//保存
		Button bt_passwordrevise = (Button) findViewById(R.id.bt_passwordrevise);
		bt_passwordrevise.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_head_leftview:
			AccountPassword.this.finish();
			break;
		// Checks run in order and only the first failure is shown: any blank field, then old equal
		// to new, then a confirmation that differs from new, then CommonFun.passwordDecide
		// rejecting the new password. For example, old "abc123" and new "abc123" stops at the
		// second check even if the confirmation differs.
		case R.id.bt_passwordrevise:
			//判断密码是否为空
			if (CommonFun.isBlank(et_passwordrevise_agin.getText().toString().trim())
					|| CommonFun.isBlank(et_passwordrevise_new.getText().toString().trim())
					|| CommonFun.isBlank(et_passwordrevise_old.getText().toString())) {
				CommonFun.ToastShowShort(this, "密码不能为空");
			}else if(et_passwordrevise_old.getText().toString().trim().equals(et_passwordrevise_new.getText().toString().trim())){
				CommonFun.ToastShowLong(this, "新旧密码一致不需修改");
			}else if(!et_passwordrevise_agin.getText().toString().trim().
					equals(et_passwordrevise_new.getText().toString().trim())){
				//判断2次密码是否一致
				CommonFun.ToastShowLong(this, "2次密码不一致");
			}else if(!CommonFun.passwordDecide(et_passwordrevise_new.getText().toString().trim())){
				CommonFun.ToastShowLong(this, "新密码至少为6位");
			}else {
				dialog.show();
				Map<String, String> urlParsMap=new HashMap<String, String>();
				urlParsMap.put("act", "ChangePwd");
				urlParsMap.put("username", PreferencesProcess.preGetUserName(this));
				urlParsMap.put("pwd", et_passwordrevise_old.getText().toString().trim());
				// The confirmation field is sent as the new password; in this branch it has
				// already been checked to equal the new field after trimming.
				urlParsMap.put("newpwd", et_passwordrevise_agin.getText().toString().trim());
				DataAskManage am = new DataAskManage(getApplicationContext());
				am.requestDataFromPost(AskUrl.Getusercenterregist(), urlParsMap, new DataAskManage.DataAskCallback() {

					@Override
					public void CallbackFunction(int what, String resultJSON) {
						IsSuccess iss3 = IsSuccess.getIsSuccess(resultJSON);
						// what == 0 is handled as a network failure, so the parsed result is
						// ignored in that case.
						if (what == 0) {
							dialog.cancel();
							CommonFun.ToastNoNetwork(getApplicationContext());
						}else {
							if (iss3.isResult()) {
								//修改密码成功
								dialog.cancel();
								CommonFun.ToastShowShort(getApplicationContext(),"修改成功！");
								// Keeps the locally stored password in step with the value the
								// server has just accepted.
								PreferencesProcess.prePutUserPwd(AccountPassword.this, et_passwordrevise_agin.getText().toString().trim());
								AccountPassword.this.finish();
							}else {
								// A status of 2 is reported as a wrong current password; any other
								// failure gets a generic message.
								if (iss3.getStats() == 2) {
									//密码错误
									dialog.cancel();
									CommonFun.ToastShowShort(getApplicationContext(),"当前密码错误！");
								}else {
									//修改密码失败
									dialog.cancel();
									CommonFun.ToastShowShort(getApplicationContext(),"修改失败！");
								}
							}
						}
					}
				});
			}
			break;
		default:
			break;
		}
	}
}
