// Stand-in for Coco BI's item events: each call is logged as the event the service would get.
package com.coco.analyse.game;

import android.util.Log;

import com.coco.CCAnalyse;

public class CCPurchase
{
	public static void onPurchase(String itemId, int count, double price)
	{
		Log.i(CCAnalyse.TAG, "purchase item=" + itemId + " count=" + count + " price=" + price);
	}

	public static void onUse(String itemId, int count)
	{
		Log.i(CCAnalyse.TAG, "use item=" + itemId + " count=" + count);
	}
}
