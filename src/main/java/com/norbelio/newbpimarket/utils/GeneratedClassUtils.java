/*
 * Maps a class to its companion class, whose name adds a trailing underscore, and creates an
 * instance of it through reflection. newInstance goes through get, and both return null instead of
 * throwing when the class is missing or cannot be created.
 */
package com.norbelio.newbpimarket.utils;

public class GeneratedClassUtils {
	public static Class get(Class clazz) {
		if (clazz == null) {
			clazz = null;
		}else if(!clazz.getCanonicalName().endsWith("_")) {//不以"_"结尾时，查找对应的生成类
			String name = clazz.getCanonicalName()+"_";
			try {
				clazz = Class.forName(name);
			} catch (ClassNotFoundException e) {
				new RuntimeException(("Cannot find class for"
						+ name),e);						
				 clazz = null;			}
		}
		return clazz;
	}
	@SuppressWarnings("unchecked")
	public static <T> T newInstance(Class<T> clazz) {
		T bean = null;
		Class generated = get(clazz);
		try {
			if (generated != null)
				bean = (T) generated.newInstance();
		} catch (InstantiationException e) {
			Debug.verbose("GeneratedClassUtils 生成类出错: "+e.toString());
		} catch (IllegalAccessException e) {
			Debug.verbose("GeneratedClassUtils 生成类出错: "+e.toString());
		}
		return bean;
	}
}
