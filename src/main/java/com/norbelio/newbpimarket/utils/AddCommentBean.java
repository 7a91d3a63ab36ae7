/*
 * Holds the fields of a new comment and turns them into request parameters through getParamMap.
 */
package com.norbelio.newbpimarket.utils;

import com.norbelio.newbpimarket.json.tanlet.bean.IParamBean;

import java.util.HashMap;

public class AddCommentBean implements IParamBean{
	public int application_id;
	public String content;
	public int score;
	public int getApplication_id() {
	
		return application_id;
	}
	
	public void setApplication_id(int application_id) {
	
		this.application_id = application_id;
	}
	
	public String getContent() {
	
		return content;
	}
	
	public void setContent(String content) {
	
		this.content = content;
	}
	
	public int getScore() {
	
		return score;
	}
	
	public void setScore(int score) {
	
		this.score = score;
	}
	
	@Override
	public HashMap<String, String> getParamMap() {
		// Builds a fresh map on each call with three keys; numbers go through String.valueOf, so
		// score 4 becomes "4", while a null content is stored as a null value.
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("application_id", String.valueOf(getApplication_id()));
		paramMap.put("content",getContent());
		paramMap.put("score",String.valueOf(getScore()));
		return paramMap;
	}
	
}
