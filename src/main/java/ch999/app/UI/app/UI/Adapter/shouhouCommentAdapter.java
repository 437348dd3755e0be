/*
 * Lists after-sales questions that are appended page by page. Each row is filled by
 * productCommentAdapter.bindComment. The follow-up button opens IssueWriteActivity with type 4,
 * the question id and a fixed title. No product id is sent, unlike the purchase variant.
 */
package ch999.app.UI.app.UI.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import ch999.app.UI.R;
import ch999.app.UI.app.UI.IssueWriteActivity;
import ch999.app.UI.common.CommonFun;
import ch999.app.UI.common.model.ProductAskModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 售后咨询列表：行与购买咨询相同；“追问”打开 IssueWriteActivity（type 4，comid 为该咨询 id）。
 */
public class shouhouCommentAdapter extends BaseAdapter {
	Context context;
	/**
	 * Starts empty and grows only through addCommentInfo.
	 */
	List<ProductAskModel> lstComment = new ArrayList<ProductAskModel>();

	public shouhouCommentAdapter(Context context) {
		this.context = context;
	}

	// 追加一页咨询
	public void addCommentInfo(List<ProductAskModel> lstAdd) {
		// Null pages are ignored; notifying the list is left to the caller.
		if (lstAdd != null)
			lstComment.addAll(lstAdd);
	}

	@Override
	public int getCount() {
		return lstComment.size();
	}

	@Override
	public ProductAskModel getItem(int position) {
		return lstComment.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ProductAskModel comment = lstComment.get(position);
		// Shares the row binding with the purchase question list, which also inflates the row when
		// needed.
		convertView = productCommentAdapter.bindComment(context, comment, convertView, parent);
		convertView.findViewById(R.id.item_comment_text_askagain).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, IssueWriteActivity.class);
				// Type 4 with no ppid extra separates after-sales follow-ups from type 2 product
				// follow-ups.
				intent.putExtra("type", 4);
				// The string id is converted with CommonFun.string2int.
				intent.putExtra("comid", CommonFun.string2int(comment.getId(), 0));
				intent.putExtra("productname", "售后咨询");
				context.startActivity(intent);
			}
		});
		return convertView;
	}
}
