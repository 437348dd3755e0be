/*
 * Shows a dialog that lays out shop-store entries in two columns of clickable text and opens
 * MapShowActivity for the tapped entry. The constructor stores the list and builds the whole view
 * straight away, so setDialogTitle works as soon as the object exists. Each entry is an
 * ElementsForFour: item1 is parsed as an int id, item2 is shown as the name and sent as area_name,
 * and item3 is appended in orange brackets. The element itself is kept as the tag of its TextView,
 * and onClick reads it back from there.
 */
package ch999.app.UI.app.UI.controls;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.UI.MapShowActivity;
import ch999.app.UI.common.CommonFun;
import ch999.app.UI.common.model.ElementsForFour;

import java.util.List;

public class ListDialog_For_Detail_shopstore extends Dialog implements
		View.OnClickListener {

	TextView dialog_listfilter_text_title;
	ListView lst_filtervalue;
	ImageView dialog_listfilter_img_Cancle;
	LinearLayout ll_left, ll_right;
	List<ElementsForFour<String, String, String, String>> lstShopStores;
	Context context;

	/**
	 * initdialog runs here, so the list must be given before the dialog is shown; items added to
	 * the list later get no rows.
	 */
	public ListDialog_For_Detail_shopstore(Context context, int theme,
			List<ElementsForFour<String, String, String, String>> lstShopStores) {
		super(context, theme);
		this.context = context;
		this.lstShopStores = lstShopStores;
		initdialog();

	}

	/**
	 * Treats a null list as empty.
	 */
	public int getCount() {
		return lstShopStores == null ? 0 : lstShopStores.size();
	}

	/**
	 * With a null list this returns an element of four empty strings instead of indexing, and an
	 * empty item1 makes onClick ignore it.
	 */
	public ElementsForFour<String, String, String, String> getItem(int position) {
		return lstShopStores == null ? new ElementsForFour<String, String, String, String>(
				"", "", "", "")
				: lstShopStores.get(position);
	}

	private void initdialog() {
		View detail_shopstore_view = LayoutInflater.from(context).inflate(
				R.layout.dialog_detail_shopstore, null);
		dialog_listfilter_text_title = (TextView) detail_shopstore_view
				.findViewById(R.id.dialog_listfilter_text_title);
		dialog_listfilter_img_Cancle = (ImageView) detail_shopstore_view
				.findViewById(R.id.dialog_listfilter_img_Cancle);
		ll_left = (LinearLayout) detail_shopstore_view
				.findViewById(R.id.ll_left);
		ll_right = (LinearLayout) detail_shopstore_view
				.findViewById(R.id.ll_right);
		TextView tvTemp;
		//为两列的布局赋值
		for (int i = 0; i < lstShopStores.size(); i += 2) {
			tvTemp = new TextView(context);
			tvTemp.setPadding(10, 10, 0, 10);
			// item2 and item3 go into the markup unescaped, so any HTML in them is rendered; for
			// item2 "A" and item3 "3" the row shows A followed by an orange [3].
			tvTemp.setText(Html.fromHtml(getItem(i).getItem2() + "<font color=\"#ff6600\">["
					+ getItem(i).getItem3() + "]</font>"));
			// The tag is what onClick reads to know which store was tapped.
			tvTemp.setTag(getItem(i));
			tvTemp.setOnClickListener(this);
			ll_left.addView(tvTemp);
		}
		for (int i = 1; i < lstShopStores.size(); i += 2) {
			tvTemp = new TextView(context);
			tvTemp.setPadding(10, 10, 0, 10);
			tvTemp.setText(Html.fromHtml(getItem(i).getItem2() + "<font color=\"#ff6600\">["
					+ getItem(i).getItem3() + "]</font>"));
			tvTemp.setTag(getItem(i));
			tvTemp.setOnClickListener(this);
			ll_right.addView(tvTemp);
		}

		Window windowManager = super.getWindow();
		// A fully transparent window background, so only the inflated layout's own background
		// shows around the content.
		windowManager.setBackgroundDrawable(new ColorDrawable(0x00000000));
		windowManager.setContentView(detail_shopstore_view);
	}

	public void setDialogTitle(String title) {
		dialog_listfilter_text_title.setText(title);

	}

	public TextView getDialog_listfilter_text_title() {
		return dialog_listfilter_text_title;
	}

	public void setDialog_listfilter_text_title(
			TextView dialog_listfilter_text_title) {
		this.dialog_listfilter_text_title = dialog_listfilter_text_title;
	}

	public ListView getLst_filtervalue() {
		return lst_filtervalue;
	}

	public void setLst_filtervalue(ListView lst_filtervalue) {
		this.lst_filtervalue = lst_filtervalue;
	}

	public ImageView getDialog_listfilter_img_Cancle() {
		return dialog_listfilter_img_Cancle;
	}

	public void setDialog_listfilter_img_Cancle(
			ImageView dialog_listfilter_img_Cancle) {
		this.dialog_listfilter_img_Cancle = dialog_listfilter_img_Cancle;
	}

	@Override
	public void onClick(View v) {
		if (v.getTag() != null) {
			ElementsForFour<String, String, String, String> shop = (ElementsForFour<String, String, String, String>) v
					.getTag();
			// Both the id and the name must be non-blank after trimming, otherwise the tap does
			// nothing.
			if (!shop.getItem1().trim().equals("")
					&& !shop.getItem2().trim().equals("")) {
				Intent intent = new Intent(context, MapShowActivity.class);
				// The id is converted through CommonFun.string2int with 0 as the default value.
				intent.putExtra("id", CommonFun.string2int(shop.getItem1(), 0));
				intent.putExtra("area_name", shop.getItem2());
				context.startActivity(intent);
			}
		}
	}

}
