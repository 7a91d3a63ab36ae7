/*
 * Gives typed read and write access to the three update-setting flags, stored in a private
 * SharedPreferences file named after the class of the Context passed in. Each reader returns its
 * field with the same default as the annotated interface. edit() returns an editor over the same
 * preferences, and the editor's keys match the reader keys.
 */
package com.norbelio.newbpimarket.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.googlecode.androidannotations.api.sharedpreferences.BooleanPrefEditorField;
import com.googlecode.androidannotations.api.sharedpreferences.BooleanPrefField;
import com.googlecode.androidannotations.api.sharedpreferences.EditorHelper;
import com.googlecode.androidannotations.api.sharedpreferences.SharedPreferencesHelper;

public final class SettingPre_ extends SharedPreferencesHelper {

	public SettingPre_(Context context) {
		// The file name depends on the Context's runtime class, so Contexts of different classes
		// open different preference files.
		super(context.getSharedPreferences(new StringBuilder(getLocalClassName(context)).append("_SettingPre").toString(), Context.MODE_PRIVATE));
	}

	private static String getLocalClassName(Context context) {
		String packageName = context.getPackageName();
		String className = context.getClass().getName();
		int packageLen = packageName.length();
		// The package is stripped only when a dot follows it: for package com.a, class com.a.Main
		// gives Main_SettingPre, while com.ab.X keeps its full name.
		if ((!className.startsWith(packageName)) || ((className.length() <= packageLen) || (className.charAt(packageLen) != '.'))) {
			return className;
		}
		return className.substring(packageLen + 1);
	}

	/**
	 * Edits and reads share the same file only if both go through this instance's preferences.
	 */
	public SettingPreEditor_ edit() {
		return new SettingPreEditor_(getSharedPreferences());
	}

	public BooleanPrefField updateAuto() {
		return booleanField("updateAuto", false);
	}

	public BooleanPrefField updateNotice() {
		return booleanField("updateNotice", true);
	}

	public BooleanPrefField updateWiFi() {
		return booleanField("updateWiFi", true);
	}

	public static final class SettingPreEditor_ extends EditorHelper<SettingPreEditor_> {

		SettingPreEditor_(SharedPreferences sharedPreferences) {
			super(sharedPreferences);
		}

		public BooleanPrefEditorField<SettingPreEditor_> updateAuto() {
			return booleanField("updateAuto");
		}

		public BooleanPrefEditorField<SettingPreEditor_> updateNotice() {
			return booleanField("updateNotice");
		}

		public BooleanPrefEditorField<SettingPreEditor_> updateWiFi() {
			return booleanField("updateWiFi");
		}

	}

}
