/*
 * Lets a host's reply area request activity results, send replies and register views.
 */
package com.cyvelix.config.api;

import android.view.View;
import android.widget.EditText;

/**
 * 宿主自定义回复区时，SDK 提供给宿主的操作
 */
public interface FeedBackDetailAddUICallBack {

    void onStartActivityForResult(int requestCode);

    void onSendTicketRepley();

    /**
     * 把宿主的回复区视图和输入框交给 SDK
     */
    void onAddUserFieldView(View v, EditText editText);
}
