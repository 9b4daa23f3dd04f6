/*
 * Carries one payable account between screens as a Parcelable: its type, display name and balance.
 */
package com.talvarel.qiyunonline.purse.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A way to pay from the wallet: type "0" is the salary balance, "1" the xindou balance; balance is
 * what that account holds.
 */
public class PayMethod implements Parcelable {
    public String type;
    public String name;
    public float balance;

    /**
     * All three fields are set here. There is no empty constructor, so the parcel constructor is
     * the only other way to build one.
     */
    public PayMethod(String type, String name, float balance) {
        this.type = type;
        this.name = name;
        this.balance = balance;
    }

    /**
     * Fields are read in the same order writeToParcel writes them. Changing one side without the
     * other mixes up type, name and balance.
     */
    protected PayMethod(Parcel in) {
        type = in.readString();
        name = in.readString();
        balance = in.readFloat();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(name);
        dest.writeFloat(balance);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PayMethod> CREATOR = new Creator<PayMethod>() {
        @Override
        public PayMethod createFromParcel(Parcel in) {
            return new PayMethod(in);
        }

        @Override
        public PayMethod[] newArray(int size) {
            return new PayMethod[size];
        }
    };
}
