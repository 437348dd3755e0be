/*
 * Lets a user create a new delivery address or edit an existing one, then posts it to the
 * user-center endpoint. onCreate stores the launching Intent, and initall reads its "intent"
 * extra. "add" seeds the three cascading region spinners from the province, city and county ids
 * saved in preferences. "write" fills the form and the region and address ids from string extras,
 * then seeds the spinners with those ids. Spinner callbacks keep pid, zid and did current as the
 * user picks, and onClick validates the form, builds the editAddress request and disables the
 * button until the response arrives.
 */
package ch999.app.UI.app.UI.UserCenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.BLL.DataAskManage;
import ch999.app.UI.common.CommonFun;
import ch999.app.UI.common.GetResource;
import ch999.app.UI.common.PreferencesProcess;
import ch999.app.UI.common.ViewCreated;
import ch999.app.UI.common.ask.AskUrl;
import ch999.app.UI.common.model.CityDegree;
import ch999.app.UI.common.model.IsSuccess;

import java.util.HashMap;
import java.util.Map;

/**
 * Form widgets and the selected region ids are fields shared by initall, the spinner callbacks and
 * onClick; id stays 0 unless an existing address is being edited.
 */
public class AddresManageAdd extends Activity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addresmanage_add);
        // Must be assigned before initall, which reads the mode and prefill extras from this
        // field.
        intent = getIntent();
        initall();
    }

    private EditText et_addresmanage_name;// 收货人
    private EditText et_addresmanage_mobile;// 手机号码
    private EditText et_addresmanage_tel;// 电话
    private EditText et_addresmanage_email;// 邮箱
    private EditText et_addresmanage_addres;// 收货地址
    private EditText et_addresmanage_youbian;// 收货地址邮编
    private CheckBox cb_addresmange;// 是否默认
    private Spinner spn_Province;// 省份
    private Spinner spn_City;// 地级市
    private Spinner spn_Region;// 县级市
    private Button bt_addresmanage;
    LinearLayout ll_addresmanage_add_moren;
    Intent intent;
    private  int pid = 0;// 省份Id
    private  int zid = 0;// 地区ID(地级市)
    private int  did = 0;// 县级市Id
    private  int id = 0;// 收货地址

    private void initall() {
        TextView tv = (TextView) findViewById(R.id.activity_head_centerview);
        tv.setText("收货地址");
        et_addresmanage_name = (EditText) findViewById(R.id.et_addresmanage_name);
        et_addresmanage_mobile = (EditText) findViewById(R.id.et_addresmanage_mobile);
        et_addresmanage_tel = (EditText) findViewById(R.id.et_addresmanage_tel);
        et_addresmanage_email = (EditText) findViewById(R.id.et_addresmanage_email);
        et_addresmanage_addres = (EditText) findViewById(R.id.et_addresmanage_addres);
        et_addresmanage_youbian = (EditText) findViewById(R.id.et_addresmanage_youbian);
        ll_addresmanage_add_moren =(LinearLayout)findViewById(R.id.ll_addresmanage_add_moren);
        TextView tv_usercenter_come = (TextView) findViewById(R.id.activity_head_leftview);
        tv_usercenter_come.setTypeface(GetResource.getFace(this));
        // The header's left view acts as a back button and closes the screen without sending
        // anything.
        tv_usercenter_come.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        cb_addresmange = (CheckBox) findViewById(R.id.cb_addresmange_add);
        spn_Province = (Spinner) findViewById(R.id.spn_Province);
        spn_City = (Spinner) findViewById(R.id.spn_City);
        spn_Region = (Spinner) findViewById(R.id.spn_Region);
        cb_addresmange = (CheckBox) findViewById(R.id.cb_addresmange_add);
        bt_addresmanage = (Button) findViewById(R.id.bt_addresmanage_add);
        bt_addresmanage.setOnClickListener(this);
        // The caller must supply the "intent" extra, since equals is called on it directly and a
        // missing extra throws NullPointerException. A value other than "add" or "write" skips
        // both blocks, so the spinners are never initialised.
        if(intent.getStringExtra("intent").equals("add")) {
            // The three callbacks report province, city and county selections. The starting
            // CityDegree comes from the province, city and county ids saved in preferences.
            ViewCreated.InitSpinner(spn_Province, spn_City, spn_Region,
                    new ViewCreated.SpinnerSelectCallback() {
                        @Override
                        public void CallbackFunction(int selectid,
                                                     String selectName) {
                            pid = selectid;
                        }
                    }, new ViewCreated.SpinnerSelectCallback() {
                        @Override
                        public void CallbackFunction(int selectid,
                                                     String selectName) {
                            zid = selectid;
                            // Picking a new city clears the county id, so a county chosen under
                            // the previous city is not sent; did stays 0 until the county callback
                            // reports a new selection.
                            did = 0;
                        }
                    }, new ViewCreated.SpinnerSelectCallback() {
                        @Override
                        public void CallbackFunction(int selectid,
                                                     String selectName) {
                            did = selectid;
                        }
                    }, new CityDegree(PreferencesProcess
                            .preGetProvinceid(this),
                            PreferencesProcess.preGetCityid(this),
                            PreferencesProcess.preGetCountyid(this)), this);

        }
        if(intent.getStringExtra("intent").equals("write")){
        et_addresmanage_name.setText(intent.getStringExtra("reciver"));
        et_addresmanage_mobile.setText(intent.getStringExtra("mobile"));
        et_addresmanage_tel.setText(intent.getStringExtra("tel"));
        et_addresmanage_email.setText(intent.getStringExtra("email"));
        et_addresmanage_addres.setText(intent.getStringExtra("reciver"));
        et_addresmanage_youbian.setText(intent.getStringExtra("zipcode"));
        et_addresmanage_addres.setText(intent.getStringExtra("addres"));
        // The isdefault extra must be present. For an address that is already the default, the
        // toggle row is hidden with INVISIBLE, which keeps its space in the layout. The box
        // therefore stays checked and the address is resubmitted as default.
        if(intent.getStringExtra("isdefault").equals("1")){
            ll_addresmanage_add_moren.setVisibility(View.INVISIBLE);
            cb_addresmange.setChecked(true);
        }
        else
        {
            cb_addresmange.setChecked(false);
        }
            // Each of these extras must be a decimal string, because null or non-numeric text
            // makes Integer.parseInt throw. They are parsed before InitSpinner so that the
            // CityDegree below starts from the stored region.
            pid = Integer.parseInt(intent.getStringExtra("pid"));// 省份Id
            zid = Integer.parseInt(intent.getStringExtra("zid"));// 地区ID(地级市)
            did = Integer.parseInt(intent.getStringExtra("did"));// 县级市Id
            id = Integer.parseInt(intent.getStringExtra("id"));// 收货地址
        // In write mode the spinners start from the parsed pid, zid and did, and the same
        // callbacks then update them as the user changes the selection.
        ViewCreated.InitSpinner(spn_Province, spn_City, spn_Region,
                new ViewCreated.SpinnerSelectCallback() {
                    @Override
                    public void CallbackFunction(int selectid,
                                                 String selectName) {
                        pid = selectid;
                    }
                }, new ViewCreated.SpinnerSelectCallback() {
                    @Override
                    public void CallbackFunction(int selectid,
                                                 String selectName) {
                        zid = selectid;
                        did = 0;
                    }
                }, new ViewCreated.SpinnerSelectCallback() {
                    @Override
                    public void CallbackFunction(int selectid,
                                                 String selectName) {
                        did = selectid;
                    }
                }, new CityDegree(pid,zid,did), this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_addresmanage_add:
                // Checks run in order, and only the first failing one shows a toast; nothing is
                // sent until all pass. The mobile number must also satisfy CommonFun.isMobile,
                // while tel, email and zip code may be left blank.
                if (CommonFun.isBlank(et_addresmanage_name.getText().toString())) {
                    CommonFun.ToastShowShort(this, "收货人不能为空");
                } else if (CommonFun.isBlank(et_addresmanage_mobile.getText()
                        .toString())) {
                    CommonFun.ToastShowShort(this, "收货人手机号码不能为空");
                } else if (!CommonFun.isMobile(et_addresmanage_mobile.getText().toString())) {
                    CommonFun.ToastShowShort(this, "手机号码格式不正确!");
                } else if (CommonFun.isBlank(et_addresmanage_addres.getText().toString())) {
                    CommonFun.ToastShowShort(this, "街道地址不能为空");
                } else if (CommonFun.isBlank(et_addresmanage_name.getText().toString())) {
                    CommonFun.ToastShowShort(this, "收货地址能为空");
                } else {
                    Map<String, String> urlParsMap = new HashMap<String, String>();
                    urlParsMap.put("act", "editAddress");
                    urlParsMap.putAll(CommonFun.GetLoginData(getApplicationContext()));
                    // id 0 marks a new address and is sent as addId "-1"; an edited address sends
                    // its own id, so id 57 becomes "57".
                    if (id == 0) {
                        urlParsMap.put("addId", "-1");
                    } else {
                        urlParsMap.put("addId", "" + id);
                    }
                    String isdefault;
                    if (cb_addresmange.isChecked()) {
                        isdefault = "1";
                    } else {
                        isdefault = "0";
                    }

                    urlParsMap.put("isdefault", isdefault.trim());
                    urlParsMap.put("reciver", et_addresmanage_name.getText().toString());
                    urlParsMap.put("mobile", et_addresmanage_mobile.getText().toString());
                    urlParsMap.put("tel", et_addresmanage_tel.getText().toString().trim());
                    urlParsMap.put("email", et_addresmanage_email.getText().toString().trim());
                    urlParsMap.put("zipCode", et_addresmanage_youbian.getText().toString());
                    // Of the three region ids only the county id goes into the request; pid and
                    // zid are not sent.
                    urlParsMap.put("did", "" + did);
                    urlParsMap.put("address", et_addresmanage_addres.getText().toString());
                    // Detaching the listener keeps repeat taps from posting the same address twice
                    // while the request is in flight; the callback reattaches it.
                    bt_addresmanage.setOnClickListener(null);
                    DataAskManage am = new DataAskManage(getApplicationContext());
                    am.requestDataFromPost(AskUrl.Getusercenterregist(), urlParsMap,
                            new DataAskManage.DataAskCallback() {
                                @Override
                                public void CallbackFunction(int what, String resultJSON) {
                                    // what 0 is the no-network outcome; any other value carries a
                                    // response body that IsSuccess parses.
                                    if (what == 0) {
                                        CommonFun.ToastNoNetwork(getApplicationContext());
                                        bt_addresmanage.setOnClickListener(AddresManageAdd.this);
                                    } else {

                                        bt_addresmanage.setOnClickListener(AddresManageAdd.this);
                                        IsSuccess iss = IsSuccess.getIsSuccess(resultJSON);
                                        if (iss.isResult()) {
                                            bt_addresmanage.setOnClickListener(AddresManageAdd.this);
                                            CommonFun.ToastShowShort(getApplicationContext(), "添加成功！");
                                            // On success the activity closes and returns to the
                                            // screen that started it.
                                            finish();
                                        } else {
                                            bt_addresmanage.setOnClickListener(AddresManageAdd.this);
                                            CommonFun.ToastShowShort(getApplicationContext(), iss.getMes());
                                        }
                                    }
                                    // Runs after every branch, so the button is clickable again
                                    // once any response or network failure arrives.
                                    bt_addresmanage.setOnClickListener(AddresManageAdd.this);
                                }
                            });
                }
                break;
            default:
                break;
        }
    }
}
