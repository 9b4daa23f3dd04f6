/*
 * Gson-mapped onboarding state: a status string, plus an update request id and the list of fields
 * that request covers.
 */
package com.talvarel.qiyunonline.auth.model;

import com.google.gson.annotations.SerializedName;
import com.talvarel.qiyunonline.formrecord.model.SimpleField;

import java.util.ArrayList;

public class OnboardStatus {

    public String status;

    @SerializedName("update_request_id")
    public String updateRequestId;

    @SerializedName("update_fields")
    public ArrayList<SimpleField> updateFields;
}
