/*
 * Builds each market server call from ServerUrl plus a path: reads go out as GET with query
 * parameters, while comment, login, register and update checks go out as form POSTs from a
 * parameter map. Each call starts a BpiHttpHandler at once and returns, so results arrive later
 * through the handler's callbacks, and the session cookie a login sets is what later comment posts
 * carry.
 */
package com.norbelio.newbpimarket.utils;

import android.net.Uri;

import com.norbelio.newbpimarket.json.tanlet.bean.AppInfo;
import com.norbelio.newbpimarket.json.tanlet.bean.LoginBean;
import com.norbelio.newbpimarket.json.tanlet.bean.RegisterBean;
import com.norbelio.newbpimarket.utils.BpiHttpHandler.IBpiHttpHandler;

import java.util.HashMap;
import java.util.List;

/**
 * The market server's requests. Each one runs asynchronously and reports to its handler.
 */
public class MarketHttpHelpNew {
	/** The server root, ending in "/"; MarketApplication sets it from R.string.market_server. */
	public static String ServerUrl = "";
	/** The client version sent with the version check. */
	public static String ClientVersion = "1.0";

	private static void get(String path, IBpiHttpHandler handler, String... query) {
		Uri.Builder builder = Uri.parse(ServerUrl + path).buildUpon();
		// Query holds name, value pairs, and a trailing name without a value is dropped. For
		// ranking with app, 2 and week the URL is ServerUrl + ranking?type=app&page=2&period=week,
		// with values encoded by Uri.Builder.
		for (int i = 0; i + 1 < query.length; i += 2) {
			builder.appendQueryParameter(query[i], query[i + 1]);
		}
		new BpiHttpHandler(builder.build().toString(), null, handler).start();
	}

	private static void post(String path, HashMap<String, String> params, IBpiHttpHandler handler) {
		// Posts carry no query; all fields go in the form body.
		new BpiHttpHandler(ServerUrl + path, params, handler).start();
	}

	/** 检查客户端版本; already the newest gives onError(1, ...). */
	public static void checkVersion(IBpiHttpHandler handler) {
		get("version", handler, "version", ClientVersion);
	}

	public static void getTopicList(int count, IBpiHttpHandler handler) {
		get("topics", handler, "count", String.valueOf(count));
	}

	public static void getRecommendedAppList(int count, IBpiHttpHandler handler, String type) {
		get("recommend", handler, "count", String.valueOf(count), "type", type);
	}

	public static void getDownloadTopApplicationList(String type, int page, String period,
			IBpiHttpHandler handler) {
		get("ranking", handler, "type", type, "page", String.valueOf(page), "period", period);
	}

	public static void getApplicationCategoryList(String type, IBpiHttpHandler handler) {
		get("categories", handler, "type", type);
	}

	/**
	 * Page goes as text here, unlike the int pages of ranking and comments.
	 */
	public static void getApplicationListByCategoryId(int categoryId, String type, String page,
			IBpiHttpHandler handler) {
		get("category", handler, "category_id", String.valueOf(categoryId), "type", type, "page", page);
	}

	public static void getApplicationByPostionId(String positionId, IBpiHttpHandler handler) {
		get("topic", handler, "position_id", positionId);
	}

	public static void searchApplication(String keyword, IBpiHttpHandler handler) {
		get("search", handler, "keyword", keyword);
	}

	public static void getApplicaitionInfo(int appId, IBpiHttpHandler handler) {
		get("app", handler, "id", String.valueOf(appId));
	}

	public static void getCommentList(int appId, int page, IBpiHttpHandler handler) {
		get("comments", handler, "id", String.valueOf(appId), "page", String.valueOf(page));
	}

	/** Needs the session of an earlier login. */
	public static void addComment(AddCommentBean bean, IBpiHttpHandler handler) {
		post("comment", bean.getParamMap(), handler);
	}

	/**
	 * A reply with Set-Cookie stores the session that addComment then sends.
	 */
	public static void login(LoginBean bean, IBpiHttpHandler handler) {
		post("login", bean.getParamMap(), handler);
	}

	public static void register(RegisterBean bean, IBpiHttpHandler handler) {
		post("register", bean.getParamMap(), handler);
	}

	/** Sends the installed packages and versions; the answer lists the apps with a newer one. */
	public static void checkAppListUpdate(List<AppInfo> installed, IBpiHttpHandler handler) {
		StringBuilder packages = new StringBuilder();
		for (AppInfo info : installed) {
			// One package:version line per app: com.a at 1.0 and com.b at 2.3 give
			// "com.a:1.0\ncom.b:2.3\n".
			packages.append(info.getPackageName()).append(':').append(info.getVersion()).append('\n');
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("packages", packages.toString());
		post("updates", params, handler);
	}
}
