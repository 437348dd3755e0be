// Stand-in for the QQ open SDK (a sign-in service, not rebuilt): a sign-in error.
package com.tencent.tauth;

public class UiError {
	public int errorCode;
	public String errorMessage, errorDetail;
}
