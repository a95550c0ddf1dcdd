/*
 * Public static fields that are not final, so the ids can be reassigned at run time; the class
 * cannot be instantiated.
 */
package ohho.android.paint.kids.kids;

/**
 * Ad unit and app ids handed to the ad SDKs.
 */
public final class AdIds {
	public static String adBannerId = "YOUR_ADMOB_BANNER_ID";
	public static String adInterstitialId = "YOUR_ADMOB_INTERSTITIAL_ID";
	public static String appId = "YOUR_STARTAPP_APP_ID";

	private AdIds() {
	}
}
