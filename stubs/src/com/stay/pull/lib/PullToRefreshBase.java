// Replacement for the app's pull-to-refresh library (not served): a LinearLayout holding the refreshable view; pull() is the user's pull.
package com.stay.pull.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public interface OnRefreshListener {
		void onRefresh();
	}

	T mRefreshableView;
	private OnRefreshListener mOnRefreshListener;
	private boolean mRefreshing;
	private boolean mDisableScrollingWhileRefreshing;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mRefreshableView = createRefreshableView(context, attrs);
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public final void setOnRefreshListener(OnRefreshListener listener) {
		mOnRefreshListener = listener;
	}

	public final void setDisableScrollingWhileRefreshing(boolean disable) {
		mDisableScrollingWhileRefreshing = disable;
	}

	/** The user pulls: starts a refresh (calls the listener) unless one is running. */
	public void pull() {
		if (!mRefreshing && mOnRefreshListener != null) {
			mRefreshing = true;
			mOnRefreshListener.onRefresh();
		}
	}

	public final void onRefreshComplete() {
		mRefreshing = false;
	}
}
