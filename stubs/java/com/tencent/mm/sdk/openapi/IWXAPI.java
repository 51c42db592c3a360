// Stand-in for WeChat's open SDK: the app's link to WeChat.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI
{
	public boolean registerApp(String appId);
	public boolean isWXAppInstalled();
	public boolean sendReq(BaseReq req);
	public boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
