/*
 * Shows the signed-in user's orders as a paged list. askurl posts a page request with the stored
 * login data. Its callback replaces or appends rows in orderlistModels and creates or refreshes
 * the list adapter. Scrolling near the end of the list asks for the next page. Each row shows an
 * order's status, cost, date and number, plus a gallery of product images. Tapping a row opens the
 * order detail screen, and tapping an image opens that product. The flags isAskData and
 * ispagebottom stop the scroll listener from starting a load while one is pending or after the
 * last page.
 */
package ch999.app.UI.app.UI.UserCenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.BLL.Callback;
import ch999.app.UI.app.BLL.DataAskManage;
import ch999.app.UI.app.BLL.ImageManage;
import ch999.app.UI.app.UI.ProductDetailActivity;
import ch999.app.UI.app.UI.TabHostActivity;
import ch999.app.UI.app.UI.controls.ImgAndTextView;
import ch999.app.UI.app.UI.controls.MyGallery;
import ch999.app.UI.app.UI.controls.MyImageView;
import ch999.app.UI.app.UI.controls.loading_prompt;
import ch999.app.UI.common.CommonFun;
import ch999.app.UI.common.GetResource;
import ch999.app.UI.common.PreferencesProcess;
import ch999.app.UI.common.ask.AskUrl;
import ch999.app.UI.common.model.AskDataTypeEnum;
import ch999.app.UI.common.model.IsSuccess;
import ch999.app.UI.common.model.OrdeerModel;
import ch999.app.UI.common.model.OrderlistModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderManager extends uersbaseActivtity implements View.OnClickListener{
	private ListView lv_ordermanage;
	private MyGallery gallery;
	private TextView activity_head_leftview;
	private TextView activity_head_rightview;
	private TextView tv_item_ordermanage_state;
	private TextView tv_item_ordermanage_money;
	private TextView tv_item_ordermanage_time;
	private TextView tv_item_ordermanage_ordernum;
	private TextView tv_item_ordermanage_ico;
	/**
	 * Rows of every page loaded so far, in page order; adapter positions index straight into this
	 * list.
	 */
	private List<OrdeerModel> orderlistModels;
	private adapter adapter;
	loading_prompt loadingPromptView;
	private int index_pic;
	ImageManage imgManage;
	private static String[] images;
	//显示暂无产品列表
	ImgAndTextView it_ordermanage;
	//加载状态
	private boolean isAskData;
	//当前页数
	int curpage=1;
	//即将要请求的页数
	int pageNumber=1;
	//判断当前是否是底部
	private boolean ispagebottom=false;
    //显示的几维图片的宽度
	int imgDimen=0;
	private boolean isFirst = true;
	/**
	 * Cleared once the list is scrolled past its first row and never set back, so after that
	 * askurl loads pages without the blocking dialog.
	 */
	boolean isFrist = true;
	/**
	 * Visible range from the latest onScroll call, clamped so _end_index never passes the last
	 * adapter position; read when scrolling stops.
	 */
	int _start_index;
	int _end_index;
	int ppid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		layouid=R.layout.activity_ordermanage;
		super.onCreate(savedInstanceState);
		// Created before init, because init may start a request whose result is added to this
		// list.
		orderlistModels = new ArrayList<OrdeerModel>();
		loadingPromptView = new loading_prompt(this);
		init();
	}
	private void init() {
		TextView activity_head_centerview=(TextView)findViewById(R.id.activity_head_centerview);
		activity_head_centerview.setText("订单管理");
		it_ordermanage=(ImgAndTextView)findViewById(R.id.it_ordermanage);
		imgManage = new ImageManage(this);
		activity_head_leftview=(TextView)findViewById(R.id.activity_head_leftview);
		activity_head_leftview.setTypeface(GetResource.getFace(this));
		activity_head_leftview.setOnClickListener(this);
		activity_head_rightview=(TextView)findViewById(R.id.activity_head_rightview);
		activity_head_rightview.setTypeface(GetResource.getFace(this));
		activity_head_rightview.setOnClickListener(this);
		lv_ordermanage=(ListView)findViewById(R.id.lv_ordermanage);
		//判断本地是否存在用户信息
		if(PreferencesProcess.preGetUserdata(getApplicationContext()))
			askurl();

		lv_ordermanage.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Work waits until scrolling stops: the rows last seen are marked displayable and
				// redrawn, then the next page is requested if the end is near.
				if(scrollState==AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
					//当前效用区域中 将要加载的视图的索引
					for(int i = _start_index;i<=_end_index;i++){
						adapter.setItemDisplay(i);
					}
					adapter.notifyDataSetChanged();
					// getCount includes the footer view. With 10 rows and the footer, the count is
					// 11, so a last visible position of 8 or more counts as the bottom.
					if (view.getLastVisiblePosition() >= view.getCount()-3) {
						// 底部
						if (!isAskData&&!ispagebottom) {
							// 加载数据
							pageNumber++;
							askurl();
						}
					}
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				if(firstVisibleItem >=1)
					isFrist = false;
				_start_index = firstVisibleItem;
				_end_index = firstVisibleItem+visibleItemCount;
				// Example: totalItemCount 11, firstVisibleItem 8 and visibleItemCount 4 give 12,
				// which is clamped to 10. setItemDisplay skips positions past the rows, such as
				// the footer.
				if(_end_index>=totalItemCount)
					_end_index = totalItemCount -1;
				
			}
		});
		lv_ordermanage.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The footer sits at position size(), so taps on it, or past it, are ignored.
				if (position >= orderlistModels.size())
					return;
				Intent intent=new Intent(OrderManager.this, OrderDetail.class);
				Bundle bundle=new Bundle();
				bundle.putString("orderid", orderlistModels.get(position).getSub_number());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}
	/**
	 * Sets isAskData until the callback runs. The callback has three outcomes: no network (what ==
	 * 0), a result the server marks as failed, or a page of orders. Each outcome ends by syncing
	 * pageNumber to curpage.
	 */
	private void askurl(){
		isAskData = true;
		if(isFrist)
			dialog.show();
		//数据请求
		DataAskManage dataask=new DataAskManage(this);
		Map<String, String> mapPars = new HashMap<String, String>();
			mapPars.put("act", "getmyorderlist");
			//获取某个用户存储的用户信息
			mapPars.putAll(CommonFun.GetLoginData(getApplicationContext()));
			mapPars.put("p", ""+pageNumber);
			dataask.requestDataObjFromPost(AskUrl.Getusercenterregist(), mapPars, this, 
					AskDataTypeEnum.orderlist, new DataAskManage.DataAskObjCallback() {
						@Override
						public void CallbackFunction(int what,String resultJson, Object obj) {
							//主要提供数据给列表
							//定义一个类来判断
							IsSuccess isSuccess = IsSuccess.getIsSuccess(resultJson);
							if (what==0){//没网络，显示提示。
								dialog.cancel();
								// curpage below 2 means no page past the first has loaded, so the
								// message takes the list's place. Otherwise a toast is shown and
								// the loaded rows stay.
								if(curpage<2){
									it_ordermanage.setVisibility(android.view.View.VISIBLE);
									it_ordermanage.setText(CommonFun.GetNetPrompt());
								}else{
									CommonFun.ToastShowShort(getApplicationContext(), CommonFun.GetNetPrompt());
								}
							}
							else if (!isSuccess.isResult()) {
								//说明不显示数据
								if(curpage<2){//第一次，是暂无订单
									it_ordermanage.setVisibility(android.view.View.VISIBLE);
									//显示暂无数据
									//数据请求出错
									it_ordermanage.setText(isSuccess.getMes());
								}else{//切换失败
									CommonFun.ToastShowShort(getApplicationContext(), isSuccess.getMes());
								}
								dialog.cancel();
							}else{
								OrderlistModel listInfo=(OrderlistModel) obj;
								// curpage takes the page number the server reports, not the number
								// that was requested.
								curpage = listInfo.getProfitPages();
								// A first page replaces the rows (onCreate and every onResume ask
								// for it), later pages are appended.
								if (curpage == 1) orderlistModels.clear();
								orderlistModels.addAll(listInfo.getorderModellist());
								int isize = listInfo.getorderModellist().size();
								// On the first success the footer is added before setAdapter;
								// older Android versions accept footers only before an adapter is
								// set.
								if(adapter==null){
									adapter = new adapter();
									loadingPromptView.IsShowresolution(true);
									lv_ordermanage.addFooterView(loadingPromptView.getPromptView());
									lv_ordermanage.setAdapter(adapter);
								}else{
									adapter.notifyDataSetChanged();
								}
								dialog.cancel();
								// Example: curpage 3 with 3 pages in all sets ispagebottom, which
								// stops scroll loads. onResume still fetches page 1.
								ispagebottom = curpage>=listInfo.getAllPages();
								loadingPromptView.setPageInfo(curpage, listInfo.getAllPages());
							}
							pageNumber = curpage;
							isAskData = false;
						}
		});
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Each return to the screen reloads from page 1; the callback clears the old rows when
		// page 1 arrives.
		pageNumber = 1;
		askurl();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_head_leftview:
			finish();
			break;
		case R.id.activity_head_rightview:
			// Opens the tab host on tab 0 and closes this screen.
			Intent intent=new Intent(this, TabHostActivity.class);
			intent.putExtra("index", 0);
			startActivity(intent);
			finish();

		default:
			break;
		}
	}

	/**
	 * Gallery adapter over one order's image URLs. Each cell is a 100×100 MyImageView filled
	 * through imgManage.
	 */
	private class ImageAdapter extends BaseAdapter {
		    private Context context;
		    private String[] imglist;
		    // 定义Context  
		    public ImageAdapter(Context context,String[] imglist) {  
		        this.context = context;  
		        this.imglist=imglist;
		    }  
		    // 获得所有的数量   
		    public int getCount() {  
		        return imglist.length;  
		    }
		  
		    public Object getItem(int position) {  
		        return null;  
		    }  
		  
		    public long getItemId(int position) {  
		        return 0;  
		    }
		    // 重写的getView方法   
		    public View getView(int position, View convertView, ViewGroup parent) { 
		    	MyImageView iv;
		        // A recycled cell is reused as is, and Loadimg then overwrites its picture.
		        if (convertView == null) {  
		            iv = new MyImageView(context);  
		        } else {  
		            iv = (MyImageView) convertView;  
		        }  
		        Loadimg(position,iv);
		        iv.setLayoutParams(new Gallery.LayoutParams(100, 100));  
		        iv.setAdjustViewBounds(true);  
		        return iv;  
		    }
			private void Loadimg(int position, final MyImageView list_item_productImg) {
				imgManage.GetImage(imglist[position], imgDimen, imgDimen, true, new Callback() {
					
					@Override
					public void CallbackFunction(int what, Bitmap bitmapObj, String imageUrl) {
						// what 1 shows the fetched bitmap and what 0 shows the default drawable.
						// The tag records which one the view holds.
						if (what == 1) {// 获取到图片
							list_item_productImg.setImageBitmap(bitmapObj);
							list_item_productImg.setScaleType(ImageView.ScaleType.FIT_XY);
							list_item_productImg.setTag("real");
						}
						else if (what == 0 ) {
							// 如果没有获取到，则获取默认展示图
								list_item_productImg.setScaleType(ImageView.ScaleType.CENTER);
								list_item_productImg
										.setImageResource(R.drawable.defaultimg);
								list_item_productImg.setTag("default");
						}
						
					}
				});
			}
		}
	/**
	 * One list row per order, read from orderlistModels by position.
	 */
	private class adapter extends BaseAdapter{

		@Override
		public int getCount() {
			return orderlistModels.size();
		}
		/**
		 * Positions at or past the row count, such as the footer, are ignored.
		 */
		public void setItemDisplay(int position){
			if(position < orderlistModels.size()){
				orderlistModels.get(position).setDisplay(true);
			}
			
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
		public View getView(int position, View convertView, ViewGroup parent) {
			View view=convertView;
			if(view==null){
				view=View.inflate(getApplicationContext(), R.layout.item_ordermanage_orderitem, null);
			}
			// Recycled row views get every text and the gallery set again, so nothing from an
			// earlier order remains.
			final OrdeerModel model=orderlistModels.get(position);
			index_pic=position;
			
			// These view fields are reassigned on every getView call, so they only point at the
			// row built most recently.
			tv_item_ordermanage_ico=(TextView)view.findViewById(R.id.tv_item_ordermanage_ico);
			tv_item_ordermanage_ico.setTypeface(GetResource.getFace(OrderManager.this));
			tv_item_ordermanage_state=(TextView)view.findViewById(R.id.tv_item_ordermanage_state);
			tv_item_ordermanage_money=(TextView)view.findViewById(R.id.tv_item_ordermanage_money);
			tv_item_ordermanage_time=(TextView)view.findViewById(R.id.tv_item_ordermanage_time);
			tv_item_ordermanage_ordernum=(TextView)view.findViewById(R.id.tv_item_ordermanage_ordernum);
			tv_item_ordermanage_state.setText(model.getSub_check());
			tv_item_ordermanage_money.setText("￥"+CommonFun.valueFormat(model.getRealcost()));
			tv_item_ordermanage_time.setText(model.getSub_date());
			tv_item_ordermanage_ordernum.setText("订单号： " + model.getSub_number());
			gallery = (MyGallery)view.findViewById(R.id.gallery);
				// Every bind creates a new gallery adapter for that order's image list.
				gallery.setAdapter(new ImageAdapter(getApplicationContext(),
						model.getImglist()));
			gallery.setOnItemClickListener(new MyGallery.IOnItemClickListener() { 
				
				@Override
				public void onItemClick(int position) {
					Intent intent = new Intent(getApplicationContext(),ProductDetailActivity.class);
					Bundle bundle=new Bundle();
					// The gallery position picks from a ppid list that runs parallel to the image
					// list. Integer.parseInt throws NumberFormatException on text that is not a
					// number.
					bundle.putInt("ppid",Integer.parseInt(model.getPpidlist()[position]));
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
			return view;
		}
	}
}
