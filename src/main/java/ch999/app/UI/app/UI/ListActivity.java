/*
 * Lists the products of the category (and optional brand) passed in the "coll" extra, such as
 * "5-12". Every query setting is kept in the ordered map mapUrlPars; mosaicUrlParameters joins its
 * values with "-" to form the request for DataControl.requestProductList. Until the filter request
 * succeeds and setMapUrlPars inserts "p", sort, filter and paging taps only retry the filter load.
 * Responses go through initData, which appends rows, caches page 1 under the coll key and triggers
 * getNewPrice. getNewPrice overwrites each row's price from a batch price request.
 */
package ch999.app.UI.app.UI;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.BLL.DataAskManage;
import ch999.app.UI.app.UI.Adapter.listProductAdapter;
import ch999.app.UI.app.UI.controls.ImgAndTextView;
import ch999.app.UI.app.request.DataControl;
import ch999.app.UI.common.CommonFun;
import ch999.app.UI.common.DisplayUtil;
import ch999.app.UI.common.GetResource;
import ch999.app.UI.common.model.ListFilterMapParcelable;
import ch999.app.UI.common.model.ListFilterModel;
import ch999.app.UI.common.model.ProductInfo;
import ch999.app.UI.common.model.ProductListInfo;

import library.HttpCore.DataResponse;
import com.scorpio.frame.util.ACache;
import com.scorpio.frame.util.LogUtil;
import com.scorpio.frame.util.ToolsUtil;
import com.stay.pull.lib.PullToRefreshBase;
import com.stay.pull.lib.PullToRefreshListView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ListActivity extends baseActivity {
    Context context;
    private TextView list_Sort_text_Sales;
    private TextView list_Sort_text_Price;
    private TextView list_Sort_text_time;
    ImageView ic_back;
    private ListView lstProductList;// 产品 list
    private PullToRefreshListView list_lst_productList;
    listProductAdapter lstProductAdapter;
    /**
     * Index of the highlighted sort mode: 0 sales, 1 price, 2 time, matching the sortClickListener
     * positions.
     */
    private int currIndex = 0;
    /**
     * profitPages mirrors the "p" entry after each successful load; allPages comes from the last
     * response and limits pull-to-refresh paging.
     */
    private int profitPages = 1;// 当前分页
    private int allPages = 1;// 总分页
    /**
     * Insertion order matters: the request string carries only the values, so each value's
     * position is what identifies it.
     */
    Map<String, String> mapUrlPars = new LinkedHashMap<String, String>();
    int subActivityId = 1;
    /**
     * Updated in onScroll and read when scrolling stops, to mark the rows that are on screen.
     */
    int _start_index, _end_index;// 可见区域首项及末项位置
    boolean isScorll = false;
    boolean isLoadFilter = false;// 是否加载完成
    ACache aCache;
    /**
     * Static, so it outlives this instance and other screens can read it through
     * getLstFilterModel.
     */
    private static Map<String, ListFilterModel> lstFilterModel;// 结构列表

    String[] colls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        layouid = R.layout.activity_list;
        super.onCreate(savedInstanceState);
        context = this;
        aCache = ACache.get(context);
        // Must run before LoadProductFilter, which reads colls[0].
        getUrlPars();

        ic_back = (ImageView) this.findViewById(R.id.ic_back);
        initTextIcon();
        InitProductiList();
        LoadProductFilter();
        dialog.show();
        // Passing 1 allows the cached first page to be used. At this point the map holds only cid
        // and pingpai, so for "5-12" the request string is "5-12".
        LoadingProductList(1);// 加载主数据列表

    }

    /**
     * 加载筛选参数
     *
     */
    private void LoadProductFilter() {


        // Filters are requested per category id. A failure is ignored, which leaves "p" unset, so
        // later sort, filter or refresh actions try again.
        DataControl.requestFilterInfo(ListActivity.this, colls[0],
                new DataResponse() {

                    @Override
                    public void onSucc(Object obj) {
                        LogUtil.Debug("this this===" + obj.toString());
                        setMapUrlPars(ListFilterModel.getListDilter(obj
                                .toString()));

                    }

                    @Override
                    public void onFail(String msg) {

                    }
                });

    }

    /**
     * 提取url参数
     *
     */
    private void getUrlPars() {
        // For "5-12", colls is ["5","12"], giving cid=5 and pingpai=12; a lone "5" sets only cid.
        // Any exception clears the map.
        try {
            Intent intent = this.getIntent();
            String coll = intent.getExtras().getString("coll");
            LogUtil.Debug("this this ===coll==" + coll);
            colls = coll.split("-");

            mapUrlPars.put("cid", colls[0]);
            if (colls.length >= 2)
                mapUrlPars.put("pingpai", colls[1]);
        } catch (Exception ex) {
            mapUrlPars.clear();
        }
    }

    /**
     * 初始化标题icon属性
     *
     */
    private void initTextIcon() {
        ImageView list_head_txt_icon_left = (ImageView) this
                .findViewById(R.id.list_head_txt_icon_left);
        list_head_txt_icon_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ListActivity.this.finish();
            }
        });

        TextView list_head_txt_search = (TextView) this
                .findViewById(R.id.list_head_txt_search);
        list_head_txt_search.setTypeface(GetResource.getFace(this));
        list_head_txt_search.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ListActivity.this,
                        SerachActivity.class);
                startActivity(intent);
            }
        });

        list_Sort_text_Price = (TextView) this
                .findViewById(R.id.list_Sort_text_Price);
        list_Sort_text_Price.setTypeface(GetResource.getFace(this));

        list_Sort_text_Sales = (TextView) this
                .findViewById(R.id.list_Sort_text_Sales);

        list_Sort_text_time = (TextView) this
                .findViewById(R.id.list_Sort_text_time);

        list_Sort_text_Sales.setOnClickListener(new sortClickListener(0));
        list_Sort_text_Price.setOnClickListener(new sortClickListener(1));
        list_Sort_text_time.setOnClickListener(new sortClickListener(2));

        TextView list_head_txt_icon_right = (TextView) this
                .findViewById(R.id.list_head_txt_icon_right);
        list_head_txt_icon_right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LogUtil.Debug("this this ===" + mapUrlPars.toString());
                // A missing "p" means the filter parameters have not loaded yet, so the user is
                // told to wait and the load is retried.
                if (mapUrlPars.get("p") == null) {
                    CommonFun.ToastShowLong(getApplicationContext(),
                            "加载筛选参数中，请稍后...");
                    if (!isLoadFilter) {
                        LogUtil.Debug("this");
                        LoadProductFilter();
                    }

                } else {
                    // The whole map is sent to ListFilter under "urlpar"; onActivityResult reads
                    // it back under the same key.
                    ListFilterMapParcelable s = new ListFilterMapParcelable();
                    s.setMap(mapUrlPars);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("urlpar", s);
                    Intent intent = new Intent(ListActivity.this,
                            ListFilter.class);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, subActivityId);
                }

            }
        });
        // The back icon here scrolls the list to its top; list_head_txt_icon_left is the one that
        // closes the screen.
        ic_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lstProductList.setSelection(0);
            }
        });
    }

    // prodductSort
    private class sortClickListener implements View.OnClickListener {

        private int position = 0;

        /**
         * pos is the sort mode this label sets: 0 sales, 1 price, 2 time.
         */
        public sortClickListener(int pos) {
            position = pos;
        }

        @Override
        public void onClick(View v) {
            // Sorting needs the filter-built map, so before it exists a tap only starts the filter
            // load.
            if (mapUrlPars.get("p") == null) {
                if (!isLoadFilter)
                    LoadProductFilter();
                return;
            }

            // Tapping the active mode again does nothing, except for price, where it flips the
            // direction.
            if (currIndex == this.position && currIndex != 1)
                return;
            // Taps are ignored while the list is flinging.
            if (isScorll)
                return;
            dialog.show();
            mapUrlPars.put("sortmodel", "" + this.position);
            // A repeat tap on price flips "sortdirection": "0" gives "1" and "1" gives "0". Any
            // other change starts at "0".
            if (currIndex == this.position && this.position == 1) {

                int increatdec = CommonFun.string2int(
                        mapUrlPars.get("sortdirection"), 0);
                mapUrlPars.put("sortdirection", increatdec == 0 ? "1" : "0");
            } else {
                mapUrlPars.put("sortdirection", "0");
            }

            // A new sort always restarts at page 1 with an empty adapter and skips the cache.
            profitPages = 1;
            mapUrlPars.put("p", "1");
            lstProductAdapter.setFrist(true);
            lstProductAdapter.CrealProductInfo();
            LoadingProductList(0);
        }

    }

    /**
     * ListFilter returns a complete map, which replaces mapUrlPars. The list is cleared and
     * reloaded from the network using the returned map's settings.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (subActivityId == requestCode) {
            if (RESULT_OK == resultCode) {
                Bundle bundle = data.getExtras();
                ListFilterMapParcelable lstUrlPar = (ListFilterMapParcelable) bundle
                        .get("urlpar");
                mapUrlPars = lstUrlPar.getMap();

                dialog.show();
                lstProductAdapter.setFrist(true);
                lstProductAdapter.CrealProductInfo();
                LoadingProductList(0);
            }
        }
    }

    @SuppressLint("NewApi")
    private void InitProductiList() {
        list_lst_productList = (PullToRefreshListView) findViewById(R.id.list_lst_productList);
        list_lst_productList
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // A pull loads the next page only when pages remain and the filter map
                        // exists. "p" is advanced before the request, and onFail rolls it back.
                        // Otherwise the refresh indicator is closed at once.
                        if (profitPages < allPages
                                && mapUrlPars.get("p") != null) {
                            profitPages++;
                            mapUrlPars.put("p", "" + profitPages);
                            LoadingProductList(0);
                        } else {
                            list_lst_productList.onRefreshComplete();
                            if (!isLoadFilter && mapUrlPars.get("p") == null)
                                LoadProductFilter();
                        }
                    }
                });
        lstProductList = list_lst_productList.getRefreshableView();
        lstProductList.setDivider(getResources().getDrawable(
                R.color.activity_resolution_colore3e3e3));
        lstProductList.setFooterDividersEnabled(true);
        lstProductList.setDividerHeight(1);

        // Over-scroll is turned off so the list does not bounce.
        lstProductList.setOverScrollMode(View.OVER_SCROLL_NEVER);
        lstProductAdapter = new listProductAdapter(this, null);

        lstProductList.setAdapter(lstProductAdapter);

        lstProductList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // When scrolling stops, every row from _start_index to _end_index is passed to
                // setItemDisplay and the list is redrawn. A fling sets isScorll, which blocks sort
                // taps.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    isScorll = false;
                    for (int i = _start_index; i <= _end_index; i++) {
                        lstProductAdapter.setItemDisplay(i);
                    }
                    lstProductAdapter.notifyDataSetChanged();
                } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                    isScorll = true;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Once the first row has scrolled out of view, the adapter's first-screen flag is
                // turned off.
                if (firstVisibleItem >= 1)
                    lstProductAdapter.setFrist(false);
                _start_index = firstVisibleItem;
                // first+count points one past the last visible row, so it is clamped to the last
                // item. Example: first 3, count 5, total 6 gives 8, clamped to 5.
                _end_index = firstVisibleItem + visibleItemCount;
                if (_end_index >= totalItemCount)
                    _end_index = totalItemCount - 1;
            }
        });

        final TextView list_bottom_text_Displayed = (TextView) this
                .findViewById(R.id.list_bottom_text_Displayed);
        list_bottom_text_Displayed.setTypeface(GetResource.getFace(this));
        list_bottom_text_Displayed.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Toggles between the two layouts. The list layout gets a 1dp divider in
                // list_productlist_divider_color; the other layout has no divider. The label shows
                // the icon for the layout the next tap switches to.
                boolean blst = lstProductAdapter.isList();
                if (blst) {
                    lstProductAdapter.setList(!blst);
                    lstProductList.setDivider(null);
                    list_bottom_text_Displayed
                            .setText(GetResource
                                    .getString2resid(
                                            ListActivity.this,
                                            R.string.list_bottom_text_Displayed_icon_list));
                } else {
                    lstProductAdapter.setList(!blst);

                    lstProductList.setDivider(getResources().getDrawable(
                            R.color.list_productlist_divider_color));
                    lstProductList.setDividerHeight(DisplayUtil.dip2px(
                            ListActivity.this, 1));

                    list_bottom_text_Displayed
                            .setText(GetResource
                                    .getString2resid(
                                            ListActivity.this,
                                            R.string.list_bottom_text_Displayed_icon_block));
                }
                // Reset so the adapter treats the redraw as a first screen.
                lstProductAdapter.setFrist(true);
                lstProductAdapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * 拼接url查询参数
     *
     */
    @SuppressWarnings("rawtypes")
    private String mosaicUrlParameters() {
        // Joins the map values in insertion order with "-" and skips the "price" entry in its
        // place. The last entry's value is replaced by the price value when one exists. Example:
        // price=0_0, cid=5, A=12, sortmodel=0, sortdirection=0, p=1, C=0 gives "5-12-0-0-1-0_0".
        // An empty map makes substring(1) throw, and the result is "2".
        String urlPar = "";
        try {
            Iterator iter = mapUrlPars.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry pair = (Map.Entry) iter.next();
                if (!pair.getKey().equals("price"))// 特殊处理
                    if (iter.hasNext())
                        urlPar += "-" + pair.getValue();
                    else if (mapUrlPars.get("price") != null)
                        urlPar += "-" + mapUrlPars.get("price");
                    else
                        urlPar += "-" + pair.getValue();
            }
            urlPar = urlPar.substring(1);
        } catch (Exception ex) {
            urlPar = "2";
        }

        return urlPar;
    }

    /**
     * 加载主数据列表
     *
     * @param localIs 为1时优先使用本地缓存
     */
    private void LoadingProductList(int localIs) {
        // The cache key is the raw coll extra. The cache is used only when localIs is 1 and it
        // holds a non-empty string; initData writes it only for page 1.
        String coll = this.getIntent().getExtras().getString("coll");
        String objects = aCache.getAsString(coll);

        String collString = mosaicUrlParameters();
        if (!ToolsUtil.isEmpty(objects) && localIs == 1) {
            initData(objects);
        } else {
            DataControl.requestProductList(ListActivity.this, collString,
                    new DataResponse() {

                        @Override
                        public void onSucc(Object obj) {
                            initData(obj);
                        }

                        @Override
                        public void onFail(String msg) {
                            // Undoes a page advance made for this request. Example: profitPages 3
                            // with "p"="3" goes back to 2, so the next pull asks for page 3 again.
                            dialog.dismiss();
                            list_lst_productList.onRefreshComplete();
                            if (profitPages > 1 && String.valueOf(profitPages)
                                    .equals(mapUrlPars.get("p"))) {
                                profitPages--;
                                mapUrlPars.put("p", "" + profitPages);
                            }
                        }
                    });
        }
    }

    private void initData(Object obj) {

        ProductListInfo lstProduct = ProductListInfo.GetProductListInfo(obj
                .toString());

        // Rows are appended; callers that restart the list clear the adapter before loading.
        if (lstProduct.getProductInfos() != null
                && lstProduct.getProductInfos().size() > 0) {
            findViewById(R.id.activity_emptydata_view).setVisibility(View.GONE);
            lstProductAdapter.addProduct(lstProduct.getProductInfos());
            getNewPrice(lstProduct.getProductInfos());
            allPages = lstProduct.getAllPages();
            if (mapUrlPars.get("p") != null) {
                // profitPages is re-synced from "p", and the sort labels move their highlight from
                // the previous mode to the one just loaded.
                profitPages = CommonFun.string2int(mapUrlPars.get("p"), 1);
                int newIndex = CommonFun.string2int(mapUrlPars.get("sortmodel"),
                        0);
                sortModelTextColor(currIndex, newIndex);
                currIndex = newIndex;
            }
        } else {
            // The empty-data view is shown only for a first page or before paging exists. An empty
            // later page leaves the existing rows in place.
            if (mapUrlPars.get("p") == null
                    || mapUrlPars.get("p").equals("1")) {
                ImgAndTextView imgAndTextView = (ImgAndTextView) findViewById(R.id.activity_emptydata_view);
                imgAndTextView.setVisibility(View.VISIBLE);
                imgAndTextView.setText("对不起，暂无相关商品");
            }
        }
        lstProductAdapter.notifyDataSetChanged();
        list_lst_productList.setAllPages(allPages, profitPages);
        list_lst_productList.onRefreshComplete();

        // Only page 1 is cached, for DataControl.SAVE_TIME, and it also scrolls the list back to
        // the top.
        if (mapUrlPars.get("p") != null && mapUrlPars.get("p").equals("1")) {
            lstProductList.setSelection(0);
            String coll = this.getIntent().getExtras().getString("coll");
            aCache.put(coll, obj.toString(), DataControl.SAVE_TIME);
        }
        dialog.dismiss();
        // After appending a later page, the list scrolls by two items to reveal the new rows.
        if (mapUrlPars.get("p") == null
                || !mapUrlPars.get("p").equals("1")) {
            lstProductList.smoothScrollByOffset(2);
        }
    }

    /**
     * 获取最新价格
     *
     * @param productInfos
     */
    private void getNewPrice(final List<ProductInfo> productInfos) {
        // Builds a comma list of price ids with a trailing comma, e.g. "11,12,". productInfos must
        // be non-empty because of get(0); initData calls this only when it is. Prices are then
        // updated in place, and the adapter is refreshed.
        int[] userType = new int[productInfos.size()];
        String ppids = productInfos.get(0).getPriceid() + ",";
        for (int i = 1; i < productInfos.size(); i++) {
            ppids += productInfos.get(i).getPriceid() + ",";
        }
        DataAskManage dataask = new DataAskManage(ListActivity.this);
        Map<String, String> mapPars = new HashMap<String, String>();
        mapPars.put("act", "g-price-bat");
        mapPars.put("pid", "2");
        mapPars.put("sign", "SIGN_PLACEHOLDER");
        mapPars.put("ppid", ppids);
        dataask.requestDataFromPost("http://price.shop.example/DataAPI.ashx", mapPars,
                new DataAskManage.DataAskCallback() {

                    @Override
                    public void CallbackFunction(int what, String succ) {
                        // A what value of 0 is treated as a network failure and only shows a
                        // toast.
                        if (what == 0) {
                            CommonFun.ToastShowShort(ListActivity.this, CommonFun.GetNetPrompt());
                        } else {
                            try {
                                JSONArray lstArr = new JSONArray(succ);
                                // Array entries are matched to products by index, so the response
                                // order must match the request order. Any parse or index error
                                // stops the loop and is printed.
                                for (int i = 0; i < lstArr.length(); i++) {
                                    JSONObject obj = lstArr.getJSONObject(i);
                                    productInfos.get(i).setPrice(
                                            (float) obj.getDouble("price"));
                                }
                                lstProductAdapter.notifyDataSetChanged();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                });

    }

    /**
     * 改变排序MODEL文字颜色
     *
     */
    private void sortModelTextColor(int curr, int newIndex) {
        // sort model 0-下单量 1-价格 2-时间
        switch (curr) {
            // The previous mode's label is reset first. An unknown index returns early, leaving
            // every label, including the price text, unchanged.
            case 0:
                list_Sort_text_Sales.setTextColor(GetResource.getColor2resid(
                        ListActivity.this, R.color.list_sort_uncheck));
                break;
            case 1:
                list_Sort_text_Price.setTextColor(GetResource.getColor2resid(
                        ListActivity.this, R.color.list_sort_uncheck));
                break;
            case 2:
                list_Sort_text_time.setTextColor(GetResource.getColor2resid(
                        ListActivity.this, R.color.list_sort_uncheck));
                break;
            default:
                return;
        }
        switch (newIndex) {
            case 0:
                list_Sort_text_Sales.setTextColor(GetResource.getColor2resid(
                        ListActivity.this, R.color.list_sort_check));
                break;
            case 1:
                list_Sort_text_Price.setTextColor(GetResource.getColor2resid(
                        ListActivity.this, R.color.list_sort_check));
                break;
            case 2:
                list_Sort_text_time.setTextColor(GetResource.getColor2resid(
                        ListActivity.this, R.color.list_sort_check));
                break;
            default:
                return;
        }
        // "sortdirection" is present here because this method is only reached when "p" exists, and
        // "p" is only added along with the sort entries. "0" shows the plain price label and "1"
        // shows the price-ascending label.
        if (mapUrlPars.get("sortdirection").equals("0"))
            list_Sort_text_Price.setText(GetResource.getString2resid(
                    ListActivity.this, R.string.list_Sort_price));
        else if (mapUrlPars.get("sortdirection").equals("1"))
            list_Sort_text_Price.setText(GetResource.getString2resid(
                    ListActivity.this, R.string.list_Sort_priceUp));
    }

    private void setMapUrlPars(Map<String, ListFilterModel> listFilter) {
        try {
            // The map is rebuilt only once, on the first successful filter load. After that, "p"
            // exists and later loads leave the user's choices alone.
            if (mapUrlPars.get("p") == null) {
                lstFilterModel = listFilter;
                String cid = mapUrlPars.get("cid");
                String pingpai = mapUrlPars.get("pingpai");
                mapUrlPars.clear();
                int index = 0;
                // Price goes first, so it sits outside the positional run that mosaicUrlParameters
                // builds and its value can be swapped onto the end.
                mapUrlPars.put("price", "0_0");
                mapUrlPars.put("cid", cid);

                Iterator iterFilter = listFilter.entrySet().iterator();
                while (iterFilter.hasNext()) {
                    Map.Entry pairFilter = (Map.Entry) iterFilter.next();
                    // Every filter key gets "0", except that the first key takes pingpai when one
                    // was passed. Before the last key, the sort and page entries are inserted, so
                    // the last filter key ends up at the tail, where mosaicUrlParameters puts the
                    // price value. With one filter key, pingpai is not used; with none, "p" is
                    // never added.
                    if (iterFilter.hasNext())
                        if (index == 0 && pingpai != null)
                            mapUrlPars.put(pairFilter.getKey().toString(),
                                    pingpai);
                        else {
                            mapUrlPars.put(pairFilter.getKey().toString(), "0");
                        }
                    else {
                        mapUrlPars.put("sortmodel", "0");
                        mapUrlPars.put("sortdirection", "0");
                        mapUrlPars.put("p", "1");
                        mapUrlPars.put(pairFilter.getKey().toString(), "0");
                    }
                    index++;
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Returns the filter structure kept by the most recent successful filter load, or whatever
     * setLstFilterModel stored.
     */
    public static Map<String, ListFilterModel> getLstFilterModel() {
        return lstFilterModel;
    }

    public static void setLstFilterModel(
            Map<String, ListFilterModel> lstFilterModel) {
        ListActivity.lstFilterModel = lstFilterModel;
    }
}
