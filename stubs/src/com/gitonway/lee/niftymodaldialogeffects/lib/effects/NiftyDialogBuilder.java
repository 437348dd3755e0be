// Replacement for the app's modified Nifty dialog builder (served version does not match): a plain Dialog built in code, no animation.
package com.gitonway.lee.niftymodaldialogeffects.lib.effects;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class NiftyDialogBuilder extends Dialog {

	private static NiftyDialogBuilder instance;
	private static Context tmpContext;

	private final TextView mTitle, mMessage;
	private final ImageView mIcon, mDivider;
	private final Button mButton1;

	public NiftyDialogBuilder(Context context) {
		super(context);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		LinearLayout top = new LinearLayout(context);
		mTitle = new TextView(context);
		top.addView(mTitle, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		mIcon = new ImageView(context);
		top.addView(mIcon);
		root.addView(top);
		mDivider = new ImageView(context);
		root.addView(mDivider);
		mMessage = new TextView(context);
		root.addView(mMessage);
		mButton1 = new Button(context);
		root.addView(mButton1);
		setContentView(root);
	}

	public static NiftyDialogBuilder getInstance(Context context) {
		if (instance == null || tmpContext != context)
			instance = new NiftyDialogBuilder(context);
		tmpContext = context;
		return instance;
	}

	public NiftyDialogBuilder withTitle(CharSequence title) {
		mTitle.setText(title);
		return this;
	}

	public NiftyDialogBuilder withTitleColor(String color) {
		mTitle.setTextColor(Color.parseColor(color));
		return this;
	}

	public NiftyDialogBuilder withDividerbp(Bitmap bitmap) {
		mDivider.setImageBitmap(bitmap);
		return this;
	}

	public NiftyDialogBuilder withMessage(CharSequence msg) {
		mMessage.setText(msg);
		return this;
	}

	public NiftyDialogBuilder withMessageColor(String color) {
		mMessage.setTextColor(Color.parseColor(color));
		return this;
	}

	public NiftyDialogBuilder withIcon(int drawableResId) {
		mIcon.setImageResource(drawableResId);
		return this;
	}

	public NiftyDialogBuilder withIcon(Drawable icon) {
		mIcon.setImageDrawable(icon);
		return this;
	}

	/**
	 * Ignored in this stub; the library's builder uses this value as the length of the dialog's
	 * opening animation.
	 */
	public NiftyDialogBuilder withDuration(int duration) {
		return this;
	}

	/**
	 * Ignored in this stub, so no animation plays; the library's builder runs the chosen
	 * Effectstype animation when the dialog is shown.
	 */
	public NiftyDialogBuilder withEffect(Effectstype type) {
		return this;
	}

	public NiftyDialogBuilder withButtonDrawable(int resid) {
		mButton1.setBackgroundResource(resid);
		return this;
	}

	public NiftyDialogBuilder withButton1Text(CharSequence text) {
		mButton1.setText(text);
		return this;
	}

	public NiftyDialogBuilder setButton1Click(View.OnClickListener click) {
		mButton1.setOnClickListener(click);
		return this;
	}

	/** click on the picture (withDividerbp) */
	public NiftyDialogBuilder setViewClick(View.OnClickListener click) {
		mDivider.setOnClickListener(click);
		return this;
	}

	/** click on the icon (withIcon) */
	public NiftyDialogBuilder seticoClick(View.OnClickListener click) {
		mIcon.setOnClickListener(click);
		return this;
	}

	public NiftyDialogBuilder isCancelableOnTouchOutside(boolean cancelable) {
		setCanceledOnTouchOutside(cancelable);
		return this;
	}

	public NiftyDialogBuilder isCancelable(boolean cancelable) {
		setCancelable(cancelable);
		return this;
	}
}
