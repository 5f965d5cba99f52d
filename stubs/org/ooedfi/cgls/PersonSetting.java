/*
 * Stand-in for an outside ad SDK, which can't be had here. It keeps what it is given and shows
 * nothing.
 */
package org.ooedfi.cgls;

import android.content.Context;

public class PersonSetting {
	private static PersonSetting instance;
	private Context context;

	private PersonSetting(Context context) {
		this.context = context;
	}

	public static PersonSetting getInstance(Context context) {
		instance = new PersonSetting(context);
		return instance;
	}

	public static void onkeyDownListen() {
	}
}
