/*
 * Wraps the ApprovalCC list from approval_ccs with a flag read from is_exsit_processes.
 */
package com.talvarel.qiyunonline.approval.model.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ApprovalCCResponse {
    @SerializedName("is_exsit_processes")
    public boolean isExsitProcesses;

    @SerializedName("approval_ccs")
    public List<ApprovalCC> items;
}
