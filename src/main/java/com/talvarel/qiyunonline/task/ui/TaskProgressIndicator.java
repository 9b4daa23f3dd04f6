/*
 * Builds a standalone progress view for one task: the bar's maximum is the KPI target, its
 * progress is the sum of the task's commit record values, and a label is placed over the reached
 * point. The constructor inflates and fills the view, and the caller adds getView() to its own
 * layout. Once progress meets the target, the total text and end icon switch to the finished
 * style.
 */
package com.talvarel.qiyunonline.task.ui;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.task.model.ProcessingTask;
import com.talvarel.qiyunonline.utils.QArrays;

public class TaskProgressIndicator {

    Context context;
    private final View rootView;
    ProgressBar progressBar;
    View currentProgressLayout;
    TextView total;
    EditText commitPoint;
    ImageView finishedIndicator;
    ProcessingTask task;

    public TaskProgressIndicator(Context context, ProcessingTask task) {
        this.context = context;
        this.task = task;
        // Inflated without a parent, so the view is not shown until the caller attaches it.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_task_progress, null);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        currentProgressLayout = rootView.findViewById(R.id.currentProgressLayout);
        total = (TextView) rootView.findViewById(R.id.endText);
        commitPoint = (EditText) rootView.findViewById(R.id.commitPoint);
        finishedIndicator = (ImageView) rootView.findViewById(R.id.endIndicator);
        progressBar.setMax(task.kpi.value);
        // Commit records with values 3 and 4 give a starting progress of 7; no records give 0.
        int sc = 0;
        if (!QArrays.isEmpty(task.commitRecords)) {
            for (ProcessingTask.CommitRecords r : task.commitRecords) {
                sc += r.value;
            }
        }
        setCurrentProgress(sc);
        total.setText(task.kpi.value + task.kpi.unit);

    }

    public View getView() {
        return rootView;
    }

    public void setCurrentProgress(final int commitPoint) {
        // At zero the label is hidden, though it is still positioned below.
        currentProgressLayout.setVisibility(commitPoint == 0 ? View.GONE : View.VISIBLE);
        progressBar.setProgress(commitPoint);
        // center the current progress label over the reached position once laid out
        currentProgressLayout.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) currentProgressLayout.getLayoutParams();
                View parent = (View) currentProgressLayout.getParent();
                // Computed in float, then truncated: progress 30 of a target of 100 on a 600-pixel
                // track with an 80-pixel label gives 0.3 × 600 − 40 = 140.
                layoutParams.leftMargin = (int) (((float) commitPoint / task.kpi.value) * parent.getWidth()) - currentProgressLayout.getWidth() / 2;
                currentProgressLayout.setLayoutParams(layoutParams);
            }
        });
        // Reaching or passing the target applies the finished colour and icon; this method never
        // clears them.
        if (commitPoint >= task.kpi.value) {
            total.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
            finishedIndicator.setImageResource(R.drawable.ic_progress_indicator);
        }
    }
}
