// Stand-in for Coco BI's payment events: each call is logged as the event the service would get.
package com.coco.analyse.game;

import android.util.Log;

import com.coco.CCAnalyse;

public class CCPayment
{
	public static void onChargeRequest(String orderId, String productName, double cashAmount, String currencyType,
			double virtualAmount, String paymentType)
	{
		Log.i(CCAnalyse.TAG, "chargeRequest order=" + orderId + " product=" + productName + " cash=" + cashAmount
				+ " currency=" + currencyType + " virtual=" + virtualAmount + " payment=" + paymentType);
	}

	public static void onChargeSuccess(String orderId)
	{
		Log.i(CCAnalyse.TAG, "chargeSuccess order=" + orderId);
	}

	public static void onChargeFailed(String orderId, String reason)
	{
		Log.i(CCAnalyse.TAG, "chargeFailed order=" + orderId + " reason=" + reason);
	}
}
