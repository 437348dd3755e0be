/*
 * Shows the more-features menu: init binds each menu row and the back arrow to the activity itself
 * as one click listener, and onClick dispatches on the clicked view id. Most rows start another
 * activity. Two open web pages in LoadWebActivity through extras, and the service row asks for
 * confirmation before placing a phone call.
 */
package ch999.app.UI.app.UI;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.UI.UserCenter.Suggest;
import ch999.app.UI.app.UI.controls.CustomDialog;
import ch999.app.UI.common.GetResource;

public class Home_MoreActivity extends baseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        layouid = R.layout.activity_home_more;
        super.onCreate(savedInstanceState);
        init();
    }

    /**
     * A row is clickable only if it is registered here, and onClick then needs a case with the
     * same id to act on it.
     */
    private void init() {
        LinearLayout ll_more_myfolloww = (LinearLayout) findViewById(R.id.ll_more_myfolloww);
        ll_more_myfolloww.setOnClickListener(this);
        LinearLayout ll_more_sugest = (LinearLayout) findViewById(R.id.ll_more_sugest);
        ll_more_sugest.setOnClickListener(this);
        LinearLayout ll_more_askservices = (LinearLayout) findViewById(R.id.ll_more_askservices);
        ll_more_askservices.setOnClickListener(this);
        LinearLayout ll_more_huafeichongzhi = (LinearLayout) findViewById(R.id.ll_more_huafeichongzhi);
        ll_more_huafeichongzhi.setOnClickListener(this);
        LinearLayout ll_more_myfollow = (LinearLayout) findViewById(R.id.ll_more_myfollow);
        ll_more_myfollow.setOnClickListener(this);
        LinearLayout ll_more_shakeshake = (LinearLayout) findViewById(R.id.ll_more_shakeshake);
        ll_more_shakeshake.setOnClickListener(this);
        LinearLayout ll_more_shangpingfenlei = (LinearLayout) findViewById(R.id.ll_more_shangpingfenlei);
        ll_more_shangpingfenlei.setOnClickListener(this);
        LinearLayout ll_more_shouhoufuwu = (LinearLayout) findViewById(R.id.ll_more_shouhoufuwu);
        ll_more_shouhoufuwu.setOnClickListener(this);
        LinearLayout ll_more_zitidian = (LinearLayout) findViewById(R.id.ll_more_zitidian);
        ll_more_zitidian.setOnClickListener(this);
        LinearLayout ll_more_mendianchauxn = (LinearLayout) findViewById(R.id.ll_more_mendianchauxn);
        ll_more_mendianchauxn.setOnClickListener(this);

        ImageView tv_usercenter_come = (ImageView) findViewById(R.id.activity_head_leftview);
        tv_usercenter_come.setOnClickListener(this);
        TextView headtext = (TextView) findViewById(R.id.activity_head_centerview);
        headtext.setText("更多功能");
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            // The back arrow in the title bar just closes this screen.
            case R.id.activity_head_leftview:
                finish();
                break;
            case R.id.ll_more_shangpingfenlei:
                startActivity(new Intent(Home_MoreActivity.this, ProductCategoryActivity.class));
                break;
            case R.id.ll_more_shakeshake:
                startActivity(new Intent(Home_MoreActivity.this, ShakeShake.class));
                break;
            case R.id.ll_more_myfollow:
                // This row opens the web page titled 旧机回收; the showtype, activitytitle and url
                // extras are what LoadWebActivity receives.
                Intent intentq = new Intent(Home_MoreActivity.this, LoadWebActivity.class);
                intentq.putExtra("showtype", 2);
                intentq.putExtra("activitytitle", "旧机回收");
                intentq.putExtra("url", "http://recycle.shop.example/m");

                startActivity(intentq);
                break;
            case R.id.ll_more_mendianchauxn:
                startActivity(new Intent(Home_MoreActivity.this, StoreQueryActivity.class));
                break;
            case R.id.ll_more_shouhoufuwu:
                startActivity(new Intent(Home_MoreActivity.this, SaleServerActivity.class));
                break;
            case R.id.ll_more_zitidian:
                startActivity(new Intent(Home_MoreActivity.this, ZitiQueryActivity.class));
                break;
            case R.id.ll_more_huafeichongzhi:
                startActivity(new Intent(Home_MoreActivity.this, HuafeiActivity.class));
                break;
            case R.id.ll_more_askservices:
                // The call is not placed directly: a dialog shows the number together with the
                // DialPrompt string, and only the confirm button dials.
                CustomDialog.Builder builder = new CustomDialog.Builder(this);
                builder.setTitle("系统提示");
                builder.setMessage("您即将要拨打 400-000-0000,\r\n"+GetResource.getString2resid(this,R.string.DialPrompt));
                builder.setPositiveButton("确定",
                        new android.content.DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // 拨打电话
                                Intent phoneIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:4000000000"));
                                startActivity(phoneIntent);
                                dialog.dismiss();
                            }
                        });

                builder.setNegativeButton("取消",
                        new android.content.DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                Dialog noticeDialog = builder.create();
                // Cancelable, so back or a tap outside closes the dialog without calling.
                noticeDialog.setCancelable(true);
                noticeDialog.show();
                break;
            case R.id.ll_more_sugest:
                startActivity(new Intent(Home_MoreActivity.this, Suggest.class));
                break;
            case R.id.ll_more_myfolloww:
                // Opens the collection page in LoadWebActivity with the same three extras as the
                // recycling row.
                Intent intent = new Intent(Home_MoreActivity.this, LoadWebActivity.class);
                intent.putExtra("showtype", 2);
                intent.putExtra("url", "http://m.shop.example/user/collection.aspx");
                intent.putExtra("activitytitle", "我的收藏");
                startActivity(intent);
                break;
            // Ids without a case are ignored.
            default:
                break;
        }

    }
}
