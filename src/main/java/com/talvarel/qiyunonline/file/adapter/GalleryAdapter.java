/*
 * Pages through full-size images by URL, each page a zoomable PhotoView with a progress bar shown
 * until Glide finishes or fails. A long press reports the page position and URL to the optional
 * listener, and a single tap finishes the hosting activity. Pages are created in instantiateItem
 * and removed in destroyItem, with the inflated view itself serving as the page key.
 */
package com.talvarel.qiyunonline.file.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.github.chrisbanes.photoview.PhotoView;
import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.ui.OnListFragmentInteractionListener;
import com.talvarel.qiyunonline.utils.GlideUrlNoToken;

import java.util.List;

/**
 * photoview 查看大图的适配器
 */
public class GalleryAdapter extends PagerAdapter {

    /**
     * Must be non-null, since getCount reads its size directly.
     */
    private List<String> dataSets;
    private OnListFragmentInteractionListener<String> listener;

    public GalleryAdapter(List<String> dataSets) {
        this.dataSets = dataSets;
    }

    public void setListener(OnListFragmentInteractionListener<String> listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return dataSets.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        final Context context = container.getContext();
        View itemView = LayoutInflater.from(context).inflate(R.layout.list_item_gallery, container, false);
        // PagerAdapter expects instantiateItem to attach the page to the container; the same view
        // is returned as the key that isViewFromObject matches.
        container.addView(itemView);
        final PhotoView photo = (PhotoView) itemView.findViewById(R.id.photo);
        final ContentLoadingProgressBar progressBar = (ContentLoadingProgressBar) itemView.findViewById(R.id.progressBar);
        progressBar.show();
        final String url = dataSets.get(position);
        Glide.with(context).load(new GlideUrlNoToken(url)).listener(new RequestListener<GlideUrlNoToken, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, GlideUrlNoToken model, Target<GlideDrawable> target, boolean isFirstResource) {
                progressBar.hide();
                // Returning false in both callbacks lets Glide go on to show the image or handle
                // the error itself; the callbacks only hide the progress bar.
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, GlideUrlNoToken model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                progressBar.hide();
                return false;
            }
        }).into(photo);

        photo.setOnLongClickListener((v) -> {
            // An empty URL or missing listener skips the callback, but returning true consumes the
            // long press either way.
            if (null != listener && !TextUtils.isEmpty(url)){
                listener.onListFragmentInteraction(position, url);
            }
            return true;
        });

        photo.setOnPhotoTapListener((view, x, y) -> {
            // The tap closes the screen only when the container's context is an Activity.
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
        });
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the page view itself as its
        // key.
        return view == object;
    }
}
