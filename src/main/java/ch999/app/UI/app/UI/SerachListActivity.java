/*
 * Shows search results for keyword "m" with an optional category pid, one page at a time. Sorting
 * and filtering both reset to page 1 through reload. Pull to refresh moves to the next page until
 * allPages is reached. Filter choices live in mapUrlPars: they are filled with "0" defaults once
 * filter data arrives, sent to ListFilter, and replaced by its result. The filter structure itself
 * is shared through ListActivity's static setter.
 */
package ch999.app.UI.app.UI;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.UI.Adapter.listProductAdapter;
import ch999.app.UI.app.UI.controls.ImgAndTextView;
import ch999.app.UI.app.request.DataControl;
import ch999.app.UI.common.CommonFun;
import ch999.app.UI.common.model.ListFilterMapParcelable;
import ch999.app.UI.common.model.ListFilterModel;
import ch999.app.UI.common.model.ProductListInfo;

import com.stay.pull.lib.PullToRefreshBase;
import com.stay.pull.lib.PullToRefreshListView;

import java.util.LinkedHashMap;
import java.util.Map;

import library.HttpCore.DataResponse;

/**
 * 搜索结果：extras m（关键字）、可选 pid（int）；get-serach-product-list 分页、排序，
 * 筛选参数 get-serach-product-list-par 经 ListFilter 选择（同 ListActivity）。
 */
public class SerachListActivity extends baseActivity {
	/**
	 * pid is "" when no "pid" extra was given, otherwise that int as text.
	 */
	String key, pid;
	/**
	 * Index of the last tapped sort view: "0" sales, "1" price, "2" time.
	 */
	String order = "0";
	/**
	 * page is the last page requested; allPages is updated only from non-empty responses.
	 */
	int page = 1, allPages = 1;
	/**
	 * Request code that onActivityResult matches against ListFilter's result.
	 */
	int subActivityId = 1;
	/** 筛选参数（筛选项 id → 取值 id），加载筛选前为 null */
	Map<String, String> mapUrlPars;
	PullToRefreshListView list_lst_productList;
	listProductAdapter lstProductAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		layouid = R.layout.activity_list;
		super.onCreate(savedInstanceState);
		key = getIntent().getStringExtra("m");
		// Example: pid extra 12 gives "12"; no extra gives "".
		pid = getIntent().hasExtra("pid") ? getIntent().getIntExtra("pid", 0) + "" : "";

		TextView list_head_txt_search = (TextView) findViewById(R.id.list_head_txt_search);
		list_head_txt_search.setText(key);
		list_head_txt_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(SerachListActivity.this, SerachActivity.class));
				finish();
			}
		});
		findViewById(R.id.list_head_txt_icon_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.list_head_txt_icon_right).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The first requests may still be running, so tapping here starts another filter
				// load instead of opening an empty filter screen.
				if (mapUrlPars == null) {
					CommonFun.ToastShowLong(getApplicationContext(), "加载筛选参数中，请稍后...");
					LoadFilter();
				} else {
					ListFilterMapParcelable s = new ListFilterMapParcelable();
					s.setMap(mapUrlPars);
					Bundle bundle = new Bundle();
					bundle.putSerializable("urlpar", s);
					Intent intent = new Intent(SerachListActivity.this, ListFilter.class);
					intent.putExtras(bundle);
					startActivityForResult(intent, subActivityId);
				}
			}
		});
		// Each view's index in this array becomes the order value sent to the server.
		int[] sorts = { R.id.list_Sort_text_Sales, R.id.list_Sort_text_Price, R.id.list_Sort_text_time };
		for (int i = 0; i < sorts.length; i++) {
			// A final copy of i is needed for the anonymous listener to capture it.
			final int sort = i;
			findViewById(sorts[i]).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					order = sort + "";
					reload();
				}
			});
		}

		list_lst_productList = (PullToRefreshListView) findViewById(R.id.list_lst_productList);
		list_lst_productList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Past the last page the pull only ends its spinner without a request.
				if (page < allPages) {
					page++;
					LoadList();
				} else
					list_lst_productList.onRefreshComplete();
			}
		});
		// Starts with no products; pages are added through addProduct.
		lstProductAdapter = new listProductAdapter(this, null);
		list_lst_productList.getRefreshableView().setAdapter(lstProductAdapter);

		// The filter and the first page are requested together, so the first list request may go
		// out with mapUrlPars still null.
		LoadFilter();
		dialog.show();
		LoadList();
	}

	private void LoadFilter() {
		DataControl.requestSearchFilter(this, key, new DataResponse() {
			@Override
			public void onSucc(Object obj) {
				Map<String, ListFilterModel> filter = ListFilterModel.getListDilter(obj.toString());
				// A second successful load is ignored once mapUrlPars exists, so user choices are
				// not reset to defaults.
				if (filter == null || mapUrlPars != null)
					return;
				// ListFilter 读取 ListActivity 的筛选结构
				ListActivity.setLstFilterModel(filter);
				// LinkedHashMap keeps the filter's key order; every filter starts at value "0".
				mapUrlPars = new LinkedHashMap<String, String>();
				for (String id : filter.keySet())
					mapUrlPars.put(id, "0");
			}

			@Override
			public void onFail(String msg) {
			}
		});
	}

	private void reload() {
		// Back to page 1 with an empty adapter, so the new order or filter does not mix with old
		// rows.
		page = 1;
		lstProductAdapter.CrealProductInfo();
		lstProductAdapter.notifyDataSetChanged();
		dialog.show();
		LoadList();
	}

	private void LoadList() {
		// The same callback serves first loads, reloads and next pages; page is already set by the
		// caller.
		DataControl.requestSearchResultList(this, order, key, mapUrlPars, pid, page, new DataResponse() {
			@Override
			public void onSucc(Object obj) {
				ProductListInfo lstProduct = ProductListInfo.GetProductListInfo(obj.toString());
				// An empty page leaves allPages and the adapter unchanged.
				boolean empty = lstProduct.getProductInfos() == null || lstProduct.getProductInfos().size() == 0;
				if (!empty) {
					lstProductAdapter.addProduct(lstProduct.getProductInfos());
					allPages = lstProduct.getAllPages();
				}
				ImgAndTextView emptyView = (ImgAndTextView) findViewById(R.id.activity_emptydata_view);
				// The empty view appears only when page 1 is empty; an empty later page keeps the
				// rows already loaded.
				emptyView.setVisibility(empty && page == 1 ? View.VISIBLE : View.GONE);
				emptyView.setText("对不起，暂无相关商品");
				lstProductAdapter.notifyDataSetChanged();
				list_lst_productList.setAllPages(allPages, page);
				list_lst_productList.onRefreshComplete();
				dialog.dismiss();
			}

			@Override
			public void onFail(String msg) {
				// Rolls back the increment made in onRefresh so the next pull retries the same
				// page; page 1 is never lowered.
				if (page > 1)
					page--;
				list_lst_productList.onRefreshComplete();
				dialog.dismiss();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result from the filter screen's request code applies new filters.
		if (requestCode == subActivityId && resultCode == RESULT_OK) {
			// The map returned by ListFilter replaces the current choices, and the list restarts
			// from page 1.
			mapUrlPars = ((ListFilterMapParcelable) data.getExtras().get("urlpar")).getMap();
			reload();
		}
	}
}
