/*
 * Drives the launcher activity splash through its buttons and dialogs; the shadow application
 * records what each action starts, and the latest dialog and toast are read back. The launch count
 * lives in AdSettings, so the tests seed and read it there to see when a launch counts, resets or
 * waits.
 */
package ohho.android.paint.kids.kids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;


import cn.pedant.SweetAlert.SweetAlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
	}

	/**
	 * setup runs the whole start lifecycle, so each call counts a launch and sends its ping.
	 */
	private splash launch() {
		return Robolectric.buildActivity(splash.class).setup().get();
	}

	private void setLaunchCount(int count) {
		AdSettings.setLaunchCount(app, count);
	}

	/**
	 * A null active network is what the activity sees as offline.
	 */
	private void goOffline() {
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
	}

	/**
	 * Idles first so a dialog shown by a click has appeared.
	 */
	private static SweetAlertDialog latestDialog() {
		ShadowLooper.idleMainLooper();
		return (SweetAlertDialog) ShadowDialog.getLatestDialog();
	}

	private static void press(Dialog dialog, int buttonId) {
		dialog.findViewById(buttonId).performClick();
		ShadowLooper.idleMainLooper();
	}

	/**
	 * An explicit intent gives its class name, a store intent its market URI, and no start gives
	 * null.
	 */
	private String nextStarted() {
		Intent intent = shadowOf(app).getNextStartedActivity();
		return intent == null ? null : intent.getComponent() != null
				? intent.getComponent().getClassName() : intent.getDataString();
	}

	@Test
	public void launchCountsLaunchesPingsAndPicksTheLayout() {
		// Clearing the log makes this launch's ping the first RemotePinger entry: type 1 with the
		// app's own package.
		ShadowLog.clear();
		splash online = launch();
		assertEquals(1, AdSettings.getLaunchCount(app));
		// Online, the layout carries the ad view.
		assertNotNull(online.findViewById(R.id.adView));
		assertTrue(ShadowLog.getLogsForTag("RemotePinger").get(0).msg
				.equals("{\"req\":{\"checkno\":\"1\",\"packegnamme\":\"ohho.android.paint.kids.kids\"}}"));

		launch();
		assertEquals(2, AdSettings.getLaunchCount(app));

		// At 3 online the other SDK's splash is asked for and the count starts again.
		setLaunchCount(3);
		launch();
		assertEquals(1, AdSettings.getLaunchCount(app));

		// At 3 offline the count waits for an online launch.
		setLaunchCount(3);
		goOffline();
		// Offline, the count stays at 3, and the layout drops the ad view but keeps the start
		// button.
		splash offline = launch();
		assertEquals(3, AdSettings.getLaunchCount(app));
		assertNull(offline.findViewById(R.id.adView));
		assertNotNull(offline.findViewById(R.id.start));
	}

	@Test
	public void startAsksForTheOrientation() {
		splash menu = launch();
		menu.findViewById(R.id.start).performClick();
		SweetAlertDialog dialog = latestDialog();
		assertEquals("Choose Paint Orientation", dialog.getTitleText());
		assertEquals("Vertical", dialog.getCancelText());
		assertEquals("Horizontal", dialog.getConfirmText());
		// Cancel is labelled Vertical and opens D_A_Paint_ver; confirm is labelled Horizontal and
		// opens D_A_Paint_hori.
		press(dialog, cn.pedant.SweetAlert.R.id.cancel_button);
		assertEquals(D_A_Paint_ver.class.getName(), nextStarted());

		menu.findViewById(R.id.start).performClick();
		press(latestDialog(), cn.pedant.SweetAlert.R.id.confirm_button);
		assertEquals(D_A_Paint_hori.class.getName(), nextStarted());
	}

	@Test
	public void galleryOpensTheGrid() {
		launch().findViewById(R.id.gallery).performClick();
		assertEquals(Gridview_Folder_Activity.class.getName(), nextStarted());
	}

	@Test
	public void rateAndMoreAppsOpenTheStore() {
		splash menu = launch();
		menu.findViewById(R.id.rateme).performClick();
		SweetAlertDialog dialog = latestDialog();
		assertEquals("Please Rate Us", dialog.getTitleText());
		// Confirm first retitles the dialog to Thank You!, then opens the store page for the app's
		// own package.
		press(dialog, cn.pedant.SweetAlert.R.id.confirm_button);
		assertEquals("Thank You!", dialog.getTitleText());
		assertEquals("market://details?id=ohho.android.paint.kids.kids", nextStarted());

		menu.findViewById(R.id.moreapp).performClick();
		dialog = latestDialog();
		assertEquals("Our Other Apps", dialog.getTitleText());
		press(dialog, cn.pedant.SweetAlert.R.id.confirm_button);
		// More apps opens a store search for the publisher.
		assertEquals("market://search?q=pub:Example+Studio", nextStarted());

		// Without a store app the market intent finds no activity.
		shadowOf(app).checkActivities(true);
		menu.findViewById(R.id.rateme).performClick();
		press(latestDialog(), cn.pedant.SweetAlert.R.id.confirm_button);
		// The failed start is turned into a toast rather than a crash.
		assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backWithoutAppsAsksAndNoStays() {
		splash menu = launch();
		menu.onBackPressed();
		SweetAlertDialog dialog = latestDialog();
		assertEquals("Do You Want To Exit???", dialog.getTitleText());
		// Answering no only dismisses the dialog: the menu stays and nothing is started.
		press(dialog, cn.pedant.SweetAlert.R.id.cancel_button);
		assertFalse(dialog.isShowing());
		assertFalse(menu.isFinishing());
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
