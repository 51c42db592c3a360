// Stand-in for AnySDK's payment: there is no billing here, so every payment answers unpaid (failed).
package com.anysdk.framework;

import android.util.Log;

import java.util.Hashtable;

public class PayPlugin
{
	public static interface PayListener
	{
		public void onPayResult(int code, String msg);
	}

	public static final int PAY_SUCCESS = 0;
	public static final int PAY_FAIL = 1;
	public static final int PAY_CANCEL = 2;

	// What the payment answers; only tests change it.
	private static int answer = PAY_FAIL;
	private static PayListener listener;

	public static void init(PayListener payListener)
	{
		listener = payListener;
	}

	public static void payForProduct(Hashtable<String, String> productInfo)
	{
		Log.i("AnySDK", "payForProduct " + productInfo);
		listener.onPayResult(answer, productInfo.get("Product_Id"));
	}
}
