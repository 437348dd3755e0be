/*
 * Lets the user choose, add or edit a delivery address during checkout. onCreate first asks
 * DataControl.requestAddr for the saved addresses, which fill the list adapter and are cached, and
 * then fetches the area hierarchy that ShowAddrPop turns into a three-wheel province, city and
 * district popup. Picking a row and tapping done makes that address the default on the server when
 * it isn't already, then hands it back as a bus event and as an activity result. The sliding edit
 * panel is filled from one address (or cleared for a new one), and its save button validates the
 * fields and posts them with the pid, zid and did area ids. ppWindow stays null until the area
 * list arrives, so the area text ignores taps before then.
 */
package ch999.app.UI.app.UI;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.request.ACTION;
import ch999.app.UI.app.BLL.DataAskManage;
import ch999.app.UI.app.UI.Adapter.CartStepAddressAdapter;
import ch999.app.UI.app.UI.UserCenter.uersbaseActivtity;
import ch999.app.UI.app.UI.controls.ImgAndTextView;
import ch999.app.UI.app.data.AreaData;
import ch999.app.UI.app.request.DataControl;
import ch999.app.UI.common.CommonFun;
import ch999.app.UI.common.PreferencesProcess;
import ch999.app.UI.common.model.IsSuccess;
import ch999.app.UI.common.model.ReceiveAddress;
import ch999.app.UI.view.WheelView;

