// Stand-in for the second ad SDK's interstitial and splash (that SDK is not served here): no ad
// is received, shown or splashed.
package com.startapp.android.publish;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.startapp.android.publish.splash.SplashConfig;

public class StartAppAd extends Ad {

	public StartAppAd(Context context) {
	}

	public static void showSplash(Activity activity, Bundle savedInstanceState, SplashConfig config) {
	}

	public void loadAd(AdEventListener listener) {
	}

	public void showAd() {
	}
}
