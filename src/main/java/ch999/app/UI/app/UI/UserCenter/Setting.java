/*
 * Settings screen that turns taps on its rows into actions: opening web pages for the service
 * terms and help, opening the feedback and about screens, checking for an update, calling customer
 * service, clearing caches and logging out. init binds every row to onClick, applies the icon font
 * and restores two switches from preferences. The no-picture switch writes its choice to
 * preferences, Ch999Application and HomeActivity, and the push switch starts or stops JPush and
 * stores the flag. Confirmations use CustomDialog; the cache dialog goes through the Activity
 * managed-dialog mechanism via showDialog(0) and onCreateDialog.
 */
package ch999.app.UI.app.UI.UserCenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.BLL.ImageManage;
import ch999.app.UI.app.UI.HomeActivity;
import ch999.app.UI.app.UI.LoadWebActivity;
import ch999.app.UI.app.UI.TabHostActivity;
import ch999.app.UI.app.UI.UpdateManager;
import ch999.app.UI.app.UI.controls.CheckSwitchButton;
import ch999.app.UI.app.UI.controls.CustomDialog;
import ch999.app.UI.app.UI.controls.NewWebView;
import ch999.app.UI.common.Ch999Application;
import ch999.app.UI.common.CommonFun;
import ch999.app.UI.common.GetResource;
import ch999.app.UI.common.PreferencesProcess;
import ch999.app.UI.common.model.VersionInfo;

import cn.jpush.android.api.JPushInterface;

import com.kyleduo.switchbutton.SwitchButton;
import com.scorpio.frame.util.ACache;
import com.scorpio.frame.util.FileUtil;

/**
 * 设置
 */
