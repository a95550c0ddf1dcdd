// Stand-in for the ad SDK's interstitial (the ad SDK is not served here): it never loads, so a()
// (is loaded) stays false and b() (show) shows nothing.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
	public InterstitialAd(Context context) {
	}

	public void a(String adUnitId) {
	}

	public void a(AdRequest request) {
	}

	public void a(AdListener adListener) {
	}

	public boolean a() {
		return false;
	}

	public void b() {
	}
}
