// Stand-in for Coco BI's virtual currency events: each call is logged as the event the service would get.
package com.coco.analyse.game;

import android.util.Log;

import com.coco.CCAnalyse;

public class CCVirtualCurrency
{
	public static void onReward(double amount, String reason, String type)
	{
		Log.i(CCAnalyse.TAG, "reward amount=" + amount + " reason=" + reason + " type=" + type);
	}
}
