// Stand-in for the ad SDK's AdListener (the ad SDK is not served here): every callback is empty
// and overridable; the stand-in ads never call them, as no ad is served.
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdOpened() {
	}

	public void onAdClosed() {
	}

	public void onAdLeftApplication() {
	}
}
