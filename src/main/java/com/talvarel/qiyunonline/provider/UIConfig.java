/*
 * Holds one UI configuration entry parsed by Gson, with @SerializedName mapping snake_case JSON
 * keys onto fields, and nested entries kept in children to form a tree. It extends DBFlow's
 * BaseModel.
 */
package com.talvarel.qiyunonline.provider;

import com.google.gson.annotations.SerializedName;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.List;

public class UIConfig extends BaseModel {
    public String uuid;

    @SerializedName("app_id")
    public String appId;

    public String code;
    public String name;
    public String url;
    public String path;

    @SerializedName("view_type")
    public String viewType;

    public String extra;
    public int order;
    public boolean visible;

    @SerializedName("parent_id")
    public String parentId;

    @SerializedName("created_at")
    public String createdAt;

    @SerializedName("updated_at")
    public String updatedAt;

    @SerializedName("deleted_at")
    public String deletedAt;

    @SerializedName("is_deleted")
    public boolean isDeleted;

    public String tenantId;
    public List<UIConfig> children;

    /**
     * Equal when both uuid and updatedAt match, whatever the other fields hold; this object's uuid
     * and updatedAt must be non-null, or a NullPointerException is thrown.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        UIConfig uiConfig = (UIConfig) o;

        return uuid.equals(uiConfig.uuid) && updatedAt.equals(uiConfig.updatedAt);

    }

    /**
     * Combines the same two fields as equals, as 31 * uuid.hashCode() + updatedAt.hashCode(), so
     * equal entries hash alike.
     */
    @Override
    public int hashCode() {
        int result = uuid.hashCode();
        result = 31 * result + updatedAt.hashCode();
        return result;
    }

    /**
     * JSON shape with show_secs and image_url keys mapped onto showSecs and imageUrl.
     */
    public static class Extra {
        @SerializedName("show_secs")
        public float showSecs;

        @SerializedName("image_url")
        public String imageUrl;
    }
}
