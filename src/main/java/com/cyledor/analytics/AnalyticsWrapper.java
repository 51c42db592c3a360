/*
 * Declares each analytics call the game makes as an abstract method: sessions, account, levels,
 * item purchases, rewards and use, charges and named events. getInstance builds an AnalyticsBI on
 * its first call and returns that same object afterwards. setActivity stores the activity in a
 * static field that implementations can read as mActivity.
 */
package com.cyledor.analytics;

import android.app.Activity;

import java.util.Hashtable;
import java.util.Map;

import org.json.JSONObject;

/**
 * The game's analytics calls; getInstance gives the BI implementation.
 */
public abstract class AnalyticsWrapper
{
	private static AnalyticsWrapper instance = null;
	/**
	 * Null until setActivity runs; being static, one activity is shared by every implementation.
	 */
	protected static Activity mActivity = null;

	public static void setActivity(Activity activity)
	{
		mActivity = activity;
	}

	public static AnalyticsWrapper getInstance()
	{
		if(instance == null)
		{
			instance = new AnalyticsBI();
		}
		return instance;
	}

	public abstract void init(String channelId, String id);
	public abstract void setCaptureUncaughtException(boolean enabled);
	public abstract void setDebugMode(boolean debug);
	public abstract void setSessionContinueMillis(int milli);
	public abstract void startSession();
	public abstract void stopSession();
	/**
	 * The account arrives as one string; the tests write it as key=value pairs joined by &.
	 */
	public abstract void setAccount(String jsonConf);
	public abstract void startLevel(Map<String, String> kvs);
	public abstract void finishLevel(String levelId);
	public abstract void failLevel(Map<String, String> kvs);
	public abstract void onPurchase(JSONObject json);
	public abstract void onReward(JSONObject json);
	public abstract void onUse(JSONObject json);
	public abstract void charge(JSONObject json, boolean success);
	public abstract void onChargeRequest(JSONObject json);
	public abstract void onChargeOnlySuccess(JSONObject json);
	public abstract void onChargeSuccess(String orderId);
	public abstract void onChargeFail(Map<String, String> kvs);
	public abstract void logTimedEventBegin(String eventId);
	public abstract void logTimedEventEnd(String eventId);
	public abstract void logEvent(String eventId);
	public abstract void logEvent(String eventId, Hashtable<String, String> imap);
	public abstract void logError(String strId, String strLabel);
}
