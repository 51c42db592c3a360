// Stand-in for WeChat's open SDK: receives WeChat's requests and answers.
package com.tencent.mm.sdk.openapi;

public interface IWXAPIEventHandler
{
	public void onReq(BaseReq req);
	public void onResp(BaseResp resp);
}
