/*
 * Shows the signed-in user's own posts in three swipeable pages and lets the user post follow-ups
 * on them. Page 0 is loaded with act myComment, page 1 with myAssess and page 2 with mySHcomment.
 * onCreate reads the starting page from the intent, wires the header labels, then installs
 * MyPagerAdapter, whose instantiateItem finds each page's ListView, fires that page's first
 * request once, and attaches a scroll listener that asks for the next page near the end. Each
 * ask_* method appends one result page to a shared model list, builds the list adapter and footer
 * on its first success, and afterwards only notifies; per-tab page counters and busy and last-page
 * flags keep requests from overlapping or running past the end.
 */
package ch999.app.UI.app.UI.UserCenter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.BLL.DataAskManage;
import ch999.app.UI.app.BLL.DataAskManage.DataAskCallback;
import ch999.app.UI.app.BLL.DataAskManage.DataAskObjCallback;
import ch999.app.UI.app.UI.TabHostActivity;
import ch999.app.UI.app.UI.controls.ImgAndTextView;
import ch999.app.UI.app.UI.controls.LazyViewPager_new;
import ch999.app.UI.app.UI.controls.LazyViewPager_new.OnPageChangeListener;
import ch999.app.UI.app.UI.controls.LineBreakLayout;
import ch999.app.UI.app.UI.controls.loading_prompt;
import ch999.app.UI.app.request.DataControl;
import ch999.app.UI.common.CommonFun;
import ch999.app.UI.common.PreferencesProcess;
import ch999.app.UI.common.ViewCreated;
import ch999.app.UI.common.ViewCreated.ShowEditViewCallback;
import ch999.app.UI.common.ask.AskUrl;
import ch999.app.UI.common.json.JSONObjectProcess;
import ch999.app.UI.common.model.AskAgqinModel;
import ch999.app.UI.common.model.AskDataTypeEnum;
import ch999.app.UI.common.model.CustomAskListModel;
import ch999.app.UI.common.model.CustomAskModel;
import ch999.app.UI.common.model.CusttomAskagainModel;
import ch999.app.UI.common.model.IsSuccess;
import ch999.app.UI.common.model.ProduceAskListModel;
import ch999.app.UI.common.model.ProductAskModel;
import ch999.app.UI.common.model.UseEtcAskagain;
import ch999.app.UI.common.model.UseEtcListModel;
import ch999.app.UI.common.model.UseEtcModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Discuss extends uersbaseActivtity implements OnClickListener {
	private static final int SHANGPINGZIXUN = 1;
	private static final int SHOUHOUZIXUN = 2;
	private static final int SHIYONGXINDE = 3;
	private TextView tv_discuss_shangpin;
	private TextView tv_discuss_shouhou;
	private LazyViewPager_new vp_discuss;
	private TextView tv_discuss_xinde;
	private LinearLayout ll_item_customservice_productask1;
	private int lv_item_customservice_productask_askagain_length;
	private List<View> listViews;// ViewPager的View对象
	private int currIndex;// 当前页卡编号
	private int offset = 0;// 动画图片偏移量
	private int currIndex_useetc = 0;
	/**
	 * Page number sent as "p" for the shangpin tab (act myComment); the scroll listener raises it
	 * before each further load, and a network failure steps it back by one without going below 1.
	 */
	private int p_ask = 1;
	/**
	 * Current page from the last successful myComment response; compared with allpage_zixun to
	 * decide whether another page exists.
	 */
	private int curpage = 1;
	/**
	 * Page number sent as "p" for act myAssess; raised by the shiyong list's scroll listener and
	 * stepped back on a network failure.
	 */
	private int p_etc = 1;
	/**
	 * Current page from the last successful myAssess response, compared with allpage_xinde.
	 */
	private int curpage_etc = 1;
	/**
	 * Page number sent as "p" for act mySHcomment; same raise and roll-back rules as the other two
	 * counters.
	 */
	private int p_cunstonask = 1;
	private int curpage_customask = 1;
	/**
	 * Total page counts from each tab's last successful response. They start at 1, and the
	 * matching current page also starts at 1, so the test allpage > curpage fails and no scroll
	 * load can fire before the first response arrives.
	 */
	private int allpage_shouhou = 1;
	private int allpage_zixun = 1;
	private int allpage_xinde = 1;
	/**
	 * Busy flags: each is set when its ask_* request starts and cleared at the end of its
	 * callback, so an idle scroll near the bottom while a load is pending does not start a second
	 * one.
	 */
	private boolean isAskData_ask = false;
	/**
	 * Last-page flags: set once the reported current page reaches the max page count, after which
	 * that tab makes no more scroll-triggered loads; nothing resets them.
	 */
	private boolean ispagebottom_ask = false;
	private boolean isAskData_etc = false;
	private boolean ispagebottom_etc = false;
	private boolean isAskData_customask = false;
	private boolean ispagebottom_customask = false;
	/**
	 * flag1, flag2 and flag3 let instantiateItem fire each tab's first request only the first time
	 * that page is built, even though the pager may build a page again after destroying it.
	 */
	private boolean flag1 = true;
	private boolean flag2 = true;
	private boolean flag3 = true;
	private ImgAndTextView it_shangpin;
	private ImgAndTextView it_xinde;
	private ImgAndTextView it_shouhou;

	/**
	 * Footer prompts for the three lists; each is attached only when its adapter is first created
	 * and receives current and max page through setPageInfo.
	 */
	loading_prompt bottomview_shouhou;
	loading_prompt bottomview_xinde;
	loading_prompt bottomview_zixun;

	/**
	 * One loading indicator shared by all three tabs and by the follow-up posts; each path hides
	 * it again when it finishes.
	 */
	View img_discuss_loadimg;
	/**
	 * Adapters stay null until their tab's first successful response, and that null check decides
	 * whether to attach the footer and set the adapter or only notify.
	 */
	private customaskadapter customaskadapter;
	private produceaskadapter productAskAdapter;
	private useetcadapter useetcadapter;
	/**
	 * Assigned in instantiateItem before that page's first request is sent; the request callbacks
	 * use these fields to attach footers and adapters.
	 */
	ListView lv_item_discuss_shiyong;
	ListView lv_item_discuss_shangping;
	ListView lv_item_discuss_shouhou;

	/**
	 * These lists hold every page loaded so far and are read directly by the adapters; whether a
	 * list is empty decides if an error shows inline in the page or as a toast.
	 */
	private List<ProductAskModel> askListModels;
	private List<AskAgqinModel> agqinModels;
	private List<UseEtcModel> etcModels;
	private List<CustomAskModel> customAskModels;

	@SuppressLint("HandlerLeak")
	Handler mhandle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			}
		};
	};
	/**
	 * Starting page index from the intent extra: 0, 1 and 2 choose which label is highlighted and
	 * which pager page is shown first.
	 */
	private int initwhat;
	/**
	 * First-load markers: only the first request of each tab shows the shared loading indicator,
	 * and later page loads rely on the list footer.
	 */
	boolean flag_firdt_1 = true;
	boolean flag_firdt_2 = true;
	boolean flag_firdt_3 = true;
	private MyPagerAdapter myPagerAdapter;
	ImageView activity_head_leftview;
	TextView activity_head_rightview;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate so the base activity already sees this layout id while it
		// runs; the findViewById calls below need the views in that layout.
		layouid = R.layout.activity_discuss;
		super.onCreate(savedInstanceState);
		// The order is required: getnum sets initwhat, which InitTextView uses for the label
		// colours and InitViewPager uses for the starting page.
		getnum();
		InitTextView();
		InitViewPager();
	}

	private void getnum() {
		Intent intent = getIntent();
		// getExtras() is dereferenced directly, so the launching intent must carry an extras
		// bundle; if the "initwhat" key is absent, Bundle.getInt returns 0 and the first tab is
		// chosen.
		initwhat = intent.getExtras().getInt("initwhat");
	}

	private void InitTextView() {

		bottomview_shouhou = new loading_prompt(this);
		bottomview_xinde = new loading_prompt(this);
		bottomview_zixun = new loading_prompt(this);
		img_discuss_loadimg = findViewById(R.id.img_discuss_loadimg);
		TextView tv_title = (TextView)findViewById(R.id.activity_head_centerview);
		tv_title.setText("评论咨询");
		tv_discuss_shangpin = (TextView) findViewById(R.id.tv_discuss_shangpin);
		tv_discuss_xinde = (TextView) findViewById(R.id.tv_discuss_xinde);
		tv_discuss_shouhou = (TextView) findViewById(R.id.tv_discuss_shouhou);
		// All three labels start black, and the switch then highlights the one that matches
		// initwhat; any value other than 0, 1 or 2 leaves all of them black.
		tv_discuss_shangpin.setTextColor(Color.BLACK);
		tv_discuss_xinde.setTextColor(Color.BLACK);
		tv_discuss_shouhou.setTextColor(Color.BLACK);
		switch (initwhat) {
		case 0:
			tv_discuss_shangpin.setTextColor(0xffff9900);
			tv_discuss_xinde.setTextColor(Color.BLACK);
			tv_discuss_shouhou.setTextColor(Color.BLACK);
			break;
		case 1:
			tv_discuss_shangpin.setTextColor(Color.BLACK);
			tv_discuss_xinde.setTextColor(0xffff9900);
			tv_discuss_shouhou.setTextColor(Color.BLACK);
			break;
		case 2:
			tv_discuss_shangpin.setTextColor(Color.BLACK);
			tv_discuss_xinde.setTextColor(Color.BLACK);
			tv_discuss_shouhou.setTextColor(0xffff9900);
			break;
		}
		// Each label holds its page index, so a tap only moves the pager, and the colour change
		// happens in MyOnPageChangeListener.onPageSelected.
		tv_discuss_shangpin.setOnClickListener(new MyOnClickListener(0));
		tv_discuss_xinde.setOnClickListener(new MyOnClickListener(1));
		tv_discuss_shouhou.setOnClickListener(new MyOnClickListener(2));
		// Both header views go to this activity's onClick: the left one closes the screen and the
		// right one opens TabHostActivity.
		activity_head_leftview = (ImageView)findViewById(R.id.activity_head_leftview);
		activity_head_leftview.setOnClickListener(this);
		activity_head_rightview = (TextView)findViewById(R.id.activity_head_rightview);
		activity_head_rightview.setOnClickListener(this);

	}

	private void InitViewPager() {
		vp_discuss = (LazyViewPager_new) findViewById(R.id.vp_discuss);
		// The order of adds fixes the page indices used everywhere else: 0 shangping, 1 shiyong, 2
		// shouhuo. These match the ListView lookups in instantiateItem and the label indices.
		listViews = new ArrayList<View>();
		LayoutInflater mInflater = getLayoutInflater();
		View shangping = mInflater.inflate(R.layout.item_discuss_shangpin, null);
		// Each page's ImgAndTextView shows an inline message when a request fails while that
		// page's list is still empty.
		it_shangpin = (ImgAndTextView) shangping.findViewById(R.id.it_shangpin);
		listViews.add(shangping);
		View shiyong = (View) mInflater.inflate(R.layout.item_discuss_shiyong, null);
		listViews.add(shiyong);
		it_xinde = (ImgAndTextView) shiyong.findViewById(R.id.it_xinde);
		View shouhou = (View) mInflater.inflate(R.layout.item_discuss_shouhuo, null);
		listViews.add(shouhou);
		it_shouhou = (ImgAndTextView) shouhou.findViewById(R.id.it_shouhou);

		myPagerAdapter = new MyPagerAdapter(listViews);
		vp_discuss.setAdapter(myPagerAdapter);
		vp_discuss.setOffscreenPageLimit(0);
		// currIndex is set to the starting page before the listener is attached, because
		// onPageSelected picks its translation from the previous index.
		currIndex = initwhat;
		vp_discuss.setCurrentItem(initwhat);
		vp_discuss.setOnPageChangeListener(new MyOnPageChangeListener());

		askListModels = new ArrayList<ProductAskModel>();
		agqinModels = new ArrayList<AskAgqinModel>();
		etcModels = new ArrayList<UseEtcModel>();
		customAskModels = new ArrayList<>();

	}

	/**
	 * Requests page p_etc of act myAssess. On a network failure (what == 0) it shows the network
	 * prompt inline if nothing is loaded yet, otherwise as a toast, and rolls p_etc back so the
	 * next qualifying scroll asks for the same page again. On success it appends the page, builds
	 * the adapter and footer the first time, and records the current and max pages. A failed
	 * result with stats 2 clears the stored login state and opens Userload.
	 */
	public void ask_etc() {
		isAskData_etc = true;
		if (flag_firdt_3) {
			flag_firdt_3 = false;
			img_discuss_loadimg.setVisibility(View.VISIBLE);
		}
		DataAskManage dataask = new DataAskManage(this);
		Map<String, String> mapPars = new HashMap<String, String>();
		mapPars.put("act", "myAssess");
		// "p" is put after the login data is merged, so it overrides any same-named key from that
		// map.
		mapPars.putAll(CommonFun.GetLoginData(getApplicationContext()));
		mapPars.put("p", "" + p_etc);

		dataask.requestDataObjFromGet(DataControl.USER_CENTER, mapPars, this, AskDataTypeEnum.UserSuggestion, new DataAskObjCallback() {
			@Override
			public void CallbackFunction(int what, String resultJson, Object obj) {
				if (what == 0) {// 网络错误
					if (etcModels.size() == 0) {
						it_xinde.setVisibility(View.VISIBLE);
						it_xinde.setText(CommonFun.GetNetPrompt());
						img_discuss_loadimg.setVisibility(View.INVISIBLE);
					} else {
						CommonFun.ToastShowShort(getApplicationContext(), CommonFun.GetNetPrompt());
					}
					// Example: a scroll raises p_etc from 1 to 2, the request fails, and p_etc
					// returns to 1, so the next qualifying scroll raises it to 2 again. The very
					// first request, at 1, is never decremented.
					if (p_etc > 1) {
						p_etc--;
					}

				} else {
					IsSuccess isSuccess = IsSuccess.getIsSuccess(resultJson);
					if (isSuccess.isResult()) {
						UseEtcListModel listModel = (UseEtcListModel) obj;
						// 设置使用心得
						etcModels.addAll(listModel.getAssess());
						// addFooterView is called before setAdapter, the order older Android
						// versions require for list footers.
						if (useetcadapter == null) {
							useetcadapter = new useetcadapter();
							bottomview_xinde.IsShowresolution(true);
							lv_item_discuss_shiyong.addFooterView(bottomview_xinde.getPromptView());
							lv_item_discuss_shiyong.setAdapter(useetcadapter);
							lv_item_discuss_shiyong.setCacheColorHint(Color.TRANSPARENT);
						} else {
							useetcadapter.notifyDataSetChanged();
						}

						// 通知更新ViewPager的数据
						myPagerAdapter.notifyDataSetChanged();
						img_discuss_loadimg.setVisibility(View.INVISIBLE);
						// Example: a response of page 3 with max page 3 sets ispagebottom_etc and
						// stops further loads; page 2 of 3 leaves it clear, so the next idle
						// scroll near the end asks for p_etc 3.
						curpage_etc = listModel.getCurpagecount();
						allpage_xinde = listModel.getMaxpagecount();
						bottomview_xinde.setPageInfo(curpage_etc, listModel.getMaxpagecount());
						if (curpage_etc >= listModel.getMaxpagecount()) {
							ispagebottom_etc = true;
						}
					} else {
						// stats 2 is handled as a rejected login: the stored user data is marked
						// false and the login screen is opened.
						if (isSuccess.getStats() == 2) {
							CommonFun.ToastShowShort(getApplicationContext(), CommonFun.GetUnaccess_username_pwd());
							PreferencesProcess.prePutUserdata(getApplicationContext(), false);
							startActivity(new Intent(getApplicationContext(), Userload.class));
						} else if (etcModels.size() == 0) {
							it_xinde.setVisibility(View.VISIBLE);
							it_xinde.setText(isSuccess.getMes());
							img_discuss_loadimg.setVisibility(View.INVISIBLE);
						} else {
							CommonFun.ToastShowShort(getApplicationContext(), isSuccess.getMes());
						}
					}
				}
				// Cleared last, on every path including the login redirect, so the tab can load
				// again afterwards.
				isAskData_etc = false;
			}
		});
	}

	/**
	 * 产品咨询
	 */
	public void ask_produceask() {

		// Same flow as ask_etc, for act myComment and page p_ask, except that the max page count
		// is stored before the models are appended.
		isAskData_ask = true;
		if (flag_firdt_2) {
			flag_firdt_2 = false;
			img_discuss_loadimg.setVisibility(View.VISIBLE);
		}

		DataAskManage dataask = new DataAskManage(this);
		Map<String, String> mapPars = new HashMap<String, String>();
		mapPars.put("act", "myComment");
		mapPars.putAll(CommonFun.GetLoginData(getApplicationContext()));
		mapPars.put("p", "" + p_ask);

		dataask.requestDataObjFromGet(DataControl.USER_CENTER, mapPars, this, AskDataTypeEnum.ProductAsk, new DataAskObjCallback() {
			@Override
			public void CallbackFunction(int what, String resultJson, Object obj) {
				if (what == 0) {// 网络错误
					if (askListModels.size() == 0) {
						it_shangpin.setVisibility(View.VISIBLE);
						it_shangpin.setText(CommonFun.GetNetPrompt());
						img_discuss_loadimg.setVisibility(View.INVISIBLE);
					} else {
						CommonFun.ToastShowShort(getApplicationContext(), CommonFun.GetNetPrompt());
					}
					// Rolls back the page that the scroll listener added, so the failed page is
					// requested again on the next qualifying scroll.
					if (p_ask > 1) {
						p_ask--;
					}

				} else {
					IsSuccess isSuccess = IsSuccess.getIsSuccess(resultJson);
					if (isSuccess.isResult()) {

						ProduceAskListModel listInfo = (ProduceAskListModel) obj;
						allpage_zixun = listInfo.getMaxpagecount();
						// 设置产品咨询
						askListModels.addAll(listInfo.getProductAskModels());
						if (productAskAdapter == null) {
							productAskAdapter = new produceaskadapter();
							bottomview_zixun.IsShowresolution(true);
							lv_item_discuss_shangping.addFooterView(bottomview_zixun.getPromptView());
							lv_item_discuss_shangping.setAdapter(productAskAdapter);
							lv_item_discuss_shangping.setCacheColorHint(Color.TRANSPARENT);
						} else {
							productAskAdapter.notifyDataSetChanged();
						}

						// 通知更新ViewPager的数据
						myPagerAdapter.notifyDataSetChanged();
						img_discuss_loadimg.setVisibility(View.INVISIBLE);
						// With curpage at or above the max count, ispagebottom_ask ends paging for
						// this tab.
						curpage = listInfo.getCurpagecount();
						bottomview_zixun.setPageInfo(curpage, listInfo.getMaxpagecount());
						if (curpage >= listInfo.getMaxpagecount()) {
							ispagebottom_ask = true;
						}

					} else {
						if (isSuccess.getStats() == 2) {
							CommonFun.ToastShowShort(getApplicationContext(), CommonFun.GetUnaccess_username_pwd());
							PreferencesProcess.prePutUserdata(getApplicationContext(), false);
							startActivity(new Intent(getApplicationContext(), Userload.class));
						} else if (askListModels.size() == 0) {
							it_shangpin.setVisibility(View.VISIBLE);
							it_shangpin.setText(isSuccess.getMes());
							img_discuss_loadimg.setVisibility(View.INVISIBLE);
						} else {
							CommonFun.ToastShowShort(getApplicationContext(), isSuccess.getMes());
						}
					}
				}
				isAskData_ask = false;
			}
		});
	}

	/**
	 * Same flow as ask_etc, for act mySHcomment and page p_cunstonask. The busy flag here is also
	 * set and cleared by the follow-up post in customaskadapter, so a pending post blocks paging
	 * of this tab as well.
	 */
	public void ask_customask() {
		if (flag_firdt_1) {
			flag_firdt_1 = false;
			img_discuss_loadimg.setVisibility(View.VISIBLE);
		}

		isAskData_customask = true;
		DataAskManage dataask = new DataAskManage(this);
		Map<String, String> mapPars = new HashMap<String, String>();
		mapPars.put("act", "mySHcomment");
		mapPars.putAll(CommonFun.GetLoginData(getApplicationContext()));
		mapPars.put("p", "" + p_cunstonask);

		dataask.requestDataObjFromGet(DataControl.USER_CENTER, mapPars, this, AskDataTypeEnum.CustomAsk, new DataAskObjCallback() {
			@Override
			public void CallbackFunction(int what, String resultJson, Object obj) {
				if (what == 0) {// 网络错误
					if (customAskModels.size() == 0) {
						it_shouhou.setVisibility(View.VISIBLE);
						it_shouhou.setText(CommonFun.GetNetPrompt());
						img_discuss_loadimg.setVisibility(View.INVISIBLE);
					} else {
						CommonFun.ToastShowShort(getApplicationContext(), CommonFun.GetNetPrompt());
					}
					// Undoes the scroll listener's increment so the same page is retried.
					if (p_cunstonask > 1) {
						p_cunstonask--;
					}

				} else {
					IsSuccess isSuccess = IsSuccess.getIsSuccess(resultJson);
					if (isSuccess.isResult()) {
						CustomAskListModel listInfo = (CustomAskListModel) obj;
						allpage_shouhou = listInfo.getMaxpagecount();
						// 设置售后咨询
						customAskModels.addAll(listInfo.getCustomAsks());
						if (customaskadapter == null) {
							customaskadapter = new customaskadapter();
							bottomview_shouhou.IsShowresolution(true);
							lv_item_discuss_shouhou.addFooterView(bottomview_shouhou.getPromptView());
							lv_item_discuss_shouhou.setAdapter(customaskadapter);
						} else {
							customaskadapter.notifyDataSetChanged();
						}
						// 通知更新ViewPager的数据
						myPagerAdapter.notifyDataSetChanged();
						img_discuss_loadimg.setVisibility(View.INVISIBLE);
						// Example: curpage_customask 1 with max 4 keeps paging open; 4 with max 4
						// sets ispagebottom_customask.
						curpage_customask = listInfo.getCurpagecount();
						bottomview_shouhou.setPageInfo(curpage_customask, listInfo.getMaxpagecount());
						if (curpage_customask >= listInfo.getMaxpagecount()) {
							ispagebottom_customask = true;
						}
					} else {
						if (isSuccess.getStats() == 2) {
							CommonFun.ToastShowShort(getApplicationContext(), CommonFun.GetUnaccess_username_pwd());
							PreferencesProcess.prePutUserdata(getApplicationContext(), false);
							startActivity(new Intent(getApplicationContext(), Userload.class));
						} else if (customAskModels.size() == 0) {
							it_shouhou.setVisibility(View.VISIBLE);
							it_shouhou.setText(isSuccess.getMes());
							img_discuss_loadimg.setVisibility(View.INVISIBLE);
						} else {
							CommonFun.ToastShowShort(getApplicationContext(), isSuccess.getMes());
						}
					}
				}
				isAskData_customask = false;
			}
		});
	}

	/**
	 * Builds rows for the myAssess list straight from etcModels. getItem returns null and
	 * getItemId returns 0, so anything that needs a row's data must index etcModels by position.
	 */
	public class useetcadapter extends BaseAdapter {

		// 适配器要显示的行数
		@Override
		public int getCount() {
			return etcModels.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view;
			// Recycled rows still hold the previous position's children, which is why the tag and
			// reply containers are emptied below before they are filled again.
			if (convertView == null) {
				// 引入某个layout布局
				view = View.inflate(getApplicationContext(), R.layout.item_useetc, null);
			} else {
				view = convertView;
			}
			final UseEtcModel etcModel = etcModels.get(position);

			TextView tv_item_useetc_productname = (TextView) view.findViewById(R.id.tv_item_useetc_productname);
			tv_item_useetc_productname.setText(etcModel.getName());
			RatingBar rb_item_useetc_star = (RatingBar) view.findViewById(R.id.rb_item_useetc_star);
			rb_item_useetc_star.setRating(etcModel.getDegree());
			LineBreakLayout ll_useetc_tag = (LineBreakLayout) view.findViewById(R.id.ll_useetc_tag);
			ll_useetc_tag.removeAllViews();
			// One TextView per tag, styled in code and added to the LineBreakLayout in list order.
			for (int i = 0; i < etcModel.getTag().size(); i++) {
				TextView Tag = new TextView(Discuss.this);
				Tag.setTextColor(Color.WHITE);
				Tag.setTextSize(14);
				Tag.setBackgroundResource(R.drawable.radius_9c3);
				Tag.setPadding(4, 2, 4, 2);
				Tag.setText(etcModel.getTag().get(i));
				ll_useetc_tag.addView(Tag);
			}

			TextView tv_item_useetc_content = (TextView) view.findViewById(R.id.tv_item_useetc_content);
			tv_item_useetc_content.setText(etcModel.getContent_() + "      " + etcModel.getTime_());
			LinearLayout ll_useetc_addaskagain = (LinearLayout) view.findViewById(R.id.ll_useetc_addaskagain);
			ll_useetc_addaskagain.removeAllViews();
			// Each reply gets its own inflated row. k freezes the loop index for the click
			// handler, which runs later, after the loop has ended.
			for (int i = 0; i < etcModel.getReplys().size(); i++) {
				final int k = i;
				View view2 = View.inflate(getApplicationContext(), R.layout.item_useetc_asgagain, null);
				TextView tv_item_useetc_again_ask = (TextView) view2.findViewById(R.id.tv_item_useetc_again_ask);
				// Tapping a reply opens an input dialog and posts act AddAssessReply with the
				// review id, the typed content, and the tapped reply's id as replyid.
				tv_item_useetc_again_ask.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						ViewCreated.ShowEditView(Discuss.this, "请填写回复内容", 100, new ShowEditViewCallback() {
							@Override
							public void CallbackFunction(final String content) {
								DataAskManage dataask = new DataAskManage(Discuss.this);
								Map<String, String> mapPars = new HashMap<String, String>();
								mapPars.put("act", "AddAssessReply");
								mapPars.putAll(CommonFun.GetLoginData(getApplicationContext()));
								mapPars.put("reviewid", "" + etcModel.getId());
								mapPars.put("content", content);
								mapPars.put("replyid", "" + etcModel.getReplys().get(k).getId());
								final String s = content;
								dataask.requestDataFromPost(AskUrl.Getusercenterregist(), mapPars, new DataAskCallback() {
									@Override
									public void CallbackFunction(int what, String resultJSON) {
										if (what == 0) {
											CommonFun.ToastShowShort(getApplicationContext(), "网络不通~！");
										} else {
											try {
												JSONObjectProcess jsonObjInfo = new JSONObjectProcess(resultJSON);
												// stats 1 is success: the new reply is appended to
												// the model using the returned newreplyid and
												// replyaddtime, addressed to the tapped reply's
												// author, so the row redraws without a reload. Any
												// other stats shows "data" as a toast, and parse
												// errors, including a non-numeric id, are caught and
												// only printed.
												if (jsonObjInfo.getInt("stats") == 1) {
													JSONObjectProcess jsonObjectProcess = jsonObjInfo.getJSONObject("data");
													etcModel.getReplys().add(
															new UseEtcAskagain(Integer.parseInt(jsonObjectProcess.getString("newreplyid")), etcModel.getId(), s, PreferencesProcess
																	.preGetUserName(getApplicationContext()), jsonObjectProcess.getString("replyaddtime"), etcModel.getReplys().get(k).getUsername()));
													useetcadapter.notifyDataSetChanged();
													myPagerAdapter.notifyDataSetChanged();
												} else {
													CommonFun.ToastShowShort(getApplicationContext(), jsonObjInfo.getStringOrNull("data"));
												}
											} catch (Exception e) {
												e.printStackTrace();
											}
										}
									}
								});
							}
						});
					}
				});

				// A reply with no target user is shown as name, colon, content; otherwise a fixed
				// word is placed between the author and the target before the content.
				if (CommonFun.isBlank(etcModel.getReplys().get(i).getTousername())) {

					tv_item_useetc_again_ask.setText(Html.fromHtml(new StringBuilder().append("<font  color=\"#3399ff\">").append(etcModel.getReplys().get(i).getUsername()).append(":</font>").append("<font  color=\"#666666\">")
							.append(etcModel.getReplys().get(i).getRepcontent()).append("。</font>").toString()));
				} else {
					tv_item_useetc_again_ask.setText(Html.fromHtml(new StringBuilder().append("<font  color=\"#3399ff\">").append(etcModel.getReplys().get(i).getUsername()).append("</font>").append("<font  color=\"#666666\">").append("回复").append("</font>")
							.append("<font  color=\"#3399ff\">").append(etcModel.getReplys().get(i).getTousername()).append(":</font>").append("<font  color=\"#666666\">").append(etcModel.getReplys().get(i).getRepcontent()).append("。</font>").toString()));
				}
				ll_useetc_addaskagain.addView(view2);
			}
			TextView bt_item_useetc_to = (TextView) view.findViewById(R.id.bt_item_useetc_to);
			// The count comes from the live reply list, so it goes up after a reply is posted and
			// appended.
			bt_item_useetc_to.setText("回复(" + etcModel.getReplys().size() + ")");
			return view;
		}

	}

	/**
	 * Builds rows for the myComment list: product name, the question with its time, the answer or
	 * a placeholder when the answer is blank, and one view per follow-up from getAskagain.
	 */
	public class produceaskadapter extends BaseAdapter {
		// 适配器要显示的行数
		@Override
		public int getCount() {
			return askListModels.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view;
			if (convertView == null) {
				// 引入某个layout布局
				view = View.inflate(getApplicationContext(), R.layout.item_customservice_zixun, null);
			} else {
				view = convertView;
			}
			final ProductAskModel askModel = askListModels.get(position);
			LinearLayout ll_item_customservice_productask = (LinearLayout) view.findViewById(R.id.ll_item_customservice_productask);
			// Emptied because a recycled row still holds the follow-up views of its previous
			// position.
			ll_item_customservice_productask.removeAllViews();
			TextView tv_item_customservice_productname = (TextView) view.findViewById(R.id.tv_item_customservice_productname);
			tv_item_customservice_productname.setText(askModel.getProductname());
			TextView tv_item_customservice_ask = (TextView) view.findViewById(R.id.tv_item_customservice_ask);
			tv_item_customservice_ask.setText(Html.fromHtml("<font  color=\"#3399ff\">Q:</font><font  color=\"#666666\">" + askModel.getQuestion() + "</font>" + "   " + "<font   color=\"#999999\">" + askModel.getWritetime() + "</font>"));
			TextView tv_item_customservice_ask_zhui = (TextView) view.findViewById(R.id.tv_item_customservice_ask_zhui);
			// cuss captures the position, and the dialog callback fetches the model again from
			// askListModels at that index when it runs.
			final int cuss = position;
			tv_item_customservice_ask_zhui.setText("追问(" + askModel.getAskagaincount() + ")");
			tv_item_customservice_ask_zhui.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Posts act addCommentAsked with comId and comContent. On success it appends a
					// local AskAgqinModel with fixed placeholder answer text, so the new follow-up
					// appears at once. The loading indicator is hidden on every outcome.
					ViewCreated.ShowEditView(Discuss.this, "请填写回复内容", 100, new ShowEditViewCallback() {

						@Override
						public void CallbackFunction(final String content) {
							final String content1 = content;
							final ProductAskModel askModel = askListModels.get(cuss);
							img_discuss_loadimg.setVisibility(View.VISIBLE);
							DataAskManage dataask = new DataAskManage(Discuss.this);
							Map<String, String> mapPars = new HashMap<String, String>();
							mapPars.put("act", "addCommentAsked");
							mapPars.putAll(CommonFun.GetLoginData(getApplicationContext()));
							mapPars.put("comId", askModel.getId());
							mapPars.put("comContent", content);
							dataask.requestDataFromPost(DataControl.USER_CENTER, mapPars, new DataAskCallback() {
								@Override
								public void CallbackFunction(int what, String resultJSON) {
									if (what == 0) {// 网络错误

										CommonFun.ToastShowShort(getApplicationContext(), "网络连接失败！");
										img_discuss_loadimg.setVisibility(View.INVISIBLE);
									} else {
										IsSuccess isSuccess = IsSuccess.getIsSuccess(resultJSON);
										if (isSuccess.isResult()) {
											List<AskAgqinModel> list = askModel.getAskagain();
											AskAgqinModel agqinModel = new AskAgqinModel(PreferencesProcess.preGetUserName(Discuss.this), content1, "小九很忙呐，等一下下！");
											list.add(agqinModel);
											// The list is the one getAskagain returned and has
											// just been changed in place, so the model now holds
											// the new entry.
											askModel.setAskagain(list);
											productAskAdapter.notifyDataSetChanged();
											myPagerAdapter.notifyDataSetChanged();
											img_discuss_loadimg.setVisibility(View.INVISIBLE);
										} else {

											CommonFun.ToastShowShort(getApplicationContext(), "追问失败！");
											img_discuss_loadimg.setVisibility(View.INVISIBLE);
										}

									}
								}
							});
						}
					});
				}
			});

			TextView tv_item_customservice_answer = (TextView) view.findViewById(R.id.tv_item_customservice_answer);
			// A blank answer gets placeholder text; otherwise the answer is shown in orange after
			// the "A:" prefix.
			if (CommonFun.isBlank(askModel.getAnswer())) {
				tv_item_customservice_answer.setText(Html.fromHtml("<font color=\"#666666\">A:</font><font color=\"#666666\">小九很忙呐，稍等片刻。</font>"));
			} else {

				tv_item_customservice_answer.setText(Html.fromHtml("<font color=\"#666666\">A:</font><font color=\"#ff6600\">" + askModel.getAnswer() + "。</font>"));
			}

			ll_item_customservice_productask.setTag(position);
			if (askModel.getAskagain().size() > 0) {
				for (int i = 0; i < askModel.getAskagain().size(); i++) {
					// Each follow-up is rendered by ViewCreated.createAskedView and added in list
					// order.
					ll_item_customservice_productask.addView(ViewCreated.createAskedView(getApplicationContext(), askModel.getAskagain().get(i)));
				}
			}
			return view;
		}
	}

	/**
	 * Builds rows for the mySHcomment list: the question with its time, the answer, a reply button
	 * showing the follow-up count, and one inflated row per follow-up from getAsked.
	 */
	public class customaskadapter extends BaseAdapter {

		// 适配器要显示的行数
		@Override
		public int getCount() {
			return customAskModels.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view;
			if (convertView == null) {
				// 引入某个layout布局
				view = View.inflate(getApplicationContext(), R.layout.item_customask_askagain, null);
			} else {
				view = convertView;
			}
			final CustomAskModel customAskModel = customAskModels.get(position);
			final CustomAskModel customAskModel1 = customAskModel;
			TextView tv_item_productask_askagain_ask1 = (TextView) view.findViewById(R.id.tv_item_productask_askagain_ask1);
			TextView tv_item_productask_askagain_answer1 = (TextView) view.findViewById(R.id.tv_item_productask_askagain_answer1);
			tv_item_productask_askagain_ask1.setText(Html.fromHtml("<font color=\"#3399ff\">Q</font>：" + customAskModel.getQuestion() + "  " + "<font color=\"#999999\">" + customAskModel.getWritetime() + "</font>"));

			String answerTemp = "";
			// A null answer, or one whose trimmed length is exactly 4, gets the placeholder; any
			// other answer is shown as is.
			if (customAskModel.getAnswer() == null || customAskModel.getAnswer().trim().length() == 4) {
				answerTemp = "<font color=\"#ff6600\">A</font>" + "<font color=\"#dddddd\">：小九很忙呐，等一下下！</font>";
			} else {
				answerTemp = "<font color=\"#ff6600\">A</font>" + "：" + "<font color=\"#ff6600\">" + customAskModel.getAnswer() + "</font>";
			}
			tv_item_productask_askagain_answer1.setText(Html.fromHtml(answerTemp));
			tv_item_productask_askagain_answer1.getText().toString();

			LinearLayout ll_item_customask_askagain = (LinearLayout) view.findViewById(R.id.ll_item_customask_askagain);
			// Emptied before the follow-up loop below, because a recycled row still holds the
			// entries of its previous position.
			ll_item_customask_askagain.removeAllViews();
			TextView bt_item_productask_askagain_answer1 = (TextView) view.findViewById(R.id.bt_item_productask_askagain_answer1);
			bt_item_productask_askagain_answer1.setText("回复(" + customAskModel.getAsked().size() + ")");
			// Tapping the reply button opens an input dialog and posts act addSHcomment with the
			// content and the question's id as parentid.
			bt_item_productask_askagain_answer1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					ViewCreated.ShowEditView(Discuss.this, "请填写回复内容", 100, new ShowEditViewCallback() {
						@Override
						public void CallbackFunction(final String content) {
							final String temp = content;
							img_discuss_loadimg.setVisibility(View.VISIBLE);
							// This sets the after-sales busy flag, and the post callback below
							// clears it. Until that callback runs, scroll-triggered loads
							// of this tab are blocked.
							isAskData_customask = true;
							DataAskManage dataask = new DataAskManage(Discuss.this);
							Map<String, String> mapPars = new HashMap<String, String>();
							mapPars.put("act", "addSHcomment");
							mapPars.putAll(CommonFun.GetLoginData(getApplicationContext()));
							mapPars.put("content", content);
							mapPars.put("parentid", "" + customAskModel1.getId());

							dataask.requestDataFromPost(AskUrl.Getusercenterregist(), mapPars, new DataAskCallback() {
								@Override
								public void CallbackFunction(int what, String resultJSON) {
									// Cleared first so the paging block ends on every outcome,
									// including a network failure.
									isAskData_customask = false;
									if (what == 0) {// 网络错误

										CommonFun.ToastShowShort(getApplicationContext(), "网络连接失败！");
										img_discuss_loadimg.setVisibility(View.INVISIBLE);
									} else {
										IsSuccess isSuccess = IsSuccess.getIsSuccess(resultJSON);
										if (isSuccess.isResult()) {
											// The new follow-up is added with no answer, so the
											// row shows the placeholder until a later reload fills
											// it in.
											CusttomAskagainModel askagainModel = new CusttomAskagainModel(PreferencesProcess.preGetUserName(Discuss.this), temp, null);
											customAskModel1.getAsked().add(askagainModel);
											customaskadapter.notifyDataSetChanged();
											myPagerAdapter.notifyDataSetChanged();
											img_discuss_loadimg.setVisibility(View.INVISIBLE);
										} else {
											CommonFun.ToastShowShort(getApplicationContext(), isSuccess.getMes());
											img_discuss_loadimg.setVisibility(View.INVISIBLE);
										}
									}
								}
							});
						}
					});
				}
			});
			// Each follow-up row shows its question and either its answer or a placeholder when
			// CommonFun.isBlank reports the answer as blank.
			for (int i = 0; i < customAskModel.getAsked().size(); i++) {
				View view2 = (View) View.inflate(getApplicationContext(), R.layout.item_productask_askagain, null);
				TextView tv_item_productask_askagain_ask = (TextView) view2.findViewById(R.id.tv_item_productask_askagain_ask);
				TextView tv_item_productask_askagain_answer = (TextView) view2.findViewById(R.id.tv_item_productask_askagain_answer);
				tv_item_productask_askagain_ask.setText(Html.fromHtml("<font color=\"#3399ff\">Q</font>：" + customAskModel.getAsked().get(i).getQuestion()));
				String answerTemp1 = "";
				if (CommonFun.isBlank(customAskModel.getAsked().get(i).getAnswer())) {

					answerTemp1 = "<font color=\"#666666\">A</font>" + "<font color=\"#dddddd\">：小九很忙呐，等一下下！</font>";
				} else {
					answerTemp1 = "<font color=\"#666666\">A</font>" + "：" + "<font color=\"#ff6600\">" + customAskModel.getAsked().get(i).getAnswer() + "</font>";
				}
				tv_item_productask_askagain_answer.setText(Html.fromHtml(answerTemp1));
				ll_item_customask_askagain.addView(view2);
			}
			return view;
		}
	}

	/**
	 * 页卡切换事件
	 */
	public class MyOnPageChangeListener implements OnPageChangeListener {
		/**
		 * Both values are derived once, when the listener is built: one = offset*2 and two =
		 * one*2. For example, offset 10 would give 20 and 40.
		 */
		int one = offset * 2;// 页卡1 -> 页卡2 偏移量
		int two = one * 2;// 页卡1 -> 页卡3 偏移量

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@SuppressWarnings("unused")
		@Override
		public void onPageSelected(int arg0) {

			// Highlights the label of the newly selected page and builds a TranslateAnimation from
			// the previous page's position to the new one. For example, moving from page 0 to page
			// 2 translates from offset to two.
			Animation animation = null;
			switch (arg0) {
			case 0:
				tv_discuss_shangpin.setTextColor(0xffff9900);
				tv_discuss_xinde.setTextColor(Color.BLACK);
				tv_discuss_shouhou.setTextColor(Color.BLACK);
				if (currIndex == 1) {
					animation = new TranslateAnimation(one, 0, 0, 0);
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(two, 0, 0, 0);
				}
				break;
			case 1:
				tv_discuss_shangpin.setTextColor(Color.BLACK);
				tv_discuss_xinde.setTextColor(0xffff9900);
				tv_discuss_shouhou.setTextColor(Color.BLACK);
				if (currIndex == 0) {
					animation = new TranslateAnimation(offset, one, 0, 0);
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(two, one, 0, 0);
				}
				break;
			case 2:
				tv_discuss_shangpin.setTextColor(Color.BLACK);
				tv_discuss_xinde.setTextColor(Color.BLACK);
				tv_discuss_shouhou.setTextColor(0xffff9900);
				if (currIndex == 0) {
					animation = new TranslateAnimation(offset, two, 0, 0);
				} else if (currIndex == 1) {
					animation = new TranslateAnimation(one, two, 0, 0);
				}
				break;
			}
			// Updated here so the next selection reads this page as the previous one.
			currIndex = arg0;
			animation.setFillAfter(true);// True:图片停在动画结束位置
			animation.setDuration(300);

		}

	}

	/**
	 * 头标点击监听
	 */
	public class MyOnClickListener implements OnClickListener {
		/**
		 * Fixed per label when it is constructed: 0, 1 or 2, the same as the pager page indices.
		 */
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			vp_discuss.setCurrentItem(index);
		}
	};

	/**
	 * 是pageview做适配器
	 */
	public class MyPagerAdapter extends PagerAdapter {
		/**
		 * The same list the activity built, so the index order from InitViewPager holds here too.
		 */
		public List<View> mListViews;

		public MyPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		/**
		 * Detaches the page's view from the container but keeps it in mListViews, so
		 * instantiateItem can add the same view again later.
		 */
		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewGroup) arg0).removeView(mListViews.get(arg1));
		}

		@Override
		public void finishUpdate(View arg0) {

		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

		/**
		 * Attaches the stored view for pages 0 to 2, then for that index looks up its ListView in
		 * the container, fires the tab's first request only once, and installs a fresh scroll
		 * listener each time the page is built.
		 */
		@Override
		public Object instantiateItem(View arg0, int arg1) {
			if (arg1 < 3) {
				((ViewGroup) arg0).addView(mListViews.get(arg1 % 3), 0);
			}
			if (arg1 == 0) {
				lv_item_discuss_shangping = (ListView) arg0.findViewById(R.id.lv_item_discuss_shangping);
				if (flag1) {
					ask_produceask();
					flag1 = false;
				}
				lv_item_discuss_shangping.setOnScrollListener(new OnScrollListener() {
					// Loads the next page once scrolling stops with the last visible position
					// within the final three rows, no request pending, the last page not yet
					// reached, and more pages reported. Example: 20 rows plus the footer gives a
					// count of 21, so a last visible position of 18 or more qualifies.
					public void onScrollStateChanged(AbsListView view, int scrollState) {
						// 停止滚动
						if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() >= view.getCount() - 3 && isAskData_ask == false && ispagebottom_ask == false
								&& allpage_zixun > curpage) {
							// Raised before the call because ask_produceask reads p_ask when it
							// builds the request.
							p_ask += 1;
							ask_produceask();
						}
					}

					@Override
					public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

					}
				});
			}
			if (arg1 == 1) {

				lv_item_discuss_shiyong = (ListView) arg0.findViewById(R.id.lv_item_discuss_shiyong);
				if (flag2) {
					flag2 = false;
					ask_etc();
				}

				lv_item_discuss_shiyong.setOnScrollListener(new OnScrollListener() {
					// Same rule for the shiyong list, using p_etc, isAskData_etc, ispagebottom_etc
					// and allpage_xinde against curpage_etc.
					public void onScrollStateChanged(AbsListView view, int scrollState) {
						// 停止滚动
						if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() >= view.getCount() - 3 && isAskData_etc == false && ispagebottom_etc == false
								&& allpage_xinde > curpage_etc) {
							p_etc += 1;
							ask_etc();
						}
					}

					@Override
					public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

					}
				});
			}

			if (arg1 == 2) {
				lv_item_discuss_shouhou = (ListView) arg0.findViewById(R.id.lv_item_discuss_shouhou);
				if (flag3) {
					flag3 = false;
					ask_customask();
				}
				lv_item_discuss_shouhou.setOnScrollListener(new OnScrollListener() {

					// Same rule for the shouhou list. isAskData_customask is also held by a
					// pending follow-up post, so that post blocks loads here too.
					public void onScrollStateChanged(AbsListView view, int scrollState) {
						// 停止滚动
						if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() >= view.getCount() - 3 && isAskData_customask == false && ispagebottom_customask == false
								&& allpage_shouhou > curpage_customask) {
							p_cunstonask += 1;
							ask_customask();
						}
					}

					@Override
					public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

					}
				});
			}

			// The returned key is the page view itself, which isViewFromObject checks by identity.
			return mListViews.get(arg1 % 3);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == (arg1);
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {

		}

		/**
		 * Returns null, so no pager state is saved or restored through this adapter.
		 */
		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {

		}
	}

	/**
	 * Handles the two header views: the left one finishes this activity, and the right one opens
	 * TabHostActivity with index 0 as an extra.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_head_leftview:
			finish();
			break;
		case R.id.activity_head_rightview:
			Intent intent = new Intent(this, TabHostActivity.class);
			intent.putExtra("index", 0);
			startActivity(intent);
			break;
		}
	}
}
