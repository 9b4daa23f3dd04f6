package com.talvarel.qiyunonline.ui;

/**
 * Implemented by fragments that handle the Back key themselves; the host activity forwards it.
 */
public interface OnBackPressedListener {

    /**
     * This returns nothing, so the host cannot tell whether Back was consumed.
     */
    void onBackPressed();
}
