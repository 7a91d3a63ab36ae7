/*
 * Holds one comment's author, date text, body and score, set through the public fields and read
 * through the getters.
 */
package com.norbelio.newbpimarket.json.tanlet.bean;

/**
 * One user comment on an app.
 */
public class CommentBean {
	public String user_name;
	public String date;
	public String content;
	public float score;

	public String getUser_name() {
		return user_name;
	}

	public String getDate() {
		return date;
	}

	public String getContent() {
		return content;
	}

	public float getScore() {
		return score;
	}
}
