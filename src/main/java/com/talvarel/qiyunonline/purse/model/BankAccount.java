/*
 * Maps a bank-card record from JSON through the Gson keys and lets it travel between Android
 * components as a Parcelable. All fifteen fields are strings. writeToParcel writes them in
 * declaration order and the Parcel constructor reads them back in the same order. Adding, removing
 * or reordering a field therefore means changing both lists at the same position, because a parcel
 * carries no field names and one slip shifts every later value.
 */
package com.talvarel.qiyunonline.purse.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class BankAccount implements Parcelable {

    @SerializedName("uuid")
    public String uuid;

    @SerializedName("created_at")
    public String createdAt;

    @SerializedName("updated_at")
    public String updatedAt;

    @SerializedName("wallet_id")
    public String walletId;

    @SerializedName("bank")
    public String bank;

    @SerializedName("bank_code")
    public String bankCode;

    @SerializedName("bank_card_no")
    public String bankCardNo;

    @SerializedName("username")
    public String username;

    @SerializedName("bind_mobile")
    public String bindMobile;

    @SerializedName("tenant_id")
    public String tenantId;

    @SerializedName("status")
    public String status;

    @SerializedName("id_card_no")
    public String idCardNo;

    @SerializedName("branch_bank")
    public String branchBank;

    /**
     * The JSON key "branch_province_city" lands in subBranchBankDistrict, so search by the key,
     * not the field name, when matching server data.
     */
    @SerializedName("branch_province_city")
    public String subBranchBankDistrict;

    @SerializedName("subbranch_bank")
    public String subBranchBank;

    /**
     * This is the only constructor declared, so there is no no-argument constructor. Code in this
     * package or in a subclass can call it, and CREATOR calls it when unparcelling.
     */
    protected BankAccount(Parcel in) {
        uuid = in.readString();
        createdAt = in.readString();
        updatedAt = in.readString();
        walletId = in.readString();
        bank = in.readString();
        bankCode = in.readString();
        bankCardNo = in.readString();
        username = in.readString();
        bindMobile = in.readString();
        tenantId = in.readString();
        status = in.readString();
        idCardNo = in.readString();
        branchBank = in.readString();
        subBranchBankDistrict = in.readString();
        subBranchBank = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null and readString gives null back, so unset fields come through
        // the round trip as null.
        dest.writeString(uuid);
        dest.writeString(createdAt);
        dest.writeString(updatedAt);
        dest.writeString(walletId);
        dest.writeString(bank);
        dest.writeString(bankCode);
        dest.writeString(bankCardNo);
        dest.writeString(username);
        dest.writeString(bindMobile);
        dest.writeString(tenantId);
        dest.writeString(status);
        dest.writeString(idCardNo);
        dest.writeString(branchBank);
        dest.writeString(subBranchBankDistrict);
        dest.writeString(subBranchBank);
    }

    public static final Creator<BankAccount> CREATOR = new Creator<BankAccount>() {
        @Override
        public BankAccount createFromParcel(Parcel in) {
            return new BankAccount(in);
        }

        @Override
        public BankAccount[] newArray(int size) {
            return new BankAccount[size];
        }
    };
}
