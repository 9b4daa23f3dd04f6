/*
 * Pairs a local file path with an Attachment record so the two travel together. The no-argument
 * constructor leaves both fields null.
 */
package com.talvarel.qiyunonline.formrecord.model;

import com.talvarel.qiyunonline.file.model.Attachment;

@SuppressWarnings("ALL")
public class FileUpload {
    public String localPath;
    public Attachment attachment;

    public FileUpload() {

    }

    public FileUpload(String localPath, Attachment attachment) {
        this.localPath = localPath;
        this.attachment = attachment;
    }
}
