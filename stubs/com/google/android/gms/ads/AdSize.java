// Stand-in for the ad SDK's AdSize (the ad SDK is not served here): g is the banner size the app
// asks for.
package com.google.android.gms.ads;

public final class AdSize {
	public static final AdSize g = new AdSize();

	private AdSize() {
	}
}
