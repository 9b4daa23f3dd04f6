package cn.talreno.network.bean;

import java.io.Serializable;

public class UrlInfoBean implements Serializable {

    /**
     * Private, so other classes can only build instances through the host/port constructor.
     */
    private UrlInfoBean() {
    }

    /**
     * The field initialisers below have already built every urlHead-based address from the default
     * head, so those addresses are moved over to the new head here as well.
     */
    public UrlInfoBean(String hostIp, String port) {
        // Kept so the loop can recognise values built from the previous head, which is the
        // tsign.urlHead property or its default.
        String oldHead = urlHead;
        // The new head always uses plain http, even when the head it replaces was https, and port
        // is inserted as given, with no check.
        urlHead = "http://" + hostIp + ":" + port;
        // getFields returns only public fields, so the private static OAUTH2, OPENAPI1 and ITSM
        // bases are never touched; addresses built on them, on urlHeadTech or on
        // businessAdminServerUrl change only if their text happens to begin with the old head.
        for (java.lang.reflect.Field field : UrlInfoBean.class.getFields()) {
            try {
                Object value = field.get(this);
                // urlHead itself is skipped because it already holds the new head; null values and
                // non-String fields are left alone, and a value not starting with the old head,
                // such as a bare path like urlBillMenus, keeps its text.
                if (field.getType() == String.class && !"urlHead".equals(field.getName())
                        && value != null && ((String) value).startsWith(oldHead)) {
                    field.set(this, urlHead + ((String) value).substring(oldHead.length()));
                }
            } catch (IllegalAccessException e) {
                // A failure is only printed; the loop goes on to the next field, leaving this one
                // on the old head.
                e.printStackTrace();
            }
        }
    }

    /**
     * 服务器地址可用系统属性改写（如测试时指向本机），未设置时用下面的默认地址
     */
    private static final String OAUTH2 = System.getProperty("tsign.oauth2", "http://oauth2.contracts.example");
    /**
     * These static bases are read from their system properties once, when the class is
     * initialised, so later property changes do not reach them.
     */
    private static final String OPENAPI1 = System.getProperty("tsign.openapi1", "http://openapi1.contracts.example");
    private static final String ITSM = System.getProperty("tsign.itsmHost", "http://itsm.contracts.example");

    /**
     * Must stay above every field that reads it: instance initializers run in declaration order,
     * and Java rejects reading a later-declared field by simple name in an initializer.
     */
    public String urlHead = System.getProperty("tsign.urlHead", "https://openapi3.contracts.example:8443");
    /**
     * 云集速签url地址
     */
    public String urlHeadTech = System.getProperty("tsign.urlHeadTech", "https://openapi2.contracts.example:443");

    public String urlDownload = urlHead + "/edoc/rest/account!getAccountInfo";
    public String urlAgreement = urlHead + "/edoc/rest/account!getAccountInfo";
    /**
     * OAUTH2-based, so the login and logout addresses keep their host when the constructor moves
     * urlHead.
     */
    public String urlLogin = OAUTH2 + "/tgoauth2/authorize!login";
    public String urlLogout = OAUTH2 + "/tgoauth2/access-token!deleteToken";

    /**
     * Plain storage host and bucket names rather than URLs; no head is added to them.
     */
    public String mOssHost = "oss-cn-hangzhou.aliyuncs.com";
    public String mOssBucketName = "edoc-oss-release";

