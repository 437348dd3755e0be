// Stand-in for the old WeChat SDK (a sign-in and payment service, not rebuilt): base of answers.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
	public int errCode;
}
