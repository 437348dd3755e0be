// Replacement for the app's pull-to-refresh library (not served): the list variant, with the app's setAllPages.
package com.stay.pull.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	private int mAllPages, mCurrentPage;

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		return new ListView(context);
	}

	public void setAllPages(int allPages, int currentPage) {
		mAllPages = allPages;
		mCurrentPage = currentPage;
	}
}
