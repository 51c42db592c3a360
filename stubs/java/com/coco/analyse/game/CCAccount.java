// Stand-in for Coco BI's account events: each call is logged as the event the service would get.
package com.coco.analyse.game;

import android.util.Log;

import com.coco.CCAnalyse;

public class CCAccount
{
	private String mId;
	private String mName;
	private int mLevel;
	private String mGameServer;
	private String mAccountType;

	public static CCAccount createAccount(String id)
	{
		CCAccount account = new CCAccount();
		account.mId = id;
		return account;
	}

	public void setName(String name)
	{
		mName = name;
	}

	public void setLevel(int level)
	{
		mLevel = level;
	}

	public void setGameServer(String gameServer)
	{
		mGameServer = gameServer;
	}

	public void setAccountType(String accountType)
	{
		mAccountType = accountType;
	}

	public static void accountLogin(CCAccount account)
	{
		Log.i(CCAnalyse.TAG, "accountLogin id=" + account.mId + " name=" + account.mName + " level=" + account.mLevel
				+ " server=" + account.mGameServer + " type=" + account.mAccountType);
	}

	public static void accountLogout()
	{
		Log.i(CCAnalyse.TAG, "accountLogout");
	}
}
