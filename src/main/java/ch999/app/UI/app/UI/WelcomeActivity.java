/*
 * Shows an animated splash screen, then opens the first-run guide or the main tabs. onCreate
 * clears stored user data when auto-login is off and copies the picture preference into the
 * application object. It starts the logo animation, whose end listener picks the next screen and
 * finishes this one. When no city list is cached it requests the city list and the hot-city list
 * and caches their raw JSON. A static field exposes the live instance, and onDestroy clears it.
 */
package ch999.app.UI.app.UI;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import ch999.app.UI.R;
import ch999.app.UI.app.BLL.DataAskManage;
import ch999.app.UI.app.BLL.JsonCacheDBManager;
import ch999.app.UI.app.request.DataControl;
import ch999.app.UI.common.Ch999Application;
import ch999.app.UI.common.PreferencesProcess;
import ch999.app.UI.common.model.ShopAreaModel;

import cn.jpush.android.api.JPushInterface;

import library.HttpCore.DataResponse;
import com.scorpio.frame.util.ACache;
import com.scorpio.frame.util.ToolsUtil;

import java.util.List;

public class WelcomeActivity extends Activity {
	JsonCacheDBManager jsonManager;
	DataAskManage dataAskManage;
	boolean isJump = false;
	/**
	 * Points at the newest created instance; set in onCreate and cleared in onDestroy only while
	 * it still refers to that instance.
	 */
	public static WelcomeActivity _stance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		_stance = this;
		// 判断是否自动登录 不存储的时候 清空登录信息
		if (!PreferencesProcess.Pregetautologin(this)) {
			PreferencesProcess.prePutUserdata(this, false);
		}
		Ch999Application myApp = (Ch999Application) getApplicationContext();
		myApp.setPicture(PreferencesProcess.preGetISPicture(this));

		initAcitvity();
		
		try
		{
			// 读取缓存的城市列表
			String cityListJson = ACache.get(getApplicationContext()).getAsString("shopArealist");
			// Refetches only when nothing is cached under "shopArealist", so within the cache
			// lifetime the network is skipped; any exception here is swallowed and the screen
			// still proceeds.
			if (ToolsUtil.isEmpty(cityListJson)) {
				getCityList();
			}
		}catch(Exception ex){}
	}
	

	/**
	 *  获取城市列表数据并缓存
	 */
	private void getCityList() {
		DataControl.shopAreaList(
				getApplicationContext(),
				new DataResponse() {
					
					@Override
					public void onSucc(Object data) {
						// DataControl 回传的是解析后的列表，原始 JSON 在其缓存中
						data = ACache.get(getApplicationContext()).getAsString("GetDisposeArea");
						//缓存
						ACache.get(getApplicationContext()).put("shopArealist", data.toString(), 1 * 20 * 24 * 60 * 60);
					}
					@Override
					public void onFail(String method) {
					}
				});
		 
		//获取热门城市列表
		DataControl.GetTopArea(
				getApplicationContext(),
				new DataResponse() {
					
					@Override
					public void onSucc(Object data) {
						// DataControl 回传的是解析后的列表，原始 JSON 在其缓存中
						data = ACache.get(getApplicationContext()).getAsString("newGetTopArea");
						List<ShopAreaModel> lstName=  ShopAreaModel.GetHotAreaList(data.toString());
						// The hot-city JSON is cached only when it parses into a non-null list, so
						// a response that does not parse leaves any earlier "topArea" entry
						// untouched.
						if(lstName!=null){
							//缓存
							ACache.get(getApplicationContext()).put("topArea", data.toString(), 1 * 20 * 24 * 60 * 60);
						}
					}
					@Override
					public void onFail(String method) {
					}
				});
	}

	private void initAcitvity() {
		ImageView iv_welcom = (ImageView) this.findViewById(R.id.iv_welcom);
		iv_welcom.setVisibility(View.VISIBLE);
		AlphaAnimation animation = new AlphaAnimation(0.f, 1.f);
		animation.setDuration(1200);
		animation.setFillAfter(true);
		// Slides the image from 200 pixels below its place up to its place while the alpha
		// animation fades it in; both run 1200 ms in one shared-interpolator set.
		TranslateAnimation transAnimation = new TranslateAnimation(0, 0, 200,
				0);
		transAnimation.setFillAfter(true);
		transAnimation.setDuration(1200);
		AnimationSet animationSet = new AnimationSet(true);
		animationSet.addAnimation(animation);
		animationSet.addAnimation(transAnimation);
		// Fill-after keeps the image fully visible at its final spot until the activity finishes.
		animationSet.setFillAfter(true);
		iv_welcom.startAnimation(animationSet);
		animationSet.setAnimationListener(new Animation.AnimationListener() {
			

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				boolean isfirstAn1=PreferencesProcess.preGetIsfirstAn1(WelcomeActivity.this);
				if(isfirstAn1)
				{
					Intent inte=new Intent(WelcomeActivity.this,GuidePagerActivity.class);
					startActivity(inte);
					WelcomeActivity.this.finish();
					// The first-run flag is cleared only after the guide is launched, so the guide
					// appears once and later launches go straight to the tabs.
					PreferencesProcess.prePutIsfirstAn1(WelcomeActivity.this, false);
				}
				else
				{
					Intent intent = new Intent(WelcomeActivity.this,
							TabHostActivity.class);
					startActivity(intent);
					WelcomeActivity.this.finish();
				}

			}

		});

	}

	// 获得手机的屏幕宽度
	public int getWidth() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		return screenW;
	}
	@Override
	protected void onDestroy() {
		if (jsonManager != null) {
			jsonManager.closeDB();
		}
		// The identity check stops an older instance being destroyed late from clearing a
		// reference to a newer one.
		if (_stance == this) {
			_stance = null;
		}
		super.onDestroy();
	}

	protected void onResume() {

		JPushInterface.onResume(this);

		super.onResume();
	}

	protected void onPause() {

		JPushInterface.onPause(this);

		super.onPause();
	}

	// runnable
	Runnable Jump = new Runnable() {
		public void run() {
			ToolsUtil.toast(WelcomeActivity.this.getApplicationContext(),
					"jump==" + isJump);
			if (!isJump) {
				isJump = true;
				Intent intent = new Intent(WelcomeActivity.this,
						TabHostActivity.class);
				WelcomeActivity.this.finish();
			}
		}
	};

}
