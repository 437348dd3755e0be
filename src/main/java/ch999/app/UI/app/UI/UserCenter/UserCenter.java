/*
 * Drives the member-center screen: it shows the cached profile, sign-in status and avatar, routes
 * taps to other screens, and lets the user replace the avatar. onCreate binds views once, and
 * every onResume calls init unless an avatar upload is running. init resets stored profile fields
 * when logged out, starts the profile and sign-in requests when logged in, and then draws the
 * cached data through showUserInfo. Profile, level, balance and face-URL values live in
 * PreferencesProcess; network callbacks write them there before showUserInfo redraws them. Avatar
 * images pass through ImageCache files on external storage and are drawn by mHandler, and choosing
 * a new avatar chains gallery or camera, then crop, then UploadFile.
 */
package ch999.app.UI.app.UI.UserCenter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.BLL.DataAskManage;
import ch999.app.UI.app.BLL.FileUploadManage;
import ch999.app.UI.app.BLL.ImageManage;
import ch999.app.UI.app.DAl.imageManage.ImageCache;
import ch999.app.UI.app.UI.TabHostActivity;
import ch999.app.UI.app.UI.baseActivity;
import ch999.app.UI.app.UI.controls.CustomDialog;
import ch999.app.UI.common.Ch999Application;
import ch999.app.UI.common.CommonFun;
import ch999.app.UI.common.GetResource;
import ch999.app.UI.common.PreferencesProcess;
import ch999.app.UI.common.ask.AskUrl;
import ch999.app.UI.common.json.JSONObjectProcess;
import ch999.app.UI.common.model.AskDataTypeEnum;
import ch999.app.UI.common.model.IsSuccess;
import ch999.app.UI.common.model.UserInfoModel;

import com.tencent.connect.auth.QQAuth;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Activity that is also the click listener for most of its views; onClick dispatches by view id.
 */
public class UserCenter extends baseActivity implements View.OnClickListener {
	private Ch999Application ch999Application;
	/**
	 * bitmap_touxiang holds the cropped avatar from onActivityResult until the upload callback
	 * saves it again.
	 */
	private Bitmap bitmap_temp, bitmap_touxiang;
	/**
	 * Set to the camera output file just before that file is handed to crop.
	 */
	private File tempFile;

	private ListAdapter adapter;
	private Button bt_usercenter_logout;
	Typeface typeFace;
	TextView tv_usercenter_username,tv_usercenter_qiandao;
	TextView tv_usercenter_qiandaojife;
	TextView tv_usercenter_usableintegral;
	TextView tv_usercenter_email, tv_usercenter_mobile;
	TextView tv_usercenter_bottom_lines_bottom;
	TextView tv_usercenter_accountbalance;
	LinearLayout ll_usercenter_userinfo;
	LinearLayout ll_usercenter_userloadin;
	private ImageView iv_usecenter_test;
	private ImageView iv_usercenter_paint;
	/**
	 * Request codes that let onActivityResult tell the gallery, camera and crop results apart, so
	 * the three values must stay distinct.
	 */
	private static final int PHOTO_REQUEST_GALLERY = 2;// 从Gallery获取
	private static final int PHOTO_REQUEST_CUT = 3;// 结果
	private static final int PHOTO_REQUEST_CAMERA = 1;// 从Camera获取
	/**
	 * The camera writes to this name at the external storage root, and the camera branch of
	 * onActivityResult rebuilds the same path to crop it.
	 */
	private static final String PHOTO_FILE_NAME = "temp_photo.jpg";// 临时文件名称
	TextView tv_usercenter_level;
	ProgressBar progressBar1_img;
	/**
	 * Shared by the profile download, the crop result, the upload callback and mHandler, which
	 * reads the saved face file back.
	 */
	ImageCache imageCache;
	
	/**
	 * Static, so the object outlives this activity; it is only created when a login of type 1 logs
	 * out.
	 */
	public static QQAuth mQQAuth;

	/**
	 * 拦截返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A first back press (repeat count 0) returns false without reaching super.onKeyDown, so
		// the superclass never sees it; held-down repeats and all other keys go to super.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// layouid is not declared in this class and is set before super.onCreate runs.
		layouid = R.layout.activity_usercenter;
		super.onCreate(savedInstanceState);

		typeFace = GetResource.getFace(this);
		ch999Application = (Ch999Application) getApplication();
		
		
		imageCache = new ImageCache();
		
		// initone binds the views once; init, which writes to views that initone binds, is left to
		// onResume, which always follows onCreate.
		initone();
	}

	/**
	 * Binds views and attaches listeners; the level text is filled from preferences right away,
	 * before any network reply.
	 */
	private void initone() {
		tv_usercenter_level = (TextView) findViewById(R.id.tv_usercenter_level);
		tv_usercenter_level
				.setText(PreferencesProcess.PregetUserlevel(UserCenter.this));

		LinearLayout ll_usercenter_bulance = (LinearLayout) findViewById(R.id.ll_usercenter_bulance);
		ll_usercenter_bulance.setOnClickListener(this);

		LinearLayout ll_usercenter_money = (LinearLayout) findViewById(R.id.ll_usercenter_money);
		ll_usercenter_money.setOnClickListener(this);

		iv_usercenter_paint = (ImageView) findViewById(R.id.iv_usercenter_paint);
		progressBar1_img = (ProgressBar) findViewById(R.id.progressBar1_img);
		iv_usercenter_paint.setOnClickListener(this);

		tv_usercenter_username = (TextView) findViewById(R.id.tv_usercenter_username);
		tv_usercenter_bottom_lines_bottom = (TextView) findViewById(R.id.tv_usercenter_bottom_lines_bottom);
		tv_usercenter_email = (TextView) findViewById(R.id.tv_usercenter_email);
		tv_usercenter_mobile = (TextView) findViewById(R.id.tv_usercenter_mobile);
		tv_usercenter_accountbalance = (TextView) findViewById(R.id.tv_usercenter_accountbalance);
		ll_usercenter_userinfo = (LinearLayout) findViewById(R.id.ll_usercenter_userinfo);
		ll_usercenter_userloadin = (LinearLayout) findViewById(R.id.ll_usercenter_userloadin);
		// initreal must run here because it assigns tv_usercenter_qiandao and
		// tv_usercenter_qiandaojife, which init writes to on every resume.
		initico();
		initreal();
	}

