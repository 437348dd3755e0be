/*
 * City list adapter in which each row is one pinyin letter heading followed by a wrapping row of
 * city buttons. The buttons are built in code for each bind and carry their ShopAreaModel as a
 * tag. A click passes that model to the listItemClickCallBack supplied by ChangeCityActivity.
 */
package ch999.app.UI.app.UI.Adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.UI.ChangeCityActivity;
import ch999.app.UI.app.UI.controls.LineBreakLayout;
import ch999.app.UI.common.DisplayUtil;
import ch999.app.UI.common.GetResource;
import ch999.app.UI.common.model.ShopAreaModel;

import java.util.List;

/**
 * 城市列表：每行一个拼音首字母，下面排列该字母下的城市；点击城市交给 ChangeCityActivity 的回调。
 */
public class ChangeCityAdapter extends BaseAdapter {
	Context context;
	List<ChangeCityActivity.pyInfoModel> lstPyInfo;
	ChangeCityActivity.listItemClickCallBack callBack;

	public ChangeCityAdapter(Context context, List<ChangeCityActivity.pyInfoModel> lstPyInfo,
			ChangeCityActivity.listItemClickCallBack callBack) {
		this.context = context;
		this.lstPyInfo = lstPyInfo;
		this.callBack = callBack;
	}

	@Override
	public int getCount() {
		return lstPyInfo == null ? 0 : lstPyInfo.size();
	}

	@Override
	public ChangeCityActivity.pyInfoModel getItem(int position) {
		return lstPyInfo.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.item_changecity_adapter, parent, false);
		ChangeCityActivity.pyInfoModel pyInfo = lstPyInfo.get(position);
		((TextView) convertView.findViewById(R.id.item_changecity_adapter_text_py)).setText(pyInfo.getPy());

		LineBreakLayout lblArea = (LineBreakLayout) convertView.findViewById(R.id.item_changecity_adapter_lbl_area);
		// A recycled row still holds the previous letter's buttons, which must be cleared before
		// new ones are added.
		lblArea.removeAllViews();
		// Vertical padding is 8dp converted to pixels and horizontal padding is twice that.
		int magin = DisplayUtil.dip2px(context, 8);
		float textsize = GetResource.getDimension2resid(context, R.dimen.changecity_value_textsize);
		for (ShopAreaModel area : pyInfo.getLstShopArea()) {
			TextView txtArea = new TextView(context);
			txtArea.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			txtArea.setPadding(magin * 2, magin, magin * 2, magin);
			txtArea.setTextColor(GetResource.getColor2resid(context, R.color.activity_value_color999));
			// The dimension resource is already in pixels, so COMPLEX_UNIT_PX stops the size from
			// being scaled a second time.
			txtArea.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize);
			txtArea.setBackgroundResource(R.drawable.selector_radius_ddd);
			txtArea.setText(area.getName());
			// The click handler reads the area from the tag, so one listener shape serves every
			// button.
			txtArea.setTag(area);
			txtArea.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// A null callback makes the buttons do nothing when clicked.
					if (callBack != null)
						callBack.callBackFuntion((ShopAreaModel) v.getTag());
				}
			});
			lblArea.addView(txtArea);
		}
		return convertView;
	}
}
