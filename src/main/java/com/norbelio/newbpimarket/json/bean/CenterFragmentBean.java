package com.norbelio.newbpimarket.json.bean;

import com.norbelio.newbpimarket.json.tanlet.bean.AppInfo;

import java.util.ArrayList;

/**
 * One group of the manage screen: its title and its apps.
 */
public class CenterFragmentBean {
	private String title;
	private ArrayList<AppInfo> listdata;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public ArrayList<AppInfo> getListdata() {
		return listdata;
	}

	public void setListdata(ArrayList<AppInfo> listdata) {
		this.listdata = listdata;
	}
}
