/*
 * Forwards hand-signature requests: signHand passes its arguments unchanged to
 * SealService.techMergeSeal. Both SealService and SealApiAdapter receive this presenter at
 * construction, and success text reaches the view as progress and success JSON as completion,
 * while the failure callbacks do nothing.
 */
package cn.talreno.esign.tsignsdk2.presenter;

import cn.talreno.esign.tsignsdk2.api.ResultCallback;
import cn.talreno.esign.tsignsdk2.network.SealApiAdapter;
import cn.talreno.esign.tsignsdk2.network.SealService;
import cn.talreno.esign.tsignsdk2.view.base.ApiCallback;
import cn.talreno.network.enums.EnumHandSignColor;

import org.json.JSONObject;

public class SignPresenter extends BasePresenter2 implements ResultCallback {
  SealApiAdapter signer = new SealApiAdapter(this);
  SealService sealer = new SealService(this);
  /**
   * Keeps the view with its ApiCallback type, which the base class stores only as BaseCallback.
   */
  ApiCallback view2;

  public SignPresenter(ApiCallback view) {
    super(view);
    this.view2 = view;
  }

  @Override
  public void onSuccessText(String result) {
    view2.onProgress(result);
  }

  @Override
  public void onSuccessJson(JSONObject result) {
    view2.onComplete(result);
  }

  @Override
  public void onFailText(String result) {

  }

  @Override
  public void onFailJson(JSONObject result) {

  }


  public void signHand(String accountId, String bizSign, String fileBase64, String projectId, String keyword, EnumHandSignColor color) {
    sealer.techMergeSeal(accountId, bizSign, fileBase64, projectId, keyword, color);
  }

}
