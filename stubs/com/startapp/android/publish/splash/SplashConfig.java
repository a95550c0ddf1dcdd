// Stand-in for the second ad SDK's SplashConfig (that SDK is not served here): it keeps the
// settings a splash would use.
package com.startapp.android.publish.splash;

public class SplashConfig {
	public enum Theme {
		BLAZE
	}

	private Theme theme;
	private int logo;
	private String appName;

	public SplashConfig setTheme(Theme theme) {
		this.theme = theme;
		return this;
	}

	public SplashConfig setLogo(int logo) {
		this.logo = logo;
		return this;
	}

	public SplashConfig setAppName(String appName) {
		this.appName = appName;
		return this;
	}
}
