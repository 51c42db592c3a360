// Stand-in for AnySDK's packaged channel and developer info: this build carries none.
package com.anysdk.framework;

import java.util.Hashtable;

public class Wrapper
{
	public static Hashtable<String, String> getChannelInfo()
	{
		return new Hashtable<String, String>();
	}

	public static Hashtable<String, String> getDeveloperInfo()
	{
		return new Hashtable<String, String>();
	}
}
