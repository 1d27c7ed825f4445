// Stand-in for the WeChat SDK: the base of an answer from WeChat.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
	public int errCode;
}
