/*
 * Shows recommendations as image-and-title rows whose image size comes from the width passed in.
 * Each row's view carries its PushModel as a tag so the hosting screen can read it on click.
 */
package ch999.app.UI.app.UI.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.common.model.PushModel;

import com.scorpio.frame.util.AsynImageUtil;

import java.util.List;

/**
 * 推荐列表：每行一张宽 imgWidth 的图片和标题；行 View 的 tag 为该推荐（PushAcitvity 点击时读取）。
 */
public class PushAdapter extends BaseAdapter {
	List<PushModel> lstPush;
	Context context;
	/**
	 * Pixel width of each row image; the height is derived from it.
	 */
	int imgWidth;

	public PushAdapter(List<PushModel> lstPush, Context context, int imgWidth) {
		this.lstPush = lstPush;
		this.context = context;
		this.imgWidth = imgWidth;
	}

	@Override
	public int getCount() {
		// A null list is treated as empty.
		return lstPush == null ? 0 : lstPush.size();
	}

	@Override
	public PushModel getItem(int position) {
		return lstPush.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.item_push_adapter, parent, false);
		PushModel push = lstPush.get(position);
		// Example: imgWidth 720 gives a 720×360 image; integer division makes 721 give 360 as
		// well.
		ImageView img = (ImageView) convertView.findViewById(R.id.item_push_img);
		// 图片宽为 imgWidth，高取宽的一半
		img.setLayoutParams(new LinearLayout.LayoutParams(imgWidth, imgWidth / 2));
		// Resetting to the placeholder first keeps a reused row from showing the previous item's
		// picture until display replaces it.
		img.setImageResource(R.drawable.defaultimg);
		AsynImageUtil.display(img, push.getImgUrl());
		((TextView) convertView.findViewById(R.id.item_push_text_title)).setText(push.getActivitytitle());
		// Set on every bind so a recycled view always points at its current item.
		convertView.setTag(push);
		return convertView;
	}
}
