/*
 * Gson-mapped result of a clock-in: the record's ids and timestamps, coordinates and location,
 * employee details, the sign time and any attached file metadata.
 */
package com.talvarel.qiyunonline.attendance.model;

import com.google.gson.annotations.SerializedName;
import com.talvarel.qiyunonline.file.model.Metadata;

import java.util.List;

import org.joda.time.DateTime;

public class ClockInResponse {
    @SerializedName("uuid")
    public String uuid;

    @SerializedName("tenant_id")
    public String tenantId;

    @SerializedName("created_at")
    public String createdAt;

    @SerializedName("updated_at")
    public String updatedAt;

    @SerializedName("latitude")
    public double latitude;

    @SerializedName("longitude")
    public double longitude;

    @SerializedName("location")
    public String location;

    @SerializedName("type")
    public String type;

    @SerializedName("in_out_type")
    public String inOutType;

    @SerializedName("employee_id")
    public String employeeId;

    @SerializedName("employee_name")
    public String employeeName;

    @SerializedName("employee_no")
    public String employeeNo;

    @SerializedName("employee_org")
    public String employeeOrg;

    @SerializedName("employee_org_id")
    public String employeeOrgId;

    /**
     * Unlike the string timestamps above, this is a Joda DateTime, so the Gson instance that
     * parses this class has to be able to build that type.
     */
    @SerializedName("sign_time")
    public DateTime signTime;

    @SerializedName("oss_info")
    public List<Metadata> ossInfo;

    /**
     * Unannotated, so bound to the key address; kept apart from the location field above.
     */
    public String address;
}
