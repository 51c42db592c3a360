// Stand-in for AnySDK's plugin host: no channel plugins, so the calls are only logged.
package com.anysdk.framework;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class PluginWrapper
{
	private static void log(String call)
	{
		Log.d("AnySDK", call);
	}

	public static void init(Context context)
	{
		log("init " + context.getPackageName());
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		log("onActivityResult " + requestCode + " " + resultCode);
	}

	public static void onDestroy()
	{
		log("onDestroy");
	}

	public static void onNewIntent(Intent intent)
	{
		log("onNewIntent");
	}

	public static void onPause()
	{
		log("onPause");
	}

	public static void onRestart()
	{
		log("onRestart");
	}

	public static void onResume()
	{
		log("onResume");
	}

	public static void onStop()
	{
		log("onStop");
	}
}
