// Stand-in for Coco BI's mission events: each call is logged as the event the service would get.
package com.coco.analyse.game;

import android.util.Log;

import com.coco.CCAnalyse;

public class CCMission
{
	public static void onMissionBegin(String missionId)
	{
		Log.i(CCAnalyse.TAG, "missionBegin " + missionId);
	}

	public static void onMissionCompleted(String missionId)
	{
		Log.i(CCAnalyse.TAG, "missionCompleted " + missionId);
	}

	public static void onMissionFailed(String missionId, String reason)
	{
		Log.i(CCAnalyse.TAG, "missionFailed " + missionId + " reason=" + reason);
	}
}
