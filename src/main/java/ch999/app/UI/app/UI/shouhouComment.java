/*
 * Shows after-sales questions as a paged list that loads more as the user nears the end. onCreate
 * builds the header and requests page 1. When scrolling stops within three rows of the end, the
 * scroll listener raises the page number and asks again. isAskData blocks overlapping requests and
 * ispagebottom stops paging after the last page. Each successful page is appended to one adapter,
 * with a loading footer that shows page progress.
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
import ch999.app.UI.app.UI.Adapter.shouhouCommentAdapter;
import ch999.app.UI.app.UI.controls.loading_prompt;
import ch999.app.UI.app.request.DataControl;
import ch999.app.UI.common.model.commentDisplayInfoModel;

import library.HttpCore.DataResponse;

public class shouhouComment extends baseActivity {

	ListView comment_lst_content;
	loading_prompt loadingPromptView;
	shouhouCommentAdapter proCommentAdapter;

	Context context;
	DataAskManage dataAskManage;

	boolean isAskData = false;
	boolean ispagebottom = false;
	/**
	 * p is the page to request next; curpage records the page count the server last reported.
	 */
	int curpage = 0,p=1;
	boolean isfrist = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		layouid = R.layout.activity_comment;
		super.onCreate(savedInstanceState);
		context = this;
		dataAskManage = new DataAskManage(shouhouComment.this);
		comment_lst_content = (ListView) this
				.findViewById(R.id.comment_lst_content);
		loadingPromptView = new loading_prompt(shouhouComment.this);

		initActivity();

		askData();
	}

	private void initActivity() {
		ImageView title_search_Revoke = (ImageView) this
				.findViewById(R.id.activity_head_leftview);
		TextView centerview = (TextView) this
				.findViewById(R.id.activity_head_centerview);
		centerview.setText("售后咨询");
		
		ImageView rigimageview = (ImageView) this
				.findViewById(R.id.activity_head_rightview);
		rigimageview.setVisibility(View.GONE);
	
		TextView rigtextview=(TextView)this.findViewById(R.id.activity_head_rightview_text);
		rigtextview.setVisibility(View.VISIBLE);
		rigtextview.setText("咨询");
		
		
		title_search_Revoke.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		rigtextview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(shouhouComment.this,
						IssueWriteActivity.class);
				intent.putExtra("type", 3);
				intent.putExtra("productname", "售后咨询");

				startActivity(intent);
			}
		});

		comment_lst_content.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_IDLE) {// 停止滚动和滚动完毕状态
					// getCount includes the footer once added; with 20 rows plus the footer the
					// count is 21, so loading starts once the last visible position reaches 18.
					if (view.getLastVisiblePosition() >= view.getCount() - 3
							&& !isAskData && !ispagebottom) {
						// p is advanced before the request and rolled back on failure or an empty
						// page, so the next scroll retries the same page.
						p++;
						askData();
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
		isAskData = true;
		if (isfrist) {
			dialog.show();
		}

		DataControl.requestShouComment(context, p, new DataResponse() {
			@Override
			public void onSucc(Object data) {

				commentDisplayInfoModel comDisplay = commentDisplayInfoModel
						.getCommentDisplay(data.toString());

				if (comDisplay.getLstComment().size() > 0) {
					findViewById(R.id.activity_emptydata_view).setVisibility(
							View.GONE);
					curpage = comDisplay.getCurpagecount();
					if (comDisplay.getCurpagecount() >= comDisplay
							.getMaxpagecount()) {
						// Once the reported current page reaches the maximum, no further scroll
						// will request more.
						ispagebottom = true;
					}
					loadingPromptView.setPageInfo(comDisplay.getCurpagecount(),
							comDisplay.getMaxpagecount());
					initData(comDisplay);
				} else {
					// An empty page undoes the increment but leaves ispagebottom false, so a later
					// scroll can ask for the same page again.
					p--;
				}
				// The request lock is released here once a success has been handled.
				isAskData = false;
				dialog.cancel();
			}

			@Override
			public void onFail(String method) {
				p--;
				isAskData = false;
				dialog.cancel();
			}
		});

	}

	private void initData(commentDisplayInfoModel comDisplay) {
		if (comment_lst_content.getAdapter() == null) {
			// The footer is added before the adapter is set, the order older ListView versions
			// require for footers to appear.
			comment_lst_content.addFooterView(loadingPromptView
					.getPromptView());

			proCommentAdapter = new shouhouCommentAdapter(shouhouComment.this);
			proCommentAdapter.addCommentInfo(comDisplay.getLstComment());
			comment_lst_content.setAdapter(proCommentAdapter);
		} else {
			// Later pages append to the existing adapter rather than replacing it, so earlier rows
			// stay in place.
			proCommentAdapter.addCommentInfo(comDisplay.getLstComment());
			proCommentAdapter.notifyDataSetChanged();
		}
	}
}
