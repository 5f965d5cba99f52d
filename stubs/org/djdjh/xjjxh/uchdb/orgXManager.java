/*
 * Stand-in for an outside ad SDK, which can't be had here. It keeps what it is given and shows
 * nothing.
 */
package org.djdjh.xjjxh.uchdb;

import android.content.Context;

public class orgXManager {
	private Context context;
	private String appId;
	private String channelId;
	private boolean background;
	private boolean slider;

	private orgXManager(Context context, String appId, String channelId) {
		this.context = context;
		this.appId = appId;
		this.channelId = channelId;
	}

	public static orgXManager orggetInstance(Context context, String appId, String channelId) {
		return new orgXManager(context, appId, channelId);
	}

	public void orgshow(int x, int y, Object view, int style) {
	}

	public void orgenableBackground() {
		background = true;
	}

	public void orgshowSlider() {
		slider = true;
	}
}
