/*
 * Local record of a ticket's read state: its id, the last update time kept as a string, and
 * whether it has been read (false until set).
 */
package com.cyvelix.model;

/**
 * 本地保存的工单消息记录：更新时间与是否已读
 */
public class Message {

    private String id;
    private String updateTime;
    private boolean read;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
