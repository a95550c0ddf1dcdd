/*
 * Robolectric tests that drive the paint activity the way a user would and then check the pixels
 * of the drawing view. setUp builds a fresh portrait activity before every test, and open() can
 * replace it with another one. The tap, touch and drag helpers act on the current activity, and
 * shot() and pixel() render the drawing view into a new bitmap so its pixels can be compared
 * exactly. Dialogs are reached by running the main looper and taking the latest dialog shown.
 * Beyond drawing, the tests cover undo and redo, text stickers, saving, sharing, choosing a
 * background through the crop screen, landscape mode and each ad-network setting.
 */
package ohho.android.paint.kids.kids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import my.crope.advance.CropImage;

/**
 * NATIVE graphics mode makes Canvas drawing produce real pixels, and every pixel assertion here
 * relies on that.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaintTest {
	/**
	 * The colours are packed ARGB ints compared exactly, so antialiased edge pixels match neither;
	 * the tests check points on a stroke's centre line or well away from it.
	 */
	static final int WHITE = Color.WHITE, BLACK = Color.BLACK;
	/**
	 * The activity under test; each call to open() replaces it.
	 */
	D_A_Paint_ver paint;
	/**
	 * The drawing view, taken as the first child of relativedraw; touches are sent to it and shots
	 * are rendered from it.
	 */
	View canvas;

	@Before
	public void setUp() {
		open(D_A_Paint_ver.class);
	}

	/**
	 * setup() takes the activity through create, start and resume and makes it visible, so the
	 * views are laid out and have a size before shot() reads it.
	 */
	void open(Class<? extends D_A_Paint_ver> screen) {
		paint = Robolectric.buildActivity(screen).setup().get();
		canvas = ((ViewGroup) paint.findViewById(R.id.relativedraw)).getChildAt(0);
	}

	/**
	 * Running the main looper after the click lets work posted by the click, such as showing a
	 * dialog, finish before the next step.
	 */
	void tap(int id) {
		paint.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Down time, event time and meta state are all 0; the event is recycled right after dispatch,
	 * so the view must not keep a reference to it.
	 */
	void touch(int action, float x, float y) {
		MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
		canvas.dispatchTouchEvent(event);
		event.recycle();
	}

	/**
	 * Sends one down, ten evenly spaced moves and one up; drag(50, 50, 150, 50) moves through x =
	 * 60, 70, ..., 150, so the last move lands on the release point.
	 */
	void drag(float x0, float y0, float x1, float y1) {
		touch(MotionEvent.ACTION_DOWN, x0, y0);
		for (int i = 1; i <= 10; i++) {
			touch(MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10);
		}
		touch(MotionEvent.ACTION_UP, x1, y1);
	}

	/**
	 * Every call renders the view again, so each shot shows the current drawing, and each pixel()
	 * call pays for a full render.
	 */
	Bitmap shot() {
		Bitmap shot = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
		canvas.draw(new Canvas(shot));
		return shot;
	}

	int pixel(int x, int y) {
		return shot().getPixel(x, y);
	}

	/**
	 * ShadowDialog.getLatestDialog returns the most recently created dialog, including one already
	 * dismissed, so callers check isShowing themselves.
	 */
	static Dialog dialog() {
		ShadowLooper.idleMainLooper();
		return ShadowDialog.getLatestDialog();
	}

	/** Height of the painted run in column x around row y. */
	int thickness(int x, int y) {
		// (x, y) must be painted, and there must be white above and below it inside the bitmap, or
		// getPixel is asked for a row out of range; a 6 px stroke centred on row 50 covering rows
		// 47 to 52 gives 52 - 47 + 1 = 6.
		Bitmap shot = shot();
		int top = y, bottom = y;
		while (shot.getPixel(x, top - 1) != WHITE) top--;
		while (shot.getPixel(x, bottom + 1) != WHITE) bottom++;
		return bottom - top + 1;
	}

	@Test
	public void pencilDrawsAndEraserClears() {
		// The pencil paints black by default; (100, 90) is 40 px below the stroke, so it stays
		// white.
		drag(50, 50, 150, 50);
		assertEquals(BLACK, pixel(100, 50));
		assertEquals(WHITE, pixel(100, 90));

		tap(R.id.image_eraser);
		// The eraser drag is longer than the stroke at both ends, so the point it checks lies well
		// inside the erased path.
		drag(40, 50, 160, 50);
		assertEquals(WHITE, pixel(100, 50));
	}

	@Test
	public void shapesGoFromTouchDownToRelease() {
		// tool, drag from (x0, y0) to (x1, y1), a point it paints, a point it leaves white
		int[][] cases = {
				{ R.id.image_circle, 110, 100, 150, 100, 150, 100, 110, 100 },
				{ R.id.image_circlefill, 110, 100, 150, 100, 110, 100, 155, 100 },
				{ R.id.image_rectangular, 60, 60, 160, 140, 60, 100, 110, 100 },
				{ R.id.image_rectfill, 60, 60, 160, 140, 62, 62, 170, 100 },
				{ R.id.image_roundrect, 60, 60, 160, 140, 60, 100, 110, 100 },
				{ R.id.image_roundrectfill, 60, 60, 160, 140, 110, 100, 62, 62 },
				{ R.id.image_oval, 60, 60, 160, 140, 60, 100, 110, 100 },
				{ R.id.image_ovalfill, 60, 60, 160, 140, 110, 100, 66, 66 },
				{ R.id.image_arc, 60, 60, 160, 140, 60, 100, 85, 85 },
				{ R.id.image_arcfill, 60, 60, 160, 140, 85, 85, 135, 120 },
				{ R.id.image_line, 60, 60, 160, 140, 110, 100, 60, 140 } };
		// Each case reopens the activity so earlier shapes cannot affect its pixels; for the
		// circle, dragging from (110, 100) to (150, 100) gives a 40 px radius, so the outline
		// passes through the release point while the centre stays white, and the filled circle
		// paints the centre but not (155, 100).
		for (int[] c : cases) {
			open(D_A_Paint_ver.class);
			tap(c[0]);
			drag(c[1], c[2], c[3], c[4]);
			Bitmap shot = shot();
			assertEquals("painted by tool " + c[0], BLACK, shot.getPixel(c[5], c[6]));
			assertEquals("left white by tool " + c[0], WHITE, shot.getPixel(c[7], c[8]));
		}
	}

	/**
	 * Draws a rectangle outline, then fills from (x, y) with the dropper. The fill runs in the
	 * background while the finger is down, as on a device, and shows a progress dialog till done.
	 */
	void outlineThenFill(int x, int y) throws InterruptedException {
		tap(R.id.image_rectangular);
		drag(60, 60, 160, 140);
		tap(R.id.image_colordroper);
		// Only the down event is sent at first, so the fill runs while the finger is still down.
		touch(MotionEvent.ACTION_DOWN, x, y);
		Dialog progress = dialog();
		// The loop waits up to 3000 rounds of 10 ms, about 30 s, running the main looper each
		// round so that the background fill's result and the dialog's dismissal are handled.
		for (int i = 0; i < 3000 && progress.isShowing(); i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		touch(MotionEvent.ACTION_UP, x, y);
	}

	@Test
	public void fillStopsAtTheOutlineAndTheEdgesAndUndoes() throws Exception {
		// (110, 100) lies inside the outline, which spans 60 to 160 across and 60 to 140 down; the
		// fill reaches (130, 120) inside and leaves (170, 100) outside white.
		outlineThenFill(110, 100);
		assertEquals(BLACK, pixel(130, 120));
		assertEquals(WHITE, pixel(170, 100));

		// The undo snapshot of a fill comes a second later.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		// Undo removes only the fill; the outline at (60, 100) survives.
		tap(R.id.undo);
		assertEquals(WHITE, pixel(130, 120));
		assertEquals(BLACK, pixel(60, 100));

		// A fill outside the outline runs to the edges of the canvas and not inside.
		open(D_A_Paint_ver.class);
		outlineThenFill(5, 5);
		int right = canvas.getWidth() - 1, bottom = canvas.getHeight() - 1;
		assertEquals(BLACK, pixel(right, bottom));
		assertEquals(BLACK, pixel(0, bottom));
		assertEquals(WHITE, pixel(110, 100));
	}

	@Test
	public void pickedColourPaintsStrokesAndText() {
		tap(R.id.image_colorpicker);
		// The swatch is found by its place in the dialog's view tree, and its colour is read from
		// its background, so the test needs no fixed colour value.
		ViewGroup swatches = (ViewGroup) dialog().findViewById(android.R.id.content);
		View red = ((ViewGroup) ((ViewGroup) swatches.getChildAt(0)).getChildAt(1)).getChildAt(0);
		int color = ((ColorDrawable) red.getBackground()).getColor();
		red.performClick();
		// Clicking a swatch must close the picker.
		assertTrue(!ShadowDialog.getLatestDialog().isShowing());
		drag(50, 50, 150, 50);
		assertEquals(color, pixel(100, 50));

		tap(R.id.image_text_size);
		Dialog sticker = dialog();
		((TextView) sticker.findViewById(R.id.name)).setText("Sun");
		TextView preview = (TextView) sticker.findViewById(R.id.textpreview);
		assertEquals("Sun", preview.getText().toString());
		// The sticker dialog's preview shows the typed text in the colour picked earlier.
		assertEquals(color, preview.getCurrentTextColor());
	}

	@Test
	public void strokeDialogKeepsOrSetsTheWidth() {
		tap(R.id.image_stroke);
		Dialog dialog = dialog();
		// The dialog opens at width 6; confirming without moving the seek bar keeps that width,
		// and the 5 to 8 range allows for antialiased rows at the stroke's edges.
		assertEquals("6", ((TextView) dialog.findViewById(R.id.stroke_text)).getText().toString());
		dialog.findViewById(R.id.dialog_button).performClick();
		drag(50, 50, 150, 50);
		int kept = thickness(100, 50);
		assertTrue("width " + kept, kept >= 5 && kept <= 8);

		tap(R.id.image_stroke);
		dialog = dialog();
		((SeekBar) dialog.findViewById(R.id.dialog_seekbar)).setProgress(40);
		dialog.findViewById(R.id.dialog_button).performClick();
		drag(50, 150, 150, 150);
		int set = thickness(100, 150);
		assertTrue("width " + set, set >= 19 && set <= 22);
	}

	@Test
	public void undoShowsTheStepBeforeAndRedoBringsItBack() {
		// Undo with no history leaves the blank canvas.
		tap(R.id.undo);
		assertEquals(WHITE, pixel(100, 50));

		drag(50, 50, 150, 50);
		drag(50, 150, 150, 150);
		tap(R.id.undo);
		assertEquals(BLACK, pixel(100, 50));
		assertEquals(WHITE, pixel(100, 150));
		tap(R.id.undo);
		assertEquals(WHITE, pixel(100, 50));
		// A third undo, when the history is already empty, changes nothing.
		tap(R.id.undo);
		assertEquals(WHITE, pixel(100, 50));

		// Redo brings the strokes back in the order they were drawn.
		tap(R.id.redu);
		assertEquals(BLACK, pixel(100, 50));
		assertEquals(WHITE, pixel(100, 150));
		tap(R.id.redu);
		assertEquals(BLACK, pixel(100, 150));

		// The history keeps only the newest snapshots.
		for (int i = 0; i < D_A_Paint_ver.UNDO_LIMIT + 3; i++) {
			drag(50, 200 + i, 150, 200 + i);
		}
		assertEquals(D_A_Paint_ver.UNDO_LIMIT, paint.undoStack.size());
	}

	/** Rows from y0 down to the baseline that hold painted pixels. */
	int paintedRows(int x0, int x1, int y0, int baseline) {
		// A row counts once if any pixel in [x0, x1) is not white; the break moves on to the next
		// row.
		Bitmap shot = shot();
		int rows = 0;
		for (int y = y0; y < baseline; y++) {
			for (int x = x0; x < x1; x++) {
				if (shot.getPixel(x, y) != WHITE) {
					rows++;
					break;
				}
			}
		}
		return rows;
	}

	@Test
	public void textToolDrawsTheTypedTextAtTheChosenSize() {
		tap(R.id.image_text_style);
		Dialog size = dialog();
		((SeekBar) size.findViewById(R.id.dialog_seekbar)).setProgress(100);
		size.findViewById(R.id.dialog_button).performClick();

		tap(R.id.image_text);
		Dialog text = dialog();
		((TextView) text.findViewById(R.id.editTextDialogUserInput)).setText("H");
		text.findViewById(R.id.button_submit).performClick();
		// Text is placed where the canvas is touched, with its baseline at y = 200.
		touch(MotionEvent.ACTION_DOWN, 40, 200);
		touch(MotionEvent.ACTION_UP, 40, 200);
		// size 170: a capital H stands more than 100 px above its baseline
		assertTrue(paintedRows(40, 200, 20, 200) > 100);
		// (20, 150) lies left of the touch point, so the text starts at the touched x.
		assertEquals(WHITE, pixel(20, 150));
	}

	StickerView addSticker(String text) {
		tap(R.id.image_text_size);
		Dialog dialog = dialog();
		((TextView) dialog.findViewById(R.id.name)).setText(text);
		dialog.findViewById(R.id.dialogButtonOK).performClick();
		// The newest sticker is the last child of textContainer.
		return (StickerView) paint.textContainer.getChildAt(paint.textContainer.getChildCount() - 1);
	}

	static boolean controlsShown(StickerView sticker) {
		// Child 1 of a sticker holds its controls; clicking that child deletes the sticker.
		return sticker.getChildAt(1).getVisibility() == View.VISIBLE;
	}

	@Test
	public void textStickersAreAddedSelectedAndDeleted() {
		tap(R.id.image_text_size);
		Dialog dialog = dialog();
		dialog.findViewById(R.id.fonts).performClick();
		Dialog fonts = dialog();
		android.widget.ListView list = (android.widget.ListView) fonts.findViewById(R.id.list);
		assertTrue(list.getAdapter() instanceof FontListAdapter);
		// The font list has 10 entries; row 3 has a typeface, and clicking it closes the list.
		assertEquals(10, list.getAdapter().getCount());
		TextView row = (TextView) list.getAdapter().getView(3, null, list);
		assertNotEquals(null, row.getTypeface());
		list.performItemClick(row, 3, 3);
		assertTrue(!fonts.isShowing());

		// An empty text adds nothing.
		dialog.findViewById(R.id.dialogButtonOK).performClick();
		assertEquals("Please Enter Text", ShadowToast.getTextOfLatestToast());
		assertEquals(0, paint.textContainer.getChildCount());
		// The dialog is dismissed so addSticker sees the new dialog it opens as the latest one.
		dialog.dismiss();

		StickerView first = addSticker("Sun");
		StickerView second = addSticker("Moon");
		assertEquals(2, paint.textContainer.getChildCount());
		// A sticker's image child gets a drawable with a real width, so its text was rendered.
		assertTrue(((android.widget.ImageView) first.getChildAt(0)).getDrawable().getIntrinsicWidth() > 0);

		// A drag moves the sticker and is not a tap.
		float startX = first.getX(), startY = first.getY();
		for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, 10, 10 },
				{ MotionEvent.ACTION_MOVE, 60, 40 }, { MotionEvent.ACTION_UP, 60, 40 } }) {
			// The finger moves by (50, 30) between down and move, so the sticker must move by
			// exactly that offset; these events are not recycled.
			first.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], e[1], e[2], 0));
		}
		assertEquals(startX + 50, first.getX(), 0.01);
		assertEquals(startY + 30, first.getY(), 0.01);
		// A drag is not a click, so the controls stay hidden.
		assertTrue(!controlsShown(first));

		first.performClick();
		assertTrue(controlsShown(first));
		second.performClick();
		// Selecting one sticker hides the other sticker's controls.
		assertTrue(!controlsShown(first) && controlsShown(second));
		// A touch on the drawing canvas deselects every sticker.
		touch(MotionEvent.ACTION_DOWN, 5, 5);
		touch(MotionEvent.ACTION_UP, 5, 5);
		assertTrue(!controlsShown(second));

		second.performClick();
		second.getChildAt(1).performClick();
		assertEquals(1, paint.textContainer.getChildCount());
	}

	@Test
	public void clearAsksFirst() {
		drag(50, 50, 150, 50);
		tap(R.id.image_clear);
		AlertDialog ask = (AlertDialog) dialog();
		// Cancelling keeps the drawing.
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(BLACK, pixel(100, 50));

		tap(R.id.image_clear);
		ask = (AlertDialog) dialog();
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(WHITE, pixel(100, 50));
		// Confirming the clear also empties both undo and redo history.
		assertTrue(paint.undoStack.isEmpty() && paint.redoStack.isEmpty());
	}

	/** Stands in for the media store and keeps the paths it is asked to scan. */
	public static class MediaProbe extends ContentProvider {
		/**
		 * The list is static, so it outlives each provider instance and is never cleared here. It
		 * is a CopyOnWriteArrayList because the scan may arrive from another thread while the test
		 * polls it.
		 */
		static final List<String> scanned = new CopyOnWriteArrayList<String>();

		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			// Records each call as "method arg", which the save test then compares as a list
			// string.
			scanned.add(method + " " + arg);
			return null;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void saveWritesTheDrawingIntoTheAppFolder() throws Exception {
		// Registering under the authority "media" routes the app's media store calls to
		// MediaProbe.
		Robolectric.setupContentProvider(MediaProbe.class, "media");
		drag(50, 50, 150, 50);
		tap(R.id.image_save);
		File[] saved = new File(Environment.getExternalStorageDirectory(), "Kids Paint").listFiles();
		assertEquals(1, saved.length);
		String name = saved[0].getName();
		// The file name must be Image_ followed by digits and .jpg.
		assertTrue(name, name.matches("Image_\\d+\\.jpg"));
		Bitmap picture = BitmapFactory.decodeFile(saved[0].getPath());
		// The saved file is a JPEG, so colours are checked against thresholds instead of exact
		// values: dark at the stroke, light 100 px below it.
		assertTrue(Color.red(picture.getPixel(100, 50)) < 40);
		assertTrue(Color.red(picture.getPixel(100, 150)) > 215);
		assertEquals("Saved At" + saved[0], ShadowToast.getTextOfLatestToast());
		// The activity title must end with " - " and the saved name without .jpg.
		assertTrue(paint.getTitle().toString().endsWith(" - " + name.replace(".jpg", "")));
		// The scan request may arrive after the tap returns, so the test waits up to 200 rounds of
		// 10 ms.
		for (int i = 0; i < 200 && MediaProbe.scanned.isEmpty(); i++) {
			Thread.sleep(10);
		}
		// Exactly one scan_file call must arrive, carrying the saved file's absolute path.
		assertEquals("[scan_file " + saved[0].getAbsolutePath() + "]", MediaProbe.scanned.toString());
	}

	@Test
	public void shareSendsTheDrawingThroughTheChooser() {
		drag(50, 50, 150, 50);
		tap(R.id.image_share);
		Intent chooser = shadowOf(paint).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps an ACTION_SEND intent, and the drawing travels as a file URI in
		// EXTRA_STREAM.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		File sent = new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		assertEquals("share_cache.jpg", sent.getName());
		assertTrue(Color.red(BitmapFactory.decodeFile(sent.getPath()).getPixel(100, 50)) < 40);
	}

	@Test
	public void saveAndShareSayWhenTheirFileCannotBeWritten() throws Exception {
		drag(50, 50, 150, 50);
		File storage = Environment.getExternalStorageDirectory();
		// A plain file stands where the app folder belongs.
		storage.mkdirs();
		// A plain file where the app folder belongs makes saving fail.
		new FileOutputStream(new File(storage, "Kids Paint")).close();
		tap(R.id.image_save);
		assertEquals("Not Saved", ShadowToast.getTextOfLatestToast());

		// A folder stands where the share copy belongs.
		new File(storage, "Android/data/com.example.androidpaint/cache/share_cache.jpg").mkdirs();
		tap(R.id.image_share);
		assertEquals("Not Shared", ShadowToast.getTextOfLatestToast());
		// A failed share must start no activity.
		assertEquals(null, shadowOf(paint).getNextStartedActivity());
	}

	ShadowActivity.IntentForResult chooseBackground(int item) {
		tap(R.id.image_gallary);
		// Item 0 of the list is the gallery and item 1 is the camera; the activity started for a
		// result is returned.
		shadowOf((AlertDialog) dialog()).clickOnItem(item);
		return shadowOf(paint).getNextStartedActivityForResult();
	}

	@Test
	public void backgroundComesFromGalleryOrCameraThroughTheCrop() throws Exception {
		ShadowActivity.IntentForResult pick = chooseBackground(0);
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// The request codes are 1 for the gallery, 2 for the camera and 3 for the crop.
		assertEquals(1, pick.requestCode);
		ShadowActivity.IntentForResult camera = chooseBackground(1);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		assertEquals(2, camera.requestCode);
		File temp = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		assertEquals("temporary.jpg", temp.getName());

		// A 120 x 90 picture, blue in its left quarter: the 2:3 crop keeps the red middle.
		Bitmap photo = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.RED);
		new Canvas(photo).clipRect(0, 0, 30, 90);
		for (int x = 0; x < 30; x++) for (int y = 0; y < 90; y++) photo.setPixel(x, y, Color.BLUE);
		File picked = new File(paint.getCacheDir(), "picked.png");
		FileOutputStream out = new FileOutputStream(picked);
		photo.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		shadowOf(paint).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		ShadowActivity.IntentForResult crop = shadowOf(paint).getNextStartedActivityForResult();
		assertEquals(3, crop.requestCode);
		// The crop is handed the temporary.jpg path from the camera intent, even for a gallery
		// pick.
		assertEquals(temp.getPath(), crop.intent.getStringExtra("image-path"));

		CropImage cropper = Robolectric.buildActivity(CropImage.class, crop.intent).setup().get();
		cropper.findViewById(R.id.save).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
		Intent cropped = shadowOf(cropper).getResultIntent();
		Bitmap region = BitmapFactory.decodeFile(cropped.getStringExtra("image-path"));
		// A 2:3 crop of a 90 px tall picture is 60 wide; the left quarter is blue only for x below
		// 30, and (2, 45) in the crop is not blue, so the crop starts at x = 30 or later, which
		// matches the centred span (120 - 60) / 2 = 30 to 89.
		assertEquals(60, region.getWidth());
		assertEquals(90, region.getHeight());
		assertTrue(Color.blue(region.getPixel(2, 45)) < 60);
		shadowOf(paint).receiveResult(crop.intent, Activity.RESULT_OK, cropped);
		// The cropped picture becomes the canvas background: red and not blue at (100, 100).
		assertTrue(Color.red(pixel(100, 100)) > 200 && Color.blue(pixel(100, 100)) < 60);

		// The camera's picture goes to the crop too; a cancelled crop keeps the background.
		shadowOf(paint).receiveResult(camera.intent, Activity.RESULT_OK, null);
		crop = shadowOf(paint).getNextStartedActivityForResult();
		assertEquals(3, crop.requestCode);
		CropImage cancelled = Robolectric.buildActivity(CropImage.class, crop.intent).setup().get();
		cancelled.findViewById(R.id.discard).performClick();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
		shadowOf(paint).receiveResult(crop.intent, Activity.RESULT_CANCELED, null);
		// A cancelled crop leaves the earlier red background in place.
		assertTrue(Color.red(pixel(100, 100)) > 200);
	}

	@Test
	@Config(qualifiers = "land")
	public void landscapeScreenPaints() throws Exception {
		open(D_A_Paint_hori.class);
		// The landscape activity must be declared landscape in the manifest, and its canvas must
		// be wider than it is tall.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, paint.getPackageManager()
				.getActivityInfo(paint.getComponentName(), 0).screenOrientation);
		assertTrue(canvas.getWidth() > canvas.getHeight());
		drag(50, 50, 150, 50);
		assertEquals(BLACK, pixel(100, 50));
	}

	@Test
	public void screenWorksWithEachAdNetwork() {
		String[] banners = { "AdView", "Banner", null };
		for (int network = 0; network < 3; network++) {
			// The setting is written through the current activity before open(), so the new
			// activity reads it when it is created; networks 0, 1 and 2 should give an AdView
			// banner, a Banner and no banner.
			paint.getSharedPreferences(AdSettings.PREFS, 0).edit()
					.putInt(AdSettings.AD_NETWORK, network).commit();
			open(D_A_Paint_ver.class);
			ViewGroup banner = (ViewGroup) paint.findViewById(R.id.bnrlayout);
			assertEquals(banners[network], banner.getChildCount() == 0 ? null
					: banner.getChildAt(0).getClass().getSimpleName());
			drag(50, 50, 150, 50);
			tap(R.id.image_clear);
			((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			ShadowLooper.idleMainLooper();
			assertEquals(WHITE, pixel(100, 50));
			// On every network, pressing back must finish the screen.
			paint.onBackPressed();
			assertTrue(paint.isFinishing());
		}
	}
}
