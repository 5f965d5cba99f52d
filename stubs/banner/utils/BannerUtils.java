/*
 * Stand-in for an outside ad banner service, which can't be had here. It fills the container it
 * is given with one plain placeholder view, where the service would show its banner.
 */
package banner.utils;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BannerUtils {
	private LinearLayout container;
	private Context context;

	public BannerUtils(LinearLayout container, Context context) {
		this.container = container;
		this.context = context;
	}

	public void fillLinearLayoutBanner() {
		TextView placeholder = new TextView(context);
		placeholder.setText("广告");
		container.addView(placeholder);
	}
}
