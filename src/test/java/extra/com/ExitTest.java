/*
 * Checks the exit screen: its yes, no and rate buttons, and the list of other apps read from the
 * static splash.allApps. Rows are fed in through that static list. Results are read back from the
 * shadow application's broadcasts and started activities, the latest dialog and the RemotePinger
 * log.
 */
package extra.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import ohho.android.paint.kids.kids.R;
import ohho.android.paint.kids.kids.splash;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExitTest {
	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// The app lists are static and would outlive a test, so each test starts them empty.
		splash.topApps = new ArrayList<HashMap<String, String>>();
		splash.allApps = new ArrayList<HashMap<String, String>>();
	}

	private Exit_Activity launch() {
		return Robolectric.buildActivity(Exit_Activity.class).setup().get();
	}

	/**
	 * Idles so the pending dialog shows, presses its confirm button, then idles again so the
	 * click's work runs before the caller checks.
	 */
	private static SweetAlertDialog confirm() {
		ShadowLooper.idleMainLooper();
		SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
		dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
		ShadowLooper.idleMainLooper();
		return dialog;
	}

	@Test
	public void yesClosesTheTaskAndNoTheScreen() {
		Exit_Activity exit = launch();
		exit.findViewById(R.id.btnyes).performClick();
		assertTrue(exit.isFinishing());
		// Yes must finish this screen and broadcast ACTION_CLOSE, the first broadcast of the test.
		assertEquals("ACTION_CLOSE", shadowOf(app).getBroadcastIntents().get(0).getAction());
		assertEquals(View.GONE, exit.findViewById(R.id.list_exit).getVisibility());

		exit = launch();
		exit.findViewById(R.id.btnno).performClick();
		assertTrue(exit.isFinishing());
		// Broadcasts pile up across the test, so a second one means No also broadcast.
		assertEquals(2, shadowOf(app).getBroadcastIntents().size());

		exit = launch();
		exit.findViewById(R.id.rateus).performClick();
		assertEquals("Thank You!", confirm().getTitleText());
		// Rating opens the store page of the app's own package.
		assertEquals("market://details?id=ohho.android.paint.kids.kids",
				shadowOf(app).getNextStartedActivity().getDataString());
	}

	@Test
	public void rowsShowTheAppsAndInstallPingsThatRow() throws Exception {
		// An 8 x 8 PNG in the cache gives every row a real icon file for Picasso to load.
		File icon = new File(app.getCacheDir(), "icon.png");
		FileOutputStream out = new FileOutputStream(icon);
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		for (int i = 0; i < 6; i++) {
			HashMap<String, String> appInfo = new HashMap<String, String>();
			appInfo.put(splash.nameKey, "App " + i);
			appInfo.put(splash.linkKey, "com.example.app" + i);
			appInfo.put(splash.iconKey, "file://" + icon.getAbsolutePath());
			splash.allApps.add(appInfo);
		}
		Exit_Activity exit = launch();
		ListView list = (ListView) exit.findViewById(R.id.list_exit);
		assertEquals(6, list.getAdapter().getCount());
		View row = list.getAdapter().getView(5, null, list);
		assertEquals("App 5", ((TextView) row.findViewById(R.id.appname1)).getText().toString());
		ImageView appIcon = (ImageView) row.findViewById(R.id.appicon1);
		// Waits up to 100 rounds, each of 20 ms real time plus 50 ms of looper time, for the icon
		// to appear.
		for (int i = 0; i < 100 && appIcon.getDrawable() == null; i++) {
			// Picasso batches its results on a delay, which passes only as the clock moves.
			Thread.sleep(20);
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
		}
		assertNotNull(appIcon.getDrawable());

		// Clearing the log makes the row's ping the first RemotePinger entry.
		ShadowLog.clear();
		list.performItemClick(row, 5, 5);
		ShadowLooper.idleMainLooper();
		assertEquals("App 5 Is Our New App",
				((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText());
		confirm();
		// Type 2 with the tapped row's link is the install ping; the store then opens on that same
		// link.
		assertEquals("{\"req\":{\"checkno\":\"2\",\"packegnamme\":\"com.example.app5\"}}",
				ShadowLog.getLogsForTag("RemotePinger").get(0).msg);
		Intent market = shadowOf(app).getNextStartedActivity();
		assertEquals("market://details?id=com.example.app5", market.getDataString());
	}
}
