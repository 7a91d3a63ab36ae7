/*
 * Holds one page of application entries parsed by Gson from a JSON response, together with its
 * paging data. analyJson is the entry point, and it returns null when the text is not valid JSON.
 */
package com.norbelio.newbpimarket.json.tanlet.bean;

import com.norbelio.newbpimarket.utils.Debug;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

public class AppInfoList {

	/**
	 * Both fields start non-null, and Gson leaves them alone when a key is missing, so toString
	 * keeps working unless the JSON sets them to null.
	 */
	public List<AppInfo> application_list=new ArrayList<AppInfo>();
	public PageBean page=new PageBean();
	public List<AppInfo> getApplication_list() {
		return application_list;
	}
	public void setApplication_list(List<AppInfo> application_list) {
		this.application_list = application_list;
	}
	public PageBean getPage() {
		return page;
	}
	public void setPage(PageBean page) {
		this.page = page;
	}
	
	@Override
	public String toString() {
		return "The size of application is "+application_list.size()+" The page 's size is "+page.totalPages;
	}
	
	public static AppInfoList analyJson(String json){
		Gson gson = new Gson();
		AppInfoList result=null;
		try {
			result=gson.fromJson(json, AppInfoList.class);
		} catch (JsonSyntaxException e) {
			Debug.verbose("The error of analying AppInfoList "+e.toString());
			e.printStackTrace();
		}
		return result;
	}
	

}