	/**
	 * Rebuilds the screen from the stored login state; it runs on each resume and again after a
	 * logout or a rejected login.
	 */
	private void init() {
		// With no login stored, every saved profile field is set to null so a previous account's
		// details are not shown.
		if (!PreferencesProcess.preGetUserdata(UserCenter.this)) {
			PreferencesProcess.prePutUseremail(UserCenter.this, null);
			PreferencesProcess.prePutUserName(UserCenter.this, null);
			PreferencesProcess.prePutUserid(UserCenter.this, null);
			PreferencesProcess.prePutUsermobile(UserCenter.this, null);
			PreferencesProcess.prePutUserrealname(UserCenter.this, null);
			PreferencesProcess.PreputUserlevel(UserCenter.this, null);
			PreferencesProcess.PreputUsableintegral(UserCenter.this, null);
			PreferencesProcess.prePutUsertel(UserCenter.this, null);
			PreferencesProcess.prePutUserPwd(UserCenter.this, null);
		}
		TextView tv_usercenter_bottom_lines = (TextView) findViewById(R.id.tv_usercenter_bottom_lines);
		if (PreferencesProcess.preGetUserdata(UserCenter.this)) {
			tv_usercenter_bottom_lines.setVisibility(View.GONE);
		} else {
			tv_usercenter_bottom_lines.setVisibility(View.VISIBLE);
		}

		// Both server requests are asynchronous; showUserInfo at the end draws the cached values
		// first, and ask_yanz redraws once its reply has been stored.
		if (PreferencesProcess.preGetUserdata(UserCenter.this)) {
			ask_yanz();
		}
		if (PreferencesProcess.preGetUserdata(ch999Application)) {
			initqiandao();
		} else {
			// Logged out: the sign-in button stays clickable, and onClick sends that tap to the
			// login screen instead of signing in.
			tv_usercenter_qiandaojife.setText("连续7天签到可获更多积分");
			tv_usercenter_qiandao.setText("签到");
			tv_usercenter_qiandao.setBackgroundResource(R.drawable.radius_39f);
			tv_usercenter_qiandao.setOnClickListener(UserCenter.this);
		}
		showUserInfo();
	}
	/**判断今天是否签到*/
	private void initqiandao() {
		// Asks the server whether today's sign-in is done; the login parameters from
		// CommonFun.GetLoginData are merged into the same request map.
		Map<String, String> urlParsMap = new HashMap<String, String>();
		DataAskManage am = new DataAskManage(this.getApplicationContext());
		urlParsMap.put("act", "qiandaoInfo");
		urlParsMap.putAll(CommonFun.GetLoginData(this.getApplicationContext()));
		am.requestDataFromPost("https://www.shop.example/androidapi/usercenter.ashx", urlParsMap,
				new DataAskManage.DataAskCallback() {
					@Override
					public void CallbackFunction(int what, String resultJSON) {
						if (what == 0) // 子线程网络失败
						{
							CommonFun.ToastShowShort(ch999Application,
									CommonFun.GetNetPrompt());
						} else {
							try {
								JSONObjectProcess jsonObjInfo = new JSONObjectProcess(
										resultJSON);
								// stats 1 is success, and any other value shows the server's data
								// string; a malformed reply throws inside the try and only prints
								// the stack trace, leaving the views unchanged.
								switch (jsonObjInfo.getInt("stats")) {
								case 1:// 返回成功
									// Already signed: the listener is removed so the grey button
									// does nothing, and the text shows the nextSign points.
									// Otherwise the listener is restored and the todaySign points
									// are shown.
									if (jsonObjInfo.getBoolean("isSigned")) {
										// 今天不能签到
										tv_usercenter_qiandao.setOnClickListener(null);
										tv_usercenter_qiandao.setText("已签到");
										tv_usercenter_qiandao
												.setBackgroundResource(R.drawable.radius_ddd);
										tv_usercenter_qiandaojife.setText("明天签到可获"+jsonObjInfo.getString("nextSign")+"积分");
									} else {
										// 还可以签到
										tv_usercenter_qiandao.setOnClickListener(UserCenter.this);
										tv_usercenter_qiandao.setText("签到");
										tv_usercenter_qiandao
												.setBackgroundResource(R.drawable.radius_39f);
										tv_usercenter_qiandaojife.setText("今天签到可获"+jsonObjInfo.getString("todaySign")+"积分");
									}
									break;
								default:
									CommonFun.ToastShowShort(ch999Application,
											jsonObjInfo.getString("data"));
									break;
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				});

	}

	/**
	 * Copies cached profile values from preferences into the views and picks the logged-in or
	 * logged-out layout. When the stored old and new face URLs match, message 0 makes mHandler
	 * draw the face file saved earlier. When they differ, a new face is pending, so the image is
	 * cleared and the spinner shown until a download or upload callback posts message 0.
	 */
	private void showUserInfo() {
		if(PreferencesProcess.preGetMyfaceurl_old(ch999Application).
				equals(PreferencesProcess.preGetMyfaceurl_new(ch999Application))){
			Message msg = mHandler.obtainMessage();
			msg.what = 0;
			msg.sendToTarget();
		}
		else{
			iv_usercenter_paint.setImageBitmap(null);
			progressBar1_img.setVisibility(View.VISIBLE);
		}
		
		
		// Hidden first; it is shown again below only when the userdata flag is true.
		ll_usercenter_userinfo.setVisibility(View.GONE);

		tv_usercenter_accountbalance.setText(PreferencesProcess.PregetAccountbalance(ch999Application));
		tv_usercenter_accountbalance.getPaint().setFlags(8); // 下划线
		String temp = tv_usercenter_accountbalance.getText().toString();

		tv_usercenter_level.setText(PreferencesProcess
				.PregetUserlevel(UserCenter.this));

		tv_usercenter_usableintegral = (TextView) findViewById(R.id.tv_usercenter_usableintegral);
		temp = PreferencesProcess.PregetUsableintegral(ch999Application);

		tv_usercenter_usableintegral.setText(temp);
		tv_usercenter_usableintegral.getPaint().setFlags(8); // 下划线
		temp = tv_usercenter_usableintegral.getText().toString();

		tv_usercenter_username.setText(PreferencesProcess
				.preGetUserName(UserCenter.this));

		// A null stored mobile hides the row; any other value, including an empty string, is
		// shown.
		if (PreferencesProcess.preGetUsermobile(UserCenter.this) == null) {
			tv_usercenter_mobile.setVisibility(View.GONE);
		} else {
			tv_usercenter_mobile.setVisibility(View.VISIBLE);
			tv_usercenter_mobile
					.setText(PreferencesProcess
							.preGetUsermobile(UserCenter.this));
		}

		tv_usercenter_email.setText(PreferencesProcess
				.preGetUseremail(UserCenter.this));

		// Same rule as the mobile row; the text is set before the check, so a null value only
		// changes visibility.
		if (PreferencesProcess.preGetUseremail(UserCenter.this) == null) {

			tv_usercenter_email.setVisibility(View.GONE);
		} else {
			tv_usercenter_email.setVisibility(View.VISIBLE);
			tv_usercenter_email.setText(PreferencesProcess
					.preGetUseremail(UserCenter.this));
		}

		bt_usercenter_logout = (Button) findViewById(R.id.bt_usercenter_logout);
		// Keyed read of the login flag that both logout and a rejected ask_yanz set to false.
		if (PreferencesProcess.GetPreferencesBoolean(
				this.getApplicationContext(), "userdata", false)) {
			ll_usercenter_userinfo.setVisibility(View.VISIBLE);
			ll_usercenter_userloadin.setVisibility(View.GONE);

			// logout only installs the button's click listener, so nothing is cleared until the
			// button is tapped; each call replaces the listener set by the previous call.
			logout();
			bt_usercenter_logout.setVisibility(View.VISIBLE);
			tv_usercenter_bottom_lines_bottom.setVisibility(View.VISIBLE);
		} else {
			ll_usercenter_userinfo.setVisibility(View.GONE);
			ll_usercenter_userloadin.setVisibility(View.VISIBLE);
			bt_usercenter_logout.setVisibility(View.GONE);
			tv_usercenter_bottom_lines_bottom.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Checks the stored login with the server and refreshes the cached profile. obj is cast to
	 * UserInfoModel, matching the AskDataTypeEnum.userinfo type passed with the request. On
	 * success every profile field is written to preferences before showUserInfo redraws, so the
	 * writes must stay ahead of the redraw; on failure the login is dropped.
	 */
	private void ask_yanz() {
		Map<String, String> urlParsMap = new HashMap<String, String>();
		DataAskManage am = new DataAskManage(this.getApplicationContext());
		urlParsMap.put("act", "userload");
		urlParsMap.putAll(CommonFun.GetLoginData(this.getApplicationContext()));
		am.requestDataObjFromGet(AskUrl.Getusercenterregist(), urlParsMap,
				getApplicationContext(), AskDataTypeEnum.userinfo,
				new DataAskManage.DataAskObjCallback() {

					@Override
					public void CallbackFunction(int what, String resultJson,
							Object obj) {
						if (what == 0) // 子线程网络失败
						{
							CommonFun.ToastShowShort(ch999Application,
									CommonFun.GetNetPrompt());
						} else {
							// The success flag is read from the raw JSON by IsSuccess, separately
							// from the parsed obj.
							IsSuccess iss1 = IsSuccess.getIsSuccess(resultJson);
							if (iss1.isResult()) {
								UserInfoModel infoModel = (UserInfoModel) obj;

								PreferencesProcess.prePutUserName(
										UserCenter.this.getApplicationContext(),
										infoModel.getUsername());
								PreferencesProcess.prePutUseremail(
										UserCenter.this.getApplicationContext(),
										infoModel.getUseremail());
								PreferencesProcess.prePutUsermobile(
										UserCenter.this.getApplicationContext(),
										infoModel.getUsermobile());
								PreferencesProcess
										.prePutUserrealname(
												UserCenter.this
														.getApplicationContext(),
												infoModel.getUserrealname());
								PreferencesProcess.prePutUsertel(
										UserCenter.this.getApplicationContext(),
										infoModel.getUsertel());
								PreferencesProcess.PreputUserlevel(
										UserCenter.this.getApplicationContext(),
										infoModel.getUserlevel());
								PreferencesProcess
										.PreputAccountbalance(
												UserCenter.this
														.getApplicationContext(),
												infoModel.getAccountbalance());
								PreferencesProcess
										.PreputUsableintegral(
												UserCenter.this
														.getApplicationContext(),
												infoModel.getUsableintegral());
								
								PreferencesProcess
								.prePutUsersex(
										ch999Application,
										infoModel.getUsersex());

								// This redraw runs before the face check, so while old and new
								// URLs are still equal it shows the cached face even if a new one
								// is about to download.
								showUserInfo();

								final String faceuri = infoModel.getFace();
								// A face URL that differs from the last one saved triggers a 400
								// by 400 download; an unchanged URL skips it and keeps the cached
								// file.
								if(!PreferencesProcess.preGetMyfaceurl_old(ch999Application).equals(infoModel.getFace())){
									ImageManage imageManage = new ImageManage(UserCenter.this.ch999Application);			
									imageManage.GetImage(infoModel.getFace(), 400, 400, true, new ch999.app.UI.app.BLL.Callback() {	
										@Override
										public void CallbackFunction(int what, Bitmap bitmapObj,String imageUrl)
										{
											// Only a non-null bitmap is saved and shown, and both
											// URL preferences are then set to the same value so
											// later showUserInfo calls take the cached-face path.
											// A null bitmap leaves the preferences untouched, so
											// the URL still differs and the download is tried
											// again on the next check.
											if(bitmapObj != null){
												imageCache.SavefaceImage(bitmapObj, false);
												
												Message msg = mHandler.obtainMessage();
												msg.what = 0;
												msg.sendToTarget();
												
												PreferencesProcess.prePutMyfaceurl_new(ch999Application, faceuri);
												PreferencesProcess.prePutMyfaceurl_old(ch999Application, faceuri);
											}
										}
									});
								}
							} else {
								// The stored login was rejected. The userdata flag and the login
								// cookies are cleared before init, so init resets the saved profile.
								CommonFun.ToastShowShort(ch999Application,
										"账号或密码改变了，请重新登录！");
								PreferencesProcess.PutPreferencesBoolean(
										UserCenter.this.getApplicationContext(),
										"userdata", false);
								CommonFun.removeAllCookie(ch999Application);
								init();
							}
						}
					}
				});

	}

	/**
	 * Wires the menu rows and the header; the left header view returns to the first tab and the
	 * right one opens Setting.
	 */
	private void initreal() {
		RelativeLayout rl_usercenter_accountinfo = (RelativeLayout) findViewById(R.id.rl_usercenter_accountinfo);
		rl_usercenter_accountinfo.setOnClickListener(this);
		RelativeLayout rl_usercenter_myfollow = (RelativeLayout) findViewById(R.id.rl_usercenter_myfollow);
		rl_usercenter_myfollow.setOnClickListener(this);
		RelativeLayout rl_usercenter_zichang = (RelativeLayout) findViewById(R.id.rl_usercenter_zichang);
		rl_usercenter_zichang.setOnClickListener(this);
		RelativeLayout rl_usercenter_addresmanage = (RelativeLayout) findViewById(R.id.rl_usercenter_addresmanage);
		rl_usercenter_addresmanage.setOnClickListener(this);
		RelativeLayout rl_usercenter_ordermanage = (RelativeLayout) findViewById(R.id.rl_usercenter_ordermanage);
		rl_usercenter_ordermanage.setOnClickListener(this);
		RelativeLayout rl_usercenter_fix = (RelativeLayout) findViewById(R.id.rl_usercenter_fix);
		rl_usercenter_fix.setOnClickListener(this);
		RelativeLayout rl_usercenter_fixnote = (RelativeLayout) findViewById(R.id.rl_usercenter_fixnote);
		rl_usercenter_fixnote.setOnClickListener(this);
		RelativeLayout rl_usercenter_xinde = (RelativeLayout) findViewById(R.id.rl_usercenter_xinde);
		rl_usercenter_xinde.setOnClickListener(this);
		RelativeLayout rl_usercenter_zixun = (RelativeLayout) findViewById(R.id.rl_usercenter_zixun);
		rl_usercenter_zixun.setOnClickListener(this);
		RelativeLayout rl_usercenter_shouhou = (RelativeLayout) findViewById(R.id.rl_usercenter_shouhou);
		rl_usercenter_shouhou.setOnClickListener(this);
		RelativeLayout rl_usercenter_myprize = (RelativeLayout) findViewById(R.id.rl_usercenter_myprize);
		rl_usercenter_myprize.setOnClickListener(this);

		TextView smartphone_icon_dingbutv1 = (TextView) findViewById(R.id.activity_head_centerview);
		smartphone_icon_dingbutv1.setText("会员中心");

		TextView activity_head_leftview = (TextView) findViewById(R.id.activity_head_leftview);
		activity_head_leftview.setTypeface(GetResource.getFace(this));
		activity_head_leftview.setOnClickListener(this);

		TextView activity_head_rightview = (TextView) findViewById(R.id.activity_head_rightview);
		activity_head_rightview.setText(GetResource.getString2resid(this,
				R.string.usercenter_set));
		activity_head_rightview.setTypeface(GetResource.getFace(this));
		activity_head_rightview.setOnClickListener(this);
		
		// The sign-in view starts with this activity as its listener; initqiandao removes it once
		// today's sign-in is done.
		tv_usercenter_qiandaojife = (TextView) findViewById(R.id.tv_usercenter_qiandaojife);
		tv_usercenter_qiandao=(TextView) findViewById(R.id.tv_usercenter_qiandao);
		tv_usercenter_qiandao.setOnClickListener(this);
	}

	/**
	 * Applies the icon typeface loaded in onCreate to the eleven icon text views, then wires the
	 * register and login buttons, which open UserRegister and Userload.
	 */
	private void initico() {
		TextView tv_item_usercenter_icon_11 = (TextView) findViewById(R.id.tv_item_usercenter_icon_11);
		tv_item_usercenter_icon_11.setTypeface(typeFace);
		TextView tv_item_usercenter_icon_10 = (TextView) findViewById(R.id.tv_item_usercenter_icon_10);
		tv_item_usercenter_icon_10.setTypeface(typeFace);
		TextView tv_item_usercenter_icon_9 = (TextView) findViewById(R.id.tv_item_usercenter_icon_9);
		tv_item_usercenter_icon_9.setTypeface(typeFace);
		TextView tv_item_usercenter_icon_8 = (TextView) findViewById(R.id.tv_item_usercenter_icon_8);
		tv_item_usercenter_icon_8.setTypeface(typeFace);
		TextView tv_item_usercenter_icon_7 = (TextView) findViewById(R.id.tv_item_usercenter_icon_7);
		tv_item_usercenter_icon_7.setTypeface(typeFace);
		TextView tv_item_usercenter_icon_6 = (TextView) findViewById(R.id.tv_item_usercenter_icon_6);
		tv_item_usercenter_icon_6.setTypeface(typeFace);
		TextView tv_item_usercenter_icon_5 = (TextView) findViewById(R.id.tv_item_usercenter_icon_5);
		tv_item_usercenter_icon_5.setTypeface(typeFace);

		TextView tv_item_usercenter_icon_4 = (TextView) findViewById(R.id.tv_item_usercenter_icon_4);
		tv_item_usercenter_icon_4.setTypeface(typeFace);
		TextView tv_item_usercenter_icon_3 = (TextView) findViewById(R.id.tv_item_usercenter_icon_3);
		tv_item_usercenter_icon_3.setTypeface(typeFace);
		TextView tv_item_usercenter_icon_2 = (TextView) findViewById(R.id.tv_item_usercenter_icon_2);
		tv_item_usercenter_icon_2.setTypeface(typeFace);
		TextView tv_item_usercenter_icon_1 = (TextView) findViewById(R.id.tv_item_usercenter_icon_1);
		tv_item_usercenter_icon_1.setTypeface(typeFace);

		View bt_usercenter_register = findViewById(R.id.bt_usercenter_register);
		bt_usercenter_register.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(
						getApplicationContext(),
						ch999.app.UI.app.UI.UserCenter.UserRegister.class);
				startActivity(intent);
			}
		});

		View bt_usercenter_login = findViewById(R.id.bt_usercenter_login);
		bt_usercenter_login.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(
						getApplicationContext(),
						ch999.app.UI.app.UI.UserCenter.Userload.class);
				startActivity(intent);
			}
		});

	}

