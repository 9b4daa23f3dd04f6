package com.talvarel.qiyunonline.ui;

import android.support.v4.app.Fragment;

import com.talvarel.qiyunonline.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * In-app browser for the page given in the "url" extra; the page is shown by a WebViewFragment
 * and Back first walks back through the page history.
 */
@EActivity(R.layout.activity_web_view)
public class WebViewActivity extends BaseActivity {

    private static final String TAG_WEB_VIEW = "web_view_fragment";

    @Extra
    String url;

    @AfterViews
    void init() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG_WEB_VIEW);
        // After the activity is recreated, the restored fragment is reused instead of a second one
        // being added.
        if (fragment == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.web_container, WebViewFragment.newInstance(url), TAG_WEB_VIEW)
                    .commit();
        }
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG_WEB_VIEW);
        // If there is no WebViewFragment, or it could not go back, Back works as usual.
        if (fragment instanceof WebViewFragment && ((WebViewFragment) fragment).goBack()) {
            return;
        }
        super.onBackPressed();
    }
}
