/*
 * Shows an honor image loaded from the intent's "url" extra, and closes when the "get" button is
 * tapped or the user touches outside the window.
 */
package com.talvarel.qiyunonline.task.ui;

import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.ui.BaseActivity;

public class GetHonorDialogActivity extends BaseActivity {
    ImageView honorIcon;
    String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_honor_dialog);
        honorIcon = (ImageView) findViewById(R.id.honor_icon);
        url=getIntent().getStringExtra("url");
        init();
    }

    void init() {

        this.setFinishOnTouchOutside(true);

        Glide.with(this)
                .load(url)
                .into(honorIcon);

        // Tapping the button only finishes the activity; nothing else is done.
        findViewById(R.id.get).setOnClickListener(v -> finish());
    }
}
