/*
 * Gson target for a JSON object whose position_list array holds TopicBean entries. analyJson
 * returns null on malformed input after logging it.
 */
package com.norbelio.newbpimarket.json.tanlet.bean;

import com.norbelio.newbpimarket.utils.Debug;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.List;

public class TopicListBean {

	/**
	 * Null when the key is missing, since the field has no initializer.
	 */
	public List<TopicBean> position_list;

	public List<TopicBean> getPosition_list() {
		return position_list;
	}

	public void setPosition_list(List<TopicBean> position_list) {
		this.position_list = position_list;
	}
	
	public static TopicListBean analyJson(String json){
		Gson gson = new Gson();
		TopicListBean result=null;
		try{
			result=gson.fromJson(json, TopicListBean.class);
		}catch (JsonSyntaxException e) {
			Debug.verbose("The error of analying topic is "+e.toString());
		}
		return result;
	}

}
