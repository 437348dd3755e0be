/*
 * Shows store image cards, turning each StoreImageData into an inflated row with picture, area
 * name and address, appended to a LinearLayout. Data comes from cached JSON under "getMenDian"
 * plus the county id when that is present, otherwise from DataControl.GetShopImg. Views are bound
 * by FinalActivity.initInjectedView after setContentView, and clicking base_content closes the
 * screen.
 */
package ch999.app.UI.app.UI;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import ch999.app.UI.R;
import ch999.app.UI.app.data.StoreImageData;
import ch999.app.UI.app.request.DataControl;
import ch999.app.UI.common.PreferencesProcess;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import library.HttpCore.DataResponse;
import com.scorpio.frame.util.ACache;
import com.scorpio.frame.util.AsynImageUtil;
import com.scorpio.frame.util.LogUtil;
import com.scorpio.frame.util.ToolsUtil;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

//门店形象
public class StoreimageActivity extends Activity implements View.OnClickListener {
	
	/**
	 * Bound by annotation only after initInjectedView runs; clicks on base_content are routed to
	 * onClick.
	 */
	@ViewInject(id=R.id.content)LinearLayout content;
	@ViewInject(click="onClick",id=R.id.base_content)LinearLayout base_content;
	Context context;
	/**
	 * Starts empty, so when the cached object's stats is not 1, initView runs and adds no rows.
	 */
	List<StoreImageData> list=new ArrayList<StoreImageData>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_storeimage);
		FinalActivity.initInjectedView(this);
		context=this;	

		String cache = ACache.get(context).getAsString("getMenDian" + PreferencesProcess.preGetCountyid(context));
		if(!ToolsUtil.isEmpty(cache)){
			// Only a cached object whose stats is 1 is read; each element of its result array is
			// converted with Gson. Otherwise no rows appear and no network request is made.
			JSONObject json=JSON.parseObject(cache);
			if (json.getInteger("stats")==1) {
				JSONArray jsonArray = json.getJSONArray("result");
				StoreImageData data=null;
				for (int j = 0; j < jsonArray.size(); ++j) {
					data=new Gson().fromJson(jsonArray.getJSONObject(j).toJSONString(), StoreImageData.class);

					list.add(data);
				}
			}
			initView();
		} else {
			loadData();
		}

	}
	
	private void loadData() {
		DataControl.GetShopImg(context, new DataResponse() {
			@Override
			public void onSucc(Object o) {
				// Replaces the list with the response; on failure only a toast with the message
				// appears and no rows are added.
				list = (List<StoreImageData>) o;
				initView();
			}

			@Override
			public void onFail(String s) {
				Toast.makeText(context, s, Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	private void initView(){
		// Rows are appended to content without clearing it first.
		for (int i = 0; i < list.size(); i++) {
			View view=getLayoutInflater().inflate(R.layout.item_for_store_img, null);
			ImageView pic=(ImageView) view.findViewById(R.id.pic);
			TextView title=(TextView) view.findViewById(R.id.title);
			TextView addr=(TextView) view.findViewById(R.id.addr);
			StoreImageData data=(StoreImageData) list.get(i);
			LogUtil.Debug("PIC===="+data.getMainpic());
			// A mainpic starting with "http" is used as the full image address; any other value is
			// prefixed with a fixed image host path.
			if(data.getMainpic().startsWith("http")){
				AsynImageUtil.display(pic, data.getMainpic());
			}else{
				String url="http://img.shop-assets.example/"+data.getMainpic();
				AsynImageUtil.display(pic, url);
			}
			title.setText(data.getAreaName());
			addr.setText(data.getShopAddress());
			content.addView(view);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.base_content://关闭返回
			finish();
			break;

		default:
			break;
		}
	}
}
