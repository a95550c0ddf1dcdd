package com.oblatix.lib.imaging;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;

/**
 * Interface for decoders that decode regions of an image.
 */
public interface RegionDecoder {
	/**
	 * Initialise the decoder and read the image dimensions.
	 *
	 * @param context Application context.
	 * @param uri     URI of the image.
	 * @return dimensions of the image.
	 * @throws Exception if initialisation fails.
	 */
	Point readSize(Context context, Uri uri) throws Exception;

	/**
	 * Method to decode a region of the image.
	 *
	 * @param sRect      Rectangle of the source image.
	 * @param sampleSize Sample size for subsampling.
	 * @return Decoded bitmap.
	 */
	Bitmap decodeRegion(Rect sRect, int sampleSize);

	/**
	 * Checks whether {@link #decodeRegion(android.graphics.Rect, int)} can be called.
	 *
	 * @return true if the decoder is ready.
	 */
	boolean isReady();

	/**
	 * Called when it is finished with, to allow resources to be cleaned up.
	 */
	void recycle();
}
