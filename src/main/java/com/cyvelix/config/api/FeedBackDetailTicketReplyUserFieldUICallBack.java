/*
 * Host hook given the activity and SDK operations to build its reply area.
 */
package com.cyvelix.config.api;

import android.app.Activity;

/**
 * 宿主提供工单详情页底部的回复区
 */
public interface FeedBackDetailTicketReplyUserFieldUICallBack {

    void onSetUserFieldView(Activity activity, FeedBackDetailAddUICallBack callBack);
}
