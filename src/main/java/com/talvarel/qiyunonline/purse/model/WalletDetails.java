/*
 * Maps a wallet record from JSON through the Gson keys and lets it travel between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor share one order, uuid first
 * and defaultBankCardNo last, which differs from the order the fields are declared in. The two
 * lists must stay in step, because a parcel has no field names and one mismatch shifts every later
 * value.
 */
package com.talvarel.qiyunonline.purse.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class WalletDetails implements Parcelable {

    @SerializedName("owner_id")
    public String ownerId;

    @SerializedName("money_balance")
    public float moneyBalance;

    @SerializedName("updated_at")
    public String updatedAt;

    @SerializedName("created_at")
    public String createdAt;

    @SerializedName("uuid")
    public String uuid;

    @SerializedName("pay_pwd")
    public String payPwd;

    @SerializedName("xindou_balance")
    public float xindouBalance;

    @SerializedName("type")
    public String type;

    @SerializedName("status")
    public String status;

    @SerializedName("tenant_id")
    public String tenantId;

    /**
     * version is a primitive int, so a missing JSON key leaves it at 0.
     */
    @SerializedName("version")
    public int version;

    @SerializedName("default_bank")
    public String defaultBank;

    @SerializedName("default_bank_card_no")
    public String defaultBankCardNo;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.uuid);
        dest.writeString(this.createdAt);
        dest.writeString(this.updatedAt);
        // The two floats sit between strings in the parcel, so readFloat at the same position in
        // the constructor is what keeps the types lined up.
        dest.writeFloat(this.moneyBalance);
        dest.writeFloat(this.xindouBalance);
        dest.writeString(this.type);
        dest.writeString(this.ownerId);
        dest.writeString(this.status);
        dest.writeString(this.payPwd);
        dest.writeString(this.tenantId);
        dest.writeInt(this.version);
        dest.writeString(this.defaultBank);
        dest.writeString(this.defaultBankCardNo);
    }

    /**
     * The no-argument constructor lets callers, and Gson, build an instance without a Parcel.
     */
    public WalletDetails() {
    }

    protected WalletDetails(Parcel in) {
        this.uuid = in.readString();
        this.createdAt = in.readString();
        this.updatedAt = in.readString();
        this.moneyBalance = in.readFloat();
        this.xindouBalance = in.readFloat();
        this.type = in.readString();
        this.ownerId = in.readString();
        this.status = in.readString();
        this.payPwd = in.readString();
        this.tenantId = in.readString();
        // readInt here must match the writeInt of version at the same position.
        this.version = in.readInt();
        this.defaultBank = in.readString();
        this.defaultBankCardNo = in.readString();
    }

    public static final Parcelable.Creator<WalletDetails> CREATOR = new Parcelable.Creator<WalletDetails>() {
        @Override
        public WalletDetails createFromParcel(Parcel source) {
            return new WalletDetails(source);
        }

        @Override
        public WalletDetails[] newArray(int size) {
            return new WalletDetails[size];
        }
    };
}
