/*
 * Thin helpers that write debug, info and error lines to Android's log under the tag cyledor, or
 * under a given tag.
 */
package com.cyledor.util;

import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.cyledor.pay.IAPWrapper;

public class Logger
{
	private static final String TAG = "cyledor";

	public static void d(String msg)
	{
		Log.d(TAG, msg);
	}

	public static void i(String msg)
	{
		Log.i(TAG, msg);
	}

	public static void e(String msg)
	{
		Log.e(TAG, msg);
	}

	public static void e(String tag, String msg)
	{
		Log.e(tag, msg);
	}

	// 是否为 debug 包
	public static boolean isDebuggable()
	{
		// False while IAPWrapper holds no activity; otherwise reads the app's debuggable flag.
		return IAPWrapper.getActivity() != null
				&& (IAPWrapper.getActivity().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}
}
