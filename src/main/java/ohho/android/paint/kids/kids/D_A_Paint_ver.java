/*
 * Runs a single-screen finger-painting activity. A custom view turns touches into freehand
 * strokes, erasing, outlined or filled shapes, text and flood fills, all rendered into an
 * off-screen bitmap that is laid over a background image. Toolbar taps wired in onCreate set the
 * view's mode flags and swap each icon between its plain and hover drawable, while dialogs change
 * brush color, stroke width, text size and font. A finished touch pushes a snapshot of the view's
 * drawing cache onto a capped undo list, and undo and redo move snapshots between two lists and
 * repaint the bitmap from a mutable copy. A gallery pick or camera shot travels through a
 * temporary file to a crop screen and comes back as the new background; saving and sharing
 * compress the drawing cache to JPEG, text stickers go into an overlay layout, and ads are shown
 * from several handlers according to AdSettings.
 */
package ohho.android.paint.kids.kids;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.media.MediaScannerConnection.MediaScannerConnectionClient;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.banner.Banner;
import com.startapp.android.publish.banner.BannerListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import my.crope.advance.CropImage;

/**
 * Shared state between the activity and its inner DrawingView: the view reads textSize, typedText,
 * backgroundBitmap, undoBitmap and undoStack straight from this outer instance, so these fields
 * are the channel between the toolbar dialogs and the drawing code.
 */
public class D_A_Paint_ver extends Activity {
	private static String rate_status = "rate_status";
	protected Dialog strokeDialog;
	protected Dialog textDialog;
	/**
	 * Width picked in the stroke dialog, held until its OK button copies it into strokeWidth. The
	 * slider reports twice the width, so a progress of 13 becomes 6 through integer division.
	 */
	protected int strokeProgress;
	InterstitialAd mInterstitialAd;
	ArrayList<String> fontNameList;
	/**
	 * Image drawn under the drawing bitmap on every onDraw. It starts as the blank drawable and is
	 * replaced by a cropped photo scaled to the screen size when a crop returns.
	 */
	Bitmap backgroundBitmap;
	/**
	 * One file that carries a gallery pick or a camera shot to the crop screen and is read back as
	 * the new background; onCreate places it on external storage when mounted, otherwise in
	 * app-private files.
	 */
	File tempFile;
	int screenHeight, screenWidth;
	protected float strokeWidth = 6;
	RelativeLayout linearLayout;
	String typedText = "";
	/**
	 * Each snapshot is a whole-screen bitmap, so the undo history keeps only the newest ones;
	 * undoing past the oldest kept one leaves a blank canvas.
	 */
	static final int UNDO_LIMIT = 10;
	/**
	 * Snapshots of the whole rendered view, oldest at index 0 and newest at the end; the end is
	 * treated as the top of the stack, and a new touch trims index 0 once the size passes
	 * UNDO_LIMIT.
	 */
	ArrayList<Bitmap> undoStack;
	/**
	 * Snapshots removed by undo, with the most recently undone one at the end. Within this class
	 * it is emptied only by the Clear All dialog, which replaces both lists.
	 */
	ArrayList<Bitmap> redoStack;
	ImageView redoButton, undoButton;
	RelativeLayout drawContainer;
	/**
	 * Mutable copy of the snapshot to restore. It lives in a field because resetCanvas on the
	 * inner view reads it from the outer activity instead of taking a parameter.
	 */
	Bitmap undoBitmap;
	/**
	 * Name of the last saved file without its extension, or null before any save; updateTitle
	 * appends it to the title.
	 */
	private String savedName;
	private DrawingView drawView;
	private View sampleLayout;
	int pgridSize = 45;
	int pgrid = 0;
	ImageView galleryButton, pencilButton, eraserButton, colorPickerButton,
			saveButton, shareButton, clearButton, strokeButton,
			dropperButton;
	ImageView circleButton, rectButton, roundRectButton, ovalButton, arcButton,
			lineButton;
	ImageView circleFillButton, rectFillButton, roundRectFillButton,
			ovalFillButton, arcFillButton;
	ImageView textButton, textSizeButton, textStyleButton;
	protected View dialogView;
	/**
	 * Text size in pixels used by text mode. The size dialog sets it to round(progress × 1.7), so
	 * a progress of 50 gives 85; until that slider first moves it keeps this starting value of 40.
	 */
	int textSize = 40;
	/**
	 * Slider position, 0 to 100, of the text size dialog; kept so the dialog reopens at the last
	 * chosen position.
	 */
	int textSizeProgress = 40;
	RelativeLayout textContainer;
	/**
	 * Next view id for a text sticker. addTextSticker uses it and then increments it, so stickers
	 * get 1000, 1001, 1002 and so on.
	 */
	int nextViewId = 1000;
	/**
	 * Index into fontFiles for sticker text. The starting value 8 selects "4.ttf", the ninth
	 * entry, counting from "1.otf" at index 0.
	 */
	int fontIndex = 8;
	/**
	 * Asset file names looked up under fonts/. The preview and addTextSticker both load
	 * fontFiles[fontIndex] from there with Typeface.createFromAsset, which throws if the asset
	 * can't be opened.
	 */
	String[] fontFiles = { "1.otf", "11.ttf", "12.ttf", "13.ttf", "14.ttf",
			"15.ttf", "2.ttf", "3.ttf", "4.ttf", "5.ttf", "6.ttf", "7.ttf",
			"8.ttf", "ahellyaitalic.ttf", "ALGER.TTF", "BAUHS93.TTF",
			"BERNHC.TTF", "BRUSHSCI.TTF", "CFMidnight.ttf" };

	/** Paint color. */
	private int paintColor = Color.BLACK;
	/**
	 * The activity itself, handed to AdSettings and to the color picker dialog.
	 */
	Context ctx = this;

