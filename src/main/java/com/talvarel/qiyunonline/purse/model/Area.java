/*
 * Holds one node of the area tree and passes a whole subtree between screens as a Parcelable. It
 * writes value, then label, then the children, recursively.
 */
package com.talvarel.qiyunonline.purse.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A node of the province / city / district tree read from res/raw/area
 * ({"label": name, "value": code, "children": [...]}).
 */
public class Area implements Parcelable {
    public String value;
    public String label;
    public ArrayList<Area> children;

    public Area() {
    }

    protected Area(Parcel in) {
        value = in.readString();
        label = in.readString();
        // Reads fields in the order writeToParcel writes them. A null children list written by
        // writeTypedList comes back null, so leaves stay null rather than empty.
        children = in.createTypedArrayList(Area.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(value);
        dest.writeString(label);
        dest.writeTypedList(children);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // Returns the label alone, so an adapter that prints objects shows the area name.
        return label;
    }

    public static final Creator<Area> CREATOR = new Creator<Area>() {
        @Override
        public Area createFromParcel(Parcel in) {
            return new Area(in);
        }

        @Override
        public Area[] newArray(int size) {
            return new Area[size];
        }
    };
}
