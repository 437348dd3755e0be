/*
 * Lists push recommendations fetched from the server and opens each one's target when tapped.
 * initData requests the list with act=PushInfo and fills the ListView with a PushAdapter once the
 * answer arrives. Tapping a row reads its PushModel from the row view's tag, then opens a product
 * page for type 1 or a web page for type 2. The back arrow always returns to the TabHostActivity
 * first tab instead of simply finishing.
 */
package ch999.app.UI.app.UI;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.BLL.DataAskManage;
import ch999.app.UI.app.UI.Adapter.PushAdapter;
import ch999.app.UI.common.CommonFun;
import ch999.app.UI.common.GetResource;
import ch999.app.UI.common.ask.AskUrl;
import ch999.app.UI.common.model.PushModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PushAcitvity extends baseActivity {

    ListView PushActivity_lst_push;
    DataAskManage dataAskManage;
    int imgWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the field is already set while baseActivity's
        // onCreate runs.
        layouid = R.layout.activity_push;
        super.onCreate(savedInstanceState);
        initActivity();
        initData();
    }

    private void initActivity() {
        dataAskManage = new DataAskManage(this);
        PushActivity_lst_push = (ListView) findViewById(R.id.PushActivity_lst_push);
        PushActivity_lst_push.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View v, int arg2,
                                    long arg3) {
                // Rows without a tag are ignored. Type 1 needs a ppid other than -1, type 2 needs
                // a non-empty url, and any other case does nothing.
                if (v.getTag() != null) {
                    PushModel pushModel = (PushModel) v.getTag();
                    if (pushModel.getTargettype() == 1 && (pushModel.getPpid() != -1)) {
                        Intent intent = new Intent(PushAcitvity.this, ProductDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("ppid", pushModel.getPpid());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else if (pushModel.getTargettype() == 2 && pushModel.getUrl() != null && !pushModel.getUrl().equals("")) {

                        Intent intent = new Intent(PushAcitvity.this, LoadWebActivity.class);
                        intent.putExtra("showtype", 2);
                        intent.putExtra("url", pushModel.getUrl());
                        intent.putExtra("activitytitle", pushModel.getActivitytitle());
                        startActivity(intent);
                    }
                }
            }
        });
        float push_padding = GetResource.getDimension2resid(this, R.dimen.push_padding);
        // Image width is the base class's getWidth() minus the push padding on both sides; for
        // example, 1080 with a padding of 24 gives 1032.
        imgWidth = (int) (getWidth() - push_padding * 2);

        ImageView activity_head_leftview = (ImageView) findViewById(R.id.activity_head_leftview);
        activity_head_leftview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Index 0 selects the first tab of TabHostActivity; finishing removes this list
                // from the back stack.
                Intent intent = new Intent(PushAcitvity.this, TabHostActivity.class);
                intent.putExtra("index", 0);
                startActivity(intent);
                finish();
            }
        });
        TextView activity_head_centerview = (TextView) findViewById(R.id.activity_head_centerview);
        activity_head_centerview.setText("三九推荐");
    }

    private void initData() {
        dialog.show();
        Map<String, String> PushInfo = new HashMap<>();
        PushInfo.put("act", "PushInfo");
        dataAskManage.requestDataFromGet(AskUrl.getPush(), PushInfo, new DataAskManage.DataAskCallback() {

            @Override
            public void CallbackFunction(int what, String result) {
                // The progress dialog closes before either outcome is handled. what == 1 means a
                // result to parse, and any other value shows the no-network toast and leaves the
                // list empty.
                dialog.cancel();
                if (what == 1) {
                    List<PushModel> lstPushModels = PushModel.GetPushModel(result);
                    PushActivity_lst_push.setAdapter(new PushAdapter(lstPushModels, PushAcitvity.this, imgWidth));
                } else {
                    CommonFun.ToastNoNetwork(getApplicationContext());
                }
            }
        });
    }
}
