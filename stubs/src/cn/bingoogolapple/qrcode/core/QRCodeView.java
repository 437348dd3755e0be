// Stand-in for the camera QR/bar-code scanner view (a device): no camera; scan(text) is the hand-over of "scanned" text to the ResultHandler.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class QRCodeView extends FrameLayout {

	public interface ResultHandler {
		void handleResult(String result);

		void handleCameraError();
	}

	private ResultHandler mResultHandler;
	private boolean mSpotting;

	public QRCodeView(Context context) {
		super(context);
	}

	public QRCodeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setResultHandler(ResultHandler resultHandler) {
		mResultHandler = resultHandler;
	}

	public void startCamera() {
	}

	public void stopCamera() {
		mSpotting = false;
	}

	public void startSpot() {
		mSpotting = true;
	}

	/** The scanner reads text: handed to the ResultHandler while spotting (after startSpot(), until stopCamera()). */
	public void scan(String text) {
		if (mSpotting && mResultHandler != null)
			mResultHandler.handleResult(text);
	}
}
