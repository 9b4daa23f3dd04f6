package com.talvarel.qiyunonline.message.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.talvarel.qiyunonline.utils.Logger;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

@MessageTag(value = "KRC:BizMsg", flag = MessageTag.ISPERSISTED|MessageTag.ISCOUNTED)
public class CustomMessage extends MessageContent {

    public String uuid;


    @SerializedName("created_at")
    public String createdAt;
    @SerializedName("updated_at")
    public String updatedAt;
    @SerializedName("deleted_at")
    public String deletedAt;

    @SerializedName("is_deleted")
    public boolean isDeleted;

    public String channel;
    public String title;
    public Map<String, String> content = new HashMap<>();

    @SerializedName("biz_type")
    public String bizType;
    @SerializedName("biz_status")
    public String bizStatus;
    public String from;

    @SerializedName("biz_sub_type")
    public String bizSubType;
    @SerializedName("biz_target_id")
    public String bizTargetId;

    public Map<String, String> extra = new HashMap<>();

    @SerializedName("timeline_id")
    public String timelineId;
    @SerializedName("tenant_id")
    public String tenantId;
    public boolean starred;

    @SerializedName("no_jump")
    public boolean noJump;

    /**
     * The JSON this message was decoded from (not encoded again): a push payload sent under the
     * same object name is told apart by it, see RongCloudEvent.onReceived.
     */
    public transient String json;



    protected CustomMessage(Parcel in) {
        uuid = in.readString();
        createdAt = in.readString();
        updatedAt = in.readString();
        deletedAt = in.readString();
        isDeleted = in.readByte() != 0;
        channel = in.readString();
        title = in.readString();
        {
            int size = in.readInt();
            this.content = new HashMap<>(size);
            for (int i = 0; i < size; i++) {
                String key = in.readString();
                String value = in.readString();
                this.content.put(key, value);
            }
        }
        bizType = in.readString();
        bizStatus = in.readString();
        from = in.readString();
        bizSubType = in.readString();
        bizTargetId = in.readString();
        {
            int size = in.readInt();
            this.extra = new HashMap<>(size);
            for (int i = 0; i < size; i++) {
                String key = in.readString();
                String value = in.readString();
                this.extra.put(key, value);
            }
        }
        timelineId = in.readString();
        tenantId = in.readString();
        starred = in.readByte() != 0;
        noJump = in.readByte() != 0;
    }

    public CustomMessage() {}
    public CustomMessage(byte[] data) throws UnsupportedEncodingException {
        String str = new String(data, "UTF-8");
        Logger.d("message", str);
        json = str;
        // An announcement or file payload shares this object name; its "content" is text, not a
        // map, so it is left for RongCloudEvent to decode as PushMessage.
        if (str.contains("target_type")) {
            return;
        }
        CustomMessage obj = new Gson().fromJson(str, CustomMessage.class);
        uuid = obj.uuid;
        createdAt = obj.createdAt;
        updatedAt = obj.updatedAt;
        deletedAt = obj.deletedAt;
        isDeleted = obj.isDeleted;
        channel = obj.channel;
        title = obj.title;
        content = obj.content;
        bizType = obj.bizType;
        bizStatus = obj.bizStatus;
        from = obj.from;
        bizSubType = obj.bizSubType;
        bizTargetId = obj.bizTargetId;
        extra = obj.extra;
        timelineId = obj.timelineId;
        tenantId = obj.tenantId;
        starred = obj.starred;
        noJump = obj.noJump;
    }

    @Override
    public byte[] encode() {
        byte[] data = null;
        String jsonStr = new Gson().toJson(this);
        try {
            data = jsonStr.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return data;
    }

    @Override
    public String toString() {
        return "CustomMessage{" +
                "uuid='" + uuid + '\'' +
                ", createdAt='" + createdAt + '\'' +
                ", updatedAt='" + updatedAt + '\'' +
                ", deletedAt='" + deletedAt + '\'' +
                ", isDeleted=" + isDeleted +
                ", channel='" + channel + '\'' +
                ", title='" + title + '\'' +
                ", content=" + content +
                ", bizType='" + bizType + '\'' +
                ", bizStatus='" + bizStatus + '\'' +
                ", from='" + from + '\'' +
                ", bizSubType='" + bizSubType + '\'' +
                ", bizTargetId='" + bizTargetId + '\'' +
                ", extra=" + extra +
                ", timelineId='" + timelineId + '\'' +
                ", tenantId='" + tenantId + '\'' +
                ", starred=" + starred +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.uuid);
        dest.writeString(this.createdAt);
        dest.writeString(this.updatedAt);
        dest.writeString(this.deletedAt);
        dest.writeByte(this.isDeleted ? (byte) 1 : (byte) 0);
        dest.writeString(this.channel);
        dest.writeString(this.title);
        Map<String, String> content = this.content != null ? this.content : new HashMap<String, String>();
        dest.writeInt(content.size());
        for (Map.Entry<String, String> entry : content.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
        dest.writeString(this.bizType);
        dest.writeString(this.bizStatus);
        dest.writeString(this.from);
        dest.writeString(this.bizSubType);
        dest.writeString(this.bizTargetId);
        Map<String, String> extra = this.extra != null ? this.extra : new HashMap<String, String>();
        dest.writeInt(extra.size());
        for (Map.Entry<String, String> entry : extra.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
        dest.writeString(this.timelineId);
        dest.writeString(this.tenantId);
        dest.writeByte(this.starred ? (byte) 1 : (byte) 0);
        dest.writeByte(this.noJump ? (byte) 1 : (byte) 0);
    }

    public static final Parcelable.Creator<CustomMessage> CREATOR = new Parcelable.Creator<CustomMessage>() {
        @Override
        public CustomMessage createFromParcel(Parcel source) {
            return new CustomMessage(source);
        }

        @Override
        public CustomMessage[] newArray(int size) {
            return new CustomMessage[size];
        }
    };
}
