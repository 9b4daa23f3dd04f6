/*
 * Wraps another TSealNetworkListener around the server-configuration response. Cancel and error
 * pass straight through, while completion first turns the returned JSON into the SDK's endpoint
 * settings and only then forwards the same result. It derives two base URLs, one for the Tech
 * interface and one for the OpenAPI, each switching to https when the response carries its https
 * port key. Many endpoint fields are one of these bases plus a path read from the response, with a
 * built-in default path when the key is missing. The updated ServerSettings are handed to
 * setAppInfo before the wrapped listener is told.
 */
package cn.talreno.esign.tsignsdk2.network;

import cn.talreno.esign.tsignsdk2.SDKApplication;
import cn.talreno.esign.tsignsdk2.TESeal;
import cn.talreno.esign.tsignsdk2.model.ServerSettings;
import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.bean.UrlInfoBean;
import cn.talreno.network.util.androidCommonMaster.JSONUtils;

import org.json.JSONObject;

/**
 * Its only state is the wrapped listener; all configuration goes into the ServerSettings object
 * fetched in onComplete.
 */
final class ServerConfigListener implements TSealNetworkListener {
    /**
     * Receives every outcome after this class has handled it; it is dereferenced without a check,
     * so it must be non-null.
     */
    final TSealNetworkListener listener;

    ServerConfigListener(TSealNetworkListener listener) {
        this.listener = listener;
    }

    /**
     * 请求取消
     *
     * @param result 返回信息
     */
    @Override
    public void onCancel(JSONObject result) {
        // Nothing is stored on cancellation, so the settings keep whatever values they had.
        listener.onCancel(result);
    }

    /**
     * 请求错误
     *
     * @param result 返回信息
     */
    @Override
    public void onError(JSONObject result) {
        // Errors also leave the settings untouched and go straight to the wrapped listener.
        listener.onError(result);
    }

