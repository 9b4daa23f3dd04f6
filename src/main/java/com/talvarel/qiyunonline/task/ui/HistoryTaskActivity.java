/*
 * Shows finished and expired history tasks on two tabs above a ViewPager. AndroidAnnotations
 * injects the two views and then calls init. init builds custom tab text views with right-hand
 * selector icons and links the tabs and the pager both ways, so a tap changes the page and a swipe
 * changes the tab. The pages come from HistoryTaskPagerAdapter.
 */
package com.talvarel.qiyunonline.task.ui;

import android.graphics.drawable.Drawable;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.task.adapter.HistoryTaskPagerAdapter;
import com.talvarel.qiyunonline.ui.BaseActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_history_task)
public class HistoryTaskActivity extends BaseActivity {

    @ViewById(R.id.tablayout)
    TabLayout tablayout;
    @ViewById(R.id.viewPager)
    ViewPager viewPager;

    @AfterViews
    void init(){

        // Inflated with no parent because each view becomes a tab's custom view.
        View tabLeft = LayoutInflater.from(this).inflate(R.layout.view_history_task_tab, null);
        View tabRight = LayoutInflater.from(this).inflate(R.layout.view_history_task_tab, null);

        TextView textViewLeft = (TextView) tabLeft.findViewById(R.id.tv_name);
        TextView textViewRight = (TextView) tabRight.findViewById(R.id.tv_name);

        setTextViewRight(textViewLeft,R.drawable.selector_history_task_completed);
        setTextViewRight(textViewRight,R.drawable.selector_history_task_expired);

        textViewLeft.setText("已完成任务");
        textViewRight.setText("已过期任务");

        // The tab order is completed first and expired second; through the paired listeners tab i
        // selects page i of the adapter.
        tablayout.addTab(tablayout.newTab().setCustomView(textViewLeft));
        tablayout.addTab(tablayout.newTab().setCustomView(textViewRight));

        tablayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tablayout));

        viewPager.setAdapter(new HistoryTaskPagerAdapter(getSupportFragmentManager()));
    }


    private void setTextViewRight(TextView textView,int id){

        Drawable drawable = ContextCompat.getDrawable(this, id);
        // setCompoundDrawables draws a drawable only within the bounds it has been given, so the
        // bounds are set from its minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

        textView.setCompoundDrawables(null,null,drawable,null);
    }
}