import com.alibaba.fastjson.JSON;
import com.kyleduo.switchbutton.SwitchButton;
import com.scorpio.frame.event.BusProvider;
import com.scorpio.frame.event.PostEvent;
import library.HttpCore.DataResponse;
import com.scorpio.frame.util.ACache;
import com.scorpio.frame.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CartStepAddressActivity extends uersbaseActivtity {
	ProgressBar dialog;
	WheelView wheelVerticalView;
	WheelView wheelVerticalView2;
	WheelView wheelVerticalView3;
	/* 定义服务器下发信息 */
	AreaData areaData;
	/**
	 * Area ids for the address in the edit panel, at province, city and district level.
	 * showRightView loads them from the address, the popup's OK button overwrites them, and
	 * submitAddressInfo sends the most specific non-zero one.
	 */
	int pid = 0;
	int zid = 0;
	int did = 0;
	/**
	 * Address currently shown in the edit panel, or null when adding one; the area text's click
	 * handler uses it to turn the wheels to that address's area before showing the popup.
	 */
	ReceiveAddress address_for_ppwindows;
	RelativeLayout delpay_rle_slidingview;
	// adapter
	CartStepAddressAdapter cartStepAddressAdapter;
	TextView tv_addr;
	/* 修改地址所用到的几个文本框 */
	EditText cartStep_edt_Receiver, cartStep_edt_Mobile, cartStep_edt_Address;
	Button cartStep_txt_saveAddress;
	/**
	 * Mirrors whether the edit panel is open; while it is true, the title back button and the back
	 * key close the panel instead of finishing the activity.
	 */
	boolean isShowRight = false;
	// 地区选择器中当前选中的省、市下标
	int index_p = 0;
	/**
	 * Province and city positions in areaData.getCitylist(), shared by the area text's click
	 * handler and both wheel listeners so the lower wheels read the right sub-lists.
	 */
	int index_n = 1;
	private WindowManager.LayoutParams lp;
	SwitchButton switch_default;

	DataAskManage dataAskManage;

	/* 定义上下文 */
	Context context;
	private PopupWindow ppWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cartstep_address);
		context = this;
		BusProvider.getInstance().register(this);
		dialog = (ProgressBar) findViewById(R.id.progressbar);
		LogUtil.Debug("dialog===" + dialog);
		askData();
		initActivity();

	}

	private void initActivity() {
		dataAskManage = new DataAskManage(CartStepAddressActivity.this);
		tv_addr = (TextView) findViewById(R.id.show_addr);
		tv_addr.setOnClickListener(new View.OnClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View view) {
				// The popup is only built once getAreaList succeeds and calls ShowAddrPop.
				if (ppWindow == null) {
					return;
				}
				if (address_for_ppwindows != null) {
					View v = findViewById(R.id.bottom_action);
					// 给窗口加透明背景
					WindowManager.LayoutParams lp = getWindow().getAttributes();
					lp.alpha = 0.6f;
					getWindow().setAttributes(lp);
					int pid_temp = address_for_ppwindows.getCityDegree()
							.getPid();
					int i = 0;
					// Scans the whole list, so if several provinces share pid_temp the last one
					// wins; if none matches, index_p keeps its earlier value and the city loop
					// below searches that province. Example: pid_temp matches entry 4, so wheel
					// one is set to 4 and index_p becomes 4.
					for (i = 0; i < areaData.getCitylist().size(); i++) {
						if (areaData.getCitylist().get(i).getPid() == pid_temp) {
							wheelVerticalView.setSeletion(i);
							index_p = i;
						}
					}
					int zid_temp = address_for_ppwindows.getCityDegree()
							.getZid();
					for (i = 0; i < areaData.getCitylist().get(index_p).getC()
							.size(); i++) {
						if (areaData.getCitylist().get(index_p).getC().get(i)
								.getNid() == zid_temp) {
							wheelVerticalView2.setSeletion(i);
							index_n = i;
						}
					}
					int did_temp = address_for_ppwindows.getCityDegree()
							.getDid();
					// Depends on index_p and index_n from the two loops above to pick the district
					// list of the matched city.
					for (i = 0; i < areaData.getCitylist().get(index_p).getC()
							.get(index_n).getA().size(); i++) {
						if (areaData.getCitylist().get(index_p).getC()
								.get(index_n).getA().get(i).getSid() == did_temp) {
							wheelVerticalView3.setSeletion(i);
						}
					}

					ppWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
				} else {
					// 给窗口加透明背景
					WindowManager.LayoutParams lp = getWindow().getAttributes();
					lp.alpha = 0.6f;
					getWindow().setAttributes(lp);
					View v = findViewById(R.id.bottom_action);
					ppWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
				}

			}
		});
		ImageView cartStep_title_Revoke = (ImageView) findViewById(R.id.activity_head_leftview);
		cartStep_title_Revoke.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isShowRight) {
					ShowEditView(false);
				} else
					finish();

			}
		});

		TextView cartStep_title_centertextView = (TextView) findViewById(R.id.activity_head_centerview);
		cartStep_title_centertextView.setText("选择收货地址");

		// 地址修改框
		delpay_rle_slidingview = (RelativeLayout) findViewById(R.id.cartStep_rle_slidingview);

		// 添加地址按钮
		TextView cartAddress_text_add = (TextView) findViewById(R.id.cartAddress_text_add);
		cartAddress_text_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Passes -1 to showRightView, which clears every field when the adapter returns
				// null for that position.
				showRightView(-1);

			}
		});

		// 完成按钮
		TextView cartAddress_text_savechange = (TextView) findViewById(R.id.cartAddress_text_savechange);
		cartAddress_text_savechange.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int curIndex = cartStepAddressAdapter.getIndexSelect();
				// The adapter reports -1 when no row is selected.
				if (curIndex == -1) {
					CommonFun.ToastShowLong(CartStepAddressActivity.this,
							"您还未选择收货地址！");
				} else {
					final ReceiveAddress receiveAddress = cartStepAddressAdapter
							.getItem(curIndex);
					dialog.setVisibility(View.VISIBLE);
					// Only an address that isn't already the default needs the server call.
					// setResult runs only when the response reports success; on any other result
					// the progress bar is hidden and the page stays open.
					if (!receiveAddress.getIsdefault()) {

						DataControl.updateAddressDefault(context,
								receiveAddress.getId() + "", new DataResponse() {

									@Override
									public void onSucc(Object responseInfo) {
										dialog.setVisibility(View.GONE);
										IsSuccess isSuccess = IsSuccess
												.getIsSuccess(responseInfo
														.toString());
										if (isSuccess.isResult()) {
											setResult(receiveAddress);
										}

									}

									@Override
									public void onFail(String msg) {
										dialog.setVisibility(View.GONE);
										CommonFun.ToastShowLong(CartStepAddressActivity.this, msg);
									}
								});

					} else {
						setResult(receiveAddress);
					}

				}

			}
		});

		// 加载收货地址列表
		ListView cartAddress_lst_address = (ListView) findViewById(R.id.cartAddress_lst_address);
		cartStepAddressAdapter = new CartStepAddressAdapter(this);
		cartAddress_lst_address.setAdapter(cartStepAddressAdapter);
		cartAddress_lst_address.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View targetView,
					int index, long id) {
				// initAddressList sets this flag to true on load; it is cleared here before the
				// tapped row is marked.
				cartStepAddressAdapter.setSelectDefault(false);
				cartStepAddressAdapter.setIndexSelect(index);
				cartStepAddressAdapter.notifyDataSetChanged();
			}
		});

		// 地址信息修改框
		cartStep_edt_Receiver = (EditText) findViewById(R.id.cartStep_edt_Receiver);
		cartStep_edt_Mobile = (EditText) findViewById(R.id.cartStep_edt_Mobile);
		cartStep_edt_Address = (EditText) findViewById(R.id.cartStep_edt_Address);
		// 默认设为是默认地址
		switch_default = (SwitchButton) findViewById(R.id.switch_yh);
		// Starts checked, so saved addresses are sent with isdefault 1 unless the user turns the
		// switch off.
		switch_default.setChecked(true);

		// 保存修改
		cartStep_txt_saveAddress = (Button) findViewById(R.id.cartStep_txt_saveAddress);
		cartStep_txt_saveAddress.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The tag is the address id set by showRightView, or -1 for a new address; it is
				// parsed back to an int and passed on as addId.
				submitAddressInfo(CommonFun.string2int(v.getTag().toString(),
						-1));

			}
		});

	}

	/** 直接将地址返回给主页 **/
	private void setResult(ReceiveAddress receiveAddress) {

		// Bus subscribers get the address through a SET_ADDR event, and callers waiting on a
		// result get the same fields in the intent below; the activity then closes.
		PostEvent event = new PostEvent();
		event.setAction(ACTION.SET_ADDR);
		event.setObject(receiveAddress);
		BusProvider.getInstance().post(event);
		// 旧的结算页（CartStepActivity、CartStepPrizesActivity）以 startActivityForResult 打开本页，等的是返回结果
		Intent data = new Intent();
		data.putExtra("addcityid", receiveAddress.getCityid());
		data.putExtra("id", receiveAddress.getId());
		data.putExtra("reciver", receiveAddress.getReciver());
		data.putExtra("path", receiveAddress.getAddress());
		data.putExtra("mobile", receiveAddress.getMobile());
		setResult(RESULT_OK, data);
		this.finish();
	}

	private void askData() {

		DataControl.requestAddr(context, new DataResponse() {

			@Override
			public void onSucc(Object responseInfo) {
				dialog.setVisibility(View.GONE);
				initAddressList(responseInfo);
				// Stores the raw response under a key that includes the user id, kept for 864000
				// seconds (ten days).
				ACache.get(context).put(
						"requestAddr" + PreferencesProcess.preGetUserid(context), responseInfo.toString(), 864000);
				// Called on both success and failure, so the area picker is built even when the
				// address list fails to load.
				getAreaList();
			}

			@Override
			public void onFail(String msg) {
				dialog.setVisibility(View.GONE);
				ImgAndTextView activity_emptydata_view = (ImgAndTextView) findViewById(R.id.activity_emptydata_view);
				activity_emptydata_view.setText(CommonFun.GetNetPrompt());
				getAreaList();
			}
		});
	}

	/** 提交收货地址信息 **/
	private void submitAddressInfo(int addid) {
		// 获取收货人
		String newReceiver = cartStep_edt_Receiver.getText().toString().trim();
		if (newReceiver.equals("")) {
			CommonFun.ToastShowLong(this, "请填写收货人姓名！");
			return;
		}
		// Lengths are counted after trimming: at most 15 characters for the receiver and 60 for
		// the street address.
		if (newReceiver.length() > 15) {
			CommonFun.ToastShowLong(this, "收货人姓名应在1~15字以内！");
			return;
		}
		// 获取手机号码
		String newMobile = cartStep_edt_Mobile.getText().toString().trim();
		if (newMobile.equals("")) {
			CommonFun.ToastShowLong(this, "请填写手机号码！");
			return;
		}

		// The phone format rule lives in CommonFun.isMobile.
		if (false == CommonFun.isMobile(newMobile)) {
			CommonFun.ToastShowLong(this, "手机号码格式不正确！");
			return;
		}

		// 获取小区街道地址
		String newAddress = cartStep_edt_Address.getText().toString().trim();
		if (newAddress.equals("")) {
			CommonFun.ToastShowLong(this, "请填写街道地址！");
			return;
		}
		if (newAddress.length() > 60) {
			CommonFun.ToastShowLong(this, "街道地址应在1~60字以内");
			return;
		}
		dialog.setVisibility(View.VISIBLE);
		// 组装requrl
		Map<String, String> mapUrlPars = new HashMap<String, String>();
		mapUrlPars.put("act", "editAddress");
		mapUrlPars.put("reciver", newReceiver);
		mapUrlPars.put("mobile", newMobile);
		// 默认地址
		if (switch_default.isChecked()) {
			mapUrlPars.put("isdefault", "1");
		} else {
			mapUrlPars.put("isdefault", "0");
		}

		// Picks the most specific area id set. Example: did 0, zid 512, pid 30 sends 512; when all
		// three are 0, 2 is sent.
		int did2 = 2;// 城市信息
		if (did != 0) {
			did2 = did;
		} else if (zid != 0) {
			did2 = zid;
		} else if (pid != 0) {
			did2 = pid;
		}

		mapUrlPars.put("did", did2 + "");

		mapUrlPars.put("address", newAddress);// 街道信息
		// -1 here for an address that has no id yet.
		mapUrlPars.put("addId", addid + "");// 收货地址id
		// Login fields from CommonFun.GetLoginData are merged into the same parameter map.
		mapUrlPars.putAll(CommonFun.GetLoginData(CartStepAddressActivity.this));

		// 提交地址信息
		DataControl.editAddress(context, mapUrlPars, new DataResponse() {

			@Override
			public void onSucc(Object responseInfo) {
				// The response is parsed by initAddressList in the same way as the initial load,
				// and the panel closes only on success.
				initAddressList(responseInfo);
				if (isShowRight) {
					ShowEditView(false);

				}
				dialog.setVisibility(View.GONE);

			}

			@Override
			public void onFail(String msg) {
				dialog.setVisibility(View.GONE);
				CommonFun.ToastShowLong(CartStepAddressActivity.this, msg);
			}
		});

	}

	/** 收货地址修改窗口 **/
	@SuppressWarnings("unchecked")
	public void showRightView(int showAddrIndex) {
		ReceiveAddress receiveAddress = cartStepAddressAdapter
				.getItem(showAddrIndex);

		// Looked up again from the adapter, so it is the same item as receiveAddress above.
		address_for_ppwindows = cartStepAddressAdapter.getItem(showAddrIndex);
		// For a new address all three ids reset to 0, so unless the popup is used
		// submitAddressInfo falls back to sending 2.
		pid = receiveAddress == null ? 0 : receiveAddress.getCityDegree().getPid();
		zid = receiveAddress == null ? 0 : receiveAddress.getCityDegree().getZid();
		did = receiveAddress == null ? 0 : receiveAddress.getCityDegree().getDid();
		// adapter中的数据
		tv_addr.setText(Html.fromHtml(receiveAddress == null ? ""
				: receiveAddress.getCityname()));

		cartStep_edt_Receiver
				.setText(receiveAddress == null ? "" : receiveAddress
						.getReciver());
		cartStep_edt_Mobile.setText(receiveAddress == null ? "" : receiveAddress.getMobile());
		cartStep_edt_Address.setText(
				receiveAddress == null ? "" : receiveAddress.getAddress());

		cartStep_txt_saveAddress.setTag(
				receiveAddress == null ? -1 : receiveAddress.getId());

		ShowEditView(true);

		// Runs InitSpinner 500 ms later on the UI thread, after the panel has started sliding in.
		waitInitSpinner waiInitSpinner = new waitInitSpinner();
		waiInitSpinner.execute(new Integer[] { showAddrIndex });

	}

	private void getAreaList() {

		DataControl.requestAreaList(context, new DataResponse() {

			@Override
			public void onSucc(Object responseInfo) {

				// Each successful response replaces areaData and builds a new popup through
				// ShowAddrPop.
				areaData = (AreaData) responseInfo;

				ShowAddrPop();
			}

			@Override
			public void onFail(String msg) {

			}
		});

	}

	/** 接口返回的数据，客户的基本信息 **/
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private void initAddressList(Object obj) {
		ImgAndTextView activity_emptydata_view = (ImgAndTextView) findViewById(R.id.activity_emptydata_view);
		LogUtil.Debug(obj.toString());
		// A stats value of 1 means addresses were returned; anything else shows the empty view,
		// whose link opens a blank edit panel.
		int result = JSON.parseObject(obj.toString()).getInteger("stats");
		if (result == 1) {
			List<ReceiveAddress> lstReceiver = ReceiveAddress
					.getReceiveAddress(obj.toString());
			cartStepAddressAdapter.setSelectDefault(true);
			cartStepAddressAdapter.addAddressList(lstReceiver);
			cartStepAddressAdapter.notifyDataSetChanged();
			activity_emptydata_view.setVisibility(View.GONE);
		} else {
			activity_emptydata_view.setVisibility(View.VISIBLE);
			activity_emptydata_view
					.setText(Html
							.fromHtml("对不起，您还没有收货地址信息！"
									+ "<font color=\"#3399ff\">点击添加</font>"));
			activity_emptydata_view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					showRightView(-1);
				}
			});
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press (repeat count 0) while the panel is open is consumed here,
		// closing the panel; every other key goes to the base class.
		boolean boolHandler = true;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0
				&& isShowRight) {
			ShowEditView(false);

		} else {
			boolHandler = super.onKeyDown(keyCode, event);
		}

		return boolHandler;
	}

	public void ShowEditView(boolean isShow) {
		isShowRight = isShow;
		// 显示编辑
		int width = getWidth();

		android.view.animation.TranslateAnimation a;
		if (isShow) {
			a = new android.view.animation.TranslateAnimation(width, 0, 0, 0);
			delpay_rle_slidingview.setVisibility(View.VISIBLE);
		} else {
			a = new android.view.animation.TranslateAnimation(0, width, 0, 0);
			delpay_rle_slidingview.setVisibility(View.GONE);
		}
		a.setDuration(400);
		a.setFillAfter(false);
		delpay_rle_slidingview.startAnimation(a);
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

	/**
	 * Waits 500 ms off the UI thread, then calls InitSpinner on the UI thread; the index passed in
	 * is returned unchanged.
	 */
	class waitInitSpinner extends AsyncTask<Integer, Integer, Integer> {

		@Override
		protected Integer doInBackground(Integer... params) {
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return params[0];
		}

		@Override
		protected void onPostExecute(Integer result) {
			InitSpinner();
		}

	}

	public void InitSpinner() {

	}

	private void ShowAddrPop() {
		View ppView = LayoutInflater.from(this).inflate(
				R.layout.popuwindow_product_addr, null);
		wheelVerticalView = (WheelView) ppView.findViewById(R.id.wheelview1);
		wheelVerticalView2 = (WheelView) ppView.findViewById(R.id.wheelview2);
		wheelVerticalView3 = (WheelView) ppView.findViewById(R.id.wheelview3);
		Button btn_ok = (Button) ppView.findViewById(R.id.btn_ok);

		List<String> items = new ArrayList<String>();
		items.add("1");
		items.add("2");
		items.add("3");

		List<String> p_items = new ArrayList<String>();
		for (int i = 0; i < areaData.getCitylist().size(); i++) {
			String p = areaData.getCitylist().get(i).getP();
			// Entries labelled "全国" are dropped from the city list and left out of the first wheel.
			if (!p.equals("全国")) {
				p_items.add(p);
			} else {
				areaData.getCitylist().remove(i--);
			}

		}
		wheelVerticalView.setItems(p_items);

		final List<String> n_items = new ArrayList<String>();

		// Fills the city and district wheels for whatever the province and city wheels currently
		// point at.
		for (int i = 0; i < areaData.getCitylist()
				.get(wheelVerticalView.getSeletedIndex()).getC().size(); i++) {
			String p = areaData.getCitylist()
					.get(wheelVerticalView.getSeletedIndex()).getC().get(i)
					.getN();
			n_items.add(p);
		}
		wheelVerticalView2.setItems(n_items);

		final List<String> s_items = new ArrayList<String>();

		for (int i = 0; i < areaData.getCitylist()
				.get(wheelVerticalView.getSeletedIndex()).getC()
				.get(wheelVerticalView2.getSeletedIndex()).getA().size(); i++) {
			String p = areaData.getCitylist()
					.get(wheelVerticalView.getSeletedIndex()).getC()
					.get(wheelVerticalView2.getSeletedIndex()).getA().get(i)
					.getS();
			s_items.add(p);
		}
		wheelVerticalView3.setItems(s_items);

		wheelVerticalView
				.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
					@Override
					public void onSelected(int selectedIndex, String item) {
						super.onSelected(selectedIndex, item);
						try {
							// The received index is reduced by one before it is used as a city
							// list position; the stored index_p is what the city wheel's listener
							// reads.
							index_p = selectedIndex - 1;
							n_items.clear();
							for (int i = 0; i < areaData.getCitylist()
									.get(selectedIndex - 1).getC().size(); i++) {
								String p = areaData.getCitylist()
										.get(selectedIndex - 1).getC().get(i)
										.getN();
								if (!p.equals("全国")) {
									n_items.add(p);
								} else {
									// Same step-back removal as for provinces, applied to this
									// province's city list.
									areaData.getCitylist().get(selectedIndex - 1).getC().remove(i--);
								}
							}
							wheelVerticalView2.setItems(n_items);
							// The lower wheel goes back to its first entry whenever the upper one
							// changes.
							wheelVerticalView2.setSeletion(0);
						} catch (Exception e) {

						}

					}
				});

		wheelVerticalView2
				.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
					@Override
					public void onSelected(int selectedIndex, String item) {
						super.onSelected(selectedIndex, item);
						try {
							s_items.clear();
							// Uses index_p stored by the province wheel's listener, with the city
							// index reduced by one in the same way.
							for (int i = 0; i < areaData.getCitylist()
									.get(index_p).getC().get(selectedIndex - 1)
									.getA().size(); i++) {
								String p = areaData.getCitylist().get(index_p)
										.getC().get(selectedIndex - 1).getA()
										.get(i).getS();
								s_items.add(p);
							}
							wheelVerticalView3.setItems(s_items);
							wheelVerticalView3.setSeletion(0);
						} catch (Exception e) {

						}

					}
				});

		btn_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Reads the names at the three wheels' current positions and shows them in the
				// area text.
				String str_1 = areaData.getCitylist()
						.get(wheelVerticalView.getSeletedIndex()).getP();
				String str_2 = areaData
						.getCitylist()
						.get(wheelVerticalView.getSeletedIndex()).getC()
						.get(wheelVerticalView2.getSeletedIndex()).getN();
				String str_3 = areaData
						.getCitylist()
						.get(wheelVerticalView.getSeletedIndex()).getC()
						.get(wheelVerticalView2.getSeletedIndex()).getA()
						.get(wheelVerticalView3.getSeletedIndex()).getS();

				// &nbsp; is used because Html.fromHtml collapses plain spaces.
				tv_addr.setText(Html.fromHtml(str_1 + "&nbsp;&nbsp;" + str_2
						+ "&nbsp;&nbsp;" + str_3));
				// These ids are read again by submitAddressInfo. They are also set from the address
				// when the edit form opens.
				pid = areaData.getCitylist()
						.get(wheelVerticalView.getSeletedIndex()).getPid();
				zid = areaData
						.getCitylist()
						.get(wheelVerticalView.getSeletedIndex()).getC()
						.get(wheelVerticalView2.getSeletedIndex()).getNid();
				did = areaData
						.getCitylist()
						.get(wheelVerticalView.getSeletedIndex()).getC()
						.get(wheelVerticalView2.getSeletedIndex()).getA()
						.get(wheelVerticalView3.getSeletedIndex()).getSid();
				// Closing the popup triggers the dismiss listener, which restores the window
				// alpha.
				ppWindow.dismiss();
			}
		});

		ppWindow = new PopupWindow(ppView, WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		ppWindow.setAnimationStyle(R.style.AnimationIn);
		// Focusable and outside-touchable, so a tap outside closes the popup; ColorDrawable(0)
		// gives it a transparent background.
		ppWindow.setOutsideTouchable(true);
		ppWindow.setFocusable(true);
		ppWindow.setBackgroundDrawable(new ColorDrawable(0));
		ppWindow.update();
		// The window's attributes object is captured once here and its alpha is reset to 1 on
		// every dismiss.
		final WindowManager.LayoutParams lp = getWindow().getAttributes();
		ppWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		});

	}

}
