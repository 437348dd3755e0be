/*
 * Builds a prompt dialog entirely in code. Builder collects the title, message, button texts with
 * their listeners, and the checkbox flag. create then lays these out on a white vertical panel,
 * leaving out any part that is null or not requested. When the checkbox is requested, it is kept
 * on the dialog itself so isSave can be read inside a button listener.
 */
package ch999.app.UI.app.UI.controls;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 通用提示对话框：标题、内容、可选的“不再提示”勾选框和确定/取消按钮。
 */
public class CustomDialog extends Dialog {
	private CheckBox checkBox;

	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}

	/** “不再提示”是否勾选 */
	public boolean isSave() {
		// Returns false when the checkbox was never requested.
		return checkBox != null && checkBox.isChecked();
	}

	public static class Builder {
		private Context context;
		private String title;
		private String message;
		private String positiveButtonText;
		private String negativeButtonText;
		private DialogInterface.OnClickListener positiveButtonClickListener;
		private DialogInterface.OnClickListener negativeButtonClickListener;
		private boolean cbVisible;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			this.positiveButtonText = text;
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			this.negativeButtonText = text;
			this.negativeButtonClickListener = listener;
			return this;
		}

		/** 是否显示“不再提示”勾选框 */
		public Builder setCBvisabliti(boolean visible) {
			this.cbVisible = visible;
			return this;
		}

		public CustomDialog create() {
			final CustomDialog dialog = new CustomDialog(context,
					android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
			// Padding is 16 dp, with half of that at the bottom; on a density of 2 that is 32 px
			// and 16 px.
			int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
			LinearLayout layout = new LinearLayout(context);
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.setPadding(pad, pad, pad, pad / 2);
			layout.setBackgroundColor(Color.WHITE);
			if (title != null) {
				TextView txtTitle = new TextView(context);
				txtTitle.setText(title);
				txtTitle.setTextSize(18);
				txtTitle.setTextColor(Color.BLACK);
				txtTitle.setTypeface(Typeface.DEFAULT_BOLD);
				layout.addView(txtTitle);
			}
			if (message != null) {
				TextView txtMessage = new TextView(context);
				txtMessage.setText(message);
				txtMessage.setTextColor(0xff666666);
				txtMessage.setPadding(0, pad / 2, 0, pad / 2);
				layout.addView(txtMessage);
			}
			if (cbVisible) {
				dialog.checkBox = new CheckBox(context);
				dialog.checkBox.setText("不再提示");
				layout.addView(dialog.checkBox);
			}
			LinearLayout buttons = new LinearLayout(context);
			// The negative button is added first so it sits to the left of the positive one, and
			// both are right-aligned.
			buttons.setGravity(android.view.Gravity.RIGHT);
			addButton(dialog, buttons, negativeButtonText, negativeButtonClickListener,
					DialogInterface.BUTTON_NEGATIVE);
			addButton(dialog, buttons, positiveButtonText, positiveButtonClickListener,
					DialogInterface.BUTTON_POSITIVE);
			layout.addView(buttons);
			dialog.setContentView(layout);
			return dialog;
		}

		private void addButton(final CustomDialog dialog, LinearLayout buttons, String text,
				final DialogInterface.OnClickListener listener, final int which) {
			// A null text leaves the button out even if a listener was set.
			if (text == null)
				return;
			Button button = new Button(context);
			button.setText(text);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// When a listener is given, the dialog stays open unless the listener
					// dismisses it, as UpdateManager's listeners do. Without a listener the button
					// only dismisses.
					if (listener != null)
						listener.onClick(dialog, which);
					else
						dialog.dismiss();
				}
			});
			buttons.addView(button);
		}
	}
}
