/*
 * Attendance day record for one employee that Gson fills from JSON and that can pass through an
 * Android Parcel. It carries expected and actual sign times, several integer durations and counts,
 * and status and audit fields. The parcel layout is thirty values, written by writeToParcel and
 * read back by the Parcel constructor in the same order with matching types; CREATOR lets the
 * platform rebuild instances.
 */
package com.talvarel.qiyunonline.attendance.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class UnusualAttendance implements Parcelable {
    @SerializedName("uuid")
    public String uuid;

    @SerializedName("created_at")
    public String createdAt;

    @SerializedName("updated_at")
    public String updatedAt;

    @SerializedName("deleted_at")
    public String deletedAt;

    /**
     * Held as a string, unlike the boolean under the same key in UnusualAttendaceDetails, so it is
     * parcelled with writeString.
     */
    @SerializedName("is_deleted")
    public String isDeleted;

    /**
     * Bound to the capitalized key TenantId, not tenant_id as in the other models, so JSON that
     * uses the snake-case key leaves this null.
     */
    @SerializedName("TenantId")
    public String tenantId;

    /**
     * Also bound to a capitalized key, EmployeeId, while employee_name below uses snake case.
     */
    @SerializedName("EmployeeId")
    public String employeeId;

    @SerializedName("employee_name")
    public String employeeName;

    @SerializedName("rule_id")
    public String ruleId;

    @SerializedName("roster_id")
    public String rosterId;

    @SerializedName("shift_id")
    public String shiftId;

    @SerializedName("expected_sign_in_time")
    public String expectedSignInTime;

    @SerializedName("sign_in_time")
    public String signInTime;

    @SerializedName("expected_sign_out_time")
    public String expectedSignOutTime;

    @SerializedName("sign_out_time")
    public String signOutTime;

    /**
     * Primitive ints default to 0 when their keys are missing, which cannot be told apart from a
     * real zero.
     */
    @SerializedName("work_time")
    public int workTime;

    @SerializedName("expected_work_time")
    public int expectedWorkTime;

    @SerializedName("over_time")
    public int overTime;

    @SerializedName("overdue")
    public int overdue;

    @SerializedName("leave_early")
    public int leaveEarly;

    @SerializedName("date")
    public String date;

    @SerializedName("type")
    public String type;

    /**
     * Flag-like values are kept as strings, here and in crossDay, and parcelled as strings.
     */
    @SerializedName("has_abnormal")
    public String hasAbnormal;

    @SerializedName("cross_day")
    public String crossDay;

    @SerializedName("status")
    public String status;

    @SerializedName("generator_priority")
    public int generatorPriority;

    @SerializedName("audit_num")
    public int auditNum;

    @SerializedName("last_audit_time")
    public String lastAuditTime;

    /**
     * A single string, not a list, so multiple ids stay in whatever form the JSON gives them.
     */
    @SerializedName("pending_approval_ids")
    public String pendingApprovalIds;

    @SerializedName("holiday_name")
    public String holidayName;


    /**
     * Reads the thirty values in writeToParcel's order: fifteen strings, five ints from workTime
     * to leaveEarly, five strings, two ints, then three strings. Reading an int where a string was
     * written, or skipping one, misaligns every field after it.
     */
    protected UnusualAttendance(Parcel in) {
        uuid = in.readString();
        createdAt = in.readString();
        updatedAt = in.readString();
        deletedAt = in.readString();
        isDeleted = in.readString();
        tenantId = in.readString();
        employeeId = in.readString();
        employeeName = in.readString();
        ruleId = in.readString();
        rosterId = in.readString();
        shiftId = in.readString();
        expectedSignInTime = in.readString();
        signInTime = in.readString();
        expectedSignOutTime = in.readString();
        signOutTime = in.readString();
        workTime = in.readInt();
        expectedWorkTime = in.readInt();
        overTime = in.readInt();
        overdue = in.readInt();
        leaveEarly = in.readInt();
        date = in.readString();
        type = in.readString();
        hasAbnormal = in.readString();
        crossDay = in.readString();
        status = in.readString();
        generatorPriority = in.readInt();
        auditNum = in.readInt();
        lastAuditTime = in.readString();
        pendingApprovalIds = in.readString();
        holidayName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uuid);
        dest.writeString(createdAt);
        dest.writeString(updatedAt);
        dest.writeString(deletedAt);
        dest.writeString(isDeleted);
        dest.writeString(tenantId);
        dest.writeString(employeeId);
        dest.writeString(employeeName);
        dest.writeString(ruleId);
        dest.writeString(rosterId);
        dest.writeString(shiftId);
        dest.writeString(expectedSignInTime);
        dest.writeString(signInTime);
        dest.writeString(expectedSignOutTime);
        dest.writeString(signOutTime);
        dest.writeInt(workTime);
        dest.writeInt(expectedWorkTime);
        dest.writeInt(overTime);
        dest.writeInt(overdue);
        dest.writeInt(leaveEarly);
        dest.writeString(date);
        dest.writeString(type);
        dest.writeString(hasAbnormal);
        dest.writeString(crossDay);
        dest.writeString(status);
        dest.writeInt(generatorPriority);
        dest.writeInt(auditNum);
        dest.writeString(lastAuditTime);
        dest.writeString(pendingApprovalIds);
        dest.writeString(holidayName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static CREATOR to unparcel the class; createFromParcel hands the
     * Parcel to the protected constructor.
     */
    public static final Creator<UnusualAttendance> CREATOR = new Creator<UnusualAttendance>() {
        @Override
        public UnusualAttendance createFromParcel(Parcel in) {
            return new UnusualAttendance(in);
        }

        @Override
        public UnusualAttendance[] newArray(int size) {
            return new UnusualAttendance[size];
        }
    };
}
