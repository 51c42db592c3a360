// Stand-in for the Unity engine's player: a message to the game's scripts is only logged.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer
{
	public static void UnitySendMessage(String object, String method, String message)
	{
		Log.i("Unity", object + "." + method + "(" + message + ")");
	}
}
