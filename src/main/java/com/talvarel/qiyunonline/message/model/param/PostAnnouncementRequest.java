package com.talvarel.qiyunonline.message.model.param;

import com.talvarel.qiyunonline.file.model.Attachment;

import java.util.LinkedList;
import java.util.List;

public class PostAnnouncementRequest {
    public String title;
    public String content;
    public List<Attachment> attachments = new LinkedList<>();
    public List<AnnouncementScope> scope = new LinkedList<>();
}
