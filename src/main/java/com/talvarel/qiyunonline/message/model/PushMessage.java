package com.talvarel.qiyunonline.message.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.talvarel.qiyunonline.utils.Logger;

import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * Announcement and file payloads. Not registered with the IM client: "KRC:BizMsg" is decoded by
 * CustomMessage, and RongCloudEvent turns one carrying "target_type" into this class.
 */
public class PushMessage extends MessageContent{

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


    public String title;
    public String content;

    @SerializedName("tenant_id")
    public String tenantId;

    @SerializedName("target_type")
    public String targetType;
    @SerializedName("target_id")
    public String targetId;
    @SerializedName("ext_data")
    public Map<String, String> extra;

    public PushMessage() {
    }

    public PushMessage(byte[] data) throws UnsupportedEncodingException {
        String str = new String(data, "UTF-8");
        Logger.d("message", str);
        PushMessage obj = new Gson().fromJson(str, PushMessage.class);

        title = obj.title;
        content = obj.content;
        tenantId = obj.tenantId;
        targetType = obj.targetType;
        targetId = obj.targetId;
        extra = obj.extra;
    }

    @Override
    public String toString() {
        return "PushMessage{" +
                "tenantId='" + tenantId + '\'' +
                ", targetType='" + targetType + '\'' +
                ", targetId='" + targetId + '\'' +
                ", extra=" + extra +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeString(this.tenantId);
        dest.writeString(this.targetType);
        dest.writeString(this.targetId);
        dest.writeInt(this.extra == null ? 0 : this.extra.size());
        if (this.extra != null) {
            for (Map.Entry<String, String> entry : this.extra.entrySet()) {
                dest.writeString(entry.getKey());
                dest.writeString(entry.getValue());
            }
        }
    }

    protected PushMessage(Parcel in) {
        this.title = in.readString();
        this.content = in.readString();
        this.tenantId = in.readString();
        this.targetType = in.readString();
        this.targetId = in.readString();
        int extraSize = in.readInt();
        this.extra = new HashMap<String, String>(extraSize);
        for (int i = 0; i < extraSize; i++) {
            String key = in.readString();
            String value = in.readString();
            this.extra.put(key, value);
        }
    }

    public static final Parcelable.Creator<PushMessage> CREATOR = new Parcelable.Creator<PushMessage>() {
        @Override
        public PushMessage createFromParcel(Parcel source) {
            return new PushMessage(source);
        }

        @Override
        public PushMessage[] newArray(int size) {
            return new PushMessage[size];
        }
    };
}
