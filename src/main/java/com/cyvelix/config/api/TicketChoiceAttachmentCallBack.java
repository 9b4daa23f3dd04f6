/*
 * Host hook that shows its own attachment chooser and reports the choice.
 */
package com.cyvelix.config.api;

import android.app.Activity;

/**
 * 宿主自定义的"添加附件"界面：显示自己的选择框，选中后调用 callBack 的对应方法
 */
public interface TicketChoiceAttachmentCallBack {

    void onChoiceAttachment(Activity activity, ChoiceAttachmentItemClickCallBack callBack);
}
