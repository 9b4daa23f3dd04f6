/*
 * Maps the JSON real-name record with Gson and lets the recognised card text travel between
 * screens. The outer record is a plain holder. IdCardInfo and its nested Birthday can be flattened
 * into a Parcel and rebuilt from it. Each Parcel constructor reads fields in exactly the order
 * writeToParcel writes them, so a new field must go in at the same position in both methods.
 */
package com.talvarel.qiyunonline.faceid.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The employee's real-name record as the per-auth calls answer it (ID card upload, face check,
 * sign password): the verification status ("active" once verified) and the text recognised on
 * the ID card.
 */
public class IDCardRecognizeResult {

    @SerializedName("tenant_id")
    public String tenantId;

    @SerializedName("employee_id")
    public String employeeId;

    @SerializedName("user_id")
    public String userId;

    @SerializedName("id_verify_status")
    public String idVerifyStatus;

    @SerializedName("id_card_info")
    public IdCardInfo idCardInfo;

    /**
     * Text read from both sides of the ID card, keyed as the recognition service names it.
     * Parcelable: it is handed to IDCardInfoActivity as an extra.
     */
    public static class IdCardInfo implements Parcelable {

        public String name;

        @SerializedName("id_card_number")
        public String idCardNumber;

        public String gender;

        public String race;

        /**
         * A nested JSON object that may be absent. writeParcelable and readParcelable both accept
         * null, so a card without a birth date still round-trips.
         */
        public Birthday birthday;

        public String address;

        @SerializedName("issued_by")
        public String issuedBy;

        @SerializedName("valid_date")
        public String validDate;

        public IdCardInfo() {
        }

        /**
         * Birth date split into its parts, as text ("1990", "1", "23").
         */
        public static class Birthday implements Parcelable {
            public String year;
            public String month;
            public String day;

            public Birthday() {
            }

            /**
             * Reads the three strings back in the same year, month, day order that writeToParcel
             * uses.
             */
            protected Birthday(Parcel in) {
                this.year = in.readString();
                this.month = in.readString();
                this.day = in.readString();
            }

            @Override
            public int describeContents() {
                // Zero because none of the fields is a file descriptor.
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.year);
                dest.writeString(this.month);
                dest.writeString(this.day);
            }

            /**
             * Parcel and Intent extras look up this static CREATOR by name to rebuild a Birthday.
             */
            public static final Creator<Birthday> CREATOR = new Creator<Birthday>() {
                @Override
                public Birthday createFromParcel(Parcel source) {
                    return new Birthday(source);
                }

                @Override
                public Birthday[] newArray(int size) {
                    return new Birthday[size];
                }
            };
        }

        protected IdCardInfo(Parcel in) {
            this.name = in.readString();
            this.idCardNumber = in.readString();
            this.gender = in.readString();
            this.race = in.readString();
            // The fifth value is read with Birthday's class loader so the nested class can be
            // found when the Intent extra is unparcelled.
            this.birthday = in.readParcelable(Birthday.class.getClassLoader());
            this.address = in.readString();
            this.issuedBy = in.readString();
            this.validDate = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Order must match the Parcel constructor.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.name);
            dest.writeString(this.idCardNumber);
            dest.writeString(this.gender);
            dest.writeString(this.race);
            // Flags are passed on unchanged to the nested Birthday.
            dest.writeParcelable(this.birthday, flags);
            dest.writeString(this.address);
            dest.writeString(this.issuedBy);
            dest.writeString(this.validDate);
        }

        public static final Creator<IdCardInfo> CREATOR = new Creator<IdCardInfo>() {
            @Override
            public IdCardInfo createFromParcel(Parcel source) {
                return new IdCardInfo(source);
            }

            @Override
            public IdCardInfo[] newArray(int size) {
                return new IdCardInfo[size];
            }
        };
    }
}
