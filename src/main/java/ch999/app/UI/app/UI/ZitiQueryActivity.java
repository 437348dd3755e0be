/*
 * Lists pickup points for the county stored in preferences and lets the user change city.
 * initActivity wires the header: back finishes, the right-hand text opens the city picker for a
 * result. initData shows the progress dialog, requests the points and either fills the list or
 * shows an empty-state message. A RESULT_OK return from the picker reloads using the county id
 * re-read from preferences, and onResume refreshes the header text with the stored county name.
 */
package ch999.app.UI.app.UI;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.BLL.DataAskManage;
import ch999.app.UI.app.BLL.DelPayJsonManager;
import ch999.app.UI.app.UI.Adapter.ZitiInfoAdapter;
import ch999.app.UI.app.UI.controls.ImgAndTextView;
import ch999.app.UI.app.data.ZTData;
import ch999.app.UI.app.request.DataControl;
import ch999.app.UI.common.PreferencesProcess;

import library.HttpCore.DataResponse;

/**
 * 自提点查询页面
 * 
 */

public class ZitiQueryActivity extends baseActivity {
	DelPayJsonManager delPayJsonManager;
	TextView activity_head_centerview;
	TextView activity_head_text_valuerightview;
	/**
	 * Request code passed to the city picker and matched in onActivityResult.
	 */
	int changeCode=1;
	ZitiInfoAdapter zitiInfoAdapter;
	ListView ZitiQuery_lst_zitiContent;
	Context context;
	DataAskManage dataAskManage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate so the layout id is already set while the base class
		// runs.
		layouid = R.layout.activity_zitiquery;
		super.onCreate(savedInstanceState);
		context =this;
		initActivity();
		initData(PreferencesProcess.preGetCountyid(context));
	}

	/**
	 * 初始化页面
	 * 
	 */
	private void initActivity() {
		dataAskManage=new DataAskManage(ZitiQueryActivity.this);
		activity_head_centerview = (TextView) this
				.findViewById(R.id.activity_head_centerview);
		activity_head_centerview.setText("自提点");
		ImageView ZitiQuery_title_Revoke = (ImageView) this
				.findViewById(R.id.activity_head_leftview);
		ZitiQuery_title_Revoke.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		activity_head_text_valuerightview = (TextView) this
				.findViewById(R.id.activity_head_rightview);
		activity_head_text_valuerightview.setVisibility(View.VISIBLE);
		activity_head_text_valuerightview
				.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						Intent intent=new Intent(ZitiQueryActivity.this,AllCityAcitvity.class);
						// The picker is expected to store the new county in preferences; only the
						// result code comes back, and onActivityResult reads the id again.
						startActivityForResult(intent, changeCode);
					}
				});
		ZitiQuery_lst_zitiContent=(ListView)this.findViewById(R.id.ZitiQuery_lst_zitiContent);
	
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode==RESULT_OK)
		{
			if(requestCode==changeCode)
			{
				initData( PreferencesProcess.preGetCountyid(context));
			}
		}
	}
	
	@Override
	protected void onResume() {
		try {
			
			activity_head_text_valuerightview.setText(PreferencesProcess
					.preGetCountyname(ZitiQueryActivity.this));
		} catch (Exception ex) {
		}
		super.onResume();
	}
	

	@Override
	protected void onDestroy() {
		if(delPayJsonManager!=null){
			delPayJsonManager.closeDB();
		}
		super.onDestroy();
	}

	private void initData(int cityid)
	{
		dialog.show();
		if(cityid==0)
		{
			// A stored county id of 0 is treated as unset and replaced by the default id 39.
			cityid=39;
		}
		final ImgAndTextView imgAndTextView=(ImgAndTextView)findViewById(R.id.activity_emptydata_view);
		DataControl.requestZtiQuery(context,cityid+"", new DataResponse() {
			
			@Override
			public void onSucc(Object data) {
				dialog.cancel();
				ZitiQuery_lst_zitiContent.setVisibility(View.VISIBLE);
				// The success payload is cast straight to ZTData, so the request must deliver that
				// type.
				ZTData ztData=(ZTData)data;
				zitiInfoAdapter=new ZitiInfoAdapter(context, ztData);
				ZitiQuery_lst_zitiContent.setAdapter(zitiInfoAdapter);
				imgAndTextView.setVisibility(View.GONE);
			}
			@Override
			public void onFail(String method) {
				dialog.cancel();
				imgAndTextView.setVisibility(View.VISIBLE);
				// On failure the message names the county read from preferences at that moment,
				// not the id that was requested.
				imgAndTextView.setText("对不起，"+PreferencesProcess.preGetCountyname(ZitiQueryActivity.this)+"暂无自提点");
				ZitiQuery_lst_zitiContent.setVisibility(View.GONE);
			}
		});
	}
}