	@Override
	public void onClick(View v) {
		// Dispatches by view id; ids not listed fall to default and do nothing.
		switch (v.getId()) {
		case R.id.activity_head_leftview:
			Intent intent1 = new Intent(getApplicationContext(),
					TabHostActivity.class);
			intent1.putExtra("index", 0);
			startActivity(intent1);
			break;

		case R.id.activity_head_rightview:
			Intent intent = new Intent(
					getApplicationContext(),
					ch999.app.UI.app.UI.UserCenter.Setting.class);
			startActivity(intent);
			break;
		// showDialog(0) has the activity build the avatar source dialog through onCreateDialog.
		case R.id.iv_usercenter_paint:
			showDialog(0);
			break;
		// MyCoupon receives initwhat_coupon: 0 from the money row, 1 from the balance row and 2
		// from the zichang row.
		case R.id.ll_usercenter_money:
			Intent intent_money = new Intent();
			intent_money.setClass(UserCenter.this,
					ch999.app.UI.app.UI.UserCenter.MyCoupon.class);
			Bundle bundle_money = new Bundle();
			bundle_money.putInt("initwhat_coupon", 0);
			intent_money.putExtras(bundle_money);
			startActivity(intent_money);
			break;
		case R.id.ll_usercenter_bulance:
			Intent intent_bulance = new Intent();
			intent_bulance.setClass(UserCenter.this,
					ch999.app.UI.app.UI.UserCenter.MyCoupon.class);
			Bundle bundle_bulance = new Bundle();
			bundle_bulance.putInt("initwhat_coupon", 1);
			intent_bulance.putExtras(bundle_bulance);
			startActivity(intent_bulance);
			break;
		case R.id.tv_usercenter_qiandao:
			// While logged out, tapping sign-in opens Userload instead of sending a request.
			if (PreferencesProcess.preGetUserdata(ch999Application)) {
				// 签到
				ask_qiandao();

			} else {
				// 未登录
				Intent intent_qiandao = new Intent(getApplicationContext(),
						ch999.app.UI.app.UI.UserCenter.Userload.class);
				startActivity(intent_qiandao);
			}

			break;
		case R.id.rl_usercenter_accountinfo:
			Intent intent_accountinfo = new Intent(
					getApplicationContext(),
					ch999.app.UI.app.UI.UserCenter.Accountinfo.class);
			
			
			startActivity(intent_accountinfo);
			break;
		case R.id.rl_usercenter_myfollow:
			Intent intent_myfollow = new Intent(getApplicationContext(),
					ch999.app.UI.app.UI.UserCenter.Myfollow.class);
			startActivity(intent_myfollow);
			break;
		case R.id.rl_usercenter_zichang:
			Intent intent_zichang = new Intent();
			intent_zichang.setClass(UserCenter.this,
					ch999.app.UI.app.UI.UserCenter.MyCoupon.class);
			Bundle bundle_zichang = new Bundle();
			bundle_zichang.putInt("initwhat_coupon", 2);
			intent_zichang.putExtras(bundle_zichang);
			startActivity(intent_zichang);
			break;
		case R.id.rl_usercenter_myprize:
			Intent intent_myprize = new Intent(getApplicationContext(),
					ch999.app.UI.app.UI.UserCenter.MyPrize.class);
			startActivity(intent_myprize);
			break;
		case R.id.rl_usercenter_addresmanage:
			Intent intent_addresmanage = new Intent(
					getApplicationContext(),
					ch999.app.UI.app.UI.UserCenter.AddresManage.class);
			startActivity(intent_addresmanage);
			break;
		case R.id.rl_usercenter_ordermanage:
			Intent intent_ordermanage = new Intent(
					getApplicationContext(),
					ch999.app.UI.app.UI.UserCenter.OrderManager.class);
			startActivity(intent_ordermanage);
			break;

		case R.id.rl_usercenter_fix:
			Intent intent_fix = new Intent(getApplicationContext(),
					ch999.app.UI.app.UI.UserCenter.FixServices.class);
			startActivity(intent_fix);
			break;
		case R.id.rl_usercenter_fixnote:
			Intent intent_fixnote = new Intent(getApplicationContext(),
					ch999.app.UI.app.UI.UserCenter.Fixnote.class);
			startActivity(intent_fixnote);
			break;
		// The three Discuss rows differ only in initwhat: 0 for zixun, 1 for xinde and 2 for
		// shouhou.
		case R.id.rl_usercenter_zixun:
			Intent zixunIntent = new Intent();
			zixunIntent.setClass(UserCenter.this,
					ch999.app.UI.app.UI.UserCenter.Discuss.class);
			Bundle zixunBundle = new Bundle();
			zixunBundle.putInt("initwhat", 0);
			zixunIntent.putExtras(zixunBundle);
			startActivity(zixunIntent);
			break;
		case R.id.rl_usercenter_xinde:
			Intent xindeIntent = new Intent();
			xindeIntent.setClass(UserCenter.this,
					ch999.app.UI.app.UI.UserCenter.Discuss.class);
			Bundle xindeBundle = new Bundle();
			xindeBundle.putInt("initwhat", 1);
			xindeIntent.putExtras(xindeBundle);
			startActivity(xindeIntent);
			break;
		case R.id.rl_usercenter_shouhou:
			Intent shouhouIntent = new Intent();
			shouhouIntent.setClass(UserCenter.this,
					ch999.app.UI.app.UI.UserCenter.Discuss.class);
			Bundle shouhouBundle = new Bundle();
			shouhouBundle.putInt("initwhat", 2);
			shouhouIntent.putExtras(shouhouBundle);
			startActivity(shouhouIntent);
			break;
		default:
			break;
		}
	}

