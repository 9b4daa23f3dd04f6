/*
 * Gson-mapped result of an approver lookup: a process id plus a list of approvers, each with
 * tenant, uuid, name and user id.
 */
package com.talvarel.qiyunonline.formrecord.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetApproversResponse {

    @SerializedName("process_id")
    public String processId;
    public List<Approver> approvers;

    public static class Approver {

        @SerializedName("tenant_id") public String tenantId;
        public String uuid;
        public String name;
        @SerializedName("user_id") public String userId;

    }
}
