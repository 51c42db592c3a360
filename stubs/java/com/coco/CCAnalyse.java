// Stand-in for Coco's BI service: each call is logged as the event the service would get.
package com.coco;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class CCAnalyse
{
	public static final String TAG = "CCAnalyse";

	public static void init(Context context, String appId, String channelId)
	{
		Log.i(TAG, "init appId=" + appId + " channelId=" + channelId);
	}

	public static void setDebugMode(boolean debug)
	{
		Log.i(TAG, "debugMode=" + debug);
	}

	public static void onResume(Context context)
	{
		Log.i(TAG, "sessionStart");
	}

	public static void onPause(Context context)
	{
		Log.i(TAG, "sessionEnd");
	}

	public static void onEventBegin(String eventId, boolean once)
	{
		Log.i(TAG, "eventBegin " + eventId);
	}

	public static void onEventEnd(String eventId)
	{
		Log.i(TAG, "eventEnd " + eventId);
	}

	public static void onEvent(String eventId, boolean once)
	{
		Log.i(TAG, "event " + eventId);
	}

	public static void onEvent(String eventId, Map<String, String> params, boolean once)
	{
		Log.i(TAG, "event " + eventId + " " + params);
	}
}
