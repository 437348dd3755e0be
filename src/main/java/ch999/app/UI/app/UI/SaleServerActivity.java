/*
 * Builds the after-sales service menu: it sets the typeface from GetResource.getFace on seven
 * labels and makes eight views clickable. onClick maps each view id to one action. The back arrow
 * finishes this screen. The other entries open the native query screen, a list screen with coll
 * "23", the consult screen, or a web screen given a URL and a title. This screen stays open
 * underneath each of those, so back returns to the menu.
 */
package ch999.app.UI.app.UI;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.common.GetResource;

/**
 * 售后服务页面
 */
public class SaleServerActivity extends baseActivity implements View.OnClickListener {
    /**
     * Holds the activity itself and is used as the intent source for the web entries.
     */
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout comes through layouid, which is assigned before super.onCreate, as in
        // SaleQueryActivity.
        layouid = R.layout.activity_sale_server;
        super.onCreate(savedInstanceState);
        context = this;
        initActivity();
    }
    private void initActivity() {
        ImageView saleserver_title_Revoke = (ImageView) findViewById(R.id.activity_head_leftview);
        saleserver_title_Revoke.setOnClickListener(this);
        TextView activity_head_centerview = (TextView) findViewById(R.id.activity_head_centerview);
        activity_head_centerview.setText("售后服务");
        TextView saleserver_item_rightQuery = (TextView) findViewById(R.id.saleserver_item_rightQuery);
        // getFace is called once per label rather than being stored. The seven labels below all
        // get the same typeface.
        saleserver_item_rightQuery.setTypeface(GetResource.getFace(this));
        TextView saleserver_item_rightQuote = (TextView) findViewById(R.id.saleserver_item_rightQuote);
        saleserver_item_rightQuote.setTypeface(GetResource.getFace(this));
        TextView saleserver_item_rightConsult = (TextView) findViewById(R.id.saleserver_item_rightConsult);
        saleserver_item_rightConsult.setTypeface(GetResource.getFace(this));


        TextView item_2=(TextView)findViewById(R.id.fix_item_2);
        TextView item_3=(TextView)findViewById(R.id.fix_item_3);
        TextView item_4=(TextView)findViewById(R.id.fix_item_4);
        TextView item_5=(TextView)findViewById(R.id.fix_item_5);
        item_2.setTypeface(GetResource.getFace(this));
        item_3.setTypeface(GetResource.getFace(this));
        item_4.setTypeface(GetResource.getFace(this));
        item_5.setTypeface(GetResource.getFace(this));

        // These container views, not the labels above, are the tap targets. Each id registered
        // here needs a matching case in onClick, or a tap on it does nothing.
        View saleserver_item_lyt_Query = findViewById(R.id.saleserver_item_lyt_Query);
        View saleserver_item_lyt_Quote = findViewById(R.id.saleserver_item_lyt_Quote);
        View saleserver_item_lyt_Consult = findViewById(R.id.saleserver_item_lyt_Consult);
        View order_fix = findViewById(R.id.order_fix);
        View fix_step = findViewById(R.id.fix_step);
        View fix_wai = findViewById(R.id.fix_wai);
        View fix_query = findViewById(R.id.fix_query);
        saleserver_item_lyt_Query.setOnClickListener(this);
        saleserver_item_lyt_Quote.setOnClickListener(this);
        saleserver_item_lyt_Consult.setOnClickListener(this);
        order_fix.setOnClickListener(this);
        fix_step.setOnClickListener(this);
        fix_wai.setOnClickListener(this);
        fix_query.setOnClickListener(this);

    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_head_leftview:
                finish();
                break;
            case R.id.saleserver_item_lyt_Query:
                // This opens SaleQueryActivity, which starts in warranty mode with the last
                // queried number filled in.
                startActivity(new Intent(this, SaleQueryActivity.class));
                break;
            case R.id.saleserver_item_lyt_Quote:
                Bundle bundle = new Bundle();
                // "23" is passed as a String extra under the key coll in a Bundle, not as an int.
                bundle.putString("coll", "23");
                Intent intent = new Intent(this, ListActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.saleserver_item_lyt_Consult:
                Intent shouhouIntent = new Intent(this, shouhouComment.class);
                startActivity(shouhouIntent);
                break;
            case R.id.order_fix:
                // This entry uses WebViewAcivity with no showtype extra. The three entries below
                // use LoadWebActivity with showtype 2, and the QR scanner passes 3 to
                // WebViewAcivity.
                Intent intent2 = new Intent(context, WebViewAcivity.class);
                intent2.putExtra("url", "http://m.x.example/user/orderlist.aspx");
                intent2.putExtra("activitytitle", "订单商品");
                startActivity(intent2);
                break;
            case R.id.fix_step:
                // The next three web entries differ only in their URL and title. The intent setup
                // is copied for each one, so a change to the pattern must be made in all three.
                Intent intent3=new Intent(context, LoadWebActivity.class);
                intent3.putExtra("showtype",2);
                intent3.putExtra("url", "http://m.x.example/user/sevrwx.aspx?act=imei");
                intent3.putExtra("activitytitle", "串号查询");
                startActivity(intent3);
                break;
            case R.id.fix_wai:
                Intent intent4=new Intent(context, LoadWebActivity.class);
                intent4.putExtra("showtype",2);
                intent4.putExtra("url", "http://m.x.example/user/sevrwx.aspx");
                intent4.putExtra("activitytitle", "外修服务");
                startActivity(intent4);
                break;
            case R.id.fix_query:
                Intent intent5=new Intent(context, LoadWebActivity.class);
                intent5.putExtra("showtype",2);
                intent5.putExtra("url", "http://m.x.example/shouhou/?type=wx");
                intent5.putExtra("activitytitle", "维修进度查询");
                startActivity(intent5);
                break;
        }
    }

}
