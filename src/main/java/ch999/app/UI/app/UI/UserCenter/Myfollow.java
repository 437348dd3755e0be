/*
 * Shows the signed-in user's followed products as a paged list. Each page comes from the
 * user-center endpoint and is appended to myfollows, which backs the list adapter. After each page
 * arrives, a batch request refreshes prices for every item in the list, matched by position.
 * Scrolling to within three rows of the end asks for the next page unless a request is pending or
 * the last page was reached. A row's delete control records that row and its product and opens a
 * confirmation dialog, which sends the delete request and removes the item when it succeeds.
 */
package ch999.app.UI.app.UI.UserCenter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.BLL.Callback;
import ch999.app.UI.app.BLL.DataAskManage;
import ch999.app.UI.app.BLL.ImageManage;
import ch999.app.UI.app.UI.ProductDetailActivity;
import ch999.app.UI.app.UI.TabHostActivity;
import ch999.app.UI.app.UI.controls.CustomDialog;
import ch999.app.UI.app.UI.controls.ImgAndTextView;
import ch999.app.UI.app.UI.controls.MyImageView;
import ch999.app.UI.app.UI.controls.loading_prompt;
import ch999.app.UI.common.CommonFun;
import ch999.app.UI.common.GetResource;
import ch999.app.UI.common.PreferencesProcess;
import ch999.app.UI.common.ask.AskUrl;
import ch999.app.UI.common.model.AskDataTypeEnum;
import ch999.app.UI.common.model.IsSuccess;
import ch999.app.UI.common.model.ProductInfo;
import ch999.app.UI.common.model.ProductListInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public class Myfollow extends uersbaseActivtity implements View.OnClickListener {

	private ListView lv_myfolloeing;
	/**
	 * Shared by the adapter, the price refresh, the click handlers and the delete callback; it
	 * only grows by appending whole pages and shrinks by single deletions.
	 */
	public ArrayList<ProductInfo> myfollows;
	public adapter adapter;
	/**
	 * Product picked by a row's delete control; ask_del reads its follow id for the request.
	 */
	private ProductInfo productInfo;
	/**
	 * Delete control view last tapped; its tag holds the row position, which is read back after a
	 * successful delete.
	 */
	private View temp;
	/**
	 * Page number the server reported in the last successful response, compared with the total
	 * page count to detect the end.
	 */
	int curpage = 1;
	/**
	 * Page number to request next; it is incremented before a next-page request and decremented on
	 * a network failure, so the same page is asked for again on the next scroll.
	 */
	int p = 1;
	loading_prompt loadingPromptView;
	/**
	 * True while a page request is in flight, so scroll events cannot start a second, overlapping
	 * request.
	 */
	boolean isAskData = false;
	boolean ispagebottom = false;
	ImageManage imgManage;
	/**
	 * Pixel size requested for each thumbnail; onCreate replaces the default with a dimension
	 * resource.
	 */
	int imgDimen = 100;
	/**
	 * Stays true until the first visible row index reaches 1; while true, every bound row loads
	 * its image and page loads show the blocking dialog.
	 */
	boolean isFrist = true;
	/**
	 * Visible row range recorded by onScroll and used when scrolling stops to mark rows as
	 * displayed.
	 */
	int _start_index;
	int _end_index;
	ImgAndTextView it_myfollow;
	@SuppressWarnings("unused")
	private int index;
	int ppid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate so the value is already set when the base class's
		// onCreate runs.
		layouid = R.layout.activity_myfollow;
		super.onCreate(savedInstanceState);
		loadingPromptView = new loading_prompt(this);
		imgDimen = (int) GetResource.getDimension2resid(this,R.dimen.list_item_product_img_Dimension);
		imgManage = new ImageManage(this);
		// Created before init because init may start the first request, and its callback appends
		// to this list.
		myfollows = new ArrayList<ProductInfo>();
		init();
	}

	private void init() {
		it_myfollow = (ImgAndTextView)findViewById(R.id.it_myfollow);
		
		TextView tv_title = (TextView)findViewById(R.id.activity_head_centerview);
		tv_title.setText("我的关注");
		
		TextView tv_search = (TextView)findViewById(R.id.activity_head_leftview);
		tv_search.setTypeface(GetResource.getFace(this));
		tv_search.setOnClickListener(this);
		lv_myfolloeing = (ListView) findViewById(R.id.lv_myfolloeing);
		// The first page is requested only when preGetUserdata returns true; otherwise the list
		// stays empty.
		if (PreferencesProcess.preGetUserdata(getApplicationContext()))
			askdate();						
		lv_myfolloeing.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					// Marks each row of the last visible range as displayed, then rebinds, so
					// Loadimg fetches images only for rows the user stopped on; for example, first
					// row 4 with 6 visible marks rows 4 to 9.
					for (int i = _start_index; i <= _end_index; i++) {
						adapter.setItemDisplay(i);
					}
					adapter.notifyDataSetChanged();
					// The count includes the footer row; with 20 rows, a last visible position of
					// 17 or more triggers the next page.
					if (view.getLastVisiblePosition() >= view.getCount() - 3 && !isAskData && !ispagebottom) {
						p++;
						askdate();
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Cleared once and never set back, so after the first scroll images load only for
				// visible rows.
				if (firstVisibleItem >= 1)
					isFrist = false;
				_start_index = firstVisibleItem;
				_end_index = firstVisibleItem + visibleItemCount - 1;
				// Keeps the range inside the list; first 8 with 4 visible gives 11, which is
				// clamped to 9 when there are 10 rows.
				if (_end_index >= totalItemCount) {
					_end_index = totalItemCount - 1;
				}
			}
		});
		lv_myfolloeing.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				int index = arg2;
				// the loading footer sits after the last product
				if (index >= myfollows.size())
					return;
				ProductInfo productInfo = myfollows.get(index);
				Intent intent = new Intent(getApplicationContext(),ProductDetailActivity.class);
				Bundle bundle = new Bundle();
				// The detail screen receives the product's price id under the key "ppid".
				bundle.putInt("ppid", productInfo.getPriceid());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		TextView activity_head_backtv = (TextView)findViewById(R.id.activity_head_rightview);
		activity_head_backtv.setOnClickListener(this);
		activity_head_backtv.setTypeface(GetResource.getFace(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_head_leftview:
			finish();
			break;
		case R.id.activity_head_rightview:
			// Opens the tab host on tab 0 and closes this screen.
			Intent intent = new Intent(this,TabHostActivity.class);
			intent.putExtra("index", 0);
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
	}
	private void askdate() {
		// The blocking dialog appears only before the user scrolls past the first row; later pages
		// load behind the footer prompt.
		if (isFrist)
			dialog.show();
		isAskData = true;
		DataAskManage dataask = new DataAskManage(this);
		Map<String, String> mapPars = new HashMap<String, String>();
		mapPars.put("act", "userfollow");
		// Login data is merged after "act" and before "p", so a same-named key in it replaces
		// "act" but not the page number.
		mapPars.putAll(CommonFun.GetLoginData(getApplicationContext()));
		mapPars.put("p", "" + p );
		dataask.requestDataObjFromGet(AskUrl.Getusercenterregist(), mapPars,this, AskDataTypeEnum.myfollow,
				new DataAskManage.DataAskObjCallback() {

					@Override
					public void CallbackFunction(int what, String resultJson,
							Object obj) {
						IsSuccess isSuccess = IsSuccess.getIsSuccess(resultJson);
						// what 0 means the request failed; p is rolled back, and the message
						// replaces the list when nothing is loaded yet, or is shown as a toast
						// otherwise.
						if (what == 0) {
							dialog.cancel();
							p--;
							isAskData = false;
							if (myfollows.size() == 0){
								it_myfollow.setVisibility(View.VISIBLE);
								it_myfollow.setText(CommonFun.GetNetPrompt());
							}else
								CommonFun.ToastShowShort(getApplicationContext(), CommonFun.GetNetPrompt());
						} 
						else {
							if (isSuccess.isResult()) {
								ProductListInfo listInfo = (ProductListInfo) obj;
								curpage = listInfo.getProfitPages();
								
								myfollows.addAll( listInfo.getProductInfos());
								// The whole accumulated list is passed, so after each page every
								// item's price is requested again.
								getNewPrice(myfollows);
								int size = myfollows.size();
								// The first successful page creates the adapter and adds the
								// footer before setAdapter, since older ListView versions reject
								// footers added after an adapter is set.
								if (adapter == null) {
									adapter = new adapter();
									loadingPromptView.IsShowresolution(true);
									lv_myfolloeing.addFooterView(loadingPromptView.getPromptView());
									lv_myfolloeing.setAdapter(adapter);
								} else {
									adapter.notifyDataSetChanged();
								}
								dialog.cancel();
								// For example, with curpage 3 and 3 pages in all, ispagebottom is
								// set and scrolling stops requesting pages.
								if (curpage >= listInfo.getAllPages()) {
									ispagebottom = true;
								}
								loadingPromptView.setPageInfo(curpage,
										listInfo.getAllPages());
							} else if (isSuccess.getStats() == 2) {
								dialog.cancel();
								CommonFun.ToastShowShort(
										getApplicationContext(),
										CommonFun.GetUnaccess_username_pwd());
							} else {
								dialog.cancel();
								if (myfollows.size() == 0){
									it_myfollow.setVisibility(View.VISIBLE);
									it_myfollow.setText(isSuccess.getMes());
								}else
									CommonFun.ToastShowShort(getApplicationContext(), isSuccess.getMes());
							}
							// Reached for every server response, success or error, so scroll
							// paging can resume.
							isAskData = false;
						}
					}
				});
	}
	protected void getNewPrice(ArrayList<ProductInfo> myfollows2) {
		int[] da_data = new int[myfollows2.size()];
		if (myfollows2.isEmpty())
			return;
		// Builds the price-id list with a comma after each id; ids 11 and 22 give "11,22,".
		String temp = myfollows2.get(0).getPriceid()+",";
		for(int index = 1; index < myfollows2.size(); index ++){
			temp += myfollows2.get(index).getPriceid()+",";
		}
		DataAskManage dataManage = new DataAskManage(this);
		Map<String, String> params = new HashMap<String, String>();
		params.put("act", "g-price-bat");
		params.put("pid", "2");
		params.put("sign", "YOUR_PRICE_API_SIGN");
		params.put("ppid", temp);
		dataManage.requestDataFromPost("http://price.shop-images.example/DataAPI.ashx", params,
				new DataAskManage.DataAskCallback() {
					@Override
					public void CallbackFunction(int what, String resultJSON) {
						// On failure, only a toast is shown and the prices already in the list
						// stay as they are.
						if (what == 0)
							CommonFun.ToastShowShort(getApplicationContext(), CommonFun.GetNetPrompt());
						else{
							try{
								JSONArray array = new JSONArray(resultJSON);
								// Prices are applied by position: element i of the response goes
								// to myfollows item i, so the response order must match the id
								// order sent.
								for(int index = 0; index < array.length(); index ++){
									myfollows.get(index).setPrice((float)array.getJSONObject(index).getDouble("price"));
								}
								adapter.notifyDataSetChanged();
							}catch(Exception ex){
								ex.printStackTrace();
							}
						}
					}
		});
	}
	/**
	 * Sends the delete for the follow id of the product chosen by the last tapped delete control,
	 * using the stored username and password.
	 */
	private void ask_del() {
		dialog.show();

		DataAskManage dataask = new DataAskManage(this);
		Map<String, String> mapPars = new HashMap<String, String>();
		mapPars.put("act", "deletefollow");
		mapPars.put("username", PreferencesProcess.preGetUserName(this));
		mapPars.put("pwd", PreferencesProcess.preGetUserPwd(this));
		mapPars.put("id", String.valueOf(productInfo.getFollowId()));
		dataask.requestDataFromPost(AskUrl.Getusercenterregist(), mapPars, new DataAskManage.DataAskCallback() {

			@Override
			public void CallbackFunction(int what, String resultJSON) {

				IsSuccess isSuccess = IsSuccess.getIsSuccess(resultJSON);

				if (what == 0) {
					CommonFun.ToastShowShort(getApplicationContext(), "网络连接失败！");
					dialog.cancel();
				} else {
					if (isSuccess.isResult()) {
						// The tag falls back to -1 if it cannot be read as an int; in that case a
						// toast is shown and the product set by the delete click is the one
						// removed.
						int index=CommonFun.obj2int(temp.getTag(),-1);
						if(index<0) CommonFun.ToastShowShort(getApplicationContext(), "位置错误！");
						else productInfo=myfollows.get(index);
						// 移除
						myfollows.remove(productInfo);

						CommonFun.ToastShowShort(Myfollow.this, "删除成功");

						// When the last item is deleted, the loading footer is hidden and an empty
						// message takes the list's place.
						if (myfollows.size() == 0) {
							loadingPromptView.getPromptView().setVisibility(View.GONE);
							it_myfollow.setVisibility(View.VISIBLE);
							it_myfollow.setText("木有收藏了");
						}
						adapter.notifyDataSetChanged();
						dialog.cancel();
					} else {

						CommonFun.ToastShowShort(getApplicationContext(), isSuccess.getMes());
						dialog.cancel();
					}

				}

			}

		});

	}

	@Override
	public Dialog onCreateDialog(int id) {
		// Builds the delete confirmation opened by showDialog(0); the id is not checked, so every
		// id gets this dialog. Only the positive button sends the delete.
		CustomDialog.Builder customBuilder = new CustomDialog.Builder(this);
		customBuilder.setTitle("删除收藏").setMessage("确定删除本关注品？").setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				ask_del();
				dialog.dismiss();
			}
		});

		Dialog dialog = customBuilder.create();
		Window dialogWindow = dialog.getWindow();
		WindowManager m = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		WindowManager m2 = getWindowManager();
		Display d = m2.getDefaultDisplay();
		WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
		// The dialog is 90 percent of the display width; a 1080-pixel screen gives 972.
		p.width = (int) (d.getWidth() * 0.9); // 宽度设置为屏幕的0.9
		dialogWindow.setAttributes(p);
		return dialog;
	}

	// item里面用的控件
	static class ViewHolder {
		TextView tv_myfollow_del;
	}

	/**
	 * Rows come straight from myfollows; the footer added to the ListView is not part of this
	 * count.
	 */
	private class adapter extends BaseAdapter {

		@Override
		public int getCount() {
			return myfollows.size();
		}

		@Override
		public Object getItem(int position) {
			return myfollows.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			// Recycled views are reused as they are, so every field below is set again for the new
			// position.
			if (convertView == null) {
				convertView = View.inflate(Myfollow.this, R.layout.itemmyfolloeing, null);
			} 
			final ProductInfo productInfo = myfollows.get(position);
			TextView tv_myfollowitem_name=(TextView)convertView.findViewById(R.id.tv_myfollowitem_name);
			tv_myfollowitem_name.setText(productInfo.getProductName());
		
			TextView tv_itemmyfollowing_del=(TextView)convertView.findViewById(R.id.tv_itemmyfollowing_del);
			tv_itemmyfollowing_del.setTypeface(GetResource.getFace(Myfollow.this));
			TextView ftv_itmyfollow_content=(TextView)convertView.findViewById(R.id.ftv_itmyfollow_content);
			ftv_itmyfollow_content.setText(productInfo.getProductProfile());
			TextView tv_item_rrice=(TextView) convertView.findViewById(R.id.tv_item_rrice);
			tv_item_rrice.setText("￥ "+CommonFun.valueFormat(productInfo.getPrice()));
			MyImageView tv_itemmyfollowing_ico=(MyImageView)convertView.findViewById(R.id.tv_itemmyfollowing_ico);
			// The image URL is stored as the tag so the asynchronous image callback can check that
			// the view still belongs to this row.
			tv_itemmyfollowing_ico.setTag(productInfo.getImgUrl());
			tv_itemmyfollowing_ico.setImageResource(R.drawable.defaultimg);
			tv_itemmyfollowing_ico.setScaleType(ImageView.ScaleType.CENTER);
			Loadimg(position,tv_itemmyfollowing_ico);
			LinearLayout ll_itemmyfollow_del=(LinearLayout)convertView.findViewById(R.id.ll_itemmyfollow_del);
			// The row position is stored so the click handler, and later ask_del through temp, can
			// find the product.
			ll_itemmyfollow_del.setTag(position);
			ll_itemmyfollow_del.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							temp=v;
							int index=CommonFun.obj2int(v.getTag(),-1);
							// Both the tapped view and its product are stored before the dialog
							// opens, because the confirm button reads them later.
							Myfollow.this.productInfo=myfollows.get(index);
							int id = Myfollow.this.productInfo.getFollowId();
							showDialog(0);

						}
					});
			return convertView;
		}

		public void setItemDisplay(int i) {
			// The visible range can include the footer, whose index equals the list size, so that
			// index is skipped.
			if (i < myfollows.size()) {
				myfollows.get(i).setDisplay(true);
			}

		}
		/**
		 * Fetches the thumbnail when the row is marked as displayed or while isFrist is still
		 * true; otherwise the default image set in getView stays in place.
		 */
		private void Loadimg(int position,final MyImageView list_item_productImg){
			if (myfollows.get(position).isDisplay() || isFrist){
				myfollows.get(position).setDisplay(true);
				imgManage.GetImage(myfollows.get(position).getImgUrl(), imgDimen, imgDimen, true,new Callback() {
					@Override
					public void CallbackFunction(int what, Bitmap bitmapObj,String imageUrl) {
						if (what == 1){
							// A recycled view may already show another row; the bitmap is applied
							// only if the tag still equals the URL that was loaded.
							if (list_item_productImg.getTag().equals(imageUrl)){
								list_item_productImg.setImageBitmap(bitmapObj);
								list_item_productImg.setScaleType(ImageView.ScaleType.FIT_XY);
							}
						}else{
							list_item_productImg.setScaleType(ImageView.ScaleType.CENTER);
							list_item_productImg.setImageResource(R.drawable.defaultimg);
						}
					}
				});
			} else if (!myfollows.get(position).isDisplay() && "real".equals(list_item_productImg.getTag())){
				list_item_productImg.setScaleType(ImageView.ScaleType.CENTER);
				list_item_productImg.setImageResource(R.drawable.defaultimg);
				list_item_productImg.setTag("default");
			}
		}
	}
}
