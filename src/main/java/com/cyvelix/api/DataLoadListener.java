/*
 * Callback that receives the MessageResult of a finished file download.
 */
package com.cyvelix.api;

import com.cyvelix.model.MessageResult;

/**
 * 文件下载完成的回调
 */
public interface DataLoadListener {

    void onLoadData(MessageResult result);
}
