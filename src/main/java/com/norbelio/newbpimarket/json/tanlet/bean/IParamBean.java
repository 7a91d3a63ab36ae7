/*
 * Lets a bean expose its fields as string key-value request parameters.
 */
package com.norbelio.newbpimarket.json.tanlet.bean;

import java.util.HashMap;

public interface IParamBean {
	
	public HashMap<String, String> getParamMap();
	

}
