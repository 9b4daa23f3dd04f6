/*
 * One ticket reply, holding its text, author, creation time, attachment list and a send status.
 * buildComment parses the attachments array through Attachment.buildAttachment. The field
 * initialiser and setList keep the list non-null, so getList never returns null. messageStatu
 * starts as SUCCESS, so any other status must be set explicitly.
 */
package com.cyvelix.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 工单的一条回复
 */
public class Comment {

    private String id;
    private String content;
    private String author_name;
    private String created_at;
    /**
     * setList swaps a null argument for a new empty list, so this field is never left null.
     */
    private List<Attachment> list = new ArrayList<Attachment>();
    private MessageStatu messageStatu = MessageStatu.SUCCESS;

    /**
     * 由服务器返回的回复 JSON 构造，已在服务器上的回复状态为 SUCCESS
     */
    public static Comment buildComment(JSONObject json) {
        // Unlike Attachment.buildAttachment and Requester.buildRequester, there is no null check
        // here, so json must not be null.
        Comment comment = new Comment();
        comment.setId(json.optString("id"));
        comment.setContent(json.optString("content"));
        comment.setAuthor_name(json.optString("author_name"));
        comment.setCreated_at(json.optString("created_at"));
        // optJSONArray returns null when the key is missing or not an array, and the reply then
        // gets an empty list.
        JSONArray attachments = json.optJSONArray("attachments");
        List<Attachment> list = new ArrayList<Attachment>();
        if (attachments != null) {
            for (int i = 0; i < attachments.length(); i++) {
                // optJSONObject yields null for a non-object element. buildAttachment turns that
                // into an Attachment with null fields rather than skipping it, so the list length
                // always equals the array length.
                list.add(Attachment.buildAttachment(attachments.optJSONObject(i)));
            }
        }
        comment.setList(list);
        comment.setMessageStatu(MessageStatu.SUCCESS);
        return comment;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAuthor_name() {
        return author_name;
    }

    public void setAuthor_name(String author_name) {
        this.author_name = author_name;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public List<Attachment> getList() {
        return list;
    }

    public void setList(List<Attachment> list) {
        this.list = list != null ? list : new ArrayList<Attachment>();
    }

    public MessageStatu getMessageStatu() {
        return messageStatu;
    }

    public void setMessageStatu(MessageStatu messageStatu) {
        this.messageStatu = messageStatu;
    }
}
