/*
 * Plain holder for one preview: a local file path, a server URL and an optional MIME type. It is
 * not parcelable.
 */
package com.talvarel.qiyunonline.logmanager.model;

public class AttachmentPreview{

    public String mLocalPath; //local path for image preview

    public String mUrl;  //server path for image preview

    public String mimeType;

    public AttachmentPreview(){
    }

    /**
     * mimeType stays null with this constructor.
     */
    public AttachmentPreview(String localPath, String url){
        this.mLocalPath = localPath;
        this.mUrl = url;
    }

    public AttachmentPreview(String localPath, String url, String mimeType){
        this.mLocalPath = localPath;
        this.mUrl = url;
        this.mimeType = mimeType;
    }
}
