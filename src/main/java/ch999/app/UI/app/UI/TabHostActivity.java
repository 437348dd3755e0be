/*
 * Hosts the main screen as a TabHost with four tabs (home, login, cart, member centre), switched
 * by a custom bottom bar of LinearLayouts instead of the TabHost's own indicators. Bar clicks and
 * the "index" extra from onNewIntent both go through ResetHomeBottom, which swaps the icon
 * backgrounds of the old and new items and then selects a tab by its tag. A centre banner button
 * takes its image and target from an ACache entry keyed by "CENTER" plus the county id; an Otto
 * event with action 10018 refreshes the banner and rewrites that entry. Static fields let other
 * classes reach this activity and update the cart badge. Back must be pressed twice within 2
 * seconds to finish.
 */
package ch999.app.UI.app.UI;

import android.app.Dialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import ch999.app.UI.R;
import ch999.app.UI.app.BLL.ImageManage;
import ch999.app.UI.app.UI.UserCenter.AboutUs;
import ch999.app.UI.app.UI.UserCenter.Setting;
import ch999.app.UI.app.UI.UserCenter.Suggest;
import ch999.app.UI.app.UI.UserCenter.UserCenter;
import ch999.app.UI.app.UI.UserCenter.Userload;
import ch999.app.UI.app.UI.controls.CustomDialog;
import ch999.app.UI.app.UI.controls.NewWebView;
import ch999.app.UI.common.Ch999Application;
import ch999.app.UI.common.CommonFun;
import ch999.app.UI.common.DisplayUtil;
import ch999.app.UI.common.GetResource;
import ch999.app.UI.common.PreferencesProcess;
import ch999.app.UI.common.model.VersionInfo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.scorpio.frame.event.BusProvider;
import com.scorpio.frame.event.PostEvent;
import com.scorpio.frame.util.ACache;
import com.scorpio.frame.util.AsynImageUtil;
import com.scorpio.frame.util.ToolsUtil;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class TabHostActivity extends TabActivity implements View.OnClickListener {

	/**
	 * Set in onCreate and cleared in onDestroy only if it still points at the activity being
	 * destroyed, so a newer instance's reference survives when an older one is torn down.
	 */
	public static TabHostActivity _instance;
	Context context;
	/**
	 * Pixel sizes for 16dp and 12dp, computed in onCreate. Being static, they are shared by every
	 * instance.
	 */
	private static int dip16;
	private static int dip12;
	/**
	 * Static so UpdataCartNum can be called without an instance. It is null before onCreate and
	 * after onDestroy, and updates made then are dropped.
	 */
	private static TextView home_bottom_txt_cartNum;
	public LinearLayout home_bottom_lyt_home;
	LinearLayout home_bottom_lyt_search, home_bottom_lyt_cart,
			home_bottom_lyt_user;

	ImageView home_bottom_txt_win;

	/**
	 * True while the slide-up bottom menu is shown; only showBottomMenu changes it.
	 */
	boolean isShowBottomMenu = false;

	/**
	 * Back-key exit flag: true for 2 seconds after a first back press, during which a second press
	 * finishes the activity.
	 */
	boolean isExit = false;

	/**
	 * Bottom-bar items in the order they were selected, starting with home; each selection appends
	 * one entry.
	 */
	private List<LinearLayout> browseSequence = new ArrayList<LinearLayout>();

	/**
	 * Currently highlighted bottom-bar item. ResetHomeBottom uses it to restore the previous
	 * item's normal icon, and HomeBottomClickListener ignores clicks on it.
	 */
	private LinearLayout oldView;

	/**
	 * Raw update payload from the launching intent, or "" when there is none; VersionCheck parses
	 * it.
	 */
	private String versionInfo;

	/**
	 * Colours resolved in initHomeBottom: normal icon, normal text and selected text.
	 */
	int csIconNomal, csTextNomal, csSelect;
	private long mExitTime;
	public TabHost tabHost;
	Window window;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_tabhost);
		context = this;
		// Runs after context is assigned, because checkNet builds its dialog from that field.
		checkNet();

		_instance = this;

		// Registration is what delivers events to onPostEvent; onDestroy unregisters it.
		BusProvider.getInstance().register(this);
		Intent parIntent = getIntent();

		// Falls back to "" when the intent, its extras or the "versioninfo" string is missing, so
		// the field is never null.
		versionInfo = parIntent != null 
				&& parIntent.getExtras() != null
				&& parIntent.getExtras().getString("versioninfo") != null ? parIntent
				.getExtras().getString("versioninfo") : "";

		tabHost = getTabHost();
		// ResetHomeBottom switches to these tags ("home", "userload", "cart", "Usercenter"). If
		// adding one throws, the tabs after it are not added.
		try{
			Intent intent = new Intent().setClass(this, HomeActivity.class);
			TabHost.TabSpec spec = tabHost.newTabSpec("home").setIndicator("主页")
					.setContent(intent);
			tabHost.addTab(spec);

			intent = new Intent().setClass(this, Userload.class);
			spec = tabHost.newTabSpec("userload").setIndicator("会员登录")
					.setContent(intent);
			tabHost.addTab(spec);

			intent = new Intent().setClass(this, CartActivity.class);
			spec = tabHost.newTabSpec("cart").setIndicator("购物车")
					.setContent(intent);
			tabHost.addTab(spec);

			intent = new Intent().setClass(this, UserCenter.class);
			spec = tabHost.newTabSpec("Usercenter").setIndicator("会员中心")
					.setContent(intent);
			tabHost.addTab(spec);
		}catch(Exception e){
			
		}

		// Must run before the next lines, which read home_bottom_lyt_home and, further down,
		// home_bottom_txt_win.
		initHomeBottom();
		browseSequence.add(home_bottom_lyt_home);
		oldView = home_bottom_lyt_home;
		home_bottom_txt_cartNum = (TextView) findViewById(R.id.home_bottom_txt_cartNum);
		dip16 = DisplayUtil.dip2px(this, 16);
		dip12 = DisplayUtil.dip2px(this, 12);

		// Shows the saved cart count at once; a count of 0 hides the badge.
		UpdataCartNum(PreferencesProcess.preGetCartNum(TabHostActivity.this));
		initActivity();
		// The key is "CENTER" plus the county id, for example "CENTER5" for county 5. onPostEvent
		// writes the same key, so each county's banner survives a restart.
		String cache = ACache.get(context).getAsString(CENTER+PreferencesProcess.preGetCountyid(context));
		if(!ToolsUtil.isEmpty(cache)){
			JSONArray jsonArray=JSON.parseArray(cache);
			// Only the first element is used. An empty array or missing cache shows the default
			// drawable and leaves ppid at 0, which sends the centre button down its web-page
			// branch.
			if(jsonArray.size()>0){
				JSONObject json=jsonArray.getJSONObject(0);
				AsynImageUtil.display(home_bottom_txt_win,json.getString("imgurl"));
				url=json.getString("url");
				title=json.getString("activitytitle");
				ppid=json.getIntValue("ppid");
			}else{
				home_bottom_txt_win.setImageResource(R.drawable.tabhost_tg);
			}
		}else{
			home_bottom_txt_win.setImageResource(R.drawable.tabhost_tg);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Hides the whole tab host while the hardware keyboard is hidden and shows it when the
		// keyboard is exposed; other values leave visibility unchanged.
		if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES) {
			tabHost.setVisibility(View.GONE);
		} else if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO) {
			tabHost.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result refreshes the home tab through its static instance, including the return
		// from the settings screen that checkNet opens with request code 100001.
		HomeActivity._stance.refreshData();
	}

	/** 检测网络连接状态 */
	private void checkNet() {
		// The dialog appears only when no network is available. Its positive button opens system
		// settings for a result, so the home data reloads on return through onActivityResult.
		if(!ToolsUtil.isNetworkAvailable(context)){
			CustomDialog.Builder builder = new CustomDialog.Builder(context);
			builder.setTitle("提醒");
			builder.setMessage("网络连接失败，请检测你的网络设置");
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					try {
						Intent intent = new Intent(
								"android.settings.SETTINGS");
						startActivityForResult(intent, 100001);
					} catch (Exception e) {

					}
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			Dialog noticeDialog = builder.create();
			noticeDialog.show();
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false means no options menu is shown.
		return false;
	}

	@Override
	protected void onDestroy() {

		// The image cache is cleared on every destroy, before the bus is unregistered.
		ImageManage imageManage = new ImageManage(this);
		imageManage.clearImageCache();

		BusProvider.getInstance().unregister(this);
		if (_instance == this) {
			_instance = null;
			home_bottom_txt_cartNum = null;
		}

		super.onDestroy();
	}

	/** 检测网络有无连接 */
	private void checkNetDate() {
		// For state 2 it shows dialog 0 (built in onCreateDialog) only while the saved "ask again"
		// preference is true. For state 1 it turns pictures on in preferences, in the application
		// object and in HomeActivity together.
		int netInfo = CommonFun.getNetState(getApplicationContext());
		if (netInfo == 2) {
			if (PreferencesProcess
					.preGetAgain_2G_3G(getApplicationContext())) {
				showDialog(0);
			}
		} else if (netInfo == 1) {
			PreferencesProcess.prePutISPicture(getApplicationContext(), true);
			Ch999Application app = (Ch999Application) getApplicationContext();
			app.setPicture(true);
			HomeActivity.setShowPictureToggle(true);
		}
	}

	/**
	 * 绑定控件事件
	 */
	private void initActivity() {
		// Both overlays return true from onTouch, so they consume every touch and nothing beneath
		// them receives taps.
		findViewById(R.id.tabhost_lyt_mask).setOnTouchListener(
				new View.OnTouchListener() {
					@Override
					public boolean onTouch(View arg0, MotionEvent arg1) {
						if (isShowBottomMenu) {
						}
						return true;
					}
				});
		findViewById(R.id.tabhost_lyt_bottom_menu).setOnTouchListener(
				new View.OnTouchListener() {
					@Override
					public boolean onTouch(View arg0, MotionEvent arg1) {
						return true;
					}
				});
		// All six menu items share this activity's onClick, which dispatches on view id.
		findViewById(R.id.tabhost_bottommenu_setting).setOnClickListener(this);
		findViewById(R.id.tabhost_bottommenu_advice).setOnClickListener(this);
		findViewById(R.id.tabhost_bottommenu_concern).setOnClickListener(this);
		findViewById(R.id.tabhost_bottommenu_help).setOnClickListener(this);
		findViewById(R.id.tabhost_bottommenu_about).setOnClickListener(this);
		findViewById(R.id.tabhost_bottommenu_exit).setOnClickListener(this);
		
	}

	/** 更新购物车数目显示 */
	public static void UpdataCartNum(int num) {
		// Examples: 0 hides the badge, 5 shows "5", and 150 is capped and shows "99".
		if (home_bottom_txt_cartNum != null) {
			if (num == 0) {
				home_bottom_txt_cartNum.setVisibility(View.GONE);
			} else {
				home_bottom_txt_cartNum.setVisibility(View.VISIBLE);
				home_bottom_txt_cartNum.setText("" + (num > 99 ? 99 : num));
			}
		}
	}

	/**
	 * 初始化底部活动
	 */
	private void initHomeBottom() {
		ImageView home_bottom_txt_home = (ImageView) findViewById(R.id.home_bottom_txt_home);
		ImageView home_bottom_txt_search = (ImageView) findViewById(R.id.home_bottom_txt_search);
		ImageView home_bottom_txt_cart = (ImageView) findViewById(R.id.home_bottom_txt_cart);
		ImageView home_bottom_txt_user = (ImageView) findViewById(R.id.home_bottom_txt_user);
		home_bottom_txt_win = (ImageView) findViewById(R.id.home_bottom_txt_win);

		home_bottom_lyt_home = (LinearLayout) findViewById(R.id.home_bottom_lyt_home);
		home_bottom_lyt_search = (LinearLayout) findViewById(R.id.home_bottom_lyt_search);
		home_bottom_lyt_cart = (LinearLayout) findViewById(R.id.home_bottom_lyt_cart);
		home_bottom_lyt_user = (LinearLayout) findViewById(R.id.home_bottom_lyt_user);

		// The tags let HomeBottomClickListener and ResetHomeBottom tell which item was pressed;
		// the userload and win values are not given to any view here.
		home_bottom_lyt_home.setTag(Enum_HomeBottomMarked.home);
		home_bottom_lyt_search.setTag(Enum_HomeBottomMarked.search);
		home_bottom_lyt_cart.setTag(Enum_HomeBottomMarked.cart);
		home_bottom_lyt_user.setTag(Enum_HomeBottomMarked.user);

		home_bottom_lyt_home.setOnClickListener(new HomeBottomClickListener());
		home_bottom_lyt_search
				.setOnClickListener(new HomeBottomClickListener());
		home_bottom_lyt_cart.setOnClickListener(new HomeBottomClickListener());
		home_bottom_lyt_user.setOnClickListener(new HomeBottomClickListener());

		// A non-zero ppid opens product detail for that ppid; otherwise the banner's url and title
		// open in WebViewAcivity.
		findViewById(R.id.center_view).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(ppid!=0) {
					Intent detailIntent = new Intent(context, ProductDetailActivity.class);
					Bundle detailBundle = new Bundle();
					detailBundle.putInt("ppid", ppid);
					detailIntent.putExtras(detailBundle);
					startActivity(detailIntent);
				}
				else {
					Intent intent = new Intent(TabHostActivity.this, WebViewAcivity.class);
					intent.putExtra("activitytitle",title);
					intent.putExtra("url",url);
					startActivity(intent);
				}
			}
		});

		// 底部按钮颜色
		csIconNomal = GetResource.getColor2resid(this, R.color.tabs_bottom_oncheck_color);
		csTextNomal = GetResource.getColor2resid(this, R.color.home_category_detail_text_color);

		// 获取选择文本显示颜色
		csSelect = GetResource.getColor2resid(this, R.color.activity_value_colorf60);

	}

	/**
	 * 显示隐藏底部菜单
	 * @param isShow
	 *            是否显示
	 * @param tlaDuration
	 *            TranslateAnimation持续时间
	 * @param alaDuration
	 *            AlphaAnimation持续时间
	 */
	private void showBottomMenu(boolean isShow, int tlaDuration, int alaDuration) {
		// Showing rotates the icon 45° about its centre over 200 ms and keeps it there, slides the
		// menu up from its full height and fades the mask in; hiding reverses the slide and fade.
		isShowBottomMenu = isShow;
		float tabhost_bottom_menu_Height = GetResource.getDimension2resid(this,
				R.dimen.tabhost_bottom_menu_Height);
		View tabhost_lyt_bottom_menu = findViewById(R.id.tabhost_lyt_bottom_menu);
		TranslateAnimation translateAnimation;
		if (isShow) {
			home_bottom_txt_win
					.setBackgroundResource(R.drawable.tabhost_win_show);

			RotateAnimation rotateAnimation = new RotateAnimation(0f, 45f,
					home_bottom_txt_win.getWidth() / 2f,
					home_bottom_txt_win.getHeight() / 2f);

			rotateAnimation.setDuration(200);
			rotateAnimation.setFillAfter(true);
			home_bottom_txt_win.startAnimation(rotateAnimation);
			translateAnimation = new TranslateAnimation(0,
					0, tabhost_bottom_menu_Height, 0);
		} else {
			// Drops the kept 45° rotation so the icon returns upright.
			home_bottom_txt_win.clearAnimation();
			translateAnimation = new TranslateAnimation(0, 0, 0,
					tabhost_bottom_menu_Height);
		}

		translateAnimation.setDuration(tlaDuration);
		// Fill-after is off, so once the animation ends the final state comes only from the
		// setVisibility calls below.
		translateAnimation.setFillAfter(false);
		tabhost_lyt_bottom_menu.startAnimation(translateAnimation);

		View tabhost_lyt_mask = findViewById(R.id.tabhost_lyt_mask);

		AlphaAnimation alphaAnimation;
		if (isShow) {
			alphaAnimation = new AlphaAnimation(0, 1);
		} else {
			alphaAnimation = new AlphaAnimation(1, 0);
		}
		alphaAnimation.setDuration(alaDuration);
		alphaAnimation.setFillAfter(false);
		tabhost_lyt_mask.startAnimation(alphaAnimation);

		// Visibility changes as soon as the animations start, so the menu is on screen while it
		// slides in.
		if (isShow) {
			tabhost_lyt_bottom_menu.setVisibility(View.VISIBLE);
			tabhost_lyt_mask.setVisibility(View.VISIBLE);
		} else {
			tabhost_lyt_mask.setVisibility(View.INVISIBLE);
			tabhost_lyt_bottom_menu.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Values are stored as view tags on the bottom-bar items and read back in the click listener
	 * and in ResetHomeBottom.
	 */
	private enum Enum_HomeBottomMarked {
		home, search, cart, userload, user, win
	}

	private class HomeBottomClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Clicking the already selected item does nothing. Search opens the category screen
			// and changes neither the highlight nor the tab.
			if (!v.equals(oldView)) {
				if ((Enum_HomeBottomMarked) v.getTag() == Enum_HomeBottomMarked.search) {
					Intent intent = new Intent(TabHostActivity.this,
							ProductCategoryActivity.class);
					TabHostActivity.this.startActivity(intent);
					if (isShowBottomMenu) {
					}
				} else {
					// Every other item is recorded in browseSequence and then highlighted, which
					// switches to its tab.
					LinearLayout curV = (LinearLayout) v;
					browseSequence.add(curV);
					ResetHomeBottom(curV);
				}
			}
		}
	}

	/**
	 * 重置底部按钮状态
	 * 
	 * @param currentView
	 *            当前触发的View
	 */
	public void ResetHomeBottom(LinearLayout currentView) {
		int drawable_1 = 0;
		int drawable_2 = 0;

		Enum_HomeBottomMarked curMark = (Enum_HomeBottomMarked) currentView
				.getTag();
		// Home and cart get their own touched icons; any other item gets the user icon, and the
		// same rule picks the restored icon for oldView.
		if (currentView == home_bottom_lyt_home) {
			drawable_2 = R.drawable.tabhost_home_ontouch;
		} else if (currentView == home_bottom_lyt_cart) {
			drawable_2 = R.drawable.tabhost_cart_ontouch;
		} else {
			drawable_2 = R.drawable.tabhost_user_ontouch;
		}
		if (oldView != null) {
			if (oldView == home_bottom_lyt_home) {
				drawable_1 = R.drawable.tabhost_home;
			}else if (oldView == home_bottom_lyt_cart) {
				drawable_1 = R.drawable.tabhost_cart;
			}else {
				drawable_1 = R.drawable.tabhost_user;
			}
			// Child 0 of each bar item must be an ImageView, since its background is what changes.
			ImageView oldchildOne = (ImageView) oldView.getChildAt(0);
			TextView childAt = (TextView) oldView.getChildAt(1);
			oldchildOne.setBackgroundResource(drawable_1);
		}
		// oldView is updated before the tab switch so the next call restores this item's icon.
		oldView = currentView;
		ImageView childOne = (ImageView) currentView.getChildAt(0);
		TextView childAt = (TextView) currentView.getChildAt(1);
		childOne.setBackgroundResource(drawable_2);

		if (isShowBottomMenu) {
		}

		// Example: pressing the user item while logged out selects the "userload" tab and keeps
		// the user icon highlighted.
		switch (curMark) {
		case home:
			tabHost.setCurrentTabByTag("home");
			break;
		case cart:
			tabHost.setCurrentTabByTag("cart");
			break;
		// A logged-in user goes to the member centre tab and others to the login tab; these
		// tags must match those registered in onCreate.
		case user:
			if (PreferencesProcess
					.preGetUserdata(TabHostActivity.this.getApplicationContext())) {
				tabHost.setCurrentTabByTag("Usercenter");
			} else {
				tabHost.setCurrentTabByTag("userload");
			}

			break;
		case userload:
			if (PreferencesProcess
					.preGetUserdata(TabHostActivity.this.getApplicationContext())) {
				tabHost.setCurrentTabByTag("user");
			} else {
				tabHost.setCurrentTabByTag("userload");
			}

			break;
		// Any other tag, such as search or win, falls back to the home tab and marks home as the
		// current item.
		default:
			tabHost.setCurrentTabByTag("home");
			oldView = home_bottom_lyt_home;
			break;
		}
	}
	
	
	@Override
	public boolean onKeyDown(int KeyCode,KeyEvent event){
		
		// A new Handler is made on each key press. It clears isExit 2 seconds after the first back
		// press. Example: back at 0 s shows the toast, back at 1.5 s finishes, and back at 3 s
		// shows the toast again.
		Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                isExit = false;
                Log.e("exit", "" + isExit);
            }
        };
		
		if(KeyCode==KeyEvent.KEYCODE_BACK){
		       if(!isExit){
		        isExit = true;
		        Toast.makeText(getBaseContext(), R.string.exit, Toast.LENGTH_SHORT).show();
		        mHandler.sendEmptyMessageDelayed(0, 2000);
		       }
		       else {
		        finish();
		       }
		      }
		// Returns false for every key, including back, so the key is not reported as handled.
		return false;
		}
	/**
	 * Banner target, filled from the cache in onCreate or by onPostEvent. A non-zero ppid routes
	 * the centre button to product detail instead of url.
	 */
	String url;
	String title;
	int ppid;
	final String CENTER = "CENTER";

	@Subscribe
	public void onPostEvent(PostEvent postEvent) {
		try {
			// Only action 10018 is handled; any other action falls through with no effect.
			switch (postEvent.getAction()) {
				case 10018:
					// Any exception here, such as an object that is not a JSONArray, is logged
					// and leaves the cache unchanged.
					JSONArray jsonArray=(JSONArray)postEvent.getObject();
					if(jsonArray.size()>0){
						JSONObject json=jsonArray.getJSONObject(0);
						// Read first, so a bad ppid changes nothing; a missing one reads as 0
						// and the button opens the web page.
						ppid=json.getIntValue("ppid");
						AsynImageUtil.display(home_bottom_txt_win,json.getString("imgurl"));
						url=json.getString("url");
						title=json.getString("activitytitle");
					}else{
						home_bottom_txt_win.setImageResource(R.drawable.tabhost_tg);
					}
					// The cache is written even for an empty array, so the next onCreate shows the
					// default drawable for this county.
					ACache.get(context).put(CENTER+PreferencesProcess.preGetCountyid(context), jsonArray.toJSONString());
					break;
			}
		} catch (Exception e) {
			Log.e("TabHostActivity", "banner event not applied", e);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stores the new intent so later getIntent calls return it instead of the one that first
		// started the activity.
		setIntent(intent);
		// Index 0, or a missing extra, selects home; 2 selects cart and 3 the user item. Any other
		// value, such as 1, changes nothing.
		int selIndex = intent.getIntExtra("index", 0);
		switch (selIndex) {
		case 0:
			browseSequence.add(home_bottom_lyt_home);
			ResetHomeBottom(home_bottom_lyt_home);
			break;
		case 2:
			browseSequence.add(home_bottom_lyt_cart);
			ResetHomeBottom(home_bottom_lyt_cart);
			break;
		case 3:
			browseSequence.add(home_bottom_lyt_user);
			ResetHomeBottom(home_bottom_lyt_user);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		if (isShowBottomMenu) {
		}
		Intent intent;
		// Menu items are identified by id; ids not listed here are ignored.
		switch (v.getId()) {
		case R.id.tabhost_bottommenu_about:
			intent = new Intent(this, AboutUs.class);
			startActivity(intent);
			break;
		case R.id.tabhost_bottommenu_advice:
			intent = new Intent(this, Suggest.class);
			startActivity(intent);
			break;
		case R.id.tabhost_bottommenu_concern:
			intent = new Intent(this, LoadWebActivity.class);
			intent.putExtra("showtype", 2);
			intent.putExtra("url", "http://m.shop.example/user/collection.aspx");
			intent.putExtra("activitytitle", "我的收藏");
			startActivity(intent);
			break;
		case R.id.tabhost_bottommenu_exit:
			 CustomDialog.Builder builder1 =new CustomDialog.Builder(this);
				builder1.setTitle("系统提示");
				builder1.setMessage("您确定要退出示例商城吗？");
				// Confirming clears all cookies and the web view cache before finishing the
				// activity.
				builder1.setPositiveButton("是", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						CommonFun.removeAllCookie(TabHostActivity.this.context);
						 NewWebView newWebView=new NewWebView(TabHostActivity.this.context, null,null);
						 newWebView.clearCache();

						finish();
					}
				});
				builder1.setNegativeButton("否", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				Dialog noticeDialog = builder1.create();
				noticeDialog.setCancelable(true);
				noticeDialog.show();
			break;
		case R.id.tabhost_bottommenu_help:
			intent = new Intent(this, LoadWebActivity.class);
			intent.putExtra("showtype", 2);
			// The help address is the setting_url string resource with a fixed page path appended.
			intent.putExtra("url",getString(R.string.setting_url)+ "/m/ClientInfoDisplay.aspx?type=2");
			intent.putExtra("activitytitle", "使用帮助");
			startActivity(intent);
			break;
		case R.id.tabhost_bottommenu_setting:
			intent = new Intent(this, Setting.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	CustomDialog dialog2 = null;

	@Override
	public Dialog onCreateDialog(int id) {
		// Serves showDialog(0) from checkNetDate; the id is not checked. Confirming turns pictures
		// off in preferences, the application and HomeActivity, and the checkbox decides whether
		// the prompt is shown again.
		CustomDialog.Builder customBuilder = new CustomDialog.Builder(this);
		customBuilder
				.setTitle("是否开启无图模式")
				.setMessage(
						"检测到您目前的网络状态为非WiFi,为了节省您的流量建议开启无图模式。也可以在设置中开启无图模式。")
				.setCBvisabliti(true)
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						})
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// dialog2 is assigned at the end of this method, before the dialog
								// can be shown, so it is set when this button runs. A ticked box
								// saves false and stops future prompts.
								if (dialog2.isSave()) {
									PreferencesProcess
											.prePutAgain_2G_3G(
													TabHostActivity.this.getApplicationContext(),
													false);
								} else {
									PreferencesProcess
											.prePutAgain_2G_3G(
													TabHostActivity.this.getApplicationContext(),
													true);
								}
								PreferencesProcess.prePutISPicture(
										TabHostActivity.this.getApplicationContext(),
										false);
								Ch999Application app = (Ch999Application) getApplicationContext();
								app.setPicture(false);
								HomeActivity.setShowPictureToggle(false);
								dialog.dismiss();
							}
						});
		dialog2 = customBuilder.create();
		Window dialogWindow = dialog2.getWindow();

		WindowManager systemService = (WindowManager) getSystemService(WINDOW_SERVICE);
		Display display = getWindowManager().getDefaultDisplay();

		WindowManager.LayoutParams p = dialog2.getWindow().getAttributes();

		// Width is 90% of the display width, for example 972 px on a 1080 px display.
		p.width = (int) (display.getWidth() * 0.90);
		dialogWindow.setAttributes(p);

		return dialog2;
	}

	/**
	 * 软件更新检查
	 */
	class VersionCheck extends AsyncTask<Integer, Integer, VersionInfo> {

		@Override
		protected VersionInfo doInBackground(Integer... params) {
			try {
				Thread.sleep(2000);
				if (versionInfo != null && versionInfo != "") {
					VersionInfo versionInfo_object = VersionInfo
							.getVersionInfo(versionInfo);
					return versionInfo_object;
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(VersionInfo result) {
			if (result != null) {
				UpdateManager updateManager = new UpdateManager(
						TabHostActivity.this, result, false);
				updateManager.showNoticeDialog();
			}
		}
	}
}
