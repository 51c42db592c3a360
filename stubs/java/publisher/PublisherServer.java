// Stand-in for the publisher's game server, on JDK's HTTP server: the update check answers the version and
// download address it was started with; ?P2/asta keeps a device's unlocked items and ?P2/ast answers them,
// signed. Every answer is JSON, gzip-encoded unless gzipped() says otherwise.
package publisher;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

public class PublisherServer
{
	private final HttpServer mServer;
	private final String mVersion;
	private final String mDownloadUrl;
	// unlocked items by app id and device
	private final Map<String, List<String>> mUnlocked = new HashMap<String, List<String>>();

	public PublisherServer(int port, String version, String downloadUrl) throws IOException
	{
		mVersion = version;
		mDownloadUrl = downloadUrl;
		mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		mServer.createContext("/appark/www/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				byte[] body = answer(exchange.getRequestURI().getQuery()).getBytes("UTF-8");
				if (gzipped()) {
					body = gzip(body);
					exchange.getResponseHeaders().set("Content-Encoding", "gzip");
				}
				exchange.sendResponseHeaders(200, body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		mServer.start();
	}

	public void stop()
	{
		mServer.stop(0);
	}

	// query: P2/<command>/<key>=<value>&...
	private synchronized String answer(String query)
	{
		String[] parts = query.split("/", 3);
		Map<String, String> params = new HashMap<String, String>();
		for (String pair : parts[2].split("&")) {
			String[] keyValue = pair.split("=", 2);
			params.put(keyValue[0], keyValue.length > 1 ? keyValue[1] : "");
		}
		if (parts[1].equals("ver")) {
			return "{\"version\":\"" + mVersion + "\",\"url\":\"" + mDownloadUrl + "\"}";
		}
		if (parts[1].equals("asta")) {
			List<String> items = unlocked(params.get("appid"), params.get("uid"));
			for (String item : params.get("unlockitem").split(",")) {
				if (!item.isEmpty() && !items.contains(item)) {
					items.add(item);
				}
			}
			return "{\"status\":\"ok\"}";
		}
		if (parts[1].equals("ast")) {
			String appId = params.get("path");
			String channelId = params.get("appid");
			String uid = params.get("uid");
			StringBuilder ustatus = new StringBuilder("[");
			for (String item : unlocked(appId, uid)) {
				ustatus.append(ustatus.length() > 1 ? "," : "").append('"').append(item).append('"');
			}
			ustatus.append(']');
			String sign = sign("appid:" + appId + "|path:" + channelId + "|uid:" + uid + "|ustatus:" + ustatus
					+ "|" + md5(channelId + appId));
			return "{\"status\":\"ok\",\"data\":{\"ustatus\":\"" + ustatus.toString().replace("\"", "\\\"")
					+ "\",\"sign\":\"" + sign + "\"}}";
		}
		return "{\"status\":\"error\"}";
	}

	private List<String> unlocked(String appId, String uid)
	{
		String key = appId + "/" + uid;
		if (!mUnlocked.containsKey(key)) {
			mUnlocked.put(key, new ArrayList<String>());
		}
		return mUnlocked.get(key);
	}

	protected boolean gzipped()
	{
		return true;
	}

	protected String sign(String text)
	{
		return md5(text).substring(0, 8);
	}

	private static String md5(String text)
	{
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static byte[] gzip(byte[] json) throws IOException
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		GZIPOutputStream gzip = new GZIPOutputStream(bytes);
		gzip.write(json);
		gzip.close();
		return bytes.toByteArray();
	}
}
