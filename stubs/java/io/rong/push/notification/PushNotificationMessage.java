// Stand-in for RongCloud push (io.rong.push.notification): the notification payload handed to PushMessageReceiver.
package io.rong.push.notification;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A push notification: the object name of the message it announces and the app's push data
 * (JSON text for "KRC:BizMsg").
 */
public class PushNotificationMessage implements Parcelable {

    private String objectName;
    private String pushData;

    public PushNotificationMessage() {
    }

    protected PushNotificationMessage(Parcel in) {
        objectName = in.readString();
        pushData = in.readString();
    }

    public String getObjectName() {
        return objectName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public String getPushData() {
        return pushData;
    }

    public void setPushData(String pushData) {
        this.pushData = pushData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(objectName);
        dest.writeString(pushData);
    }

    public static final Creator<PushNotificationMessage> CREATOR = new Creator<PushNotificationMessage>() {
        @Override
        public PushNotificationMessage createFromParcel(Parcel source) {
            return new PushNotificationMessage(source);
        }

        @Override
        public PushNotificationMessage[] newArray(int size) {
            return new PushNotificationMessage[size];
        }
    };
}