    public String urlSaveApp = urlHead + "/edoc/rest/appequip!saveAppequip";
    public String urlSendRegEmail = urlHead + "/openapi/rest/email/regist";
    public String urlGetEmailCheckStatus = urlHead + "/openapi/rest/email/status";
    public String urlCheckCode = urlHead + "/openapi/rest/email/validate";
    /**
     * A fixed absolute address that neither a system property nor the constructor changes.
     */
    public String urlHelp = "http://www.stamps.example/tcloud/web!help";
    public String urlUpdatePasswd = urlHead + "/openapi/rest/account/savepwd";
    public String urlUpdateSignPwdUrl = urlHead + "/openapi/rest/account/savepwd/sign";
    public String urlGetOssToken = urlHead + "/openapi/rest/oss/token";
    public String urlUpdateUserInfo = urlHead + "/openapi/rest/account/update";
    public String urlSaveFile = urlHead + "/openapi/rest/doc/add";
    public String urlSaveFileByOss = urlHead + "/openapi/rest/doc/addByOss";
    public String urlGetSelfUserInfo = urlHead + "/openapi/rest/account/info";
    public String urlGetTaUserInfo = urlHead + "/openapi/rest/account/otherinfo";
    public String urlSaveReceiverInfo = urlHead + "/openapi/rest/doc/addReceiver";
    public String urlGetZipSealInfo = urlHead + "/openapi/rest/seal/compressSeal";
    public String urlSaveAccountSeal = urlHead + "/openapi/rest/seal/addSeal";
    public String urlSendCodeEmail = urlHead + "/openapi/rest/email/regist/code";
    public String urlGetPdfPage = urlHead + "/openapi/rest/doc/image";
    public String urlCheckSignPasswd = urlHead + "/openapi/rest/account/validatepwd";
    public String urlSign = urlHead + "/openapi/rest/countersign/signPdf";
    public String urlSendEmail = urlHead + "/openapi/rest/doc/sendDocEmail";
    public String urlSendCodeMobile = urlHead + "/openapi/rest/mobile/random";
    public String urlGetUnReadDocs = urlHead + "/openapi/rest/doc/unreadcount";
    public String urlGetTypeDocList = urlHead + "/openapi/rest/doc/find";
    public String urlDeleteDoc = urlHead + "/openapi/rest/doc/deleteDoc";
    public String urlUpdateDefaultSeal = urlHead + "/openapi/rest/seal/saveDefaultSeal";
    public String urlUpdateSignPwd = urlHead + "/openapi/rest/account/savepwd/entSign";
    public String urlDeleteSeal = urlHead + "/openapi/rest/seal/deleteSeal";
    public String urlUpdateDocInfo = urlHead + "/openapi/rest/doc/updateDoc";
    public String urlDeleteReceiverInfo = urlHead + "/openapi/rest/doc/deleteReceiver";

    public String urlAutoCreateTempSeal = urlHead + "/openapi/rest/seal/addTemplate";
    public String addSeal = urlHead + "/edoc/rest/account!getAccountInfo";
    public String urlCompressSeal = urlHead + "/openapi/rest/seal/compressSeal";

    /**
     * OPENAPI1-based, so these conversion addresses keep their host when urlHead is moved.
     */
    public String urlConvertDoc = OPENAPI1 + "/doc_conv_oss.php";
    public String urlConvertDocNoOss = OPENAPI1 + "/doc_conv_file.php";
    public String urlGetSealList = urlHead + "/openapi/rest/seal/findByCert";
    public String urlSaveSignLog = urlHead + "/openapi/rest/countersign/save";
    public String urlCreateAccount = urlHead + "/openapi/rest/account/add";
    public String urlGetTemplateInfo = urlHead + "/openapi/rest/template/info";
    public String urlSaveTemplatePdf = urlHead + "/openapi/rest/template/savepdf";

    public String urlAddApplyAccredit = ITSM + "/tgmonitor//project/accredit!addApplyAccredit";
    public String urlAccreditResult = ITSM + "/tgmonitor/project/accredit!accreditResult";

    public String urlAnalysisIDCard = OPENAPI1 + "/idcard/upload_idcard.php";
    public String urlAddFeedback =
            urlHead + "/openapi/rest/feedback/add";

    public String urlSetAlert = urlHead + "/openapi/rest/alert/set";
    public String urlValidateToken =
            OAUTH2 + "/tgoauth2/access-token!validateToken";

    public String urlTrustSign = urlHead + "/openapi/rest/mobile/trustsign";

    public String urlAddOrders = urlHead + "/openapi/rest/orders/add";

    public String urlLLAsynchNotify = urlHead + "/openapi/rest/payNotify/llAsynchNotify";

    //身份信息验证
    public String urlValidateQuestion = urlHead + "/openapi/rest/account/validateQuestion";

    /**
     * 查询价格
     */
    public String urlCheckPrice = urlHead + "/openapi/rest/account/validateprice";

    /**
     * 获取文档下载地址
     */
    public String urlDocDownLoad = urlHead + "/openapi/rest/doc/downurl";


    /**
     * 身份信息保存
     */
    public String urlFileSave = urlHead + "/openapi/rest/file/save";

    /**
     * 身份信息获取
     */
    public String urlFileGet = urlHead + "/openapi/rest/file/get";

    /**
     * Built from urlHeadTech at construction, so the tech addresses follow the tsign.urlHeadTech
     * property, not hostIp and port.
     */
    public String urlTechAddAccount = urlHeadTech + "/openapi_tech/rest/account/add";
    public String urlTechAddTempSeal = urlHeadTech + "/openapi_tech/rest/seal/addTemplateSeal";
    public String urlTechAddFileSeal = urlHeadTech + "/openapi_tech/rest/seal/addFileSeal";
    public String urlTechSignHash = urlHeadTech + "/openapi_tech/rest/sign/signHash";
    public String urlTechSignPdf = urlHeadTech + "/openapi_tech/rest/sign/pdf";
    public String urlTechSaveSignlog = urlHeadTech + "/openapi_tech/rest/sign/saveSignLog";
    public String urlTechSaveSignedFile = urlHeadTech + "/openapi_tech/rest/doc/saveSignedFile";
    public String urlTechGetDoc = urlHeadTech + "/openapi_tech/rest/doc/downurl";
    public String techAddImgMergeSealUrl = urlHeadTech + "/openapi_tech/rest/seal/addImageMergeSeal";

