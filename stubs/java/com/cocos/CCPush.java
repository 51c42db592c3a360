// Stand-in for Coco's push service: each call is logged as the request the service would get.
package com.cocos;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class CCPush
{
	public static void setDebugMode(boolean debug)
	{
		Log.i("CCPush", "debugMode=" + debug);
	}

	public static void init(Context context, String appId, String channelId)
	{
		Log.i("CCPush", "init appId=" + appId + " channelId=" + channelId);
	}

	public static void startPush(Activity activity)
	{
		Log.i("CCPush", "startPush " + activity.getPackageName());
	}
}
