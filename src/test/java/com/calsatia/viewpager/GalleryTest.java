/*
 * Runs the saved-picture grid and the pager viewer against real files. Before each test, three
 * blank PNGs of the SIZES dimensions are written to the Kids Paint folder, whose name must match
 * the app name the grid reads, and gathered in listFiles order, the order both screens index by.
 * Helpers start the viewer on a page, answer its dialogs and wait for pages to decode, so each
 * test is a run of user actions followed by checks on files, intents, dialog titles and toasts.
 */
package com.calsatia.viewpager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.widget.GridView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import ohho.android.paint.kids.kids.Gridview_Folder_Activity;
import ohho.android.paint.kids.kids.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {
	/** Sizes of the saved pictures; the last is large enough to be sampled down for a wallpaper. */
	static final int[][] SIZES = { { 40, 30 }, { 50, 60 }, { 1400, 1000 } };
	File folder;
	List<File> pictures = new ArrayList<File>();

	@Before
	public void savePictures() throws Exception {
		folder = new File(Environment.getExternalStorageDirectory(), "Kids Paint");
		folder.mkdirs();
		for (int i = 0; i < SIZES.length; i++) {
			File file = new File(folder, "Image_" + i + ".png");
			FileOutputStream out = new FileOutputStream(file);
			Bitmap.createBitmap(SIZES[i][0], SIZES[i][1], Bitmap.Config.ARGB_8888)
					.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		}
		// pictures follows listFiles, not the file names, so pictures.get(i) need not be
		// Image_i.png.
		for (File file : folder.listFiles()) {
			pictures.add(file);
		}
	}

	ViewPagerActivity view(int position) {
		Intent intent = new Intent().putExtra("YourValueKey", position);
		return Robolectric.buildActivity(ViewPagerActivity.class, intent).setup().get();
	}

	/**
	 * Idling after the button lets the dialog appear, and idling after the answer lets its result
	 * land, such as the title change, toast or deletion that the tests check on the returned
	 * dialog.
	 */
	static SweetAlertDialog press(ViewPagerActivity viewer, int button, int answer) {
		viewer.findViewById(button).performClick();
		ShadowLooper.idleMainLooper();
		SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
		dialog.findViewById(answer).performClick();
		ShadowLooper.idleMainLooper();
		return dialog;
	}

	static void assertOpensTheGrid(ViewPagerActivity viewer) {
		Intent grid = shadowOf(viewer).getNextStartedActivity();
		assertEquals(Gridview_Folder_Activity.class.getName(), grid.getComponent().getClassName());
		assertTrue((grid.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(viewer.isFinishing());
	}

	/** The picture sizes the pager's pages show once their pictures are loaded. */
	static List<String> shownSizes(ViewPager pager) throws InterruptedException {
		List<String> sizes = new ArrayList<String>();
		for (int i = 0; i < pager.getChildCount(); i++) {
			SubsamplingScaleImageView page = (SubsamplingScaleImageView) pager.getChildAt(i)
					.findViewById(R.id.imageView);
			// Pages decode off the main thread, so this polls up to 200 times at 10 ms each; a
			// page still empty after 2 s is reported as 0x0. Only pages the pager has created are
			// its children.
			for (int wait = 0; wait < 200 && page.getSWidth() == 0; wait++) {
				Thread.sleep(10);
				ShadowLooper.idleMainLooper();
			}
			sizes.add(page.getSWidth() + "x" + page.getSHeight());
		}
		return sizes;
	}

	@Test
	public void gridShowsThePicturesAndOpensTheTappedOne() {
		Gridview_Folder_Activity grid = Robolectric.buildActivity(Gridview_Folder_Activity.class).setup().get();
		GridView cells = (GridView) grid.findViewById(R.id.folder_grid);
		assertEquals(3, cells.getAdapter().getCount());
		// Position 1 must arrive unchanged as the viewer's start page.
		cells.performItemClick(cells.getChildAt(1), 1, 1);
		Intent open = shadowOf(grid).getNextStartedActivity();
		assertEquals(ViewPagerActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(1, open.getIntExtra("YourValueKey", -1));

		// The grid reads the folder when it is created, so a fresh one sees the deletions.
		for (File picture : pictures) {
			picture.delete();
		}
		grid = Robolectric.buildActivity(Gridview_Folder_Activity.class).setup().get();
		assertEquals(0, ((GridView) grid.findViewById(R.id.folder_grid)).getAdapter().getCount());
	}

	@Test
	public void pagesShowTheirPicturesAndSwipingMovesShare() throws Exception {
		// From page 1 the pager builds both neighbours, so all three pictures must be among the
		// shown sizes.
		ViewPagerActivity viewer = view(1);
		ViewPager pager = (ViewPager) viewer.findViewById(R.id.pager);
		assertEquals(1, pager.getCurrentItem());
		List<String> sizes = shownSizes(pager);
		for (File picture : pictures) {
			// Image_2.png keeps only its digits, 2, which selects 1400 x 1000.
			int i = Integer.parseInt(picture.getName().replaceAll("\\D", ""));
			assertTrue(sizes.toString(), sizes.contains(SIZES[i][0] + "x" + SIZES[i][1]));
		}

		// The share must follow the current page: after moving to 2, it sends the third file in
		// listFiles order as a file URI inside a chooser.
		pager.setCurrentItem(2);
		viewer.findViewById(R.id.shareimg).performClick();
		Intent chooser = shadowOf(viewer).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(Uri.fromFile(pictures.get(2)), share.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void pagesKeepTheirPicturesAcrossARecreation() throws Exception {
		ActivityController<ViewPagerActivity> controller = Robolectric.buildActivity(
				ViewPagerActivity.class, new Intent().putExtra("YourValueKey", 0)).setup();
		controller.recreate();
		ViewPager pager = (ViewPager) controller.get().findViewById(R.id.pager);
		List<String> sizes = shownSizes(pager);
		// From page 0 the pager holds at least that page and its neighbour, and none of them may
		// come back undecoded after the recreation.
		assertTrue(sizes.size() >= 2);
		assertFalse(sizes.toString(), sizes.contains("0x0"));
	}

	@Test
	public void deleteAsksRemovesThePageAndLeavesWhenNoneIsLeft() {
		ViewPagerActivity viewer = view(0);
		// Cancel keeps the file; confirm deletes it, drops the page count to 2 and keeps the
		// viewer open while pictures remain.
		SweetAlertDialog dialog = press(viewer, R.id.deleteimg, cn.pedant.SweetAlert.R.id.cancel_button);
		assertEquals("Cancelled!", dialog.getTitleText());
		assertTrue(pictures.get(0).exists());

		dialog = press(viewer, R.id.deleteimg, cn.pedant.SweetAlert.R.id.confirm_button);
		assertEquals("Deleted!", dialog.getTitleText());
		assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
		assertFalse(pictures.get(0).exists());
		assertEquals(2, ((ViewPager) viewer.findViewById(R.id.pager)).getAdapter().getCount());
		assertFalse(viewer.isFinishing());

		// With pictures.get(0) already gone, this leaves one file, so deleting the only page must
		// empty the folder and send the user to the grid.
		pictures.get(1).delete();
		viewer = view(0);
		press(viewer, R.id.deleteimg, cn.pedant.SweetAlert.R.id.confirm_button);
		assertEquals(0, folder.listFiles().length);
		assertOpensTheGrid(viewer);
	}

	/**
	 * Robolectric 4.18.1's own WallpaperManager shadow names a class that SDK 35 lacks, so this one
	 * stands in for it and keeps the wallpaper that is set.
	 */
	@Implements(WallpaperManager.class)
	public static class WallpaperShadow {
		/**
		 * Static so the test can read the bitmap after the activity has handed it over.
		 */
		static Bitmap wallpaper;

		@Implementation
		protected int setBitmap(Bitmap bitmap, Rect visibleCropHint, boolean allowBackup, int which) {
			wallpaper = bitmap;
			// Returns a non-zero id, as a successful set does.
			return 1;
		}
	}

	@Test
	@Config(shadows = WallpaperShadow.class)
	public void wallpaperIsTheCurrentPictureSampledToTheScreen() {
		// indexOf finds the large picture's page, since listFiles order need not put it at 2.
		ViewPagerActivity viewer = view(pictures.indexOf(new File(folder, "Image_2.png")));
		SweetAlertDialog dialog = press(viewer, R.id.setwallp, cn.pedant.SweetAlert.R.id.confirm_button);
		assertEquals("Wallpaper Set!", dialog.getTitleText());
		assertEquals("Set As Wallpaper", ShadowToast.getTextOfLatestToast());
		Bitmap wallpaper = WallpaperShadow.wallpaper;
		// 1400 x 1000 on a 320 x 470 screen: round(1400 / 640) = 2 and round(1000 / 470) = 2.
		assertEquals(700, wallpaper.getWidth());
		assertEquals(500, wallpaper.getHeight());
	}

	@Test
	public void backReturnsToTheGrid() {
		// Back from the viewer must leave the same way as deleting the last picture.
		ViewPagerActivity viewer = view(0);
		viewer.onBackPressed();
		assertOpensTheGrid(viewer);
	}
}
