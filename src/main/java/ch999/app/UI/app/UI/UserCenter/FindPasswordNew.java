/*
 * Runs a three-step password recovery screen whose panels advance only through messages posted to
 * mHandler. Step one sends the account name and the text typed for the image code; on acceptance
 * the server's email and phone are shown as two ways to receive a verification code. Step two
 * sends the code to that channel and then checks what the user typed. Step three submits the new
 * password, and success shows a dialog that leads to TabHostActivity. Each network call shows the
 * inherited dialog first and cancels it in every callback. Fields filled by earlier steps
 * (username, identifycode, FROMEMAILORMOBILE) are read by later requests, so the steps must run in
 * order.
 */
package ch999.app.UI.app.UI.UserCenter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.UI.TabHostActivity;
import ch999.app.UI.app.UI.baseActivity;
import ch999.app.UI.app.UI.controls.CustomDialog;
import ch999.app.UI.app.request.DataControl;
import ch999.app.UI.common.CommonFun;
import ch999.app.UI.common.json.JSONObjectProcess;
import ch999.app.UI.common.model.IsSuccess;

import library.HttpCore.DataResponse;
import com.scorpio.frame.util.LogUtil;

public class FindPasswordNew extends baseActivity implements View.OnClickListener {
	/**
	 * 找回密码页面的文本与按钮
	 */
	private TextView tv_subsetpassword, tv_mobile_or_email, tv_mobile_emial_content,
			tv_subvialdata, tv_time_getvialidatacode, tv_subvialdata_next,
			tv_findpassword_new_two, tv_findpassword_new_three, tv_findfromemail,
			tv_findfrommobile;
	/**
	 * 设置找回密码
	 */
	private EditText et_findpassword_new_password_one,
			et_findpassword_new_password_again;
	/**
	 * 输入验证码
	 */
	private EditText et_vialidata;
	/**
	 * 外层的
	 */
	private LinearLayout ll_findpassword_new_one, ll_findpassword_new_two,
			ll_findpassword_new_three;
	/**
	 * 输入手机号码
	 */
	private EditText et_findpassword_new_mobile;
	/**
	 * 布局
	 */
	private LinearLayout ll_findpassword_new_from, ll_findpassword_new_test;

	/**
	 * The usertel field holds the text typed for the image code on panel one; the blank check
	 * reports it as a missing verification code.
	 */
	private EditText et_findpassword_new_usertel, et_findpassword_new_useraccount;

