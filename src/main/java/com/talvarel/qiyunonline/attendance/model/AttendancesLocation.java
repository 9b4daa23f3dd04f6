package com.talvarel.qiyunonline.attendance.model;

import com.google.gson.annotations.SerializedName;

/**
 * A place where employees may clock in, as GET locations lists it: its coordinates and the
 * radius in metres around them that counts as being there (the same shape as the location of
 * SignRulesResponse).
 */
public class AttendancesLocation {

    @SerializedName("uuid")
    public String uuid;

    @SerializedName("name")
    public String name;

    /**
     * Both coordinates are primitives, so a missing field reads as 0 rather than failing the
     * parse.
     */
    @SerializedName("longitude")
    public double longitude;

    @SerializedName("latitude")
    public double latitude;

    @SerializedName("address")
    public String address;

    @SerializedName("province")
    public String province;

    @SerializedName("city")
    public String city;

    /**
     * Like the coordinates, a missing range reads as 0 metres.
     */
    @SerializedName("range")
    public int range;

    @SerializedName("tenant_id")
    public String tenantId;

    @SerializedName("created_at")
    public String createdAt;

    @SerializedName("updated_at")
    public String updatedAt;
}
