/*
 * Shows one product's comments as a paged list, using the proid, ppid and productname intent
 * extras; without extras it only shows a toast and loads nothing. askData first shows the cached
 * reply for page 1 and then requests the current pageIndex from the network. Each non-empty reply
 * is cached under the ppid, updates the footer's page info and goes to initData, which rebuilds or
 * extends the adapter. The scroll listener advances pageIndex near the list end, and onFail rolls
 * it back, so isAskData and ispagebottom gate every later request.
 */
package ch999.app.UI.app.UI;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.BLL.DataAskManage;
import ch999.app.UI.app.UI.Adapter.productCommentAdapter;
import ch999.app.UI.app.UI.controls.ImgAndTextView;
import ch999.app.UI.app.UI.controls.loading_prompt;
import ch999.app.UI.app.request.DataControl;
import ch999.app.UI.common.CommonFun;
import ch999.app.UI.common.model.commentDisplayInfoModel;

import library.HttpCore.DataResponse;
import com.scorpio.frame.util.ACache;
import com.scorpio.frame.util.ToolsUtil;

public class CommentActivity extends baseActivity {

	DataAskManage dataAskManage;
	ListView comment_lst_content;
	productCommentAdapter proCommentAdapter;
	/**
	 * True while a request is outstanding; the scroll listener asks for no new page while it is
	 * set.
	 */
	boolean isAskData = false;
	/**
	 * Set once the reply's current page count reaches its max page count, and never reset, so
	 * paging stops for this activity.
	 */
	boolean ispagebottom = false;
	loading_prompt loadingPromptView;
	int curpage = 0;
	Context context;
	ACache aCache;
	/**
	 * One-based index of the page to request; the value 1 makes initData replace the adapter
	 * instead of appending.
	 */
	int pageIndex=1;

	String productName;
int proid;
	int ppid;
/**
 * Cleared only after a successful reply, so after a failed first load the next request shows the
 * dialog again.
 */
boolean isfrist=true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		layouid = R.layout.activity_comment;
		super.onCreate(savedInstanceState);
		dataAskManage = new DataAskManage( this);
		comment_lst_content = (ListView) findViewById(R.id.comment_lst_content);
		loadingPromptView = new loading_prompt(this);
		context = this;
		aCache=ACache.get(context);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			proid = bundle.getInt("proid");
			ppid = bundle.getInt("ppid");
			productName = bundle.getString("productname");
			// Listeners and the first request are set up only when extras exist.
			initActivity();
			askData();
		} else {
			CommonFun.ToastShowLong(this, "未获取到商品id");
		}

	}

	private void initActivity() {

		ImageView activity_head_leftview = (ImageView) findViewById(R.id.activity_head_leftview);

		TextView activity_head_centerview = (TextView) findViewById(R.id.activity_head_centerview);
		activity_head_centerview.setText(productName);

		ImageView activity_head_rightview = (ImageView) findViewById(R.id.activity_head_rightview);

		activity_head_rightview.setVisibility(View.GONE);
		TextView activity_head_rightview_text = (TextView) findViewById(R.id.activity_head_rightview_text);
		activity_head_rightview_text.setText("去咨询");
		activity_head_rightview_text.setVisibility(View.VISIBLE);

		activity_head_leftview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		activity_head_rightview_text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(CommentActivity.this,
						IssueWriteActivity.class);
				intent.putExtra("type", 1);
				intent.putExtra("ppid", ppid);
				intent.putExtra("productname", productName);
				startActivity(intent);
			}
		});

		comment_lst_content.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// A state of 0 is SCROLL_STATE_IDLE. getCount includes the footer, so with 20 rows
				// plus the footer (count 21), a last visible position of 18 or more triggers the
				// next page.
				if (scrollState == 0) {
					// 到了滑动最底了
					if (view.getLastVisiblePosition() >= view.getCount() - 3
							&& !isAskData) {

						if(!ispagebottom){
							pageIndex++;
							askData();
						}
					}

				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});

	}
	private void askData() {
		// Paging stays blocked from here until a non-empty page is handled or the request fails.
		// After an empty reply, isAskData stays true and scrolling requests nothing more.
		isAskData = true;
		if(isfrist){
			dialog.show();
		}

		// The key holds the last non-empty reply stored for this ppid, whichever page it was. It
		// is drawn only for page 1 and is rebuilt again when the network reply arrives.
		String json=aCache.getAsString("CommentActivity"+ppid);
		if(!ToolsUtil.isEmpty(json)&&pageIndex==1) {
			commentDisplayInfoModel comDisplay = commentDisplayInfoModel.getCommentDisplay(json);
			initData(comDisplay);
		}
		DataControl.getCommentList(context,""+proid,""+ppid,pageIndex,new DataResponse() {
			@Override
			public void onSucc(Object o) {
				String str=o.toString();
				commentDisplayInfoModel comDisplay = commentDisplayInfoModel.getCommentDisplay(str);
				// An empty page is neither cached nor counted. An exception inside the try is
				// swallowed and also leaves isAskData true.
				if(comDisplay.getLstComment().size()>0){
					aCache.put("CommentActivity"+ppid,str);
					try {
						curpage = comDisplay.getCurpagecount();
						// 到达最后一页后不再请求，避免重复请求网络
						if (comDisplay.getCurpagecount() >= comDisplay.getMaxpagecount()) {
							ispagebottom = true;
						}
						loadingPromptView.setPageInfo(comDisplay.getCurpagecount(),
								comDisplay.getMaxpagecount());
						initData(comDisplay);
						isAskData = false;
					} catch (Exception e) {

					}
				}else {
					ImgAndTextView txtView = (ImgAndTextView) findViewById(R.id.activity_emptydata_view);
					txtView.setVisibility(View.VISIBLE);
					txtView.setText("对不起！该商品暂无咨询");
				}
				if(dialog.isShowing()){
					dialog.cancel();
				}
				isfrist=false;

			}

			@Override
			public void onFail(String error) {
				if(dialog.isShowing()){
					dialog.cancel();
				}
				// Rolling back lets the next scroll retry the same page; page 1 is never
				// decremented, so pageIndex stays at least 1.
				if (pageIndex > 1) {
					pageIndex--;
				}
				isAskData = false;
			}
		});
	}

	private void  initData(commentDisplayInfoModel comDisplay){
		// The footer is added before the first setAdapter and only once. A first page (the cached
		// one, then the network's) replaces the rows; later pages append.
		if (comment_lst_content.getAdapter() == null)
			comment_lst_content.addFooterView(loadingPromptView.getPromptView());
		if (pageIndex == 1) {
			proCommentAdapter = new productCommentAdapter(CommentActivity.this, ppid,productName);
			proCommentAdapter.addCommentInfo(comDisplay.getLstComment());
			comment_lst_content.setAdapter(proCommentAdapter);
		} else {
			proCommentAdapter.addCommentInfo(comDisplay.getLstComment());
			proCommentAdapter.notifyDataSetChanged();
		}
	}

}
