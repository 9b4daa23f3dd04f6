/*
 * Sends a file to be sealed. signSeal maps an int pen color to a color name, Base64-encodes the
 * file and passes both to SealService, which received this presenter at construction. Failure text
 * is forwarded to the view as progress and failure JSON as completion, while the success callbacks
 * do nothing.
 */
package cn.talreno.esign.tsignsdk2.presenter;

import cn.talreno.esign.tsignsdk2.Contants;
import cn.talreno.esign.tsignsdk2.api.ResultCallback;
import cn.talreno.esign.tsignsdk2.network.SealService;
import cn.talreno.esign.tsignsdk2.util.Common;
import cn.talreno.esign.tsignsdk2.view.base.ApiResultCallback;

import org.json.JSONObject;

public class SealPresenter extends BasePresenter2 implements ResultCallback {
  SealService sealer = new SealService(this);
  /**
   * Keeps the same view object with its ApiResultCallback type, which the base class stores only
   * as BaseCallback.
   */
  ApiResultCallback view3;

  public SealPresenter(ApiResultCallback view3) {
    super(view3);
    this.view3 = view3;
  }

  @Override
  public void onSuccessText(String result) {

  }

  @Override
  public void onSuccessJson(JSONObject result) {

  }

  @Override
  public void onFailText(String result) {
    view3.onProgress(result);
  }

  @Override
  public void onFailJson(JSONObject result) {
    view3.onComplete(result);
  }

  /**
   * colorType is compared with the Contants pen-color constants, and any other value falls back to
   * "red".
   */
  public void signSeal(String accountId, String filePath, String sealId, int colorType) {
    String stColor;
    if (colorType == Contants.PENCOLOR_RED) {
      stColor = "red";
    } else if (colorType == Contants.PENCOLOR_BLUE) {
      stColor = "blue";
    } else if (colorType == Contants.PENCOLOR_BLACK) {
      stColor = "black";
    } else {
      stColor = "red";
    }
    // The file at filePath is encoded to Base64 before it is handed to the service.
    String fileBase64 = Common.fileToBase64(filePath);
    sealer.addEventCertFileSeal(accountId, fileBase64, sealId, stColor);
  }
}
