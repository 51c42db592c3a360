/*
 * Exercises ToolUtils inside the started game: WeChat screenshot sharing, the notice web page, the
 * redeem code dialog, restoring purchases saved on the publisher's server, carrier detection from
 * the subscriber id, a file's MD5 and dialling. Each test sets up only what its path needs,
 * through Robolectric shadows or a PublisherServer subclass. It then checks what the player would
 * see or what the game would receive.
 */
package com.cyledor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.cyledor.StartedGame;
import com.cyledor.libsuperstar.R;
import com.cyledor.pay.IAPWrapper.EPayType;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import publisher.PublisherServer;

public class ToolUtilsTest extends StartedGame
{
	@Test
	public void shareSendsTheScreenshotToWeixin() throws Exception
	{
		File shot = new File(activity.getCacheDir(), "shot.png");
		// With WeChat not installed, sharing stops at a toast asking to install it.
		ToolUtils.shareWeixin(1, "全民天团", shot.getPath());
		assertEquals("未安装微信,请安装微信在分享", ShadowToast.getTextOfLatestToast());

		PackageInfo weixin = new PackageInfo();
		weixin.packageName = "com.tencent.mm";
		// A package named com.tencent.mm is enough to pass the installed check; the file doesn't
		// exist yet, so the next toast reports a missing screenshot.
		shadowOf(activity.getPackageManager()).installPackage(weixin);
		ToolUtils.shareWeixin(1, "全民天团", shot.getPath());
		assertEquals("截图不存在", ShadowToast.getTextOfLatestToast());

		FileOutputStream out = new FileOutputStream(shot);
		// A 300 by 200 PNG gives the share a real image to send, with thumbnail bytes derived from
		// it.
		Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// Scenes 0 and 1 must each pass straight through to the request, with the file path as the
		// image.
		for (int scene : new int[] {0, 1}) {
			ToolUtils.shareWeixin(scene, "全民天团", shot.getPath());
			SendMessageToWX.Req req = (SendMessageToWX.Req) ((WXAPIFactory.LocalWXAPI) ToolUtils.wxapi).lastReq;
			assertEquals(scene, req.scene);
			assertEquals(shot.getPath(), ((WXImageObject) req.message.mediaObject).imagePath);
			assertTrue(req.message.thumbData.length > 0);
		}
	}

	@Test
	public void theNoticePageShowsUntilClosed()
	{
		ToolUtils.showWebView("http://127.0.0.1:18080/notice.html");
		Dialog notice = ShadowDialog.getLatestDialog();
		assertTrue(notice.isShowing());
		WebView page = (WebView) notice.findViewById(R.id.webView1);
		assertEquals("http://127.0.0.1:18080/notice.html", shadowOf(page).getLastLoadedUrl());
		// Clicking the close view dismisses the dialog.
		notice.findViewById(R.id.close).performClick();
		assertFalse(notice.isShowing());
	}

	@Test
	public void theRedeemCodeGoesToTheGame()
	{
		ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = connectivity.getActiveNetworkInfo();
		// With no active network, the redeem call shows a no-network alert instead of the input
		// dialog; the previous network info is kept for restoring.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		ToolUtils.RedeeWithCode(activity);
		assertEquals("无网络连接,请检查网络设置", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

		shadowOf(connectivity).setActiveNetworkInfo(online);
		ToolUtils.RedeeWithCode(activity);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		EditText code = (EditText) ((LinearLayout) shadowOf(dialog).getView()).getChildAt(0);
		// Typing ab12cd34x leaves AB12CD34: input is upper-cased and cut to eight characters.
		code.setText("ab12cd34x");
		assertEquals("AB12CD34", code.getText().toString());
		// OK sends the code to the game as RedeemCode and dismisses the dialog.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(Arrays.asList("SuperStarSDK.RedeemCode(AB12CD34)"), gameReceived());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void restoreGivesTheItemsUploadedForThisDevice() throws Exception
	{
		final boolean[] wrongSign = {false};
		server.stop();
		// The subclass returns a wrong signature on demand, so that a badly signed answer can be
		// shown to be rejected.
		server = new PublisherServer(PORT, "1.0", DOWNLOAD_URL) {
			@Override
			protected String sign(String text) {
				return wrongSign[0] ? "00000000" : super.sign(text);
			}
		};
		// The game's bridge reaches the private upload as JNI does.
		Method upload = ToolUtils.class.getDeclaredMethod("uploadIAPData", Activity.class, String.class);
		upload.setAccessible(true);
		// The upload finishes in the background, so restore is polled every 100 ms, 50 times at
		// most, for up to five seconds, until it returns something.
		upload.invoke(new ToolUtils(), activity, "item01,item02");
		String restored = "";
		for (int i = 0; i < 50 && restored.isEmpty(); i++) {
			Thread.sleep(100);
			restored = new ToolUtils().restoreIAPData(activity);
		}
		assertEquals("item01,item02", restored);

		wrongSign[0] = true;
		// With the signature wrong, restore gives an empty string instead of the items.
		assertEquals("", new ToolUtils().restoreIAPData(activity));
	}

	@Test
	public void theCarrierComesFromTheImsiPrefix()
	{
		TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		// Each row pairs a subscriber id with the pay type and edition name ToolUtils should
		// derive; an unlisted prefix or no id at all gives ETypeNO and EDITON_AILPAY.
		String[][] cases = {
				{"460001234567890", "ETypeCMCC", "EDITON_CMGC"},
				{"460011234567890", "ETypeCUCC", "EDITON_CU"},
				{"460031234567890", "ETypeCTCC", "EDITON_EGAME"},
				{"310261234567890", "ETypeNO", "EDITON_AILPAY"},
				{null, "ETypeNO", "EDITON_AILPAY"}};
		for (String[] sim : cases) {
			shadowOf(telephony).setSubscriberId(sim[0]);
			assertEquals(EPayType.valueOf(sim[1]), ToolUtils.getSMSAdapter(activity));
			assertEquals(sim[2], ToolUtils.getSIMType(activity));
		}
		// The last case left the subscriber id null, which getSMSIsNull reports.
		assertTrue(ToolUtils.getSMSIsNull());
	}

	@Test
	public void aFilesMd5KeepsItsLeadingZero() throws Exception
	{
		File file = new File(activity.getCacheDir(), "md5.txt");
		FileOutputStream out = new FileOutputStream(file);
		out.write("全民天团8".getBytes("UTF-8"));
		out.close();
		// The expected digest begins with 0, so the hex string must keep leading zeros to reach 32
		// characters.
		assertEquals("01f9df34449dfb8a488ba1081b07f4dc", ToolUtils.getFileMD5(file));
	}

	@Test
	public void callPhoneDialsTheNumber()
	{
		// callPhone opens the dialler with the number rather than placing the call.
		ToolUtils.callPhone("10086");
		Intent dial = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:10086", dial.getDataString());
	}
}
