/*
 * Looks up a sold product by the serial number the user types in and, when the server finds it,
 * opens FixDetail with its sale, warranty and exchange data. The button handler rejects blank
 * input with a toast. Otherwise AskUrl posts the number, and its callback copies fields of the
 * response's imeiInfo object into a Bundle. Accident-cover and extended-warranty values are added
 * only when the matching date is present, so FixDetail gets either the whole group of keys or none
 * of it.
 */
package ch999.app.UI.app.UI.UserCenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.BLL.DataAskManage;
import ch999.app.UI.app.UI.TabHostActivity;
import ch999.app.UI.app.UI.baseActivity;
import ch999.app.UI.common.CommonFun;
import ch999.app.UI.common.ask.AskUrl;
import ch999.app.UI.common.json.JSONObjectProcess;
import ch999.app.UI.common.model.IsSuccess;

import java.util.HashMap;
import java.util.Map;

public class Fixfromfindnum extends baseActivity implements View.OnClickListener{
	/**
	 * Read both for validation and for the request, so the value sent is whatever the field holds
	 * at click time.
	 */
	private EditText et_fixfindnum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		layouid=R.layout.activity_fixfromfindnum;
		super.onCreate(savedInstanceState);
		init();
	}
	private void init() {
		 /**设置标题**/
		 ((TextView)findViewById(R.id.activity_head_centerview)).setText("报修/退换");	
		 
		 /**左按钮事件处理**/
		  ImageView activity_head_leftview=((ImageView)findViewById(R.id.activity_head_leftview));
		  activity_head_leftview.setOnClickListener(this); 
		 	
			 
		 	/**右按钮事件**/
			 ImageView activity_head_rightview=((ImageView)findViewById(R.id.activity_head_rightview));
			 activity_head_rightview.setOnClickListener(this); 
			 
			 et_fixfindnum = (EditText) this.findViewById(R.id.et_fixfindnum);
			 Button bt_fixfromfindnum = (Button) this.findViewById(R.id.bt_fixfromfindnum);
			 bt_fixfromfindnum.setOnClickListener(this);		 
	}

	@Override
	public void onClick(View arg0) {
		switch(arg0.getId()){
		case R.id.activity_head_leftview:
			this.finish();
			break;
		case R.id.activity_head_rightview:
			Intent intent=new Intent(this,TabHostActivity.class);
			intent.putExtra("index", 0);
			startActivity(intent);
			// Unlike the left button, this does not finish, so this screen stays behind the tab
			// host.
			break;
		case R.id.bt_fixfromfindnum:	
		
			if(CommonFun.isBlank(et_fixfindnum.getText().toString())){
				CommonFun.ToastShowShort(getApplicationContext(), "请输入串号！");
			}else{
				AskUrl();//查询串号           
			}
			break;
		}
	}
	/**
	 * 按串号查询售出商品
	 */
	private void AskUrl(){
		dialog.show();/**显示进度条**/
		Map<String, String> urlParsMap = new HashMap<String, String>();
		urlParsMap.put("act", "getANDROIDrecord");
		urlParsMap.put("imei", et_fixfindnum.getText().toString());
		DataAskManage am = new DataAskManage(getApplicationContext());
		am.requestDataFromPost(AskUrl.getANDROIDrecord(), urlParsMap, new DataAskManage.DataAskCallback() {
			@Override
			public void CallbackFunction(int what, String resultJSON) {
				// The progress dialog closes before the outcome is checked, so it goes away on
				// network failure, server rejection and parse errors alike.
				dialog.cancel();/**取消进度条**/
				// The response is parsed into IsSuccess before what is checked. On what 0, only
				// the no-network toast is shown.
				IsSuccess iss = IsSuccess.getIsSuccess(resultJSON);
				if(what==0){
					CommonFun.ToastNoNetwork(getApplicationContext());
				}else if(iss.isResult()){
					Intent intent=new Intent();
					intent.setClass(Fixfromfindnum.this,FixDetail.class);
					Bundle bundle=new Bundle();  
					try {
						JSONObjectProcess jsonObjInfo= new JSONObjectProcess(resultJSON); 
				 
						// Type "ch" marks a product sold by the store, as opposed to the "wx" type
						// Fixfromoutfix sends.
						bundle.putString("type", "ch");/*销售商品*/
						bundle.putString("imei", jsonObjInfo.getJSONObject("imeiInfo").getString("imei"));/*串号*/
						bundle.putString("tradedate", jsonObjInfo.getJSONObject("imeiInfo").getString("tradedate"));/*销售日期*/
						
						bundle.putString("BaoxiuEndDate", jsonObjInfo.getJSONObject("imeiInfo").getString("BaoxiuEndDate"));/*保修结束日期*/
						bundle.putString("product_name", jsonObjInfo.getJSONObject("imeiInfo").getString("product_name"));/*产品名称*/
						bundle.putInt("isbaoxiu", jsonObjInfo.getJSONObject("imeiInfo").getInt("isbaoxiu"));/*产品保修状态*/
						// isExchange is read from the top level of the response, not from imeiInfo
						// like the other fields.
						bundle.putInt("isExchange", jsonObjInfo.getInt("isExchange"));/*是否可退换货*/
						
						/*意外险对象*/
						if(!CommonFun.isBlank(jsonObjInfo.getJSONObject("imeiInfo").getStringOrNull("YiwaiStartDate"))){
							bundle.putInt("yiwai", 1);/*有意外险*/
							
					    	bundle.putString("YiwaiStartDate", jsonObjInfo.getJSONObject("imeiInfo").getString("YiwaiStartDate"));/*意外起始*/
					    	bundle.putString("YiwaiEndDate", jsonObjInfo.getJSONObject("imeiInfo").getString("YiwaiEndDate"));/*意外结束*/
					    	// Remaining accident cover is yiwai_price minus yiwai_feiyong. For
					    	// example, 500 and 120 give 380.
					    	bundle.putDouble("Yiwaishenyu", jsonObjInfo.getJSONObject("imeiInfo").getDouble("yiwai_price")-jsonObjInfo.getJSONObject("imeiInfo").getDouble("yiwai_feiyong"));/*意外额度*/
					 
						}
						
						/*延长保修对象*/
						if(!CommonFun.isBlank(jsonObjInfo.getJSONObject("imeiInfo").getStringOrNull("YanbaoEndDate"))){
							// A blank YanbaoEndDate leaves out yanbao and the extended-warranty
							// keys in the same way.
							bundle.putInt("yanbao", 1);/*有延长保修*/ 	
							
						 	bundle.putString("yanbao_tradedate", jsonObjInfo.getJSONObject("imeiInfo").getString("yanbao_tradedate"));/*延长保修起始日期*/
						 	bundle.putString("YanbaoEndDate", jsonObjInfo.getJSONObject("imeiInfo").getString("YanbaoEndDate"));/*延长保修结束日期*/
						 	// Remaining extended-warranty amount, stored under the key
						 	// yanbaohenyu. For example, yanbao_price 300 minus yanbao_feiyong 50
						 	// gives 250.
						 	bundle.putDouble("yanbaohenyu", jsonObjInfo.getJSONObject("imeiInfo").getDouble("yanbao_price")-jsonObjInfo.getJSONObject("imeiInfo").getDouble("yanbao_feiyong"));/*延保剩余额度*/
						}
						
						intent.putExtras(bundle);
						startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else{
					// On a server rejection, the server's own message from IsSuccess is shown.
					CommonFun.ToastShowShort(getApplicationContext(), iss.getMes());
				}
			}
		});
	}
}
