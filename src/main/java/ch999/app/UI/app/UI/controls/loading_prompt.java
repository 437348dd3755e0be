/*
 * Builds a vertical footer view in code: a 1 px divider above a centered row with a small spinner
 * and a status text. Callers add getPromptView to a list and call setPageInfo after each page
 * loads to switch between the loading and the all-loaded state.
 */
package ch999.app.UI.app.UI.controls;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 分页列表底部的加载提示：还有下一页时显示“正在加载…”，到最后一页时显示“已全部加载”；
 * 可在顶部显示一条分隔线（IsShowresolution）。
 */
public class loading_prompt {
	private LinearLayout promptView;
	private View resolution;
	private ProgressBar progressBar;
	private TextView text;

	public loading_prompt(Context context) {
		this(context, false);
	}

	public loading_prompt(Context context, boolean isShowresolution) {
		// 10 dp converted to pixels and truncated, used for the row padding and the gap before the
		// text.
		int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
		promptView = new LinearLayout(context);
		promptView.setOrientation(LinearLayout.VERTICAL);
		resolution = new View(context);
		resolution.setBackgroundColor(0xffe3e3e3);
		promptView.addView(resolution, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 1));
		LinearLayout row = new LinearLayout(context);
		row.setGravity(Gravity.CENTER);
		row.setPadding(pad, pad, pad, pad);
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		row.addView(progressBar);
		text = new TextView(context);
		text.setPadding(pad, 0, 0, 0);
		text.setTextColor(0xff999999);
		text.setText("正在加载…");
		row.addView(text);
		promptView.addView(row);
		// The divider is always added and only hidden with GONE, so it can be toggled later.
		IsShowresolution(isShowresolution);
	}

	public View getPromptView() {
		return promptView;
	}

	/** 是否显示顶部分隔线 */
	public void IsShowresolution(boolean show) {
		resolution.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	/** 当前页 page，总页数 allpages */
	public void setPageInfo(int page, int allpages) {
		// Page 2 of 3 keeps the spinner; page 3 of 3 hides it, and so does page 0 of 0.
		boolean more = page < allpages;
		progressBar.setVisibility(more ? View.VISIBLE : View.GONE);
		text.setText(more ? "正在加载…" : "已全部加载");
	}
}
