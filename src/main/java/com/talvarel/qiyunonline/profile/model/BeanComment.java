package com.talvarel.qiyunonline.profile.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Page of evaluations of an employee, records of the "employee_comment" form.
 */
public class BeanComment {

    /**
     * Total number of records on the server, which can be larger than items on this page.
     */
    @SerializedName("total_count")
    public int totalCount;

    public List<ItemsBean> items;

    /**
     * One evaluation: who wrote what about the employee, and when.
     */
    public static class ItemsBean {

        public String uuid;

        /**
         * The key is written "employee_ID" with this capitalisation.
         */
        @SerializedName("employee_ID")
        public String employeeId;

        public String comment;

        @SerializedName("commenter_id")
        public String commenterId;

        @SerializedName("commenter_name")
        public String commenterName;

        @SerializedName("tenant_id")
        public String tenantId;

        /**
         * The timestamps are kept as the server's strings and are not parsed.
         */
        @SerializedName("created_at")
        public String createdAt;

        @SerializedName("updated_at")
        public String updatedAt;
    }
}
