/*
 * One column of a table-style value: the raw name and content and their display forms, passed
 * between components through a Parcel.
 */
package com.talvarel.qiyunonline.formrecord.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TabularColumn implements Parcelable {
    public String name;
    public String content;
    public String displayName;
    public String displayContent;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.content);
        dest.writeString(this.displayName);
        dest.writeString(this.displayContent);
    }

    public TabularColumn() {
    }

    /**
     * Reads name, content, displayName, displayContent in the same order writeToParcel wrote them.
     * If the order differs, the values land in the wrong fields.
     */
    protected TabularColumn(Parcel in) {
        this.name = in.readString();
        this.content = in.readString();
        this.displayName = in.readString();
        this.displayContent = in.readString();
    }

    public static final Parcelable.Creator<TabularColumn> CREATOR = new Parcelable.Creator<TabularColumn>() {
        @Override
        public TabularColumn createFromParcel(Parcel source) {
            return new TabularColumn(source);
        }

        @Override
        public TabularColumn[] newArray(int size) {
            return new TabularColumn[size];
        }
    };
}
