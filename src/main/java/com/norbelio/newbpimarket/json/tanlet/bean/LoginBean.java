/*
 * Login form whose getParamMap yields the POST fields user_name and password in a new map on each
 * call, which RegisterBean extends with more fields.
 */
package com.norbelio.newbpimarket.json.tanlet.bean;

import java.util.HashMap;

public class LoginBean implements IParamBean {
	public String user_name;
	public String password;

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	@Override
	public HashMap<String, String> getParamMap() {
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("user_name", user_name);
		paramMap.put("password", password);
		return paramMap;
	}
}
