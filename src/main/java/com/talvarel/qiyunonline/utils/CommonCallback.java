/*
 * Retrofit callback that reacts only to a 404, by covering the Activity with a not-found layout
 * and finishing it a second later. Every other response and any failure is ignored.
 */
package com.talvarel.qiyunonline.utils;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.talvarel.qiyunonline.R;

import java.lang.ref.WeakReference;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommonCallback<T> implements Callback<T> {

    /**
     * Held weakly so a pending call does not keep a closed Activity alive; once the Activity is
     * collected, the response is dropped.
     */
    WeakReference<Activity> activity;

    public CommonCallback(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        Activity activity = this.activity.get();
        if (activity != null) {
            if (response.code() == 404) {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT
                );
                View view = LayoutInflater.from(activity).inflate(R.layout.layout_resource_not_found, null);
                // addContentView lays the view over the existing content instead of replacing it.
                activity.addContentView(view, layoutParams);

                Handler handler = new Handler(activity.getMainLooper());
                // The 1000 ms delay keeps the not-found screen visible for a moment before
                // finish() is called.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        activity.finish();
                    }
                }, 1000);
            }
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {

    }
}
