// Stand-in for the second ad SDK's SplashConfig (that SDK is not served here): no splash is shown,
// so the settings are not kept.
package com.startapp.android.publish.splash;

public class SplashConfig {
	public enum Theme {
		BLAZE
	}

	public SplashConfig setTheme(Theme theme) {
		return this;
	}

	public SplashConfig setLogo(int logo) {
		return this;
	}

	public SplashConfig setAppName(String appName) {
		return this;
	}
}
