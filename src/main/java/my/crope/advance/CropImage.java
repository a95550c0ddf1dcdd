/*
 * Decodes the picture named by the launch intent, fixes one centred crop rectangle, and keeps both
 * in fields so save() cuts exactly the region the preview framed. The frame goes on a separate
 * copy, so the written crop never carries the outline.
 */
package my.crope.advance;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import java.io.FileOutputStream;
import java.io.IOException;

import ohho.android.paint.kids.kids.R;

/**
 * Crops the picture at "image-path" to the largest centred region of aspect aspectX:aspectY.
 * The region is shown framed; Save writes it back to image-path as JPEG and returns RESULT_OK
 * with "image-path", Cancel returns RESULT_CANCELED.
 */
public class CropImage extends Activity {
	private String imagePath;
	private Bitmap bitmap;
	private Rect cropRect;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cropimage);
		Intent intent = getIntent();
		imagePath = intent.getStringExtra("image-path");
		// A missing extra or an undecodable file ends the screen as cancelled, so the code below
		// can rely on a non-null bitmap.
		bitmap = imagePath == null ? null : BitmapFactory.decodeFile(imagePath);
		if (bitmap == null) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		cropRect = centredRegion(bitmap.getWidth(), bitmap.getHeight(),
				intent.getIntExtra("aspectX", 1), intent.getIntExtra("aspectY", 1));

		// A Canvas needs a mutable bitmap, and a decoded one need not be mutable.
		Bitmap preview = bitmap.copy(Bitmap.Config.ARGB_8888, true);
		Paint frame = new Paint();
		frame.setStyle(Paint.Style.STROKE);
		frame.setColor(Color.YELLOW);
		// A picture 1000 px wide gets a 10 px stroke; anything under 200 px wide gets the 2 px
		// floor.
		frame.setStrokeWidth(Math.max(2, bitmap.getWidth() / 100));
		new Canvas(preview).drawRect(cropRect, frame);
		((ImageView) findViewById(R.id.image)).setImageBitmap(preview);

		findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
		findViewById(R.id.discard).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
	}

	/**
	 * The largest region of aspect aspectX:aspectY that fits in width x height, centred.
	 */
	static Rect centredRegion(int width, int height, int aspectX, int aspectY) {
		int cropWidth = width;
		int cropHeight = width * aspectY / aspectX;
		if (cropHeight > height) {
			cropHeight = height;
			cropWidth = height * aspectX / aspectY;
		}
		int left = (width - cropWidth) / 2;
		int top = (height - cropHeight) / 2;
		return new Rect(left, top, left + cropWidth, top + cropHeight);
	}

	/**
	 * Writes the crop over the source file and finishes whether or not the write succeeded.
	 */
	private void save() {
		Bitmap cropped = Bitmap.createBitmap(bitmap, cropRect.left, cropRect.top,
				cropRect.width(), cropRect.height());
		try {
			FileOutputStream out = new FileOutputStream(imagePath);
			cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			setResult(RESULT_OK, new Intent().putExtra("image-path", imagePath));
		} catch (IOException e) {
			Log.e("CropImage", "Cannot write the cropped image", e);
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
