// Stand-in for the ad SDK's interstitial (the ad SDK is not served here): it never loads, so a()
// (is loaded) stays false and b() (show) shows nothing.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
	private String adUnitId;
	private AdListener adListener;

	public InterstitialAd(Context context) {
	}

	public void a(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void a(AdRequest request) {
	}

	public void a(AdListener adListener) {
		this.adListener = adListener;
	}

	public boolean a() {
		return false;
	}

	public void b() {
	}
}
