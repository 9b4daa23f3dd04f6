/*
 * Listener with one no-argument method per dialog button, called on that button's tap.
 */
package com.valvavia.cyvelix;

/**
 * 提示框按钮的回调：左按钮（取消类）与右按钮（确认类）
 */
public interface OnDialogBtnClickCallBack {

    void onLeftBtnClick();

    void onRightBtnClick();
}
