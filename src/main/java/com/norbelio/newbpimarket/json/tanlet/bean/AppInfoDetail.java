/*
 * Holds an app's details page as parsed by Gson in analyJson, which maps JSON keys onto the public
 * fields of the same names; the getters only read them back.
 */
package com.norbelio.newbpimarket.json.tanlet.bean;

import com.norbelio.newbpimarket.utils.Debug;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;

/**
 * An app's details page.
 */
public class AppInfoDetail {
	public int id;
	public String title;
	public String icon;
	public String author;
	public String post_time;
	public String update_time;
	public String version;
	public float score;
	public String content;
	/**
	 * Starts empty, so a reply without screenshots leaves a usable list rather than null.
	 */
	public ArrayList<String> screenshot = new ArrayList<String>();
	public String download_url;

	public String getTitle() {
		return title;
	}

	public String getIcon() {
		return icon;
	}

	public String getAuthor() {
		return author;
	}

	public String getPost_time() {
		return post_time;
	}

	public String getUpdate_time() {
		return update_time;
	}

	public String getVersion() {
		return version;
	}

	public float getScore() {
		return score;
	}

	public String getContent() {
		return content;
	}

	public ArrayList<String> getScreenshot() {
		return screenshot;
	}

	public String getDownload_url() {
		return download_url;
	}

	@Override
	public String toString() {
		// Id, title and version only, enough to tell apps apart in log lines.
		return id + " " + title + " " + version;
	}

	/**
	 * Returns null on malformed JSON.
	 */
	public static AppInfoDetail analyJson(String json) {
		try {
			// Only syntax errors are caught; callers must handle a null result.
			return new Gson().fromJson(json, AppInfoDetail.class);
		} catch (JsonSyntaxException e) {
			Debug.verbose("The error of analying AppInfoDetail " + e.toString());
			return null;
		}
	}
}
