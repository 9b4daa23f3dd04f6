package com.talvarel.qiyunonline.message.model.param;

import com.google.gson.annotations.SerializedName;

public class MessageTips {
    public UnreadCount reward;
    public UnreadCount announcement;
    @SerializedName("filemsg")
    public FileMessageTips fileMsg;
    @SerializedName("sysmsg")
    public UnreadCount sysMsg;

    public class FileMessageTips {
        public UnreadCount department;
        @SerializedName("public")
        public UnreadCount publicFolder;
    }
}
