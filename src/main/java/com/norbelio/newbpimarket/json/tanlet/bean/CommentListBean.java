/*
 * Gson target for a page of comments together with its paging data. analyJson parses the JSON text
 * and returns null if it is malformed, logging the error.
 */
package com.norbelio.newbpimarket.json.tanlet.bean;

import com.norbelio.newbpimarket.utils.Debug;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.List;

public class CommentListBean {

	/**
	 * Neither field has a default, so comment_list and page stay null when their keys are absent.
	 */
	public List<CommentBean> comment_list;
	public PageBean page;

	public List<CommentBean> getComment_list() {
		return comment_list;
	}

	public void setComment_list(List<CommentBean> comment_list) {
		this.comment_list = comment_list;
	}

	public PageBean getPage() {
		return page;
	}

	public void setPage(PageBean page) {
		this.page = page;
	}

	public static CommentListBean analyJson(String json) {
		Gson gson = new Gson();
		CommentListBean resultBean = null;
		try {
			resultBean = gson.fromJson(json, CommentListBean.class);
		} catch (JsonSyntaxException e) {
			Debug.verbose("The error of analying CommentListBean is "
					+ e.toString());
		}

		return resultBean;
	}

}
