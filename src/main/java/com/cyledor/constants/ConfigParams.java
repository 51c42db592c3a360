/*
 * Loads key/value settings from the config.properties asset into one Properties object and answers
 * lookups for ids, keys, the publisher's server and charge ids. init has to run before the getters
 * give values. Until then, or if the file can't be opened or read (the error is only logged),
 * every getter returns null. getInstance creates the single object lazily.
 */
package com.cyledor.constants;

import android.app.Activity;

import com.cyledor.util.Logger;

import java.io.InputStream;
import java.util.Properties;

/**
 * The game's settings, read once from assets/config.properties.
 */
public class ConfigParams
{
	private static ConfigParams instance = null;
	private Properties mProperties = new Properties();

	public static ConfigParams getInstance()
	{
		if(instance == null)
		{
			instance = new ConfigParams();
		}
		return instance;
	}

	public void init(Activity activity)
	{
		try
		{
			InputStream in = activity.getAssets().open("config.properties");
			mProperties.load(in);
			in.close();
		}
		catch (Exception e)
		{
			Logger.e("config.properties:" + e.toString());
		}
	}

	public String getOpType()
	{
		return mProperties.getProperty("opType");
	}

	public String getAppId()
	{
		return mProperties.getProperty("appId");
	}

	public String getChannelId()
	{
		return mProperties.getProperty("channelId");
	}

	public String getCocoPushID()
	{
		return mProperties.getProperty("cocoPushID");
	}

	public String getBIAppid()
	{
		return mProperties.getProperty("biAppId");
	}

	public String getFlurryKey()
	{
		return mProperties.getProperty("flurryKey");
	}

	public String getWeixinShareAppID(String channelId)
	{
		// A per-channel key wins, e.g. channel 999999 first looks for weixinAppId.999999 and then
		// falls back to plain weixinAppId.
		return mProperties.getProperty("weixinAppId." + channelId, mProperties.getProperty("weixinAppId"));
	}

	// 发行商服务器 host:port
	public String getServer()
	{
		return mProperties.getProperty("server");
	}

	public String getChargeID(String itemId)
	{
		return mProperties.getProperty("charge." + itemId);
	}
}
