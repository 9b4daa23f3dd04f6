/*
 * One payroll record: should-pay, real-pay and company-assumed amounts, detail rows, id, name and
 * an isPrevious flag. Gson maps the three amounts from snake_case keys. The record also travels
 * between Android components as a Parcelable. The Parcel constructor and writeToParcel must handle
 * the fields in the same order, and CREATOR rebuilds instances on the receiving side.
 */
package com.talvarel.qiyunonline.payroll.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SmartPayrollResponse implements Parcelable {
    @SerializedName("should_pay")
    public String shouldPay;
    @SerializedName("real_pay")
    public String realPay;
    @SerializedName("company_assume")
    public String companyAssume;
    public List<Payroll> details;
    public String id;
    public String name;
    public String isPrevious;

    /**
     * Fields are read in exactly the order writeToParcel writes them. Reordering either side
     * shifts values into the wrong fields.
     */
    protected SmartPayrollResponse(Parcel in) {
        shouldPay = in.readString();
        realPay = in.readString();
        companyAssume = in.readString();
        // The list is rebuilt with Payroll.CREATOR to match writeTypedList, so Payroll must stay
        // Parcelable.
        details = in.createTypedArrayList(Payroll.CREATOR);
        id = in.readString();
        name = in.readString();
        isPrevious = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(shouldPay);
        dest.writeString(realPay);
        dest.writeString(companyAssume);
        dest.writeTypedList(details);
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(isPrevious);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    public static final Creator<SmartPayrollResponse> CREATOR = new Creator<SmartPayrollResponse>() {
        @Override
        public SmartPayrollResponse createFromParcel(Parcel in) {
            return new SmartPayrollResponse(in);
        }

        @Override
        public SmartPayrollResponse[] newArray(int size) {
            return new SmartPayrollResponse[size];
        }
    };
}
