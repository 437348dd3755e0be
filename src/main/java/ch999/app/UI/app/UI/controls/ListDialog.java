/*
 * A dialog built in code: a header row with a title and a close icon, above a ListView. No
 * listeners are attached here; the caller uses the getters to set the adapter, item clicks and the
 * close icon's click, including any dismiss.
 */
package ch999.app.UI.app.UI.controls;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 列表选择对话框：标题栏（标题 + 关闭按钮）和一个由调用者设置适配器的列表。
 */
public class ListDialog extends Dialog {
	private TextView dialog_listfilter_text_title;
	private ImageView dialog_listfilter_img_Cancle;
	private ListView lst_filtervalue;

	public ListDialog(Context context, int theme) {
		super(context, theme);
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.WHITE);
		LinearLayout head = new LinearLayout(context);
		head.setGravity(Gravity.CENTER_VERTICAL);
		head.setPadding(pad, pad, pad, pad);
		dialog_listfilter_text_title = new TextView(context);
		dialog_listfilter_text_title.setTextSize(16);
		dialog_listfilter_text_title.setTextColor(Color.BLACK);
		// Width 0 with weight 1 makes the title take the leftover width, which pushes the icon to
		// the right edge.
		head.addView(dialog_listfilter_text_title, new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		dialog_listfilter_img_Cancle = new ImageView(context);
		dialog_listfilter_img_Cancle.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
		head.addView(dialog_listfilter_img_Cancle);
		layout.addView(head);
		lst_filtervalue = new ListView(context);
		layout.addView(lst_filtervalue, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		setContentView(layout);
	}

	public void setDialogTitle(String title) {
		dialog_listfilter_text_title.setText(title);
	}

	public ListView getLst_filtervalue() {
		return lst_filtervalue;
	}

	public ImageView getDialog_listfilter_img_Cancle() {
		return dialog_listfilter_img_Cancle;
	}
}
