package com.oblatix.lib.imaging;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

/**
 * Interface for image decoding classes.
 */
public interface BitmapLoader {
	/**
	 * Decode image from uri.
	 *
	 * @param context image context.
	 * @param uri     image URI.
	 * @return full size bitmap.
	 */
	Bitmap load(Context context, Uri uri) throws Exception;
}
