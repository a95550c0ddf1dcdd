// Stand-in for the second ad SDK's banner (that SDK is not served here): an empty view that
// receives no ad.
package com.startapp.android.publish.banner;

import android.app.Activity;
import android.view.View;

public class Banner extends View {
	public Banner(Activity activity, BannerListener listener) {
		super(activity);
	}
}
