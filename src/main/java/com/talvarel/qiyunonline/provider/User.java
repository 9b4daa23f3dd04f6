/*
 * Each network field carries a Gson name, and several carry alternates, so one class parses
 * payloads that spell keys differently. Each field also maps to a DBFlow column. equals and
 * hashCode use only employeeId and userId, so a contact whose other fields changed still matches
 * its stored copy. The Parcelable code writes and reads all eighteen fields in one fixed order,
 * with the boolean as a byte.
 */
package com.talvarel.qiyunonline.provider;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.ConflictAction;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * A contact of the current tenant: one item of {hr}simple-employees, stored in table "User" keyed
 * by employeeId (see User_Adapter for the columns); saving an existing employeeId replaces the row.
 * newEmployee and pinyin are local: the sync flags new contacts and saveUsers fills the pinyin
 * sort key.
 */
@Table(database = AppDatabase.class, insertConflict = ConflictAction.REPLACE,
        updateConflict = ConflictAction.REPLACE)
public class User extends BaseModel implements Parcelable {
    /**
     * Gson takes employee_id or, from other payloads, employee_ID.
     */
    @PrimaryKey
    @SerializedName(value = "employee_id", alternate = {"employee_ID"})
    private String employeeId;

    @Column
    @SerializedName("employee_no")
    private String employeeNo;

    @Column
    @SerializedName("user_id")
    private String userId;

    /**
     * Filled from user_name or, in payloads that use it, name.
     */
    @Column
    @SerializedName(value = "user_name", alternate = {"name"})
    private String userName;

    @Column
    private String email;

    /**
     * Filled from mobile or user_mobile.
     */
    @Column
    @SerializedName(value = "mobile", alternate = {"user_mobile"})
    private String mobile;

    @Column
    @SerializedName("user_image")
    private String userImage;

    /**
     * Timestamps are kept as the strings received; nothing here parses them.
     */
    @Column
    @SerializedName("created_at")
    private String createdAt;

    @Column
    @SerializedName("updated_at")
    private String updatedAt;

    @Column
    @SerializedName("join_date")
    private String joinDate;

    /**
     * Gson matches the key "organization" by field name, as it does for position and status below.
     */
    @Column
    private String organization;

    /**
     * Accepts both organization_ID and organization_id.
     */
    @Column
    @SerializedName(value = "organization_ID", alternate = {"organization_id"})
    private String organizationID;

    @Column
    private String position;

    /**
     * Accepts both position_ID and position_id.
     */
    @Column
    @SerializedName(value = "position_ID", alternate = {"position_id"})
    private String positionId;

    @Column
    private String status;

    @Column
    @SerializedName("tenant_id")
    private String tenantId;

    /**
     * Set by the contacts sync for contacts that were not in the local list before.
     */
    @Column
    private boolean newEmployee;

    /**
     * Pinyin of userName, used for sorting and search.
     */
    @Column
    private String pinyin;

    /**
     * DBFlow and Gson build instances through this no-argument constructor before filling the
     * fields.
     */
    public User() {
    }
    public String getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }
    public String getEmployeeNo() {
        return employeeNo;
    }

    public void setEmployeeNo(String employeeNo) {
        this.employeeNo = employeeNo;
    }
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }
    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }
    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }
    public String getJoinDate() {
        return joinDate;
    }

    public void setJoinDate(String joinDate) {
        this.joinDate = joinDate;
    }
    public String getOrganization() {
        return organization;
    }

    public void setOrganization(String organization) {
        this.organization = organization;
    }
    public String getOrganizationID() {
        return organizationID;
    }

    public void setOrganizationID(String organizationID) {
        this.organizationID = organizationID;
    }
    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }
    public String getPositionId() {
        return positionId;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }
    public boolean isNewEmployee() {
        return newEmployee;
    }

    public void setNewEmployee(boolean newEmployee) {
        this.newEmployee = newEmployee;
    }
    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }
    /**
     * Two users are the same contact when employeeId and userId match (either may be null), so a
     * contact that comes back from the server with changed fields still equals the stored one,
     * and users known only by userId (mentions, pills) are told apart by it.
     */
    @Override
    public boolean equals(Object o) {
        // An identical reference is equal without checking fields.
        if (this == o) return true;
        // getClass rather than instanceof, so only objects of exactly this class compare equal.
        if (o == null || getClass() != o.getClass()) return false;

        User user = (User) o;

        // Null-aware comparison: two null employeeIds count as equal, while null against "e1" does
        // not.
        if (employeeId != null ? !employeeId.equals(user.employeeId) : user.employeeId != null)
            return false;
        // Example: {"e1","u1"} equals {"e1","u1"} with a new name; {null,"u1"} does not equal
        // {"e1","u1"}; {null,"u1"} equals {null,"u1"}.
        return userId != null ? userId.equals(user.userId) : user.userId == null;
    }

    @Override
    public int hashCode() {
        // Built from the same two fields as equals, so equal users hash alike; a null field adds
        // 0.
        int result = employeeId != null ? employeeId.hashCode() : 0;
        // Standard 31-multiplier mix; with both fields null the hash is 0.
        result = 31 * result + (userId != null ? userId.hashCode() : 0);
        return result;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no special contents.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor field by field; a new field goes at the
        // same position in both.
        dest.writeString(this.employeeId);
        dest.writeString(this.employeeNo);
        dest.writeString(this.userId);
        dest.writeString(this.userName);
        dest.writeString(this.email);
        dest.writeString(this.mobile);
        dest.writeString(this.userImage);
        dest.writeString(this.createdAt);
        dest.writeString(this.updatedAt);
        dest.writeString(this.joinDate);
        dest.writeString(this.organization);
        dest.writeString(this.organizationID);
        dest.writeString(this.position);
        dest.writeString(this.positionId);
        dest.writeString(this.status);
        dest.writeString(this.tenantId);
        // Written as byte 1 or 0.
        dest.writeByte(this.newEmployee ? (byte) 1 : (byte) 0);
        dest.writeString(this.pinyin);
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected User(Parcel in) {
        this.employeeId = in.readString();
        this.employeeNo = in.readString();
        this.userId = in.readString();
        this.userName = in.readString();
        this.email = in.readString();
        this.mobile = in.readString();
        this.userImage = in.readString();
        this.createdAt = in.readString();
        this.updatedAt = in.readString();
        this.joinDate = in.readString();
        this.organization = in.readString();
        this.organizationID = in.readString();
        this.position = in.readString();
        this.positionId = in.readString();
        this.status = in.readString();
        this.tenantId = in.readString();
        // Any non-zero byte reads as true.
        this.newEmployee = in.readByte() != 0;
        this.pinyin = in.readString();
    }

    /**
     * Parcelable needs this static CREATOR to rebuild users and typed arrays.
     */
    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel source) {
            // Delegates to the protected constructor, which reads in write order.
            return new User(source);
        }

        @Override
        public User[] newArray(int size) {
            // The new array holds only nulls; the framework fills it.
            return new User[size];
        }
    };
}
