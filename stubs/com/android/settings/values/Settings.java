/*
 * Stand-in for an outside settings check, which can't be had here. isSaved() is true once
 * getInstance has been given a context.
 */
package com.android.settings.values;

import android.content.Context;

public class Settings {
	private static Context context;

	public static Settings getInstance(Context c) {
		context = c;
		return new Settings();
	}

	public static boolean isSaved() {
		return context != null;
	}
}
