/*
 * Holds a contract template's input fields and signature positions, read from JSON by Gson and
 * passed between Android components as a Parcelable. In every class here, writeToParcel writes the
 * fields and the protected Parcel constructor reads them back in the same order; CREATOR is the
 * entry point that calls that constructor. The outer class writes its two lists with
 * writeTypedList, which calls each element's writeToParcel. It reads them with
 * createTypedArrayList, which calls the element's CREATOR.
 */
package com.talvarel.qiyunonline.contract.ui.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ContractField implements Parcelable {
    @SerializedName("fields")
    public List<FieldsBean> fields;

    @SerializedName("signs")
    public List<SignsBean> signs;

    /**
     * Reads fields first, then signs, matching the order in writeToParcel. Changing the order on
     * one side only would unpack each list with the wrong CREATOR. A list written as null comes
     * back as null.
     */
    protected ContractField(Parcel in) {
        fields = in.createTypedArrayList(FieldsBean.CREATOR);
        signs = in.createTypedArrayList(SignsBean.CREATOR);
    }

    /**
     * Rebuilds instances from a Parcel. newArray returns an array of nulls for the platform to
     * fill.
     */
    public static final Creator<ContractField> CREATOR = new Creator<ContractField>() {
        @Override
        public ContractField createFromParcel(Parcel in) {
            return new ContractField(in);
        }

        @Override
        public ContractField[] newArray(int size) {
            return new ContractField[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(fields);
        dest.writeTypedList(signs);
    }

    public static class FieldsBean implements Parcelable {
        @SerializedName("input_owner")
        public String inputOwner;
        @SerializedName("is_system")
        public String isSystem;
        @SerializedName("name")
        public String name;
        @SerializedName("type")
        public String type;

        /**
         * Reads four strings in write order: inputOwner, isSystem, name, type. A field added to
         * one method must be added at the same position in the other.
         */
        protected FieldsBean(Parcel in) {
            inputOwner = in.readString();
            isSystem = in.readString();
            name = in.readString();
            type = in.readString();
        }

        public static final Creator<FieldsBean> CREATOR = new Creator<FieldsBean>() {
            @Override
            public FieldsBean createFromParcel(Parcel in) {
                return new FieldsBean(in);
            }

            @Override
            public FieldsBean[] newArray(int size) {
                return new FieldsBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(inputOwner);
            dest.writeString(isSystem);
            dest.writeString(name);
            dest.writeString(type);
        }
    }

    public static class SignsBean implements Parcelable {
        @SerializedName("owner_type")
        public String ownerType;
        /**
         * Page and x/y positions are ints. When Gson creates this class it runs none of these
         * constructors, so a key missing from the JSON leaves the value at 0.
         */
        @SerializedName("pos_page")
        public int posPage;
        @SerializedName("posx")
        public int posx;
        @SerializedName("posy")
        public int posy;
        @SerializedName("sign_type")
        public String signType;

        /**
         * Strings and ints are mixed, so the read order must match writeToParcel exactly: a
         * string, three ints, then a string. Any mismatch shifts every value read after it.
         */
        protected SignsBean(Parcel in) {
            ownerType = in.readString();
            posPage = in.readInt();
            posx = in.readInt();
            posy = in.readInt();
            signType = in.readString();
        }

        public static final Creator<SignsBean> CREATOR = new Creator<SignsBean>() {
            @Override
            public SignsBean createFromParcel(Parcel in) {
                return new SignsBean(in);
            }

            @Override
            public SignsBean[] newArray(int size) {
                return new SignsBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(ownerType);
            dest.writeInt(posPage);
            dest.writeInt(posx);
            dest.writeInt(posy);
            dest.writeString(signType);
        }
    }
}
