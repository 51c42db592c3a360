/*
 * Static helpers for an Android game's payment, sharing and notice screens. One group builds
 * signed restore and upload URLs: it hashes the device MAC from getLocalMacAddress with
 * encodeMD5String to get a uid, then adds an 8-hex-digit sign. getResultJsonValue fetches those
 * URLs and, for gzip bodies, unpacks them through readDataForGzip and decompress. The UI helpers
 * post their work to the activity with runOnUiThread, so callers may be on any thread. Two static
 * fields are shared: the noticeDialog reused by showWebView, and the wxapi handle that
 * initWeiXinSDK must create before shareWeixin runs.
 */
package com.cyledor.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.method.NumberKeyListener;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.anysdk.framework.Wrapper;
import com.cyledor.constants.ConfigParams;
import com.cyledor.libsuperstar.R;
import com.cyledor.pay.IAPWrapper;
import com.cyledor.pay.wrapper.IAPSuperStarResult;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.unity3d.player.UnityPlayer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.zip.GZIPInputStream;
import java.util.zip.Inflater;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ToolUtils {
	/**
	 * Full-screen dialog reused by showWebView; the close image and the search key set it back to
	 * null, so the next call builds a fresh dialog.
	 */
	static Dialog noticeDialog;

	/**
	 * Reads the whole GZIP stream into memory in 1024-byte chunks and closes both streams before
	 * returning.
	 */
	private static byte[] readDataForGzip(InputStream inputStream, String charset)
			throws Exception {
		GZIPInputStream gzipin = new GZIPInputStream(inputStream);
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

		byte[] buffer = new byte[1024];
		int offset = -1;
		while ((offset = gzipin.read(buffer)) != -1) {// 解压后 ，放在byteArrayOutputStream 中了
			byteArrayOutputStream.write(buffer, 0, offset);

		}
		// 将byteArrayOutputStream 转为 byte[]
		byte[] data = byteArrayOutputStream.toByteArray();
		byteArrayOutputStream.close();
		gzipin.close();
		inputStream.close();
		// A zlib inflate is then tried on the gunzipped bytes; when they are not zlib data,
		// decompress hands them back unchanged.
		return decompress(data);
	}

	/**
	 * Inflates zlib-wrapped data with java.util.zip.Inflater, sizing the output buffer to the
	 * input length at first. If inflate throws, for example a DataFormatException on non-zlib
	 * bytes, the input array itself is returned, so a non-null input never yields null.
	 */
	private static byte[] decompress(byte[] data) {
		byte[] output = data;
		Inflater decompresser = new Inflater();
		decompresser.reset();
		decompresser.setInput(data);
		ByteArrayOutputStream o = new ByteArrayOutputStream(data.length);
		try {
			byte[] buf = new byte[1024];
			while (!decompresser.finished()) {
				int i = decompresser.inflate(buf);
				o.write(buf, 0, i);
			}
			output = o.toByteArray();
		} catch (Exception e) {
			output = data;
			e.printStackTrace();
		} finally {
			try {
				o.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// end() frees the Inflater's native memory and runs after both the success path and the
		// fallback path.
		decompresser.end();
		return output;
	}

	// 加密类型
	private static String encode(String strSrc, String encName) {

		// Hashes the default-charset bytes of strSrc with the named MessageDigest algorithm and
		// returns lowercase hex, two characters per byte. An unknown algorithm name lands in the
		// catch and the method returns null. A null strSrc throws before the try is reached.
		MessageDigest md = null;
		String strDes = null;

		byte[] bt = strSrc.getBytes();
		try {
			md = MessageDigest.getInstance(encName);
			md.update(bt);
			bt = md.digest();
			// to HexString
			if (bt == null || bt.length == 0) {
				return "";
			}
			StringBuffer des = new StringBuffer();
			String tmp = null;
			for (int i = 0; i < bt.length; i++) {
				// Masking with 0xFF maps the signed byte into 0..255, so byte -1 gives "ff" rather
				// than "ffffffff". A single digit such as "a" gets the leading zero below and
				// becomes "0a".
				tmp = (Integer.toHexString(bt[i] & 0xFF));
				if (tmp.length() == 1) {
					des.append("0");
				}
				des.append(tmp);
			}
			strDes = des.toString();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return strDes;

	}

	// 只建立md5格式的密文
	public static String encodeMD5String(String text) {
		// For MD5 the result is 32 hex characters; the URL builders rely on this when they keep
		// the first 8.
		return encode(text, "MD5");
	}

	/**
	 * One-button alert posted to the UI thread; the button has a null listener, so pressing it
	 * only dismisses the dialog.
	 */
	public static void showAlertDialog(final Activity _activity,
			final String aMessage) {
		_activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(_activity).setTitle("温馨提示：");
				builder.setMessage(aMessage);
				builder.setNegativeButton("确定", null);
				builder.show();
			}
		});
	}

	/**
	 * Two-button variant: the positive button takes the caller's label and okListener, and the
	 * negative button takes cancelListener. A null listener leaves that button only closing the
	 * dialog.
	 */
	public static void showAlertDialog(final Activity _activity,
			final String aMessage,
			final DialogInterface.OnClickListener okListener,
			final DialogInterface.OnClickListener cancelListener,
			final String positiveBtStr) {
		_activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(_activity).setTitle("提示：");
				builder.setMessage(aMessage);
				builder.setPositiveButton(positiveBtStr,
						okListener);
				builder.setNegativeButton("取消",
						cancelListener);
				builder.show();
			}
		});
	}

	/**
	 * True while the active network is connected or still connecting; a null context or no active
	 * network gives false.
	 */
	public static boolean isNetworkConnected(Context context) {
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager
					.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				return mNetworkInfo.isConnectedOrConnecting();
			}
		}
		return false;
	}

	/**
	 * Blocking HTTP GET that asks for gzip and returns the body as a string. It returns "" for a
	 * non-200 status or when any exception is caught, so the calling thread waits for the whole
	 * exchange.
	 */
	public static String getResultJsonValue(String aUrl) {
		String result = "";
		if ((aUrl != "") && (!aUrl.equals(""))) {
			HttpGet request = new HttpGet(aUrl);
			request.addHeader("Accept-Encoding", "gzip");
			HttpParams p = new BasicHttpParams();
			HttpProtocolParams.setContentCharset(p, "UTF-8");
			HttpClient client = new DefaultHttpClient(p);
			try {
				HttpResponse response = client.execute(request);
				if (HttpStatus.SC_OK == response.getStatusLine()
						.getStatusCode()) {
					HttpEntity entity = response.getEntity();
					// 判断是否经过gzip压缩
					if (entity.getContentEncoding() != null && entity.getContentEncoding().getValue()
							.contains("gzip")) {
						// A gzip-marked body is unpacked by hand; new String(byte[]) here decodes
						// with the platform default charset.
						result = new String(readDataForGzip(
								entity.getContent(), "UTF-8"));
					} else {
						result = EntityUtils.toString(entity, "UTF-8");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Shuts the client down after both success and failure, because every call builds its
			// own client.
			client.getConnectionManager().shutdown();
		} else {
			result = "";
		}
		return result;

	}

	/**
	 * Builds the restore query URL. The sign text is
	 * "appid:<channelId>|path:<appId>|uid:<uid>|<MD5(appId+channelId)>", and the query carries the
	 * same pairing, appid=channelId and path=appId. The uid is the MD5 of the MAC.
	 */
	private String getRestoreUrl(Activity aActivity) {
		String appId = ConfigParams.getInstance().getAppId();
		String channelId = ConfigParams.getInstance().getChannelId();

		String localMAC = ToolUtils.getLocalMacAddress(aActivity);
		String uuidClient = ToolUtils.encodeMD5String(localMAC);

		StringBuffer signBuf = new StringBuffer();
		signBuf.append("appid:");
		signBuf.append(channelId);
		signBuf.append("|");
		signBuf.append("path:");
		signBuf.append(appId);
		signBuf.append("|");
		signBuf.append("uid:");
		signBuf.append(uuidClient);
		signBuf.append("|");
		signBuf.append(ToolUtils.encodeMD5String(appId + channelId));

		String md5Val = ToolUtils.encodeMD5String(signBuf.toString());
		// Only 8 of the 32 hex digits go into the URL; for example, a digest starting
		// "3f2a9c01..." gives sign=3f2a9c01.
		String subVal = md5Val.substring(0, 8);

		StringBuffer buf = new StringBuffer();
		buf.append("http://");
		buf.append(ConfigParams.getInstance().getServer());
		buf.append("/appark/www/");
		buf.append("?P2/ast");
		buf.append("/path=");
		buf.append(appId);
		buf.append("&appid=");
		buf.append(channelId);
		buf.append("&uid=");
		buf.append(uuidClient);
		buf.append("&sign=");
		buf.append(subVal);

		return buf.toString();
	}

	/**
	 * Builds the upload URL for unlocked items. Compared with getRestoreUrl the pairing is
	 * swapped: appid carries the app id and path carries the channel id. The sign text adds
	 * "unlockitem:<items>" before MD5(channelId+appId). aUnlockItems goes into both the sign text
	 * and the query exactly as given.
	 */
	private String getUploadUrl(String aUnlockItems, Activity aActivity) {
		String appId = ConfigParams.getInstance().getAppId();
		String channelId = ConfigParams.getInstance().getChannelId();
		String localMAC = ToolUtils.getLocalMacAddress(aActivity);
		String uuidClient = ToolUtils.encodeMD5String(localMAC);

		StringBuffer signBuf = new StringBuffer();
		signBuf.append("appid:");
		signBuf.append(appId);
		signBuf.append("|");
		signBuf.append("path:");
		signBuf.append(channelId);
		signBuf.append("|");
		signBuf.append("uid:");
		signBuf.append(uuidClient);
		signBuf.append("|");
		signBuf.append("unlockitem:");
		signBuf.append(aUnlockItems);
		signBuf.append("|");
		signBuf.append(ToolUtils.encodeMD5String(channelId + appId));

		String md5Val = ToolUtils.encodeMD5String(signBuf.toString());
		String subVal = md5Val.substring(0, 8);

		StringBuffer buf = new StringBuffer();
		buf.append("http://");
		buf.append(ConfigParams.getInstance().getServer());
		buf.append("/appark/www/");
		buf.append("?P2/asta");
		buf.append("/path=");
		buf.append(channelId);
		buf.append("&appid=");
		buf.append(appId);
		buf.append("&uid=");
		buf.append(uuidClient);
		buf.append("&unlockitem=");
		buf.append(aUnlockItems);
		buf.append("&sign=");
		buf.append(subVal);

		return buf.toString();
	}

	/**
	 * Fetches the restore record synchronously and returns its items as one comma-joined string.
	 * It returns "" when offline, when status is not "ok", when ustatus is empty, when the sign
	 * does not match, or on a JSONException; an empty HTTP result ends up in that catch. The
	 * expected reply is {"status":"ok","data":{"ustatus":"<JSON array text>","sign":"<8 hex>"}}.
	 */
	public String restoreIAPData(Activity aActivity) {
		Logger.i("restoreIAPData");
		String result = "";
		boolean restoreRet = true;
		if (ToolUtils.isNetworkConnected(aActivity)) {

			String jsonVal = getResultJsonValue(getRestoreUrl(aActivity));

			if (jsonVal == null) {
				restoreRet = false;

			} else {
				try {
					JSONObject jsonObject = new JSONObject(jsonVal);
					String status = jsonObject.getString("status");
					if (status == "ok" || status.equals("ok")) {
						JSONObject dataObject = jsonObject
								.getJSONObject("data");
						String ustatus = dataObject.getString("ustatus");
						if (ustatus == "" || ustatus.equals("")) {
							restoreRet = false;
							result = "";
						} else {
							String channelId = ConfigParams.getInstance()
									.getChannelId();
							String appId = ConfigParams.getInstance()
									.getAppId();
							String localMAC = ToolUtils
									.getLocalMacAddress(aActivity);
							String uuidClient = ToolUtils
									.encodeMD5String(localMAC);

							// The reply is checked by rebuilding the expected sign locally. The
							// text
							// "appid:<appId>|path:<channelId>|uid:<uid>|ustatus:<ustatus>|<MD5(channelId+appId)>"
							// is hashed with MD5, cut to 8 hex digits and compared with data.sign.
							StringBuffer signBuf = new StringBuffer();
							signBuf.append("appid:");
							signBuf.append(appId);
							signBuf.append("|");
							signBuf.append("path:");
							signBuf.append(channelId);
							signBuf.append("|");
							signBuf.append("uid:");
							signBuf.append(uuidClient);
							signBuf.append("|");
							signBuf.append("ustatus:");
							signBuf.append(ustatus);
							signBuf.append("|");
							signBuf.append(ToolUtils.encodeMD5String(channelId
									+ appId));
							String md5Val = ToolUtils
									.encodeMD5String(signBuf.toString());
							String subVal = md5Val.substring(0, 8);
							String signVal = dataObject.getString("sign");
							if (subVal.equals(signVal)) {
								// Joins the elements with commas and leaves no trailing comma;
								// ustatus ["a","b","c"] yields "a,b,c", and an empty array yields
								// "".
								JSONArray jsonArray = new JSONArray(ustatus);
								for (int i = 0; i < jsonArray.length(); i++) {
									if (i == (jsonArray.length() - 1))
										result += jsonArray.optString(i);
									else
										result += jsonArray.optString(i) + ",";
								}
							} else
								restoreRet = false;
						}
					}
				} catch (JSONException e) {
					Logger.e(e.toString());
				}
			}

		} else
			restoreRet = false;
		return result;
	}

	/**
	 * Sends the unlock list from a new background thread so the caller does not block; the reply
	 * is ignored and a failed request is not retried.
	 */
	private void uploadIAPData(final Activity aActivity, final String aUnlockItem) {
		Thread uploadThread = new Thread() {
			@Override
			public void run() {
				getResultJsonValue(getUploadUrl(aUnlockItem,
						aActivity));
				Logger.i("uploadIAPData:" + aUnlockItem);
			}
		};

		uploadThread.start();
	}

	/**
	 * Shared WeChat API handle; it is null until initWeiXinSDK runs, and shareWeixin uses it on
	 * the UI thread.
	 */
	public static IWXAPI wxapi;

	/**
	 * Creates and registers the WeChat API handle for the wrapper's activity, using the share app
	 * id configured for the channel from getChannelId.
	 */
	public static void initWeiXinSDK() {
		String channelId = ToolUtils.getChannelId();
		Logger.e("zw_channelId", channelId);
		String weixinShareAppID = ConfigParams.getInstance()
				.getWeixinShareAppID(channelId);
		Logger.e("zw_wxappid", weixinShareAppID);
		wxapi = WXAPIFactory.createWXAPI(IAPWrapper.getActivity(),
				weixinShareAppID);
		wxapi.registerApp(weixinShareAppID);
	}

	/**
	 * Shares an image file to WeChat from the UI thread. It shows a toast and stops if the WeChat
	 * app is missing or picPath does not exist. Otherwise it sends the image by path with a
	 * thumbnail attached. sharetype 0 targets a chat session and 1 the timeline; any other value
	 * sets no scene.
	 */
	public static void shareWeixin(final int sharetype,
			final String shareText, final String picPath) {
		Logger.e("sharetype", sharetype + "");
		Logger.e("sharetext", shareText);
		Logger.e("picPath", picPath);

		String weixinShareAppID = ConfigParams.getInstance()
				.getWeixinShareAppID(getChannelId());

		Logger.e("weixinAPPiD", weixinShareAppID);
		IAPWrapper.getActivity().runOnUiThread(new Runnable() {
			public void run() {
				if (!wxapi.isWXAppInstalled()) {
					Toast.makeText(IAPWrapper.getActivity(),
							"未安装微信,请安装微信在分享", Toast.LENGTH_LONG).show();
					return;
				}
				File file = new File(picPath);
				if (!file.exists()) {
					Toast.makeText(IAPWrapper.getActivity(),
							"截图不存在", Toast.LENGTH_LONG).show();
					return;
				}
				WXImageObject imgObj = new WXImageObject();
				imgObj.setImagePath(picPath);

				WXMediaMessage msg = new WXMediaMessage();
				msg.mediaObject = imgObj;
				// The decoded picture is scaled to a fixed 150x100 thumbnail, which does not keep
				// its aspect ratio. The source bitmap is recycled straight away to free its pixels
				// before the thumbnail is encoded.
				Bitmap thumb = BitmapFactory.decodeFile(picPath);

				Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, 150, 100,
						true);
				thumb.recycle();
				msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = buildTransaction("img");
				req.message = msg;
				if (0 == sharetype)
					req.scene = SendMessageToWX.Req.WXSceneSession;
				if (1 == sharetype)
					req.scene = SendMessageToWX.Req.WXSceneTimeline;

				wxapi.sendReq(req);
			}
		});
	}

	/**
	 * Returns the type followed by the current epoch milliseconds, or the milliseconds alone for a
	 * null type, giving a per-call transaction id.
	 */
	private static String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	/**
	 * True for any op type other than the three editions listed; showWebView returns early when it
	 * is true.
	 */
	public static boolean isOpeStaus() {
		String opType = ConfigParams.getInstance().getOpType();
		return (!opType.equals("EDITON_COCO") && !opType
				.equals("EDITON_ANYSDK") && !opType
				.equals("EDITON_NONE"));
	}

	/**
	 * Reads the SIM subscriber id; returns null when none is available or the call throws, for
	 * example a SecurityException when the app lacks phone-state permission.
	 */
	private static String getImsiNumber(Activity activity) {
		String imsi = null;
		try {
			TelephonyManager telephonyManager = (TelephonyManager) activity
					.getSystemService(Activity.TELEPHONY_SERVICE);
			imsi = telephonyManager.getSubscriberId();
			return imsi;
		} catch (Exception e) {
			Logger.e(e.toString());
		}
		return imsi;
	}

	/**
	 * True only when getSMSAdapter recognises no IMSI prefix for the wrapper's activity.
	 */
	public static boolean getSMSIsNull() {
		IAPWrapper.EPayType ePayType = getSMSAdapter(IAPWrapper.getActivity());
		if (ePayType == IAPWrapper.EPayType.ETypeNO)
			return true;
		return false;

	}

	/**
	 * Maps the start of the IMSI to a pay type, checked in this order: three prefixes give
	 * ETypeCMCC, two give ETypeCUCC and two give ETypeCTCC. A null IMSI or any other prefix stays
	 * ETypeNO.
	 */
	public static IAPWrapper.EPayType getSMSAdapter(Activity activity) {
		IAPWrapper.EPayType adapter = IAPWrapper.EPayType.ETypeNO;
		String imsi = getImsiNumber(activity);

		if (imsi == null) {

			adapter = IAPWrapper.EPayType.ETypeNO;
		} else {
			if (imsi.startsWith("46000") || imsi.startsWith("46002")
					|| imsi.startsWith("46007")) {
				adapter = IAPWrapper.EPayType.ETypeCMCC;
			} else if (imsi.startsWith("46001") || imsi.startsWith("46006")) {
				adapter = IAPWrapper.EPayType.ETypeCUCC;
			} else if (imsi.startsWith("46003") || imsi.startsWith("46005")) {
				adapter = IAPWrapper.EPayType.ETypeCTCC;
			}
		}

		return adapter;
	}

	/**
	 * Uses the same prefix groups as getSMSAdapter but returns edition strings; an IMSI beginning
	 * 46001 returns "EDITON_CU". A missing SIM or an unmatched prefix falls back to
	 * "EDITON_AILPAY".
	 */
	public static String getSIMType(Activity activity) {
		String simStr = getImsiNumber(activity);
		if (simStr == null)
			return "EDITON_AILPAY";

		if (simStr.startsWith("46000") || simStr.startsWith("46002")
				|| simStr.startsWith("46007"))
			return "EDITON_CMGC";
		else if (simStr.startsWith("46001") || simStr.startsWith("46006"))
			return "EDITON_CU";
		else if (simStr.startsWith("46003") || simStr.startsWith("46005"))
			return "EDITON_EGAME";
		else
			return "EDITON_AILPAY";
	}

	/**
	 * On the UI thread, shows an alert if there is no network, otherwise a prompt for a redeem
	 * code. Input is limited to 8 ASCII letters and digits, and lowercase is turned into uppercase
	 * while typing. The confirm button sends the current text, whatever its length, to the Unity
	 * object IAPSuperStarResult.RECEIVER as a "RedeemCode" message.
	 */
	public static void RedeeWithCode(final Activity _activity) {
		Logger.i("RedeeWithCode");
		_activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (!isNetworkConnected(_activity)) {
					showAlertDialog(_activity, "无网络连接,请检查网络设置");
					return;
				}

				LinearLayout layout = new LinearLayout(_activity);
				layout.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
				layout.setOrientation(LinearLayout.VERTICAL);
				layout.setGravity(Gravity.CENTER);

				final EditText editText = new EditText(_activity);

				editText.setEms(12);
				editText.setMaxHeight(12);
				// LengthFilter caps the text at 8 characters, the code length the hint asks for.
				InputFilter[] filters = { new InputFilter.LengthFilter(8) };
				editText.setFilters(filters);
				editText.setSingleLine(true);
				editText.setPadding(5, 15, 5, 15);
				editText.setInputType(android.text.InputType.TYPE_TEXT_FLAG_MULTI_LINE
						| android.text.InputType.TYPE_TEXT_VARIATION_URI);
				editText.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));

				final TextView textView = new TextView(_activity);
				textView.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
				textView.getPaint().setFakeBoldText(true);
				textView.setPadding(5, 15, 5, 15);
				textView.setText("请输入8位数字或大写字母");

				// Accepts only 0-9, a-z and A-Z; lowercase gets through here and the text watcher
				// uppercases it afterwards.
				editText.setKeyListener(new NumberKeyListener() {

					@Override
					protected char[] getAcceptedChars() {
						char[] numberChars = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
								'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm',
								'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z',
								'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M',
								'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z' };
						return numberChars;
					}

					// Required by KeyListener; TYPE_CLASS_TEXT asks the soft keyboard for plain
					// text entry.
					@Override
					public int getInputType() {
						return android.text.InputType.TYPE_CLASS_TEXT;
					}

				});

				editText.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int arg1,
							int arg2, int arg3) {
					}

					@Override
					public void beforeTextChanged(CharSequence s, int arg1,
							int arg2, int arg3) {
					}

					@Override
					public void afterTextChanged(Editable arg0) {
						String aResult = arg0.toString();
						// Rewriting only when the text differs from its uppercase form stops the
						// recursion. setText fires afterTextChanged again, but that second pass
						// finds no lowercase and does nothing. Typing "ab" becomes "AB" with the
						// cursor moved back to the end.
						if (!aResult.equals(aResult.toUpperCase())) {
							aResult = aResult.toUpperCase();// 优点直接转成大写
							editText.setText(aResult);
							CharSequence charSequence = editText.getText();
							if (charSequence instanceof Spannable) {
								Selection.setSelection(
										(Spannable) charSequence,
										charSequence.length()); // 将光标移到输入末尾
							}
						}

						// Uppercasing never changes the length, so checking arg0 still holds; the
						// hint stays until all 8 characters are present.
						if (arg0.length() < 8) {
							textView.setText("请输入八位数字或大写字母");
						} else {
							textView.setText("");
						}
					}
				});
				layout.addView(editText);
				layout.addView(textView);

				AlertDialog.Builder builder = new AlertDialog.Builder(_activity);
				builder.setTitle("请输入八位兑换码");
				builder.setView(layout);
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								InputMethodManager imm = (InputMethodManager) _activity
										.getSystemService(Context.INPUT_METHOD_SERVICE);
								// Hides the soft keyboard before the dialog closes so it does not
								// stay on screen.
								if (imm.isActive()) {
									imm.hideSoftInputFromWindow(
											editText.getWindowToken(), 0);
									// 隐藏软键盘
								}
								// The progress dialog is dismissed in the same handler right after
								// the code is sent, so it never waits for a verification result.
								ProgressDialog progress = ProgressDialog.show(_activity, "请稍等", "正在验证...");
								String strCode = editText.getText().toString();
								UnityPlayer.UnitySendMessage(IAPSuperStarResult.RECEIVER, "RedeemCode", strCode);
								progress.dismiss();
							}

						});
				builder.setNegativeButton("取消",
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								InputMethodManager imm = (InputMethodManager) _activity
										.getSystemService(Context.INPUT_METHOD_SERVICE);
								if (imm.isActive()) {
									imm.hideSoftInputFromWindow(
											editText.getWindowToken(), 0);
									// 隐藏软键盘
								}
							}

						});
				builder.create().show();
			}
		});
	}

	/**
	 * Returns the Wi-Fi MAC, cached in the private "Mac" preferences under "MacIsLoaded" after the
	 * first successful read. With no MAC available it returns the literal "no mac" without caching
	 * it, so later calls ask Wi-Fi again. Every such device then hashes to the same uid.
	 */
	public static String getLocalMacAddress(Activity aActivity) {
		SharedPreferences settings = aActivity.getSharedPreferences("Mac",
				Context.MODE_PRIVATE);
		String macValue = settings.getString("MacIsLoaded", "");
		if (macValue != "" && (!macValue.equals(""))) {
			return macValue;
		}

		macValue = "";
		WifiManager wifi = (WifiManager) aActivity
				.getSystemService(Context.WIFI_SERVICE);
		if (wifi != null) {
			WifiInfo info = wifi.getConnectionInfo();
			if (info != null) {
				macValue = info.getMacAddress();
			}
		}

		if (macValue == null || macValue.equals("")) {
			Logger.e("no mac");
			macValue = "no mac";
		} else {
			SharedPreferences.Editor editor = settings.edit();
			editor.putString("MacIsLoaded", macValue);
			editor.commit();
		}
		return macValue;
	}

	/**
	 * Uses the wrapper's channel id. For op type "EDITON_NONE" it reads "idChannel" from the
	 * framework Wrapper's channel info instead, falling back to "999999" when that key is absent.
	 * The logging below queries Wrapper's channel and developer info on every call, for any op
	 * type.
	 */
	public static String getChannelId() {
		String channelId = IAPWrapper.getInstance().getChannelId();
		if (ConfigParams.getInstance().getOpType()
				.equals("EDITON_NONE")) {
			Logger.d("USER EDITON_NONE");
			channelId = Wrapper.getChannelInfo().get("idChannel");
			if (channelId == null)
				channelId = "999999";
		}
		Logger.d("channelId:" + channelId);
		Logger.d("ChannelInfo:" + Wrapper.getChannelInfo().toString());
		Logger.d("develeinfo：" + Wrapper.getDeveloperInfo().toString());
		Logger.d("idChannel：" + Wrapper.getChannelInfo().get("idChannel"));
		Log.d("ToolUtils", "channelId:" + channelId);
		return channelId;
	}

	/**
	 * Prefixes the app's versionName with "V", so "1.2.0" gives "V1.2.0"; returns null if the
	 * package lookup throws.
	 */
	public static String getVersion() {
		String version = null;
		try {
			String packageName = IAPWrapper.getActivity().getPackageName();
			version = IAPWrapper.getActivity().getPackageManager()
					.getPackageInfo(packageName, 0).versionName;
			version = "V" + version;
		} catch (Exception e) {
			Logger.e(e.toString());
		}
		return version;
	}

	/**
	 * Streams the file through MD5 in 1024-byte blocks; returns null if the path is not a regular
	 * file or reading throws.
	 */
	public static String getFileMD5(File file) {
		if (!file.isFile()) {
			return null;
		}
		MessageDigest digest = null;
		FileInputStream in = null;
		byte buffer[] = new byte[1024];
		int len;
		try {
			digest = MessageDigest.getInstance("MD5");
			in = new FileInputStream(file);
			while ((len = in.read(buffer, 0, 1024)) != -1) {
				digest.update(buffer, 0, len);
			}
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		// Signum 1 keeps the value non-negative, and %032x left-pads it with zeros. Without the
		// padding, a digest whose first byte is 0x00 would print only 30 digits.
		BigInteger bigInt = new BigInteger(1, digest.digest());
		return String.format("%032x", bigInt);
	}

	/**
	 * Opens loadUrl in a full-screen dialog holding a WebView, but returns at once when isOpeStaus
	 * is true. The close image or the search key dismisses the dialog and clears noticeDialog.
	 * Links open inside the same WebView.
	 */
	public static void showWebView(final String loadUrl) {

		if (ToolUtils.isOpeStaus()) {
			return;
		}

		final Activity activity = IAPWrapper.getActivity();
		Logger.d(loadUrl);
		activity.runOnUiThread(new Runnable() {
			public void run() {
				// A call made while the dialog is still open reuses it, and its content view is
				// replaced by a freshly inflated layout.
				if (noticeDialog == null) {
					noticeDialog = new Dialog(activity,
							R.style.Dialog_Fullscreen);
				}

				LayoutInflater inflater = activity.getLayoutInflater();
				View layout = inflater.inflate(R.layout.layout_webview, null);
				WebView webview = layout.findViewById(R.id.webView1);
				webview.loadUrl(loadUrl);

				WebSettings settings = webview.getSettings();
				settings.setJavaScriptEnabled(true);
				settings.setDatabaseEnabled(true);
				settings.setDomStorageEnabled(true);
				settings.setAllowFileAccess(true);
				settings.setGeolocationEnabled(true);

				// Each setting is applied only on API levels that provide it.
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
					settings.setPluginState(WebSettings.PluginState.ON);
				}
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
					settings.setDisplayZoomControls(false);
				}
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
					settings.setAllowFileAccessFromFileURLs(true);
					settings.setAllowUniversalAccessFromFileURLs(true);
				}
				webview.setWebViewClient(new WebViewClient() {
					@Override
					public boolean shouldOverrideUrlLoading(WebView view,
							String url) {
						// Loading the URL here and returning true keeps navigation inside this
						// WebView.
						view.loadUrl(url);
						return true;
					}
				});

				ImageView closeView = layout.findViewById(R.id.close);
				closeView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						noticeDialog.dismiss();
						noticeDialog = null;
					}

				});

				noticeDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialogInterface,
							int keyCode, KeyEvent keyEvent) {
						if (keyCode == KeyEvent.KEYCODE_SEARCH) {
							noticeDialog.dismiss();
							noticeDialog = null;
						}
						// Returning false leaves every key, including search after the dismiss, to
						// the default dialog handling.
						return false;
					}
				});

				noticeDialog.setContentView(layout);
				noticeDialog.setCanceledOnTouchOutside(false);
				noticeDialog.show();

				// After show(), the window attributes are set to the display's full pixel width
				// and height so the dialog fills the screen.
				Display display = activity.getWindowManager()
						.getDefaultDisplay();
				WindowManager.LayoutParams lParams = noticeDialog.getWindow().getAttributes();
				lParams.width = display.getWidth();
				lParams.height = display.getHeight();
				noticeDialog.getWindow().setAttributes(lParams);

			}
		});
	}

	/**
	 * Opens the dialer prefilled with "tel:" plus phoneNum through ACTION_DIAL, which does not
	 * place the call itself; nothing happens when the wrapper has no activity.
	 */
	public static void callPhone(String phoneNum) {

		Uri uri = Uri.parse("tel:" + phoneNum);
		Intent intent = new Intent(Intent.ACTION_DIAL, uri);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Activity activity = IAPWrapper.getActivity();
		if ((activity != null)) {
			activity.startActivity(intent);
		}
	}
}
