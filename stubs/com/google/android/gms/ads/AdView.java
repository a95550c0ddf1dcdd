// Stand-in for the ad SDK's banner view (the ad SDK is not served here): an empty view that serves
// no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener adListener) {
	}

	/**
	 * Unlike the real AdView, which throws when the ad size or unit ID is missing, this checks
	 * nothing.
	 */
	public void loadAd(AdRequest request) {
	}
}
