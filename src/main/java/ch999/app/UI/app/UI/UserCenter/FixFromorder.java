/*
 * Shows the signed-in user's orders that can be reported for repair as a paged list, and opens an
 * order's detail screen when a row is tapped. askurl fetches one page at a time using pageNum and
 * appends the results to orderlistModels. The scroll listener calls it again when the user nears
 * the end of the list. Two flags gate that scroll trigger: isAskData stops overlapping requests,
 * and ispagebottom stops paging once the server's last page has arrived. The adapter and its
 * footer are created only after the first non-empty page, and row images load asynchronously
 * through imgManage.
 */
package ch999.app.UI.app.UI.UserCenter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.BLL.Callback;
import ch999.app.UI.app.BLL.DataAskManage;
import ch999.app.UI.app.BLL.ImageManage;
import ch999.app.UI.app.UI.TabHostActivity;
import ch999.app.UI.app.UI.baseActivity;
import ch999.app.UI.app.UI.controls.ImgAndTextView;
import ch999.app.UI.app.UI.controls.loading_prompt;
import ch999.app.UI.common.CommonFun;
import ch999.app.UI.common.GetResource;
import ch999.app.UI.common.ask.AskUrl;
import ch999.app.UI.common.model.AskDataTypeEnum;
import ch999.app.UI.common.model.IsSuccess;
import ch999.app.UI.common.model.OrdeerModel;
import ch999.app.UI.common.model.OrderlistModel;
import ch999.app.UI.common.model.ProductInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单报修
 */
public class FixFromorder extends baseActivity implements View.OnClickListener{
	ListView lv_fixfromorder;
	ImgAndTextView it_fixfromorder;
	private adapter adapter;
	/**
	 * Backing list shared by the adapter, the item click handler and Loadimg. Pages are only
	 * appended, so a position keeps pointing at the same order while the activity lives.
	 */
	private List<OrdeerModel> orderlistModels;
	private ProductInfo productInfo;
	private int index;
	loading_prompt loadingPromptView;/*加载时的底部*/
	/**
	 * pageNum is the page sent as "p" and starts at 1. curpage holds the page number the server
	 * reports having served.
	 */
	int curpage,pageNum=1;/*当前页码*/
	boolean isAskData=false;/*允许加载数据*/
	
	boolean ispagebottom=false;/*到底*/
	
	ImageManage imgManage;/*图片管理器*/
	int imgDimen=100;/**图片尺寸**/
	
	int _end_index,_start_index;/*当前显示的最后坐标和第一坐标*/
	
	/**
	 * Stays true until the list is scrolled past its first row. While it is true, each request
	 * shows the blocking dialog.
	 */
	boolean isFrist=true;
	int ppid;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		layouid=R.layout.activity_fixfromorser;
		super.onCreate(savedInstanceState);
		orderlistModels=new ArrayList<OrdeerModel>();/*初始化产品集*/
		
		imgManage=new ImageManage(FixFromorder.this);/*初始化图片管理器*/
		loadingPromptView=new loading_prompt(this);/*加载提示*/
		
