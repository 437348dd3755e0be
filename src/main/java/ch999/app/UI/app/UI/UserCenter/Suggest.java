/*
 * Feedback screen that posts the user's suggestion and contact details. init binds the back button
 * and the two text fields; CommentSubmit checks both fields, then hands them to
 * DataControl.PostSuggest. Its DataResponse callback closes the screen on a successful reply or
 * shows a failure toast.
 */
package ch999.app.UI.app.UI.UserCenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.request.DataControl;
import ch999.app.UI.common.CommonFun;
import ch999.app.UI.common.model.IsSuccess;

import library.HttpCore.DataResponse;

/**
 * 意见反馈
 */
public class Suggest extends Activity implements View.OnClickListener {
	private EditText et_suggest_content;
	private EditText et_suggest_contact;
	private Button bt_suggest_submit;
	Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_suggest);
		init();
		// context is set after init and read only when a submission is posted, which cannot happen
		// before onCreate has finished.
		context = this;

	}

	private void init() {
		TextView tv = (TextView) findViewById(R.id.activity_head_centerview);
		tv.setText("意见反馈");
		ImageView activity_head_leftview = (ImageView) this.findViewById(R.id.activity_head_leftview);
		activity_head_leftview.setOnClickListener(this);
		// 内容
		et_suggest_content = (EditText) this.findViewById(R.id.et_suggest_content);
		// 联系方式
		et_suggest_contact = (EditText) this.findViewById(R.id.et_suggest_contact);

	}

	// 提交建议
	public void CommentSubmit(View v) {
		// CommentSubmit is public and takes a View, the form an android:onClick layout attribute
		// calls; init sets no listener for submitting.
		String et_suggest_content_String = et_suggest_content.getText().toString().trim();
		String et_suggest_contact_String = et_suggest_contact.getText().toString().trim();
		// Content is checked before contact, so with both empty only the suggestion prompt
		// appears; values are trimmed, so spaces alone count as empty.
		if (et_suggest_content_String.equals("")) {
			CommonFun.ToastShowLong(this, "请输入您的建议！");
		} else if (et_suggest_contact_String.equals("")) {
			CommonFun.ToastShowLong(this, "请输入您的联系方式！");
		} else {
			DataControl.PostSuggest(context, et_suggest_content_String, et_suggest_contact_String,
					new DataResponse() {

						@Override
						public void onSucc(Object id) {
							// The callback's Object is turned into text and parsed as an IsSuccess
							// reply; a reply with result false gets the same toast as onFail.
							IsSuccess isSuccess = IsSuccess.getIsSuccess(id.toString());
							if (isSuccess.isResult()) {
								CommonFun.ToastShowLong(Suggest.this, "提交成功，谢谢您给我们提供的宝贵意见");
								Suggest.this.finish();

							} else {
								CommonFun.ToastShowLong(Suggest.this, "对不起，提交失败");
							}

						}

						@Override
						public void onFail(String msg) {
							CommonFun.ToastShowLong(Suggest.this, "对不起，提交失败");

						}
					});
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_head_leftview:
			finish();
			break;

		default:
			break;

		}
	}
}
