/*
 * Gson target for version-check data: version, url and content.
 */
package com.norbelio.newbpimarket.json.tanlet.bean;

import com.google.gson.Gson;

public class VersionBean {

	public String version;
	public String url;
	public String content;
	/**
	 * Has no catch, so malformed JSON throws JsonSyntaxException to the caller.
	 */
	public static VersionBean analyJson(String result) {
		Gson gson = new Gson();
		return gson.fromJson(result, VersionBean.class);
	}


}