		init();
	}
	private void init() {
		 it_fixfromorder=(ImgAndTextView) this.findViewById(R.id.it_fixfromorder); 

		 /**设置标题**/
		
		 ((TextView)findViewById(R.id.activity_head_centerview)).setText("订单商品");	
		 
		 /**左按钮事件处理**/
		  ImageView activity_head_leftview=((ImageView)findViewById(R.id.activity_head_leftview));
		  activity_head_leftview.setOnClickListener(this); 
		 	
			 
		 	/**右按钮事件**/
			 ImageView activity_head_rightview=((ImageView)findViewById(R.id.activity_head_rightview));
			 activity_head_rightview.setOnClickListener(this); 
		    lv_fixfromorder = (ListView) findViewById(R.id.lv_fixfromorder);
		    lv_fixfromorder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		     @Override
		     public void onItemClick(AdapterView<?> parent, View view,
		       int position, long id) {
			    	 /**页面跳转**/
			    	 OrdeerModel model = orderlistModels.get(position);
					 Intent intent1=new Intent();
					 intent1.setClass(FixFromorder.this, Fixorderdetail.class);
					 Bundle bundle=new Bundle();
					 // Only the order number is passed to Fixorderdetail, under the key order_id.
					 bundle.putString("order_id", model.getSub_number());
					 intent1.putExtras(bundle);
					 startActivity(intent1);
				}
			});
		    /**从服务器请求数据**/
		    askurl();
		    lv_fixfromorder.setOnScrollListener(new AbsListView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(final AbsListView view, int scrollState) {
					/**SCROLL_STATE_IDLE 滚动自动停止时**/
					if(scrollState==SCROLL_STATE_IDLE){
						/**更新列表**/
						adapter.notifyDataSetChanged();
						// Loads the next page when the last visible row is within three of the
						// end, no request is running and the last page has not been reached.
						// Example: 20 orders plus the footer give a count of 21, so a last visible
						// position of 18 or more requests page pageNum+1.
						if(view.getLastVisiblePosition()>=view.getCount()-3&&isAskData==false&&!ispagebottom){
							pageNum++;        //当滑到底部  自动加1
							askurl();
						}
					}
				}
				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {	
					/**第一个可见项不为0时不再是首次**/
					if(firstVisibleItem>=1){
						isFrist=false;
					}
					
					_start_index=firstVisibleItem;
					// The end index is clamped to the last valid position. With first 15, 6
					// visible and total 21, the sum is 21, which is clamped to 20.
					_end_index=firstVisibleItem+visibleItemCount; 
					if(_end_index>=totalItemCount){
						_end_index=totalItemCount-1;
					}
	    	      }
	         });
	}
	@Override
	public void onClick(View arg0) {
		// The left header button closes this screen. The right one opens TabHostActivity with
		// index 0 and also finishes this screen.
		switch(arg0.getId()){
		case R.id.activity_head_leftview:
			this.finish();
			break;
		case R.id.activity_head_rightview:
			Intent intent = new Intent(this, TabHostActivity.class);
			intent.putExtra("index", 0);
	         startActivity(intent);
	         finish();
	         break;
		default:
			break;
		}
	}
	/**从服务器请求数据**/
	public void askurl(){
		// The dialog appears only for requests made before the user scrolls, in practice the first
		// page. Later pages rely on the footer prompt instead.
		if(isFrist){
			 dialog.show();/**显示对话**/	
		}
		// Blocks the scroll trigger while a request runs. It is reset once the response, or its
		// failure, has been handled.
		isAskData=true;/*不允许加载数据*/
		DataAskManage dataask=new DataAskManage(this); 
		/**请求参数**/ 
		Map<String, String> mapPars= new HashMap<String, String>();
		mapPars.put("act", "getMaintainorderlist");
		mapPars.putAll(CommonFun.GetLoginData(getApplicationContext()));
		mapPars.put("p", ""+pageNum);    //得到当前页
		dataask.requestDataObjFromGet(AskUrl.Getusercenterregist(),mapPars, this,AskDataTypeEnum.orderlist, new DataAskManage.DataAskObjCallback() {	
			@Override
			public void CallbackFunction(int what, String resultJson, Object obj) {
				 // what 0 is the failure case. It clears the loading flag so a later scroll can
				 // retry, and shows the network prompt.
				 if(what==0){/**请求失败**/
					dialog.cancel();/**取消对话**/
					isAskData=false;
					// Rolls the page counter back so the next scroll trigger asks for the same
					// page again. A failed page 3 leaves pageNum at 2, and the next trigger raises
					// it back to 3. pageNum 1 is never lowered.
					if(pageNum>1){
						pageNum--;
					}
					it_fixfromorder.setVisibility(View.VISIBLE);
					it_fixfromorder.setText(CommonFun.GetNetPrompt());
				 }else{/**请求成功**/
					 try{
						IsSuccess isSuccess=IsSuccess.getIsSuccess(resultJson);
						 // A page counts as data only when the server reports success, the parsed
						 // model exists and its list is non-empty. Any other outcome shows the
						 // no-orders message.
						 if(isSuccess.isResult()&&obj!=null&&((OrderlistModel)obj).getorderModellist().size()>0){/**如果获取到数据**/	
							 OrderlistModel listInfo=(OrderlistModel)obj;	 
							 curpage=listInfo.getProfitPages();/*当前页数*/
							 orderlistModels.addAll(listInfo.getorderModellist());

							 // Once the served page number reaches the total page count,
							 // ispagebottom stops further scroll-triggered requests. For example,
							 // curpage 4 of 4 ends paging.
							 if(curpage >= listInfo.getAllPages()){
								 ispagebottom = true;//页面到底
							 }
							 // The adapter doubles as the first-load marker. The footer is
							 // attached and the adapter set only once; later pages just notify the
							 // existing adapter.
							 if(adapter==null){/**第一次加载 **/
								 adapter=new adapter();
								 loadingPromptView.IsShowresolution(true);/*设置底部升无滚动条*/
								 // The footer is added before setAdapter, the order ListView
								 // requires for footers on older Android versions.
								 lv_fixfromorder.addFooterView(loadingPromptView.getPromptView());/*底部加载更多*/
								 lv_fixfromorder.setAdapter(adapter);
							 }else{
								 adapter.notifyDataSetChanged();
							 }
						 }else{/**如果未获取到数据**/
								it_fixfromorder.setVisibility(View.VISIBLE);
								it_fixfromorder.setText("对不起,您没有可报修的订单信息!");
						 }
						 // The dialog and isAskData are reset on every success path, so the next
						 // scroll can request again.
						 dialog.cancel();/**取消对话**/
						 isAskData=false;
					 }catch (Exception e) {
						 dialog.cancel();/**取消对话**/
						 isAskData=false;
					}
				 }
			}
		});
	}
	/**适配器**/
	private class adapter  extends BaseAdapter{
		@Override
		public int getCount() {
			// The count covers only the loaded orders. The ListView adds the footer row on its
			// own.
			return orderlistModels.size();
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
			// Reuses a recycled row when one is given and inflates item_fixfromorser otherwise.
			// Every field is then rebound, so no value from a previous order remains.
			View view = convertView;
			if (convertView == null) {
				view = View.inflate(getApplicationContext(), R.layout.item_fixfromorser, null);
			}
			OrdeerModel model = orderlistModels.get(position);
			  //ico
			 TextView tv_item_fixfromorderlist_ico=(TextView) view.findViewById(R.id.tv_item_fixfromorderlist_ico); 
			 tv_item_fixfromorderlist_ico.setTypeface(GetResource.getFace(FixFromorder.this));
      	    //订单流水号
			 TextView tv_item_fixfromorderlist_ordernum=(TextView) view.findViewById(R.id.tv_item_fixfromorderlist_ordernum);
			 tv_item_fixfromorderlist_ordernum.setText(model.getSub_number());
			 //钱
			 TextView tv_item_fixfromorderlist_ordermoney=(TextView) view.findViewById(R.id.tv_item_fixfromorderlist_ordermoney);
			 tv_item_fixfromorderlist_ordermoney.setText("￥"+model.getRealcost());
			 //售后状态
			 TextView tv_item_fixfromorderlist_orderstate=(TextView) view.findViewById(R.id.tv_item_fixfromorderlist_orderstate);
			 tv_item_fixfromorderlist_orderstate.setText(model.getSub_check());
			 //时间
			 TextView tv_item_fixfromorderlist_ordertime=(TextView) view.findViewById(R.id.tv_item_fixfromorderlist_ordertime);
			 tv_item_fixfromorderlist_ordertime.setText(model.getSub_date().toString());
			 //商品数量
			 TextView tv_item_fixfromorderlist_productnum=(TextView) view.findViewById(R.id.tv_item_fixfromorderlist_productnum);
			 tv_item_fixfromorderlist_productnum.setText(model.getProducts().toString());
			 //图片
			 ImageView iv_item_fixfromorderlist_tv = (ImageView) view.findViewById(R.id.iv_itemfixfromorder_icon);
			 // Loadimg resets the image to the placeholder before any download starts, so a
			 // recycled row does not show the previous order's picture.
			 Loadimg(position,iv_item_fixfromorderlist_tv);
			  
			return view;
		}
	}
	/**
	 * 加载图片
	 * @param position 位置
	 */
	private void Loadimg(final int position,final ImageView list_item_productImg){
		// Two tags are kept. The keyed tag holds the URL this view currently wants, and the plain
		// tag records whether it shows "default" or "real" content.
		final String imgUrl=orderlistModels.get(position).getImgUrl();
		list_item_productImg.setTag(R.id.iv_itemfixfromorder_icon, imgUrl);
		list_item_productImg.setScaleType(ImageView.ScaleType.CENTER);
		list_item_productImg.setImageResource(R.drawable.defaultimg);
		list_item_productImg.setTag("default");
		// A URL equal to the literal "defult" skips the network request and leaves the
		// placeholder.
		if(!imgUrl.equals("defult")){/**网络图片**/
			imgManage.GetImage(imgUrl,imgDimen,imgDimen,true,new Callback() {
				
				@Override
				public void CallbackFunction(int what, Bitmap bitmapObj,String imageUrl) {
					// Drops results for a URL this view no longer wants, which happens when the
					// row was recycled for another order before the download finished.
					if(!imgUrl.equals(list_item_productImg.getTag(R.id.iv_itemfixfromorder_icon))){
						return;
					}
					if(what==1){
						list_item_productImg.setImageBitmap(bitmapObj);
						list_item_productImg.setScaleType(ImageView.ScaleType.FIT_XY);/*缩放图片以填满控件*/
						list_item_productImg.setTag("real");
					}else if(what==0){
						// On failure the placeholder is restored only if the view holds a real
						// image. Because Loadimg always sets the placeholder first, a failure
						// otherwise leaves the view unchanged.
						if("real".equals(list_item_productImg.getTag())){
							list_item_productImg.setScaleType(ImageView.ScaleType.CENTER); 
							list_item_productImg.setImageResource(R.drawable.defaultimg);
							list_item_productImg.setTag("default");
						}
					}
				}
			});
		}
	}
}
