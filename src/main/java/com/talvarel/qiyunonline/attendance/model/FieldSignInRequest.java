/*
 * Gson-mapped field sign-in request body: float coordinates, location and address text, a remark
 * and attached file metadata.
 */
package com.talvarel.qiyunonline.attendance.model;

import com.google.gson.annotations.SerializedName;
import com.talvarel.qiyunonline.file.model.Metadata;

import java.util.List;

public class FieldSignInRequest {

    public float longitude;

    public float latitude;

    public String location;

    public String address;

    public String remark;

    @SerializedName("oss_info")
    public List<Metadata> ossInfo;


}
