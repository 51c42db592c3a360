// Stand-in for WeChat's open SDK: the api keeps the registered app id and the last request sent, asks the
// package manager whether WeChat is installed, and reads WeChat's answer code from the intent.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class WXAPIFactory
{
	public static class LocalWXAPI implements IWXAPI
	{
		private Context mContext;
		public String registeredAppId;
		public BaseReq lastReq;

		LocalWXAPI(Context context)
		{
			mContext = context;
		}

		@Override
		public boolean registerApp(String appId)
		{
			registeredAppId = appId;
			return true;
		}

		@Override
		public boolean isWXAppInstalled()
		{
			try {
				mContext.getPackageManager().getPackageInfo("com.tencent.mm", 0);
				return true;
			} catch (PackageManager.NameNotFoundException e) {
				return false;
			}
		}

		@Override
		public boolean sendReq(BaseReq req)
		{
			lastReq = req;
			return true;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler)
		{
			if (intent == null || !intent.hasExtra(BaseResp.EXTRA_ERR_CODE)) {
				return false;
			}
			BaseResp resp = new BaseResp();
			resp.errCode = intent.getIntExtra(BaseResp.EXTRA_ERR_CODE, 0);
			handler.onResp(resp);
			return true;
		}
	}

	public static IWXAPI createWXAPI(Context context, String appId)
	{
		return new LocalWXAPI(context);
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature)
	{
		return new LocalWXAPI(context);
	}
}
