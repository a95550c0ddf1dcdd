/*
 * Inflates a page layout and, when an image path is known, points the zoomable image view at it.
 * The path arrives either in the package-visible field, set by the pager adapter before the view
 * is built, or from saved state under the "asset" key when the system recreates the fragment.
 */
package com.calsatia.viewpager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import ohho.android.paint.kids.kids.R;

/**
 * Shows one image file in a zoomable view. The adapter sets imagePath before the view is created.
 */
public final class ImagePageFragment
        extends Fragment {
    String imagePath;

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.view_pager_page, container, false);
        // Only a fragment rebuilt without its field set takes the saved path, so a path already
        // assigned wins over the saved one.
        if (savedInstanceState != null && imagePath == null && savedInstanceState.containsKey("asset")) {
            imagePath = savedInstanceState.getString("asset");
        }
        if (imagePath != null) {
            SubsamplingScaleImageView imageView = (SubsamplingScaleImageView) rootView.findViewById(R.id.imageView);
            // The minimum DPI caps how far the view lets the user zoom in on the image.
            imageView.setMinimumDpi(50);
            imageView.setImage(ImageSource.uri(imagePath));
        }
        return rootView;
    }

    @Override
    public final void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // The path is stored only while the view exists, so a page whose view was torn down adds
        // no key.
        if (getView() != null) {
            savedInstanceState.putString("asset", imagePath);
        }
    }
}
