/*
 * Builds a filter screen from the filter models that ListActivity holds and the URL parameter map
 * passed in the "urlpar" extra. onCreate loads that map, then createListFilter draws one clickable
 * row per filter, each showing the value currently chosen for it. Tapping a row calls
 * showFilterValue, which opens a ListDialog; the choice updates that row and writes the chosen id
 * into the shared mapOldUrlPars. The "完成" button resets the sort and paging keys, puts the map
 * into the result intent and finishes. The map must be loaded before the rows are built, because
 * rows read it and their listeners write to it.
 */
package ch999.app.UI.app.UI;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.BLL.DataAskManage;
import ch999.app.UI.app.UI.Adapter.FilterValueDialog;
import ch999.app.UI.app.UI.controls.ListDialog;
import ch999.app.UI.common.CommonFun;
import ch999.app.UI.common.DisplayUtil;
import ch999.app.UI.common.GetResource;
import ch999.app.UI.common.model.Key_value_Model;
import ch999.app.UI.common.model.ListFilterMapParcelable;
import ch999.app.UI.common.model.ListFilterModel;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

//筛选
public class ListFilter extends baseActivity {
	/**
	 * Parameters keyed by filter id as a string, plus keys such as "price", "p" and the sort keys;
	 * selections edit this map in place and it is returned on completion.
	 */
	Map<String, String> mapOldUrlPars = null;
	/**
	 * Filter models keyed by the filter id string; showFilterValue looks them up with the same
	 * string form of the id.
	 */
	Map<String, ListFilterModel> curListFilterModels = null;
	LinearLayout listfilter_lyt_listfiltercontent;
	DataAskManage dataAskManage;

	/**
	 * Text colour for unselected rows and the default "全部" label.
	 */
	ColorStateList colors666;//666
	/**
	 * Text colour for a row whose filter has a non-zero value chosen.
	 */
	ColorStateList colorsf60;//f60

	/**
	 * Key of the last entry iterated in createListFilter; choosing a value on that filter also
	 * rewrites the "price" parameter.
	 */
	String priceid;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		layouid = R.layout.activity_listfilter;
		super.onCreate(savedInstanceState);

		colorsf60 = GetResource.getColorStateList2resid(this, R.color.activity_button_colorf60);
		colors666 = GetResource.getColorStateList2resid(this, R.color.activity_value_color666);

