/*
 * A dialog-styled screen: its positive button posts a sticky LegionWarStarted event and closes,
 * while its negative button or a touch outside only closes. Posting the event as sticky lets a
 * subscriber that registers later still receive it.
 */
package com.talvarel.qiyunonline.task.ui;

import android.os.Bundle;
import android.view.View;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.ui.BaseActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * A dialog activity.
 */

public class LegionWarStartDialogActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_legion_war_start);
        init();
    }

    void init(){
        setFinishOnTouchOutside(true);
        findViewById(android.R.id.button1).setOnClickListener(v -> {
            EventBus.getDefault().postSticky(new LegionWarStarted());
            finish();
        });
        findViewById(android.R.id.button2).setOnClickListener(v -> finish());
    }

    /**
     * A marker event with no fields; its type alone signals that the start was confirmed.
     */
    public static class LegionWarStarted{

    }
}
