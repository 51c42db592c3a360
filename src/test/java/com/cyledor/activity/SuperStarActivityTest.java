/*
 * Checks the game activity's start and stop against the configuration. It covers which SDKs were
 * initialised with which ids, which pay and user wrappers were picked, and whether the Flurry
 * session and AnySDK lifecycle follow the activity. It also checks how the update check reacts to
 * the version the publisher's server offers.
 */
package com.cyledor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.cyledor.StartedGame;
import com.cyledor.pay.IAPWrapper;
import com.cyledor.pay.wrapper.IAPCocosPayWrapper;
import com.cyledor.user.GameUserWrapper;
import com.cyledor.user.wrapper.EmptyUserWrapper;
import com.cyledor.util.ToolUtils;
import com.flurry.android.FlurryAgent;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import publisher.PublisherServer;

public class SuperStarActivityTest extends StartedGame
{
	@Test
	public void startInitsEverySdkFromTheConfig()
	{
		// Each id is read back from what the SDK registered or logged, so these values must match
		// config.properties.
		assertEquals("wx1000230000000001", ((WXAPIFactory.LocalWXAPI) ToolUtils.wxapi).registeredAppId);
		assertTrue(logged("CCPush").contains("init appId=cp100023 channelId=999999"));
		assertTrue(logged("CCPush").contains("startPush com.peldenia.quanmintiantuan"));
		assertTrue(logged("CCAnalyse").contains("init appId=bi100023 channelId=999999"));
		assertTrue(FlurryAgent.isSessionActive());
		assertTrue(IAPWrapper.getInstance() instanceof IAPCocosPayWrapper);
		assertTrue(GameUserWrapper.getInstance() instanceof EmptyUserWrapper);
	}

	@Test
	public void stopEndsTheFlurrySession()
	{
		// Pause comes before stop, as the lifecycle requires; the Flurry session has to end at
		// stop, before destroy.
		game.pause().stop();
		assertFalse(FlurryAgent.isSessionActive());
		assertTrue(logged("AnySDK").contains("onStop"));
		game.destroy();
		assertTrue(logged("AnySDK").contains("onDestroy"));
	}

	@Test
	public void theInstalledVersionShowsNoUpdate()
	{
		// StartedGame's server offers 1.0, the installed version, so no dialog appears.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void aNewVersionOffersItsDownload() throws Exception
	{
		// The port is shared, so the old server stops before one offering 1.1 starts; a second
		// activity then runs the check again.
		server.stop();
		server = new PublisherServer(PORT, "1.1", DOWNLOAD_URL);
		SuperStarActivity updated = Robolectric.buildActivity(SuperStarActivity.class).setup().get();
		awaitTasks();

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(dialog).getMessage().toString().contains("1.1"));
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs anything the click posted before the started activity is
		// read.
		ShadowLooper.idleMainLooper();
		Intent download = shadowOf(updated).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals(DOWNLOAD_URL, download.getDataString());

		server.stop();
		// With gzipped() false the answer comes uncompressed, and 1.2 must still be offered.
		server = new PublisherServer(PORT, "1.2", DOWNLOAD_URL) {
			@Override
			protected boolean gzipped() {
				return false;
			}
		};
		Robolectric.buildActivity(SuperStarActivity.class).setup();
		awaitTasks();
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("1.2"));
	}

	@Test
	public void gameExitFinishesTheGame()
	{
		// EmptyUserWrapper's GameExit finishes the activity that getActivity returns.
		GameUserWrapper.getInstance().GameExit();
		assertTrue(activity.isFinishing());
	}
}
