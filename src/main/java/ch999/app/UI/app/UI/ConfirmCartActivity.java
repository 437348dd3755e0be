/*
 * Drives the order-confirmation screen: it loads the cart summary from the server, keeps only the
 * items checked in the cart passed in under the "data" extra, then shows delivery and payment,
 * product thumbnails and the price breakdown, and finally submits the order. State is shared
 * through fields: cartData, the delivery and pay ids, area, zitiid, addr, yhCode, jifen, save_id
 * and total_price. These are filled by initView, by bus events in onPostEvent (store, pick-up
 * point, address and coupon choices) and by onActivityResult (delivery and payment choice), and
 * PostOrder reads them. CalculatePrice runs again after each change and rewrites the labels and
 * total_price. Most handlers read cartData, so they depend on the first requestCarStep having
 * succeeded.
 */
package ch999.app.UI.app.UI;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.request.ACTION;
import ch999.app.UI.app.data.CartData;
import ch999.app.UI.app.data.CartInfoData;
import ch999.app.UI.app.data.ShopData;
import ch999.app.UI.app.data.ZTData;
import ch999.app.UI.app.request.DataControl;
import ch999.app.UI.common.PreferencesProcess;
import ch999.app.UI.common.model.Mycoupon_couponModel;
import ch999.app.UI.common.model.ReceiveAddress;

import com.kyleduo.switchbutton.SwitchButton;
import com.scorpio.frame.event.BusProvider;
import com.scorpio.frame.event.PostEvent;
import library.HttpCore.DataResponse;
import com.scorpio.frame.util.ACache;
import com.scorpio.frame.util.AsynImageUtil;
import com.scorpio.frame.util.LogUtil;
import com.scorpio.frame.util.ToolsUtil;
import com.squareup.otto.Subscribe;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 确认订单
 */
public class ConfirmCartActivity extends Activity implements View.OnClickListener {
    /**
     * Static handle to the live instance. onDestroy clears it only while it still points at the
     * instance being destroyed, so a newer screen is not cleared by an older one's teardown.
     */
    public static ConfirmCartActivity _statnce;
    @ViewInject(id = R.id.loading)
    RelativeLayout progressBar;
    @ViewInject(click = "onClick", id = R.id.activity_head_leftview)
    ImageView back;
    @ViewInject(id = R.id.activity_head_centerview)
    TextView title;
    /**
     * Server summary for this checkout, null until requestCarStep succeeds. Its cartinfo list is
     * filtered to checked items, and its addressinfo and paytype are later overwritten locally.
     */
    CartData cartData;
    @ViewInject(click = "onClick", id = R.id.user_addr_block)
    RelativeLayout user_addr_block;
    @ViewInject(click = "onClick", id = R.id.pro_info_block)
    RelativeLayout pro_info_block;
    @ViewInject(click = "onClick", id = R.id.pay_discount)
    RelativeLayout pay_discount;
    @ViewInject(click = "onClick", id = R.id.pay_type)
    RelativeLayout pay_type;
    @ViewInject(click = "onClick", id = R.id.pay_type_index)
    RelativeLayout pay_type_index;
    /**
     * Cart from the "data" extra. Only its isChecked flags are used, to decide which server items
     * are kept.
     */
    CartInfoData cartInfoData;
    @ViewInject(id = R.id.pro_1)
    ImageView pro_1;
    @ViewInject(id = R.id.pro_2)
    ImageView pro_2;
    @ViewInject(id = R.id.pro_3)
    ImageView pro_3;
    @ViewInject(id = R.id.user_info)
    TextView user_info;
    @ViewInject(id = R.id.pro_counts)
    TextView pro_counts_last;
    /**
     * Total quantity of all kept items. initView adds to it, starting from the field's initial 0.
     */
    int counts = 0;
    @ViewInject(id = R.id.tv_count)
    TextView tv_count;
    @ViewInject(id = R.id.tv_pay_type)
    TextView tv_pay_type;
    @ViewInject(id = R.id.pay_type_title)
    TextView pay_type_title;
    @ViewInject(id = R.id.user_addr)
    TextView user_addr;
    @ViewInject(id = R.id.pay_type_info)
    TextView pay_type_info;

