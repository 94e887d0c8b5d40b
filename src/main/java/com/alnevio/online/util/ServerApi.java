/*
 * Calls the community server over HTTP and turns each JSON reply into an ApiResult. The public
 * methods pick a path and an optional form, and request adds the project and product ids, sends,
 * reads the whole body and parses it. Callers check the code before they read data.
 */
package com.alnevio.online.util;

import com.alnevio.online.domain.ApiResult;
import com.alnevio.online.domain.GameInfo;
import com.alnevio.online.domain.UserInfo;
import com.alnevio.online.manager.OnlineManager;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 社区服务器的接口。服务器地址是设置SOCIAL_SERVER_URL，每个接口回答JSON：code为1表示成功，
 * data为结果。网络或服务器出错时code为0。
 */
public class ServerApi {

	/**
	 * 服务器是否为本游戏开启了社区
	 */
	public static boolean isSocialEnabled() {
		ApiResult result = request("social/enabled", null);
		// Only an explicit JSON true counts; missing data, false, the string "true" or a failed
		// request all give false.
		return result.getCode() == 1 && Boolean.TRUE.equals(result.getData());
	}

	/**
	 * 获取本游戏的信息，成功时data为GameInfo
	 */
	public static ApiResult getGameInfo(Object mapManager) {
		ApiResult result = request("game/info", null);
		if (result.getCode() != 1)
			return result;
		// Keeps only the url field of the data object; optString returns a default rather than
		// failing when url is absent.
		return new ApiResult(1, new GameInfo(((JSONObject) result.getData()).optString("url")));
	}

	/**
	 * 上传用户的位置
	 */
	public static ApiResult updateLocation(double longitude, double latitude, String city, UserInfo userInfo) {
		// The non-null form makes this a POST; only city is URL-encoded, while the id and
		// coordinates go in as their Java string forms, e.g. 116.4 and 39.9.
		return request("user/location", "userId=" + userInfo.getUserId() + "&longitude=" + longitude + "&latitude="
				+ latitude + "&city=" + encode(city));
	}

	/**
	 * 带上本游戏的projectId和productId请求接口；form不为null时用POST提交
	 */
	static ApiResult request(String path, String form) {
		OnlineManager manager = OnlineManager.getInstance();
		HttpURLConnection connection = null;
		try {
			// The SOCIAL_SERVER_URL setting is joined directly to path, so any separator between
			// them has to come from the setting; the ids always travel in the query string, even
			// for a POST.
			String url = ExternalGameOpener.getSetting(manager.getContext(), "SOCIAL_SERVER_URL") + path + "?projectId="
					+ encode(manager.getProjectId()) + "&productId=" + encode(manager.getProductId());
			connection = (HttpURLConnection) new URL(url).openConnection();
			// Ten-second limits on connecting and on reading keep a stalled server from blocking
			// the calling thread indefinitely; a timeout ends in the catch as code 0.
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			if (form != null) {
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = connection.getOutputStream();
				out.write(form.getBytes("UTF-8"));
				out.close();
			}
			// Status 400 and above is read from the error stream, so an error reply that still
			// holds JSON with a code is parsed like any other.
			InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// Copies the body in 4096-byte chunks until read returns 0 or -1.
			for (int n; (n = in.read(buffer)) > 0;)
				body.write(buffer, 0, n);
			in.close();
			// A body that is not a JSON object throws and becomes code 0; a reply without a code
			// field also reads as code 0.
			JSONObject json = new JSONObject(body.toString("UTF-8"));
			return new ApiResult(json.optInt("code"), json.opt("data"));
		} catch (Exception e) {
			Logger.log(e);
			return new ApiResult(0, null);
		} finally {
			// Runs after success and failure alike, so the connection is released whichever way
			// request returns.
			if (connection != null)
				connection.disconnect();
		}
	}

	private static String encode(String value) {
		try {
			// Turns null into an empty parameter instead of the text "null" that string
			// concatenation would give.
			return value == null ? "" : URLEncoder.encode(value, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}
}