public class Setting extends Activity implements View.OnClickListener {
	Button btn_exit;
	private RelativeLayout ly_setting_call_tel;
	/**
	 * The stored picture setting, true when pictures are shown; it is read once in init.
	 */
	private boolean showPicture;
	private boolean nopicflag;
	private TextView tv_setting_call_tel;
	private RelativeLayout rl_setting_yijian;
	private RelativeLayout rl_setting_help;
	private RelativeLayout rl_setting_fuwuxieyi;
	private RelativeLayout rl_setting_aboutus;
	private RelativeLayout rl_setting_updata;
	private RelativeLayout rl_setting_huancun;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		init();
	}

	private void init() {

		((TextView) findViewById(R.id.activity_head_centerview)).setText("设置");

		this.nopicflag = PreferencesProcess.PreGetSettingNopic(this, false);
		this.showPicture = PreferencesProcess.preGetISPicture(this);

		tv_setting_call_tel = (TextView) this.findViewById(R.id.tv_setting_call_tel);
		TextView tv_setting_icon1 = (TextView) this.findViewById(R.id.tv_setting_icon1);
		// All six icon labels use the icon font from GetResource.getFace.
		tv_setting_icon1.setTypeface(GetResource.getFace(this));

		TextView tv_setting_icon2 = (TextView) this.findViewById(R.id.tv_setting_icon2);
		tv_setting_icon2.setTypeface(GetResource.getFace(this));

		TextView tv_setting_icon3 = (TextView) this.findViewById(R.id.tv_setting_icon3);
		tv_setting_icon3.setTypeface(GetResource.getFace(this));
		TextView tv_setting_icon4 = (TextView) this.findViewById(R.id.tv_setting_icon4);
		tv_setting_icon4.setTypeface(GetResource.getFace(this));

		TextView tv_setting_icon5 = (TextView) this.findViewById(R.id.tv_setting_icon5);
		tv_setting_icon5.setTypeface(GetResource.getFace(this));
		TextView tv_setting_icon6 = (TextView) this.findViewById(R.id.tv_setting_icon6);
		tv_setting_icon6.setTypeface(GetResource.getFace(this));
		// 返回按钮
		ImageView activity_head_leftview = (ImageView) this.findViewById(R.id.activity_head_leftview);
		activity_head_leftview.setOnClickListener(this);
		// 退出登录按钮
		btn_exit=(Button) this.findViewById(R.id.btn_exit);
		btn_exit.setOnClickListener(this);
		// 关于我们
		rl_setting_aboutus = (RelativeLayout) this.findViewById(R.id.rl_setting_aboutus);
		rl_setting_aboutus.setOnClickListener(this);
		// 检查版本更新
		rl_setting_updata = (RelativeLayout) this.findViewById(R.id.rl_setting_updata);
		rl_setting_updata.setOnClickListener(this);

		// 意见反馈
		rl_setting_yijian = (RelativeLayout) this.findViewById(R.id.rl_setting_yijian);
		rl_setting_yijian.setOnClickListener(this);
		// 帮助中心
		rl_setting_help = (RelativeLayout) this.findViewById(R.id.rl_setting_help);
		rl_setting_help.setOnClickListener(this);
		// 服务协议
		rl_setting_fuwuxieyi = (RelativeLayout) this.findViewById(R.id.rl_setting_fuwuxieyi);
		rl_setting_fuwuxieyi.setOnClickListener(this);
		// 清理缓存
		rl_setting_huancun = (RelativeLayout) this.findViewById(R.id.rl_setting_huancun);
		rl_setting_huancun.setOnClickListener(this);
		// 客服电话
		ly_setting_call_tel = (RelativeLayout) this.findViewById(R.id.ly_setting_call_tel);
		ly_setting_call_tel.setOnClickListener(this);

		CheckSwitchButton csb_setting_nopic = (CheckSwitchButton) this.findViewById(R.id.csb_setting_nopic);
		// The no-picture switch starts from preGetISPicture, the same setting
		// nopicCheckedChangeListener writes, and reads on while pictures are off. nopicflag is not used for it.
		csb_setting_nopic.setChecked(!showPicture);
		// The listener is attached after setChecked, so restoring the saved state does not write
		// the settings again or call HomeActivity.
		csb_setting_nopic.setOnCheckedChangeListener(nopicCheckedChangeListener);
		// The push switch starts from the stored send-news flag, so it matches whatever the last
		// toggle wrote.
		boolean flag_xiaoxi = PreferencesProcess.PreGetSettingSendness(getApplicationContext());
		SwitchButton csb_setting_xiaoxi = (SwitchButton) this.findViewById(R.id.csb_setting_xiaoxi);
		csb_setting_xiaoxi.setChecked(flag_xiaoxi);
		csb_setting_xiaoxi.setOnCheckedChangeListener(xiaoxiCheckedChangeListener);

	}
	/**
	 * Attached after setChecked in init, so it runs only on user toggles and not when the stored
	 * flag is restored.
	 */
	private CompoundButton.OnCheckedChangeListener xiaoxiCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

		public void onCheckedChanged(CompoundButton buttonView, boolean isOpen) {
			// Checked means push is on. The stored flag is true while JPush runs and false once it
			// is stopped.
			if (isOpen) {
				JPushInterface.resumePush(getApplicationContext());
				PreferencesProcess.prePutSettingSendnews(getApplicationContext(), true);
			} else {
				PreferencesProcess.prePutSettingSendnews(getApplicationContext(), false);
				JPushInterface.stopPush(getApplicationContext());
			}
		}
	};
	private CompoundButton.OnCheckedChangeListener nopicCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

		public void onCheckedChanged(CompoundButton buttonView, boolean isOpen) {

			// The picture choice is kept in three places: preferences, the application object and
			// HomeActivity. All three must be updated together or they disagree until restart.
			// No-picture mode on means pictures off.
			PreferencesProcess.prePutISPicture(getApplicationContext(), !isOpen);

			((Ch999Application) getApplicationContext()).setPicture(!isOpen);

			HomeActivity.setShowPictureToggle(!isOpen);

		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_head_leftview:
			// 左上角返回按钮
			this.finish();
			break;
		case R.id.rl_setting_huancun:
			
			// showDialog(0) lets the Activity build the dialog through onCreateDialog the first
			// time and reuse that same instance on later taps.
			this.showDialog(0);

			break;
		case R.id.rl_setting_fuwuxieyi:

			Intent intentfuwuxieyi = new Intent(this, LoadWebActivity.class);
			// 服务协议
			intentfuwuxieyi.putExtra("showtype", 2);
			intentfuwuxieyi.putExtra("url", this.getResources().getString(R.string.setting_url)
					+ "m/ClientInfoDisplay.aspx?type=1");
			intentfuwuxieyi.putExtra("activitytitle", "服务协议");
			this.startActivity(intentfuwuxieyi);

			break;
		case R.id.rl_setting_help:
			Intent intenthelp = new Intent(this, LoadWebActivity.class);
			// 帮助中心
			intenthelp.putExtra("showtype", 2);
			intenthelp.putExtra("url", this.getResources().getString(R.string.setting_url)
					+ "m/ClientInfoDisplay.aspx?type=2");
			intenthelp.putExtra("activitytitle", "使用帮助");
			this.startActivity(intenthelp);

			break;
		case R.id.rl_setting_yijian:
			Intent suggesint = new Intent(this, Suggest.class);
			this.startActivity(suggesint);
			// 跳转至意见反馈界面

			break;
		case R.id.rl_setting_updata:
			// The version info comes from HomeActivity and may be null; null, or a version not
			// above the installed code, shows the up-to-date toast. With installed code 11, a
			// server version of 12 opens the update dialog, while 11 does not.
			VersionInfo versionInfo = HomeActivity.getVersioninfo();
			int version = CommonFun.getVersionCode(this);
			if (versionInfo != null && versionInfo.getVersion() > version) {
				UpdateManager updateManager = new UpdateManager(this, versionInfo, false);
				updateManager.showNoticeDialog();
			} else {
				CommonFun.ToastShowLong(this, "当前版本" + CommonFun.getVersionName(this) + ",已是最新版本！");
			}
			break;
		case R.id.rl_setting_aboutus:
			Intent intetnpage = new Intent(this, AboutUs.class);
			this.startActivity(intetnpage);
			// 跳转至关于我们页面

			break;
		case R.id.ly_setting_call_tel:
			CustomDialog.Builder builder = new CustomDialog.Builder(this);
			builder.setTitle("系统提示");
			builder.setMessage("您即将要拨打 400-555-0100,\r\n" + GetResource.getString2resid(this, R.string.DialPrompt));
			builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {

					// ACTION_CALL dials at once without showing the dialer, which Android permits
					// only when the app holds the CALL_PHONE permission. The number in the message
					// and the number dialled are two separate literals, so both must change
					// together.
					Intent phoneIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:4005550100"));
					startActivity(phoneIntent);
					dialog.dismiss();
				}
			});
			builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});

			Dialog noticeDialog = builder.create();
			// Being cancelable lets the back key close the dialog without dialling.
			noticeDialog.setCancelable(true);
			noticeDialog.show();
			break;
