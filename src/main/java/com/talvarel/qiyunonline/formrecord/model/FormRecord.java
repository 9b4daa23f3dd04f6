package com.talvarel.qiyunonline.formrecord.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Names one form of the automation service: an approval type from approval/types, or a record
 * form such as the employee profile. category is the service that owns the form ("hr" for the
 * employee forms), formName the form's key used in fields?form=..., name its display title.
 * Serializable: it travels in intents and fragment arguments, alone and in ArrayLists.
 */
public class FormRecord implements Serializable {

    /**
     * The fixed UID keeps serialized instances in intents readable after fields change.
     */
    private static final long serialVersionUID = 1L;

    private String uuid;

    private String name;

    @SerializedName("form_name")
    private String formName;

    private String category;

    private String description;

    /**
     * Filled in by the app, not by the server: a "resign_request" opened for a missed clock-in
     * carries the missed time (ISO 8601) and its type, and the new form is prefilled with them.
     */
    public String signTime;

    /**
     * The missed-clock-in type travels with signTime. Both stay null unless the app sets them.
     */
    public String signType;

    /**
     * The no-argument constructor is used by Gson and by records the app builds itself.
     */
    public FormRecord() {
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFormName() {
        return formName;
    }

    public void setFormName(String formName) {
        this.formName = formName;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
