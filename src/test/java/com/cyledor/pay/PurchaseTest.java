/*
 * Drives purchases through IAPWrapper with the AnySDK plugin's answer code set by reflection. It
 * checks the message the game receives for paid, unpaid and cancelled purchases, and for each
 * callback kind that sendPayCallBack sorts.
 */
package com.cyledor.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.anysdk.framework.PayPlugin;
import com.cyledor.StartedGame;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

public class PurchaseTest extends StartedGame
{
	// The payment stand-in answers unpaid; only these tests make it answer otherwise.
	private static void payAnswers(int code) throws Exception
	{
		// answer is a private static int of the plugin; setting it decides the code the plugin
		// gives the listener.
		Field answer = PayPlugin.class.getDeclaredField("answer");
		answer.setAccessible(true);
		answer.setInt(null, code);
	}

	@After
	public void unpaidAgain() throws Exception
	{
		// The reset keeps the static answer from leaking into the next test, whose default is a
		// failure.
		payAnswers(PayPlugin.PAY_FAIL);
	}

	private static void buy(String itemId)
	{
		IAPWrapper.getInstance().purchaseProduct("order1", itemId, "金币", "6");
		// Idled so that callbacks posted to the main thread run before the check.
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void anUnpaidPurchaseFails()
	{
		buy("item01");
		assertEquals(Arrays.asList("SuperStarSDK.PurchaseFailed(item01)"), gameReceived());
		// item01's configured charge id 001 reaches AnySDK as Product_Id.
		assertTrue(logged("AnySDK").toString().contains("Product_Id=001"));
	}

	@Test
	public void aPaidPurchaseSucceeds() throws Exception
	{
		payAnswers(PayPlugin.PAY_SUCCESS);
		buy("item02");
		assertEquals(Arrays.asList("SuperStarSDK.PurchaseSuccessful(item02)"), gameReceived());
	}

	@Test
	public void aCancelledPurchaseIsCancelled() throws Exception
	{
		payAnswers(PayPlugin.PAY_CANCEL);
		buy("item03");
		assertEquals(Arrays.asList("SuperStarSDK.PurchaseCancel(item03)"), gameReceived());
	}

	@Test
	public void theHandlerSortsEachCode()
	{
		IAPWrapper pay = IAPWrapper.getInstance();
		pay.sendPayCallBack(IAPWrapper.PayCallBackEnum.ECallBackError, "error");
		pay.sendPayCallBack(IAPWrapper.PayCallBackEnum.ECallBackFailed, "failed");
		pay.sendPayCallBack(IAPWrapper.PayCallBackEnum.ECallBackTimeOut, "timeout");
		// ECallBackPayed sends the game nothing; it only logs a paid message under cyledor.
		pay.sendPayCallBack(IAPWrapper.PayCallBackEnum.ECallBackPayed, "paid");
		pay.sendPayCallBack(IAPWrapper.PayCallBackEnum.ECallBackCancel, "cancel");
		pay.sendPayCallBack(IAPWrapper.PayCallBackEnum.ECallBackExitApp, "exit");
		ShadowLooper.idleMainLooper();
		// Error, failure and timeout all arrive as PurchaseFailed.
		assertEquals(Arrays.asList("SuperStarSDK.PurchaseFailed(error)", "SuperStarSDK.PurchaseFailed(failed)",
				"SuperStarSDK.PurchaseFailed(timeout)", "SuperStarSDK.PurchaseCancel(cancel)",
				"SuperStarSDK.ExitApp(exit)"), gameReceived());
		assertTrue(logged("cyledor").contains("已支付"));
	}
}
