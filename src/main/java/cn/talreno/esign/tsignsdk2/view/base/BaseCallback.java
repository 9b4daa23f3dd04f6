/*
 * Error-text and cancel hooks shared by ApiCallback and ApiResultCallback.
 */
package cn.talreno.esign.tsignsdk2.view.base;

public interface BaseCallback {
    void onError(String error);

    void onCancel();
}
