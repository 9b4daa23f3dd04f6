package com.talvarel.qiyunonline.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.MenuItem;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.event.FinishActivityEvent;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of every screen: RxLifecycle bindings, one shared progress dialog and EventBus
 * registration for the whole lifetime of the activity. Each activity listens for
 * FinishActivityEvent, so subclasses with @Subscribe methods of their own need not register.
 */
public class BaseActivity extends RxAppCompatActivity {

    /**
     * Taken from the runtime class, so each subclass logs under its own name.
     */
    public String TAG = getClass().getSimpleName();

    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus throws when an object registers twice, so a subclass that has already
        // registered itself is left alone.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Screens opened from another one get an Up arrow; the task root has nowhere to go back to.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null && !isTaskRoot()) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Closes this screen unless its class is listed in the event's activityIgnore.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishActivityEvent(FinishActivityEvent event) {
        // A screen is matched by either its full or its simple class name. A null list closes
        // every open screen.
        if (event.activityIgnore != null
                && (event.activityIgnore.contains(getClass().getName())
                || event.activityIgnore.contains(getClass().getSimpleName()))) {
            return;
        }
        finish();
    }

    public void showProgressDialog() {
        showProgressDialog(null, getString(R.string.progress_dialog_loading));
    }

    public void showProgressDialog(String message) {
        showProgressDialog(null, message);
    }

    /**
     * Shows the dialog, or updates it when it is already showing. It cannot be cancelled by the
     * user; dismissDialog() closes it.
     */
    public void showProgressDialog(String title, String message) {
        // No dialog is shown for a screen that is already closing.
        if (isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        // An empty title becomes null, so the dialog shows no blank title row.
        progressDialog.setTitle(TextUtils.isEmpty(title) ? null : title);
        // An empty message falls back to the loading text.
        progressDialog.setMessage(TextUtils.isEmpty(message) ? getString(R.string.progress_dialog_loading) : message);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void dismissDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is closed before the window goes away. Unregistering keeps the bus from
        // holding on to the destroyed screen.
        dismissDialog();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
