/*
 * Launches WXEntryActivity under Robolectric with a WeChat answer code in its intent, which the
 * stub API's handleIntent hands to onResp, and checks that the activity finishes and logs a line
 * for that code.
 */
package com.peldenia.quanmintiantuan.wxapi;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.cyledor.StartedGame;
import com.tencent.mm.sdk.openapi.BaseResp;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WXEntryActivityTest extends StartedGame
{
	private static WXEntryActivity answer(int errCode)
	{
		Intent intent = new Intent().putExtra(BaseResp.EXTRA_ERR_CODE, errCode);
		return Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
	}

	@Test
	public void weixinsAnswerIsLoggedAndTheEntryCloses()
	{
		// -2 is the WeChat SDK's user-cancel code, and 99 serves as some other code.
		assertTrue(answer(-2).isFinishing());
		assertTrue(logged("wxinCCCCCCCC").contains("微信分享取消"));
		assertTrue(answer(99).isFinishing());
		assertTrue(logged("wxinEEEEEEEE").contains("微信分享返回"));
	}
}
