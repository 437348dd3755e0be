/*
 * Confirms a submitted order. It reads the order number, total, delivery and payment text from
 * intent extras, shows them, and sets one button that either opens payment or opens the order
 * detail page in a web view. Without extras it only shows an "invalid parameter" toast. In the
 * header, the back image finishes the screen and the right-hand text opens TabHostActivity with
 * index 0.
 */
package ch999.app.UI.app.UI;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.common.CommonFun;
import ch999.app.UI.common.GetResource;

/**
 * 提交订单 成功
 *
 */
public class SubmitOrderCompleteActivity extends baseActivity  {

    /**
     * Kept in fields because the button listener reads them after onCreate returns.
     */
    Double totalPrice = 0.0;
    String sub_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        layouid = R.layout.activity_submitorder_complete;
        super.onCreate(savedInstanceState);
        initActivity();

        Intent intent = getIntent();

        if (intent != null && intent.getExtras() != null) {
            Bundle bundle = intent.getExtras();
            // The currency symbol comes from resources and is placed before the formatted total.
            String priceIcon = GetResource.getString2resid(this, R.string.priceicon);

            totalPrice = bundle.getDouble("totalPrice");
            sub_id = bundle.getString("orderNo");
            TextView suborderSuccess_text_orderNo = (TextView) findViewById(R.id.suborderSuccess_text_orderNo);
            TextView suborderSuccess_text_orderPrice = (TextView) findViewById(R.id.suborderSuccess_text_orderPrice);

            TextView suborderSuccess_text_orderDelivery = (TextView) findViewById(R.id.suborderSuccess_text_orderDelivery);
            TextView suborderSuccess_text_orderPay = (TextView) findViewById(R.id.suborderSuccess_text_orderPay);

            // Html.fromHtml lets the font tags color the order number and the total inside the
            // label text.
            suborderSuccess_text_orderNo.setText(Html.fromHtml("订单编号：" +
                    "<font color=\"#ff9900\">" + sub_id + "</font>"));
            suborderSuccess_text_orderPrice.setText(Html.fromHtml("总金额：" +
                    "<font color=\"#ff3333\">" + priceIcon + CommonFun.valueFormat(bundle.getDouble("totalPrice")) + "</font>"));

            suborderSuccess_text_orderDelivery.setText("配送方式：" + bundle.getString("del"));
            suborderSuccess_text_orderPay.setText("支付方式：" + bundle.getString("pay"));


            final Button btn_ok = (Button) findViewById(R.id.btn_ok);

            //在线支付的按钮
            if (bundle.getString("pay").equals("网上支付")) {
                btn_ok.setText("去支付");
            } else {
                btn_ok.setBackgroundColor(getResources().getColor(R.color.robin_egg_blue));
                btn_ok.setText("查看订单");
            }

            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Picks the action by comparing the button text set above, so the labels here
                    // must match the ones assigned in the pay check.
                    if (btn_ok.getText().equals("去支付")) {
                        Intent intent = new Intent(SubmitOrderCompleteActivity.this,
                                PaymentActivity.class);
                        // Payment receives the order id and total as extras; both branches finish
                        // this screen, so going back does not return to it.
                        intent.putExtra("sub_id", sub_id);
                        intent.putExtra("price", totalPrice);
                        startActivity(intent);
                        finish();
                    } else {
                        Intent intent = new Intent(SubmitOrderCompleteActivity.this,
                                LoadWebActivity.class);
                        // The order detail page address is built by appending the order number,
                        // and it opens with showtype 2 and the "订单详情" title.
                        intent.putExtra("showtype", 2);
                        intent.putExtra("url", "http://m.shop-portal.example/user/orderDetail.aspx?orderid=" + sub_id);
                        intent.putExtra("activitytitle", "订单详情");
                        startActivity(intent);
                        finish();
                    }
                }
            });
        } else {
            CommonFun.ToastShowLong(this, "无效参数！");
        }


    }

    private void initActivity() {

        ImageView suborderSuccess_title_Revoke = (ImageView) findViewById(R.id.activity_head_leftview);
        TextView suborderSuccess_text_title = (TextView) findViewById(R.id.activity_head_centerview);
        suborderSuccess_text_title.setText("下单成功");
        TextView cart_title_Home = (TextView) findViewById(R.id.activity_head_rightview);
        suborderSuccess_title_Revoke
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        SubmitOrderCompleteActivity.this.finish();
                    }
                });
        cart_title_Home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(SubmitOrderCompleteActivity.this, TabHostActivity.class);
                // Opens the tab host at index 0 without finishing this screen.
                intent.putExtra("index", 0);
                startActivity(intent);
            }
        });
    }


}
