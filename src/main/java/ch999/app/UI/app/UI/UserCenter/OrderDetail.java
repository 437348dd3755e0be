/*
 * Shows the details of one order. On create it looks up its views, then requests the order named
 * by the "orderid" launch extra. The reply is parsed into an OrderDetailModel, and the callback
 * uses it to fill the text fields, build a log string, inflate one row per product (with its
 * gifts) into a LinearLayout, and choose which action buttons appear and whether they respond. All
 * clicks go through one onClick switch. Cancelling opens a confirmation dialog from
 * onCreateDialog, whose confirm button sends the delete request. The loaded model is shared state
 * that Loadimg and the pay button read after the request has filled it in.
 */
package ch999.app.UI.app.UI.UserCenter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.BLL.Callback;
import ch999.app.UI.app.BLL.DataAskManage;
import ch999.app.UI.app.BLL.ImageManage;
import ch999.app.UI.app.UI.PaymentActivity;
import ch999.app.UI.app.UI.ProductDetailActivity;
import ch999.app.UI.app.UI.TabHostActivity;
import ch999.app.UI.app.UI.baseActivity;
import ch999.app.UI.app.UI.controls.CustomDialog;
import ch999.app.UI.app.UI.controls.MyImageView;
import ch999.app.UI.common.CommonFun;
import ch999.app.UI.common.GetResource;
import ch999.app.UI.common.PreferencesProcess;
import ch999.app.UI.common.ask.AskUrl;
import ch999.app.UI.common.model.AskDataTypeEnum;
import ch999.app.UI.common.model.HandleNoteModel;
import ch999.app.UI.common.model.IsSuccess;
import ch999.app.UI.common.model.OrderDetailModel;
import ch999.app.UI.common.model.OrderProduct;
import ch999.app.UI.common.model.OrderZengping;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the click listener for every header view, toggle row and action button registered in
 * init. The detail callback sets this activity again as the listener for cancel and pay when their
 * flags allow it.
 */
public class OrderDetail extends baseActivity implements View.OnClickListener {
    /**
     * Launch extras. Their "orderid" string is sent with both the detail and the delete request,
     * and is passed on to the payment, repair and review screens.
     */
    Bundle bundle;
    private TextView tv_orderdetail_ordernum, tv_orderdetail_orderdate,
            tv_orderdetail_checked, tv_orderdetail_name, tv_orderdetail_telnum,
            tv_orderdetail_addres, tv_orderdetail_ems, tv_orderdetail_peyway,
            tv_orderdetail_cost, tv_orderdetail_youhui, tv_orderdetail_realcost,
            tv_orderdetail_ems_ico, tv_orderdetail_logs_ico,
            tv_orderdetail_kuaidiinfo, tv_orderdetail_kuaidiorder;
    private Button bt_ordertail_cancle, bt_ordertail_gopay,
            bt_ordertail_godiscus, bt_ordertail_baoxiu;
    private TextView tv_orderdetail_logs;

