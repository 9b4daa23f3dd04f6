/*
 * Holds one contract record as Gson reads it from JSON, taking each field from the key named in
 * its @SerializedName annotation. Nearly every value, including times and status, is kept as the
 * raw JSON string. Only template_setting is parsed into a nested ContractField, and field_values
 * into a map.
 */
package com.talvarel.qiyunonline.contract.ui.model;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class ContractBean {
    @SerializedName("uuid")
    public String uuid;
    @SerializedName("tenant_id")
    public String tenantId;
    @SerializedName("legal_entity_id")
    public String legalEntityId;
    @SerializedName("legal_entity_name")
    public String legalEntityName;
    @SerializedName("employee_org_id")
    public String employeeOrgId;
    @SerializedName("employee_org")
    public String employeeOrg;
    @SerializedName("employee_id")
    public String employeeId;
    @SerializedName("employee_name")
    public String employeeName;
    @SerializedName("user_id")
    public String userId;
    @SerializedName("type")
    public String type;
    @SerializedName("pdf_path")
    public String pdfPath;
    @SerializedName("template_id")
    public String templateId;
    /**
     * Parsed as a ContractField object, so its fields and signs lists come straight from the
     * nested JSON arrays.
     */
    @SerializedName("template_setting")
    public ContractField templateSetting;
    @SerializedName("contract_no")
    public String contractNo;
    /**
     * Gson fills an Object-typed map with its default types. A JSON number here arrives as a
     * Double, and a nested JSON object arrives as a map.
     */
    @SerializedName("field_values")
    public Map<String,Object>  fieldValues;
    /**
     * Start, end, terminate, create and sign times all stay as the JSON strings; nothing in this
     * class parses them.
     */
    @SerializedName("start_time")
    public String startTime;
    @SerializedName("end_time")
    public String endTime;
    @SerializedName("period_type")
    public String periodType;
    @SerializedName("status")
    public String status;
    @SerializedName("terminate_way")
    public String terminateWay;
    @SerializedName("terminate_reason")
    public String terminateReason;
    @SerializedName("terminate_comment")
    public String terminateComment;
    @SerializedName("terminate_time")
    public String terminateTime;
    @SerializedName("content")
    public String content;
    @SerializedName("created_at")
    public String createdAt;
    @SerializedName("updated_at")
    public String updatedAt;
    @SerializedName("emp_sign_time")
    public String empSignTime;
    @SerializedName("com_sign_time")
    public String comSignTime;
    @SerializedName("project_name")
    public String projectName;
}
