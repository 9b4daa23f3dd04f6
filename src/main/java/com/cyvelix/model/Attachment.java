/*
 * Plain holder for one ticket attachment. buildAttachment fills it from a server JSON object and
 * the getters read it back. Comment.buildComment calls buildAttachment once for each element of a
 * reply's attachments array.
 */
package com.cyvelix.model;

import org.json.JSONObject;

/**
 * 工单附件：上传后服务器返回 token，回复时以 token 引用附件
 */
public class Attachment {

    private String id;
    private String name;
    private String token;
    private String content_url;
    private String size;

    /**
     * A null json gives an Attachment whose fields all stay null. For a present object, optString
     * turns each missing key into an empty string instead, so callers can meet either value.
     */
    public static Attachment buildAttachment(JSONObject json) {
        Attachment attachment = new Attachment();
        if (json != null) {
            attachment.setId(json.optString("id"));
            attachment.setName(json.optString("name"));
            attachment.setToken(json.optString("token"));
            attachment.setContent_url(json.optString("content_url"));
            attachment.setSize(json.optString("size"));
        }
        return attachment;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }
}
