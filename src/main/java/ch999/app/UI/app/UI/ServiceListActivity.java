/*
 * Shows one cart item's service options as a multi-choice list, pre-checking those already in its
 * ch999server list. Confirming joins the checked option ids with commas and sends them with the
 * basket id through setCh999Service. On success it posts ACTION.CH999SERVICE on the bus, returns
 * RESULT_OK and closes; on failure it stays open and shows the error.
 */
package ch999.app.UI.app.UI;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.request.ACTION;
import ch999.app.UI.app.data.CartInfoData;
import ch999.app.UI.app.request.DataControl;

import com.scorpio.frame.event.BusProvider;
import com.scorpio.frame.event.PostEvent;
import com.scorpio.frame.util.ToolsUtil;

import java.util.ArrayList;
import java.util.List;

import library.HttpCore.DataResponse;

/**
 * 购物车某一商品的增值服务（延保、意外保）：extra data 为 CartInfoData.DataEntity；
 * 勾选后 setCh999Service 保存，经总线 10015 通知购物车刷新。
 */
public class ServiceListActivity extends baseActivity {
	/**
	 * Cart item from the "data" extra; its serverOption list sets the row order used throughout.
	 */
	CartInfoData.DataEntity data;
	ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		layouid = R.layout.activity_shoplist;
		super.onCreate(savedInstanceState);
		data = (CartInfoData.DataEntity) getIntent().getSerializableExtra("data");
		// No loading is done here, so the layout's progress bar is hidden at once.
		findViewById(R.id.progressbar).setVisibility(View.GONE);
		((TextView) findViewById(R.id.activity_head_centerview)).setText("延保&意外保");
		findViewById(R.id.activity_head_leftview).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView tv_ok = (TextView) findViewById(R.id.activity_head_rightview);
		tv_ok.setText("确定");
		tv_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});

		// 已选的服务（ch999server）在列表中预先勾选
		List<String> ids = new ArrayList<String>();
		// Ids are compared as strings, so a chosen service matches an option whose id has the same
		// text.
		if (data.getCh999server() != null)
			for (CartInfoData.DataEntity.Ch999serverEntity s : data.getCh999server())
				ids.add(s.getId() + "");
		List<String> rows = new ArrayList<String>();
		// Rows are built in serverOption order, so list position i always means option i in
		// save().
		for (CartInfoData.DataEntity.ServerOptionEntity o : data.getServerOption()) {
			rows.add(o.getValue() + "  ￥" + o.getMemberprice());
			// isOrder is written on the shared option objects and then read back to set the
			// checks.
			o.setIsOrder(ids.contains(o.getId() + ""));
		}
		listView = (ListView) findViewById(R.id.listview);
		// Multiple choice lets isItemChecked report each row separately in save().
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, rows));
		// Checks can only be set after setAdapter, since they refer to adapter positions.
		for (int i = 0; i < rows.size(); i++)
			listView.setItemChecked(i, data.getServerOption().get(i).isOrder());
	}

	private void save() {
		// Example: checked options with ids 5 and 9 give "5,9"; nothing checked sends "".
		String servicesid = "";
		for (int i = 0; i < data.getServerOption().size(); i++) {
			if (listView.isItemChecked(i))
				servicesid += (servicesid.equals("") ? "" : ",") + data.getServerOption().get(i).getId();
		}
		dialog.show();
		// The basket id is sent as text together with the joined ids.
		DataControl.setCh999Service(this, data.getBasket_id() + "", servicesid, new DataResponse() {
			@Override
			public void onSucc(Object result) {
				dialog.dismiss();
				ToolsUtil.toast(ServiceListActivity.this, result.toString());
				PostEvent event = new PostEvent();
				// Other screens listening on the bus learn that services changed and can reload.
				event.setAction(ACTION.CH999SERVICE);
				BusProvider.getInstance().post(event);
				// RESULT_OK tells a caller that started this for a result that the save succeeded.
				setResult(RESULT_OK);
				finish();
			}

			@Override
			public void onFail(String error) {
				// On failure the screen stays open with the checks intact so the user can retry.
				dialog.dismiss();
				ToolsUtil.toast(ServiceListActivity.this, error);
			}
		});
	}
}
