/*
 * Dialog-style screen telling the user how many task points they received. It reads the "points"
 * string extra and shows it inside a formatted message, coloured yellow and enlarged. Touching
 * outside the window closes it.
 */
package com.talvarel.qiyunonline.task.ui;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.widget.TextView;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.ui.BaseActivity;

public class TaskPointDialogActivity extends BaseActivity {

    TextView taskPoints;
    String points;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_point_dialog);
        taskPoints = (TextView) findViewById(R.id.points);
        // Used both in the formatted message and as the length of the highlighted span.
        points = getIntent().getStringExtra("points");
        init();
    }

    void init(){
        // Tapping outside the window finishes the activity, so it can be dismissed without a
        // button.
        setFinishOnTouchOutside(true);
        String source = getString(R.string.you_received_task_points,points);
        SpannableString spanString = new SpannableString(source);
        // the points value begins at a fixed position in the formatted text
        int start = 6;
        // The span covers points.length() characters from index 6. For example, "15" covers
        // indices 6 and 7, with 8 as the exclusive end. The size span below uses the same range,
        // so both styles mark the same characters.
        spanString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this,R.color.yellow)),start,start + points.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new RelativeSizeSpan(1.3f),start,start + points.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        taskPoints.setText(spanString);
    }
}