    public String urlGetTemplatePage = urlHead + "/openapi/rest/template/page";

    public String urlGetOptlog = urlHead + "/openapi/rest/doc/optlog";

    public String urlGetFaceSolution = urlHead + "/openapi/rest/face/getSolution";
    //人脸比对接口,链睿
    public String urlLinkFaceCompare = urlHead + "/openapi/rest/linkFace/compare";
    //链睿.水印效验接口
    public String urlLinkFaceWaterMarkVerfication = urlHead + "/openapi/rest/linkFace/watermarkVerification";
    //链睿.自拍照与身份证比对
    public String urlLinkFaceSelfieIdNumberVerfication = urlHead + "/openapi/rest/linkFace/selfie_idnumber_verification";
    //链睿.提取身份证次要信息
    public String urlLinkFaceIdCard = urlHead + "/openapi/rest/linkFace/idcard";

    //君宇云.身份证识别
    public String urlJunYuFaceOcr = urlHead + "/openapi/rest/face/junyu/ocr";
    //君宇云.全部比对
    public String urlJunYuFaceAllCompare = urlHead + "/openapi/rest/face/junyu/allCompare";
    //君宇云.半自动人脸识别
    public String urlJunYuFaceCompare = urlHead + "/openapi/rest/junyu/compare";

    /**
     * Read per instance from the system property; the business addresses below that join it keep
     * this host when urlHead is moved.
     */
    public String businessAdminServerUrl = System.getProperty("tsign.businessAdmin", "http://gs.contracts.example/businessadmin");

    public String urlBusinessLogin = businessAdminServerUrl + "/service/ba/account/login";
    public String urlBusinessGetUserInfo = businessAdminServerUrl + "/service/ba/account/user";
    public String urlGetEntList = businessAdminServerUrl + "/service/ba/enterprise";
    public String urlGetEntDocList = businessAdminServerUrl + "/service/ba/doc";
    public String urlGetEntImagesByPdf = "/pdf-service/rest/service/toImage";
    public String urlEntSign = businessAdminServerUrl + "/service/ba/doc/sign";
    public String urlBusinessDownPage = businessAdminServerUrl + "/service/index.jsp";
    public String urlBusinessSendVerifyCode = businessAdminServerUrl + "/service/ba/account/sendVerifyCode";
    public String urlBusinessSendLoginCode = businessAdminServerUrl + "/service/ba/account/sendLoginCode";
    public String urlBusinessAccountPosition = businessAdminServerUrl + "/service/ba/account/position";

    /**
     * Paths with no host: they start with neither the old head nor http:, so the constructor
     * leaves them as they are, and HttpRequestTask prefixes the configured host and port.
     */
    public String urlBillMenus = "/service/bs/menus";
    public String urlBillOrders = "/service/bs/accountmenus";
    public String urlAddMenuOrder = "/service/bs/accountmenus/subscribe";
    public String urlConsumeRecord = "/service/bs/consumeRecords";
    public String urlAliPayNotify = "/service/bs/pay/ali/notify";
    public String urlTenPayNotify = "/service/bs/pay/tenpay/notify";
    public String urlLlPayNotify = "/service/bs/pay/llpay/notify";
    public String urlAccountOrderInfo = "/service/bs/account/orderInfo";
    public String urlLlPaySign = "/service/bs/pay/llpay/getMysign";
    public String urlAliPaySign = "/service/bs/pay/ali/getMysign";

    //易图人脸识别
    public String urlYituFaceOcr = "/openapi/rest/face/yt/ocr";
    public String urlYituFaceCompare = "/openapi/rest/face/yt/compare";

    /**
     * urlHeadTech-based v2 addresses, left alone by the host/port constructor in the same way as
     * the tech addresses above.
     */
    public String urlOcr = urlHeadTech + "/openapi_tech/rest/v2/realname/reco/ocr";
    public String urlFaceCompare = urlHeadTech + "/openapi_tech/rest/v2/realname/reco/face";
    public String urlGetSecurityToken = urlHeadTech + "/openapi_tech/rest/v2/oss/securityToken";
    public String urlAddFileSealByEventCert = urlHeadTech + "/openapi_tech/rest/seal/addFileSealByEventCert";
}
