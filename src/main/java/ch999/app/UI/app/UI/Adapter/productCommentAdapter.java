/*
 * Shows purchase questions for one product, appending a page at a time. Row filling is done by the
 * static bindComment, which shouhouCommentAdapter also calls for after-sales questions. Each bind
 * attaches a listener to the follow-up button. That listener opens IssueWriteActivity with type 2,
 * this adapter's ppid and product name, and the question id.
 */
package ch999.app.UI.app.UI.Adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.UI.IssueWriteActivity;
import ch999.app.UI.common.CommonFun;
import ch999.app.UI.common.ViewCreated;
import ch999.app.UI.common.model.ProductAskModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品的购买咨询列表：问题、回答、追问；“追问”打开 IssueWriteActivity（type 2，comid 为该咨询 id）。
 */
public class productCommentAdapter extends BaseAdapter {
	Context context;
	/**
	 * Product whose questions are listed; it goes to the follow-up screen.
	 */
	int ppid;
	String productName;
	/**
	 * Starts empty and only grows through addCommentInfo.
	 */
	List<ProductAskModel> lstComment = new ArrayList<ProductAskModel>();

	public productCommentAdapter(Context context, int ppid, String productName) {
		this.context = context;
		this.ppid = ppid;
		this.productName = productName;
	}

	// 追加一页咨询
	public void addCommentInfo(List<ProductAskModel> lstAdd) {
		// Null pages are skipped; the caller must notify the list after appending.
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
		// bindComment inflates the row when convertView is null and returns the view to use.
		convertView = bindComment(context, comment, convertView, parent);
		// The listener is set again on every bind, so a recycled row follows up on its current
		// question.
		convertView.findViewById(R.id.item_comment_text_askagain).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, IssueWriteActivity.class);
				intent.putExtra("type", 2);
				intent.putExtra("ppid", ppid);
				// The question id comes as a string and is converted with CommonFun.string2int
				// before being passed as an int.
				intent.putExtra("comid", CommonFun.string2int(comment.getId(), 0));
				intent.putExtra("productname", productName);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	/** 填充一行咨询（售后咨询列表也用） */
	static View bindComment(Context context, ProductAskModel comment, View convertView, ViewGroup parent) {
		// Static with no adapter fields, so both comment adapters share the same row filling.
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.item_product_comment, parent, false);
		((TextView) convertView.findViewById(R.id.item_comment_text_question)).setText(Html
				.fromHtml("<font color=\"#ff6600\">Q</font>：" + comment.getQuestion()));
		// A null or empty answer is replaced by a grey waiting message, which still gets the "A"
		// prefix below.
		String answer = comment.getAnswer() != null && !comment.getAnswer().equals("") ? comment.getAnswer()
				: "<font color=\"#dddddd\">小九很忙呐，等一下下！</font>";
		((TextView) convertView.findViewById(R.id.item_comment_text_answer)).setText(Html
				.fromHtml("<font color=\"#3399ff\">A</font>：" + answer));
		((TextView) convertView.findViewById(R.id.item_comment_text_time)).setText(comment.getWritetime());
		LinearLayout lytAskagain = (LinearLayout) convertView.findViewById(R.id.item_comment_lyt_askagain);
		// Cleared before adding, since a recycled row still holds the follow-ups of the question
		// it showed before.
		lytAskagain.removeAllViews();
		// The loop runs getAskagaincount times and indexes getAskagain, so the count must not
		// exceed that list's size.
		for (int i = 0; i < comment.getAskagaincount(); i++)
			lytAskagain.addView(ViewCreated.createAskedView(context, comment.getAskagain().get(i)));
		return convertView;
	}
}
