package com.talvarel.qiyunonline.message.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Body of POST inits: asks the metadata service for temporary object storage credentials for one
 * action (Constants.PUT_OBJECT / GET_OBJECT) on one kind of object ("user_image", "worklog",
 * "attendance", "personal", ...), optionally tied to one instance. Equal requests get the same
 * answer, so UploadFileService keys its cache by them.
 */
public class InitOSSRequest implements Parcelable {

    /**
     * Part of equality, so read and write requests for the same object are separate cache keys.
     */
    private String action;

    @SerializedName("object_type")
    private String objectType;

    @SerializedName("instance_id")
    private String instanceId;

    /**
     * The no-argument form is used by the screens that only show stored files (thumbnails,
     * gallery), so it asks for read access ("get_object") until setAction says otherwise.
     */
    public InitOSSRequest() {
        this.action = "get_object";
    }

    public InitOSSRequest(String action, String objectType, String instanceId) {
        this.action = action;
        this.objectType = objectType;
        this.instanceId = instanceId;
    }

    public String getAction() {
        return action;
    }

    /**
     * Every setter changes equals and hashCode, so a request must not be changed while it is a map
     * key.
     */
    public void setAction(String action) {
        this.action = action;
    }

    public String getObjectType() {
        return objectType;
    }

    public void setObjectType(String objectType) {
        this.objectType = objectType;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass, not instanceof: a subclass instance never equals an InitOSSRequest.
        if (o == null || getClass() != o.getClass()) return false;
        InitOSSRequest that = (InitOSSRequest) o;
        return equal(action, that.action) && equal(objectType, that.objectType)
                && equal(instanceId, that.instanceId);
    }

    /**
     * Null-safe: two null fields count as equal, and null never equals a value.
     */
    private static boolean equal(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, with 0 for null, so equal requests hash alike.
        // Example: with all three fields null the hash is 0.
        int result = action != null ? action.hashCode() : 0;
        result = 31 * result + (objectType != null ? objectType.hashCode() : 0);
        result = 31 * result + (instanceId != null ? instanceId.hashCode() : 0);
        return result;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no special contents.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is action, objectType, instanceId. The Parcel constructor must read in this same
        // order.
        dest.writeString(this.action);
        dest.writeString(this.objectType);
        dest.writeString(this.instanceId);
    }

    /**
     * Reads in the order writeToParcel wrote.
     */
    protected InitOSSRequest(Parcel in) {
        this.action = in.readString();
        this.objectType = in.readString();
        this.instanceId = in.readString();
    }

    public static final Parcelable.Creator<InitOSSRequest> CREATOR = new Parcelable.Creator<InitOSSRequest>() {
        @Override
        public InitOSSRequest createFromParcel(Parcel source) {
            return new InitOSSRequest(source);
        }

        @Override
        public InitOSSRequest[] newArray(int size) {
            return new InitOSSRequest[size];
        }
    };
}