    private LinearLayout lv_orderdetail;
    private LinearLayout ll_orderdetail_kuaidi;
    private LinearLayout ll_orderdetail_getkuaidiinfo;
    private LinearLayout ll_orderdetail_log;
    /**
     * Starts as an empty list in init and is replaced by the model's product list after a
     * successful load. The adapter's count is taken from it.
     */
    private List<OrderProduct> lists;
    /**
     * Null until the detail request returns a parsed model. After that it is read by Loadimg and
     * by the pay button's click handler.
     */
    private OrderDetailModel orderDetailModel;
    /**
     * Adapter over lists, notified after each successful load. The product rows on screen are
     * inflated straight into lv_orderdetail in the detail callback.
     */
    private adapter adapter;
    ImageManage imgManage;
    /**
     * Width and height, both 200, passed to ImageManage.GetImage for each product or gift image
     * that Loadimg requests.
     */
    int imgDimen = 200;
    /**
     * Set to the index of each product row as it is built, so after a load it holds the last
     * product's index.
     */
    private int postion_zengping;
    /**
     * Holds the gift type whose label was shown most recently. The next gift with an equal type
     * gets its label hidden, so a run of same-typed gifts shows the label only once.
     */
    private String flag_zenping = "初始值";
    /**
     * All three callbacks are empty, so a field with this watcher attached behaves as if it had
     * none.
     */
    private TextWatcher textwatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * layouid is assigned before super.onCreate runs. init is called afterwards because its
     * findViewById lookups need the activity's content in place.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        layouid = R.layout.activity_orderdetail;
        super.onCreate(savedInstanceState);
        init();
    }

    /**
     * Finds every view once and registers the click listeners, then starts the detail request. The
     * lookups must come before askurl, because the request's callback writes into these fields.
     */
    private void init() {
        TextView tvTitle = (TextView) this
                .findViewById(R.id.activity_head_centerview);
        tvTitle.setText("订单详情");
        lists = new ArrayList<OrderProduct>();
        // Read here, before askurl, which takes the order id from these extras.
        bundle = this.getIntent().getExtras();
        adapter = new adapter();
        imgManage = new ImageManage(this);

        // 头部左右按钮
        TextView activity_head_leftview = (TextView) this
                .findViewById(R.id.activity_head_leftview);
        // Header views use the typeface from GetResource.getFace. So do the two arrow icons
        // further down, and onClick applies it again on every toggle.
        activity_head_leftview.setTypeface(GetResource.getFace(this));
        activity_head_leftview.setOnClickListener(this);
        TextView activity_head_rightview = (TextView) this
                .findViewById(R.id.activity_head_rightview);
        activity_head_rightview.setTypeface(GetResource.getFace(this));
        activity_head_rightview.setOnClickListener(this);

        // Cancel and pay get a listener here. Once the order's flags are known, the detail
        // callback sets these listeners again or clears them.
        bt_ordertail_cancle = (Button) this
                .findViewById(R.id.bt_ordertail_cancle);
        bt_ordertail_cancle.setOnClickListener(this);
        bt_ordertail_gopay = (Button) this.findViewById(R.id.bt_ordertail_gopay);
        bt_ordertail_gopay.setOnClickListener(this);
        tv_orderdetail_ordernum = (TextView) this
                .findViewById(R.id.tv_orderdetail_ordernum);
        tv_orderdetail_orderdate = (TextView) this
                .findViewById(R.id.tv_orderdetail_orderdate);
        tv_orderdetail_checked = (TextView) this
                .findViewById(R.id.tv_orderdetail_checked);
        tv_orderdetail_name = (TextView) this
                .findViewById(R.id.tv_orderdetail_name);
        tv_orderdetail_telnum = (TextView) this
                .findViewById(R.id.tv_orderdetail_telnum);
        tv_orderdetail_addres = (TextView) this
                .findViewById(R.id.tv_orderdetail_addres);
        tv_orderdetail_ems = (TextView) this.findViewById(R.id.tv_orderdetail_ems);
        tv_orderdetail_peyway = (TextView) this
                .findViewById(R.id.tv_orderdetail_peyway);
        tv_orderdetail_cost = (TextView) this
                .findViewById(R.id.tv_orderdetail_cost);
        tv_orderdetail_youhui = (TextView) this
                .findViewById(R.id.tv_orderdetail_youhui);
        tv_orderdetail_realcost = (TextView) this
                .findViewById(R.id.tv_orderdetail_realcost);
        lv_orderdetail = (LinearLayout) this.findViewById(R.id.lv_orderdetail);

        bt_ordertail_godiscus = (Button) this
                .findViewById(R.id.bt_ordertail_godiscus);
        bt_ordertail_godiscus.setOnClickListener(this);
        bt_ordertail_baoxiu = (Button) this
                .findViewById(R.id.bt_ordertail_baoxiu);
        bt_ordertail_baoxiu.setOnClickListener(this);

        ll_orderdetail_kuaidi = (LinearLayout) this
                .findViewById(R.id.ll_orderdetail_kuaidi);
        ll_orderdetail_getkuaidiinfo = (LinearLayout) this
                .findViewById(R.id.ll_orderdetail_getkuaidiinfo);
        // Tapping this row shows or hides the delivery panel ll_orderdetail_kuaidi in onClick.
        ll_orderdetail_getkuaidiinfo.setOnClickListener(this);
        ll_orderdetail_log = (LinearLayout) this
                .findViewById(R.id.ll_orderdetail_logs);
        // Tapping this row shows or hides the log text tv_orderdetail_logs in onClick.
        ll_orderdetail_log.setOnClickListener(this);
        tv_orderdetail_ems_ico = (TextView) this
                .findViewById(R.id.tv_orderdetail_ems_ico);
        tv_orderdetail_ems_ico.setTypeface(GetResource.getFace(this));
        tv_orderdetail_logs_ico = (TextView) this
                .findViewById(R.id.tv_orderdetail_logs_ico);
        tv_orderdetail_logs_ico.setTypeface(GetResource.getFace(this));

        tv_orderdetail_kuaidiinfo = (TextView) this
                .findViewById(R.id.tv_orderdetail_kuaidiinfo);
        tv_orderdetail_kuaidiorder = (TextView) this
                .findViewById(R.id.tv_orderdetail_kuaidiorder);
        tv_orderdetail_logs = (TextView) this
                .findViewById(R.id.tv_orderdetail_logs);

        // Called last, so that every field the response callback fills is already assigned.
        askurl();
    }

    /**
     * Sends a GET for the order detail and renders the reply in the callback. The loading dialog
     * is shown first. The activity finishes on every path except a reply that parses into a model,
     * so a failed load never leaves a half-filled screen open.
     */
    private void askurl() {
        dialog.show();
        DataAskManage dataask = new DataAskManage(this);

        // The parameters are the action name, the login entries from CommonFun.GetLoginData, and
        // the order id from the launch extras.
        Map<String, String> mapPars = new HashMap<String, String>();
        mapPars.put("act", "GetMyOrderDetail");
        mapPars.putAll(CommonFun.GetLoginData(getApplicationContext()));
        mapPars.put("orderId", bundle.getString("orderid"));

        // The callback casts obj to OrderDetailModel, so the orderdetail type tag and the model
        // class have to match. A null obj falls through to the error branch, which reads
        // resultJson instead.
        dataask.requestDataObjFromGet(AskUrl.Getusercenterregist(), mapPars,
                this, AskDataTypeEnum.orderdetail,
                new DataAskManage.DataAskObjCallback() {

                    @Override
                    public void CallbackFunction(int what, String resultJson,
                            Object obj) {
                        // 对不起，请求发送失败；
                        if (what == 0) {
                            dialog.cancel();
                            CommonFun.ToastShowShort(getApplicationContext(),
                                    CommonFun.GetNetPrompt());
                            finish();
                        } else {
                            if (obj != null) {
                                orderDetailModel = (OrderDetailModel) obj;
                                // From here on, lists and the model's list are the same object,
                                // which is what the adapter counts.
                                lists = orderDetailModel.getList();
                                tv_orderdetail_ordernum.setText(orderDetailModel
                                        .getSub_number());
                                tv_orderdetail_orderdate.setText(orderDetailModel
                                        .getSub_date());
                                tv_orderdetail_checked
                                        .setText(orderDetailModel
                                                .getSub_check_cn());
                                tv_orderdetail_name.setText(orderDetailModel
                                        .getSub_to());
                                tv_orderdetail_telnum
                                        .setText(orderDetailModel
                                                .getSub_mobile());
                                // A blank address is shown as fixed placeholder text rather than
                                // an empty field. The courier and logistics fields below follow
                                // the same pattern.
                                if (CommonFun.isBlank(orderDetailModel
                                        .getSub_adds())) {
                                    tv_orderdetail_addres
                                            .setText("无收获地址信息");
                                } else {
                                    tv_orderdetail_addres
                                            .setText(orderDetailModel
                                                    .getSub_adds());
                                }
                                tv_orderdetail_ems.setText(orderDetailModel
                                        .getSub_send());
                                tv_orderdetail_peyway.setText(orderDetailModel
                                        .getSub_pay());

                                // The reduce and price values are each passed through
                                // CommonFun.valueFormat and shown after a ￥ sign.
                                tv_orderdetail_youhui.setText("￥"
                                        + CommonFun.valueFormat(orderDetailModel
                                                .getReduce()));
                                tv_orderdetail_cost.setText("￥"
                                        + CommonFun.valueFormat(orderDetailModel
                                                .getPrice()));
                                // The shown total is price plus reduce. For example, price "100"
                                // and reduce "-20" give valueFormat(80.0), while a positive reduce
                                // would raise the total. Both strings must parse as doubles, or
                                // Double.parseDouble throws inside the callback.
                                tv_orderdetail_realcost.setText("￥"
                                        + CommonFun.valueFormat(Double.parseDouble(orderDetailModel
                                                .getPrice())
                                                + Double.parseDouble(orderDetailModel
                                                        .getReduce())));

                                if (CommonFun.isBlank(orderDetailModel
                                        .getKuaidi())) {
                                    tv_orderdetail_kuaidiinfo
                                            .setText("快递详情：无");
                                } else {
                                    tv_orderdetail_kuaidiinfo
                                            .setText(orderDetailModel
                                                    .getKuaidi());
                                }
                                if (CommonFun.isBlank(orderDetailModel
                                        .getKuaidiList())) {
                                    tv_orderdetail_kuaidiorder
                                            .setText("物流详情：无");
                                } else {
                                    tv_orderdetail_kuaidiorder
                                            .setText(orderDetailModel
                                                    .getKuaidiList());
                                }

                                // Builds the log text. Each note becomes two spaces, an asterisk,
                                // its content, its time as formatted by
                                // CommonFun.GetTimeForOrderdertail, and a newline. For example,
                                // one note gives "  *<content><time>\n", and an empty list leaves
                                // the field blank.
                                List<HandleNoteModel> handleNoteModels = orderDetailModel
                                        .getHandleNoteModels();
                                String temp2 = "";
                                for (int i = 0; i < handleNoteModels.size(); i++) {
                                    temp2 = temp2
                                            + "  *"
                                            + handleNoteModels.get(i)
                                                    .getContent()
                                            + CommonFun
                                                    .GetTimeForOrderdertail(handleNoteModels
                                                            .get(i).getTime())
                                            + "\n";
                                }
                                tv_orderdetail_logs.setText(temp2);
                                // For each product, one item_orderdetail row is inflated and
                                // appended to lv_orderdetail. The container is not cleared first,
                                // so its rows always follow the order of getList().
                                for (int i = 0; i < orderDetailModel.getList()
                                        .size(); i++) {
                                    // Reset for every product so that each product's first gift
                                    // always shows its type label. The value only has to differ
                                    // from real type strings, because the gift loop below compares
                                    // against it with equals.
                                    flag_zenping = "asd";
                                    // Inflated with no parent, so attributes that depend on a
                                    // parent are not resolved. The addView call further down
                                    // attaches the row.
                                    View view = View
                                            .inflate(
                                                    getApplicationContext(),
                                                    R.layout.item_orderdetail,
                                                    null);
                                    // Loadimg with type 1 loads the image of product i. Its last
                                    // argument is only used by type 2, so 0 here has no effect.
                                    MyImageView tv_itemmyfollowing_ico = (MyImageView) view
                                            .findViewById(R.id.tv_itemmyfollowing_ico);

                                    // 图片加载
                                    Loadimg(i, tv_itemmyfollowing_ico, 1, 0);

                                    TextView tv_myfollowitem_name = (TextView) view
                                            .findViewById(R.id.tv_myfollowitem_name);
                                    tv_myfollowitem_name
                                            .setText(orderDetailModel.getList()
                                                    .get(i).getProduct_name());

                                    TextView tv_item_rrice = (TextView) view
                                            .findViewById(R.id.tv_item_rrice);
                                    // The product price goes through valueFormat. Gift prices
                                    // below are shown as the raw string.
                                    tv_item_rrice.setText("￥"
                                            + CommonFun
                                                    .valueFormat(orderDetailModel
                                                            .getList().get(i)
                                                            .getPrice()));

                                    TextView tv_itemmyfollowing_del = (TextView) view
                                            .findViewById(R.id.tv_itemmyfollowing_num);
                                    // Quantity is shown with a multiplication sign, for example
                                    // "×2" for a basket count of 2.
                                    tv_itemmyfollowing_del.setText("×"
                                            + orderDetailModel.getList().get(i)
                                                    .getBasket_count());
                                    // The row is added before its gift views are filled in.
                                    // Children added later to a view that is already attached
                                    // still appear.
                                    lv_orderdetail.addView(view);
                                    postion_zengping = i;
                                    LinearLayout ll_item_orderdatail_add_zengpin = (LinearLayout) view
                                            .findViewById(R.id.ll_item_orderdatail_add_zengpin);

                                    LinearLayout ll_addview_orderdetail = (LinearLayout) view
                                            .findViewById(R.id.ll_orderdetail_item_zenping);

                                    // 判断有无赠品
                                    if (orderDetailModel.getList().get(i)
                                            .getZengping().size() > 0) {
                                        // The gift block is shown only when the product has at
                                        // least one gift, and getZengping must return a list (not
                                        // null) for this size check to run.
                                        ll_item_orderdatail_add_zengpin
                                                .setVisibility(View.VISIBLE);
                                        // Gifts are appended to ll_orderdetail_item_zenping in
                                        // list order. flag_zenping carries over between the gifts
                                        // of this product only, because it is reset before each
                                        // product.
                                        for (int j = 0; j < orderDetailModel
                                                .getList().get(i).getZengping()
                                                .size(); j++) {
                                            View view_zengping = View
                                                    .inflate(
                                                            getApplicationContext(),
                                                            R.layout.item_orderdetail_zengping,
                                                            null);
                                            TextView tv_item_zengping_toubiao = (TextView) view_zengping
                                                    .findViewById(R.id.tv_item_zengping_toubiao);
                                            TextView tv_item_zengping_price = (TextView) view_zengping
                                                    .findViewById(R.id.tv_item_zengping_price);
                                            TextView tv_item_zengping_name = (TextView) view_zengping
                                                    .findViewById(R.id.tv_item_zengping_name);

                                            // For gift types A, A, B the labels read A, hidden, B.
                                            // The second A equals flag_zenping, so its label is
                                            // set INVISIBLE, which keeps its space so the names
                                            // below stay aligned.
                                            if (flag_zenping
                                                    .equals(orderDetailModel
                                                            .getList().get(i)
                                                            .getZengping()
                                                            .get(j).getType())) {
                                                tv_item_zengping_toubiao
                                                        .setVisibility(View.INVISIBLE);
                                            } else {
                                                tv_item_zengping_toubiao
                                                        .setText(orderDetailModel
                                                                .getList()
                                                                .get(i)
                                                                .getZengping()
                                                                .get(j)
                                                                .getType());
                                                // A shown label becomes the new value to compare
                                                // against, so only a change of type shows a label
                                                // again.
                                                flag_zenping = orderDetailModel
                                                        .getList().get(i)
                                                        .getZengping().get(j)
                                                        .getType();
                                            }
                                            // The gift price string is placed after ￥ as it comes
                                            // from the model, without valueFormat.
                                            tv_item_zengping_price
                                                    .setText("￥"
                                                            + orderDetailModel
                                                                    .getList()
                                                                    .get(i)
                                                                    .getZengping()
                                                                    .get(j)
                                                                    .getPrice());
                                            // A count whose text is "1" shows the bare gift
                                            // name. Any other count is appended in brackets, e.g.
                                            // a count of "2" shows "Name(2)".
                                            if (orderDetailModel.getList()
                                                    .get(i).getZengping()
                                                    .get(j).getBasket_count()
                                                    .equals("1")) {
                                                tv_item_zengping_name
                                                        .setText(orderDetailModel
                                                                .getList()
                                                                .get(i)
                                                                .getZengping()
                                                                .get(j)
                                                                .getProduct_name());
                                            } else {
                                                tv_item_zengping_name
                                                        .setText(orderDetailModel
                                                                .getList()
                                                                .get(i)
                                                                .getZengping()
                                                                .get(j)
                                                                .getProduct_name()
                                                                + "("
                                                                + orderDetailModel
                                                                        .getList()
                                                                        .get(i)
                                                                        .getZengping()
                                                                        .get(j)
                                                                        .getBasket_count()
                                                                + ")");
                                            }
                                            // Each filled gift view goes into the product row's
                                            // own gift container, not into lv_orderdetail.
                                            ll_addview_orderdetail
                                                    .addView(view_zengping);

                                        }
                                    } else {
                                        ll_item_orderdatail_add_zengpin
                                                .setVisibility(View.GONE);
                                    }

                                    // 设置监听器
                                    final int temp = i;
                                    // The listener reads temp, a final copy of i, because an
                                    // anonymous class cannot capture the changing loop index. A
                                    // tap opens ProductDetailActivity for that row's product.
                                    view.setOnClickListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(
                                                    getApplicationContext(),
                                                    ProductDetailActivity.class);
                                            // This local bundle hides the activity's bundle field
                                            // inside the listener. It carries only "ppid".
                                            Bundle bundle = new Bundle();
                                            // getPpriceid must hold an integer string, or
                                            // Integer.parseInt throws when the row is tapped.
                                            bundle.putInt("ppid",
                                                    Integer.parseInt(orderDetailModel
                                                            .getList()
                                                            .get(temp)
                                                            .getPpriceid()));
                                            intent.putExtras(bundle);
                                            startActivity(intent);
                                        }
                                    });

                                }
                                // Check state 3 shows the review and repair buttons and hides
                                // cancel and pay. Any other value does the reverse. In each
                                // branch, a false flag greys the button with btn_999, removes its
                                // text shadow and clears its listener, so taps do nothing.
                                if (orderDetailModel.getSub_check() == 3) {
                                    bt_ordertail_godiscus
                                            .setVisibility(View.VISIBLE);
                                    bt_ordertail_baoxiu
                                            .setVisibility(View.VISIBLE);
                                    bt_ordertail_cancle
                                            .setVisibility(View.GONE);
                                    bt_ordertail_gopay
                                            .setVisibility(View.GONE);

                                    // The repair button has the same label either way. isIsbx only
                                    // decides whether it stays active.
                                    if (orderDetailModel.isIsbx()) {
                                        bt_ordertail_baoxiu.setText("报修");
                                    } else {
                                        bt_ordertail_baoxiu.setText("报修");
                                        bt_ordertail_baoxiu
                                                .setBackgroundColor(getResources()
                                                        .getColor(
                                                                R.color.activity_resolution_color999));
                                        bt_ordertail_baoxiu
                                                .setBackgroundResource(R.drawable.btn_999);
                                        bt_ordertail_baoxiu
                                                .setShadowLayer(0, 0, 0, 0);
                                        bt_ordertail_baoxiu
                                                .setOnClickListener(null);
                                    }
                                    // When isIspj is true the review button stays active. When it
                                    // is false, the label changes to the already-reviewed text and
                                    // the button stops responding.
                                    if (orderDetailModel.isIspj()) {
                                        bt_ordertail_godiscus.setText("去评价");
                                    } else {
                                        bt_ordertail_godiscus.setText("已评价");
                                        bt_ordertail_godiscus
                                                .setBackgroundResource(R.drawable.btn_999);
                                        bt_ordertail_godiscus.setShadowLayer(0,
                                                0, 0, 0);
                                        bt_ordertail_godiscus
                                                .setOnClickListener(null);
                                    }
                                } else {
                                    bt_ordertail_godiscus
                                            .setVisibility(View.GONE);
                                    bt_ordertail_baoxiu.setVisibility(View.GONE);
                                    bt_ordertail_cancle
                                            .setVisibility(View.VISIBLE);
                                    bt_ordertail_gopay
                                            .setVisibility(View.VISIBLE);
                                    // Listeners are assigned again in this branch because init's
                                    // listeners are the only earlier ones. isIsqx decides whether
                                    // cancel opens the confirmation dialog.
                                    if (orderDetailModel.isIsqx()) {
                                        bt_ordertail_cancle
                                                .setOnClickListener(OrderDetail.this);
                                        bt_ordertail_cancle.setText("取消订单");
                                    } else {
                                        bt_ordertail_cancle
                                                .setOnClickListener(null);
                                        bt_ordertail_cancle.setText("取消订单");
                                        bt_ordertail_cancle
                                                .setBackgroundResource(R.drawable.btn_999);
                                        bt_ordertail_cancle.setShadowLayer(0,
                                                0, 0, 0);
                                    }
                                    // When isIszf is true, pay stays active and leads to
                                    // PaymentActivity. When it is false, the label changes to the
                                    // paid text and the button stops responding.
                                    if (orderDetailModel.isIszf()) {
                                        bt_ordertail_gopay
                                                .setOnClickListener(OrderDetail.this);
                                        bt_ordertail_gopay.setText("去付款");
                                    } else {
                                        bt_ordertail_gopay
                                                .setOnClickListener(null);
                                        bt_ordertail_gopay.setText("已付款");
                                        bt_ordertail_gopay
                                                .setBackgroundColor(getResources()
                                                        .getColor(
                                                                R.color.activity_resolution_color999));
                                        bt_ordertail_gopay
                                                .setBackgroundResource(R.drawable.btn_999);
                                        bt_ordertail_gopay.setShadowLayer(0, 0,
                                                0, 0);
                                    }

                                }

                                // Tells the adapter that lists changed. The hand-built rows above
                                // are already on screen, and the loading dialog closes only after
                                // all of this.
                                adapter.notifyDataSetChanged();
                                dialog.cancel();/* 删除缓冲动画 */
                            } else {
                                // 如果Data数据解析失败，尝试解析查看是否有错误信息
                                IsSuccess isSuccess = IsSuccess
                                        .getIsSuccess(resultJson);

                                if (isSuccess.isResult()) {
                                    CommonFun.ToastShowShort(
                                            getApplicationContext(),
                                            "对不起，数据解析失败");
                                    finish();
                                } else {
                                    if (isSuccess.getStats() == 2) {
                                        dialog.cancel();
                                        CommonFun
                                                .ToastShowShort(
                                                        getApplicationContext(),
                                                        CommonFun
                                                                .GetUnaccess_username_pwd());
                                        // Stats 2 clears the saved login flag and opens Userload,
                                        // so the user can sign in again before this screen closes.
                                        PreferencesProcess.prePutUserdata(
                                                getApplicationContext(), false);
                                        startActivity(new Intent(
                                                getApplicationContext(),
                                                Userload.class));
                                        finish();
                                    } else {
                                        dialog.cancel();
                                        CommonFun.ToastShowShort(
                                                getApplicationContext(),
                                                isSuccess.getMes());
                                        finish();
                                    }
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Downloads and decodes an image over HTTP on the calling thread, blocking until the stream
     * ends. Any exception, including a malformed URL, is printed and the method returns null.
     * BitmapFactory.decodeStream also returns null for data it cannot decode.
     */
    public static Bitmap getHttpBitmap(String url) {
        URL myFileURL;
        Bitmap bitmap = null;
        try {
            myFileURL = new URL(url);

            HttpURLConnection conn = (HttpURLConnection) myFileURL
                    .openConnection();

            // The 6000 ms limit applies to establishing the connection. Reading uses the
            // connection's read-timeout setting, which is not changed here.
            conn.setConnectTimeout(6000);

            conn.setDoInput(true);

            conn.setUseCaches(false);

            InputStream is = conn.getInputStream();

            bitmap = BitmapFactory.decodeStream(is);
            is.close();

        } catch (Exception e) {

            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * Dispatches by view id. The delivery and log rows switch their panel between VISIBLE and GONE
     * and swap the arrow glyph. A panel that is INVISIBLE matches neither case and is left
     * unchanged.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_head_leftview:
                this.finish();
                break;
            // The right header view returns to TabHostActivity with index 0.
            case R.id.activity_head_rightview:
                Intent intent = new Intent(this, TabHostActivity.class);
                intent.putExtra("index", 0);
                this.startActivity(intent);
                break;
            case R.id.ll_orderdetail_getkuaidiinfo:
                switch (ll_orderdetail_kuaidi.getVisibility()) {
                    case View.VISIBLE:
                        ll_orderdetail_kuaidi.setVisibility(View.GONE);
                        // The downward arrow resource marks the collapsed state and the upward one
                        // the expanded state. The typeface is applied again with each text change.
                        tv_orderdetail_ems_ico
                                .setText(GetResource.getString2resid(this,
                                        R.string.detail_direction_bottom));
                        tv_orderdetail_ems_ico.setTypeface(GetResource
                                .getFace(this));
                        break;

                    case View.GONE:
                        ll_orderdetail_kuaidi.setVisibility(View.VISIBLE);
                        tv_orderdetail_ems_ico
                                .setText(GetResource.getString2resid(this,
                                        R.string.detail_direction_up));
                        tv_orderdetail_ems_ico.setTypeface(GetResource
                                .getFace(this));
                        break;
                }
                break;
            case R.id.ll_orderdetail_logs:
                // Same toggle as the delivery panel, applied to the log text and its arrow.
                switch (tv_orderdetail_logs.getVisibility()) {
                    case View.VISIBLE:
                        tv_orderdetail_logs.setVisibility(View.GONE);
                        tv_orderdetail_logs_ico
                                .setText(GetResource.getString2resid(this,
                                        R.string.detail_direction_bottom));
                        tv_orderdetail_logs_ico.setTypeface(GetResource
                                .getFace(this));
                        break;

                    case View.GONE:
                        tv_orderdetail_logs.setVisibility(View.VISIBLE);
                        tv_orderdetail_logs_ico.setText(GetResource
                                .getString2resid(this,
                                        R.string.detail_direction_up));
                        tv_orderdetail_logs_ico.setTypeface(GetResource
                                .getFace(this));
                        break;

                }
                break;
            // Cancelling does not delete straight away. showDialog(0) goes through onCreateDialog,
            // whose confirm button calls askurl_del. The activity builds that dialog on first use
            // and reuses it afterwards.
            case R.id.bt_ordertail_cancle:
                showDialog(0);
                break;
            case R.id.bt_ordertail_gopay:
                // PaymentActivity receives the order id under "sub_id" along with the total.
                Intent intent3 = new Intent();
                intent3.setClass(this, PaymentActivity.class);

                Bundle bundle3 = new Bundle();
                bundle3.putString("sub_id", bundle.getString("orderid"));
                // The price-plus-reduce total shown on screen is paid. It needs a loaded model
                // and numeric price text.
                bundle3.putDouble("price", Double.parseDouble(orderDetailModel
                        .getPrice()) + Double.parseDouble(orderDetailModel.getReduce()));

                intent3.putExtras(bundle3);
                this.startActivity(intent3);
                break;
            // The repair and review screens both receive the order id under "order_id", while
            // payment uses "sub_id".
            case R.id.bt_ordertail_baoxiu:
                Intent intent1 = new Intent();
                intent1.setClass(this, Fixorderdetail.class);

                Bundle bundle2 = new Bundle();
                bundle2.putString("order_id", bundle.getString("orderid"));

                intent1.putExtras(bundle2);
                this.startActivity(intent1);
                break;
            case R.id.bt_ordertail_godiscus:
                Intent intent2 = new Intent(this, ReviewListToOrder.class);
                Bundle bundle1 = new Bundle();
                bundle1.putString("order_id", bundle.getString("orderid"));
                intent2.putExtras(bundle1);
                this.startActivity(intent2);
                break;
        }
    }

    // 提交订单删除请求
    private void askurl_del() {

        // Posts the DelOrder action with the same login entries and order id as the detail
        // request. On a network failure it only shows a message and the screen stays open.
        // Otherwise it finishes this screen, and on success it also opens OrderManager.
        DataAskManage dataask = new DataAskManage(this);

        Map<String, String> mapPars = new HashMap<String, String>();
        mapPars.put("act", "DelOrder");
        mapPars.putAll(CommonFun.GetLoginData(getApplicationContext()));
        mapPars.put("orderId", bundle.getString("orderid"));

        dataask.requestDataFromPost(AskUrl.Getusercenterregist(), mapPars,
                new DataAskManage.DataAskCallback() {

                    @Override
                    public void CallbackFunction(int what, String resultJSON) {
                        IsSuccess isSuccess = IsSuccess
                                .getIsSuccess(resultJSON);
                        if (what == 0) {
                            CommonFun.ToastShowShort(getApplicationContext(),
                                    "网络连接失败！");
                        } else {
                            if (isSuccess.isResult()) {
                                CommonFun.ToastShowShort(
                                        getApplicationContext(), "删除成功！！");
                                // finish comes before startActivity. The new screen still opens,
                                // because finish only marks this activity to close once control
                                // returns to the system.
                                finish();
                                startActivity(new Intent(
                                        getApplicationContext(),
                                        OrderManager.class));
                            } else {
                                CommonFun.ToastShowShort(
                                        getApplicationContext(),
                                        isSuccess.getMes());
                                finish();

                            }
                        }
                    }
                });
    }

    /**
     * Count adapter over lists. Its size follows whatever list the last successful load assigned.
     */
    private class adapter extends BaseAdapter {

        @Override
        public int getCount() {
            return lists.size();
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
            // 第一次加载时
            if (convertView == null) {
                convertView = View.inflate(getApplicationContext(),
                        R.layout.item_orderdetail, null);

            }
            // 加载产品图片
            ImageView productImg = (ImageView) convertView
                    .findViewById(R.id.tv_itemmyfollowing_ico);

            // 加载产品名称
            TextView nameView = (TextView) convertView
                    .findViewById(R.id.tv_myfollowitem_name);

            // 产品价格
            TextView priceView = (TextView) convertView
                    .findViewById(R.id.tv_item_rrice);
            // 产品数量
            TextView countView = (TextView) convertView
                    .findViewById(R.id.tv_itemmyfollowing_del);

            return convertView;
        }

    }

    // 图片判断是否加载
    private void Loadimg(int position, final MyImageView list_item_productImg,
            int type, int parentPosition) {
        // Type 1 loads the image of product position. Type 2 loads gift position of product
        // parentPosition. Any other type does nothing. Both types request an imgDimen-square image
        // through ImageManage and handle the result the same way.
        switch (type) {
            case 1:
                imgManage.GetImage(orderDetailModel.getList().get(position).getProduct_img(),
                        imgDimen, imgDimen, true, new Callback() {

                            @Override
                            public void CallbackFunction(int what,
                                    Bitmap bitmapObj, String imageUrl) {
                                // On success, the bitmap is stretched with FIT_XY and the view is
                                // tagged "real". A later failure swaps the default image in only
                                // when the tag is "real", so a view that never loaded keeps the
                                // image its layout gave it.
                                if (what == 1) {
                                    // 图片赋值
                                    list_item_productImg
                                            .setImageBitmap(bitmapObj);
                                    list_item_productImg
                                            .setScaleType(ImageView.ScaleType.FIT_XY);
                                    list_item_productImg.setTag("real");

                                } else if (what == 0) {
                                    // 加载失败时显示默认图片
                                    if ("real".equals(list_item_productImg.getTag())) {
                                        // CENTER shows the default drawable at its own size
                                        // instead of stretching it the way FIT_XY does for loaded
                                        // bitmaps.
                                        list_item_productImg
                                                .setScaleType(ImageView.ScaleType.CENTER);
                                        list_item_productImg
                                                .setImageResource(R.drawable.defaultimg);
                                        list_item_productImg.setTag("default");

                                    }

                                }
                            }
                        });
                break;
            case 2:
                // Gift images are located through the parent product first, and then the gift at
                // position within it.
                imgManage.GetImage(orderDetailModel.getList().get(parentPosition).getZengping()
                        .get(position).getProduct_img(), imgDimen, imgDimen,
                        true, new Callback() {

                            @Override
                            public void CallbackFunction(int what,
                                    Bitmap bitmapObj, String imageUrl) {
                                if (what == 1) {
                                    // 图片赋值
                                    list_item_productImg
                                            .setImageBitmap(bitmapObj);
                                    list_item_productImg
                                            .setScaleType(ImageView.ScaleType.FIT_XY);
                                    list_item_productImg.setTag("real");

                                } else if (what == 0) {
                                    // 加载失败时显示默认图片
                                    if ("real".equals(list_item_productImg.getTag())) {
                                        list_item_productImg
                                                .setScaleType(ImageView.ScaleType.CENTER);
                                        list_item_productImg
                                                .setImageResource(R.drawable.defaultimg);
                                        list_item_productImg.setTag("default");

                                    }

                                }
                            }
                        });
                break;
            default:
                break;
        }

    }

    /**
     * Builds the cancel-order confirmation for any id. The negative button only dismisses it. The
     * positive button starts the delete request and then dismisses it. The window is widened to
     * 90% of the display width, for example 648 px on a 720 px display.
     */
    @Override
    public Dialog onCreateDialog(int id) {
        CustomDialog.Builder customBuilder = new CustomDialog.Builder(this);
        customBuilder
                .setTitle("取消订单")
                .setMessage("确定取消该订单？")
                .setNegativeButton("取消",
                        new android.content.DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                dialog.dismiss();
                            }
                        })
                .setPositiveButton("确定",
                        new android.content.DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                // The delete request is started before the dialog closes. Its
                                // callback decides which screen comes next.
                                askurl_del();

                                dialog.dismiss();
                            }
                        });
        Dialog dialog = customBuilder.create();
        Window dialogWindow = dialog.getWindow();
        WindowManager m = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        lp.width = (int) (display.getWidth() * 0.9); // 宽度设置为屏幕的0.9
        // The changed width takes effect only after the modified attributes are written back to
        // the window.
        dialogWindow.setAttributes(lp);
        return dialog;

    }
}
