/*
 * Feeds a fixed list of prebuilt views to a ViewPager: each page is the list entry at its
 * position, added to the pager when instantiated and removed when destroyed, and the view itself
 * serves as the page key.
 */
package ch999.app.UI.app.UI.Adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class hotSpotAdapter extends PagerAdapter {
	List<View> lstHotSpotList;

	public hotSpotAdapter(List<View> lstHotSpotList) {
		this.lstHotSpotList = lstHotSpotList;
	}

	@Override
	public int getCount() {
		return lstHotSpotList.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == (arg1);
	}

	@Override
	public Object instantiateItem(View container, int position) 
	{
		// Errors from addView are ignored, and the view is returned as the page key either way.
		try
		{
			((ViewPager) container).addView(lstHotSpotList.get(position), 0);
		}
		catch (Exception e) 
		{
		}
		return lstHotSpotList.get(position);
	}

	@Override
	public void destroyItem(View container, int position, Object object)
	{
		try
		{
			((ViewPager) container).removeView(lstHotSpotList.get(position));
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
}
