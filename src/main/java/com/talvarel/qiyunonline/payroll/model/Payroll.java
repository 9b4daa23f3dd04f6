/*
 * One payslip line as two nullable strings that can cross a Parcel; writeToParcel and the Parcel
 * constructor keep the same field order.
 */
package com.talvarel.qiyunonline.payroll.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One line of a payslip: the column name and its value as the server formats it.
 */
public class Payroll implements Parcelable {
    public String name;
    public String value;

    public Payroll() {
    }

    /**
     * Reads name then value, matching the order writeToParcel writes them; either may be null.
     */
    protected Payroll(Parcel in) {
        name = in.readString();
        value = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Payroll> CREATOR = new Creator<Payroll>() {
        @Override
        public Payroll createFromParcel(Parcel in) {
            return new Payroll(in);
        }

        @Override
        public Payroll[] newArray(int size) {
            return new Payroll[size];
        }
    };
}
