/*
 * Gson-mapped uploaded file record linking user, organization, employee and uploader, with type,
 * status, soft-delete and timestamp fields. Its nested EmployeeSubFields, Extra and File types
 * describe per-employee field values, service order and timeline ids, and stored file entries, and
 * Contract reuses all three.
 */
package com.talvarel.qiyunonline.profile.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Record {
    public String uuid;

    @SerializedName("user_id")
    public String userId;

    @SerializedName("organization_ID")
    public String organizationId;
    public String organization;

    @SerializedName("employee_ID")
    public String employeeId;
    public String employee;

    @SerializedName("uploader_ID")
    public String uploaderId;
    public String uploader;

    public String status;


    /**
     * The file key arrives as one raw string, kept apart from the typed files list.
     */
    @SerializedName("file")
    public String fileString;
    @Expose
    public List<File> files;
    @SerializedName("file_type")
    public String fileType;



    @SerializedName("is_deleted")
    public boolean isDeleted;
    @SerializedName("deleted_at")
    public String deletedAt;

    @SerializedName("created_at")
    public String createdAt;
    @SerializedName("updated_at")
    public String updatedAt;
    @SerializedName("tenant_id")
    public String tenantId;
    public Extra extra;

   @SerializedName("employee_sub_fields")
    public List<EmployeeSubFields> employeeSubFields;


    /**
     * Static nested, so Gson can create it without an enclosing Record instance.
     */
    public static class EmployeeSubFields {
        @SerializedName("field_name")
        public String fieldName;

        @SerializedName("field_display_name")
        public String fieldDisplayName;

        public String value;

    }
    /**
     * Holds the service order and timeline ids tied to the record.
     */
    public static class Extra {
        @SerializedName("service_order_id")
        public String serviceOrderId;
        @SerializedName("timeline_id")
        public String timelineId;
    }

    public static class File {
        @SerializedName("file_id")
        public String fileId;
        public String name;
        public String id;
        public long size;
        public String path;
        public String bucket;
        public String type;
        public String status;
        public String requestId;
    }
}
