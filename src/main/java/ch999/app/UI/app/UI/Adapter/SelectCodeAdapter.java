/*
 * Lists the coupon codes inside one coupon-list object, one row per code with amount, remark, code
 * and validity period. The row view's tag holds the coupon model so the screen that owns the list
 * can tell which code was picked.
 */
package ch999.app.UI.app.UI.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.common.CommonFun;
import ch999.app.UI.common.model.Mycoupon_couponListInfo;
import ch999.app.UI.common.model.Mycoupon_couponModel;

/**
 * 下单时可选的优惠码列表，行 View 的 tag 为该优惠码（SelectCode 点击时读取）。
 */
public class SelectCodeAdapter extends BaseAdapter {
	/**
	 * Wrapper whose inner list supplies the rows; either level may be null.
	 */
	Mycoupon_couponListInfo couponListInfo;
	Context context;

	public SelectCodeAdapter(Mycoupon_couponListInfo couponListInfo, Context context) {
		this.couponListInfo = couponListInfo;
		this.context = context;
	}

	@Override
	public int getCount() {
		// Zero rows when the wrapper or its list is null, so getItem is only reached for existing
		// positions.
		return couponListInfo == null || couponListInfo.getmycoupon_couponlists() == null ? 0 : couponListInfo
				.getmycoupon_couponlists().size();
	}

	@Override
	public Mycoupon_couponModel getItem(int position) {
		return couponListInfo.getmycoupon_couponlists().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.item_select_code, parent, false);
		// The amount is shown with "￥" and CommonFun.noPointFormat. The validity text joins start
		// and end times with "~", for example "2020-01-01~2020-02-01".
		Mycoupon_couponModel coupon = getItem(position);
		((TextView) convertView.findViewById(R.id.item_selectcode_text_total)).setText("￥"
				+ CommonFun.noPointFormat(coupon.getTotal()));
		((TextView) convertView.findViewById(R.id.item_selectcode_text_remark)).setText(coupon.getTotalremark());
		((TextView) convertView.findViewById(R.id.item_selectcode_text_ma)).setText("优惠码：" + coupon.getMa());
		((TextView) convertView.findViewById(R.id.item_selectcode_text_time)).setText(coupon.getStarttime() + "~"
				+ coupon.getEndtime());
		// Reset on each bind so a recycled row reports the coupon it now shows.
		convertView.setTag(coupon);
		return convertView;
	}
}
