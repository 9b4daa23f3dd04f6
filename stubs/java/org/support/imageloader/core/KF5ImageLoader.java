// Stand-in for KF5's repackaged Universal Image Loader (org.support.imageloader.core): displayImage handed on to Glide.
package org.support.imageloader.core;

import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads an image from a URI ("file://", "http(s)://", "content://") into an ImageView. Glide,
 * which is on the class path, does the loading and caching.
 */
public class KF5ImageLoader {

    private static volatile KF5ImageLoader instance;

    protected KF5ImageLoader() {
    }

    public static KF5ImageLoader getInstance() {
        if (instance == null) {
            synchronized (KF5ImageLoader.class) {
                if (instance == null) instance = new KF5ImageLoader();
            }
        }
        return instance;
    }

    /**
     * Needs no init(); Universal Image Loader throws until configured.
     */
    public void displayImage(String uri, ImageView imageView) {
        if (imageView == null) return;
        if (uri == null) {
            imageView.setImageDrawable(null);
            return;
        }
        Glide.with(imageView.getContext()).load(Uri.parse(uri)).into(imageView);
    }
}
