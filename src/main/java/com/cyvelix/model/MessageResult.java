/*
 * Download outcome. errorStatus starts at 1, so it reads as failed until someone sets 0.
 */
package com.cyvelix.model;

/**
 * 下载结果：errorStatus 0 成功，1 失败
 */
public class MessageResult {

    private int errorStatus = 1;

    public int getErrorStatus() {
        return errorStatus;
    }

    public void setErrorStatus(int errorStatus) {
        this.errorStatus = errorStatus;
    }
}
