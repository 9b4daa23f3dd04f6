/*
 * Declares a single no-argument callback, onSubmitted, for listeners to implement.
 */
package com.talvarel.qiyunonline.formrecord;

public interface OnFormSubmittedListener {
    void onSubmitted();
}
