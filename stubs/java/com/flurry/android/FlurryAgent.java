// Stand-in for Flurry's analytics agent: keeps the session state, sends nothing.
package com.flurry.android;

import android.content.Context;

public class FlurryAgent
{
	private static String sApiKey;
	private static boolean sSessionActive = false;

	public static void setLogEnabled(boolean enabled)
	{
		// nothing is sent, so there is nothing to log
	}

	public static void init(Context context, String apiKey)
	{
		sApiKey = apiKey;
	}

	public static void onStartSession(Context context)
	{
		sSessionActive = sApiKey != null;
	}

	public static void onEndSession(Context context)
	{
		sSessionActive = false;
	}

	public static boolean isSessionActive()
	{
		return sSessionActive;
	}
}
