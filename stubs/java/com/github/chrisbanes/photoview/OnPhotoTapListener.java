// Stand-in for PhotoView 2 (com.github.chrisbanes.photoview): told where on the picture a single tap landed.
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public interface OnPhotoTapListener {

    /**
     * @param view the PhotoView tapped
     * @param x    where the tap landed, as a fraction (0 to 1) of the picture's width
     * @param y    where the tap landed, as a fraction (0 to 1) of the picture's height
     */
    void onPhotoTap(ImageView view, float x, float y);
}