	/**
	 * Builds the screen in this order: window feature, layout, ads, the drawing view, default
	 * pencil mode, the background, the temporary file and then every toolbar listener.
	 * requestWindowFeature has to precede setContentView, since Android refuses window features
	 * once content is set.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		savedName = null;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.draw_fill_test);

		sampleLayout = findViewById(R.id.sample_main_layout);

		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

		// AdSettings.getAdNetwork chooses the ad path: 0 adds a smart-banner AdView into bnrlayout
		// and preloads an InterstitialAd, 1 uses the startapp Banner and StartAppAd classes, and
		// any other value shows no ads here.
		if (AdSettings.getAdNetwork(ctx) == 0) {

			// Any failure while building the banner is swallowed so the screen still opens without
			// it; bnrlayout is made visible only once onAdLoaded reports an ad.
			try {
				AdView mAdView = new AdView(this);
				mAdView.setAdSize(AdSize.SMART_BANNER);
				mAdView.setAdUnitId(AdIds.adBannerId);

				final RelativeLayout lay = (RelativeLayout) findViewById(R.id.bnrlayout);
				lay.addView(mAdView);
				AdRequest adRequest = new AdRequest.Builder().build();
				mAdView.setAdListener(new AdListener() {
					@Override
					public void onAdLoaded() {
						lay.setVisibility(View.VISIBLE);
					}

					@Override
					public void onAdClosed() {

					}

					@Override
					public void onAdLeftApplication() {

					}

					@Override
					public void onAdOpened() {

					}
				});
				mAdView.loadAd(adRequest);

			} catch (Exception e) {

			}

			loadInterstitialAd();
		} else if (AdSettings.getAdNetwork(ctx) == 1) {
			showBanner();
			showInterstitial();
		}

		textContainer = (RelativeLayout) findViewById(R.id.photosortr123);

		String[] fontLabels = { "Name", "Name", "Name", "Name",
				"Name", "Name", "Name", "Name", "Name", "Name" };
		// Labels handed to FontListAdapter for the font list dialog opened from the sticker
		// dialog.
		fontNameList = new ArrayList<String>(Arrays.asList(fontLabels));

		linearLayout = (RelativeLayout) findViewById(R.id.linear);

		undoStack = new ArrayList<Bitmap>();
		redoStack = new ArrayList<Bitmap>();

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenHeight = metrics.heightPixels;
		screenWidth = metrics.widthPixels;

		String root = Environment.getExternalStorageDirectory().toString();
		appDirectory = new File(root, getString(R.string.app_name));
		// The drawing view is created in code and placed into relativedraw; its bitmap and canvas
		// are allocated later, in onSizeChanged, once layout gives the view a size.
		drawView = new DrawingView(this);
		drawContainer = (RelativeLayout) findViewById(R.id.relativedraw);
		drawContainer.addView(drawView);
		// Start in pencil mode.
		drawView.setPencilMode(true);
		// setFillMode must run before any touch reaches the view, because fillMode starts as a
		// null Boolean and onTouchEvent unboxes it when it compares with true.
		drawView.setFillMode(false);
		drawView.setCircleMode(false);
		drawView.setRectMode(false);
		drawView.setRoundRectMode(false);
		drawView.setOvalMode(false);
		drawView.setArcMode(false);
		drawView.setLineMode(false);
		drawView.setStrokeStyle(true);
		drawView.setTextMode(false);

		// The blank drawable is the background until a crop result replaces backgroundBitmap in
		// onActivityResult.
		backgroundBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.blank);

		undoButton = (ImageView) findViewById(R.id.undo);
		redoButton = (ImageView) findViewById(R.id.redu);
		galleryButton = (ImageView) findViewById(R.id.image_gallary);

		pencilButton = (ImageView) findViewById(R.id.image_pencil);
		eraserButton = (ImageView) findViewById(R.id.image_eraser);
		colorPickerButton = (ImageView) findViewById(R.id.image_colorpicker);

		saveButton = (ImageView) findViewById(R.id.image_save);
		shareButton = (ImageView) findViewById(R.id.image_share);
		clearButton = (ImageView) findViewById(R.id.image_clear);
		strokeButton = (ImageView) findViewById(R.id.image_stroke);

		dropperButton = (ImageView) findViewById(R.id.image_colordroper);

		circleButton = (ImageView) findViewById(R.id.image_circle);
		rectButton = (ImageView) findViewById(R.id.image_rectangular);
		roundRectButton = (ImageView) findViewById(R.id.image_roundrect);
		ovalButton = (ImageView) findViewById(R.id.image_oval);
		arcButton = (ImageView) findViewById(R.id.image_arc);
		lineButton = (ImageView) findViewById(R.id.image_line);

		circleFillButton = (ImageView) findViewById(R.id.image_circlefill);
		rectFillButton = (ImageView) findViewById(R.id.image_rectfill);
		roundRectFillButton = (ImageView) findViewById(R.id.image_roundrectfill);
		ovalFillButton = (ImageView) findViewById(R.id.image_ovalfill);
		arcFillButton = (ImageView) findViewById(R.id.image_arcfill);

		textButton = (ImageView) findViewById(R.id.image_text);
		textSizeButton = (ImageView) findViewById(R.id.image_text_size);
		textStyleButton = (ImageView) findViewById(R.id.image_text_style);

		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			this.tempFile = new File(Environment.getExternalStorageDirectory(),
					"temporary.jpg");
		} else {
			this.tempFile = new File(getFilesDir(), "temporary.jpg");
		}

		// The highlight matches the pencil mode set above; the tool handlers below put the other
		// icons back to their plain drawables and give their own button the hover drawable, so the
		// highlight follows the chosen tool.
		pencilButton.setImageResource(R.drawable.pencil_hover_icon);

		undoButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// Undo moves the top snapshot from undoStack onto redoStack, then paints a mutable
				// copy of the snapshot now on top of undoStack, or a blank canvas when none is
				// left. Nothing happens when undoStack is empty.
				if (undoStack.size() > 0) {
					redoStack.add(redoStack.size(),
							undoStack.get(undoStack.size() - 1));
					undoStack.remove(undoStack.size() - 1);
					// Trace: with snapshots [A, B, C], C moves to redoStack, undoStack becomes [A,
					// B] and a copy of B is painted; two more undos paint A and then a blank
					// canvas.
					undoBitmap = undoStack.isEmpty() ? null : undoStack.get(undoStack.size() - 1).copy(
							Bitmap.Config.ARGB_8888, true);

					// resetCanvas paints into the drawing bitmap itself, so the restored snapshot
					// becomes the base that further strokes are drawn over.
					drawView.resetCanvas();
					drawView.postInvalidate();
				}
			}
		});

		redoButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// Mirror of undo: the last undone snapshot goes back on top of undoStack and a
				// mutable copy of it is painted. From undoStack [A, B] and redoStack [C], redo
				// gives [A, B, C] and shows C again.
				if (redoStack.size() > 0) {
					undoStack.add(undoStack.size(),
							redoStack.get(redoStack.size() - 1));
					redoStack.remove(redoStack.size() - 1);
					undoBitmap = undoStack.get(undoStack.size() - 1).copy(
							Bitmap.Config.ARGB_8888, true);

					drawView.resetCanvas();
					drawView.postInvalidate();
				}
			}
		});

		galleryButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Opening the picker puts every tool icon back to plain but leaves the drawing
				// mode flags as they were.
				pencilButton.setImageResource(R.drawable.pencil_icon);

				eraserButton.setImageResource(R.drawable.eraser_icon);
				dropperButton.setImageResource(R.drawable.color_droper_icon);
				circleButton.setImageResource(R.drawable.circle_icon);
				rectButton.setImageResource(R.drawable.rect_icon);
				roundRectButton.setImageResource(R.drawable.roundrect_icon);
				ovalButton.setImageResource(R.drawable.ellipse_icon);
				arcButton.setImageResource(R.drawable.arc_icon);
				lineButton.setImageResource(R.drawable.line_icon);

				circleFillButton.setImageResource(R.drawable.circle_fill_icon);
				rectFillButton.setImageResource(R.drawable.rectfill_icon);
				roundRectFillButton
						.setImageResource(R.drawable.roundrect__fill_icon);
				ovalFillButton.setImageResource(R.drawable.ellipse_fill_icon);
				arcFillButton.setImageResource(R.drawable.arcfill_icon);

				textButton.setImageResource(R.drawable.text_icon);
				textSizeButton.setImageResource(R.drawable.text_icon_size);

				AlertDialog.Builder builder = new AlertDialog.Builder(
						D_A_Paint_ver.this);

				List<String> itemList = new ArrayList<String>();
				itemList.add("Select from Gallery");
				itemList.add("Take from Camera");

				final String[] listitems = itemList
						.toArray(new String[itemList.size()]);

				ArrayAdapter<String> adapter = new ArrayAdapter<String>(
						D_A_Paint_ver.this,
						android.R.layout.select_dialog_item, listitems);

				builder.setTitle("Select Option");

				builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int select_which) {

						// Item index 0 ("Select from Gallery") starts ACTION_PICK with request
						// code 1; any other index starts the camera with request code 2. These
						// codes must match the cases in onActivityResult.
						if (select_which == 0) {
							Intent intent_gall = new Intent(
									Intent.ACTION_PICK,
									MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
							startActivityForResult(intent_gall, 1);

						} else {
							Intent intent_cam = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							// The camera writes its result straight to tempFile through
							// EXTRA_OUTPUT, which is why request code 2 goes directly to cropping
							// without reading the returned intent.
							intent_cam.putExtra(MediaStore.EXTRA_OUTPUT,
									Uri.fromFile(tempFile));
							startActivityForResult(intent_cam, 0x2);
						}
					}
				});

				AlertDialog dialog = builder.create();
				dialog.setCancelable(true);
				dialog.show();
			}
		});

		pencilButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Pencil mode restores brushSize as the stroke width and drops the eraser's CLEAR
				// transfer mode; the calls after it turn every shape, fill and text flag off and
				// select stroke style.
				drawView.setPencilMode(true);
				drawView.setFillMode(false);
				drawView.setCircleMode(false);
				drawView.setRectMode(false);
				drawView.setRoundRectMode(false);
				drawView.setOvalMode(false);
				drawView.setArcMode(false);
				drawView.setLineMode(false);
				drawView.setStrokeStyle(true);
				drawView.setTextMode(false);

				pencilButton.setImageResource(R.drawable.pencil_hover_icon);
				eraserButton.setImageResource(R.drawable.eraser_icon);
				dropperButton.setImageResource(R.drawable.color_droper_icon);
				circleButton.setImageResource(R.drawable.circle_icon);
				rectButton.setImageResource(R.drawable.rect_icon);
				roundRectButton.setImageResource(R.drawable.roundrect_icon);
				ovalButton.setImageResource(R.drawable.ellipse_icon);
				arcButton.setImageResource(R.drawable.arc_icon);
				lineButton.setImageResource(R.drawable.line_icon);

				circleFillButton.setImageResource(R.drawable.circle_fill_icon);
				rectFillButton.setImageResource(R.drawable.rectfill_icon);
				roundRectFillButton
						.setImageResource(R.drawable.roundrect__fill_icon);
				ovalFillButton.setImageResource(R.drawable.ellipse_fill_icon);
				arcFillButton.setImageResource(R.drawable.arcfill_icon);

				textButton.setImageResource(R.drawable.text_icon);
				textSizeButton.setImageResource(R.drawable.text_icon_size);
			}
		});

		dropperButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				// Only fillMode is turned on; the other mode flags keep whatever the last tool
				// set, so the next touch runs the flood fill alongside the mode already active.
				drawView.setFillMode(true);

				pencilButton.setImageResource(R.drawable.pencil_icon);
				eraserButton.setImageResource(R.drawable.eraser_icon);
				dropperButton
						.setImageResource(R.drawable.color_droper_hover_icon);
				circleButton.setImageResource(R.drawable.circle_icon);
				rectButton.setImageResource(R.drawable.rect_icon);
				roundRectButton.setImageResource(R.drawable.roundrect_icon);
				ovalButton.setImageResource(R.drawable.ellipse_icon);
				arcButton.setImageResource(R.drawable.arc_icon);
				lineButton.setImageResource(R.drawable.line_icon);

				circleFillButton.setImageResource(R.drawable.circle_fill_icon);
				rectFillButton.setImageResource(R.drawable.rectfill_icon);
				roundRectFillButton
						.setImageResource(R.drawable.roundrect__fill_icon);
				ovalFillButton.setImageResource(R.drawable.ellipse_fill_icon);
				arcFillButton.setImageResource(R.drawable.arcfill_icon);

				textButton.setImageResource(R.drawable.text_icon);
				textSizeButton.setImageResource(R.drawable.text_icon_size);
			}
		});

		eraserButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// setPencilMode(false) installs PorterDuff CLEAR on strokePaint, so the freehand
				// path clears pixels in the drawing bitmap and lets backgroundBitmap show through;
				// setStrokeStyle(true) then reapplies brushSize as the eraser width.
				drawView.setPencilMode(false);
				drawView.setFillMode(false);
				drawView.setCircleMode(false);
				drawView.setRectMode(false);
				drawView.setRoundRectMode(false);
				drawView.setOvalMode(false);
				drawView.setArcMode(false);
				drawView.setLineMode(false);
				drawView.setStrokeStyle(true);
				drawView.setTextMode(false);

				pencilButton.setImageResource(R.drawable.pencil_icon);
				eraserButton.setImageResource(R.drawable.eraser_hover_icon);
				dropperButton.setImageResource(R.drawable.color_droper_icon);
				circleButton.setImageResource(R.drawable.circle_icon);
				rectButton.setImageResource(R.drawable.rect_icon);
				roundRectButton.setImageResource(R.drawable.roundrect_icon);
				ovalButton.setImageResource(R.drawable.ellipse_icon);
				arcButton.setImageResource(R.drawable.arc_icon);
				lineButton.setImageResource(R.drawable.line_icon);

				circleFillButton.setImageResource(R.drawable.circle_fill_icon);
				rectFillButton.setImageResource(R.drawable.rectfill_icon);
				roundRectFillButton
						.setImageResource(R.drawable.roundrect__fill_icon);
				ovalFillButton.setImageResource(R.drawable.ellipse_fill_icon);
				arcFillButton.setImageResource(R.drawable.arcfill_icon);

				textButton.setImageResource(R.drawable.text_icon);
				textSizeButton.setImageResource(R.drawable.text_icon_size);
			}
		});

		circleButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Shape tools leave pencilMode on here; onTouchEvent switches it off on the
				// touch-down that starts the shape, after the freehand path has been reset.
				drawView.setPencilMode(true);
				drawView.setFillMode(false);
				drawView.setCircleMode(true);
				drawView.setRectMode(false);
				drawView.setRoundRectMode(false);
				drawView.setOvalMode(false);
				drawView.setArcMode(false);
				drawView.setLineMode(false);
				drawView.setStrokeStyle(true);
				drawView.setTextMode(false);

				pencilButton.setImageResource(R.drawable.pencil_icon);
				eraserButton.setImageResource(R.drawable.eraser_icon);
				dropperButton.setImageResource(R.drawable.color_droper_icon);
				circleButton.setImageResource(R.drawable.circle_hover_icon);
				rectButton.setImageResource(R.drawable.rect_icon);
				roundRectButton.setImageResource(R.drawable.roundrect_icon);
				ovalButton.setImageResource(R.drawable.ellipse_icon);
				arcButton.setImageResource(R.drawable.arc_icon);
				lineButton.setImageResource(R.drawable.line_icon);

				circleFillButton.setImageResource(R.drawable.circle_fill_icon);
				rectFillButton.setImageResource(R.drawable.rectfill_icon);
				roundRectFillButton
						.setImageResource(R.drawable.roundrect__fill_icon);
				ovalFillButton.setImageResource(R.drawable.ellipse_fill_icon);
				arcFillButton.setImageResource(R.drawable.arcfill_icon);

				textButton.setImageResource(R.drawable.text_icon);
				textSizeButton.setImageResource(R.drawable.text_icon_size);
			}
		});

		rectButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				drawView.setPencilMode(true);
				drawView.setFillMode(false);
				drawView.setCircleMode(false);
				drawView.setRectMode(true);
				drawView.setRoundRectMode(false);
				drawView.setOvalMode(false);
				drawView.setArcMode(false);
				drawView.setLineMode(false);
				drawView.setStrokeStyle(true);
				drawView.setTextMode(false);

				pencilButton.setImageResource(R.drawable.pencil_icon);
				eraserButton.setImageResource(R.drawable.eraser_icon);
				dropperButton.setImageResource(R.drawable.color_droper_icon);
				circleButton.setImageResource(R.drawable.circle_icon);
				rectButton.setImageResource(R.drawable.rect_hover_icon);
				roundRectButton.setImageResource(R.drawable.roundrect_icon);
				ovalButton.setImageResource(R.drawable.ellipse_icon);
				arcButton.setImageResource(R.drawable.arc_icon);
				lineButton.setImageResource(R.drawable.line_icon);

				circleFillButton.setImageResource(R.drawable.circle_fill_icon);
				rectFillButton.setImageResource(R.drawable.rectfill_icon);
				roundRectFillButton
						.setImageResource(R.drawable.roundrect__fill_icon);
				ovalFillButton.setImageResource(R.drawable.ellipse_fill_icon);
				arcFillButton.setImageResource(R.drawable.arcfill_icon);

				textButton.setImageResource(R.drawable.text_icon);
				textSizeButton.setImageResource(R.drawable.text_icon_size);
			}
		});

		roundRectButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				drawView.setPencilMode(true);
				drawView.setFillMode(false);
				drawView.setCircleMode(false);
				drawView.setRectMode(false);
				drawView.setRoundRectMode(true);
				drawView.setOvalMode(false);
				drawView.setArcMode(false);
				drawView.setLineMode(false);
				drawView.setStrokeStyle(true);
				drawView.setTextMode(false);

				pencilButton.setImageResource(R.drawable.pencil_icon);
				eraserButton.setImageResource(R.drawable.eraser_icon);
				dropperButton.setImageResource(R.drawable.color_droper_icon);
				circleButton.setImageResource(R.drawable.circle_icon);
				rectButton.setImageResource(R.drawable.rect_icon);
				roundRectButton.setImageResource(R.drawable.roundrect_hover_icon);
				ovalButton.setImageResource(R.drawable.ellipse_icon);
				arcButton.setImageResource(R.drawable.arc_icon);
				lineButton.setImageResource(R.drawable.line_icon);

				circleFillButton.setImageResource(R.drawable.circle_fill_icon);
				rectFillButton.setImageResource(R.drawable.rectfill_icon);
				roundRectFillButton
						.setImageResource(R.drawable.roundrect__fill_icon);
				ovalFillButton.setImageResource(R.drawable.ellipse_fill_icon);
				arcFillButton.setImageResource(R.drawable.arcfill_icon);

				textButton.setImageResource(R.drawable.text_icon);
				textSizeButton.setImageResource(R.drawable.text_icon_size);
			}
		});

		ovalButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				drawView.setPencilMode(true);
				drawView.setFillMode(false);
				drawView.setCircleMode(false);
				drawView.setRectMode(false);
				drawView.setRoundRectMode(false);
				drawView.setOvalMode(true);
				drawView.setArcMode(false);
				drawView.setLineMode(false);
				drawView.setStrokeStyle(true);
				drawView.setTextMode(false);

				pencilButton.setImageResource(R.drawable.pencil_icon);
				eraserButton.setImageResource(R.drawable.eraser_icon);
				dropperButton.setImageResource(R.drawable.color_droper_icon);
				circleButton.setImageResource(R.drawable.circle_icon);
				rectButton.setImageResource(R.drawable.rect_icon);
				roundRectButton.setImageResource(R.drawable.roundrect_icon);
				ovalButton.setImageResource(R.drawable.ellipse_hover_icon);
				arcButton.setImageResource(R.drawable.arc_icon);
				lineButton.setImageResource(R.drawable.line_icon);

				circleFillButton.setImageResource(R.drawable.circle_fill_icon);
				rectFillButton.setImageResource(R.drawable.rectfill_icon);
				roundRectFillButton
						.setImageResource(R.drawable.roundrect__fill_icon);
				ovalFillButton.setImageResource(R.drawable.ellipse_fill_icon);
				arcFillButton.setImageResource(R.drawable.arcfill_icon);

				textButton.setImageResource(R.drawable.text_icon);
				textSizeButton.setImageResource(R.drawable.text_icon_size);
			}
		});

		// Arc mode draws a 270-degree pie wedge inside the dragged box; the angles are chosen in
		// onTouchEvent.
		arcButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				drawView.setPencilMode(true);
				drawView.setFillMode(false);
				drawView.setCircleMode(false);
				drawView.setRectMode(false);
				drawView.setRoundRectMode(false);
				drawView.setOvalMode(false);
				drawView.setArcMode(true);
				drawView.setLineMode(false);
				drawView.setStrokeStyle(true);
				drawView.setTextMode(false);

				pencilButton.setImageResource(R.drawable.pencil_icon);
				eraserButton.setImageResource(R.drawable.eraser_icon);
				dropperButton.setImageResource(R.drawable.color_droper_icon);
				circleButton.setImageResource(R.drawable.circle_icon);
				rectButton.setImageResource(R.drawable.rect_icon);
				roundRectButton.setImageResource(R.drawable.roundrect_icon);
				ovalButton.setImageResource(R.drawable.ellipse_icon);
				arcButton.setImageResource(R.drawable.arc_hover_icon);
				lineButton.setImageResource(R.drawable.line_icon);

				circleFillButton.setImageResource(R.drawable.circle_fill_icon);
				rectFillButton.setImageResource(R.drawable.rectfill_icon);
				roundRectFillButton
						.setImageResource(R.drawable.roundrect__fill_icon);
				ovalFillButton.setImageResource(R.drawable.ellipse_fill_icon);
				arcFillButton.setImageResource(R.drawable.arcfill_icon);

				textButton.setImageResource(R.drawable.text_icon);
				textSizeButton.setImageResource(R.drawable.text_icon_size);
			}
		});

		// Line mode joins the touch-down point to the last point the finger reached.
		lineButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				drawView.setPencilMode(true);
				drawView.setFillMode(false);
				drawView.setCircleMode(false);
				drawView.setRectMode(false);
				drawView.setRoundRectMode(false);
				drawView.setOvalMode(false);
				drawView.setArcMode(false);
				drawView.setLineMode(true);
				drawView.setStrokeStyle(true);
				drawView.setTextMode(false);

				pencilButton.setImageResource(R.drawable.pencil_icon);
				eraserButton.setImageResource(R.drawable.eraser_icon);
				dropperButton.setImageResource(R.drawable.color_droper_icon);
				circleButton.setImageResource(R.drawable.circle_icon);
				rectButton.setImageResource(R.drawable.rect_icon);
				roundRectButton.setImageResource(R.drawable.roundrect_icon);
				ovalButton.setImageResource(R.drawable.ellipse_icon);
				arcButton.setImageResource(R.drawable.arc_icon);
				lineButton.setImageResource(R.drawable.line_hover_icon);

				circleFillButton.setImageResource(R.drawable.circle_fill_icon);
				rectFillButton.setImageResource(R.drawable.rectfill_icon);
				roundRectFillButton
						.setImageResource(R.drawable.roundrect__fill_icon);
				ovalFillButton.setImageResource(R.drawable.ellipse_fill_icon);
				arcFillButton.setImageResource(R.drawable.arcfill_icon);

				textButton.setImageResource(R.drawable.text_icon);
				textSizeButton.setImageResource(R.drawable.text_icon_size);
			}
		});

		circleFillButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The filled variants differ from the outline tools only in setStrokeStyle(false),
				// which switches strokePaint to FILL; the width set by setPencilMode(true) has no
				// effect on a filled shape.
				drawView.setPencilMode(true);
				drawView.setFillMode(false);
				drawView.setCircleMode(true);
				drawView.setRectMode(false);
				drawView.setRoundRectMode(false);
				drawView.setOvalMode(false);
				drawView.setArcMode(false);
				drawView.setLineMode(false);
				drawView.setStrokeStyle(false);
				drawView.setTextMode(false);

				pencilButton.setImageResource(R.drawable.pencil_icon);
				eraserButton.setImageResource(R.drawable.eraser_icon);
				dropperButton.setImageResource(R.drawable.color_droper_icon);
				circleButton.setImageResource(R.drawable.circle_icon);
				rectButton.setImageResource(R.drawable.rect_icon);
				roundRectButton.setImageResource(R.drawable.roundrect_icon);
				ovalButton.setImageResource(R.drawable.ellipse_icon);
				arcButton.setImageResource(R.drawable.arc_icon);
				lineButton.setImageResource(R.drawable.line_icon);

				circleFillButton
						.setImageResource(R.drawable.circle_fill_hover_icon);
				rectFillButton.setImageResource(R.drawable.rectfill_icon);
				roundRectFillButton
						.setImageResource(R.drawable.roundrect__fill_icon);
				ovalFillButton.setImageResource(R.drawable.ellipse_fill_icon);
				arcFillButton.setImageResource(R.drawable.arcfill_icon);

				textButton.setImageResource(R.drawable.text_icon);
				textSizeButton.setImageResource(R.drawable.text_icon_size);
			}
		});

		rectFillButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				drawView.setPencilMode(true);
				drawView.setFillMode(false);
				drawView.setCircleMode(false);
				drawView.setRectMode(true);
				drawView.setRoundRectMode(false);
				drawView.setOvalMode(false);
				drawView.setArcMode(false);
				drawView.setLineMode(false);
				drawView.setStrokeStyle(false);
				drawView.setTextMode(false);

				pencilButton.setImageResource(R.drawable.pencil_icon);
				eraserButton.setImageResource(R.drawable.eraser_icon);
				dropperButton.setImageResource(R.drawable.color_droper_icon);
				circleButton.setImageResource(R.drawable.circle_icon);
				rectButton.setImageResource(R.drawable.rect_icon);
				roundRectButton.setImageResource(R.drawable.roundrect_icon);
				ovalButton.setImageResource(R.drawable.ellipse_icon);
				arcButton.setImageResource(R.drawable.arc_icon);
				lineButton.setImageResource(R.drawable.line_icon);

				circleFillButton.setImageResource(R.drawable.circle_fill_icon);
				rectFillButton.setImageResource(R.drawable.rectfill_hover_icon);
				roundRectFillButton
						.setImageResource(R.drawable.roundrect__fill_icon);
				ovalFillButton.setImageResource(R.drawable.ellipse_fill_icon);
				arcFillButton.setImageResource(R.drawable.arcfill_icon);

				textButton.setImageResource(R.drawable.text_icon);
				textSizeButton.setImageResource(R.drawable.text_icon_size);
			}
		});

		roundRectFillButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				drawView.setPencilMode(true);
				drawView.setFillMode(false);
				drawView.setCircleMode(false);
				drawView.setRectMode(false);
				drawView.setRoundRectMode(true);
				drawView.setOvalMode(false);
				drawView.setArcMode(false);
				drawView.setLineMode(false);
				drawView.setStrokeStyle(false);
				drawView.setTextMode(false);

				pencilButton.setImageResource(R.drawable.pencil_icon);
				eraserButton.setImageResource(R.drawable.eraser_icon);
				dropperButton.setImageResource(R.drawable.color_droper_icon);
				circleButton.setImageResource(R.drawable.circle_icon);
				rectButton.setImageResource(R.drawable.rect_icon);
				roundRectButton.setImageResource(R.drawable.roundrect_icon);
				ovalButton.setImageResource(R.drawable.ellipse_icon);
				arcButton.setImageResource(R.drawable.arc_icon);
				lineButton.setImageResource(R.drawable.line_icon);

				circleFillButton.setImageResource(R.drawable.circle_fill_icon);
				rectFillButton.setImageResource(R.drawable.rectfill_icon);
				roundRectFillButton
						.setImageResource(R.drawable.roundrect__fill__hover_icon);
				ovalFillButton.setImageResource(R.drawable.ellipse_fill_icon);
				arcFillButton.setImageResource(R.drawable.arcfill_icon);

				textButton.setImageResource(R.drawable.text_icon);
				textSizeButton.setImageResource(R.drawable.text_icon_size);
			}
		});

		ovalFillButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				drawView.setPencilMode(true);
				drawView.setFillMode(false);
				drawView.setCircleMode(false);
				drawView.setRectMode(false);
				drawView.setRoundRectMode(false);
				drawView.setOvalMode(true);
				drawView.setArcMode(false);
				drawView.setLineMode(false);
				drawView.setStrokeStyle(false);
				drawView.setTextMode(false);

				pencilButton.setImageResource(R.drawable.pencil_icon);
				eraserButton.setImageResource(R.drawable.eraser_icon);
				dropperButton.setImageResource(R.drawable.color_droper_icon);
				circleButton.setImageResource(R.drawable.circle_icon);
				rectButton.setImageResource(R.drawable.rect_icon);
				roundRectButton.setImageResource(R.drawable.roundrect_icon);
				ovalButton.setImageResource(R.drawable.ellipse_icon);
				arcButton.setImageResource(R.drawable.arc_icon);
				lineButton.setImageResource(R.drawable.line_icon);

				circleFillButton.setImageResource(R.drawable.circle_fill_icon);
				rectFillButton.setImageResource(R.drawable.rectfill_icon);
				roundRectFillButton
						.setImageResource(R.drawable.roundrect__fill_icon);
				ovalFillButton
						.setImageResource(R.drawable.ellipse_fill_hover_icon);
				arcFillButton.setImageResource(R.drawable.arcfill_icon);

				textButton.setImageResource(R.drawable.text_icon);
				textSizeButton.setImageResource(R.drawable.text_icon_size);
			}
		});

		arcFillButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				drawView.setPencilMode(true);
				drawView.setFillMode(false);
				drawView.setCircleMode(false);
				drawView.setRectMode(false);
				drawView.setRoundRectMode(false);
				drawView.setOvalMode(false);
				drawView.setArcMode(true);
				drawView.setLineMode(false);
				drawView.setStrokeStyle(false);
				drawView.setTextMode(false);

				pencilButton.setImageResource(R.drawable.pencil_icon);
				eraserButton.setImageResource(R.drawable.eraser_icon);
				dropperButton.setImageResource(R.drawable.color_droper_icon);
				circleButton.setImageResource(R.drawable.circle_icon);
				rectButton.setImageResource(R.drawable.rect_icon);
				roundRectButton.setImageResource(R.drawable.roundrect_icon);
				ovalButton.setImageResource(R.drawable.ellipse_icon);
				arcButton.setImageResource(R.drawable.arc_icon);
				lineButton.setImageResource(R.drawable.line_icon);

				circleFillButton.setImageResource(R.drawable.circle_fill_icon);
				rectFillButton.setImageResource(R.drawable.rectfill_icon);
				roundRectFillButton
						.setImageResource(R.drawable.roundrect__fill_icon);
				ovalFillButton.setImageResource(R.drawable.ellipse_fill_icon);
				arcFillButton
						.setImageResource(R.drawable.arc_fill_hover_icon);

				textButton.setImageResource(R.drawable.text_icon);
				textSizeButton.setImageResource(R.drawable.text_icon_size);
			}
		});

		textStyleButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				// Opens the text size dialog and enters text mode; text mode stays on until
				// another tool turns it off, and the text drawn is whatever typedText currently
				// holds.
				drawView.setPencilMode(true);
				drawView.setFillMode(false);
				drawView.setCircleMode(false);
				drawView.setRectMode(false);
				drawView.setRoundRectMode(false);
				drawView.setOvalMode(false);
				drawView.setArcMode(false);
				drawView.setLineMode(false);
				drawView.setStrokeStyle(true);
				showTextSizeDialog();
				drawView.setTextMode(true);

				pencilButton.setImageResource(R.drawable.pencil_icon);
				eraserButton.setImageResource(R.drawable.eraser_icon);
				dropperButton.setImageResource(R.drawable.color_droper_icon);
				circleButton.setImageResource(R.drawable.circle_icon);
				rectButton.setImageResource(R.drawable.rect_icon);
				roundRectButton.setImageResource(R.drawable.roundrect_icon);
				ovalButton.setImageResource(R.drawable.ellipse_icon);
				arcButton.setImageResource(R.drawable.arc_icon);
				lineButton.setImageResource(R.drawable.line_icon);

				circleFillButton.setImageResource(R.drawable.circle_fill_icon);
				rectFillButton.setImageResource(R.drawable.rectfill_icon);
				roundRectFillButton
						.setImageResource(R.drawable.roundrect__fill_icon);
				ovalFillButton.setImageResource(R.drawable.ellipse_fill_icon);
				arcFillButton.setImageResource(R.drawable.arcfill_icon);

				textButton.setImageResource(R.drawable.text_icon);
			}
		});

		textButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Opens the text entry dialog and enters text mode. typedText changes only when
				// that dialog's submit button is tapped; if it is closed another way the previous
				// string, empty at start, is drawn, and an empty string draws nothing.
				drawView.setPencilMode(true);
				drawView.setFillMode(false);
				drawView.setCircleMode(false);
				drawView.setRectMode(false);
				drawView.setRoundRectMode(false);
				drawView.setOvalMode(false);
				drawView.setArcMode(false);
				drawView.setLineMode(false);
				drawView.setStrokeStyle(true);
				showTextDialog();
				drawView.setTextMode(true);

				pencilButton.setImageResource(R.drawable.pencil_icon);
				eraserButton.setImageResource(R.drawable.eraser_icon);
				dropperButton.setImageResource(R.drawable.color_droper_icon);
				circleButton.setImageResource(R.drawable.circle_icon);
				rectButton.setImageResource(R.drawable.rect_icon);
				roundRectButton.setImageResource(R.drawable.roundrect_icon);
				ovalButton.setImageResource(R.drawable.ellipse_icon);
				arcButton.setImageResource(R.drawable.arc_icon);
				lineButton.setImageResource(R.drawable.line_icon);

				circleFillButton.setImageResource(R.drawable.circle_fill_icon);
				rectFillButton.setImageResource(R.drawable.rectfill_icon);
				roundRectFillButton
						.setImageResource(R.drawable.roundrect__fill_icon);
				ovalFillButton.setImageResource(R.drawable.ellipse_fill_icon);
				arcFillButton.setImageResource(R.drawable.arcfill_icon);

				textButton.setImageResource(R.drawable.text_hover_icon);
				textSizeButton.setImageResource(R.drawable.text_icon_size);
			}
		});

		textSizeButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Despite the button's name this opens the sticker dialog: the preview follows the
				// typed text, the color and font buttons change paintColor and fontIndex, and OK
				// turns non-empty text into a sticker through addTextSticker.
				final Dialog d = new Dialog(D_A_Paint_ver.this);
				d.requestWindowFeature(Window.FEATURE_NO_TITLE);
				d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				d.setContentView(R.layout.addtext_dilouge);

				final TextView textPreview = (TextView) d
						.findViewById(R.id.textpreview);
				final EditText nameInput = (EditText) d.findViewById(R.id.name);

				final ImageView colorButton = (ImageView) d.findViewById(R.id.color);
				final ImageView fontButton = (ImageView) d
						.findViewById(R.id.fonts);
				ImageView cancelButton = (ImageView) d.findViewById(R.id.cancle);
				ImageView okButton = (ImageView) d.findViewById(R.id.dialogButtonOK);

				nameInput.addTextChangedListener(new TextWatcher() {
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {

						// Each keystroke reloads the font from assets and recolors the preview, so
						// a color picked while the dialog is open appears on the preview at the
						// next keystroke.
						textPreview.setTextColor(paintColor);
						textPreview.setTypeface(Typeface.createFromAsset(
								getAssets(), "fonts/" + fontFiles[fontIndex]));
						textPreview.setText(nameInput.getText().toString());
					}

					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					public void afterTextChanged(Editable s) {

					}
				});

				colorButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						pickColor();
					}
				});
				cancelButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						d.dismiss();
					}
				});

				fontButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {

						// This d shadows the sticker dialog, so the dismiss in the item handler
						// closes only the font list and leaves the sticker dialog open.
						final Dialog d = new Dialog(D_A_Paint_ver.this);
						d.requestWindowFeature(Window.FEATURE_NO_TITLE);
						d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
						d.setContentView(R.layout.teststylelist);

						ListView mListView = (ListView) d
								.findViewById(R.id.list);
						FontListAdapter fla = new FontListAdapter(
								D_A_Paint_ver.this, fontNameList);
						mListView.setAdapter(fla);
						mListView
								.setOnItemClickListener(new OnItemClickListener() {

									public void onItemClick(
											AdapterView<?> a_parent,
											View a_view, int a_position,
											long a_id) {

										// The tapped row position is used directly as an index
										// into fontFiles, so the adapter's rows have to be in the
										// same order as that array.
										fontIndex = a_position;
										textPreview.setTypeface(Typeface
												.createFromAsset(getAssets(),
														"fonts/"
																+ fontFiles[fontIndex]));
										d.dismiss();
									}
								});

						d.setCancelable(true);
						d.show();

					}
				});

				okButton.setOnClickListener(new View.OnClickListener() {
					@Override
					@SuppressLint("ClickableViewAccessibility")
					public void onClick(View v) {

						// matches("") is true only for the empty string, so any text, even a
						// single space, is accepted; empty input shows a toast and leaves the
						// dialog open for another try.
						if (!nameInput.getText().toString().matches("")) {
							addTextSticker(nameInput.getText().toString());
							d.dismiss();
						} else {
							Toast.makeText(getApplicationContext(),
									"Please Enter Text", Toast.LENGTH_SHORT)
									.show();
						}
						// The sticker overlay is made visible after every OK tap, whether or not a
						// sticker was added.
						if (textContainer.getVisibility() == View.GONE) {
							textContainer.setVisibility(View.VISIBLE);
						}
					}
				});
				d.setCancelable(true);
				d.show();
			}
		});

		strokeButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				showStrokeDialog();
			}
		});

		clearButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				AlertDialog.Builder builder = new AlertDialog.Builder(
						D_A_Paint_ver.this);

				builder.setIcon(R.drawable.clear_hover_icon);
				builder.setTitle("Clear All");
				builder.setMessage("Are You Sure You Want To Clear All?");

				builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(
									DialogInterface dialog,
									int which) {
								// An interstitial is offered before clearing. On network 0 it
								// shows only if already loaded, and loadInterstitialAd then
								// replaces mInterstitialAd with a new instance that starts loading
								// for the next trigger.
								if (AdSettings.getAdNetwork(ctx) == 0) {

									if (mInterstitialAd != null) {
										if (mInterstitialAd
												.isLoaded()) {
											mInterstitialAd.show();

											loadInterstitialAd();
										}
									}

								} else if (AdSettings
										.getAdNetwork(ctx) == 1) {
									showInterstitial();
								}
								// Fresh lists drop every snapshot, so neither undo nor redo can
								// bring back the cleared drawing.
								undoStack = new ArrayList<Bitmap>();
								redoStack = new ArrayList<Bitmap>();
								drawView.path = new Path();
								// The drawing bitmap is filled with opaque white, which onDraw
								// then lays over backgroundBitmap, so the background image is
								// covered as well.
								drawView.canvas.drawColor(Color.WHITE);
								if (drawView.bitmap != null) {
									drawView.canvas.drawBitmap(drawView.bitmap, 0, 0, null);
								}
								drawView.invalidate();
							}
						});

				builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(
									DialogInterface dialog,
									int which) {
							}
				});

				builder.show();
			}
		});

		colorPickerButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				pickColor();
			}
		});

		saveButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Names come from the millisecond clock, so a clash needs two saves within the
				// same millisecond; the overwrite prompt below handles that case, with Ok calling
				// saveDrawing and Cancel doing nothing.
				final String filename = "Image_" + System.currentTimeMillis();
				String root = Environment.getExternalStorageDirectory()
						.toString();
				File saveFile = new File(root, getString(R.string.app_name)
						+ "/" + filename + ".jpg");
				if (saveFile.exists()) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							D_A_Paint_ver.this);
					builder.setTitle("Error");
					builder.setMessage("The file \"" + filename
							+ "\" already exists, do you wish to overwrite it?");
					builder.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										DialogInterface dialog,
										int which) {
									saveDrawing(filename);
								}
							});
					builder.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										DialogInterface dialog,
										int which) {

								}
							});
					builder.show();
				} else {
					saveDrawing(filename);
				}
			}
		});

		shareButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				// The drawing cache holds the view as last rendered, that is white,
				// backgroundBitmap, the drawing bitmap and any preview, and that image is what
				// gets compressed.
				drawView.setDrawingCacheEnabled(true);
				drawView.invalidate();

				String path = Environment.getExternalStorageDirectory()
						.toString();
				// A fixed file name is used, so each share writes over the image cached by the
				// previous one.
				File file = new File(path,
						"Android/data/com.example.androidpaint/cache/share_cache.jpg");
				file.getParentFile().mkdirs();

				try {
					file.createNewFile();
				} catch (Exception e) {
					Log.e("draw_save", e.toString());
				}
				OutputStream fOut = null;
				try {
					fOut = new FileOutputStream(file);
				} catch (Exception e) {
					Log.e("draw_save1", e.toString());
					Toast.makeText(D_A_Paint_ver.this, "Not Shared", Toast.LENGTH_SHORT).show();
					return;
				}
				if (drawView.getDrawingCache() == null) {
					Log.e("lal", "tis null");
				}
				// JPEG at quality 85 has no alpha channel; the cache is opaque anyway because
				// onDraw starts every frame with a white fill.
				drawView.getDrawingCache().compress(
						Bitmap.CompressFormat.JPEG, 85, fOut);
				try {
					fOut.flush();
					fOut.close();
				} catch (IOException e) {
					Log.e("draw_save1", e.toString());
				}
				Intent share = new Intent(Intent.ACTION_SEND);
				share.setType("image/jpeg");
				share.putExtra(Intent.EXTRA_STREAM,
						Uri.parse("file://" + file.getAbsolutePath()));
				startActivity(Intent.createChooser(share, "Share Image"));
			}
		});

	}

	/**
	 * Hands tempFile's path to CropImage with scaling on and a 2:3 aspect ratio; the result comes
	 * back to onActivityResult as request code 3.
	 */
	private void startCrop() {
		Intent intent = new Intent(this, CropImage.class);
		intent.putExtra("image-path", this.tempFile.getPath());
		intent.putExtra("scale", true);
		intent.putExtra("aspectX", 2);
		intent.putExtra("aspectY", 3);

		startActivityForResult(intent, 0x3);

	}

