package com.talvarel.qiyunonline.formrecord.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One section of a form as GET fields?form=...&sortedBySection=true lists it: a "non-tabular"
 * section is a plain group of fields, a "tabular" one a table whose rows hold its fields. options
 * is a JSON string (see Options); visible "n" hides the section during onboarding.
 * Serializable so sections and field lists travel in intents.
 */
public class FormRecordSection implements Serializable {

    /**
     * The fixed UID keeps sections and fields that are serialized in intents readable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * type is compared against these two values.
     */
    public static final String TYPE_TABULAR = "tabular";
    public static final String TYPE_NON_TABULAR = "non-tabular";

    private String uuid;

    private String name;

    @SerializedName("display_name")
    private String displayName;

    private String type;

    /**
     * options is the raw JSON string; the caller parses it.
     */
    private String options;

    /**
     * visible is a string flag, not a boolean; "n" is the value that hides the section.
     */
    private String visible;

    private List<FieldsBean> fields;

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

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOptions() {
        return options;
    }

    public void setOptions(String options) {
        this.options = options;
    }

    public String getVisible() {
        return visible;
    }

    public void setVisible(String visible) {
        this.visible = visible;
    }

    /**
     * Never null and modifiable: callers drop fields from it while iterating.
     */
    public List<FieldsBean> getFields() {
        // Gson leaves the list null when "fields" is absent. The list created here is stored, so
        // later removals persist.
        if (fields == null) {
            fields = new ArrayList<>();
        }
        return fields;
    }

    public void setFields(List<FieldsBean> fields) {
        this.fields = fields;
    }

    /**
     * One field of a section. type picks the widget (datetime, date, text, text_area, dropdown,
     * mobile, email, lookup, number, decimal, file_upload); display_type refines it
     * (single or multiple choice). A lookup field reads its choices from the records of
     * related_form_name, showing related_field_name. The form screen keeps a lookup's request
     * URL in deleted_at, which the server never sets for a live field.
     */
    public static class FieldsBean implements Serializable {

        private static final long serialVersionUID = 1L;

        private String uuid;

        private String name;

        @SerializedName("display_name")
        private String displayName;

        private String type;

        @SerializedName("display_type")
        private String displayType = "";

        private String options;

        private String visible;

        private String section;

        @SerializedName("related_form_name")
        private String relatedFormName;

        @SerializedName("related_field_name")
        private String relatedFieldName;

        /**
         * deletedAt doubles as the form screen's holder for a lookup request URL.
         */
        @SerializedName("deleted_at")
        private String deletedAt;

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

        public String getDisplayName() {
            return displayName;
        }

        public void setDisplayName(String displayName) {
            this.displayName = displayName;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        /**
         * "" rather than null when the server sends none.
         */
        public String getDisplayType() {
            return displayType == null ? "" : displayType;
        }

        public void setDisplayType(String displayType) {
            this.displayType = displayType;
        }

        public String getOptions() {
            return options;
        }

        public void setOptions(String options) {
            this.options = options;
        }

        public String getVisible() {
            return visible;
        }

        public void setVisible(String visible) {
            this.visible = visible;
        }

        public String getSection() {
            return section;
        }

        public void setSection(String section) {
            this.section = section;
        }

        public String getRelatedFormName() {
            return relatedFormName;
        }

        public void setRelatedFormName(String relatedFormName) {
            this.relatedFormName = relatedFormName;
        }

        public String getRelatedFieldName() {
            return relatedFieldName;
        }

        public void setRelatedFieldName(String relatedFieldName) {
            this.relatedFieldName = relatedFieldName;
        }

        public String getDeletedAt() {
            return deletedAt;
        }

        public void setDeletedAt(String deletedAt) {
            this.deletedAt = deletedAt;
        }
    }
}