    /**
     * 请求成功
     *
     * @param result 返回信息
     */
    @Override
    public void onComplete(JSONObject result) {
        // Fetched from SDKApplication, edited field by field below and passed to setAppInfo at the
        // end, so fields not written here keep their earlier values.
        ServerSettings settings = SDKApplication.getInstance().getAppInfo();
        //设置Tech接口的host以及port
        settings.setApi2Host(JSONUtils.getString(result, "host_tech", "203.0.113.10"));
        // The scheme starts as http and changes only when the https port key is present.
        String url_head = "http://";
        // The scheme depends on whether the key exists, not on its value: tech_https_port "8443"
        // gives https and 8443, only port_tech "8080" gives http and 8080, and neither key gives
        // http and the default 80.
        if (result.has("tech_https_port")) {
            settings.setApi2Port(JSONUtils.getString(result, "tech_https_port", "443"));
            url_head = "https://";
        } else {
            settings.setApi2Port(JSONUtils.getString(result, "port_tech", "80"));
        }
        String tech_base_url = url_head + settings.getApi2Host() + ":" + settings.getApi2Port();
        //设置OpenApi的host以及port
        settings.setOpenApiHost(JSONUtils.getString(result, "host", "openapi3.example"));
        // The reset is needed because the Tech branch above may have left the scheme as https, and
        // the OpenAPI URL would otherwise inherit it.
        url_head = "http://";
        // Uses the same presence test as the Tech port: https_port wins, and port is used
        // otherwise, each with its own default.
        if (result.has("https_port")) {
            settings.setOpenApiPort(JSONUtils.getString(result, "https_port", "8443"));
            url_head = "https://";
        } else {
            settings.setOpenApiPort(JSONUtils.getString(result, "port", "80"));
        }
        // Fixed before any OpenAPI endpoint is built; since strings are immutable, later changes
        // to the settings do not reach the URLs made from it.
        String api_base_url = url_head + settings.getOpenApiHost() + ":" + settings.getOpenApiPort();

        // The endpoint strings below are assigned directly as fields of this object.
        UrlInfoBean infoBean = settings.getUrlInfo();
        settings.setToken(JSONUtils.getString(result, "latest", "1.0"));
        // These five come whole from the response with no base URL in front, and the download and
        // agreement URLs default to empty strings.
        infoBean.urlDownload = JSONUtils.getString(result, "androidDownUrl", "");
        infoBean.urlAgreement = JSONUtils.getString(result, "agreementURL", "");
        infoBean.urlLogin = JSONUtils.getString(result, "loginUrl", "http://oauth2.example/tgoauth2/authorize!login");
        infoBean.urlLogout = JSONUtils.getString(result, "logoutUrl", "http://oauth2.example/tgoauth2/access-token!validateToken");
        infoBean.urlHelp = JSONUtils.getString(result, "helpUrl", "http://www.help.example/tcloud/web!help");
        // From here each value is the OpenAPI base plus a path: with base B and no checkCodeUrl
        // key the result is B followed by "/openapi/rest/email/validate". A full URL given under
        // the key would still get B in front of it.
        infoBean.urlCheckCode = api_base_url + JSONUtils.getString(result, "checkCodeUrl", "/openapi/rest/email/validate");
        infoBean.urlCompressSeal = api_base_url + JSONUtils.getString(result, "getZipSealInfoUrl", "/openapi/rest/seal/compressSeal");
        infoBean.urlSaveApp = api_base_url + JSONUtils.getString(result, "saveAppUrl", "/app/rest/appequip!saveAppequip");
        infoBean.urlSendRegEmail = api_base_url + JSONUtils.getString(result, "sendRegEmailUrl", "/openapi/rest/email/regist");
        infoBean.urlGetEmailCheckStatus = api_base_url + JSONUtils.getString(result, "getEmailCheckStatusUrl", "/openapi/rest/email/status");
        infoBean.urlUpdatePasswd = api_base_url + JSONUtils.getString(result, "updatePasswdUrl", "/openapi/rest/account/savepwd");
        // Only this lookup strips CRLF pairs from the path; urlUpdateSignPwd further down reads
        // the same key without that step, so the two differ when the value contains them.
        infoBean.urlUpdateSignPwdUrl = api_base_url + JSONUtils.getString(result, "updateSignPwdUrl", "/openapi/rest/account/savepwd/entSign").replace("\r\n", "");
        infoBean.urlGetOssToken = api_base_url + JSONUtils.getString(result, "getOssTokenUrl", "/openapi/rest/oss/token");
        infoBean.urlUpdateUserInfo = api_base_url + JSONUtils.getString(result, "updateUserInfoUrl", "/openapi/rest/account/update");
        infoBean.urlSaveFile = api_base_url + JSONUtils.getString(result, "saveFileUrl", "/openapi/rest/doc/add");
        infoBean.urlSaveFileByOss = api_base_url + JSONUtils.getString(result, "addDocByOss", "/openapi/rest/doc/addByOss");
        infoBean.urlGetSelfUserInfo = api_base_url + JSONUtils.getString(result, "getAccountInfoUrl", "/openapi/rest/account/info");
        infoBean.urlGetTaUserInfo = api_base_url + JSONUtils.getString(result, "getTaUserInfoUrl", "/openapi/rest/account/otherinfo");
        infoBean.urlSaveReceiverInfo = api_base_url + JSONUtils.getString(result, "saveReceiverInfoUrl", "/openapi/rest/doc/addReceiver");
        // Uses the same key, default and base as urlCompressSeal, so both fields always hold equal
        // strings.
        infoBean.urlGetZipSealInfo = api_base_url + JSONUtils.getString(result, "getZipSealInfoUrl", "/openapi/rest/seal/compressSeal");
        infoBean.urlSaveAccountSeal = api_base_url + JSONUtils.getString(result, "saveAccountSealUrl", "/openapi/rest/seal/addSeal");
        infoBean.urlSendCodeEmail = api_base_url + JSONUtils.getString(result, "sendCodeEmailUrl", "/openapi/rest/email/regist/code");
        infoBean.urlGetPdfPage = api_base_url + JSONUtils.getString(result, "getPdfPageUrl", "/openapi/rest/doc/image");
        infoBean.urlCheckSignPasswd = api_base_url + JSONUtils.getString(result, "checkSignPasswdUrl", "/openapi/rest/account/validatepwd");
        infoBean.urlSign = api_base_url + JSONUtils.getString(result, "signUrl", "/openapi/rest/countersign/signPdf");
        infoBean.urlSendEmail = api_base_url + JSONUtils.getString(result, "sendEmailUrl", "/openapi/rest/doc/sendDocEmail");
        infoBean.urlSendCodeMobile = api_base_url + JSONUtils.getString(result, "sendCodeMobileUrl", "/openapi/rest/mobile/random");
        infoBean.urlGetUnReadDocs = api_base_url + JSONUtils.getString(result, "getUnReadDocsUrl", "/openapi/rest/doc/unreadcount");
        infoBean.urlGetTypeDocList = api_base_url + JSONUtils.getString(result, "getTypeDocListUrl", "/openapi/rest/doc/find");
        infoBean.urlDeleteDoc = api_base_url + JSONUtils.getString(result, "deleteDocUrl", "/openapi/rest/doc/deleteDoc");
        infoBean.urlUpdateDefaultSeal = api_base_url + JSONUtils.getString(result, "updateDefaultSealUrl", "/openapi/rest/seal/saveDefaultSeal");
        infoBean.urlUpdateSignPwd = api_base_url + JSONUtils.getString(result, "updateSignPwdUrl", "/openapi/rest/account/savepwd/entSign");
        infoBean.urlDeleteSeal = api_base_url + JSONUtils.getString(result, "deleteSealUrl", "/openapi/rest/seal/deleteSeal");
        infoBean.urlUpdateDocInfo = api_base_url + JSONUtils.getString(result, "updateDocInfoUrl", "/openapi/rest/doc/updateDoc");
        infoBean.urlDeleteReceiverInfo = api_base_url + JSONUtils.getString(result, "deleteReceiverInfoUrl", "/openapi/rest/doc/deleteReceiver");
        infoBean.urlAutoCreateTempSeal = api_base_url + JSONUtils.getString(result, "autoCreateTempSealUrl", "/openapi/rest/seal/addTemplate");
        // The document-conversion URLs are absolute values from the response and are not joined to
        // either base.
        infoBean.urlConvertDoc = JSONUtils.getString(result, "ConvertDocUrl", "http://openapi1.example/doc_conv_oss.php");
        infoBean.urlConvertDocNoOss = JSONUtils.getString(result, "ConvertDocNoOssUrl", "http://openapi1.example/doc_conv_file.php");
        infoBean.urlGetSealList = api_base_url + JSONUtils.getString(result, "getSealListUrl", "/openapi/rest/seal/findByCert");
        infoBean.urlSaveSignLog = api_base_url + JSONUtils.getString(result, "saveSignLogUrl", "/openapi/rest/countersign/save");
        infoBean.urlCreateAccount = api_base_url + JSONUtils.getString(result, "createAccountUrl", "/openapi/rest/account/add");
        infoBean.urlGetTemplateInfo = api_base_url + JSONUtils.getString(result, "getTemplateInfo", "/openapi/rest/template/info");
        infoBean.urlSaveTemplatePdf = api_base_url + JSONUtils.getString(result, "saveTemplatePdf", "/openapi/rest/template/savepdf");
        // Like the conversion URLs, these three and validateTokenUrl further down are used exactly
        // as given, without a base URL.
        infoBean.urlAddApplyAccredit = JSONUtils.getString(result, "addApplyAccreditUrl", "http://itsm.example/tgmonitor/project/accredit!addApplyAccredit");
        infoBean.urlAccreditResult = JSONUtils.getString(result, "accreditResultUrl", "http://itsm.example/tgmonitor/project/accredit!accreditResult");
        infoBean.urlAnalysisIDCard = JSONUtils.getString(result, "analysisIDCardUrl", "http://openapi1.example/idcard/upload_idcard.php");
        infoBean.urlAddFeedback = api_base_url + JSONUtils.getString(result, "addFeedback", "/openapi/rest/feedback/add");
        infoBean.urlSetAlert = api_base_url + JSONUtils.getString(result, "setAlertUrl", "/openapi/rest/alert/set");
        infoBean.urlValidateToken = JSONUtils.getString(result, "validateTokenUrl", "http://oauth2.example/tgoauth2/access-token!validateToken");
        infoBean.urlTrustSign = api_base_url + JSONUtils.getString(result, "trustSignUrl", "/openapi/rest/mobile/trustsign");
        infoBean.urlAddOrders = api_base_url + JSONUtils.getString(result, "addOrdersUrl", "/openapi/rest/orders/add");
        infoBean.urlLLAsynchNotify = api_base_url + JSONUtils.getString(result, "llAsynchNotifyUrl", "/openapi/rest/payNotify/llAsynchNotify");
        infoBean.urlValidateQuestion = api_base_url + JSONUtils.getString(result, "validateQuestionUrl", "/openapi/rest/account/validateQuestion");
        infoBean.urlCheckPrice = api_base_url + JSONUtils.getString(result, "checkPriceUrl", "/openapi/rest/account/validateprice");
        infoBean.urlDocDownLoad = api_base_url + JSONUtils.getString(result, "downloadUrl", "/openapi/rest/doc/downurl");
        infoBean.urlFileSave = api_base_url + JSONUtils.getString(result, "这个在ITSM上没配置,然而每次从都是使用本地的默认值", "/openapi/rest/file/save");
        infoBean.urlFileGet = api_base_url + JSONUtils.getString(result, "这个在ITSM上没配置,然而每次从都是使用本地的默认值", "/openapi/rest/file/get");
        // Tech endpoints join the Tech base from the first step to a path: with base B and no
        // techAddAccountUrl key the result is B plus "/openapi_tech/rest/account/add".
        infoBean.urlTechAddAccount = tech_base_url + JSONUtils.getString(result, "techAddAccountUrl", "/openapi_tech/rest/account/add");
        infoBean.urlTechAddTempSeal = tech_base_url + JSONUtils.getString(result, "techAddTempSealUrl", "/openapi_tech/rest/seal/addTemplateSeal");
        infoBean.urlTechAddFileSeal = tech_base_url + JSONUtils.getString(result, "techAddFileSealUrl", "/openapi_tech/rest/seal/addFileSeal");
        infoBean.urlTechSignHash = tech_base_url + JSONUtils.getString(result, "techSignHashUrl", "/openapi_tech/rest/entSign/signHash");
        infoBean.urlTechSignPdf = tech_base_url + JSONUtils.getString(result, "techSignPdfUrl", "/openapi_tech/rest/entSign/pdf");
        infoBean.urlTechSaveSignlog = tech_base_url + JSONUtils.getString(result, "techSaveSignlogUrl", "/openapi_tech/rest/entSign/saveSignLog");
        infoBean.urlTechSaveSignedFile = tech_base_url + JSONUtils.getString(result, "techSaveSignedFile", "/openapi_tech/rest/doc/saveSignedFile");
        infoBean.urlTechGetDoc = tech_base_url + JSONUtils.getString(result, "techGetDocUrlUrl", "/openapi_tech/rest/doc/downurl");
        infoBean.techAddImgMergeSealUrl = tech_base_url + JSONUtils.getString(result, "techAddImgMergeSealUrl", "/openapi_tech/rest/seal/addImageMergeSeal");
        infoBean.urlGetTemplatePage = api_base_url + JSONUtils.getString(result, "getTemplatePageUrl", "/openapi/rest/template/page");
        infoBean.urlUpdateDocInfo = api_base_url + JSONUtils.getString(result, "updateDocInfoUrl", "/openapi/rest/doc/updateDoc");
        infoBean.urlGetOptlog = api_base_url + JSONUtils.getString(result, "getOptlogUrl", "/openapi/rest/doc/optlog");
        infoBean.urlGetFaceSolution = api_base_url + JSONUtils.getString(result, "getFaceSolutionUrl", "/openapi/rest/face/getSolution");
        infoBean.urlLinkFaceCompare = api_base_url + JSONUtils.getString(result, "linkFaceFaceCompareUrl", "/openapi/rest/linkFace/compare");
        infoBean.urlLinkFaceWaterMarkVerfication = api_base_url + JSONUtils.getString(result, "linkFaceWaterMarkCompareUrl", "/openapi/rest/linkFace/watermarkVerification");
        infoBean.urlLinkFaceSelfieIdNumberVerfication = api_base_url + JSONUtils.getString(result, "linkFaceIDVerifyUrl", "/openapi/rest/linkFace/selfie_idnumber_verification");
        infoBean.urlLinkFaceIdCard = api_base_url + JSONUtils.getString(result, "linkFaceIDCardVerifyUrl", "/openapi/rest/linkFace/idcard");
        infoBean.urlJunYuFaceOcr = api_base_url + JSONUtils.getString(result, "junyuFaceOcrUrl", "/openapi/rest/face/junyu/ocr");
        infoBean.urlJunYuFaceAllCompare = api_base_url + JSONUtils.getString(result, "junyuFaceAllCompareUrl", "/openapi/rest/face/junyu/allCompare");
        infoBean.urlJunYuFaceCompare = api_base_url + JSONUtils.getString(result, "junyuFaceCompareUrl", "/openapi/rest/junyu/compare");

        // Assigned before the business URLs below, which read this field; moving it after them
        // would build those URLs from the old value.
        infoBean.businessAdminServerUrl = JSONUtils.getString(result, "businessAdminServerUrl", "http://gs.example/businessadmin");
        // Only the server root comes from the response and the paths are fixed in code: with root
        // R, login becomes R followed by "/service/ba/account/login".
        infoBean.urlBusinessLogin = infoBean.businessAdminServerUrl + "/service/ba/account/login";
        infoBean.urlBusinessGetUserInfo = infoBean.businessAdminServerUrl + "/service/ba/account/user";
        infoBean.urlGetEntList = infoBean.businessAdminServerUrl + "/service/ba/enterprise";
        infoBean.urlGetEntDocList = infoBean.businessAdminServerUrl + "/service/ba/doc";
        // The PDF-to-image URL is the only entry in this block taken whole from the response, and
        // it is empty when missing.
        infoBean.urlGetEntImagesByPdf = JSONUtils.getString(result, "pdfToImageUrl", "");
        infoBean.urlEntSign = infoBean.businessAdminServerUrl + "/service/ba/doc/sign";
        infoBean.urlBusinessDownPage = infoBean.businessAdminServerUrl + "/index.jsp";
        infoBean.urlBusinessSendVerifyCode = infoBean.businessAdminServerUrl + "/service/ba/account/sendVerifyCode";
        infoBean.urlBusinessSendLoginCode = infoBean.businessAdminServerUrl + "/service/ba/account/sendLoginCode";
        infoBean.urlBusinessAccountPosition = infoBean.businessAdminServerUrl + "/service/ba/account/position";

        // Defaults to an empty string, so without billingsystemServerUrl each billing URL below is
        // just its bare path, such as "/service/bs/menus".
        String billAdminServerUlr = JSONUtils.getString(result, "billingsystemServerUrl", "");
        infoBean.urlBillMenus = billAdminServerUlr + "/service/bs/menus"; //获取菜单列表
        infoBean.urlBillOrders = billAdminServerUlr + "/service/bs/accountmenus"; //获取账号已开菜单列表
        infoBean.urlAddMenuOrder = billAdminServerUlr + "/service/bs/accountmenus/subscribe"; //定制菜单，购买服务
        infoBean.urlConsumeRecord = billAdminServerUlr + "/service/bs/consumeRecords";        //购买记录
        infoBean.urlAliPayNotify = billAdminServerUlr + "/service/bs/pay/ali/notify";
        infoBean.urlTenPayNotify = billAdminServerUlr + "/service/bs/pay/tenpay/notify";
        infoBean.urlLlPayNotify = billAdminServerUlr + "/service/bs/pay/llpay/notify";
        infoBean.urlAccountOrderInfo = billAdminServerUlr + "/service/bs/account/orderInfo";
        infoBean.urlLlPaySign = billAdminServerUlr + "/service/bs/pay/llpay/getMysign";
        infoBean.urlAliPaySign = billAdminServerUlr + "/service/bs/pay/ali/getMysign";
        // These three use fixed paths on the Tech base, and the response cannot override them.
        infoBean.urlOcr = tech_base_url + "/openapi_tech/rest/v2/realname/reco/ocr";
        infoBean.urlFaceCompare = tech_base_url + "/openapi_tech/rest/v2/realname/reco/face";
        infoBean.urlGetSecurityToken = tech_base_url + "/openapi_tech/rest/v2/oss/securityToken";
        // Unlike the three above, this Tech path can be overridden by techAddSealByEventCertUrl.
        infoBean.urlAddFileSealByEventCert = tech_base_url + JSONUtils.getString(result, "techAddSealByEventCertUrl", "/openapi_tech/rest/seal/addFileSealByEventCert");
        // The storage host and bucket name are plain values from the response with built-in
        // defaults.
        infoBean.mOssHost = JSONUtils.getString(result, "OSS_HOST", "oss-cn-hangzhou.aliyuncs.com");
        infoBean.mOssBucketName = JSONUtils.getString(result, "OSS_BUCKET_NAME", "app-oss-release");

        //更新api消息
        settings.updateApiInfo(JSONUtils.getString(result, "data", "0"), NetApplication.getInstance().getProjectId(),
                NetApplication.getInstance().getUrlGetApiInfo());
        // Runs after updateApiInfo has received the response's data value, "0" when absent,
        // together with the project id and the api-info URL.
        TESeal.getInstance().getSdkApplication().setAppInfo(settings);
        // Forwarded last, so code reacting to completion sees the updated settings; if any step
        // above throws, the wrapped listener is never told.
        listener.onComplete(result);
    }
}
