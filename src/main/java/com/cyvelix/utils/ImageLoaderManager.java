/*
 * Single shared gate in front of KF5ImageLoader. While paused, displayImage queues requests in two
 * parallel lists kept at matching indexes. resumeDisplayImage replays the queue in order and
 * clears both lists. Every instance method is synchronized on the one instance.
 */
package com.cyvelix.utils;

import android.widget.ImageView;

import org.support.imageloader.core.KF5ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片加载管理：列表快速滑动时暂停加载，停下后补上暂停期间要显示的图片
 */
public class ImageLoaderManager {

    private static ImageLoaderManager instance;

    private boolean paused;
    private final List<String> pendingUris = new ArrayList<String>();
    private final List<ImageView> pendingViews = new ArrayList<ImageView>();

    public static synchronized ImageLoaderManager getInstance() {
        if (instance == null) {
            instance = new ImageLoaderManager();
        }
        return instance;
    }

    /**
     * 显示图片；暂停期间先记下，同一个 ImageView 只保留最后一次的地址
     */
    public synchronized void displayImage(String uri, ImageView imageView) {
        if (paused) {
            // Dropping an earlier entry for the same view stops a recycled row from flashing an
            // outdated address on resume. For example, a view queued with a and then b is replayed
            // once, with b.
            int index = pendingViews.indexOf(imageView);
            if (index >= 0) {
                pendingViews.remove(index);
                pendingUris.remove(index);
            }
            pendingViews.add(imageView);
            pendingUris.add(uri);
        } else {
            KF5ImageLoader.getInstance().displayImage(uri, imageView);
        }
    }

    public synchronized void pauseDisplayImage() {
        paused = true;
    }

    public synchronized void resumeDisplayImage() {
        // Resuming when not paused does nothing and leaves the lists as they are.
        if (!paused) {
            return;
        }
        paused = false;
        for (int i = 0; i < pendingViews.size(); i++) {
            KF5ImageLoader.getInstance().displayImage(pendingUris.get(i), pendingViews.get(i));
        }
        pendingViews.clear();
        pendingUris.clear();
    }

    public synchronized boolean isPaused() {
        return paused;
    }
}
