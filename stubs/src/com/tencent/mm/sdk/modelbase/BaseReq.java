// Stand-in for the old WeChat SDK (a payment service, not rebuilt): base of requests.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
