/*
 * A form screen for filing a repair, return or refund request for a device. It reads the launching
 * Intent's extras to show product or model details, and it keeps every submission field in the
 * single map mapPars. Every handler writes into that map: the service-type clicks, the hand-over
 * results coming back from child screens, and the final form fields. Pressing next checks each
 * required value in turn and then posts the whole map to the server. initSubPar must run before
 * init, because init writes into the map that initSubPar creates.
 */
package ch999.app.UI.app.UI.UserCenter;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.BLL.DataAskManage;
import ch999.app.UI.app.UI.LoadWebActivity;
import ch999.app.UI.app.UI.TabHostActivity;
import ch999.app.UI.app.UI.baseActivity;
import ch999.app.UI.common.CommonFun;
import ch999.app.UI.common.PreferencesProcess;
import ch999.app.UI.common.ask.AskUrl;
import ch999.app.UI.common.model.IsSuccess;

import java.util.HashMap;
import java.util.Map;

/**
 * 报修详情填写
 */
public class FixDetail extends baseActivity implements View.OnClickListener {

	/**
	 * Each field holds the currently highlighted view of one choice group, so the previous choice
	 * can be reset to the grey border when another is picked; both are null until the first pick.
	 */
	View old_wxfs, oldServiceMode;

	/**
	 * Request codes for startActivityForResult; onActivityResult switches on the same numbers, and
	 * they match the wxfs value stored for each mode (1 shop, 2 home pickup, 3 delivery).
	 */
	private final int toshop = 1, homeself = 2, delivery = 3;
	private Intent intent;
	private Bundle bundle;
	private Map<String, String> mapPars;
	private TextView fixdetail_text_ToShop, fixdetail_text_HomeSelf,
			fixdetail_text_Delivery, main_oldview;
	/**
	 * Location ids returned by FixAddress for the pickup address; they are passed back in when
	 * FixAddress is opened again.
	 */
	private String pid, zid;
	/**
	 * Location ids for the send-back address, filled only by a home-pickup result.
	 */
	private String pid1, zid1;
	/**
	 * Click listener for the three service-type views. Each view gets its own instance, but the
	 * selection lives in the outer oldServiceMode field, so only one service type stays
	 * highlighted across all three.
	 */
	private class ServiceMode implements android.view.View.OnClickListener {

		private String TAG;
		private View v;

		@Override
		public void onClick(View v) {
			if (oldServiceMode != null) {
				oldServiceMode.setBackgroundResource(R.drawable.border_ltrb_ddd);
			}
			oldServiceMode = v;
			v.setBackgroundResource(R.drawable.border_ltrb_f60);
			// The view's tag is cast to String and stored as fuwulx, so each service-type view
			// must carry a String tag.
			TAG = (String) v.getTag();
			mapPars.put("fuwulx", TAG);
		}
		
		public int getTag(){
			return 3;
			
		}

	}

