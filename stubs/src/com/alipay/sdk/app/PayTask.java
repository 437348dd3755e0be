// Stand-in for the Alipay SDK's PayTask (a payment service, not rebuilt): every payment answers "not paid" (user cancelled, 6001).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo) {
		return "resultStatus={6001};memo={用户取消};result={}";
	}
}
