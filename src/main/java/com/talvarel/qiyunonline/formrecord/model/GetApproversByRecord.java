/*
 * Gson request body for an approver lookup: a service, a form name and the record's values as a
 * string-keyed map.
 */
package com.talvarel.qiyunonline.formrecord.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Map;

public class GetApproversByRecord implements Serializable {

    /**
     * A fixed serialVersionUID lets Java deserialization accept serialized copies after the class
     * is recompiled.
     */
    private static final long serialVersionUID = 5308607846319972848L;
    public String service;
    @SerializedName("form_name")
    public String formName;
    @SerializedName("record_data")
    public Map<String, Object> recordData;
}
