/*
 * Declares callbacks for a camera capture flow: storing and reading a current frame bitmap,
 * sending messages either as a code and text or as a Message, and hooks for preview frames and
 * taken pictures. The preview and picture hooks have overloads that add two ints, and for pictures
 * also two strings.
 */
package cn.talreno.esign.tsignsdk2.util.jun_yu.instance;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Message;

public interface AfterPictureInterfaceCallBack {

	/* 设置当前帧 */
	public void setCurFrame(Bitmap bitmap);

	public Bitmap getCurFrame();

	boolean SendMsg(int i, String s);

	boolean SendMsg(Message message);

	boolean AfterPreview(byte[] bytes, Camera camera);

	boolean AfterTakePicture(Camera camera);

	void onPictureTaken(byte[] bytes, Camera camera, int i, int i1, String s, String s1);

	void onPictureTaken(byte[] bytes, Camera camera, int i, int i1);

	void onPreviewFrame(byte[] bytes, Camera camera);

	void onPreviewFrame(byte[] bytes, Camera camera, int i, int i1);
}
