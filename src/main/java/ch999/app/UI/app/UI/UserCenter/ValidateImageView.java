/*
 * Draws a captcha: the setter stores the characters and calls invalidate(), onMeasure prefers
 * 90×36 dp, and onDraw gives each character an equal-width slot with a random dark colour and
 * tilt, then adds four random lines; every redraw picks new colours and angles.
 */
package ch999.app.UI.app.UI.UserCenter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import java.util.Random;

/**
 * 图形验证码：把服务器给出的验证码字符逐个画出（随机颜色、轻微倾斜，并加几条干扰线）。
 */
public class ValidateImageView extends View {
	private String[] chars = new String[0];
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Random random = new Random();
	private final float density;

	public ValidateImageView(Context context) {
		super(context);
		density = context.getResources().getDisplayMetrics().density;
	}

	/** 设置验证码字符并重画 */
	public void getValidataAndSetImage(String[] validata) {
		// Null becomes an empty array, so onDraw never sees null.
		chars = validata == null ? new String[0] : validata;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(resolveSize((int) (90 * density), widthMeasureSpec),
				resolveSize((int) (36 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth(), h = getHeight();
		canvas.drawColor(0xffeeeeee);
		paint.setTextSize(h * 0.6f);
		paint.setFakeBoldText(true);
		// No characters gives a step of 0, which avoids dividing by zero; 4 characters in 180 px
		// gives 45 px slots.
		float step = chars.length == 0 ? 0 : w / (float) chars.length;
		for (int i = 0; i < chars.length; i++) {
			paint.setColor(Color.rgb(random.nextInt(150), random.nextInt(150), random.nextInt(150)));
			float x = step * i + (step - paint.measureText(chars[i])) / 2;
			float y = h * 0.7f;
			canvas.save();
			// Rotates by -15 to 14 degrees around the text origin.
			canvas.rotate(random.nextInt(30) - 15, x, y);
			canvas.drawText(chars[i], x, y, paint);
			canvas.restore();
		}
		paint.setStrokeWidth(density);
		for (int i = 0; i < 4; i++) {
			paint.setColor(Color.rgb(random.nextInt(200), random.nextInt(200), random.nextInt(200)));
			// The bound w + 1 lets an endpoint reach the right and bottom edges, and it stays
			// positive when the size is 0.
			canvas.drawLine(random.nextInt(w + 1), random.nextInt(h + 1), random.nextInt(w + 1),
					random.nextInt(h + 1), paint);
		}
	}
}