	/**
	 * Sends today's sign-in. stats -1 means success: the button turns grey, the next-day points
	 * are shown, and initqiandao reloads the state from the server, which also removes the click
	 * listener. stats 2 shows failure text and the server's message; any other value changes
	 * nothing. A network failure shows its own toast rather than the generic network prompt.
	 */
	private void ask_qiandao() {
		Map<String, String> urlParsMap = new HashMap<String, String>();
		DataAskManage am = new DataAskManage(this.getApplicationContext());
		urlParsMap.put("act", "qiandao");
		urlParsMap.putAll(CommonFun.GetLoginData(this.getApplicationContext()));
		am.requestDataFromPost("https://www.shop.example/androidapi/usercenter.ashx", urlParsMap,
				new DataAskManage.DataAskCallback() {
					@Override
					public void CallbackFunction(int what, String resultJSON) {
						if (what == 0) // 子线程网络失败
						{
							CommonFun.ToastShowShort(ch999Application,
									"网络未连接，签到失败~~");
						} else {
							try {
								JSONObjectProcess jsonObjInfo = new JSONObjectProcess(
										resultJSON);
								switch (jsonObjInfo.getInt("stats")) {
								case -1:
									// 签到成功
									tv_usercenter_qiandao.setBackgroundResource(R.drawable.radius_ddd);
									tv_usercenter_qiandaojife.setText("明天签到可获"+jsonObjInfo.getString("nextSign")+"积分");
									initqiandao();
									break;

								case 2:
									// 签到失败
									tv_usercenter_qiandaojife.setText("签到失败");
									CommonFun.ToastShowShort(ch999Application,
											jsonObjInfo.getString("data"));
									break;
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				});

	}

	/**
	 * The listener clears the login flag and cookies, signs out of QQ as well when the stored login type is 1,
	 * then calls init to reset the profile and show the login buttons.
	 */
	private void logout() {
		// The flag is cleared before init is called, and that order is what makes init take its
		// logged-out branch and null the stored profile.
		bt_usercenter_logout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PreferencesProcess.PutPreferencesBoolean(
						UserCenter.this.getApplicationContext(), "userdata",
						false);
				CommonFun.removeAllCookie(ch999Application);
				if(PreferencesProcess.preGetLoginType(ch999Application)==1){
        			// A new QQAuth instance is created on each such logout and kept in the static
        			// field; its logout receives the application object.
        			mQQAuth = QQAuth.createInstance("YOUR_QQ_APP_ID", UserCenter.this.getApplicationContext());
        			mQQAuth.logout(ch999Application);
				}
				init();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// When the activity returns from the crop screen, onActivityResult runs before onResume,
		// so isUpLoad is already true. Skipping init then stops showUserInfo from redrawing the
		// old face over the upload spinner.
		if(!isUpLoad)
			init();
			
	}

	/**
	 * Scales the bitmap to 500 by 500 without keeping its aspect ratio, then masks it with a
	 * rounded rectangle of the given corner radius. For the 250 by 250 crop output both scale
	 * factors are 500/250 = 2.0; a 400 by 300 image gets 1.25 wide and about 1.667 high.
	 */
	public static Bitmap toRoundCorner(Bitmap bitmap, int pixels) {
        //缩放图片
        int width =  bitmap.getWidth();  
        int height = bitmap.getHeight();  
        //定义预转换成的图片的宽度和高度  
        int newWidth = 500;  
        int newHeight = 500;  
        //计算缩放率，新尺寸除原始尺寸  
        float scaleWidth =  ((float) newWidth)/width;  
        float scaleHeight = ((float) newHeight) /height;  
        // 创建操作图片用的 matrix 对象  
        Matrix matrix = new Matrix();    
        // 缩放图片动作  
        matrix.postScale(scaleWidth,scaleHeight);    
        // filter true smooths the scaled pixels; output1 comes out at about 500 by 500.
        Bitmap output1 = Bitmap.createBitmap(bitmap,0,0,width,height,matrix,true);   
        //缩放完毕
        
        Bitmap output = Bitmap.createBitmap(output1.getWidth(), output1
                .getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, output1.getWidth(), output1.getHeight());
        final RectF rectF = new RectF(rect);
        final float roundPx = pixels;

        paint.setAntiAlias(true);
        // The canvas starts fully transparent and the rounded rectangle is painted opaque. With
        // SRC_IN the bitmap keeps only the pixels inside that shape, so the corners stay
        // transparent and the paint color never shows in the result.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(output1, rect, rect, paint);

        return output;
    }
	/**
	 * Created as a field, so it runs on the main thread; network and upload callbacks post here to
	 * touch views. Message 0 draws the saved face file rounded with radius 70 on the 500 pixel
	 * image, or shows the spinner if the file cannot be read; message 1 clears the image and shows
	 * the spinner.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				String dir = Environment.getExternalStorageDirectory()
						+ "/CH999/Myface/myface.png";
				if (imageCache.getbmfromSD(dir) == null) {
					progressBar1_img.setVisibility(View.VISIBLE);
				} else {
					progressBar1_img.setVisibility(View.GONE);
					Bitmap temp = toRoundCorner(imageCache.getbmfromSD(dir), 70);
					iv_usercenter_paint.setImageBitmap(temp);
				}
				break;
			case 1:
				iv_usercenter_paint.setImageBitmap(null);
				progressBar1_img.setVisibility(View.VISIBLE);
				break;
			}
		}
	};

	/**
	 * Builds the avatar source dialog for any id: the negative button picks from the gallery and
	 * the positive one starts the camera. Its width is set to 90% of the display width, so 1080
	 * pixels gives 972.
	 */
	@Override
	public Dialog onCreateDialog(int dialogId) {
		CustomDialog.Builder customBuilder = new CustomDialog.Builder(
				UserCenter.this);
		customBuilder
				.setTitle("头像设置")
				.setMessage("请选择头像图片来源")
				.setNegativeButton("相册选取",
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								getbitmaofromvollery();
								dialog.dismiss();
							}
						})
				.setPositiveButton("摄像头拍摄",
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								getbitmaofromphone();
								dialog.dismiss();
							}
						});

		final Dialog dialog = customBuilder.create();
		Window dialogWindow = dialog.getWindow();
		WindowManager m = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
		p.width = (int) (display.getWidth() * 0.9);

		dialogWindow.setAttributes(p);

		return dialog;
	}

