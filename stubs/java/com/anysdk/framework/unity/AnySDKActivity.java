// Stand-in for AnySDK's Unity bridge: there are no native plugins to load.
package com.anysdk.framework.unity;

import android.util.Log;

public class AnySDKActivity
{
	public static void nativeLoadPlugins()
	{
		Log.d("AnySDK", "nativeLoadPlugins");
	}
}
