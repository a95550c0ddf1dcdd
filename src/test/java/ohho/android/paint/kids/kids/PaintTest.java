package ohho.android.paint.kids.kids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaintTest {
	static final int WHITE = Color.WHITE, BLACK = Color.BLACK;
	D_A_Paint_ver paint;
	View canvas;

	@Before
	public void setUp() {
		open(D_A_Paint_ver.class);
	}

	void open(Class<? extends D_A_Paint_ver> screen) {
		paint = Robolectric.buildActivity(screen).setup().get();
		canvas = ((ViewGroup) paint.findViewById(R.id.relativedraw)).getChildAt(0);
	}

	void tap(int id) {
		paint.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	void touch(int action, float x, float y) {
		MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
		canvas.dispatchTouchEvent(event);
		event.recycle();
	}

	void drag(float x0, float y0, float x1, float y1) {
		touch(MotionEvent.ACTION_DOWN, x0, y0);
		for (int i = 1; i <= 10; i++) {
			touch(MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10);
		}
		touch(MotionEvent.ACTION_UP, x1, y1);
	}

	Bitmap shot() {
		Bitmap shot = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
		canvas.draw(new Canvas(shot));
		return shot;
	}

	int pixel(int x, int y) {
		return shot().getPixel(x, y);
	}

	static Dialog dialog() {
		ShadowLooper.idleMainLooper();
		return ShadowDialog.getLatestDialog();
	}

	/** Height of the painted run in column x around row y. */
	int thickness(int x, int y) {
		Bitmap shot = shot();
		int top = y, bottom = y;
		while (shot.getPixel(x, top - 1) != WHITE) top--;
		while (shot.getPixel(x, bottom + 1) != WHITE) bottom++;
		return bottom - top + 1;
	}

	@Test
	public void pencilDrawsAndEraserClears() {
		drag(50, 50, 150, 50);
		assertEquals(BLACK, pixel(100, 50));
		assertEquals(WHITE, pixel(100, 90));

		tap(R.id.image_eraser);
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
		for (int[] c : cases) {
			open(D_A_Paint_ver.class);
			tap(c[0]);
			drag(c[1], c[2], c[3], c[4]);
			Bitmap shot = shot();
			assertEquals("painted by tool " + c[0], BLACK, shot.getPixel(c[5], c[6]));
			assertEquals("left white by tool " + c[0], WHITE, shot.getPixel(c[7], c[8]));
		}
	}

	void waitForPixel(int x, int y, int color) throws InterruptedException {
		for (int i = 0; i < 200 && pixel(x, y) != color; i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
	}

	@Test
	public void fillStopsAtTheOutlineAndTheEdgesAndUndoes() throws Exception {
		tap(R.id.image_rectangular);
		drag(60, 60, 160, 140);
		tap(R.id.image_colordroper);
		touch(MotionEvent.ACTION_DOWN, 110, 100);
		touch(MotionEvent.ACTION_UP, 110, 100);
		waitForPixel(130, 120, BLACK);
		assertEquals(BLACK, pixel(130, 120));
		assertEquals(WHITE, pixel(170, 100));

		// The undo snapshot of a fill comes a second later.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		tap(R.id.undo);
		assertEquals(WHITE, pixel(130, 120));
		assertEquals(BLACK, pixel(60, 100));

		// A fill outside the outline runs to the edges of the canvas and not inside.
		open(D_A_Paint_ver.class);
		tap(R.id.image_rectangular);
		drag(60, 60, 160, 140);
		tap(R.id.image_colordroper);
		touch(MotionEvent.ACTION_DOWN, 5, 5);
		touch(MotionEvent.ACTION_UP, 5, 5);
		int right = canvas.getWidth() - 1, bottom = canvas.getHeight() - 1;
		waitForPixel(right, bottom, BLACK);
		assertEquals(BLACK, pixel(right, bottom));
		assertEquals(BLACK, pixel(0, bottom));
		assertEquals(WHITE, pixel(110, 100));
	}

	@Test
	public void pickedColourPaintsStrokesAndText() {
		tap(R.id.image_colorpicker);
		ViewGroup swatches = (ViewGroup) dialog().findViewById(android.R.id.content);
		View red = ((ViewGroup) ((ViewGroup) swatches.getChildAt(0)).getChildAt(1)).getChildAt(0);
		int color = ((ColorDrawable) red.getBackground()).getColor();
		red.performClick();
		assertTrue(!ShadowDialog.getLatestDialog().isShowing());
		drag(50, 50, 150, 50);
		assertEquals(color, pixel(100, 50));

		tap(R.id.image_text_size);
		Dialog sticker = dialog();
		((TextView) sticker.findViewById(R.id.name)).setText("Sun");
		TextView preview = (TextView) sticker.findViewById(R.id.textpreview);
		assertEquals("Sun", preview.getText().toString());
		assertEquals(color, preview.getCurrentTextColor());
	}

	@Test
	public void strokeDialogKeepsOrSetsTheWidth() {
		tap(R.id.image_stroke);
		Dialog dialog = dialog();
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
		tap(R.id.undo);
		assertEquals(WHITE, pixel(100, 50));

		drag(50, 50, 150, 50);
		drag(50, 150, 150, 150);
		tap(R.id.undo);
		assertEquals(BLACK, pixel(100, 50));
		assertEquals(WHITE, pixel(100, 150));
		tap(R.id.undo);
		assertEquals(WHITE, pixel(100, 50));
		tap(R.id.undo);
		assertEquals(WHITE, pixel(100, 50));

		tap(R.id.redu);
		assertEquals(BLACK, pixel(100, 50));
		assertEquals(WHITE, pixel(100, 150));
		tap(R.id.redu);
		assertEquals(BLACK, pixel(100, 150));
	}

	/** Rows from y0 down to the baseline that hold painted pixels. */
	int paintedRows(int x0, int x1, int y0, int baseline) {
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
		touch(MotionEvent.ACTION_DOWN, 40, 200);
		touch(MotionEvent.ACTION_UP, 40, 200);
		// size 170: a capital H stands more than 100 px above its baseline
		assertTrue(paintedRows(40, 200, 20, 200) > 100);
		assertEquals(WHITE, pixel(20, 150));
	}

	StickerView addSticker(String text) {
		tap(R.id.image_text_size);
		Dialog dialog = dialog();
		((TextView) dialog.findViewById(R.id.name)).setText(text);
		dialog.findViewById(R.id.dialogButtonOK).performClick();
		return (StickerView) paint.textContainer.getChildAt(paint.textContainer.getChildCount() - 1);
	}

	static boolean controlsShown(StickerView sticker) {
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
		assertEquals(10, list.getAdapter().getCount());
		TextView row = (TextView) list.getAdapter().getView(3, null, list);
		assertNotEquals(null, row.getTypeface());
		list.performItemClick(row, 3, 3);
		assertTrue(!fonts.isShowing());

		// An empty text adds nothing.
		dialog.findViewById(R.id.dialogButtonOK).performClick();
		assertEquals("Please Enter Text", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		assertEquals(0, paint.textContainer.getChildCount());
		dialog.dismiss();

		StickerView first = addSticker("Sun");
		StickerView second = addSticker("Moon");
		assertEquals(2, paint.textContainer.getChildCount());
		assertTrue(((android.widget.ImageView) first.getChildAt(0)).getDrawable().getIntrinsicWidth() > 0);

		first.performClick();
		assertTrue(controlsShown(first));
		second.performClick();
		assertTrue(!controlsShown(first) && controlsShown(second));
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
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(BLACK, pixel(100, 50));

		tap(R.id.image_clear);
		ask = (AlertDialog) dialog();
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(WHITE, pixel(100, 50));
		assertTrue(paint.undoStack.isEmpty() && paint.redoStack.isEmpty());
	}
}
