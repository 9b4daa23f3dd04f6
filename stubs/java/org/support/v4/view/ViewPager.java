// Stand-in for KF5's repackaged support library (org.support.v4.view): the ViewPager, handed on to android.support.v4.view.ViewPager.
package org.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * KF5's copy of the support ViewPager (used by name in layouts); the real support class does all
 * the work, including its nested OnPageChangeListener.
 */
public class ViewPager extends android.support.v4.view.ViewPager {

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
