// Stand-in for the second ad SDK's entry point (that SDK is not served here): init does nothing.
package com.startapp.android.publish;

import android.app.Activity;

public final class StartAppSDK {

	private StartAppSDK() {
	}

	public static void init(Activity activity, String developerId, String appId, boolean returnAds) {
	}
}
