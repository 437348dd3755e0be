/*
 * Shows a top-up order built from the extras HuafeiActivity passes in (number, name, amount,
 * price) and, on the buy button, posts submitChargeOrder to create it. The posted price field
 * carries the amount stored in preferences, while the phone comes from the num extra. A status of
 * "1" in the reply opens PaymentActivity with the order id and the amount to pay; any other status
 * shows the server's msg. Every path through the response handler dismisses the progress dialog.
 */
package ch999.app.UI.app.UI;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.BLL.DataAskManage;
import ch999.app.UI.app.BLL.DataAskManage.DataAskCallback;
import ch999.app.UI.common.CommonFun;
import ch999.app.UI.common.PreferencesProcess;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HuafeiOrderActivity extends baseActivity implements OnClickListener {
    private TextView tv_chongzhiorder_num;
    private TextView tv_chongzhiorder_gushudi;
    private TextView tv_chongzhiorder_jine;
    private TextView tv_chongzhiorder_price;
    private Button bt_chongzhiorder_go; // 购买

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        layouid = R.layout.activity_huafeiorder;
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        ImageView tv_usercenter_come = (ImageView) findViewById(R.id.activity_head_leftview);
        tv_usercenter_come.setOnClickListener(this);
        TextView tv_activityhead_centerview = (TextView) findViewById(R.id.activity_head_centerview);
        tv_activityhead_centerview.setText("话费充值订单");
        tv_chongzhiorder_num = (TextView) findViewById(R.id.tv_chongzhiorder_num);
        tv_chongzhiorder_gushudi = (TextView) findViewById(R.id.tv_chongzhiorder_guishudi);
        tv_chongzhiorder_jine = (TextView) findViewById(R.id.tv_chongzhiorder_jine);
        tv_chongzhiorder_price = (TextView) findViewById(R.id.tv_chongzhiorder_price);
        Intent intent = getIntent();
        // Each label shows its intent extra as received; the name extra is labelled as the
        // carrier, and a missing extra is concatenated as "null".
        tv_chongzhiorder_num.setText("手机号码： " + intent.getStringExtra("num"));
        tv_chongzhiorder_gushudi.setText("运营商： " + intent.getStringExtra("name"));
        tv_chongzhiorder_jine.setText("充值金额： " + intent.getStringExtra("jine") + "元");
        tv_chongzhiorder_price.setText(intent.getStringExtra("price") + "元");
        bt_chongzhiorder_go = (Button) findViewById(R.id.bt_chongzhiorder_go);
        bt_chongzhiorder_go.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_head_leftview:
                finish();
                break;
            case R.id.bt_chongzhiorder_go:
                askdata();
                break;
            default:
                break;
        }
    }

    private void askdata() {
        dialog.show();
        PreferencesProcess.preGetChongzhi(HuafeiOrderActivity.this);
        DataAskManage dataask = new DataAskManage(this);
        Map<String, String> mapPars = new HashMap<>();
        // This is the amount chosen on the previous screen and read from preferences, not the
        // price extra shown on the screen.
        mapPars.put("price", PreferencesProcess.preGetChongzhi(this) + "");
        mapPars.put("act", "submitChargeOrder");
        mapPars.put("phone", getIntent().getStringExtra("num"));
        // The cityid is a fixed value, sent with the logged-in user's id from preferences.
        mapPars.put("cityid", "39");
        mapPars.put("userid", PreferencesProcess.preGetUserid(this) + "");
        dataask.requestDataFromPost("http://www.shop.example/androidapi/ProductSearch.ashx", mapPars,
                new DataAskCallback() {

                    @Override
                    public void CallbackFunction(int what, String resultJSON) {
                        if (what == 0) {
                            dialog.cancel();
                            CommonFun.ToastShowLong(HuafeiOrderActivity.this, CommonFun.GetNetPrompt());
                        } else {
                            try {
                                JSONObject resultObject = new JSONObject(resultJSON);
                                // On success msg holds the new order id, forwarded as sub_id, and
                                // pay is read as a double for PaymentActivity; if either key is
                                // missing the catch block reports a parse failure.
                                if (resultObject.getString("status").equals("1")) {//创建成功
                                    Intent intent = new Intent(HuafeiOrderActivity.this, PaymentActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("sub_id", resultObject.getString("msg"));
                                    bundle.putDouble("price", resultObject.getDouble("pay"));
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                    dialog.cancel();
                                } else {
                                    // On any other status, msg is shown as the reason and the user
                                    // stays on this screen.
                                    dialog.cancel();
                                    CommonFun.ToastShowShort(HuafeiOrderActivity.this, resultObject.getString("msg"));
                                }
                            } catch (Exception e) {
                                dialog.cancel();
                                CommonFun.ToastShowShort(HuafeiOrderActivity.this, "数据解析失败!");
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }
}
