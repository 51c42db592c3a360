/*
 * Receives WeChat SDK callbacks for the channel's share app. onCreate builds an IWXAPI from the
 * channel's share app id and passes it the launching intent. onNewIntent reuses that api for later
 * intents. Requests are ignored, and each response is only logged by error code before the
 * activity closes.
 */
package com.peldenia.quanmintiantuan.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cyledor.constants.ConfigParams;
import com.cyledor.util.Logger;
import com.cyledor.util.ToolUtils;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements
		IWXAPIEventHandler {

	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String channelId = ToolUtils.getChannelId();
		Logger.e("zwEN_channelId",channelId);
		String wxappid = ConfigParams.getInstance().getWeixinShareAppID(channelId);
		Logger.e("zwEN_wxappid",wxappid);
		api = WXAPIFactory.createWXAPI(this, wxappid, false);
		api.registerApp(wxappid);
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent, so getIntent returns the newest one.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		switch (req.getType()) {

		default:
			break;
		}
	}

	@Override
	public void onResp(BaseResp resp) {
		// The codes 0, -2 and -4 each get their own log text (shared, cancelled and refused, as
		// the messages say); any other code gets a generic message.
		switch (resp.errCode) {
		case -4:
			Logger.e("wxinEEEEEEEE", "微信分享被拒绝");
			break;
		case -2:
			Logger.e("wxinCCCCCCCC", "微信分享取消");
			break;
		case 0:
			Logger.e("wxinEEEEEEEE", "微信分享成功");
			break;
		default:
			Logger.e("wxinEEEEEEEE", "微信分享返回");
			break;
		}
		// The activity finishes after every response, whatever the code.
		this.finish();
	}
}
