/*
 * Describes a form field (category, data, display name, type, section) plus optional sub-fields,
 * read by Gson and passable through a Parcel. SimpleField writes its sub-fields with writeList,
 * which stores each SubField with its class name. It reads them back with SubField's class loader
 * so each entry's CREATOR can be found. Each class pairs writeToParcel with a Parcel constructor
 * that must keep the same field order.
 */
package com.talvarel.qiyunonline.formrecord.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SimpleField implements Parcelable {
    public String category;
    public String data;
    @SerializedName("display_name") public String displayName;
    @SerializedName("field_type") public String fieldType;
    public String section;
    @SerializedName("sub_fields") public List<SubField> subFields;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.category);
        dest.writeString(this.data);
        dest.writeString(this.displayName);
        dest.writeString(this.fieldType);
        dest.writeString(this.section);
        // writeList writes each SubField through writeValue, class name first. A null list is
        // written as a count of -1.
        dest.writeList(this.subFields);
    }

    public SimpleField() {
    }

    protected SimpleField(Parcel in) {
        this.category = in.readString();
        this.data = in.readString();
        this.displayName = in.readString();
        this.fieldType = in.readString();
        this.section = in.readString();
        // readList only adds to the list it is given, so an empty list is created first. A
        // subFields written as null therefore comes back as an empty list, not null.
        this.subFields = new ArrayList<SubField>();
        in.readList(this.subFields, SubField.class.getClassLoader());
    }

    public static final Parcelable.Creator<SimpleField> CREATOR = new Parcelable.Creator<SimpleField>() {
        @Override
        public SimpleField createFromParcel(Parcel source) {
            return new SimpleField(source);
        }

        @Override
        public SimpleField[] newArray(int size) {
            return new SimpleField[size];
        }
    };



    /**
     * Has the same data, display name and type as SimpleField but no category, section or
     * sub-fields, so nesting stops at one level.
     */
    public static class SubField implements Parcelable {
        public String data;
        @SerializedName("display_name") public String displayName;
        @SerializedName("field_type") public String fieldType;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.data);
            dest.writeString(this.displayName);
            dest.writeString(this.fieldType);
        }

        public SubField() {
        }

        /**
         * Reads data, displayName, fieldType in the order writeToParcel wrote them.
         */
        protected SubField(Parcel in) {
            this.data = in.readString();
            this.displayName = in.readString();
            this.fieldType = in.readString();
        }

        public static final Parcelable.Creator<SubField> CREATOR = new Parcelable.Creator<SubField>() {
            @Override
            public SubField createFromParcel(Parcel source) {
                return new SubField(source);
            }

            @Override
            public SubField[] newArray(int size) {
                return new SubField[size];
            }
        };
    }
}
