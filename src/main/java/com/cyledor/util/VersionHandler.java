/*
 * Runs on the activity's main looper and, for each message carrying VersionTask's JSON answer,
 * shows a dialog naming the new version. Pressing the download button opens the answer's url in a
 * viewing activity.
 */
package com.cyledor.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

/**
 * Offers the download of the new version that VersionTask found.
 */
public class VersionHandler extends Handler
{
	private Activity mActivity;

	public VersionHandler(Activity activity)
	{
		super(activity.getMainLooper());
		mActivity = activity;
	}

	@Override
	public void handleMessage(Message msg)
	{
		// Expects obj to be the JSONObject that VersionTask sends; the message's what is not
		// checked.
		JSONObject json = (JSONObject) msg.obj;
		final String url = json.optString("url");
		ToolUtils.showAlertDialog(mActivity, "发现新版本" + json.optString("version") + ",是否下载更新?",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					}
				}, null, "下载");
	}
}