	/**
	 * Request codes chain together: 1 (gallery) copies the picked content into tempFile and starts
	 * the crop, 2 (camera) crops the file the camera already wrote, and 3 (crop) turns tempFile
	 * into the new background. Results other than RESULT_OK are ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent imageReturnedIntent) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 0x1:

				try {
					// The pick is read through the content resolver and copied, so the crop screen
					// receives a plain file path rather than a content URI.
					InputStream in = getContentResolver().openInputStream(
							imageReturnedIntent.getData());
					FileOutputStream out = new FileOutputStream(this.tempFile);
					try {
						copyStream(in, out);
					} finally {
						out.close();
						in.close();
					}
					startCrop();
				} catch (Exception e) {
					Log.e("eroor", "Error while creating temp file", e);
				}
				break;
			case 0x2:
				startCrop();

				break;
			case 0x3:
				// Only the presence of image-path is checked; the bitmap itself is decoded from
				// tempFile, the path that was handed to the crop screen.
				String path = imageReturnedIntent.getStringExtra("image-path");
				if (path == null) {
					return;
				}
				Display display = getWindowManager().getDefaultDisplay();
				int width = display.getWidth();
				int height = display.getHeight();
				Bitmap bitmap = BitmapFactory.decodeFile(tempFile.getPath());
				// Scaling to the display size without filtering lets onDraw draw it at 0,0 over
				// the whole screen; the crop's proportions are not kept, so a 400×600 crop on a
				// 1080×1920 display is stretched to 1080×1920.
				backgroundBitmap = Bitmap.createScaledBitmap(bitmap, width,
						height, false);
				break;
			}

			super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

		}
	}

	/**
	 * Copies in 1024-byte chunks until read returns -1, writing only the count read each time so a
	 * short last read adds no stale bytes. Neither stream is closed here; the caller does that.
	 */
	private static void copyStream(InputStream input, OutputStream output)
			throws IOException {
		byte[] buffer = new byte[1024];
		int bytesRead;
		while (true) {
			bytesRead = input.read(buffer);
			if (bytesRead == -1) {
				break;
			}
			output.write(buffer, 0, bytesRead);
		}
	}

