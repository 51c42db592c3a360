/*
 * Creates and holds one user-account wrapper subclass chosen by the configured operator type,
 * which the game calls for login, exit and forwarding of activity lifecycle events. Unlike the
 * payment wrapper, construction does no thread work and needs no activity.
 */
package com.cyledor.user;

import android.app.Activity;

import com.cyledor.constants.ConfigParams;
import com.cyledor.util.Logger;

import java.util.HashMap;

public abstract class GameUserWrapper
{
	public static interface InitCallBack
	{
		public void onInitFinished();
	}
	public  static GameUserWrapper instance = null;
	public  static Activity _activity = null;
	protected static boolean isUnityDevelop = true;

	private static HashMap<String, String> classNameMap = null;

	public static Activity getActivity()
	{
		return _activity;
	}

	protected GameUserWrapper()
	{
		
	}
	
	/**
	 * An operator type with no entry, such as EDITON_MM, falls back to the EDITON_NONE class. Only
	 * a reflection failure leaves instance null; it is logged, and a later call retries.
	 */
	public static GameUserWrapper getInstance()
	{
		if(instance == null)
		{
			initHashMap();
			String type = ConfigParams.getInstance().getOpType();
			try
			{
				String value = classNameMap.get(type);
				if(value == null)
				{
					instance = (GameUserWrapper)Class.forName(classNameMap.get("EDITON_NONE")).newInstance();
				}else{
					instance = (GameUserWrapper)Class.forName(classNameMap.get(type)).newInstance();
				}
			}
			catch (Exception e)
			{
				Logger.i("exception occur in getInstance()" + e.toString());
			}
		}
		return instance;
	}

	private static void initHashMap()
	{
		classNameMap = new HashMap<String, String>();
		classNameMap.put("EDITON_NONE",   "com.cyledor.user.wrapper.EmptyUserWrapper");
		classNameMap.put("EDITON_BAIDU",  "com.cyledor.user.wrapper.BaiduUserWrapper");
		classNameMap.put("EDITON_UC",     "com.cyledor.user.wrapper.UCUserWrapper");
		classNameMap.put("EDITON_TUDOU",  "com.cyledor.user.wrapper.TudouUserWrapper");
		classNameMap.put("EDITON_UCPAY",  "com.cyledor.user.wrapper.UCPayUserWrapper");
	}

	/**
	 * Subclasses must implement login, pause, resume, stop, restart, SDK init and exit. The start,
	 * destroy and new-intent hooks default to doing nothing.
	 */
	public abstract void userLogin();
	public abstract void onPause();
	public abstract void onResume();
	public abstract void onStop();
	public abstract void onRestart();
	public void onStart() {}
	public void onDestroy() {}
	public void onNewIntent() {}
	public abstract void SDKinit(Activity activity);
	
	public static void setActivity(Activity activity)
	{
		_activity = activity;
	}


	public abstract void GameExit();


	protected InitCallBack mInitCallBack;
	public void setInitCallBack(InitCallBack iPayCallback)
	{
		mInitCallBack = iPayCallback;
	}
}