    @ViewInject(id = R.id.pay_discount_info)
    TextView pay_discount_info;

    @ViewInject(id = R.id.price_total)
    TextView price_total;

    @ViewInject(id = R.id.price_yh)
    TextView price_yh;

    @ViewInject(id = R.id.price_yf)
    TextView price_yf;
    @ViewInject(id = R.id.price_total_last)
    TextView price_total_last;
    @ViewInject(click = "onClick", id = R.id.btn_ok)
    Button btn_ok;
    @ViewInject(id = R.id.order_desc)
    EditText et_desc;

    @ViewInject(id = R.id.switch_yh)
    SwitchButton switchButton;

    Context context;
    boolean isHome = true;

    String addr;
    /**
     * delivery and pay hold the ids sent by PostOrder and SaveDelivery, while the *_name values
     * only label the screen and go to the completion screen. jifen is the points amount sent with
     * the order (empty with the switch off), and yhCode is the chosen coupon code.
     */
    String delivery, pay, delivery_name, pay_name, desc, jifen, yhCode;
    String basketIDs;
    ACache aCache;
    /**
     * area starts as "dc" and is replaced when the server's delivery id is 1 or a store is picked.
     * zitiid is set for delivery id 3 or when a pick-up point is picked.
     */
    String area = "dc", zitiid;
    //配送方式ID
    int pay_Delivery;
    /**
     * City id from preferences, refreshed in onResume and when an address is chosen. It is passed
     * to the delivery-payment and store-list screens.
     */
    int addcityid;

    //优惠码
    Mycoupon_couponModel myCoupon;