	/**
	 * Any app that handles image picking can answer; its result returns under
	 * PHOTO_REQUEST_GALLERY.
	 */
	private void getbitmaofromvollery() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
	}

	/**
	 * With storage mounted, the photo is written to the temp file; without it, no output path is
	 * given and onActivityResult shows a toast instead of cropping.
	 */
	private void getbitmaofromphone() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		if (hasSdcard()) {
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(Environment
							.getExternalStorageDirectory(), PHOTO_FILE_NAME)));
		}
		startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
	}

	/**
	 * Only the MEDIA_MOUNTED state counts, so read-only storage returns false.
	 */
	private boolean hasSdcard() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * Asks the system crop screen for a square 250 by 250 JPEG, returned as a bitmap in the data
	 * extra because of return-data; the PHOTO_REQUEST_CUT branch reads that extra.
	 */
	private void crop(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 250);
		intent.putExtra("outputY", 250);
		intent.putExtra("outputFormat", "JPEG");
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// The gallery branch goes on whenever data is non-null; the camera branch needs RESULT_OK
		// because its image is read from the temp file, not from data.
		if (requestCode == PHOTO_REQUEST_GALLERY) {
			if (data != null) {
				Uri uri = data.getData();
				crop(uri);
			}
		} else if (requestCode == PHOTO_REQUEST_CAMERA && resultCode == RESULT_OK) {
			if (hasSdcard()) {
				tempFile = new File(Environment.getExternalStorageDirectory(),
						PHOTO_FILE_NAME);
				crop(Uri.fromFile(tempFile));
			} else {
				CommonFun.ToastShowLong(ch999Application, "未找到存储卡，无法存储照片");
			}
		} else if (requestCode == PHOTO_REQUEST_CUT) {
			try {
				// If the crop is cancelled, data is null and this call throws; the catch only
				// prints it, so nothing is saved and isUpLoad stays false.
				bitmap_touxiang = (Bitmap) data.getParcelableExtra("data");
				imageCache.SavefaceImage(bitmap_touxiang, true);
				// Set before the upload starts so the onResume that follows this result skips
				// init.
				isUpLoad = true;
				UploadFile(Environment.getExternalStorageDirectory()
						+ "/CH999/Myface/temp/myface.png");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * True from the crop result until the upload callback runs; onResume reads it.
	 */
	boolean isUpLoad = false;
	
	/**
	 * Uploads the file at the given path with act=face and the login parameters, showing the
	 * spinner meanwhile. The callback always clears isUpLoad. On success the cropped bitmap is
	 * saved again, message 0 redraws the face, and the URL returned by getMes is stored as both
	 * old and new so showUserInfo keeps using the cached file. On failure the spinner is hidden
	 * and the previous image stays.
	 */
	public void UploadFile(String url) {
		progressBar1_img.setVisibility(View.VISIBLE);
		Map<String, String> mp = new HashMap<String, String>();
		mp.put("act", "face");
		mp.putAll(CommonFun.GetLoginData(this));
		FileUploadManage file = new FileUploadManage(this, url,
				AskUrl.Getuserregist(), mp,
				new ch999.app.UI.common.model.Callback.UploadFileCallback() {
					@Override
					public void CallBackFuction(String result) {
						isUpLoad = false;
						IsSuccess isSuccess = IsSuccess.getIsSuccess(result);
						if (isSuccess.isResult()) {
							CommonFun.ToastShowShort(ch999Application,
									"头像上传成功！");
							imageCache.SavefaceImage(bitmap_touxiang, false);

							Message msg = mHandler.obtainMessage();
							msg.what = 0;
							msg.sendToTarget();
							
							PreferencesProcess.prePutMyfaceurl_new(ch999Application, isSuccess.getMes());
							PreferencesProcess.prePutMyfaceurl_old(ch999Application, isSuccess.getMes());
						} else {
							CommonFun.ToastShowShort(ch999Application,
									"头像上传失败！");
							progressBar1_img.setVisibility(View.GONE);
						}
					}
				}, false);
		file.StartUploadFile();
	}
}
