package com.talvarel.qiyunonline.purse.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A payment for the user to authorise with the wallet password: the amount and what it is for.
 */
public class Payment implements Parcelable {
    /**
     * Holds the amount to authorise, e.g. the parsed transfer amount in TransferAmountActivity.
     */
    public float money;
    public String title;

    public Payment() {
    }

    /**
     * Reads money, then title, in the order writeToParcel writes them.
     */
    protected Payment(Parcel in) {
        money = in.readFloat();
        title = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(money);
        dest.writeString(title);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Payment> CREATOR = new Creator<Payment>() {
        @Override
        public Payment createFromParcel(Parcel in) {
            return new Payment(in);
        }

        @Override
        public Payment[] newArray(int size) {
            return new Payment[size];
        }
    };
}
