/*
 * Lets a custom picker report the chosen source: file or camera.
 */
package com.cyvelix.config.api;

/**
 * 选择附件方式的回调：相册或相机
 */
public interface ChoiceAttachmentItemClickCallBack {

    void choicePicturFromFile();

    void capturePictureFromCamera();
}