	/**
	 * Draws the code fetched by ask_getvalidatacode inside ll_findpassword_new_test. Tapping that
	 * container fetches a new one until step one succeeds.
	 */
	private ValidateImageView view;
	/**
	 * Raw code string from the server's mes field; it is split with CommonFun.StrToArray before
	 * being drawn.
	 */
	private String code;
	/**
	 * username is copied from the locked account field in handler case 0, and identifycode after
	 * the code check succeeds. mail and mobile come from the step-one response and are used as
	 * display text.
	 */
	private String username, identifycode, mobile, mail;
	/**
	 * Stays 0 until a send succeeds, then becomes 1 for phone or 2 for email. It picks which
	 * request the resend button repeats and which text case 1 shows. It is assigned after the
	 * message is queued, and is read only when that message is handled.
	 */
	private int FROMEMAILORMOBILE;
	Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate so the base class already has this layout id when it
		// runs.
		layouid = R.layout.activity_findpassword_new;
		super.onCreate(savedInstanceState);
		context = this;
		init();
	}

	/**
	 * 初始化
	 */
	private void init() {
		((TextView) findViewById(R.id.activity_head_centerview)).setText("找回密码");
		tv_subsetpassword = (TextView) findViewById(R.id.tv_subsetpassword);
		tv_subsetpassword.setOnClickListener(this);
		et_findpassword_new_password_one = (EditText) findViewById(R.id.et_findpassword_new_password_one);
		et_findpassword_new_password_again = (EditText) findViewById(R.id.et_findpassword_new_password_again);
		tv_mobile_or_email = (TextView) findViewById(R.id.tv_mobile_or_email);
		tv_mobile_emial_content = (TextView) findViewById(R.id.tv_mobile_emial_content);
		et_vialidata = (EditText) findViewById(R.id.et_vialidata);
		tv_time_getvialidatacode = (TextView) findViewById(R.id.tv_time_getvialidatacode);
		tv_time_getvialidatacode.setOnClickListener(this);
		tv_subvialdata_next = (TextView) findViewById(R.id.tv_subvialdata_next);
		tv_subvialdata_next.setOnClickListener(this);
		tv_findpassword_new_two = (TextView) findViewById(R.id.tv_findpassword_new_two);
		tv_findpassword_new_three = (TextView) findViewById(R.id.tv_findpassword_new_three);
		ll_findpassword_new_one = (LinearLayout) findViewById(R.id.ll_findpassword_new_one);
		ll_findpassword_new_two = (LinearLayout) findViewById(R.id.ll_findpassword_new_two);
		ll_findpassword_new_three = (LinearLayout) findViewById(R.id.ll_findpassword_new_three);
		et_findpassword_new_mobile = (EditText) findViewById(R.id.et_findpassword_new_mobile);
		tv_findfromemail = (TextView) findViewById(R.id.tv_findfromemail);
		tv_findfromemail.setOnClickListener(this);
		tv_findfrommobile = (TextView) findViewById(R.id.tv_findfrommobile);
		tv_findfrommobile.setOnClickListener(this);
		ll_findpassword_new_from = (LinearLayout) findViewById(R.id.ll_findpassword_new_from);
		et_findpassword_new_usertel = (EditText) findViewById(R.id.et_findpassword_new_usertel);
		et_findpassword_new_useraccount = (EditText) findViewById(R.id.et_findpassword_new_useraccount);
		tv_subvialdata = (TextView) findViewById(R.id.tv_subvialdata);
		tv_subvialdata.setOnClickListener(this);
		ImageView activity_head_leftview = (ImageView) findViewById(R.id.activity_head_leftview);
		activity_head_leftview.setOnClickListener(this);
		ll_findpassword_new_test = (LinearLayout) findViewById(R.id.ll_findpassword_new_test);
		ll_findpassword_new_test.setOnClickListener(this);
		// The image view is created in code and added to the tappable container. The request below
		// fills it as soon as the screen opens.
		view = new ValidateImageView(this);
		ll_findpassword_new_test.addView(view);
		ask_getvalidatacode();
	}

	/**
	 * 获验证码
	 */
	private void ask_getvalidatacode() {
		dialog.show();
		DataControl.getValidataCode(context, new DataResponse() {
			@Override
			public void onSucc(Object result) {
				dialog.cancel();
				IsSuccess iss = IsSuccess.getIsSuccess(result.toString());
				if (iss.isResult()) {
					code = iss.getMes();
					// The code string is split into an array, which is the form
					// getValidataAndSetImage takes.
					String[] reuestArray = CommonFun.StrToArray(code);
					view.getValidataAndSetImage(reuestArray);
					dialog.cancel();
				} else {
					dialog.cancel();
					CommonFun.ToastShowLong(getApplicationContext(), iss.getMes());
				}

			}

			@Override
			public void onFail(String err) {
				dialog.cancel();
			}
		});

	}

	/**
	 * Every panel change goes through this handler: 0 unlocks the channel choice, 1 opens the code
	 * panel, 2 opens the password panel, and 3 shows the success dialog.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
				// Fades in and slides the channel choice up 200 px over 1200 ms. It then locks
				// step one: gray, unclickable submit button, image tap disabled, and null key
				// listeners so both fields can no longer be edited. username is captured only
				// here, so later requests use this locked value.
				case 0:
					ll_findpassword_new_from.setVisibility(View.VISIBLE);
					AlphaAnimation alphaAniamtion = new AlphaAnimation(0, 1);
					alphaAniamtion.setDuration(1200);
					alphaAniamtion.setFillAfter(true);
					TranslateAnimation tlra = new TranslateAnimation(0, 0, 200, 0);
					tlra.setFillAfter(true);
					tlra.setDuration(1200);
					AnimationSet aniset = new AnimationSet(true);
					aniset.addAnimation(alphaAniamtion);
					aniset.addAnimation(tlra);
					aniset.setFillAfter(true);
					ll_findpassword_new_from.startAnimation(aniset);
					tv_subvialdata.setText("选择找回方式");
					tv_subvialdata.setBackgroundColor(Color.parseColor("#dddddd"));
					tv_subvialdata.setClickable(false);
					ll_findpassword_new_test.setClickable(false);
					tv_findfromemail.setText(Html.fromHtml("发送验证码到邮箱<br>" + mail));
					tv_findfrommobile.setText(Html.fromHtml("发送验证码到手机<br>" + mobile));
					username = et_findpassword_new_useraccount.getText().toString()
							.trim();
					et_findpassword_new_useraccount.setKeyListener(null);
					et_findpassword_new_usertel.setKeyListener(null);
					break;
				// Marks step two's indicator blue and swaps panel one for panel two.
				case 1:
					tv_findpassword_new_two.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.findpassword_twobule));
					tv_findpassword_new_two.setTextColor(Color.parseColor("#3399ff"));
					ll_findpassword_new_one.setVisibility(View.GONE);
					ll_findpassword_new_two.setVisibility(View.VISIBLE);
					// If neither channel is recorded (value 0), both labels keep their previous
					// text.
					if (FROMEMAILORMOBILE == 2) {
						tv_mobile_or_email.setText("已发送验证码到邮箱：");
						tv_mobile_emial_content.setText(mail);
					} else if (FROMEMAILORMOBILE == 1) {
						tv_mobile_or_email.setText("已发送验证码到手机：");
						tv_mobile_emial_content.setText(mobile);
					}
					break;
				// Reached only after the code check succeeds; the step-three indicator turns blue.
				case 2:
					ll_findpassword_new_two.setVisibility(View.GONE);
					ll_findpassword_new_three.setVisibility(View.VISIBLE);
					tv_findpassword_new_three
							.setBackgroundDrawable(getResources().getDrawable(
									R.drawable.findpassword_twobule));
					tv_findpassword_new_three.setTextColor(Color.parseColor("#3399ff"));
					break;
				case 3:
					// showDialog(0) leads to onCreateDialog below.
					showDialog(0);
					break;

				default:
					break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.activity_head_leftview:
				this.finish();
				break;
			case R.id.ll_findpassword_new_test:
				ask_getvalidatacode(); // 第一验证码重新获取
				break;
			case R.id.tv_subvialdata:
				// The keyboard is hidden before validation so any toast is not covered.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				// Checks run in order on trimmed text: account not blank, image code not blank,
				// then account length (the message states 4 to 20). Only when all pass is step one
				// sent.
				if (CommonFun.isBlank(et_findpassword_new_useraccount.getText()
						.toString().trim())) {
					CommonFun.ToastShowShort(getApplicationContext(), "用户名不能为空！");
				} else if (CommonFun.isBlank(et_findpassword_new_usertel.getText()
						.toString().trim())) {
					CommonFun.ToastShowShort(getApplicationContext(), "验证码不能为空！");
				} else if (!CommonFun.CheckUsernameLength(et_findpassword_new_useraccount
						.getText().toString().trim())) {
					CommonFun.ToastShowLong(this, "用户名长度需要在4到20位之间");
				} else {
					ask_subvalidatacode();
				}
				break;
			case R.id.tv_findfromemail:
				// The email path needs no input check, because its request sends only the locked
				// username and an empty string.
				ask_findpassworedfromemail();
				break;
			case R.id.tv_findfrommobile:
				// The phone number is checked untrimmed, first for blank and then with
				// CommonFun.isMobile, before the send.
				if (CommonFun.isBlank(et_findpassword_new_mobile.getText().toString())) {
					CommonFun.ToastShowShort(getApplicationContext(), "电话号码不能为空！");
				} else if (!CommonFun.isMobile(et_findpassword_new_mobile.getText()
						.toString())) {
					CommonFun.ToastShowShort(getApplicationContext(), "电话号码格式错误！");
				} else {
					ask_findpassworedfrommobile();
				}

				break;
			case R.id.tv_time_getvialidatacode:
				// Resend repeats whichever channel last succeeded. With value 0 nothing happens,
				// though the button only becomes clickable after a timer that starts on a
				// successful send finishes.
				switch (FROMEMAILORMOBILE) {
					case 1:
						ask_findpassworedfrommobile();
						break;
					case 2:
						ask_findpassworedfromemail();
						break;
					default:
						break;
				}

				break;
			case R.id.tv_subvialdata_next:
				if (CommonFun.isBlank(et_vialidata.getText().toString())) {
					CommonFun.ToastShowShort(getApplicationContext(), "验证码不能为空！");
				} else {
					ask_subidentifycode();
				}
				break;
			case R.id.tv_subsetpassword:
				// Checks run in order: both entries not blank, equal after trim, then
				// CommonFun.passwordDecide on the second entry (the message states at least 6
				// characters).
				if (CommonFun.isBlank(et_findpassword_new_password_one.getText()
						.toString().trim())) {
					CommonFun.ToastShowLong(getApplicationContext(), "请输入新密码！");
				} else if (CommonFun.isBlank(et_findpassword_new_password_again
						.getText().toString().trim())) {
					CommonFun.ToastShowLong(getApplicationContext(), "请再次输入新密码！");
				} else if (!et_findpassword_new_password_one.getText().toString().trim()
						.equals(et_findpassword_new_password_again.getText().toString()
								.trim())) {
					CommonFun.ToastShowLong(getApplicationContext(), "2次密码不一致！");

				} else if (!CommonFun.passwordDecide(et_findpassword_new_password_again
						.getText().toString().trim())) {
					CommonFun.ToastShowLong(getApplicationContext(), "密码最少为6位！");

				} else {
					ask_setpassword();
				}

				break;
			default:
				break;
		}

	}

	/**
	 * 设置新密码
	 */
	private void ask_setpassword() {
		dialog.show();
		// Sends username from step one and identifycode from step two, so this works only after
		// both have succeeded.
		DataControl.StepSetPwd(context, username, identifycode,
				et_findpassword_new_password_one.getText().toString(),
				new DataResponse() {

					@Override
					public void onSucc(Object result) {
						IsSuccess iss = IsSuccess.getIsSuccess(result.toString());
						if (iss.isResult()) {
							// Success queues case 3; a server rejection shows the server's message
							// and stays on panel three.
							Message msg = mHandler.obtainMessage();
							msg.what = 3;
							msg.sendToTarget();
							dialog.cancel();
						} else {
							dialog.cancel();
							CommonFun.ToastShowLong(getApplicationContext(), iss.getMes());
						}

					}

					@Override
					public void onFail(String err) {
						dialog.cancel();
					}
				});

	}

	/**
	 * 校验
	 */
	private void ask_subidentifycode() {
		dialog.show();
		// Sends the locked username together with the code the user typed.
		DataControl.PostValidataCode(context, username, et_vialidata.getText()
				.toString(), new DataResponse() {

			@Override
			public void onSucc(Object result) {
				dialog.cancel();
				LogUtil.Debug("oo===" + result.toString());
				IsSuccess iss = IsSuccess.getIsSuccess(result.toString());
				if (iss.isResult()) {
					Message msg = mHandler.obtainMessage();
					msg.what = 2;
					msg.sendToTarget();
					// The code that passed is saved for ask_setpassword, which sends it again with
					// the new password.
					identifycode = et_vialidata.getText().toString();
					dialog.cancel();
				} else {
					dialog.cancel();
					CommonFun.ToastShowLong(getApplicationContext(), iss.getMes());
				}

			}

			@Override
			public void onFail(String err) {
				dialog.cancel();
			}
		});

	}

	/**
	 * 从手机找回密码
	 */
	private void ask_findpassworedfrommobile() {
		dialog.show();
		// Sends the username with the phone number from the input field.
		DataControl.FindPwdByEmail(context, username, et_findpassword_new_mobile
				.getText().toString(), new DataResponse() {
			@Override
			public void onSucc(Object result) {
				IsSuccess iss = IsSuccess.getIsSuccess(result.toString());
				if (iss.isResult()) {
					// A successful send starts the 120-second resend lock and opens panel two.
					buttontime();
					Message msg = mHandler.obtainMessage();
					msg.what = 1;
					msg.sendToTarget();
					FROMEMAILORMOBILE = 1;
					dialog.cancel();
				} else {
					dialog.cancel();
					CommonFun.ToastShowLong(getApplicationContext(), iss.getMes());
				}
			}

			@Override
			public void onFail(String err) {
				dialog.cancel();
			}
		});

	}

	/**
	 * 从邮箱找回密码
	 */
	private void ask_findpassworedfromemail() {
		dialog.show();
		// Sends the username with an empty string as the second argument.
		DataControl.FindPwdByMobile(context, username, "", new DataResponse() {

			@Override
			public void onSucc(Object result) {
				IsSuccess iss = IsSuccess.getIsSuccess(result.toString());
				if (iss.isResult()) {
					buttontime();
					Message msg = mHandler.obtainMessage();
					msg.what = 1;
					msg.sendToTarget();
					FROMEMAILORMOBILE = 2;
					dialog.cancel();
				} else {
					dialog.cancel();
					CommonFun.ToastShowLong(getApplicationContext(), iss.getMes());
				}

			}

			@Override
			public void onFail(String err) {
				dialog.cancel();
			}
		});

	}

	/**
	 * ll_findpassword_new_from 验证码
	 */
	private void ask_subvalidatacode() {
		dialog.show();
		// Reads both fields directly because username is not assigned until case 0 runs.
		DataControl.PostSubValidataCode(context, et_findpassword_new_useraccount
				.getText().toString(), et_findpassword_new_usertel.getText()
				.toString(), new DataResponse() {

			@Override
			public void onSucc(Object result) {
				IsSuccess iss = IsSuccess.getIsSuccess(result.toString());
				if (iss.isResult()) {
					try {

						// The email and mobile strings are read from the same response. If parsing
						// throws, only a stack trace is printed, no message is queued and the
						// screen stays on step one.
						JSONObjectProcess jsonObjIsSuccess = new JSONObjectProcess(
								result.toString());
						Message msg = mHandler.obtainMessage();
						mail = jsonObjIsSuccess.getString("email");
						mobile = jsonObjIsSuccess.getString("mobile");
						msg.what = 0;
						msg.sendToTarget();
					} catch (Exception e) {
						e.printStackTrace();
					}

					dialog.cancel();
				} else {
					dialog.cancel();
					// On rejection a fresh image code is fetched, so the user retries against a
					// new one.
					ask_getvalidatacode();
					CommonFun.ToastShowLong(getApplicationContext(), iss.getMes());
				}
			}

			@Override
			public void onFail(String err) {
				dialog.cancel();
			}
		});

	}

	/**
	 * 再次获取按钮倒计时
	 */
	private void buttontime() {
		// Cancels any running timer first so that two countdowns never update the same button.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		// Runs 120000 ms and ticks every 1000 ms. The button shows whole seconds left, by integer
		// division: for example 95400 ms shows 95S. While counting, the button is gray and
		// unclickable.
		countDownTimer = new CountDownTimer(120000L, 1000L) {
			public void onFinish() {
				tv_time_getvialidatacode.setText("再次获取");
				tv_time_getvialidatacode.setClickable(true);
				tv_time_getvialidatacode.setBackgroundColor(Color.parseColor("#3399ff"));
				// When the timer ends, the button turns blue, becomes clickable again and gets
				// this activity as its click listener.
				tv_time_getvialidatacode.setOnClickListener(FindPasswordNew.this);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				tv_time_getvialidatacode.setText(Html.fromHtml("再次获取<br>" + millisUntilFinished / 1000L
						+ "S"));
				tv_time_getvialidatacode.setBackgroundColor(Color.parseColor("#dddddd"));
				tv_time_getvialidatacode.setClickable(false);
			}
		}.start();
	}

	private CountDownTimer countDownTimer;

	@Override
	protected void onDestroy() {
		// Stops the timer when the activity is destroyed so its ticks no longer touch this
		// screen's views.
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
		super.onDestroy();
	}

	/**
	 * 提交成功
	 */
	@Override
	public Dialog onCreateDialog(int id) {
		// Builds the same dialog for any id; only id 0 is requested, from handler case 3.
		CustomDialog.Builder customBuilder = new CustomDialog.Builder(this);
		customBuilder
				.setTitle("密码找回成功")
				.setMessage("恭喜你找回密码，欢迎回来！")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						finish();
						startActivity(new Intent(getApplicationContext(), TabHostActivity.class));
					}
				});
		Dialog dialog = customBuilder.create();
		// Not cancelable, so the 确定 button is the only way out: it finishes this screen and opens
		// TabHostActivity.
		dialog.setCancelable(false);
		return dialog;
	}
}
