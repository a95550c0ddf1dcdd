/*
 * Every accessor opens the same private preferences file, so a count written here is seen by later
 * reads anywhere in the app. A key that was never written reads as 0, which selects network 0 and
 * a zero count.
 */
package ohho.android.paint.kids.kids;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings kept in SharedPreferences: which ad network to use (0 = AdView and InterstitialAd,
 * 1 = the other SDK, anything else = none) and how many launches have been counted.
 */
public final class AdSettings {
	static final String PREFS = "ad_settings";
	static final String AD_NETWORK = "ad_network";
	static final String LAUNCH_COUNT = "launch_count";

	private AdSettings() {
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static int getAdNetwork(Context context) {
		return prefs(context).getInt(AD_NETWORK, 0);
	}

	public static int getLaunchCount(Context context) {
		return prefs(context).getInt(LAUNCH_COUNT, 0);
	}

	public static void setLaunchCount(Context context, int count) {
		// apply() updates the in-memory values at once and writes them to disk in the background.
		prefs(context).edit().putInt(LAUNCH_COUNT, count).apply();
	}
}
