/*
 * Base screen class. onCreate removes the title bar, inflates layouid when it is non-zero, and
 * builds the loading dialog that subclasses show and dismiss around requests. onCreate reads
 * layouid and waitMarginTop only once, so subclasses assign them before calling super.onCreate. It
 * also provides helpers for screen size and content width.
 */
package ch999.app.UI.app.UI;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import ch999.app.UI.R;

/**
 * 界面基类：子类在 super.onCreate 之前设置 layouid（内容布局）和 waitMarginTop（等待框距顶部的距离），
 * 并通过 dialog 显示/取消加载等待框。
 */
public class baseActivity extends Activity {
	/** 内容布局，0 表示子类自己 setContentView */
	protected int layouid = 0;
	/** 等待框距屏幕顶部的像素，0 时居中 */
	protected int waitMarginTop = 0;
	/** 加载等待框 */
	protected Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, which is why it comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (layouid != 0)
			setContentView(layouid);
		// 在 TabHost 内时等待框挂在宿主界面上
		dialog = new Dialog(getParent() != null ? getParent() : this, R.style.loading_dialog);
		dialog.setContentView(new ProgressBar(this));
		dialog.setCanceledOnTouchOutside(false);
		if (waitMarginTop > 0) {
			WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
			lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
			// Because gravity is TOP, y is the pixel offset from the top of the screen.
			lp.y = waitMarginTop;
			dialog.getWindow().setAttributes(lp);
		}
	}

	@Override
	protected void onDestroy() {
		// A dialog still showing is dismissed before the Activity goes away, so its window does
		// not outlive the Activity.
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
		super.onDestroy();
	}

	/** 屏幕宽度（像素） */
	public int getWidth() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	/** 屏幕高度（像素） */
	public int getHeight() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.heightPixels;
	}

	/** 内容区域宽度，未布局时为屏幕宽度 */
	public int getViewWidth() {
		View content = findViewById(android.R.id.content);
		int w = content == null ? 0 : content.getWidth();
		// Before the first layout the content width is 0, so the screen width is returned instead.
		return w > 0 ? w : getWidth();
	}
}
