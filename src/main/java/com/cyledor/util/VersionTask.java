/*
 * Builds the publisher server's update-check URL and fetches it off the main thread through
 * ToolUtils.getResultJsonValue. Back on the main thread, it compares the answer's version with the
 * installed version name. Only when the two differ is the whole JSON answer posted to the handler,
 * such as VersionHandler, which turns it into a download offer.
 */
package com.cyledor.util;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.cyledor.constants.ConfigParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the publisher's server for the latest version; a different one goes to the handler.
 */
public class VersionTask extends AsyncTask<Void, Void, String>
{
	private String mUrl;
	private Activity mActivity;
	private Handler mHandler;

	public VersionTask(String url, Activity activity, Handler handler)
	{
		mUrl = url;
		mActivity = activity;
		mHandler = handler;
	}

	// 更新检测地址
	public static String getVersionInstall(Context context, String appId, String channelId, boolean flag)
	{
		return "http://" + ConfigParams.getInstance().getServer() + "/appark/www/?P2/ver/path=" + appId
				+ "&appid=" + channelId + "&version=" + getVersionName(context) + "&flag=" + flag;
	}

	private static String getVersionName(Context context)
	{
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			// On failure it logs and returns an empty name, which then goes into the URL and into
			// the comparison in onPostExecute.
			Logger.e(e.toString());
		}
		return "";
	}

	@Override
	protected String doInBackground(Void... params)
	{
		return ToolUtils.getResultJsonValue(mUrl);
	}

	@Override
	protected void onPostExecute(String result)
	{
		try {
			JSONObject json = new JSONObject(result);
			// Any difference counts, not only a newer version: a server offering an older name
			// also triggers the offer.
			if (!json.getString("version").equals(getVersionName(mActivity))) {
				mHandler.sendMessage(mHandler.obtainMessage(0, json));
			}
		} catch (JSONException e) {
			Logger.d("no version answer:" + result);
		}
	}
}
