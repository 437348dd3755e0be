/*
 * Looks up a device by the number typed in the edit field, in one of three modes: warranty, Apple
 * activation, or repair progress. The results appear as small HTML-formatted text rows. Three mode
 * labels act as tabs, and oldSelectQueryType holds the one currently chosen. query() saves the
 * input, shows the dialog and reads that label's tag to pick the server method. QueryInfo sends
 * the request, and its callback closes the dialog and passes the response text to the parser for
 * that mode. Each parser rebuilds the result layout, or clears it and shows a toast when the
 * response's status field is not 1.
 */
package ch999.app.UI.app.UI;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.BLL.DataAskManage;
import ch999.app.UI.app.request.DataControl;
import ch999.app.UI.common.CommonFun;
import ch999.app.UI.common.PreferencesProcess;
import ch999.app.UI.common.json.JSONObjectProcess;

import library.HttpCore.DataResponse;

import java.util.HashMap;

import org.json.JSONException;

/**
 * 查询
 */
public class SaleQueryActivity extends baseActivity implements View.OnClickListener {
    /**
     * oldSelectQueryType is the label of the mode now selected, not a previous one. query() reads
     * its tag.
     */
    TextView Salequery_text_inputPrompt,oldSelectQueryType,Salequery_text_apple,Salequery_text_Process,Salequery_text_Warranty;//提示输入信息/目前的查询方式
    LinearLayout Salequery_lyt_result;//查询结果布局
    Context context;
    DataAskManage dataAskManage;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This class has no setContentView call. The layout is given through layouid, which is
        // assigned before super.onCreate.
        layouid = R.layout.activity_salequery;
        super.onCreate(savedInstanceState);
        context=this;
        initActivity();
    }

    private void initActivity() {
        dataAskManage=new DataAskManage(this);
        ImageView Salequery_title_Revoke = (ImageView) findViewById(R.id.activity_head_leftview);
        Salequery_title_Revoke.setOnClickListener(this);
        TextView teTextView = (TextView) findViewById(R.id.activity_head_centerview);
        teTextView.setText("查询");
        TextView Salequery_title_Home = (TextView) findViewById(R.id.activity_head_rightview);
        Salequery_title_Home.setOnClickListener(this);
        EditText Salequery_edt_imei=(EditText)findViewById(R.id.Salequery_edt_imei);
        // The field is prefilled with the last number saved by query().
        Salequery_edt_imei.setText(PreferencesProcess.preGetQueryImei(this));
        Salequery_text_Warranty=(TextView)findViewById(R.id.Salequery_text_Warranty);
        Salequery_text_apple=(TextView)findViewById(R.id.Salequery_text_apple);
        Salequery_text_Process=(TextView)findViewById(R.id.Salequery_text_Process);
        Salequery_text_Warranty.setOnClickListener(this);
        Salequery_text_apple.setOnClickListener(this);
        Salequery_text_Process.setOnClickListener(this);
        // Warranty is the default mode, so a query made before any tab is tapped uses the warranty
        // label's tag.
        oldSelectQueryType=Salequery_text_Warranty;
        Salequery_lyt_result=(LinearLayout)findViewById(R.id.Salequery_lyt_result);
        Salequery_text_inputPrompt=(TextView)findViewById(R.id.Salequery_text_inputPrompt);
        View Salequery_text_Query=findViewById(R.id.Salequery_text_Query);
        Salequery_text_Query.setOnClickListener(this);
    }

    public void onClick(View v) {
        TextView selectQueryType;
        switch (v.getId()) {
            case R.id.activity_head_leftview:
                finish();
                break;
            case R.id.activity_head_rightview:
                // The home button opens TabHostActivity at index 0 and leaves this screen open
                // underneath.
                Intent intent=new Intent(this,TabHostActivity.class);
                intent.putExtra("index", 0);
                startActivity(intent);
                break;
            case R.id.Salequery_text_Warranty:
                selectQueryType=(TextView)v;
                // Each mode tab repeats the same steps. The previous label goes grey (ARGB
                // 0xff999999) and the tapped one orange (0xffff6600). The prompt text changes, and
                // the rows from the earlier mode are cleared so they do not stay under a new
                // heading.
                oldSelectQueryType.setTextColor(0xff999999);
                selectQueryType.setTextColor(0xffff6600);
                oldSelectQueryType=selectQueryType;
                Salequery_text_inputPrompt.setText("请输入串号查询是否在保:");
                Salequery_lyt_result.removeAllViews();
                break;
            case R.id.Salequery_text_apple:
                selectQueryType=(TextView)v;
                oldSelectQueryType.setTextColor(0xff999999);
                selectQueryType.setTextColor(0xffff6600);
                oldSelectQueryType=selectQueryType;
                Salequery_text_inputPrompt.setText("请输入苹果IMEI查询激活状态：");
                Salequery_lyt_result.removeAllViews();
                break;
            case R.id.Salequery_text_Process:
                selectQueryType=(TextView)v;
                oldSelectQueryType.setTextColor(0xff999999);
                selectQueryType.setTextColor(0xffff6600);
                oldSelectQueryType=selectQueryType;
                Salequery_text_inputPrompt.setText("请输入串号、手机、维修单号查询维修进度：");
                Salequery_lyt_result.removeAllViews();
                break;
            case R.id.Salequery_text_Query:
                query();
                break;
        }
    }
    /**
     * 查询
     */
    private void query() {
        EditText Salequery_edt_imei=(EditText)findViewById(R.id.Salequery_edt_imei);
        // getText().toString() gives an empty string for an empty field. An empty field shows a
        // toast and returns before the dialog is shown or anything is saved.
        final String imei=Salequery_edt_imei.getText().toString();
        if(imei ==null || imei.equals("")){
            CommonFun.ToastShowLong(this, "请输入串号");
            return;
        }
        // The number is saved before the request, so the next visit prefills it even if this
        // request fails.
        PreferencesProcess.prePutQueryImei(this, imei);
        dialog.show();
        // The tag of the selected label is read with 1 as the fallback argument. 1 calls getrecord
        // (warranty), 2 calls Jihuo (activation) and 3 calls weixiu (repair).
        final int selIndex =CommonFun.obj2int(oldSelectQueryType.getTag(), 1);
        HashMap<String, String> data=new HashMap<String, String>();
        data.put("imei", imei);
        switch (selIndex) {
            case 1:
                String tmpUrl="getrecord";
                QueryInfo(tmpUrl,selIndex);
                break;
            case 2:
                String tmpUrl1="Jihuo";
                QueryInfo(tmpUrl1,selIndex);
                break;
            case 3:
                String tmpUrl2="weixiu";
                QueryInfo(tmpUrl2,selIndex);
                break;
        }
    }
    private void QueryInfo(String methodName,final int type){
        // The number is read again from the edit field here. type travels into the callback so the
        // matching parser handles the response.
        DataControl.requestQueryInfo(context, methodName, ((EditText)findViewById(R.id.Salequery_edt_imei)).getText().toString(), new DataResponse(){
            @Override
            public void onSucc(Object response)
            {
                // The dialog opened in query() is closed on both outcomes. A failure shows the
                // error message.
                dialog.cancel();
                switch (type) {
                    case 1:
                        initWarranty(response.toString());
                        break;
                    case 2:
                        initApple(response.toString());
                        break;
                    case 3:
                        initProcess(response.toString());
                        break;
                }
            }
            @Override
            public void onFail(String errMsg)
            {
                dialog.cancel();
                CommonFun.ToastShowLong(context, errMsg);
            }
        });
    }
    private void initWarranty(String queryResult){
        try {
            // Success is flagged by the key "stats" here and in initProcess, but by "status" in
            // initApple.
            JSONObjectProcess jsonWarranty=new JSONObjectProcess(queryResult);
            // Old rows are cleared on both a hit and a miss.
            if(jsonWarranty.getInt("stats")==1){
                Salequery_lyt_result.removeAllViews();
                Salequery_lyt_result.addView(initQueryResult("机型："+jsonWarranty.getString("product_name")+" "+jsonWarranty.getString("product_color")));
                Salequery_lyt_result.addView(initQueryResult("购买时间："+jsonWarranty.getString("tradedate")));
                // The font tags are turned into coloured spans by Html.fromHtml in
                // initQueryResult.
                Salequery_lyt_result.addView(initQueryResult("保修截止日期：<font color=\"#666666\">"+jsonWarranty.getString("BaoxiuEndDate")+"</font>"));
                // An isbaoxiu value of 0 shows 否 (no), and any other value shows 是 (yes).
                Salequery_lyt_result.addView(initQueryResult("是否在保：<font color=\"#ff3333\">"+(jsonWarranty.getInt("isbaoxiu")==0?"否":"是")+"</font>"));
                // The 意外保 rows appear only when YiwaiStartDate is present. The remaining amount is
                // yiwai_price minus yiwai_feiyong. For example, 500 and 120 give 380, which is
                // then passed through CommonFun.valueFormat with 元 appended.
                if(jsonWarranty.getStringOrNull("YiwaiStartDate") != null){
                    Salequery_lyt_result.addView(initQueryResult("意外保日期："+jsonWarranty.getString("YiwaiStartDate")+"~"+jsonWarranty.getString("YiwaiEndDate")));
                    Salequery_lyt_result.addView(initQueryResult("意外保剩余保额："+CommonFun.valueFormat(
                            Double.valueOf(jsonWarranty.getDouble("yiwai_price")-jsonWarranty.getDouble("yiwai_feiyong")))+"元"));
                }else{
                    Salequery_lyt_result.addView(initQueryResult("意外保：无"));
                }
                // The 延保 rows follow the same pattern, with YanbaoEndDate as the test and
                // yanbao_price minus yanbao_feiyong as the remaining amount.
                if(jsonWarranty.getStringOrNull("YanbaoEndDate") != null){
                    Salequery_lyt_result.addView(initQueryResult("延保截止日期："+jsonWarranty.getString("YanbaoEndDate")));
                    Salequery_lyt_result.addView(initQueryResult("延保剩余保额："+CommonFun.valueFormat(
                            Double.valueOf(jsonWarranty.getDouble("yanbao_price")-jsonWarranty.getDouble("yanbao_feiyong")))+"元"));
                }else{
                    Salequery_lyt_result.addView(initQueryResult("延保：无"));
                }
            }else{
                Salequery_lyt_result.removeAllViews();
                CommonFun.ToastShowLong(this, "对不起，无该串号信息！");
            }
        } catch (JSONException e) {
            // A missing or mistyped field stops parsing at that point. Any rows already added
            // stay, and the error is only printed. The dialog was already cancelled in the
            // callback.
            e.printStackTrace();
        }
    }
    private void initApple(String queryResult){
        try {
            JSONObjectProcess jsonProcess=new JSONObjectProcess(queryResult);
            // This parser tests "status" instead of "stats". The four rows are shown as the server
            // sends them.
            if(jsonProcess.getInt("status")==1){
                Salequery_lyt_result.removeAllViews();
                Salequery_lyt_result.addView(initQueryResult("设备名称："+jsonProcess.getString("ProductName")));
                Salequery_lyt_result.addView(initQueryResult("激活状态："+jsonProcess.getString("Activated")));
                Salequery_lyt_result.addView(initQueryResult("电话支持截止日期："+jsonProcess.getString("Telephone")));
                Salequery_lyt_result.addView(initQueryResult("硬件保修截止日期："+jsonProcess.getString("Warranty")));
            }else{
                Salequery_lyt_result.removeAllViews();
                CommonFun.ToastShowLong(this, "对不起，无该串号信息！");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    private void initProcess(String queryResult){
        try {
            JSONObjectProcess jsonProcess=new JSONObjectProcess(queryResult);
            if(jsonProcess.getInt("stats")==1){
                Salequery_lyt_result.removeAllViews();
                String isqj;
                // An isqj of "0" shows [未取机]. Any other value shows [已取机] next to the jidu text.
                if (jsonProcess.getString("isqj").equals("0")) {
                    isqj = "[未取机]";
                } else {
                    isqj = "[已取机]";
                }
                // id is read as an int. A non-integer value throws JSONException and ends the
                // display at this row.
                Salequery_lyt_result.addView(initQueryResult("维修单号："+jsonProcess.getInt("id")));
                Salequery_lyt_result.addView(initQueryResult("机型："+jsonProcess.getString("product_name")+" "+jsonProcess.getString("product_color")));
                Salequery_lyt_result.addView(initQueryResult("送修时间："+jsonProcess.getString("modidate")));
                Salequery_lyt_result.addView(initQueryResult("维修状态："+jsonProcess.getString("jidu")+" "+isqj));
            }else{
                Salequery_lyt_result.removeAllViews();
                CommonFun.ToastShowLong(this, "对不起，无该串号信息！");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Builds one result row: grey, 12dp text with 1.2× line spacing. The string is parsed as HTML,
     * so embedded font tags colour parts of the row.
     */
    private TextView initQueryResult(String result){
        TextView txtResult=new TextView(this);
        txtResult.setTextColor(0xff999999);
        txtResult.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        txtResult.setLineSpacing(0f, 1.2f);
        txtResult.setText(Html.fromHtml(result));
        return txtResult;
    }
}
