// Stand-in for MPAndroidChart (com.github.mikephil.charting.interfaces.datasets): a labelled, coloured series of bars.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

public interface IBarDataSet {

    String getLabel();

    int getEntryCount();

    BarEntry getEntryForIndex(int index);

    /** The colour of the bar at {@code index} (the colours repeat). */
    int getColor(int index);

    boolean isHighlightEnabled();

    boolean isDrawValuesEnabled();

    float getXMin();

    float getXMax();

    float getYMin();

    float getYMax();

    /** Recomputes the minima and maxima after entries moved. */
    void calcMinMax();
}
