package com.oblatix.lib;

import android.graphics.PointF;

import java.io.Serializable;

/**
 * Stores the zoom, center point and orientation of an image for later restoring.
 */
public final class ImageState implements Serializable {

	float zoom;
	/**
	 * PointF is not Serializable, so the center is copied into two plain floats.
	 */
	float centerX;
	float centerY;
	int orientation;

	public ImageState(float zoom, PointF center, int orientation) {
		this.zoom = zoom;
		this.centerX = center.x;
		this.centerY = center.y;
		this.orientation = orientation;
	}
}