    @ViewInject(id = R.id.jf_tips)
    TextView jf_tips;
    //保存配送方式时提交的门店或自提点ID
    String save_id = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_activity_cart);
        // Binds the @ViewInject fields and their click handlers to this. The views exist only
        // after setContentView, so this call must follow it.
        FinalActivity.initInjectedView(this);
        context = this;
        _statnce = this;
        aCache = ACache.get(context);
        // Registered before loading starts so store, address and coupon events reach onPostEvent.
        // It is unregistered in onDestroy.
        BusProvider.getInstance().register(this);
        title.setText("确认订单");
        if (getIntent().hasExtra("home")) {
            isHome = getIntent().getExtras().getBoolean("home");
        }
        if (getIntent().hasExtra("data")) {
            cartInfoData = (CartInfoData) getIntent().getSerializableExtra("data");
        }
        initData();
    }

    public void initData() {
        // Asynchronous request. The success callback casts the result to CartData, hides the
        // loading layer, filters the items and builds the view.
        DataControl.requestCarStep(context, new DataResponse() {
            @Override
            public void onSucc(Object o) {
                cartData = (CartData) o;
                addcityid = PreferencesProcess.preGetCountyid(context);
                progressBar.setVisibility(View.GONE);
                // For each unchecked item, removes the server entry with the same basket_id. The
                // remaining list is what gets priced and whose basket ids are submitted in
                // onClick.
                for (int i = 0; i < cartInfoData.getData().size(); i++) {   //在 CartData 中删掉不需要结算的商品
                    if (!cartInfoData.getData().get(i).isChecked()) {
                        int no_checked_id = cartInfoData.getData().get(i).getBasket_id();
                        for (int k = 0; k < cartData.getData().getCartinfo().size(); k++) {
                            if (no_checked_id == cartData.getData().getCartinfo().get(k).getBasket_id()) {
                                cartData.getData().getCartinfo().remove(k);
                            }
                        }
                    }
                }
                initView(cartData);
            }

            @Override
            public void onFail(String err) {
                // On failure the loading layer stays visible and cartData stays null.
                ToolsUtil.msgbox(context, err);
            }
        });
    }


    private void initView(CartData cartData) {
        //配送方式 付款方式
        if (!ToolsUtil.isEmpty(cartData.getData().getPaytype().getDelivery())) {
            delivery = cartData.getData().getPaytype().getDeliveryid();
            pay = cartData.getData().getPaytype().getPayid();
            String pay_type_str = cartData.getData().getPaytype().getDelivery() + "     " + cartData.getData().getPaytype().getPay();
            tv_pay_type.setText(pay_type_str);
            pay_Delivery = Integer.parseInt(cartData.getData().getPaytype().getDeliveryid());
            // Only ids 1 and 3 carry extra data: the store area for 1 and the pick-up point id for
            // 3. Any other id keeps the defaults.
            switch (Integer.parseInt(cartData.getData().getPaytype().getDeliveryid())) {
                case 1:
                    area = cartData.getData().getPaytype().getArea();
                    break;
                case 3://网点自提
                    zitiid = cartData.getData().getPaytype().getZitiid();
                    break;
            }
        }
        pay_name = cartData.getData().getPaytype().getPay();
        delivery_name = cartData.getData().getPaytype().getDelivery();
        // A description such as "StoreA road 5" splits on spaces into more than one part, so
        // "StoreA" becomes the choice label and PayDeliverType runs with type 0, which shows no
        // placeholder. A one-word description calls nothing. An empty one calls type 1, which
        // shows the "请选择…" placeholder.
        if (!ToolsUtil.isEmpty(cartData.getData().getPaytype().getDeliveryDsc())) {
            String[] temp = cartData.getData().getPaytype().getDeliveryDsc().split(" ");
            if (temp.length > 1) {
                pay_type_info.setText(temp[0]);
                PayDeliverType(pay_Delivery, 0);
            }
        } else {
            PayDeliverType(pay_Delivery, 1);
        }
        //商品
        int pro_counts = cartData.getData().getCartinfo().size();
        // Quantities are summed, not rows. For example, rows with num 2 and 1 give counts 3 and
        // the label "共3件".
        for (int i = 0; i < pro_counts; i++) {
            counts += cartData.getData().getCartinfo().get(i).getNum();
        }
        tv_count.setText("共" + counts + "件");
        pro_counts_last.setText("总共" + counts + "件商品");
        // Shows at most the first three item images. Unused slots are INVISIBLE rather than GONE,
        // so they keep their space in the layout.
        if (pro_counts >= 3) {
            pro_1.setVisibility(View.VISIBLE);
            pro_2.setVisibility(View.VISIBLE);
            pro_3.setVisibility(View.VISIBLE);

            AsynImageUtil.display(pro_1, cartData.getData().getCartinfo().get(0).getImgurl());
            AsynImageUtil.display(pro_2, cartData.getData().getCartinfo().get(1).getImgurl());
            AsynImageUtil.display(pro_3, cartData.getData().getCartinfo().get(2).getImgurl());
        } else if (pro_counts == 2) {
            pro_1.setVisibility(View.VISIBLE);
            pro_2.setVisibility(View.VISIBLE);
            AsynImageUtil.display(pro_1, cartData.getData().getCartinfo().get(0).getImgurl());
            AsynImageUtil.display(pro_2, cartData.getData().getCartinfo().get(1).getImgurl());
            pro_3.setVisibility(View.INVISIBLE);
        } else if (pro_counts == 1) {
            pro_1.setVisibility(View.VISIBLE);
            AsynImageUtil.display(pro_1, cartData.getData().getCartinfo().get(0).getImgurl());
            pro_2.setVisibility(View.INVISIBLE);
            pro_3.setVisibility(View.INVISIBLE);
        } else {
            pro_1.setVisibility(View.INVISIBLE);
            pro_2.setVisibility(View.INVISIBLE);
            pro_3.setVisibility(View.INVISIBLE);
        }


        //填充金额信息
        int size = cartData.getData().getCartinfo().size();
        double price = 0;
        for (int i = 0; i < size; i++)
            price += cartData.getData().getCartinfo().get(i).getPrice();
        // Unit prices are added without quantities. This value serves only as the threshold for
        // the points switch: items at 20 and 15 give 35, which passes the "> 30" check.
        final double finalPrice = price;   //商品单价之和
        //积分使用 当用户打开开关时
        switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning points on is accepted only when the unit-price sum is above 30 and the
                // points balance is above 500. Otherwise the switch is set back off and a toast
                // explains the limit. Turning it off clears isUsed and recalculates with type 0.
                if (isChecked) {
                    if (finalPrice > 30 && cartData.getData().getJfInfo().getJftotal() > 500) {
                        switchButton.setChecked(true);
                        isUsed = true;
                        CalculatePrice(cartData, 1);
                    } else {
                        switchButton.setChecked(false);
                        ToolsUtil.toast(context, "商品单价大于30 积分大于500  才可以使用积分优惠");
                    }
                } else {
                    isUsed = false;
                    CalculatePrice(cartData, 0);
                }
            }
        });
        // The first calculation runs with isUsed false, so it goes through the no-points branch.
        // That branch fills jf_tips, and type 1 skips its discount-text rewrite.
        CalculatePrice(cartData, 1);
    }

    /**
     * Set only by the switch listener. It selects the points branch in CalculatePrice.
     */
    boolean isUsed = false;

    private void CalculatePrice(CartData cartData, int type) {    // 1 表示使用积分 0表示不使用积分
        //金额信息
        int size = cartData.getData().getCartinfo().size();
        double price = 0;
        double price_yh_vip = 0;
        double price_yj = 0;
        for (int i = 0; i < size; i++) {
            // price is the sum of price × num and price_yh_vip the sum of memberPrice × num.
            // price_yj ends equal to the full member total. For example, one row with price 100,
            // memberPrice 95 and num 2 gives price 200, member total 190 and price_yj 190.
            price += cartData.getData().getCartinfo().get(i).getPrice() * cartData.getData().getCartinfo().get(i).getNum(); //成本价
            price_yh_vip += cartData.getData().getCartinfo().get(i).getMemberPrice() * cartData.getData().getCartinfo().get(i).getNum();//VIP 会员价格
            price_yj = price_yh_vip;
        }
        // The member total minus the plain total, which is -10 in the example above. It is folded
        // into price only when a coupon is set, and otherwise appears only in the discount text.
        price_yh_vip -= price;

        // Each item's service prices are added once per row and are not multiplied by num.
        for (int i = 0; i < size; i++) {
            int ch999server_size = cartData.getData().getCartinfo().get(i).getCh999server().size();
            if (ch999server_size > 0) {
                for (int j = 0; j < ch999server_size; j++) {
                    price += cartData.getData().getCartinfo().get(i).getCh999server().get(j).getPrice();
                }
            }
        }   //商品列表中的商品和增值服务的钱都加起来了

        double yh = 0;
        int jf = 0;
        // The coupon total must be numeric text. Tracing the example with a coupon of 10: 200 - 10
        // + (-10) gives 180.
        if (myCoupon != null) {
            yh = Double.parseDouble(myCoupon.getTotal());  //优惠码金额
            price = price - yh + price_yh_vip;
            price_yh.setText("优惠：￥" + (jf + yh));
        } else {
            price_yh.setText("优惠：￥" + (jf + yh + price_yh_vip));
        }   //优惠总计

        // Points are used in blocks of 500, each worth 5, and at most one block per item priced
        // over 30. For example, a balance of 1700 with two such items gives 3 blocks capped to 2,
        // so jifen is "1000" and 10 comes off the price.
        if (isUsed) {
            jf = cartData.getData().getJfInfo().getJftotal();
            int counts = 0;//单价超过30的商品数量
            for (int i = 0; i < cartData.getData().getCartinfo().size(); i++) {
                if (cartData.getData().getCartinfo().get(i).getPrice() > 30) {
                    counts++;
                }
            }
            int ky_count = jf / 500;  //积分可抵用的份数
            double ky_fee = yh;
            if (ky_count > counts) {   //满足可以抵消金额
                jf = counts * 500;
                ky_fee = counts * 5;
            } else {
                jf = ky_count * 500;
                ky_fee = ky_count * 5;
            }
            jifen = jf + "";
            price = price - ky_fee;
            // The discount text shows points plus the member difference when there is no coupon,
            // and coupon plus points when there is one.
            if (yh == 0) {
                price_yh.setText("优惠：￥" + (ky_fee + price_yh_vip));
            } else {
                price_yh.setText("优惠：￥" + (yh + ky_fee));
                jifen = jf + "";
            }
        } else {
            // With the switch off, this branch only builds the points hint and sends no points. When
            // no full 500-point block is available, jf is 0 and the fee is forced to 0.
            jifen = "";
            int ky_count = cartData.getData().getJfInfo().getJftotal() / 500;
            int counts = 0;//单价超过30的商品数量
            double ky_fee = yh;
            for (int i = 0; i < cartData.getData().getCartinfo().size(); i++) {
                if (cartData.getData().getCartinfo().get(i).getPrice() > 30) {
                    counts++;
                }
            }
            if (ky_count > counts) {   //满足可以抵消金额
                jf = counts * 500;
                ky_fee = counts * 5;
                if (jf == 0)
                    ky_fee = 0;
                jf_tips.setText("可用积分" + jf + "抵用" + ky_fee);
            } else {
                jf = ky_count * 500;
                ky_fee = ky_count * 5;
                if (jf == 0)
                    ky_fee = 0;
                jf_tips.setText("可用积分" + jf + "抵用" + ky_fee);
            }
            // With type 0, ky_fee is subtracted and then added back, so price is unchanged and
            // only the discount text is rewritten.
            if (type == 0) {
                price = price - ky_fee;
                if (yh == 0) {
                    price = price + ky_fee;
                    price_yh.setText("优惠：￥" + (price_yh_vip));
                } else {
                    price_yh.setText("优惠：￥" + (yh));
                    price = price + ky_fee;
                }
            }
        }

        // Urgent delivery (isJiaji) adds a fixed 20. Otherwise the server's fee, when present, is
        // parsed as a double and added.
        if (isJiaji) {
            price_yf.setText("运费：￥" + 20);
            price += 20;
        } else {
            if (!ToolsUtil.isEmpty(cartData.getData().getPaytype().getFee())) {
                price_yf.setText("运费：￥" + cartData.getData().getPaytype().getFee());

                if (price_yf.equals("运费：￥" + 20))
                    price -= 20;
                price += Double.parseDouble(cartData.getData().getPaytype().getFee());
            } else {
                price_yf.setText("运费：￥0.0");
            }
        }

        // 总价 shows the member-price total before services, coupon, points and freight. The last
        // field shows the payable amount. total_price keeps that same amount as a string for the
        // coupon screen and the completion screen. Both totals are rounded to cents.
        price_total.setText("总价：￥" + Math.round(price_yj * 100) / 100.0);
        // Rounds to cents. For example, 123.456 becomes 12345.6, rounds to 12346, and gives
        // 123.46.
        price = Math.round(price * 100) / 100.0;
        price_total_last.setText(price + "");
        total_price = price + "";
    }


    /**
     * Sets the delivery title, the address block and the freight label for a delivery id, and sets
     * isJiaji. Type 1 adds a "choose" placeholder for store or pick-up. It reads the cartData
     * field, so the summary must already be loaded. An id outside 1 to 5 changes nothing,
     * including isJiaji.
     */
    private void PayDeliverType(int pay_Delivery, int type) {
        LogUtil.Debug("pay_Delivery===" + pay_Delivery);
        switch (pay_Delivery) {
            case 1:
                pay_type_title.setText(R.string.pay_type_shop);
                if (type == 1) {  //首次加载时显示
                    pay_type_info.setText("请选择门店");
                }
                //增加地址操作
                String[] strs = cartData.getData().getPaytype().getDeliveryDsc().split(" ");
                user_info.setText(strs[0]);
                user_addr.setText(cartData.getData().getPaytype().getDeliveryDsc().substring(strs[0].length()));
                user_addr_block.setVisibility(View.VISIBLE);
                price_yf.setText("运费：￥0.0");
                isJiaji = false;
                break;
            case 2://专人配送
                ShowAddrBlock(cartData, null);
                price_yf.setText("运费：￥0.0");
                isJiaji = false;
                break;
            case 3://网点自提
                pay_type_title.setText("选择自提点");
                if (type == 1) {  //首次加载时显示
                    pay_type_info.setText("请选择自提点");
                }
                user_addr_block.setVisibility(View.VISIBLE);
                strs = cartData.getData().getPaytype().getDeliveryDsc().split(" ");
                user_info.setText(strs[0]);
                user_addr.setText(cartData.getData().getPaytype().getDeliveryDsc().substring(strs[0].length()));
                price_yf.setText("运费：￥0.0");
                isJiaji = false;
                break;
            case 4://按指定地点配送
                ShowAddrBlock(cartData, null);
                price_yf.setText("运费：￥0.0");
                isJiaji = false;
                break;
            // Only urgent delivery sets isJiaji, which makes CalculatePrice add 20.
            case 5://紧急配送
                ShowAddrBlock(cartData, null);
                price_yf.setText("运费：￥20.0");
                isJiaji = true;
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Any exception from the preference read is swallowed, and addcityid keeps its previous
        // value.
        try {
            addcityid = PreferencesProcess.preGetCountyid(context);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        BusProvider.getInstance().unregister(this);
        if (_statnce == this) {
            _statnce = null;
        }
        super.onDestroy();
    }

    /*address 为空时显示 cartData 中的收货地址*/
    private void ShowAddrBlock(CartData cartData, ReceiveAddress address) {
        // With an explicit address, the receiver line is updated only when a receiver name is
        // present, while the address line is always set.
        user_addr_block.setVisibility(View.VISIBLE);
        if (address != null) {
            if (!ToolsUtil.isEmpty(address.getReciver())) {
                String info = address.getReciver() + "   " + address.getMobile();
                user_info.setText(info);
            }
            user_addr.setText(Html.fromHtml(address.getCityname() + "&nbsp;&nbsp;" + address.getAddress()));
        } else {
            // Falls back to the server address only when it has a receiver name. Any exception,
            // such as missing address info, is swallowed and the views keep what they showed.
            try {
                if (!ToolsUtil.isEmpty(cartData.getData().getAddressinfo().getReciver())) {
                    String info = cartData.getData().getAddressinfo().getReciver() + "   " + cartData.getData().getAddressinfo().getMobile();
                    user_info.setText(info);
                    user_addr.setText(Html.fromHtml(cartData.getData().getAddressinfo().getAddress()));
                }
            } catch (Exception e) {

            }

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_head_leftview:
                finish();
                break;
            case R.id.btn_ok:
                // The dialog stays up until PostOrder's callback dismisses it.
                final ProgressDialog dialog = new ProgressDialog(context);
                dialog.setMessage("正在提交订单，请稍后...");
                dialog.show();
                // Reset first so a repeated submit does not append to the previous list. Basket
                // ids 11 and 12 join to "11,12".
                basketIDs = null;
                for (int k = 0; k < cartData.getData().getCartinfo().size(); k++) {
                    if (ToolsUtil.isEmpty(basketIDs)) {
                        basketIDs = cartData.getData().getCartinfo().get(k).getBasket_id() + "";
                    } else {
                        basketIDs += "," + cartData.getData().getCartinfo().get(k).getBasket_id();
                    }
                }
                desc = et_desc.getText().toString();
                PostOrder(dialog);
                break;

            case R.id.pay_type:
                Intent intent = new Intent(context, DeliveryPaymentActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("addcityid", addcityid);
                intent.putExtras(bundle);
                // Request code 100. The chosen delivery and payment come back through
                // onActivityResult.
                startActivityForResult(intent, 100);
                break;
            // Opens the store list for delivery 1 and the pick-up list for any other id. The
            // choice is applied when a SHOP or ZTD event reaches onPostEvent.
            case R.id.pay_type_index:
                if (pay_Delivery == 1) {//门店
                    intent = new Intent(context, ShopListActivity.class);
                    intent.putExtra("addcityid", addcityid);
                    intent.putExtra("type", ACTION.SHOP);
                    startActivityForResult(intent, ACTION.SHOP);
                } else {//自提点
                    intent = new Intent(context, ShopListActivity.class);
                    intent.putExtra("addcityid", addcityid);
                    intent.putExtra("type", ACTION.ZTD);
                    startActivityForResult(intent, ACTION.ZTD);
                }
                break;
            // Delivery 1 and 3 reuse the store and pick-up lists. Any other delivery opens the
            // address screen, and a chosen address is applied when a SET_ADDR event reaches
            // onPostEvent.
            case R.id.user_addr_block:
                if (pay_Delivery == 1) {//门店
                    intent = new Intent(context, ShopListActivity.class);
                    intent.putExtra("addcityid", addcityid);
                    intent.putExtra("type", ACTION.SHOP);
                    startActivityForResult(intent, ACTION.SHOP);
                } else if (pay_Delivery == 3) {//自提点
                    intent = new Intent(context, ShopListActivity.class);
                    intent.putExtra("addcityid", addcityid);
                    intent.putExtra("type", ACTION.ZTD);
                    startActivityForResult(intent, ACTION.ZTD);
                } else {
                    startActivity(new Intent(context, CartStepAddressActivity.class));
                }
                break;
            case R.id.pro_info_block:
                intent = new Intent(context, CartListActivity.class);
                // Passes the filtered summary, so the list shows only the items being ordered.
                intent.putExtra("data", cartData);
                intent.putExtra("Ma", isMa);
                startActivity(intent);
                break;

            case R.id.pay_discount://优惠码页面
                Intent code = new Intent(context, SelectCode.class);
                // total_price is the payable amount from the last CalculatePrice run, and it is
                // null before the first one.
                code.putExtra("price", total_price);
                startActivity(code);
                break;
        }
    }

    private void PostOrder(final ProgressDialog dialog) {
        // Fields never filled stay null when sent, for example addr before an address is chosen or
        // yhCode before a coupon is set.
        DataControl.PostOrder(context, delivery, pay, addr, area, zitiid,
                desc, yhCode, jifen, basketIDs, new DataResponse() {
                    @Override
                    public void onSucc(Object o) {
                        dialog.dismiss();
                        Intent intent = new Intent(context, SubmitOrderCompleteActivity.class);
                        Bundle bundle = new Bundle();
                        // The result's string form is used as the order number. totalPrice is
                        // parsed from total_price, so CalculatePrice must have run.
                        bundle.putString("orderNo", o.toString());
                        bundle.putDouble("totalPrice", Double.parseDouble(total_price));
                        bundle.putString("del", delivery_name);
                        bundle.putString("pay", pay_name);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        // After navigating to the completion screen, a CLEAR event goes out on the
                        // bus and this screen closes.
                        PostEvent event = new PostEvent();
                        event.setAction(ACTION.CLEAR);
                        BusProvider.getInstance().post(event);
                        finish();
                    }

                    @Override
                    public void onFail(String err) {
                        // On failure the screen stays open, so the order can be submitted again.
                        dialog.dismiss();
                        ToolsUtil.toast(context, err);
                    }
                });
    }

    /**
     * isJiaji is set by PayDeliverType and read by CalculatePrice. isMa turns true once a coupon
     * is chosen and is passed to the item list screen.
     */
    boolean isJiaji = false;
    boolean isMa = false;

    /**
     * Otto subscriber, active from registration in onCreate until onDestroy. The event's object is
     * cast according to its action.
     */
    @Subscribe
    public void onPostEvent(PostEvent event) {
        switch (event.getAction()) {
            case ACTION.SHOP://选择门店
                ShopData.ResultEntity data = (ShopData.ResultEntity) event.getObject();
                ShowShopAddr(data, null);
                pay_type_info.setText(data.getArea_name());
                area = data.getArea();
                // save_id records the chosen store or pick-up point for SaveDelivery. The store
                // choice sets area, and the pick-up choice sets zitiid.
                save_id = data.getId() + "";
                break;
            case ACTION.ZTD://选择自提点
                ZTData.ResultEntity zdata = (ZTData.ResultEntity) event.getObject();
                ShowShopAddr(null, zdata);
                pay_type_info.setText(zdata.getName());
                zitiid = zdata.getId() + "";
                save_id = zdata.getId() + "";
                break;
            case ACTION.SET_ADDR://得到了地址
                ReceiveAddress address = (ReceiveAddress) event.getObject();
                // The address's city replaces addcityid, so the store and delivery screens opened
                // later are given this city.
                addcityid = address.getCityid();
                // The chosen address is written into cartData as well. A later
                // ShowAddrBlock(cartData, null) from PayDeliverType then shows this address
                // instead of the server's. The &nbsp; separator is there because the text goes
                // through Html.fromHtml.
                cartData.getData().getAddressinfo().setAddress(address.getCityname() + "&nbsp;&nbsp;" + address.getAddress());
                cartData.getData().getAddressinfo().setMobile(address.getMobile());
                cartData.getData().getAddressinfo().setReciver(address.getReciver());
                ShowAddrBlock(cartData, address);
                // addr is the address id sent with the order.
                addr = address.getId() + "";
                break;
            case ACTION.SET_CODE:
                isMa = true;
                myCoupon = (Mycoupon_couponModel) event.getObject();
                pay_discount_info.setText(Html.fromHtml("[" + myCoupon.getMa() + "]&nbsp;<font color='#ff3333'>抵扣" + myCoupon.getTotal() + "元</font>"));
                // Recalculates with the new coupon. The price uses myCoupon directly, so yhCode
                // being set just afterwards does not affect the result.
                CalculatePrice(cartData, 1);
                yhCode = myCoupon.getMa();
                break;
        }
    }

    /**
     * One of the two arguments is expected to be non-null, and the store is used when present. The
     * detail line lists address, phone and opening hours on separate lines.
     */
    private void ShowShopAddr(ShopData.ResultEntity shopdata, ZTData.ResultEntity zdata) {
        user_addr_block.setVisibility(View.VISIBLE);
        if (shopdata != null) {
            user_info.setText(shopdata.getArea_name());
            user_addr.setText("地址:  " + shopdata.getCompany_address() + "\n电话:  " + shopdata.getCompany_tel1() + "\n营业时间:  " + shopdata.getHours());
        } else {
            user_info.setText(zdata.getName());
            user_addr.setText("地址:  " + zdata.getAddress() + "\n电话:  " + zdata.getTel1() + "\n营业时间:  " + zdata.getHours());
        }
    }

    /**
     * Payable amount as a string, rounded to cents by CalculatePrice and read by the coupon screen
     * and PostOrder.
     */
    String total_price;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles any request code. With no result data only the recalculation runs.
        if (data != null) {
            if (data.hasExtra("payname")) {
                delivery_name = data.getExtras().getString("delname");
                pay_name = data.getExtras().getString("payname");
                tv_pay_type.setText(delivery_name + "     " + pay_name);
                pay = data.getExtras().getInt("payid") + "";
            }
            if (data.hasExtra("delid")) {
                // For example, a delid of 5 sets pay_Delivery to 5, PayDeliverType then sets
                // isJiaji, and the recalculation below adds the 20 freight.
                pay_Delivery = data.getExtras().getInt("delid");
                delivery = data.getExtras().getInt("delid") + "";
            }
            PayDeliverType(pay_Delivery, 0);
            // Stores the new choice on the server, and its callback then reloads the fee and
            // description.
            SaveDelivery();
        }
        CalculatePrice(cartData, 1);  //配送方式发生改变 需要显示运费
    }

    /**
     * The save is sent only when both delivery and pay are non-empty. Once it is answered, the
     * summary asks again for the saved delivery's fee and store or pick-up point.
     */
    private void SaveDelivery() {
        LogUtil.Debug("SaveDelivery===" + delivery + "==" + pay + "==" + save_id);
        if (!ToolsUtil.isEmpty(delivery) && !ToolsUtil.isEmpty(pay)) {
            DataControl.saveDeliveryPay(context, delivery, pay, save_id, new DataResponse() {
                @Override
                public void onSucc(Object o) {
                    DataControl.requestCarStep(context, new DataResponse() {
                        @Override
                        public void onSucc(Object o) {
                            // Only paytype is replaced, so the filtered item list and any locally
                            // set address survive the reload.
                            cartData.getData().setPaytype(((CartData) o).getData().getPaytype());
                            PayDeliverType(pay_Delivery, 0);
                            CalculatePrice(cartData, 1);
                        }

                        @Override
                        public void onFail(String err) {
                        }
                    });
                }

                @Override
                public void onFail(String err) {

                }
            });
        }
    }
}
