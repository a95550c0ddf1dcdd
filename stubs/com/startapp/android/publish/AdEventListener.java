// Stand-in for the second ad SDK's AdEventListener (that SDK is not served here).
package com.startapp.android.publish;

public interface AdEventListener {
	void onReceiveAd(Ad ad);

	void onFailedToReceiveAd(Ad ad);
}
