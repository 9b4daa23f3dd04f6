/*
 * Settings for one form field, read by Gson and passable through an Android Parcel: tooltip text,
 * required and no-duplicate flags, a maximum length, choice values and the keys that control when
 * the field is shown. writeToParcel and the Parcel constructor must handle fields in one shared
 * order. That order starts with the two flags and does not follow the order the fields are
 * declared in.
 */
package com.talvarel.qiyunonline.formrecord.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Options implements Parcelable {
    /**
     * The Java field is named hint, but it maps to the JSON key "tooltip".
     */
    @SerializedName("tooltip") public String hint;
    @SerializedName("is_required") public boolean isRequired;
    @SerializedName("is_disallow_duplicate") public boolean isDisallowDuplicate;
    /**
     * Gson leaves a missing max_length at the int default of 0.
     */
    @SerializedName("max_length") public int maxLength;
    public List<String> choices;
    @SerializedName("show_field") public String showField;
    @SerializedName("show_has_types") public List<String> showHasType;
    @SerializedName("onboard_visible") public String onboardVisible;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The two flags are each written as one byte (1 or 0) and read back with nonzero meaning
        // true.
        dest.writeByte(this.isRequired ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isDisallowDuplicate ? (byte) 1 : (byte) 0);
        dest.writeString(this.hint);
        dest.writeInt(this.maxLength);
        // A null list is written with a count of -1, and createStringArrayList turns that back
        // into null. An empty list comes back as an empty list.
        dest.writeStringList(this.choices);
        dest.writeString(this.showField);
        dest.writeStringList(this.showHasType);
        dest.writeString(this.onboardVisible);
    }

    public Options() {
    }

    /**
     * Must read in the same order as writeToParcel: the two flags, hint, maxLength, choices,
     * showField, showHasType, onboardVisible.
     */
    protected Options(Parcel in) {
        this.isRequired = in.readByte() != 0;
        this.isDisallowDuplicate = in.readByte() != 0;
        this.hint = in.readString();
        this.maxLength = in.readInt();
        this.choices = in.createStringArrayList();
        this.showField = in.readString();
        this.showHasType = in.createStringArrayList();
        this.onboardVisible = in.readString();
    }

    public static final Parcelable.Creator<Options> CREATOR = new Parcelable.Creator<Options>() {
        @Override
        public Options createFromParcel(Parcel source) {
            return new Options(source);
        }

        @Override
        public Options[] newArray(int size) {
            return new Options[size];
        }
    };
}
