/*
 * Shows the signed-in user's delivery addresses in a list and lets the user pick a default, delete
 * or edit an address, or open a screen to add a new one. askdate fetches the list from the
 * user-centre URL and replaces the contents of the shared list field, and the inner adapter draws
 * each row from that list. Row clicks and the delete confirmation send POST requests and update
 * the list in their callbacks. The fields current and addressModel are shared between the row
 * listeners, the dialog and the callbacks, so a delete needs current set by a row button before
 * showDialog(0).
 */
package ch999.app.UI.app.UI.UserCenter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.BLL.DataAskManage;
import ch999.app.UI.app.BLL.DataAskManage.DataAskCallback;
import ch999.app.UI.app.BLL.DataAskManage.DataAskObjCallback;
import ch999.app.UI.app.UI.controls.CustomDialog;
import ch999.app.UI.common.CommonFun;
import ch999.app.UI.common.GetResource;
import ch999.app.UI.common.PreferencesProcess;
import ch999.app.UI.common.ask.AskUrl;
import ch999.app.UI.common.model.AddresListInfo;
import ch999.app.UI.common.model.AddressModel;
import ch999.app.UI.common.model.AskDataTypeEnum;
import ch999.app.UI.common.model.IsSuccess;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddresManage extends uersbaseActivtity implements OnClickListener {

	/**
	 * The address list view; init gives it the adapter.
	 */
	private ListView lv_addresmanage;
	/**
	 * Holds every address model; the adapter, the row listeners and the request callbacks all
	 * index into this one list by row position.
	 */
	private List<AddressModel> list;
	/**
	 * Scratch model that getView, the edit button and the delete dialog each overwrite with the
	 * row they are handling.
	 */
	private AddressModel addressModel;
	private adapter addressAdapter;
	private Drawable drawable1;
	Boolean flag=false;
	/**
	 * The delete button view that was clicked last; its tag holds the row position the confirm
	 * dialog will delete.
	 */
	private View current;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		layouid = R.layout.activity_addresmanage;
		super.onCreate(savedInstanceState);
		// Both the adapter and the list are created before init, because init attaches the adapter
		// and may start a request that fills the list.
		this.addressAdapter=new adapter();
		list=new ArrayList<AddressModel>();
		init();
	}
	/**
	 * 动态加载添加ListView高度
	 * @param lv_myfolloeing
	 */
	public void setListViewHeightBasedOnChildren(ListView lv_myfolloeing) {
		// Sums the measured height of every row, plus one divider between each pair of rows, and
		// writes that total as the list view's height. For example, three rows of 100 px with 2 px
		// dividers give 300 + 2 × 2 = 304 px.
		ListAdapter adapter = lv_myfolloeing.getAdapter();

		// In init this runs while the list is still empty, so len is 0 and the loop body does not
		// run.
		if (adapter != null) {
			int totalHeight = 0;// listView的总高度

			int len = adapter.getCount();// listview的子项的数量
			// listivew子项的高度和
			for (int i = 0; i < len; i++) {
				adapter.getCount();
				View listitem = (View) adapter.getItem(i);

				// 自定义子项内容时，可能会有宽度的限制，从而导致子项内容中，高度受宽度的限制
				listitem.measure(0, 0);

				totalHeight += listitem.getMeasuredHeight();
			}

			ViewGroup.LayoutParams params = lv_myfolloeing.getLayoutParams();
			params.height = totalHeight
					+ (lv_myfolloeing.getDividerHeight() * (adapter.getCount()
							- 1));
			

			((MarginLayoutParams) params).setMargins(10, 10, 10, 10);

			lv_myfolloeing.setLayoutParams(params);
		}
	}
	/**
	 * Shows the dialog, then requests the address list with the "getuseraddress" action plus the
	 * login data. The callback sorts the reply into four cases: no network, success, stats 2
	 * (login rejected), or any other failure message.
	 */
	private void askdate(){
		dialog.show();
		DataAskManage dataask = new DataAskManage(this);
		Map<String, String> mapPars = new HashMap<String, String>();
		mapPars.put("act", "getuseraddress");
		mapPars.putAll(CommonFun.GetLoginData(getApplicationContext()));
		dataask.requestDataObjFromGet(AskUrl.Getusercenterregist(), mapPars,
				this, AskDataTypeEnum.addresmanage,
				new DataAskObjCallback() {
					@Override
					public void CallbackFunction(int what, String resultJSON, Object result) {
						// The reply is parsed before what is checked; what == 0 marks a failed
						// request, and then only the no-network toast is shown.
						IsSuccess iss = IsSuccess
								.getIsSuccess(resultJSON);
						if (what == 0) {
							dialog.cancel();
							CommonFun
									.ToastNoNetwork(getApplicationContext());
						} else if (iss.isResult()) {
							AddresListInfo addresListInfo=(AddresListInfo)result;
							// The list is emptied in place and refilled, so the adapter, which
							// reads the list field, sees the new rows once it is notified.
							list.removeAll(list);
							list.addAll(addresListInfo.getmycoupon_couponlists());
							addressAdapter.notifyDataSetChanged();
							dialog.cancel();
						}else if(iss.getStats()==2){
						// A stats value of 2 shows the bad-credentials message, clears the stored
						// login flag and opens the Userload login screen.
						CommonFun.ToastShowShort(
								getApplicationContext(),
								CommonFun.GetUnaccess_username_pwd());
						PreferencesProcess.prePutUserdata(
								getApplicationContext(), false);
						startActivity(new Intent(getApplicationContext(),
								Userload.class));
					} 
						else {
							dialog.cancel();
							CommonFun.ToastShowShort(getApplicationContext(), iss.getMes());
						}
					}
				});
	
	}
	private void init() {
		TextView tv_centerview = (TextView) findViewById(R.id.activity_head_centerview);
		tv_centerview.setText("收货人信息");
		TextView activity_head_leftview = (TextView) findViewById(R.id.activity_head_leftview);
		activity_head_leftview.setTypeface(GetResource.getFace(this));
		activity_head_leftview.setOnClickListener(this);
		TextView tv_addresmanage_add = (TextView) findViewById(R.id.tv_addresmanage_add);
		tv_addresmanage_add.setTypeface(GetResource.getFace(this));
		LinearLayout ll_addresmanage_add = (LinearLayout) findViewById(R.id.ll_addresmanage_add);
		ll_addresmanage_add.setOnClickListener(this);
		drawable1 = getResources().getDrawable(R.drawable.addres_item);
		lv_addresmanage = (ListView) findViewById(R.id.lv_addresmanage);
		lv_addresmanage.setAdapter(addressAdapter);
		setListViewHeightBasedOnChildren(lv_addresmanage);
		// Addresses are only requested here when the stored user data says the user is signed in.
		if (PreferencesProcess.preGetUserdata(getApplicationContext())) {
			askdate();
		}
		// Tapping a row posts an "editAddress" request that resends every field of that address
		// with isdefault set to "1", which makes it the default address.
		lv_addresmanage.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					final int position, long arg3) {
				// The position is copied into temp so the asynchronous callback can still find the
				// tapped row.
				final int temp=position;
				//position是（0-size）
				dialog.show();
				DataAskManage dataask = new DataAskManage(AddresManage.this);
				Map<String, String> mapPars = new HashMap<String, String>();
				mapPars.put("act", "editAddress");
				mapPars.putAll(CommonFun.GetLoginData(getApplicationContext()));
				mapPars.put("addId", "" + list.get(position).getId());
				mapPars.put("reciver", list.get(position).getReciver());
				mapPars.put("mobile", list.get(position).getMobile());
				mapPars.put("tel", list.get(position).getTel());
				mapPars.put("email", list.get(position).getEmail());
				mapPars.put("zipCode", list.get(position).getZipcode());
				mapPars.put("did", "" +list.get(position).getDid());
				mapPars.put("address", list.get(position).getAddress());
				mapPars.put("isdefault", "1");
				dataask.requestDataFromPost(AskUrl.Getusercenterregist(),
						mapPars, new DataAskCallback() {
							@Override
							public void CallbackFunction(int what,
									String resultJSON) {
								IsSuccess iss = IsSuccess
										.getIsSuccess(resultJSON);
								if (what == 0) {
									dialog.cancel();
									CommonFun
											.ToastNoNetwork(getApplicationContext());
								} else {
									if (iss.isResult()) {
										// The previous default is cleared on every row: the position
										// getView stores is stale once rows are deleted.
										for (AddressModel model : list)
											model.setIsdefault(0);
										list.get(temp).setIsdefault(1);
										addressAdapter.notifyDataSetChanged();
										dialog.cancel();
									} else {
										dialog.cancel();
										CommonFun.ToastShowShort(getApplicationContext(), iss.getMes());
									}
								}

							}
						});

			}
		});
	}
	

	@Override
	public Dialog onCreateDialog(int id) {
		CustomDialog.Builder customBuilder = new CustomDialog.Builder(
				this);
		customBuilder
				.setTitle("删除收货地址")
				.setMessage("确定删除此收货地址？")
				.setNegativeButton("取消",
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						})
				.setPositiveButton("确定",
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								DataAskManage dataask = new DataAskManage(
										AddresManage.this);
								Map<String, String> mapPars = new HashMap<String, String>();
								// current is captured as temp, so the callback re-reads the row
								// tag from the same view even if another row's delete button is
								// tapped in the meantime.
								final View temp=current;
								int curIndex=CommonFun.obj2int(current.getTag(),-1);
								addressModel=list.get(curIndex);
								mapPars.put("act", "deluseraddress");
								mapPars.putAll(CommonFun
										.GetLoginData(getApplicationContext()));
								mapPars.put("addid",
										String.valueOf(addressModel.getId()));
								dataask.requestDataFromPost(
										AskUrl.Getusercenterregist(), mapPars,
										new DataAskCallback() {
											@Override
											public void CallbackFunction(
													int what, String resultJSON) {
												if (what == 0) {
													CommonFun.ToastNoNetwork(getApplicationContext());
												} else {
													IsSuccess iss1 = IsSuccess.getIsSuccess(resultJSON);
													// The tag is read again when the reply arrives; a
													// negative index (the -1 default given to obj2int)
													// shows an error toast instead of touching the list.
													int curIndex=CommonFun.obj2int(temp.getTag(),-1);
													if(curIndex<0){
														CommonFun.ToastShowShort(getApplicationContext(), "编号错误！");
													} else if (iss1.isResult()) {
														addressModel= list.get(curIndex);
														// The model is removed by reference after it is
														// looked up by index, and the adapter is notified so
														// the rows redraw.
														list.remove(addressModel);
														addressAdapter.notifyDataSetChanged();
														CommonFun.ToastShowShort(getApplicationContext(), "删除成功！");
													} else {
														CommonFun.ToastShowShort(getApplicationContext(), iss1.getMes());
													}
												}
											}
										});
								// The confirmation closes as soon as the request is sent; the
								// result is reported later by a toast.
								dialog.dismiss();
							}
						});
		Dialog dialog = customBuilder.create();
		Window dialogWindow = dialog.getWindow();
		WindowManager m = (WindowManager) getSystemService(Context.WINDOW_SERVICE); 
		WindowManager wm = this.getWindowManager();
		Display d = wm.getDefaultDisplay(); // 获取屏幕宽、高用
		WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
        // Widens the dialog to 90% of the display width, e.g. 972 px on a 1080 px wide screen.
        p.width = (int) (d.getWidth() * 0.9);    //宽度设置为屏幕的0.9

		dialogWindow.setAttributes(p);
		return dialog;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		askdate();
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_head_leftview:
			this.finish();
			break;
		case R.id.ll_addresmanage_add:
			Intent intent2=new Intent();
			intent2.putExtra("intent", "add");
			intent2.setClass(getApplicationContext(), AddresManageAdd.class);
			this.startActivity(intent2);
			break;

		default:
			break;
		}
	}

	/**
	 * Builds each row straight from the list by position; getItem and getItemId return fixed
	 * values, so rows are never looked up through them.
	 */
	public class adapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			View view = convertView;
			// A recycled convertView is reused, so every text, tag and style below is set again
			// for each row.
			if (convertView == null) {
				view = View.inflate(getApplicationContext(),
						R.layout.item_addresmanage, null);
			}
			addressModel=list.get(position);
			TextView tv_addressmanage_name = (TextView) view
					.findViewById(R.id.tv_addressmanage_name);
			tv_addressmanage_name.setText("姓名：  " + addressModel.getReciver());
			TextView tv_addressmanage_tel = (TextView) view
					.findViewById(R.id.tv_addressmanage_tel);
			tv_addressmanage_tel.setText("电话：  "
					+ addressModel.getMobile());
			TextView tv_addressmanage_addres = (TextView) view
					.findViewById(R.id.tv_addressmanage_addres);
			// The city name is rendered from HTML and then followed by the street address.
			tv_addressmanage_addres.setText("地址：  "
					+ Html.fromHtml(addressModel.getCitynam())
					+ addressModel.getAddress());

			LinearLayout ll_addressmanage_del = (LinearLayout) view
					.findViewById(R.id.ll_addressmanage_del);

			// The row position is stored as a tag on the delete and edit buttons, so the shared
			// listeners below know which list entry they act on.
			ll_addressmanage_del.setTag(position);
			ll_addressmanage_del.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Records which delete button was tapped before the confirmation dialog opens;
					// the dialog's positive button reads it.
					current=arg0;
					showDialog(0);
				}
			});
			LinearLayout ll_addressmanage_write = (LinearLayout) view
					.findViewById(R.id.ll_addressmanage_write);
			ll_addressmanage_write.setTag(position);
			ll_addressmanage_write.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Every field is sent to AddresManageAdd as a string; each is built by joining
					// "" with the value, so a null value becomes the text "null".
					int curIndex=CommonFun.obj2int(arg0.getTag(),-1);
					addressModel=list.get(curIndex);
					Intent intent = new Intent();
					intent.putExtra("intent", "write");					
					intent.putExtra("id", ""+addressModel.getId());
					intent.putExtra("reciver", ""+addressModel.getReciver());
					intent.putExtra("mobile", ""+addressModel.getMobile());
					intent.putExtra("tel", ""+addressModel.getTel());
					intent.putExtra("email", ""+addressModel.getEmail());
					intent.putExtra("pid", ""+addressModel.getPid());
					intent.putExtra("zid", ""+addressModel.getZid());
					intent.putExtra("did", ""+addressModel.getDid());
					intent.putExtra("addres", ""+addressModel.getAddress());
					intent.putExtra("zipcode", ""+addressModel.getZipcode());
					intent.putExtra("isdefault", ""+addressModel.getIsdefault());
					intent.setClass(getApplicationContext(),AddresManageAdd.class);
					startActivity(intent);
				}
			});
			TextView tv_addressmanage_del = (TextView) view
					.findViewById(R.id.tv_addressmanage_del);
			tv_addressmanage_del.setTypeface(GetResource
					.getFace(getApplicationContext()));
			TextView tv_addressmanage_write = (TextView) view
					.findViewById(R.id.tv_addressmanage_write);
			tv_addressmanage_write.setTypeface(GetResource
					.getFace(getApplicationContext()));
			LinearLayout ll_addresitem = (LinearLayout) view
					.findViewById(R.id.ll_addresitem);
			RelativeLayout rl_addres_icon = (RelativeLayout) view
					.findViewById(R.id.rl_addres_icon);
			// The plain border and the hidden icon are set first as the starting style for the
			// row.
			ll_addresitem.setBackgroundResource(R.drawable.border_ltrb_ddd);
			rl_addres_icon.setVisibility(View.GONE);
			// Both branches set the border and icon because a recycled row may still show the
			// default style. Drawing the default row also records its position in preferences.
			if (addressModel.getIsdefault() == 1) {
				ll_addresitem
						.setBackgroundResource(R.drawable.border_ltrb_yellow);
				rl_addres_icon.setVisibility(View.VISIBLE);
				PreferencesProcess.Preputaddresdefault(getApplicationContext(),
						position);
			} else {
				ll_addresitem.setBackgroundResource(R.drawable.border_ltrb_ddd);
				rl_addres_icon.setVisibility(View.GONE);
			}

			return view;
		}
	}

}
