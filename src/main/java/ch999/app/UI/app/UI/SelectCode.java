/*
 * Shows the coupon codes the user can apply to an order and hands the chosen one back through the
 * event bus. On create it reads the order total from the "price" extra and fills the list at once
 * from a cached server response. It then always requests fresh data, and the success handler
 * overwrites the cache and rebuilds the adapter. Tapping a row compares the total with that
 * coupon's limit price; only when the total is not lower is a SET_CODE event posted and the screen
 * closed.
 */
package ch999.app.UI.app.UI;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.request.ACTION;
import ch999.app.UI.app.BLL.DataAskManage;
import ch999.app.UI.app.UI.Adapter.SelectCodeAdapter;
import ch999.app.UI.app.UI.UserCenter.uersbaseActivtity;
import ch999.app.UI.app.UI.controls.ImgAndTextView;
import ch999.app.UI.app.request.DataControl;
import ch999.app.UI.common.CommonFun;
import ch999.app.UI.common.model.Mycoupon_couponListInfo;
import ch999.app.UI.common.model.Mycoupon_couponModel;

import com.scorpio.frame.event.BusProvider;
import com.scorpio.frame.event.PostEvent;
import library.HttpCore.DataResponse;
import com.scorpio.frame.util.ACache;
import com.scorpio.frame.util.ToolsUtil;

public class SelectCode extends uersbaseActivtity implements View.OnClickListener {

	Context context;
	ListView select_code_List;
	DataAskManage dataAskManage;
	String total_price;
	boolean isMa = false;
	ImgAndTextView activity_emptydata_view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Assigned before super.onCreate so the layout id is already set when the base class's
		// onCreate runs; the findViewById calls that follow rely on the layout being in place.
		layouid = R.layout.activity_select_code;
		super.onCreate(savedInstanceState);
		context = SelectCode.this;
		// The total stays a string here and is parsed on every row tap, so the caller must put a
		// numeric "price" extra in the intent.
		total_price = this.getIntent().getExtras().getString("price");
		// Must run before the cache block, which uses activity_emptydata_view and
		// select_code_List.
		initActivity();
		//获得网络可申请优惠码缓存
		String cache = ACache.get(context).getAsString("GetAvailableCode");
		//判断cache是否为空，如果不为空进行列表填充，在调用网络数据，防止网络卡顿，用户点击列表故障
		if (!ToolsUtil.isEmpty(cache)) {
			// The cached text is parsed exactly like a live response, so a day-old entry fills the
			// list until AskCode replaces it.
			Mycoupon_couponListInfo mycoupon_couponListInfo = Mycoupon_couponListInfo.GetcouponListInfo(cache);
			if (mycoupon_couponListInfo != null && mycoupon_couponListInfo.getmycoupon_couponlists() != null
					&& mycoupon_couponListInfo.getmycoupon_couponlists().size() != 0) {
				activity_emptydata_view.setVisibility(View.GONE);
				select_code_List.setAdapter(new SelectCodeAdapter(mycoupon_couponListInfo, this));
			} else {
				activity_emptydata_view.setVisibility(View.VISIBLE);
				activity_emptydata_view.setText("对不起，您暂无可用优惠码!");
			}
		}
		AskCode();

	}

	/**
	 * 初始化
	 */
	private void initActivity() {
		ImageView activity_head_leftview = (ImageView) findViewById(R.id.activity_head_leftview);
		activity_head_leftview.setOnClickListener(this);
		TextView activity_head_centerview = (TextView) findViewById(R.id.activity_head_centerview);
		activity_head_centerview.setText("选择优惠券");
		dataAskManage = new DataAskManage(this);
		select_code_List = (ListView) findViewById(R.id.select_code_List);
		select_code_List.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The cast requires each row view's tag to be the coupon model for that row.
				Mycoupon_couponModel tempCoupon = (Mycoupon_couponModel)view.getTag();//获取此时点击的优惠码实例
				try {
					double t_price = Double.parseDouble(total_price);//商品总价
					double l_price = Double.parseDouble(tempCoupon.getLimitPrice());//商品最小限制价格
					// Example: a total of 99.5 against a limit of 100 shows the coupon's remark
					// and keeps the screen open; a total of 100 against 100 selects the coupon.
					if (t_price < l_price) {
						ToolsUtil.toast(context, tempCoupon.getTotalremark());
					} else {
						PostEvent event = new PostEvent();
						event.setAction(ACTION.SET_CODE);
						event.setObject(tempCoupon);
						// Subscribers receive the chosen coupon as the event object, and finish
						// then returns the user to the caller.
						BusProvider.getInstance().post(event);
						finish();
					}
				} catch (Exception e) {

				}
			}
		});
		activity_emptydata_view = (ImgAndTextView) findViewById(R.id.activity_emptydata_view);
	}

	private void AskCode(){
		//获得可用优惠码
		dialog.show();
		DataControl.GetAvailableCode(context, new DataResponse() {

			@Override
			public void onSucc(Object response) {
				// 86400 seconds is one day; the raw response text is stored so that onCreate can
				// parse it the same way next time.
				ACache.get(context).put("GetAvailableCode", response.toString(), 86400);//cache时间为一天

				Mycoupon_couponListInfo mycoupon_couponListInfo = Mycoupon_couponListInfo.GetcouponListInfo(response.toString());
				if (mycoupon_couponListInfo != null && mycoupon_couponListInfo.getmycoupon_couponlists() != null
						&& mycoupon_couponListInfo.getmycoupon_couponlists().size() != 0) {
					activity_emptydata_view.setVisibility(View.GONE);
					select_code_List.setAdapter(new SelectCodeAdapter(mycoupon_couponListInfo, SelectCode.this));
				} else {
					activity_emptydata_view.setVisibility(View.VISIBLE);
					activity_emptydata_view.setText("对不起，您暂无可用优惠码!");
				}
				dialog.cancel();
			}

			@Override
			public void onFail(String error) {
				// Any adapter already filled from cache is left as is; only the empty-data view is
				// shown, carrying the network prompt.
				activity_emptydata_view.setVisibility(View.VISIBLE);
				activity_emptydata_view.setText(CommonFun.GetNetPrompt());
				dialog.cancel();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.activity_head_leftview:
				finish();
				break;

		}

	}

}
