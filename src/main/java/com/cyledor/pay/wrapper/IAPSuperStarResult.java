/*
 * Forwards each payment outcome to the Unity object named SuperStarSDK by calling UnitySendMessage
 * with one method name per outcome and the result turned into text.
 */
package com.cyledor.pay.wrapper;

import com.cyledor.pay.IResult;
import com.unity3d.player.UnityPlayer;

/**
 * Sends each purchase result to the game's receiver object.
 */
public class IAPSuperStarResult implements IResult
{
	public static final String RECEIVER = "SuperStarSDK";

	@Override
	public void purchaseSuccessful(Object o)
	{
		// String.valueOf turns a null result into the text null rather than throwing.
		UnityPlayer.UnitySendMessage(RECEIVER, "PurchaseSuccessful", String.valueOf(o));
	}

	@Override
	public void purchaseFailed(Object o)
	{
		UnityPlayer.UnitySendMessage(RECEIVER, "PurchaseFailed", String.valueOf(o));
	}

	@Override
	public void purchaseCancel(Object o)
	{
		UnityPlayer.UnitySendMessage(RECEIVER, "PurchaseCancel", String.valueOf(o));
	}

	@Override
	public void exitApp(Object o)
	{
		UnityPlayer.UnitySendMessage(RECEIVER, "ExitApp", String.valueOf(o));
	}
}
