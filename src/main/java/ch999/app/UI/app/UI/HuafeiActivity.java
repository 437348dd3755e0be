/*
 * Lets the user pick a phone-bill top-up: a target number and one of five fixed amounts. The
 * number comes from the stored user mobile, from typing, or from a contact picked in the phone's
 * address book. Tapping an amount tile restyles the tiles and saves the amount through
 * PreferencesProcess, and that stored value is what later requests read. The go button checks the
 * number, posts a getNumInfo lookup, and on success opens HuafeiOrderActivity with the returned
 * price and name, the number and the amount.
 */
package ch999.app.UI.app.UI;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.BLL.DataAskManage;
import ch999.app.UI.app.BLL.DataAskManage.DataAskCallback;
import ch999.app.UI.app.UI.UserCenter.uersbaseActivtity;
import ch999.app.UI.common.CommonFun;
import ch999.app.UI.common.PreferencesProcess;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HuafeiActivity extends uersbaseActivtity implements OnClickListener {

    TextView tv_huafeichongzhi_username;
    TextView tv_chongzhi_50;
    TextView tv_chongzhi_100;
    TextView tv_chongzhi_150;
    TextView tv_chongzhi_200;
    TextView tv_chongzhi_250;
    EditText show;
    Button bt_huafeichognzhi_go;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the value is already in place when the superclass's
        // onCreate runs.
        layouid = R.layout.activity_huafeichongzhi;
        super.onCreate(savedInstanceState);
        innit();
    }

    private void innit() {
        ImageView tv_usercenter_come = (ImageView) findViewById(R.id.activity_head_leftview);
        tv_usercenter_come.setOnClickListener(this);
        TextView tv_activityhead_centerview = (TextView) findViewById(R.id.activity_head_centerview);
        tv_activityhead_centerview.setText("话费充值");

        tv_huafeichongzhi_username = (TextView) findViewById(R.id.tv_huafeichongzhi_username);
        show = (EditText) findViewById(R.id.show);
        // Only an 11-character stored mobile is copied as is; a shorter one leaves the field as
        // the layout defines it.
        if (PreferencesProcess.preGetUsermobile(HuafeiActivity.this).length() == 11) {
            show.setText(PreferencesProcess.preGetUsermobile(HuafeiActivity.this));
        }
        // A longer stored value keeps its last 11 characters, so a 13-character "8612345678901"
        // becomes "12345678901".
        if (PreferencesProcess.preGetUsermobile(HuafeiActivity.this).length() > 11) {
            show.setText(PreferencesProcess.preGetUsermobile(HuafeiActivity.this).subSequence(
                    PreferencesProcess.preGetUsermobile(HuafeiActivity.this).length() - 11,
                    PreferencesProcess.preGetUsermobile(HuafeiActivity.this).length()));
        }
        ImageView get = (ImageView) findViewById(R.id.get);
        get.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 1 is the only case that onActivityResult treats as a picked
                // contact.
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(intent, 1);
            }
        });
        tv_chongzhi_50 = (TextView) findViewById(R.id.tv_chongzhi_50);
        tv_chongzhi_50.setOnClickListener(this);
        tv_chongzhi_100 = (TextView) findViewById(R.id.tv_chongzhi_100);
        tv_chongzhi_100.setOnClickListener(this);
        tv_chongzhi_150 = (TextView) findViewById(R.id.tv_chongzhi_150);
        tv_chongzhi_150.setOnClickListener(this);
        tv_chongzhi_200 = (TextView) findViewById(R.id.tv_chongzhi_200);
        tv_chongzhi_200.setOnClickListener(this);
        tv_chongzhi_250 = (TextView) findViewById(R.id.tv_chongzhi_250);
        tv_chongzhi_250.setOnClickListener(this);
        bt_huafeichognzhi_go = (Button) findViewById(R.id.bt_huafeichognzhi_go);
        bt_huafeichognzhi_go.setOnClickListener(this);

        // Runs after all five tiles are looked up, because forchognzhi touches every one of them;
        // it also stores 50, so a stored amount exists before any tile is tapped.
        forchognzhi(tv_chongzhi_50, 50);

    }

    /**
     * Resets all five tiles to the grey bordered style, then highlights the given tile and saves
     * its amount, so exactly one tile looks selected and the stored amount matches it.
     */
    protected void forchognzhi(TextView data, int money) {
        int color666 = getBaseContext().getResources().getColor(R.color.activity_value_color666);
        tv_chongzhi_50.setBackgroundResource(R.drawable.border_ltrb_ccc_circle);
        tv_chongzhi_50.setTextColor(color666);
        tv_chongzhi_100.setBackgroundResource(R.drawable.border_ltrb_ccc_circle);
        tv_chongzhi_100.setTextColor(color666);
        tv_chongzhi_150.setBackgroundResource(R.drawable.border_ltrb_ccc_circle);
        tv_chongzhi_150.setTextColor(color666);
        tv_chongzhi_200.setBackgroundResource(R.drawable.border_ltrb_ccc_circle);
        tv_chongzhi_200.setTextColor(color666);
        tv_chongzhi_250.setBackgroundResource(R.drawable.border_ltrb_ccc_circle);
        tv_chongzhi_250.setTextColor(color666);
        data.setBackgroundResource(R.drawable.btn_f60);
        data.setTextColor(getBaseContext().getResources().getColor(R.color.activity_value_colorfff));
        // askdata and HuafeiOrderActivity read the amount back from preferences rather than from a
        // field, so this call is what carries the selection forward.
        PreferencesProcess.prePutChongzhi(HuafeiActivity.this, money);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    // The returned contact URI is queried and the cursor is moved to its first row
                    // before its display name and phone number are read.
                    Uri contactData = data.getData();
                    Cursor c = managedQuery(contactData, null, null, null, null);
                    c.moveToFirst();
                    String num = getContactPhone(c);
                    String name = c.getString(c.getColumnIndex(android.provider.ContactsContract.Contacts.DISPLAY_NAME));
                    tv_huafeichongzhi_username.setText(name);
                    show.getPaint().setFakeBoldText(true);
                    // Numbers are checked by trimmed length: exactly 11 is used as is, under 11
                    // shows a toast, and over 11 first has its spaces stripped.
                    if (num.trim().length() == 11) {
                        show.setText(num);
                    } else if (num.trim().length() > 11) {
                        // For example "86 123 4567 8901" is 16 long trimmed; without spaces it is
                        // "8612345678901", 13 long, so the else branch keeps the last 11,
                        // "12345678901".
                        num = num.trim().replaceAll(" ", "");
                        if (num.length() == 11) {
                            show.setText(num);
                        } else if (num.length() < 11) {
                            CommonFun.ToastShowLong(HuafeiActivity.this, "请检查号码是否为11位");
                        } else {
                            show.setText(num.subSequence(num.trim().length() - 11, num.trim().length()));
                        }
                    } else {
                        CommonFun.ToastShowLong(HuafeiActivity.this, "请检查号码是否为11位");
                    }
                }
                break;
            // Any request code other than 1 ends here and shows the contacts-permission toast.
            default:
                CommonFun.ToastShowLong(HuafeiActivity.this, "号码获取失败，请检查通讯录权限");
        }
    }

    /**
     * Looks up the phone rows of the contact under the cursor by its _ID, and returns an empty
     * string when HAS_PHONE_NUMBER is zero or no row is found, which the caller then reports as a
     * number that is not 11 digits.
     */
    private String getContactPhone(Cursor cursor) {
        int phoneColumn = cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER);
        int phoneNum = cursor.getInt(phoneColumn);
        String phoneResult = "";
        if (phoneNum > 0) {
            int idColumn = cursor.getColumnIndex(ContactsContract.Contacts._ID);
            String contactId = cursor.getString(idColumn);
            Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + contactId, null, null);
            if (phones.moveToFirst()) {
                // the last number of the contact wins
                for (; !phones.isAfterLast(); phones.moveToNext()) {
                    int index = phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                    int typeindex = phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE);
                    phones.getInt(typeindex);
                    String phoneNumber = phones.getString(index);
                    phoneResult = phoneNumber;
                }
                if (!phones.isClosed()) {
                    phones.close();
                }
            }
        }
        return phoneResult;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public void onClick(View view) {
        // Each amount tile passes itself and its face value to forchognzhi; the header's left view
        // closes the screen.
        switch (view.getId()) {
            case R.id.activity_head_leftview:
                finish();
                break;
            case R.id.tv_chongzhi_50:
                forchognzhi(tv_chongzhi_50, 50);
                break;
            case R.id.tv_chongzhi_100:
                forchognzhi(tv_chongzhi_100, 100);
                break;
            case R.id.tv_chongzhi_150:
                forchognzhi(tv_chongzhi_150, 150);
                break;
            case R.id.tv_chongzhi_200:
                forchognzhi(tv_chongzhi_200, 200);
                break;
            case R.id.tv_chongzhi_250:
                forchognzhi(tv_chongzhi_250, 250);
                break;
            case R.id.bt_huafeichognzhi_go:
                askdata();
                break;
            default:
                break;
        }

    }

    private void askdata() {
        // The trimmed text must be exactly 11 characters before any request is sent, so an invalid
        // number never shows the dialog.
        if (show.getText().toString().trim().length() != 11) {
            CommonFun.ToastShowLong(HuafeiActivity.this, "充值号码错误");
        } else {
            dialog.show();
            final int chongzhijine = PreferencesProcess.preGetChongzhi(HuafeiActivity.this);
            DataAskManage dataask = new DataAskManage(this);
            Map<String, String> mapPars = new HashMap<>();
            // The amount is the value stored by the last forchognzhi call, sent as a decimal
            // string.
            mapPars.put("amount", chongzhijine + "");
            mapPars.put("act", "getNumInfo");
            mapPars.put("phone", show.getText().toString());
            dataask.requestDataFromPost("http://www.shop.example/androidapi/ProductSearch.ashx", mapPars, new DataAskCallback() {
                @Override
                public void CallbackFunction(int what, String resultJSON) {
                    // A what of 0 means the request did not produce a result, so the network
                    // prompt is shown and the dialog is dismissed.
                    if (what == 0) {
                        CommonFun.ToastShowLong(HuafeiActivity.this, CommonFun.GetNetPrompt());
                        dialog.cancel();
                    } else {
                        try {
                            JSONObject resultObject = new JSONObject(resultJSON);
                            // Both price and name must be in the response; a missing key throws
                            // and lands in the parse-failure toast.
                            String price = resultObject.getString("price");
                            String name = resultObject.getString("name");
                            Intent intent = new Intent(HuafeiActivity.this, HuafeiOrderActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("price", price);
                            bundle.putString("num", show.getText().toString());
                            bundle.putString("name", name);
                            // The amount is read from preferences again when the response arrives,
                            // not taken from chongzhijine.
                            bundle.putString("jine", PreferencesProcess.preGetChongzhi(HuafeiActivity.this) + "");
                            intent.putExtras(bundle);
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            CommonFun.ToastShowLong(HuafeiActivity.this, " 数据解析失败!");
                        }
                        // The dialog is dismissed on this path whether or not parsing succeeded.
                        dialog.cancel();
                    }
                }
            });
        }
    }
}
