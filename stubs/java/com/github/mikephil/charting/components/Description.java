// Stand-in for MPAndroidChart (com.github.mikephil.charting.components): the chart's description text, drawn at the bottom right when enabled.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {

    private String text = "Description Label";

    public Description() {
        mTextSize = 8f;
    }

    public String getText() {
        return text;
    }
}
