/*
 * Base presenter that turns network error JSON into messages for a view callback. Subclasses pass
 * their view up, and onError reads errCode to choose between three outcomes: report nothing, show
 * a message and cancel the view, or show a message whose detail depends on the errShow flag and
 * the application's debug mode.
 */
package cn.talreno.esign.tsignsdk2.presenter;

import cn.talreno.esign.tsignsdk2.SDKApplication;
import cn.talreno.esign.tsignsdk2.Contants;
import cn.talreno.esign.tsignsdk2.api.ErrorCallback;
import cn.talreno.esign.tsignsdk2.network.BaseController;
import cn.talreno.esign.tsignsdk2.view.base.BaseCallback;
import cn.talreno.network.util.androidCommonMaster.JSONUtils;

import org.json.JSONObject;

public class BasePresenter2 implements ErrorCallback {
  protected final String logTag = getClass().getSimpleName() + ":jdoe";
  protected BaseCallback view;
  protected BaseController messageHelper;

  public BasePresenter2(BaseCallback view) {
    this.view = view;
    messageHelper = new BaseController(null);
  }


  @Override
  public void onError(JSONObject error) {
    // A missing errCode reads as -1, which falls to the default branch.
    int errCode = JSONUtils.getInt(error, "errCode", -1);
    switch (errCode) {
      case 0:
        break;
      // 登录信息失效的错误码
      case Contants.ERR_USER_NO_EXIST:
      case Contants.ERR_DEVICE_ID_INVALID:
      case Contants.ERR_TOKEN_NULL:
      case Contants.ERR_TOKEN_NO_EXIST:
        if (view != null) {
          view.onError("登录信息失效，请重新登录！");
          view.onCancel();
        }
        break;
      default:
        // The server's msg is shown only when errShow is true or the app runs in debug, otherwise
        // a generic text replaces it; e.g. errCode 5 without errShow in a release build shows just
        // 发生未知错误.
        if (JSONUtils.getBoolean(error, "errShow", false)) {
          if (view != null)
            view.onError(JSONUtils.getString(error, "msg", "发生未知错误(" + JSONUtils.getInt(error, "errCode", -1) + ")"));
        } else {
          if (SDKApplication.getInstance().isDebug()) {
            if (view != null)
              view.onError(JSONUtils.getString(error, "msg", "发生未知错误(" + JSONUtils.getInt(error, "errCode", -1) + ")"));
          } else {
            if (view != null)
              view.onError("发生未知错误");
          }
        }
        break;
    }
  }
}
