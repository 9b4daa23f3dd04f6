/*
 * Ticket summary built from server JSON by buildRequester. It is handed to
 * FeedBackDetailsResponseAPI callbacks alongside the reply data.
 */
package com.cyvelix.model;

import org.json.JSONObject;

/**
 * 工单（请求）本身：编号、标题、状态与更新时间
 */
public class Requester {

    private int id;
    private String title;
    private String status;
    private String created_at;
    private String updated_at;

    /**
     * Returns null rather than an empty object for a null json, so receivers of the callbacks must
     * check for it. optInt gives 0 for a missing or unparseable id, and optString gives an empty
     * string for each missing text field.
     */
    public static Requester buildRequester(JSONObject json) {
        if (json == null) {
            return null;
        }
        Requester requester = new Requester();
        requester.setId(json.optInt("id"));
        requester.setTitle(json.optString("title"));
        requester.setStatus(json.optString("status"));
        requester.setCreated_at(json.optString("created_at"));
        requester.setUpdated_at(json.optString("updated_at"));
        return requester;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }
}