case R.id.btn_exit:
	// 退出登录
	CustomDialog.Builder exitbuilder = new CustomDialog.Builder(Setting.this);
	exitbuilder.setTitle("系统提示");
	exitbuilder.setMessage("您确定要退出示例商城吗？");
	exitbuilder.setPositiveButton("是", new android.content.DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Logging out clears cookies, the WebView cache through a throwaway NewWebView, and
			// the login and login_cache entries in ACache; the code shown makes no server request.
			CommonFun.removeAllCookie(Setting.this);
			NewWebView web=new NewWebView(Setting.this, null, null);
			web.clearCache();
			ACache.get(Setting.this).remove("login");
			ACache.get(Setting.this).remove("login_cache");
			// Relies on the static TabHostActivity._instance being non-null here; it resets the
			// bottom bar to the home tab before this screen closes.
			TabHostActivity._instance.ResetHomeBottom(TabHostActivity._instance.home_bottom_lyt_home);
			Setting.this.finish();
			
		}
	});
	exitbuilder.setNegativeButton("否", new android.content.DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	});

	Dialog exitDialog = exitbuilder.create();
	exitDialog.setCancelable(true);
	exitDialog.show();

			
			break;
		default:
			// Any other clicked id shows a work-in-progress toast; every view wired in init has
			// its own case, so only a view added later without a case reaches this.
			CommonFun.ToastShowShort(this, "开发中");
			break;
		}

	}

	/**
	 * Builds the clear-cache confirmation whatever the id, since id is never checked; the Activity
	 * calls this once for showDialog(0) and keeps the result.
	 */
	@Override
	public Dialog onCreateDialog(int id) {

		// 自定义Dialog
		CustomDialog.Builder customBuilder = new CustomDialog.Builder(this);
		customBuilder.setTitle("清理缓存").setMessage("确定清理缓存？")
				.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Cancel only closes the dialog; because the instance is reused, the next
						// showDialog(0) shows it again.
						dialog.cancel();
					}
				}).setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 清理缓存操作
						ImageManage imageManage = new ImageManage(Setting.this);
						imageManage.clearImageCache();

						FileUtil.cleanInternalCache(Setting.this);
						// 清理缓存操作完毕，弹出Toast
						CommonFun.ToastShowLong(Setting.this, "清理完成");
						dialog.cancel();
					}

				});
		Dialog dialog = customBuilder.create();
		Window dialogWindow = dialog.getWindow();
		WindowManager windowService = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay();
		WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
		// The window is set to 90% of the display width, truncated to int: a display 1080 pixels
		// wide gives 972 pixels. The height is left as the layout params already had it.
		p.width = (int) (d.getWidth() * 0.9);
		dialogWindow.setAttributes(p);
		return dialog;
	}

}
