/*
 * Drives the started game from a script. It starts a local publisher server offering a chosen
 * version and sets up SuperStarActivity. It then reads the calls file line by line, turning each
 * line into a reflective call, a WeChat answer or a dialog click. After the start and after every
 * line, settle waits for background work and prints new dialogs, toasts, WeChat requests and
 * started activities, so the output reads as a transcript, with results after = and failures after
 * !.
 */
package com.cyledor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.cyledor.activity.SuperStarActivity;
import com.cyledor.libsuperstar.R;
import com.cyledor.util.ToolUtils;
import com.peldenia.quanmintiantuan.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Hashtable;
import java.util.Iterator;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import publisher.PublisherServer;

/**
 * Starts the game under Robolectric against the publisher's server stand-in, then makes the calls of a
 * text file as the game's Unity scripts would (see calls.txt beside this file), printing the log, what the
 * game receives, dialogs, toasts, WeChat requests and started activities.
 *   mvn -q test -Dtest=StartGame [-Dcalls=file] [-Dversion=version the server offers]
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame
{
	/**
	 * The game activity; convert passes it for any parameter an Activity fits.
	 */
	private Activity mGame;
	/**
	 * Remembered so that settle prints each dialog only once.
	 */
	private Dialog mLastDialog;
	/**
	 * Toasts counted so far; a change in the shown count means a new toast.
	 */
	private int mToasts;
	/**
	 * The last WeChat request printed, compared by identity.
	 */
	private Object mLastReq;

	@Test
	public void run() throws Exception
	{
		// Sends the app's Log output to the console, so the transcript includes it.
		ShadowLog.stream = System.out;
		// The offered version comes from -Dversion, 1.1 by default; StartedGame treats 1.0 as
		// installed, so the default run sees the download offer.
		PublisherServer server = new PublisherServer(18080, System.getProperty("version", "1.1"),
				"http://127.0.0.1:18080/download/game.apk");
		ActivityController<SuperStarActivity> game = Robolectric.buildActivity(SuperStarActivity.class).setup();
		mGame = game.get();
		// Prints what the start itself produced, such as the update dialog.
		settle();
		String calls = System.getProperty("calls", "src/test/java/com/cyledor/calls.txt");
		for (String line : Files.readAllLines(Paths.get(calls), StandardCharsets.UTF_8)) {
			line = line.trim();
			// Blank lines and lines beginning with # are skipped.
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			System.out.println("> " + line);
			try {
				// Words are split on runs of whitespace, so no argument can contain spaces, and
				// JSON arguments must be written without them.
				Object result = call(line.split("\\s+"));
				if (result != null) {
					System.out.println("= " + result);
				}
			} catch (InvocationTargetException e) {
				// The wrapper hides what the called method threw; its cause is the game's own
				// exception.
				System.out.println("! " + e.getCause());
			} catch (Exception e) {
				// Other failures, such as a bad class, no matching method or an unparsable
				// argument, are printed, and the script goes on.
				System.out.println("! " + e);
			}
			settle();
		}
		// Shows whether a call such as GameExit finished the activity before the lifecycle is
		// wound down.
		System.out.println("game finishing: " + mGame.isFinishing());
		game.pause().stop().destroy();
		server.stop();
	}

	private Object call(String[] words) throws Exception
	{
		// wechat <code> starts WXEntryActivity with that error code, as WeChat's answer to a
		// share, and reports whether it finished itself.
		if (words[0].equals("wechat")) {
			Intent answer = new Intent().putExtra(BaseResp.EXTRA_ERR_CODE, Integer.parseInt(words[1]));
			return "finished: " + Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get().isFinishing();
		}
		// dialog.ok [text] clicks the positive button of the latest alert dialog, first typing the
		// text if one is given, e.g. a redeem code.
		if (words[0].equals("dialog.ok")) {
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			if (words.length > 1) {
				// Same layout that ToolUtilsTest reads: a LinearLayout with the EditText as its
				// first child.
				EditText edit = (EditText) ((LinearLayout) shadowOf(dialog).getView()).getChildAt(0);
				edit.setText(words[1]);
				System.out.println("= typed " + edit.getText());
			}
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			return null;
		}
		// Otherwise the first word is Class.method, split at the last dot, e.g.
		// com.cyledor.util.ToolUtils.callPhone gives class com.cyledor.util.ToolUtils and method
		// callPhone; a word without a dot throws, and run prints it.
		int dot = words[0].lastIndexOf('.');
		Class<?> type = Class.forName(words[0].substring(0, dot));
		// Walks the class, then its superclasses, so inherited methods are found; the first method
		// with that name and argument count wins, whatever its parameter types.
		for (Class<?> c = type; c != null; c = c.getSuperclass()) {
			for (Method method : c.getDeclaredMethods()) {
				if (method.getName().equals(words[0].substring(dot + 1)) && method.getParameterTypes().length == words.length - 1) {
					// Unity's bridge reaches methods through JNI, private ones too.
					method.setAccessible(true);
					Object[] args = new Object[words.length - 1];
					for (int i = 0; i < args.length; i++) {
						args[i] = convert(method.getParameterTypes()[i], words[i + 1]);
					}
					// The receiver comes from the class named in the file, not from the superclass
					// that declares the method.
					return method.invoke(Modifier.isStatic(method.getModifiers()) ? null : target(type), args);
				}
			}
		}
		throw new NoSuchMethodException(words[0] + " with " + (words.length - 1) + " arguments");
	}

	// An instance method runs on the class's getInstance(), else on a new object.
	private static Object target(Class<?> type) throws Exception
	{
		try {
			// getMethod finds only a public, parameterless getInstance; without one, the object
			// comes from the no-argument constructor.
			return type.getMethod("getInstance").invoke(null);
		} catch (NoSuchMethodException e) {
			return type.getDeclaredConstructor().newInstance();
		}
	}

	private Object convert(Class<?> type, String word) throws Exception
	{
		// Activity, Context and even Object parameters get the game activity, and their word is
		// ignored; this check runs first.
		if (type.isAssignableFrom(Activity.class)) {
			return mGame;
		}
		if (type == int.class) {
			return Integer.parseInt(word);
		}
		if (type == boolean.class) {
			return Boolean.parseBoolean(word);
		}
		if (type == JSONObject.class) {
			return new JSONObject(word);
		}
		// Map, Hashtable and the other supertypes of Hashtable are built from a JSON object word,
		// each value read as a string, e.g. {"type":"moments"} gives type=moments.
		if (type.isAssignableFrom(Hashtable.class)) {
			Hashtable<String, String> map = new Hashtable<String, String>();
			JSONObject json = new JSONObject(word);
			for (Iterator<String> keys = json.keys(); keys.hasNext();) {
				String key = keys.next();
				map.put(key, json.getString(key));
			}
			return map;
		}
		// Everything else, String included, gets the word unchanged; a parameter such as a long
		// then fails at invoke with an argument mismatch.
		return word;
	}

	// Lets threads, tasks and the main thread run, then prints what the player would see.
	private void settle() throws Exception
	{
		// The fixed 300 ms pause gives work running on plain threads time to progress before tasks
		// are awaited.
		Thread.sleep(300);
		StartedGame.awaitTasks();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Only a new dialog that is still showing is printed; an alert shows its title and
		// message.
		if (dialog != null && dialog != mLastDialog && dialog.isShowing()) {
			mLastDialog = dialog;
			if (dialog instanceof AlertDialog) {
				System.out.println("[dialog] " + shadowOf((AlertDialog) dialog).getTitle() + " "
						+ shadowOf((AlertDialog) dialog).getMessage());
			} else {
				// Any other dialog is taken to be the notice page, holding webView1 as in
				// ToolUtilsTest, and its loaded url is printed.
				WebView page = (WebView) dialog.findViewById(R.id.webView1);
				System.out.println("[dialog] page " + shadowOf(page).getLastLoadedUrl());
			}
		}
		if (ShadowToast.shownToastCount() != mToasts) {
			mToasts = ShadowToast.shownToastCount();
			System.out.println("[toast] " + ShadowToast.getTextOfLatestToast());
		}
		// lastReq changes identity with each new share, which is how a new request is detected.
		if (ToolUtils.wxapi != null && ((WXAPIFactory.LocalWXAPI) ToolUtils.wxapi).lastReq != mLastReq) {
			SendMessageToWX.Req req = (SendMessageToWX.Req) ((WXAPIFactory.LocalWXAPI) ToolUtils.wxapi).lastReq;
			mLastReq = req;
			System.out.println("[wechat] scene " + req.scene + ", thumbnail " + req.message.thumbData.length + " bytes");
		}
		// Drains every activity the game started since the last settle, e.g. the download's
		// ACTION_VIEW.
		for (Intent started; (started = shadowOf(mGame).getNextStartedActivity()) != null;) {
			System.out.println("[started] " + started.getAction() + " " + started.getDataString());
		}
	}
}
