package com.norbelio.newbpimarket.json.tanlet.bean;

/**
 * A topic (banner) of the home page.
 */
public class TopicBean {
	public int position_id;
	public String image;
	public String desccription;

	public int getPosition_id() {
		return position_id;
	}

	public String getImage() {
		return image;
	}

	public String getDesccription() {
		return desccription;
	}
}