	/**
	 * The picked color is stored in paintColor, which onResume and the sticker code read, and is
	 * also pushed to the view's brush so strokes, shapes and text all use it.
	 */
	protected final void pickColor() {
		new ColorPickerDialog(ctx, new ColorPickerDialog.ColorPickedListener() {
			public void onColorPicked(int color) {
				paintColor = color;

				drawView.setBrushColor(paintColor);
			}
		}).show();
	}

	/**
	 * Builds a fresh dialog on every call and keeps its inflated view in dialogView; the submit
	 * button copies the input into typedText before dismissing.
	 */
	public final void showTextDialog() {
		textDialog = new Dialog(D_A_Paint_ver.this);
		textDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.dialogView = inflater.inflate(R.layout.text_dialog,(ViewGroup) D_A_Paint_ver.this.findViewById(R.id.layout_root));

		final EditText input = (EditText) dialogView.findViewById(R.id.editTextDialogUserInput);

		Button button = (Button) dialogView.findViewById(R.id.button_submit);
		button.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				typedText = input.getText().toString();
				textDialog.dismiss();
			}
		});

		textDialog.setContentView(dialogView);
		textDialog.show();
	}

	/**
	 * Creates and loads a new StartAppAd on each call and shows it as soon as it arrives; a failed
	 * load does nothing.
	 */
	private void showInterstitial() {
		final StartAppAd startAppAd = new StartAppAd(this);
		startAppAd.loadAd(new AdEventListener() {

			@Override
			public void onReceiveAd(Ad ad) {
				startAppAd.showAd();
			}

			@Override
			public void onFailedToReceiveAd(Ad ad) {

			}
		});

	}

	/**
	 * Adds a horizontally centered startapp Banner to bnrlayout and makes the layout visible once
	 * the banner receives an ad.
	 */
	final void showBanner() {
		final RelativeLayout rl = (RelativeLayout) findViewById(R.id.bnrlayout);
		Banner startAppBanner;
		startAppBanner = new Banner(this, new BannerListener() {

			@Override
			public void onReceiveAd(View arg0) {
				rl.setVisibility(View.VISIBLE);
			}

			@Override
			public void onFailedToReceiveAd(View arg0) {

			}

			@Override
			public void onClick(View arg0) {
			}
		});
		RelativeLayout.LayoutParams ba = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		ba.addRule(RelativeLayout.CENTER_HORIZONTAL);
		rl.addView(startAppBanner, ba);

	}

	/**
	 * Creates a new InterstitialAd and starts loading it; callers check isLoaded before showing.
	 * Exceptions are swallowed, leaving mInterstitialAd as it was if construction itself fails.
	 */
	private void loadInterstitialAd() {
		try {
			mInterstitialAd = new InterstitialAd(this);

			mInterstitialAd.setAdUnitId(AdIds.adInterstitialId);
			AdRequest adRequest = new AdRequest.Builder().build();
			mInterstitialAd.loadAd(adRequest);
			mInterstitialAd.setAdListener(new AdListener() {

				@Override
				public void onAdLoaded() {

				}

				@Override
				public void onAdFailedToLoad(int errorCode) {

				}
			});
		} catch (Exception e) {

		}
	}


	/**
	 * Opens a slider dialog for the brush width. The slider starts at twice the current width, and
	 * OK hands the chosen width to the view.
	 */
	public final void showStrokeDialog() {
		strokeDialog = new Dialog(D_A_Paint_ver.this);
		strokeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.dialogView = inflater.inflate(R.layout.dialogforstroke,
				(ViewGroup) D_A_Paint_ver.this
						.findViewById(R.id.dialog_root_element));

		SeekBar seek = (SeekBar) dialogView.findViewById(R.id.dialog_seekbar);
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// 9.5 dp converted to pixels, so a density of 2.0 gives an offset of 19 px.
		int seekThumbOffset = (int) (metrics.density * 9.5f);
		seek.setThumbOffset(seekThumbOffset);
		// The cast applies before the doubling, so a width of 6 starts the slider at 12; widths
		// are whole numbers, so this matches the label shown next.
		seek.setProgress((int) strokeWidth * 2);
		D_A_Paint_ver.setLabelText(dialogView,
				String.valueOf(Math.round(strokeWidth)));
		// OK without moving the slider keeps the width the label shows.
		strokeProgress = Math.round(strokeWidth);
		seek.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar arg0) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Integer division maps the slider back to a width: progress 12 and 13 both give
				// 6, and the label follows.
				strokeProgress = progress / 2;
				D_A_Paint_ver.setLabelText(dialogView, strokeProgress + "");

			}
		});

		Button button = (Button) dialogView.findViewById(R.id.dialog_button);
		button.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				// The view stores this width as brushSize too, so later pencil or stroke-style
				// switches keep it.
				strokeWidth = strokeProgress;
				drawView.setStrokeWidth(strokeWidth);
				strokeDialog.dismiss();
			}
		});

		strokeDialog.setContentView(dialogView);
		strokeDialog.show();
	}

	public final void showTextSizeDialog() {
		// The size dialog is kept in the strokeDialog field as well, so that field holds whichever
		// of the two dialogs opened last.
		strokeDialog = new Dialog(D_A_Paint_ver.this);
		strokeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.dialogView = inflater.inflate(R.layout.textsize_dialog,(ViewGroup) D_A_Paint_ver.this.findViewById(R.id.dialog_root_element));

		SeekBar seek = (SeekBar) dialogView.findViewById(R.id.dialog_seekbar);
		// A maximum of 100 caps textSize at round(100 × 1.7) = 170 px.
		seek.setMax(100);
		seek.setProgress(textSizeProgress);
		D_A_Paint_ver.setLabelText(dialogView, textSizeProgress + "/"
				+ seek.getMax());
		seek.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar arg0) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				textSizeProgress = progress;
				// For example, progress 40 gives round(68.0) = 68 px; the label shows the raw
				// progress as "40/100", not the pixel size.
				textSize = (int) Math.round(textSizeProgress * 1.7);
				D_A_Paint_ver.setLabelText(dialogView, textSizeProgress + "/"
						+ seekBar.getMax());
			}
		});

		Button button = (Button) dialogView.findViewById(R.id.dialog_button);
		button.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				// OK only closes the dialog, since textSize is already updated while the slider
				// moves.
				strokeDialog.dismiss();
			}
		});

		strokeDialog.setContentView(dialogView);
		strokeDialog.show();
	}


	/**
	 * Sets the label text shown in a dialog.
	 * 
	 * @param view
	 *            The current View of the dialog.
	 * @param label
	 *            The text that should be shown.
	 */
	protected static void setLabelText(View view, String label) {
		// Both dialog layouts that call this need a TextView with the id stroke_text, since the
		// label is found by that id in the given view.
		TextView text = (TextView) view.findViewById(R.id.stroke_text);
		text.setText(label);
	}

	/**
	 * Reapplies paintColor to the brush whenever the activity returns to the foreground and sets
	 * the slide transition for that return.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		drawView.setBrushColor(paintColor);

		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

	}

	/**
	 * Keeps two canvases apart: the canvas field draws into the persistent bitmap, while onDraw's
	 * parameter draws to the screen. Freehand strokes and finished shapes land in the bitmap;
	 * shape and text previews reach only the screen until the finger lifts.
	 */
	private final class DrawingView extends View {

		/** Canvas for drawing. */
		Canvas canvas;
		/** Stores the drawing. */
		Bitmap bitmap;
		/** Brush color. */
		private int brushColor;
		/** Paint used for bitmaps and text. */
		private Paint bitmapPaint;
		private Context context;
		/** Current X coordinate. */
		private float lastX;
		/** Current Y coordinate. */
		private float lastY;
		/** Radius for circle. */
		private float radius;
		/** X coordinate of circle. */
		private float circleCenterX;
		/** Y coordinate of circle. */
		private float circleCenterY;

		/**
		 * Corners of the box dragged out for rect, rounded rect, oval, arc and line, and the
		 * baseline origin for text; the start is set on touch-down and the end follows the finger
		 * through updatePath.
		 */
		private float startX;
		private float startY;
		private float endX;
		private float endY;

		/** Paint used to draw on canvas. */
		Paint strokePaint;
		/** Path to draw on. */
		Path path;
		/** Brush size. */
		float brushSize;

		/**
		 * One RectF reused for the rounded rect, oval and arc, so no rectangle is allocated per
		 * frame.
		 */
		private RectF rect;

		protected Boolean pencilMode = false;
		/**
		 * These flags are boxed Booleans compared with == true, which unboxes them; fillMode has
		 * no starting value, so setFillMode has to run before the first touch.
		 */
		protected Boolean fillMode;
		protected Boolean circleMode = false;
		protected Boolean rectMode = false;
		protected Boolean roundRectMode = false;
		protected Boolean ovalMode = false;
		protected Boolean arcMode = false;
		protected Boolean lineMode = false;
		protected Boolean strokeStyleFlag = false;
		protected Boolean textMode = false;
		/**
		 * Seed point handed to the flood fill; it is reused for every fill.
		 */
		Point touchPoint;

		/**
		 * Progress dialog shown while a flood fill runs; one instance serves every fill.
		 */
		ProgressDialog dialog;

		/** Creates a new drawing view. */
		private DrawingView(Context context) {
			super(context);
			// The drawing cache stays on so that undo snapshots, save and share can read the
			// rendered view.
			setDrawingCacheEnabled(true);
			this.context = context;
			this.path = new Path();
			this.bitmapPaint = new Paint();
			strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			strokePaint.setAntiAlias(true);
			strokePaint.setDither(true);
			strokePaint.setColor(Color.BLACK);
			strokePaint.setStyle(Paint.Style.STROKE);
			strokePaint.setStrokeJoin(Paint.Join.ROUND);
			strokePaint.setStrokeCap(Paint.Cap.ROUND);
			strokePaint.setStrokeWidth(6);
			this.dialog = new ProgressDialog(this.context);
			this.brushColor = this.context.getResources().getColor(
					R.color.black);
			setFocusable(true);
			setFocusableInTouchMode(true);
			// Starting brush size. onCreate's setPencilMode(true) and setStrokeStyle(true) apply
			// it, so the first strokes are 16 px wide while the activity's strokeWidth still reads
			// 6.
			this.brushSize = 16;
			touchPoint = new Point();
			this.rect = new RectF();
		}

		/**
		 * Each size change allocates a new blank bitmap and canvas at the new size, and earlier
		 * drawing is not carried over to them; the canvas field is null until this first runs.
		 */
		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			super.onSizeChanged(w, h, oldw, oldh);
			// ARGB_8888 keeps an alpha channel, which lets the eraser's CLEAR mode make pixels
			// transparent so backgroundBitmap shows through in onDraw.
			this.bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			this.canvas = new Canvas(bitmap);
		}

		/**
		 * Updates the shape geometry on every call but extends the freehand path only after a move
		 * of at least 0.8 px on either axis. Each segment is a quadratic curve with the previous
		 * point as control and the midpoint to the new point as end, which smooths the stroke:
		 * from last (10,10) to event (20,14) it adds quadTo(10,10, 15,12) and makes (20,14) the
		 * new last point.
		 */
		private void updatePath(final float eventX, final float eventY) {
			float dx;
			float dy;
			// Distance from the circle center to the finger, so a center at (100,100) and a finger
			// at (103,104) give a radius of 5.
			radius = (float) Math.sqrt(Math.pow(eventX - circleCenterX, 2)
					+ Math.pow(eventY - circleCenterY, 2));
			// abs only changes negative coordinates, which can appear when a drag leaves the view
			// past its left or top edge.
			endX = Math.abs(eventX);
			endY = Math.abs(eventY);
			dx = Math.abs(eventX - lastX);
			dy = Math.abs(eventY - lastY);
			if (dx >= 0.8f || dy >= 0.8f) {
				this.path.quadTo(lastX, lastY, (eventX + lastX) / 2,
						(eventY + lastY) / 2);
				this.lastX = eventX;
				this.lastY = eventY;
			}
		}

		/**
		 * Touch-down records start points for each active mode, a move extends the path or the
		 * preview, and lift commits to the bitmap and records an undo snapshot. Returning true
		 * keeps the rest of the gesture coming to this view.
		 */
		@Override
		public boolean onTouchEvent(MotionEvent event) {

			float pointX = event.getX();
			float pointY = event.getY();

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Touching the canvas hides the controls of every text sticker.
				hideAllControls();
				if (pencilMode == true) {
					this.path.reset();
					this.path.moveTo(pointX, pointY);
					this.lastX = pointX;
					this.lastY = pointY;
				}
				if (circleMode == true) {
					this.circleCenterX = pointX;
					this.circleCenterY = pointY;
					this.radius = 1;
				}
				if (rectMode == true) {
					startX = pointX;
					startY = pointY;
					endX = pointX + 20;
					endY = pointY + 20;
				}
				if (roundRectMode == true) {
					startX = pointX;
					startY = pointY;
					endX = pointX + 20;
					endY = pointY + 20;
				}
				if (ovalMode == true) {
					startX = pointX;
					startY = pointY;
					endX = pointX + 20;
					endY = pointY + 20;
				}
				if (arcMode == true) {
					startX = pointX;
					startY = pointY;
					endX = pointX + 20;
					endY = pointY + 20;
				}
				if (lineMode == true) {
					startX = pointX;
					startY = pointY;
					endX = pointX + 20;
					endY = pointY + 20;
				}
				if (textMode == true) {
					startX = pointX;
					startY = pointY;
					endX = pointX + 20;
					endY = pointY + 20;
				}
				if (fillMode == true) {
					touchPoint.x = (int) pointX;
					touchPoint.y = (int) pointY;
					// The width of 0 stays on strokePaint after the fill until setPencilMode(true)
					// or setStrokeStyle(true) reapplies brushSize.
					strokePaint.setStrokeWidth(0);
					// The color under the finger becomes the target, and the fill replaces that
					// exact ARGB value with the brush color; getPixel needs the point inside the
					// bitmap.
					int targetColor = bitmap.getPixel((int) pointX, (int) pointY);
					int paintColor = strokePaint.getColor();
					new FloodFillTask(bitmap, touchPoint, targetColor, paintColor)
							.execute();
					invalidate();
				}
				// The 0.8 px offset pushes updatePath past its threshold, so a tap without
				// movement still leaves a short segment that shows as a dot; it also sets endX and
				// endY to the touch point plus 0.8.
				updatePath(pointX + 0.8f, pointY + 0.8f);
				// shapes and text are previewed, so the freehand path is paused
				if (circleMode == true) {
					pencilMode = false;
				}
				if (rectMode == true) {
					pencilMode = false;
				}
				if (roundRectMode == true) {
					pencilMode = false;
				}
				if (ovalMode == true) {
					pencilMode = false;
				}
				if (arcMode == true) {
					pencilMode = false;
				}
				if (lineMode == true) {
					pencilMode = false;
				}
				if (textMode == true) {
					pencilMode = false;
				}
				invalidate();
				break;
			// Moves extend the freehand path or move the shape's end point, then redraw the
			// preview.
			case MotionEvent.ACTION_MOVE:
				updatePath(pointX, pointY);
				invalidate();
				break;
			case MotionEvent.ACTION_UP:
				// Only freehand mode commits the path here; lineTo reaches the last accepted
				// point, which updatePath's midpoint curves stop short of.
				if (pencilMode == true) {
					this.path.lineTo(this.lastX, this.lastY);
					canvas.drawPath(this.path, strokePaint);
				}
				if (circleMode == true) {
					canvas.drawCircle(this.circleCenterX, this.circleCenterY,
							this.radius, strokePaint);
				}
				if (rectMode == true) {
					canvas.drawRect(startX, startY, endX, endY, strokePaint);
				}
				if (roundRectMode == true) {
					rect.set(startX, startY, endX, endY);
					canvas.drawRoundRect(this.rect, 10, 10, strokePaint);
				}
				if (ovalMode == true) {
					rect.set(startX, startY, endX, endY);
					canvas.drawOval(this.rect, strokePaint);
				}
				if (arcMode == true) {
					rect.set(startX, startY, endX, endY);
					// drawArc starts at 90 degrees, straight down, and sweeps 270 degrees
					// clockwise with the center included, giving a pie with its lower-right
					// quarter open.
					canvas.drawArc(rect, 90, 270, true, strokePaint);
				}
				if (lineMode == true) {
					canvas.drawLine(startX, startY, endX, endY, strokePaint);
				}
				if (textMode == true) {
					bitmapPaint.setTextSize(textSize);
					bitmapPaint.setColor(this.brushColor);
					// Text is drawn with its baseline starting at the touch-down point, at
					// textSize pixels and in the brush color.
					canvas.drawText(typedText, startX, startY, bitmapPaint);
				}
				this.path.reset();
				// With the toolbar handlers shown, at most one shape or text flag is on, so at
				// least one of these checks passes and pencilMode is true again after every lift;
				// the next touch-down then resets the path before a shape mode turns it off.
				if (circleMode == false) {
					pencilMode = true;
				}
				if (rectMode == false) {
					pencilMode = true;
				}
				if (roundRectMode == false) {
					pencilMode = true;
				}
				if (ovalMode == false) {
					pencilMode = true;
				}
				if (arcMode == false) {
					pencilMode = true;
				}
				if (lineMode == false) {
					pencilMode = true;
				}
				if (textMode == false) {
					pencilMode = true;
				}
				invalidate();

				if (fillMode == true) {
					// the fill runs in the background, so take the undo snapshot a second later
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							try {
								// drawView is the outer activity's reference to this same view, so
								// this reads the cache after the fill has redrawn it.
								Bitmap toDraw = drawView.getDrawingCache();
								undoStack.add(undoStack.size(),
										Bitmap.createBitmap(toDraw));
								// Same cap as the immediate branch: an 11th snapshot pushes the
								// size to 11 and the oldest one is removed, leaving 10.
								if (undoStack.size() > UNDO_LIMIT) {
									undoStack.remove(0);
								}
							} catch (Exception e) {
							}

						}
					}, 1000);
				} else {
					// Each finished touch pushes one snapshot of the whole view cache, including
					// white, background and strokes. Past UNDO_LIMIT the oldest one is dropped.
					Bitmap toDraw = drawView.getDrawingCache();

					undoStack.add(undoStack.size(), Bitmap.createBitmap(toDraw));
					if (undoStack.size() > UNDO_LIMIT) {
						undoStack.remove(0);
					}
				}

				break;
			}
			return true;
		}

		/**
		 * Layers from bottom to top: white, backgroundBitmap, the drawing bitmap, then the
		 * previews for the active mode.
		 */
		@Override
		protected void onDraw(Canvas canvas) {
			canvas.drawColor(Color.WHITE);
			canvas.drawBitmap(D_A_Paint_ver.this.backgroundBitmap, 0, 0,
					this.bitmapPaint);
			canvas.drawBitmap(this.bitmap, 0, 0, this.bitmapPaint);
			if (pencilMode == true) {
				// this.canvas is the bitmap's canvas, not the screen one, so the growing freehand
				// path is painted into the bitmap on each frame; that is how the eraser's CLEAR
				// mode removes bitmap pixels rather than darkening the screen.
				this.canvas.drawPath(this.path, strokePaint);
			}
			// Shape and text previews use the screen canvas parameter, so they disappear on the
			// next frame unless the lift commits them to the bitmap.
			if (circleMode == true) {
				canvas.drawCircle(this.circleCenterX, this.circleCenterY,
						this.radius, strokePaint);
			}
			if (rectMode == true) {
				canvas.drawRect(startX, startY, endX, endY, strokePaint);
			}
			if (roundRectMode == true) {
				rect.set(startX, startY, endX, endY);
				canvas.drawRoundRect(this.rect, 10, 10, strokePaint);
			}
			if (ovalMode == true) {
				rect.set(startX, startY, endX, endY);
				canvas.drawOval(this.rect, strokePaint);
			}
			if (arcMode == true) {
				rect.set(startX, startY, endX, endY);
				canvas.drawArc(rect, 90, 270, true, strokePaint);
			}
			if (lineMode == true) {
				canvas.drawLine(startX, startY, endX, endY, strokePaint);
			}
			if (textMode == true) {
				bitmapPaint.setTextSize(textSize);
				bitmapPaint.setColor(this.brushColor);
				canvas.drawText(typedText, startX, startY, bitmapPaint);
			}
		}

		/**
		 * Runs a scanline flood fill on the drawing bitmap off the UI thread and redraws when it
		 * finishes, with the shared progress dialog covering the wait.
		 */
		private class FloodFillTask extends AsyncTask<Object, Object, Object> {
			Bitmap image;
			Point point;
			int targetColor;
			int replacementColor;

			/**
			 * Shows the progress dialog right away, on the thread that creates the task.
			 */
			public FloodFillTask(Bitmap bitmap, Point point, int targetColor, int replacementColor) {
				image = bitmap;
				this.point = point;
				this.replacementColor = replacementColor;
				this.targetColor = targetColor;
				dialog.setMessage("Filling....");
				dialog.show();
			}

			@Override
			protected void onPreExecute() {
				dialog.show();
			}

			@Override
			protected void onProgressUpdate(Object... values) {
			}

			@Override
			protected void onPostExecute(Object result) {
				dialog.dismiss();
				invalidate();
			}

			protected Object doInBackground(Object... params) {
				// scanline algorithm
				int y;
				int x;
				boolean spanAbove, spanBelow;

				int width = image.getWidth();
				int height = image.getHeight();
				// With equal colors every filled pixel would still match the target, so the scan
				// would keep queueing the same area without end; returning early avoids that.
				if (targetColor == replacementColor) {
					return null;
				}
				Queue<Point> seeds = new LinkedList<Point>();

				// Each pass takes one seed, walks left to the start of its run of target-colored
				// pixels, then fills rightward to the end of that run. Matching is exact on the
				// 32-bit ARGB value, so anti-aliased edge pixels of a stroke bound the fill.
				do {
					x = point.x;
					y = point.y;

					// Go left from the Start Point
					while ((x > 0) && (image.getPixel(x - 1, y) == targetColor)) {
						x--;
					}
					// spanAbove and spanBelow let each unbroken run of target pixels in the
					// neighbor rows add just one seed: filling x 0 to 9 when the row above matches
					// at 2 to 4 and 7 to 8 queues (2, y-1) and (7, y-1).
					spanAbove = spanBelow = false;
					// fill the row to the right, queueing the rows above and below
					while ((x < width) && (image.getPixel(x, y) == targetColor)) {
						image.setPixel(x, y, replacementColor);

						if (!spanAbove && y > 0 && (image.getPixel(x, y - 1) == targetColor)) {
							seeds.add(new Point(x, y - 1));
							spanAbove = true;
						} else if (spanAbove && y > 0 && (image.getPixel(x, y - 1) != targetColor)) {
							spanAbove = false;
						}

						if (!spanBelow && y < (height - 1) && (image.getPixel(x, y + 1) == targetColor)) {
							seeds.add(new Point(x, y + 1));
							spanBelow = true;
						} else if (spanBelow && y < (height - 1) && (image.getPixel(x, y + 1) != targetColor)) {
							spanBelow = false;
						}

						x++;
					}

				} while ((point = seeds.poll()) != null);

				return null;
			}
		}

		/**
		 * Switches between pencil and eraser.
		 * 
		 * @param active
		 *            - true for the pencil, false for the eraser.
		 */
		protected void setPencilMode(Boolean active) {
			if (active) {
				strokePaint.setStrokeWidth(brushSize);
				strokePaint.setXfermode(null);
				pencilMode = true;
			} else {
				// The eraser keeps the current stroke width; the eraser handler follows with
				// setStrokeStyle(true), which sets it to brushSize.
				strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
				pencilMode = false;
			}
			// updateTitle runs before pencilMode is forced back to true, so the title reads Eraser
			// for the eraser and Pencil otherwise.
			updateTitle();
			// The eraser draws through the freehand path too, so its first drag already erases.
			pencilMode = true;
		}

		/**
		 * Sets the fill mode on or off.
		 * 
		 * @param active
		 *            - Indicates whether fill mode should be on or off.
		 */
		protected void setFillMode(Boolean active) {
			if (active) {
				fillMode = true;
			} else {
				fillMode = false;
			}
		}

		protected void setCircleMode(Boolean active) {
			if (active) {
				circleMode = true;
			} else {
				circleMode = false;
			}
		}

		protected void setRectMode(Boolean active) {
			if (active) {
				rectMode = true;
			} else {
				rectMode = false;
			}
		}

		protected void setRoundRectMode(Boolean active) {
			if (active) {
				roundRectMode = true;
			} else {
				roundRectMode = false;
			}
		}

		protected void setOvalMode(Boolean active) {
			if (active) {
				ovalMode = true;
			} else {
				ovalMode = false;
			}
		}

		protected void setArcMode(Boolean active) {
			if (active) {
				arcMode = true;
			} else {
				arcMode = false;
			}
		}

		protected void setLineMode(Boolean active) {
			if (active) {
				lineMode = true;
			} else {
				lineMode = false;
			}
		}

		/**
		 * FILL ignores the stroke width, so only the stroke branch sets it; that branch also
		 * replaces the zero width a flood fill leaves on strokePaint.
		 */
		protected void setStrokeStyle(Boolean active) {
			if (active) {
				strokePaint.setStrokeWidth(brushSize);
				strokePaint.setStyle(Paint.Style.STROKE);
				strokeStyleFlag = true;
			} else {
				strokePaint.setStyle(Paint.Style.FILL);
				strokeStyleFlag = false;
			}
		}

		protected void setTextMode(Boolean active) {
			if (active) {
				textMode = true;
			} else {
				textMode = false;
			}
		}

		/**
		 * Set the color for the brush
		 * 
		 * @param color
		 */
		public void setBrushColor(int color) {
			// Both are set because strokes and shapes use strokePaint, while text mode colors
			// bitmapPaint from brushColor.
			strokePaint.setColor(color);
			this.brushColor = color;
		}

		/**
		 * Set the brush width.
		 * 
		 * @param width
		 *            - The width of the brush.
		 */
		public void setStrokeWidth(float width) {
			strokePaint.setStrokeWidth(width);
			// brushSize is kept in step so that later setPencilMode(true) and setStrokeStyle(true)
			// calls reapply this width.
			this.brushSize = width;
		}

		/**
		 * Redraws the canvas from the undo/redo bitmap.
		 */
		protected void resetCanvas() {
			// The white fill wipes the bitmap first, so the snapshot replaces the current drawing
			// instead of blending with it.
			this.canvas.drawColor(Color.WHITE);
			// A null undoBitmap (everything undone) leaves the canvas blank. Only the undo and
			// redo handlers set it, right before calling here.
			if (D_A_Paint_ver.this.undoBitmap != null) {
				this.canvas.drawBitmap(D_A_Paint_ver.this.undoBitmap, 0, 0, null);
			}
			invalidate();
		}
	}

	/**
	 * Connects to the media scanner when constructed, scans the single file once connected and
	 * disconnects when the scan completes.
	 */
	private final class MediaScanClient implements
	MediaScannerConnectionClient {

		private File mFile;
		private MediaScannerConnection mConnection;

		public MediaScanClient(Context context, File file) {
			this.mFile = file;
			this.mConnection = new MediaScannerConnection(context, this);
			this.mConnection.connect();
		}

		@Override
		public void onMediaScannerConnected() {
			// A null MIME type lets the scanner infer the type from the .jpg extension.
			this.mConnection.scanFile(this.mFile.getAbsolutePath(), null);
		}

		@Override
		public void onScanCompleted(String path, Uri uri) {
			this.mConnection.disconnect();
		}
	}

	/**
	 * Writes the drawing cache as a JPEG at quality 85 to the app-named folder on external
	 * storage, creating the folder if needed. It then asks the media scanner to index the file.
	 * When the file can't be opened, a toast says so and nothing is saved.
	 */
	public final void saveDrawing(String filename) {
		// Re-enabling the cache and invalidating keeps the cache available; the compress below
		// reads whatever the cache holds at that moment.
		drawView.setDrawingCacheEnabled(true);
		drawView.invalidate();

		String root = Environment.getExternalStorageDirectory().toString();
		File saveFile = new File(root, getString(R.string.app_name) + "/"
				+ filename + ".jpg");

		File file = saveFile;
		// mkdirs creates the app-named folder on the first save; a createNewFile failure is only
		// logged, and opening the stream below is the step that decides whether saving goes on.
		saveFile.getParentFile().mkdirs();
		try {
			saveFile.createNewFile();
		} catch (Exception e) {
			Log.e("draw_save", e.toString());
		}
		OutputStream fOut = null;
		try {
			fOut = new FileOutputStream(file);
		} catch (Exception e) {
			Log.e("draw_save1", e.toString());
			Toast.makeText(D_A_Paint_ver.this, "Not Saved", Toast.LENGTH_SHORT).show();
			return;
		}
		if (drawView.getDrawingCache() == null) {
			Log.e("lal", "tis null");
		}
		drawView.getDrawingCache().compress(Bitmap.CompressFormat.JPEG, 85,
				fOut);
		try {
			fOut.flush();
			fOut.close();
		} catch (IOException e) {
			Log.e("draw_save1", e.toString());
		}

		// request scan
		new D_A_Paint_ver.MediaScanClient(D_A_Paint_ver.this, saveFile);

		// Storing the name makes later titles show it.
		savedName = filename;
		updateTitle();

		// The toast joins "Saved At" directly with the full path of the file.
		Toast.makeText(D_A_Paint_ver.this, "Saved At" + saveFile,Toast.LENGTH_SHORT).show();
	}

	/**
	 * Update the title of the app to reflect the current filename
	 */
	private void updateTitle() {
		// Title format is "Draw. - Pencil" or "Draw. - Eraser", followed by " - " and savedName
		// once a file has been saved, for example "Draw. - Pencil - Image_123".
		String appTitle = "Draw.";

		if (this.savedName == null) {
			if (drawView.pencilMode == true) {
				setTitle(appTitle + " - Pencil");
			} else {
				setTitle(appTitle + " - Eraser");

			}

		} else {
			if (drawView.pencilMode == true) {
				setTitle(appTitle + " - Pencil" + " - " + this.savedName);
			} else {
				setTitle(appTitle + " - Eraser" + " - " + this.savedName);
			}
		}

	}

	/**
	 * Runs when the activity handles a configuration change itself, and then requests portrait
	 * orientation.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

	}

	File appDirectory;

	/**
	 * Shows an interstitial before leaving: on network 0 the preloaded one if it is ready,
	 * otherwise a StartAppAd; on network 1 a StartAppAd. super.onBackPressed then proceeds as
	 * usual.
	 */
	@Override
	public void onBackPressed() {
		if (AdSettings.getAdNetwork(ctx) == 0) {

			if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
				mInterstitialAd.show();
			} else {
				showInterstitial();
			}
		} else if (AdSettings.getAdNetwork(ctx) == 1) {
			showInterstitial();
		}
		super.onBackPressed();
	}

	/**
	 * Renders the text with the current font and color and adds it as a
	 * sticker.
	 */
	private void addTextSticker(String gText) {
		// Failures are swallowed by the catch below, so if the font asset can't be loaded no
		// sticker is added.
		try {
			Typeface typeface = Typeface.createFromAsset(getAssets(),
					"fonts/" + fontFiles[fontIndex]);
			Paint paint = new Paint();
			paint.setTextSize(100);
			paint.setTypeface(typeface);
			paint.setTextAlign(Paint.Align.LEFT);
			paint.setColor(paintColor);
			// Baseline is the ascent rounded to whole pixels, so an ascent of -92.8 gives (int)
			// 93.3 = 93 and the text's tops sit inside the bitmap.
			float baseline = (int) (-paint.ascent() + 0.5f);
			// Width is the measured text rounded, and height is descent plus baseline plus 50
			// spare pixels: a 250.4 px wide text with descent 24 and baseline 93 gives a 250 × 167
			// bitmap.
			Bitmap bitmap = Bitmap.createBitmap(
					(int) (paint.measureText(gText) + 0.5f),
					(int) (paint.descent() + baseline + 50),
					Bitmap.Config.ARGB_8888);
			new Canvas(bitmap).drawText(gText, 0, baseline, paint);

			final BitmapDrawable clipartDrawable = new BitmapDrawable(
					getResources(), bitmap);
			final StickerView clipartView = new StickerView(
					D_A_Paint_ver.this);
			StickerView.clipartImage.setImageDrawable(clipartDrawable);
			textContainer.addView(clipartView);
			// Each sticker gets the next id from nextViewId, starting at 1000.
			clipartView.setId(nextViewId++);

			clipartView.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// Tapping a sticker first hides every sticker's controls, then shows the
					// tapped one's, so a single sticker appears selected; an interstitial may
					// follow, as in the Clear All handler.
					hideAllControls();
					((StickerView) v).showControls();
					if (AdSettings.getAdNetwork(ctx) == 0) {

						if (mInterstitialAd != null) {
							if (mInterstitialAd.isLoaded()) {
								mInterstitialAd.show();

								loadInterstitialAd();
							}
						}

					} else if (AdSettings.getAdNetwork(ctx) == 1) {
						showInterstitial();
					}
				}
			});
		} catch (Exception e) {
		}
	}

	/**
	 * Walks the sticker overlay and hides controls on StickerView children only; other kinds of
	 * child view are skipped.
	 */
	public final void hideAllControls() {
		for (int i = 0; i < D_A_Paint_ver.this.textContainer.getChildCount(); i++) {
			if (D_A_Paint_ver.this.textContainer.getChildAt(i) instanceof StickerView) {
				((StickerView) D_A_Paint_ver.this.textContainer.getChildAt(i)).hideControls();
			}
		}
	}

}
