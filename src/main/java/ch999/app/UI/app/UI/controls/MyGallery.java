/*
 * A Gallery whose item click is narrowed to a callback that receives only the position.
 */
package ch999.app.UI.app.UI.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;

/**
 * 横向图片列表（订单中的商品图），点击回调所点位置。
 */
@SuppressWarnings("deprecation")
public class MyGallery extends Gallery {
	public interface IOnItemClickListener {
		void onItemClick(int position);
	}

	public MyGallery(Context context) {
		super(context);
	}

	public MyGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnItemClickListener(final IOnItemClickListener listener) {
		super.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter view, item view and row id are dropped; only the position is passed
				// on.
				listener.onItemClick(position);
			}
		});
	}
}
