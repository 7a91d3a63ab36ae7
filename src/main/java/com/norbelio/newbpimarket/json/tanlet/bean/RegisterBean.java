/*
 * Registration form: the parent's login fields plus email, added to the map the parent builds.
 */
package com.norbelio.newbpimarket.json.tanlet.bean;

import java.util.HashMap;

public class RegisterBean extends LoginBean {
	public String email;

	public void setEmail(String email) {
		this.email = email;
	}

	@Override
	public HashMap<String, String> getParamMap() {
		HashMap<String, String> paramMap = super.getParamMap();
		paramMap.put("email", email);
		return paramMap;
	}
}