		listfilter_lyt_listfiltercontent = (LinearLayout) findViewById(R.id.listfilter_lyt_listfiltercontent);
		ImageView activity_head_leftview = (ImageView) findViewById(R.id.activity_head_leftview);
		activity_head_leftview.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// 标题内容
		TextView activity_head_centerview = (TextView) findViewById(R.id.activity_head_centerview);
		activity_head_centerview.setText("筛选");
		TextView activity_head_rightview_text = (TextView) findViewById(R.id.activity_head_rightview_text);
		activity_head_rightview_text.setVisibility(View.VISIBLE);
		activity_head_rightview_text.setText("完成");
		activity_head_rightview_text.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Return the url parameters to ListActivity
				ListFilterMapParcelable lstSerUrl = new ListFilterMapParcelable();
				// Sort keys go back to "0" and page "p" to "1", so the list reloads from its first
				// page under the new filters.
				mapOldUrlPars.put("sortmodel", "0");
				mapOldUrlPars.put("sortdirection", "0");
				mapOldUrlPars.put("p", "1");
				lstSerUrl.setMap(mapOldUrlPars);
				Bundle bundle = new Bundle();
				bundle.putSerializable("urlpar", lstSerUrl);
				Intent intent = new Intent();
				intent.putExtras(bundle);
				setResult(RESULT_OK, intent);
				finish();
			}
		});

		// Get URL parameters
		ListFilterMapParcelable lstUrlPar = (ListFilterMapParcelable) getIntent().getExtras().get("urlpar");
		// Must run before createListFilter below, which returns no rows while this map is null.
		mapOldUrlPars = lstUrlPar.getMap();

		// Get the key-value from ListActivity
		curListFilterModels = ListActivity.getLstFilterModel();
		// Verify LstFilterModel
		if (curListFilterModels != null && curListFilterModels.size() > 0) {
			// With no models, nothing is added and the content area stays empty.
			listfilter_lyt_listfiltercontent.addView(createListFilter(curListFilterModels));
		}
	}

	// Create filter condition UI
	private View createListFilter(Map<String, ListFilterModel> lstFilterModel) {
		if (mapOldUrlPars == null) {
			return null;
		}
		int pad = DisplayUtil.dip2px(this, 10);
		// Container holding all filter rows
		LinearLayout listFilterShell = new LinearLayout(this);
		listFilterShell.setBackgroundColor(Color.WHITE);
		listFilterShell.setOrientation(LinearLayout.VERTICAL);

		float txtsize = GetResource.getDimension2resid(this, R.dimen.listfilter_title_textsize);
		// The map's iteration order sets both the row order and which key ends up in priceid.
		for (Iterator<Entry<String, ListFilterModel>> it = lstFilterModel.entrySet().iterator(); it
				.hasNext();) {

			Entry<String, ListFilterModel> entry = it.next();
			// The last filter is the price filter
			if (!it.hasNext()) {
				priceid = entry.getKey().toString();
			}

			ListFilterModel curFilter = entry.getValue();

			// The title bar
			LinearLayout lytFilterContent = new LinearLayout(this);
			lytFilterContent.setPadding(pad, pad, pad, pad);
			lytFilterContent.setBackgroundResource(R.drawable.selector_list_fff);

			// The left text
			TextView txtFilterName = new TextView(this);
			// Zero width with weight 1 lets the name fill the free space, pushing the value and
			// arrow to the right edge.
			android.widget.LinearLayout.LayoutParams lytFilter = new android.widget.LinearLayout.LayoutParams(0,
					android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, 1);
			txtFilterName.setLayoutParams(lytFilter);
			txtFilterName.setText(curFilter.getName());
			txtFilterName.setTextColor(colors666);
			txtFilterName.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtsize);

			// The content filter
			TextView txtFilterValue = new TextView(this);
			android.widget.LinearLayout.LayoutParams lytFilterValue = new android.widget.LinearLayout.LayoutParams(
					android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,
					android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
			lytFilterValue.gravity = Gravity.CENTER_VERTICAL;
			txtFilterValue.setLayoutParams(lytFilterValue);
			// Stays as the label when the parameter is absent or "0", since "0" means no choice.
			txtFilterValue.setText("全部");
			txtFilterValue.setTextColor(colors666);
			txtFilterValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtsize);

			// Each option id is turned into a string and compared with the stored one; a stored
			// "5" matches the option with id 5, whose text and orange colour are then shown.
			if (mapOldUrlPars != null && mapOldUrlPars.containsKey(entry.getKey())
					&& !(mapOldUrlPars.get(entry.getKey()).toString().equals("0"))) {
				String oldid = mapOldUrlPars.get(entry.getKey());
				for (int i = 0; i < curFilter.getLstFilter().size(); i++) {
					String curid = CommonFun.int2string(curFilter.getLstFilter().get(i).getId());
					if (curid.equals(oldid)) {
						txtFilterValue.setText(curFilter.getLstFilter().get(i).getValue());
						txtFilterValue.setTextColor(colorsf60);
					}
				}
			}

			// Graphic pointing
			TextView listfilter_text_instructicon = new TextView(this);
			android.widget.LinearLayout.LayoutParams lytFilterInstructicon = new android.widget.LinearLayout.LayoutParams(
					android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,
					android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
			lytFilterInstructicon.gravity = Gravity.CENTER_VERTICAL;
			listfilter_text_instructicon.setPadding(pad, 0, 0, 0);
			listfilter_text_instructicon.setLayoutParams(lytFilterValue);
			listfilter_text_instructicon.setText(R.string.detail_direction_bottom);
			listfilter_text_instructicon.setTextColor(colors666);
			listfilter_text_instructicon.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtsize);
			listfilter_text_instructicon.setTypeface(GetResource.getFace(this));

			lytFilterContent.addView(txtFilterName);
			lytFilterContent.addView(txtFilterValue);
			lytFilterContent.addView(listfilter_text_instructicon);

			// The filter line
			View txtResolution = new View(this);
			// One-pixel divider placed under each row.
			txtResolution.setBackgroundColor(0xFFdddddd);
			android.view.ViewGroup.LayoutParams layoutParams = new android.view.ViewGroup.LayoutParams(
					android.view.ViewGroup.LayoutParams.MATCH_PARENT, 1);
			txtResolution.setLayoutParams(layoutParams);

			// The listener keeps this row's filter id and value TextView, so a dialog choice
			// updates only this row.
			lytFilterContent.setOnClickListener(new lytFilterContentClickListener(curFilter.getId(), txtFilterValue));

			listFilterShell.addView(lytFilterContent);
			listFilterShell.addView(txtResolution);

		}
		return listFilterShell;
	}

	// Internal classes Filter event
	private class lytFilterContentClickListener implements OnClickListener {

		/**
		 * Filter id and value label of the row this listener was built for.
		 */
		int filterId;
		TextView curTextView;

		public lytFilterContentClickListener(int filterId, TextView curTextView) {
			this.curTextView = curTextView;
			this.filterId = filterId;
		}

		@Override
		public void onClick(View v) {
			showFilterValue(filterId, curTextView);
		}

	}

	// Display the Filter Values to select from
	private void showFilterValue(int filterId, final TextView curTextView) {
		// The models are keyed by strings, so the int id is converted before lookup.
		String strFilterId = CommonFun.int2string(filterId);
		// verify filterId
		if (curListFilterModels != null && curListFilterModels.get(strFilterId) != null
				&& curListFilterModels.get(strFilterId).getLstFilter() != null) {

			ListFilterModel lstFilterModel = curListFilterModels.get(strFilterId);

			// The popup list
			final ListDialog listDialog = new ListDialog(this, R.style.loading_dialog_bg);
			listDialog.setDialogTitle(lstFilterModel.getName());
			ListView lst_filtervalue = listDialog.getLst_filtervalue();
			// The adapter receives the currently stored id for this filter, with 0 passed to
			// string2int as the fallback.
			lst_filtervalue.setAdapter(new FilterValueDialog(this, lstFilterModel.getLstFilter(), CommonFun
					.string2int(mapOldUrlPars.get(filterId + ""), 0)));

			listDialog.getDialog_listfilter_img_Cancle().setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					listDialog.cancel();
				}
			});

			listDialog.show();

			lst_filtervalue.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View curView, int arg2, long arg3) {
					// The dialog closes on any tap, even one on a row without a tag.
					listDialog.cancel();

					// Only rows tagged with a Key_value_Model change the label and the parameters.
					if (curView.getTag() != null) {
						Key_value_Model curFilter = (Key_value_Model) curView.getTag();
						curTextView.setText(curFilter.getValue());
						if (curFilter.getId() == 0) {// 选择了全部
							curTextView.setTextColor(colors666);
						} else {
							curTextView.setTextColor(colorsf60);
						}
						// Records the choice under the filter's id; id 0 is stored as "0", which
						// the row builder treats as no choice.
						mapOldUrlPars.put(CommonFun.int2string(filterId), CommonFun.int2string(curFilter.getId()));
						// Only the filter whose key was recorded as priceid also writes the
						// formatted "price" value.
						if (priceid.equals(CommonFun.int2string(filterId))) {
							mapOldUrlPars.put("price", priceFormat(curFilter.getValue()));
						}
					}
				}
			});

		}
	}

	/**
	 * Turns the chosen price text into the range format used in the URL: "100-200" gives
	 * "100_200", "3000以上" gives "3000_0" and "全部" gives "0_0".
	 */
	private String priceFormat(String price) {
		// 把价格文字转换为 url 参数格式
		return price.replace("全部", "0_0").replace("以上", "_0").replace("-", "_");
	}
}
