/*
 * Shows a read-only list of cart items from a serialized CartData passed in the Intent extras
 * under "data". One row is built per cart-info entry. The boolean extra "Ma" suppresses the
 * per-item discount line. Views are bound through afinal's @ViewInject, and only the back button
 * reacts to clicks.
 */
package ch999.app.UI.app.UI;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.math.BigDecimal;

import ch999.app.UI.R;
import ch999.app.UI.app.data.CartData;

import com.joanzapata.android.BaseAdapterHelper;
import com.scorpio.frame.util.AsynImageUtil;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class CartListActivity extends Activity implements View.OnClickListener {

    /**
     * afinal binds the click to the method named onClick. tv_changge is bound the same way, but
     * onClick has no case for its id, so tapping it does nothing.
     */
    @ViewInject(click = "onClick", id = R.id.activity_head_leftview)
    ImageView back;
    @ViewInject(id = R.id.activity_head_centerview)
    TextView title;
    @ViewInject(click = "onClick", id = R.id.activity_head_rightview)
    TextView tv_changge;
    @ViewInject(id = R.id.listview)
    ListView listView;
    Context context;
    CartData carData;
    MyAdapter adapter;
    /**
     * When true, the discount line is hidden on every row, whatever the prices are.
     */
    boolean isMa=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shoplist);
        FinalActivity.initInjectedView(this);
        context = this;
        // The extras must be present and must hold a CartData under "data", since every adapter
        // call reads through carData.
        carData = (CartData) getIntent().getExtras().getSerializable("data");
        isMa = getIntent().getExtras().getBoolean("Ma");
        title.setText("商品清单");
        setUp();
    }

    private void setUp() {
        listView.setBackgroundResource(R.color.default_bg);
        adapter = new MyAdapter();
        listView.setAdapter(adapter);
    }

    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return carData.getData().getCartinfo().size();
        }

        @Override
        public Object getItem(int i) {
            return carData.getData().getCartinfo().get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            final CartData.DataEntity.CartinfoEntity data = carData.getData().getCartinfo().get(i);
            BaseAdapterHelper helper = BaseAdapterHelper.get(context, view, viewGroup, R.layout.listview_item_style_for_cartlist);
            helper.setText(R.id.title, data.getProductName());
            helper.getView(R.id.title).setSelected(true);
            helper.setText(R.id.price,"￥"+data.getPrice());
            // The discount is the member price minus the price, shown only when positive. The text
            // uses BigDecimal so it is not printed as a raw double difference. For example, with
            // member price 99.9 and price 89.9, BigDecimal.valueOf gives 99.9 − 89.9 = "10.0".
            double yh = data.getMemberPrice()-data.getPrice();
            if(yh>0&&!isMa) {
                helper.getView(R.id.yh_price).setVisibility(View.VISIBLE);
                helper.setText(R.id.yh_price,"优惠：￥"+BigDecimal.valueOf(data.getMemberPrice()).subtract(BigDecimal.valueOf(data.getPrice())).toPlainString());
            }else{
                helper.getView(R.id.yh_price).setVisibility(View.GONE);
            }
            helper.setText(R.id.counts, "x" + data.getNum());
            ImageView pic = (ImageView) helper.getView(R.id.pic);
            AsynImageUtil.display(pic, data.getImgurl());
            return helper.getView();
        }
    }

    @Override
    public void onClick(View view) {
        int vid = view.getId();
        switch (vid) {
            case R.id.activity_head_leftview:
                finish();
                break;
        }
    }

}
