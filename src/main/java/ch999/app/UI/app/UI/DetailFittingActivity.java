/*
 * Lists accessory categories for one product. The ppid and product name are read from the
 * launching Intent, and the data is requested through DataControl. On a successful, non-empty
 * response the first category is rendered at once. An AsyncTask then waits 500 ms and appends the
 * remaining categories on the UI thread. An empty result or a failed request dismisses the dialog
 * and shows the empty-data view with a message instead.
 */
package ch999.app.UI.app.UI;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.UI.Adapter.detailFittingInfoAdapter;
import ch999.app.UI.app.UI.controls.ImgAndTextView;
import ch999.app.UI.app.request.DataControl;
import ch999.app.UI.common.CommonFun;
import ch999.app.UI.common.model.FittingInfo;

import library.HttpCore.DataResponse;

import java.util.List;

/**
 * 配件欣赏
 */
public class DetailFittingActivity extends baseActivity

{
    List<FittingInfo> lstFittingInfos;
    Context context;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        layouid = R.layout.activity_detail_fitting;
        super.onCreate(savedInstanceState);
        context = this;
        initActivity();
        AskFittingInfoJson();
    }
    private void AskFittingInfoJson() {
        // Stays 0 when the Intent carries no extras, and the request is still sent with "0".
        int reqPpid = 0;
        try {
            Intent intent = getIntent();
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                reqPpid = bundle.getInt("ppid");
                ((TextView) findViewById(R.id.activity_head_centerview)).setText(bundle.getString("productname"));
            }
        } catch (Exception e) {
            // Any exception while reading extras or setting the title abandons the screen without
            // sending a request.
            return;
        }
        DataControl.requestProductFittingInfo(context, reqPpid+"",new DataResponse() {
            @Override
            public void onSucc(Object data) {
                DetailFittingActivity.this.dialog.cancel();
                // lstFittingInfos is parsed from the response text, and initFittingInfo relies on
                // it being non-null.
                lstFittingInfos = FittingInfo.GetFittingInfo(data.toString());
                if(lstFittingInfos != null && lstFittingInfos.size() > 0)
                {
                    // Renders only the first category now and defers the rest through
                    // AsyncShowContent. For example, with 4 categories, 1 appears immediately and
                    // the other 3 appear after about half a second.
                    initFittingInfo(1);
                    AsyncShowContent asyncShowContent = new AsyncShowContent();
                    asyncShowContent.execute();
                }
                else {
                    ImgAndTextView imgAndTextView = (ImgAndTextView)findViewById(R.id.activity_emptydata_view);
                    imgAndTextView.setVisibility(View.VISIBLE);
                    imgAndTextView.setText("对不起，该商品暂无相关配件");
                }

            }

            @Override
            public void onFail(String data) {
                DetailFittingActivity.this.dialog.cancel();
                ImgAndTextView imgAndTextView = (ImgAndTextView)findViewById(R.id.activity_emptydata_view);
                imgAndTextView.setVisibility(View.VISIBLE);
                imgAndTextView.setText(CommonFun.GetNetPrompt());

            }
        });
    }

    /**
     * Each category gets an inflated item_detail_fitting view with its title and a grid backed by
     * its product list, added to detailfitting_lyt_Content in list order.
     */
    private void initFittingInfo(int type)
    {
        if(lstFittingInfos != null)
        {
            LinearLayout detailfitting_lyt_Content = (LinearLayout)findViewById(R.id.detailfitting_lyt_Content);
            if(type == 1)
            {
                // The i < 1 bound limits type 1 to index 0 only.
                for(int i = 0; i < lstFittingInfos.size() && i < 1; i ++)
                {
                    View view = LayoutInflater.from(this).inflate(R.layout.item_detail_fitting, null);
                    TextView textView=(TextView)view.findViewById(R.id.detailfitting_text_title);
                    textView.setText(lstFittingInfos.get(i).getFittingCategoryName());
                    GridView detailfitting_grd_fittingInfo = (GridView)view.findViewById(R.id.detailfitting_grd_fittingInfo);
                    detailFittingInfoAdapter detailFittingInfoAdapter=new detailFittingInfoAdapter(lstFittingInfos.get(i).getLstFittingProductInfos(),this);
                    detailfitting_grd_fittingInfo.setAdapter(detailFittingInfoAdapter);
                    detailfitting_lyt_Content.addView(view);
                }
            }
            else{
                // Every type other than 1 renders indices 1 onward, so calling with 1 and then 2
                // covers each category exactly once.
                for(int i = 1; i < lstFittingInfos.size(); i ++)
                {
                    View view = LayoutInflater.from(this).inflate(R.layout.item_detail_fitting, null);
                    TextView textView=(TextView)view.findViewById(R.id.detailfitting_text_title);
                    textView.setText(lstFittingInfos.get(i).getFittingCategoryName());
                    GridView detailfitting_grd_fittingInfo = (GridView)view.findViewById(R.id.detailfitting_grd_fittingInfo);
                    detailFittingInfoAdapter detailFittingInfoAdapter=new detailFittingInfoAdapter(lstFittingInfos.get(i).getLstFittingProductInfos(),this);
                    detailfitting_grd_fittingInfo.setAdapter(detailFittingInfoAdapter);
                    detailfitting_lyt_Content.addView(view);
                }
            }
        }


    }

    private void initActivity(){
        ImageView item_title_Revoke =(ImageView) findViewById(R.id.activity_head_leftview);
        item_title_Revoke.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DetailFittingActivity.this.finish();
            }
        });
    }
    /**
     * Used only as a delay: the background step sleeps off the main thread, and onPostExecute runs
     * on the UI thread, where views can be added.
     */
    private class AsyncShowContent extends AsyncTask<android.R.integer, android.R.integer, Boolean> {

        @Override
        protected Boolean doInBackground(android.R.integer... params) {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Returns true even when the sleep is interrupted, so the remaining categories are
            // still rendered.
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            initFittingInfo(2);
        }
    }
}
