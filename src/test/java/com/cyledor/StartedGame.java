package com.cyledor;

import android.os.AsyncTask;
import android.util.Log;

import com.cyledor.activity.SuperStarActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import publisher.PublisherServer;

/**
 * Each test starts with the publisher's server offering the installed version and the game started on it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StartedGame
{
	protected static final int PORT = 18080;
	protected static final String DOWNLOAD_URL = "http://127.0.0.1:18080/download/game.apk";

	protected PublisherServer server;
	protected ActivityController<SuperStarActivity> game;
	protected SuperStarActivity activity;

	@Before
	public void startGame() throws Exception
	{
		server = new PublisherServer(PORT, "1.0", DOWNLOAD_URL);
		game = Robolectric.buildActivity(SuperStarActivity.class).setup();
		activity = game.get();
		awaitTasks();
	}

	@After
	public void stopServer()
	{
		server.stop();
	}

	// Lets the AsyncTasks started so far finish, then runs what they posted to the main thread.
	protected static void awaitTasks() throws InterruptedException
	{
		final CountDownLatch done = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				done.countDown();
			}
		});
		done.await();
		ShadowLooper.idleMainLooper();
	}

	protected static List<String> logged(String tag)
	{
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	// What the game's scripts received through UnitySendMessage.
	protected static List<String> gameReceived()
	{
		return logged("Unity");
	}
}
