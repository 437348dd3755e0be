/*
 * Shows the logged-in user's repair records as a paged list that loads more as the user scrolls.
 * askurl requests page p and, on success, appends that page to fixproducts. The first successful
 * page creates the adapter and the loading footer. The scroll listener requests the next page when
 * scrolling stops near the end. Three flags control this: isAskData blocks overlapping requests,
 * ispagebottom stops paging after the last page, and isFrist shows the progress dialog only until
 * the user scrolls past the first row. Tapping a record opens Fixnotedetail with its RepairID.
 */
package ch999.app.UI.app.UI.UserCenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.BLL.DataAskManage;
import ch999.app.UI.app.UI.TabHostActivity;
import ch999.app.UI.app.UI.controls.ImgAndTextView;
import ch999.app.UI.app.UI.controls.loading_prompt;
import ch999.app.UI.common.CommonFun;
import ch999.app.UI.common.GetResource;
import ch999.app.UI.common.PreferencesProcess;
import ch999.app.UI.common.ask.AskUrl;
import ch999.app.UI.common.model.AskDataTypeEnum;
import ch999.app.UI.common.model.Fixproduct;
import ch999.app.UI.common.model.Fixproductlist;
import ch999.app.UI.common.model.IsSuccess;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Fixnote extends uersbaseActivtity implements View.OnClickListener {

	private ListView lv_fixnote;
	private adapter name;
	private List<Fixproduct> fixproducts;
	/**
	 * p is the next page to request, starting at 1. curpage holds the page number the server
	 * reports back.
	 */
	int curpage = 1, p = 1;
	boolean isAskData = false, ispagebottom = false, isFrist = true;
	loading_prompt bottomview;
	ImgAndTextView it_fixnote; // 无真实数据时显示内容

	@Override
	protected void onCreate(Bundle arg0) {
		layouid = R.layout.activity_fixnote;
		super.onCreate(arg0);
		fixproducts = new ArrayList<Fixproduct>();
		init();
	}

	private void init() {
		bottomview = new loading_prompt(this);
		TextView txt_title = (TextView) findViewById(R.id.activity_head_centerview);
		txt_title.setText("维修记录");
		ImageView backBtn = (ImageView) findViewById(R.id.activity_head_leftview);
		backBtn.setOnClickListener(this);
		ImageView btnHome = (ImageView) findViewById(R.id.activity_head_rightview);
		btnHome.setOnClickListener(this);
		it_fixnote = (ImgAndTextView) findViewById(R.id.it_fixnote);
		lv_fixnote = (ListView) findViewById(R.id.lv_fixnote);
		// Data is requested only when preGetUserdata returns true. Otherwise no request is made
		// and no adapter is ever set.
		if (PreferencesProcess.preGetUserdata(getApplicationContext())) {
			askurl();
		}
		lv_fixnote.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_IDLE) {
					if (!ispagebottom) {
						name.notifyDataSetChanged();
						// The ListView count includes the footer. For example, with 20 rows the
						// next page loads once the last visible position reaches 17.
						if (view.getLastVisiblePosition() >= view.getCount() - 3) {
							if (!isAskData && !ispagebottom) {
								// p is advanced before the request, and the failure branch rolls
								// it back.
								p++;
								askurl();
							}
						}
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Once the first row scrolls out of view, later page loads skip the blocking
				// dialog.
				if (firstVisibleItem >= 1) {
					isFrist = false;
				}
			}
		});

		lv_fixnote.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// the footer view has no record behind it
				if (position >= fixproducts.size()) {
					return;
				}
				Fixproduct fixproduct = fixproducts.get(position);
				Intent intent1 = new Intent();

				intent1.setClass(Fixnote.this, Fixnotedetail.class);
				Bundle bundle = new Bundle();
				bundle.putString("RepairID", fixproduct.getId());
				intent1.putExtras(bundle);
				startActivity(intent1);
			}

		});
	}

	private void askurl() {
		// Set before sending so that idle-scroll events cannot start a second request; the
		// callback clears it first.
		isAskData = true;

		if (isFrist) {
			dialog.show();
		}
		Map<String, String> urlParsMap = new HashMap<String, String>();
		DataAskManage am = new DataAskManage(this);
		urlParsMap.put("act", "Maintain");
		// Adds the stored login parameters so the server returns this user's records.
		urlParsMap.putAll(CommonFun.GetLoginData(getApplicationContext()));
		urlParsMap.put("p", "" + p);
		am.requestDataObjFromGet(AskUrl.Getusercenterregist(), urlParsMap, this, AskDataTypeEnum.customfixnote,
				new DataAskManage.DataAskObjCallback() {
					@Override
					public void CallbackFunction(int what, String resultJson, Object obj) {
						isAskData = false;
						// what == 0 is a network failure. With no rows loaded yet the message goes
						// into the placeholder view; otherwise it is shown as a toast.
						if (what == 0) {
							if (fixproducts.size() == 0) {
								it_fixnote.setVisibility(View.VISIBLE);
								it_fixnote.setText(CommonFun.GetNetPrompt());
							} else {
								CommonFun.ToastShowShort(getApplicationContext(), CommonFun.GetNetPrompt());
							}
							// Stepping p back lets the next scroll retry the same page. p never
							// drops below 1.
							if (p > 1) {
								p--;
							}
							dialog.cancel();
						} else {
							// A reply that arrives can still report failure. The server's message
							// is then shown in the same way as a network error.
							IsSuccess iss = IsSuccess.getIsSuccess(resultJson);
							if (iss.isResult()) {
								Fixproductlist fixproductlists = (Fixproductlist) obj;
								curpage = fixproductlists.getProfitpages();
								fixproducts.addAll(fixproductlists.getMaintainlist());
								// The footer is added before setAdapter, as older ListView
								// versions require. Later pages only notify the existing adapter.
								if (name == null) {
									name = new adapter();
									bottomview.IsShowresolution(true);
									lv_fixnote.addFooterView(bottomview.getPromptView());
									lv_fixnote.setAdapter(name);
								} else {
									name.notifyDataSetChanged();
								}
								dialog.cancel();
								bottomview.setPageInfo(curpage, fixproductlists.getAllpages());
								// For example, with page 3 of 3 reported, ispagebottom becomes
								// true and no further pages are requested.
								if (curpage >= fixproductlists.getAllpages()) {
									ispagebottom = true;
								}
							} else {
								if (fixproducts.size() == 0) {
									it_fixnote.setVisibility(View.VISIBLE);
									it_fixnote.setText(iss.getMes());
								} else {
									CommonFun.ToastShowShort(getApplicationContext(), iss.getMes());
								}
								dialog.cancel();
							}
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		// Back closes this screen. Home opens TabHostActivity at index 0 and also finishes this
		// screen.
		switch (v.getId()) {
		case R.id.activity_head_leftview:
			finish();
			break;
		case R.id.activity_head_rightview:
			Intent intent = new Intent(this, TabHostActivity.class);
			intent.putExtra("index", 0);
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Rows are backed directly by fixproducts. getItem and getItemId return placeholders, so the
	 * click handler reads fixproducts by position instead.
	 */
	class adapter extends BaseAdapter {

		@Override
		public int getCount() {
			return fixproducts.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled row views are reused, but their child views are looked up again on every
			// bind.
			if (convertView == null) {
				convertView = View.inflate(getApplicationContext(), R.layout.item_fixnote, null);
			}
			Fixproduct fixproduct = fixproducts.get(position);
			TextView item_fixnote_id = (TextView) convertView.findViewById(R.id.item_fixnote_id);// 编号
			item_fixnote_id.setText(fixproduct.getId());
			TextView item_fixnote_data = (TextView) convertView.findViewById(R.id.item_fixnote_baoxiudata);// 报修日期

			item_fixnote_data.setText(fixproduct.getBaoxiudata());
			TextView item_fixnote_data1 = (TextView) convertView.findViewById(R.id.item_fixnote_data);// 内部处理日期
			item_fixnote_data1.setText(fixproduct.getChulidata());
			TextView item_fixnote_name = (TextView) convertView.findViewById(R.id.item_fixnote_name);
			item_fixnote_name.setText(fixproduct.getName());
			TextView tv_item_fixnote_icon=(TextView)convertView.findViewById(R.id.tv_item_fixnote_icon);
			// The icon is drawn as text, so it needs the custom typeface from GetResource.
			tv_item_fixnote_icon.setTypeface(GetResource.getFace(Fixnote.this));
			return convertView;
		}
	}
}
