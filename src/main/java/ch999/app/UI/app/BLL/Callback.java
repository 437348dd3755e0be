package ch999.app.UI.app.BLL;

import android.graphics.Bitmap;

/**
 * ImageManage 取图结束后在主线程回调：what 为 1 时 bitmapObj 是图片，为 0 时取图失败（bitmapObj 为 null）
 */
public interface Callback {
	void CallbackFunction(int what, Bitmap bitmapObj, String imageUrl);
}
