// Stand-in for the ad SDK's AdRequest (the ad SDK is not served here): it carries nothing and
// serves no ad.
package com.google.android.gms.ads;

public final class AdRequest {

	private AdRequest() {
	}

	public static final class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