	/**
	 * Builds the screen in a fixed order: header, then the default parameter map, then the product
	 * details. If init ran before initSubPar, mapPars would still be null when init writes to it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 指定当前布局在哪
		layouid = R.layout.activity_fixdetail;
		super.onCreate(savedInstanceState);
		intent = this.getIntent();
		bundle = intent.getExtras();
		// 初始化头部信息
		initActivity();
		// 初始化提交的参数
		initSubPar();
		// 初始化其他信息
		init();
	}

	/**
	 * Wires the header: the left icon closes this screen, the right icon opens TabHostActivity at
	 * tab index 0, and the underlined protocol text opens the warranty terms through onClick.
	 */
	private void initActivity() {

		ImageView activity_head_leftview = (ImageView) this
				.findViewById(R.id.activity_head_leftview);

		ImageView activity_head_rightview = (ImageView) this
				.findViewById(R.id.activity_head_rightview);

		activity_head_leftview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FixDetail.this.finish();
			}
		});

		activity_head_rightview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FixDetail.this, TabHostActivity.class);
				intent.putExtra("index", 0);
				FixDetail.this.startActivity(intent);
			}
		});
		
		TextView tv_userregist_servicesprotocol = (TextView) this
				.findViewById(R.id.tv_userregist_servicesprotocol);
		tv_userregist_servicesprotocol.setOnClickListener(this);
		
		tv_userregist_servicesprotocol.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
	}

	/**
	 * Fills the product block according to the "type" extra. "ch" shows warranty, accident-cover
	 * and extended-warranty status for a known device; "wx" reuses those rows to show the model,
	 * colour and serial that were typed in. Any other type fills no product rows.
	 */
	private void init() {
		TextView activity_head_centerview = (TextView) this
				.findViewById(R.id.activity_head_centerview);
		activity_head_centerview.setText("报修/退换");
		String type = bundle.getString("type");
		mapPars.put("type", type);
		if (type.equals("ch")) { // 从机器中传递过来的报修需要传递的值
			// For a device record, the request is identified by the "imei" extra.
			mapPars.put("baoxiuID", bundle.getString("imei"));
			TextView product_name = (TextView) this
					.findViewById(R.id.product_name);
			product_name.setText(bundle.getString("product_name"));
			if (bundle.getInt("isbaoxiu") == 0) { // 是否在保修期
				TextView tv_isbaoxiu = (TextView) this
						.findViewById(R.id.tv_isbaoxiu);
				tv_isbaoxiu.setText("不在保修期");
				tv_isbaoxiu.setTextColor(Color.RED);
			}

			TextView tv_start = (TextView) this.findViewById(R.id.tv_start);
			// Only the text before the first space is kept; a value with no space is shown whole.
			tv_start.setText(bundle.getString("BaoxiuEndDate").split(" ")[0]);

			TextView tv_yiwai_start = (TextView) this
					.findViewById(R.id.tv_yiwai_start);

			if (bundle.getInt("yiwai") == 1) { // 如果开通意外险
				// Builds HTML in which the start date is grey, followed by "~", the end date, and
				// the remaining cover formatted by CommonFun.valueFormat; Html.fromHtml renders
				// the colour tag.
				String yiWaiStr = "<font color=\"#999999\">"+bundle.getString("YiwaiStartDate").split(" ")[0] 
						+ "</font>~" + bundle.getString("YiwaiEndDate").split(" ")[0] 
						+ " (剩余保额" + CommonFun.valueFormat(bundle.getDouble("Yiwaishenyu")) + "元)";
				tv_yiwai_start.setText(Html.fromHtml(yiWaiStr));
			}else{
				tv_yiwai_start.setText("无");
			}
			

			TextView tv_yanbao_start = (TextView) this.findViewById(R.id.tv_yanbao_start);
			if (bundle.getInt("yanbao") == 1) { // 是否延保
				String yiYanBao = bundle.getString("YanbaoEndDate").split(" ")[0]
						+ " (剩余保额:" + CommonFun.valueFormat(bundle.getDouble("yanbaohenyu")) + "元)";
				
				tv_yanbao_start.setText(yiYanBao);
			} else {
				// Without extended warranty, the row title is reset and its value shows "无".
				TextView tv_yanbao_start_title = (TextView) this.findViewById(R.id.tv_yanbao_start_title);
				tv_yanbao_start_title.setText("延保：");
				tv_yanbao_start.setText("无");
			}

		} else if (type.equals("wx")) {
			// Hides the product block and the extended-warranty row, then relabels the warranty
			// and accident rows as model and serial number.
			this.findViewById(R.id.fixdetail_ll_product).setVisibility(
					View.GONE);
			this.findViewById(R.id.ll_yanbao).setVisibility(
					View.GONE);
			TextView tv_start_title = (TextView) this.findViewById(R.id.tv_start_title);
			tv_start_title.setText("型号：");
			TextView tv_start = (TextView) this.findViewById(R.id.tv_start);
			tv_start.setText(bundle.getString("productname")+"  "+bundle.getString("productcolor"));
			TextView tv_yiwai_title = (TextView) this.findViewById(R.id.tv_yiwai_title);
			tv_yiwai_title.setText("串号：");
			TextView tv_yiwai_start = (TextView) this.findViewById(R.id.tv_yiwai_start);
			tv_yiwai_start.setText(bundle.getString("productimei"));

			// Here baoxiuID carries the product name, whereas the device branch puts the IMEI in
			// it; the colour and serial go in wx_ys and wx_ch.
			mapPars.put("baoxiuID", bundle.getString("productname"));
			mapPars.put("wx_ys", bundle.getString("productcolor"));
			mapPars.put("wx_ch", bundle.getString("productimei"));
		}

		TextView tv_fixdetail_next = (TextView) this
				.findViewById(R.id.tv_fixdetail_next);
		tv_fixdetail_next.setOnClickListener(this);

		View fixdetail_text_ServiceMode_Maintain = findViewById(R.id.fixdetail_text_ServiceMode_Maintain);// 保修服务
		View fixdetail_text_ServiceMode_Returnofgoods = findViewById(R.id.fixdetail_text_ServiceMode_Returnofgoods);
		View fixdetail_text_ServiceMode_Refund = findViewById(R.id.fixdetail_text_ServiceMode_Refund);
		fixdetail_text_ServiceMode_Maintain
				.setOnClickListener(new ServiceMode());
		fixdetail_text_ServiceMode_Returnofgoods
				.setOnClickListener(new ServiceMode());
		fixdetail_text_ServiceMode_Refund
				.setOnClickListener(new ServiceMode());
		// 从其他地方过来是否有退换服务有过来的信息判断
		
		if (type.equals("wx") || bundle.getInt("isExchange") == 0) {
			fixdetail_text_ServiceMode_Refund.setVisibility(View.INVISIBLE);
			fixdetail_text_ServiceMode_Returnofgoods
					.setVisibility(View.INVISIBLE);
			fixdetail_text_ServiceMode_Maintain
					.setBackgroundResource(R.drawable.border_ltrb_f60);
			mapPars.put("fuwulx", "1");
		}

		fixdetail_text_ToShop = (TextView) this
				.findViewById(R.id.fixdetail_text_ToShop);
		fixdetail_text_ToShop.setOnClickListener(this);

		fixdetail_text_HomeSelf = (TextView) this
				.findViewById(R.id.fixdetail_text_HomeSelf);
		fixdetail_text_HomeSelf.setOnClickListener(this);

		fixdetail_text_Delivery = (TextView) this
				.findViewById(R.id.fixdetail_text_Delivery);
		fixdetail_text_Delivery.setOnClickListener(this);

	}

	/**
	 * Runs only for RESULT_OK, so backing out of a child screen keeps the earlier choice. Each
	 * case copies the returned address fields into mapPars, sets wxfs to the mode number and moves
	 * the highlight to the matching button.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				mapPars.put("yydddd", data.getStringExtra("area"));
				mapPars.put("wxfs", "1");
				if (old_wxfs != null) {
					old_wxfs.setBackgroundResource(R.drawable.border_ltrb_ddd);
				}
				old_wxfs = this.findViewById(R.id.fixdetail_text_ToShop);
				old_wxfs.setBackgroundResource(R.drawable.border_ltrb_f60);
				break;
			case 2:
				pid = data.getStringExtra("pid");
				zid = data.getStringExtra("zid");
				pid1 = data.getStringExtra("pid1");
				zid1 = data.getStringExtra("zid1");
				// The home-pickup result carries both the pickup address (dd, addinfo) and the
				// send-back choice (qhdz, dd1, addinfo1).
				mapPars.put("dd", data.getStringExtra("dd")); // 取机地点
				mapPars.put("addinfo", data.getStringExtra("addinfo")); // 取机详细地址
				mapPars.put("qhdz", data.getStringExtra("qhdz")); // 送回类型
				mapPars.put("dd1", data.getStringExtra("dd1")); // 送回地点
				mapPars.put("addinfo1", data.getStringExtra("addinfo1")); // 送回详细地址
				mapPars.put("wxfs", "2");
				if (old_wxfs != null) {
					old_wxfs.setBackgroundResource(R.drawable.border_ltrb_ddd);
				}
				old_wxfs = this.findViewById(R.id.fixdetail_text_HomeSelf);
				old_wxfs.setBackgroundResource(R.drawable.border_ltrb_f60);

				break;
			case 3:
				pid = data.getStringExtra("pid");
				zid = data.getStringExtra("zid");
				mapPars.put("dd", data.getStringExtra("dd"));
				mapPars.put("addinfo", data.getStringExtra("addinfo"));
				mapPars.put("wxfs", "3");
				if (old_wxfs != null) {
					old_wxfs.setBackgroundResource(R.drawable.border_ltrb_ddd);
				}
				old_wxfs = this.findViewById(R.id.fixdetail_text_Delivery);
				old_wxfs.setBackgroundResource(R.drawable.border_ltrb_f60);
				break;
			}
		}
	}

	/**
	 * Every key starts as an empty string, so the checks in onClick can call equals("") without a
	 * null check. The stored user name and password travel with each request.
	 */
	private void initSubPar() {
		mapPars = new HashMap<String, String>();

		mapPars.put("act", "AddBaoXiu"); // 传递的方法名
		mapPars.put("type", ""); // 传递报修类型
		mapPars.put("baoxiuID", ""); // 传递过来机器串号或者型号
		mapPars.put("fuwulx", ""); // 服务类型
		mapPars.put("yydddd", ""); // 预约到的店地点
		mapPars.put("wtms", ""); // 填写的质疑描述
		mapPars.put("wxfs", ""); // 维修方式
		mapPars.put("name", ""); // 用户姓名
		mapPars.put("photo", ""); // 电话号码（手机）
		mapPars.put("dd", ""); // 如果是上门自取方式，则传递此参数
		mapPars.put("addinfo", ""); // 如果是上门自取方式，则传递此参数
		mapPars.put("qhdz", ""); // 送回类型
		mapPars.put("dd1", ""); // 如果选择送到输入地址此参数有效
		mapPars.put("addinfo1", ""); // 如果选择送到输入地址此参数有效
		mapPars.put("wx_ys", "");
		mapPars.put("wx_ch", "");
		mapPars.put("username", PreferencesProcess.preGetUserName(this)); // 用户名
		mapPars.put("pwd", PreferencesProcess.preGetUserPwd(this)); // 密码
	}

	/**
	 * The hand-over buttons open a child screen for a result and pass it the values already
	 * chosen. The next button checks, in order, the agreement box, service type, description,
	 * hand-over mode, name and phone; the first failure shows a toast and breaks out, so nothing
	 * is sent.
	 */
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.fixdetail_text_Delivery:
			Intent intentDelivery = new Intent(this, FixAddress.class);
			intentDelivery.putExtra("isHomeSelf", false);
			intentDelivery.putExtra("pid", pid);
			intentDelivery.putExtra("zid", zid);
			intentDelivery.putExtra("dd", mapPars.get("dd"));
			intentDelivery.putExtra("addinfo", mapPars.get("addinfo"));
			this.startActivityForResult(intentDelivery, delivery);
			break;
		case R.id.fixdetail_text_HomeSelf:
			Intent intentHomeSelf = new Intent(this, FixAddress.class);
			intentHomeSelf.putExtra("isHomeSelf", true);
			intentHomeSelf.putExtra("pid", pid);
			intentHomeSelf.putExtra("zid", zid);
			intentHomeSelf.putExtra("dd", mapPars.get("dd"));
			intentHomeSelf.putExtra("addinfo", mapPars.get("addinfo"));
			intentHomeSelf.putExtra("qhdz", mapPars.get("qhdz"));
			intentHomeSelf.putExtra("pid1", pid1);
			intentHomeSelf.putExtra("zid1", zid1);
			intentHomeSelf.putExtra("dd1", mapPars.get("dd1"));
			intentHomeSelf.putExtra("addinfo1", mapPars.get("addinfo1"));
			this.startActivityForResult(intentHomeSelf, homeself);

			break;
		case R.id.fixdetail_text_ToShop:
			Intent intentFixDetail = new Intent(this, Fixgetway.class);
			intentFixDetail.putExtra("area", mapPars.get("yydddd"));
			this.startActivityForResult(intentFixDetail, toshop);
			break;

		case R.id.tv_userregist_servicesprotocol:
			Intent intenthelp = new Intent(this, LoadWebActivity.class);

			intenthelp.putExtra("showtype", 2);
			// Opens the warranty terms page on the domain returned by AskUrl.getDomain, with
			// display mode 2.
			intenthelp.putExtra("url", AskUrl.getDomain() + "m/shouhoudetail.aspx?newsid=184&client=1");
			intenthelp.putExtra("activitytitle", "保修条款");
			startActivity(intenthelp);

			break;
		case R.id.tv_fixdetail_next:
			CheckBox cb_userreg_servicesprotocol = (CheckBox) this
					.findViewById(R.id.cb_userreg_servicesprotocol);
			if (!cb_userreg_servicesprotocol.isChecked()) {
				CommonFun.ToastShowLong(this, "提交前请同意 示例商城保修条款");
				break;
			}
			// 判断用户是否选择了服务类型
			if (mapPars.get("fuwulx").equals("")) {
				CommonFun.ToastShowLong(this, "请选择期望处理方式");
				break;
			}
			// 判断用户是否填写了描述信息
			String wtms = ((EditText) findViewById(R.id.fixdetail_edt_wtms))
					.getText().toString();
			if (wtms.trim().equals("")) {
				CommonFun.ToastShowLong(this, "请填写问题描述");
				break;
			} else {
				mapPars.put("wtms", wtms);
			}
			// 判断用户是否选择了服务方式
			if (mapPars.get("wxfs").equals("")) {
				CommonFun.ToastShowLong(this, "请选择返回方式");
				break;
			}
			// 判断用户是否填写了姓名
			String name = ((EditText) findViewById(R.id.fixdetail_edt_name))
					.getText().toString();
			if (name.trim().equals("")) {
				CommonFun.ToastShowLong(this, "请填写您的姓名");
				break;
			} else {
				mapPars.put("name", name);
			}
			// 判断用户是否填写了手机号码
			String phone = ((EditText) findViewById(R.id.fixdetail_edt_phone))
					.getText().toString();
			if (phone.trim().equals("")) {
				CommonFun.ToastShowLong(this, "请填写您的手机号码");
				break;
			} else {
				// A non-empty phone number must also pass CommonFun.isMobile before it is stored
				// as "photo".
				if (CommonFun.isMobile(phone)) {
					mapPars.put("photo", phone);
				} else {
					CommonFun.ToastShowLong(this, "手机号码格式错误请检查");
					break;
				}
			}

			// The progress dialog opens before the request and is cancelled in the callback for
			// every outcome.
			dialog.show();
			// 初始化网络请求的方法 请求的参数
			DataAskManage dataAskManage = new DataAskManage(this);
			dataAskManage.requestDataFromPost(AskUrl.Getusercenterregist(),
					mapPars, new DataAskManage.DataAskCallback() {

						@Override
						public void CallbackFunction(int what, String resultJSON) {
							dialog.cancel();
							// what == 1 means a response arrived. Its JSON is parsed into
							// IsSuccess: a true result shows a toast and closes the screen,
							// otherwise the server's message is shown. Any other value shows the
							// no-network toast, and the form stays as filled.
							if (what == 1) {
								IsSuccess ist = IsSuccess
										.getIsSuccess(resultJSON);
								if (ist.isResult()) {

									CommonFun.ToastShowLong(FixDetail.this,
											"添加成功");
									// 添加成功
									finish();
								} else {
									CommonFun.ToastShowLong(FixDetail.this,
											ist.getMes());
								}
							} else {
								CommonFun
										.ToastNoNetwork(getApplicationContext());

							}
						}
					});

			break;
		}
	}

}
