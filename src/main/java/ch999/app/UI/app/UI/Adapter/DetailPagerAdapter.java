/*
 * Pager adapter over image Views built ahead of time; each page's View is also the key returned
 * from instantiateItem. Pages are attached to and removed from the container, and are never
 * inflated here.
 */
package ch999.app.UI.app.UI.Adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 商品图片翻页：页面是调用方预先建好的图片 View，每页的 View 即为它的 key。
 */
public class DetailPagerAdapter extends PagerAdapter {
	List<View> lstImgView;

	public DetailPagerAdapter(List<View> lstImgView) {
		this.lstImgView = lstImgView;
	}

	@Override
	public int getCount() {
		return lstImgView == null ? 0 : lstImgView.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = lstImgView.get(position);
		// addView throws when the view already has a parent, so a page that is still attached is
		// not added again.
		if (view.getParent() == null)
			container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Detaching is enough because the same View object is reused when the page comes back.
		container.removeView((View) object);
	}
}
