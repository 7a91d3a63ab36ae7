/*
 * Parses a JSON category list with Gson into CategoryBean entries. Each entry can turn itself into
 * a map of request parameters through IParamBean.
 */
package com.norbelio.newbpimarket.json.tanlet.bean;

import com.norbelio.newbpimarket.utils.Debug;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.HashMap;
import java.util.List;

public class CategoryListBean {

	public List<CategoryBean> category_list;

	public List<CategoryBean> getCategory_list() {
		return category_list;
	}

	public void setCategory_list(List<CategoryBean> category_list) {
		this.category_list = category_list;
	}

	/**
	 * Non-static inner class, so each instance belongs to an enclosing CategoryListBean. The two
	 * PARAM constants are the keys that getParamMap writes.
	 */
	public class CategoryBean implements IParamBean{
		public final String PARAM_ID="category_id";
		public final String PARAM_NAME="category_name";
		public int category_id;
		public String category_name;
		public String image;

		public int getCategory_id() {
			return category_id;
		}

		public void setCategory_id(int category_id) {
			this.category_id = category_id;
		}

		public String getCategory_name() {
			return category_name;
		}

		public void setCategory_name(String category_name) {
			this.category_name = category_name;
		}

		public String getImage() {
			return image;
		}

		public void setImage(String image) {
			this.image = image;
		}
		
		
		@Override
		public HashMap<String, String> getParamMap() {
		// Builds a new map on each call. For id 7 and name Games it maps category_name to Games
		// and category_id to the string 7. A null name is stored as a null value.
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put(PARAM_NAME, getCategory_name());
		paramMap.put(PARAM_ID, String.valueOf(getCategory_id()));
		return paramMap;

	}
	}

	/**
	 * Returns null on malformed JSON after logging the error and printing the stack trace, so
	 * callers must check the result for null.
	 */
	public static CategoryListBean analyzeJSon(String json) {
		Gson gson = new Gson();
		CategoryListBean result = null;
		try {
			result = gson.fromJson(json, CategoryListBean.class);
		} catch (JsonSyntaxException e) {
			Debug.verbose("THe error of analying CategoryListBean "
					+ e.toString());
			e.printStackTrace();
		}

		return result;

	}
}
