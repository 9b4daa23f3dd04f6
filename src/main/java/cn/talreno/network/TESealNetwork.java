/*
 * Exposes the client's server operations as static methods, most of which construct a request
 * handler from the caller's arguments and a TSealNetworkListener, then keep no reference to it and
 * return nothing. The only shared state is a lazily created singleton holding a Context, a login
 * flag and an app id. The two download methods act only when isSessionValid() is true, so
 * createInstance must run first and setLogin(true) must follow. The host and port given on that
 * first creation are written into NetApplication. A few methods answer directly instead:
 * getSecurityToken, aliPaySign, llPaySign and getOSSTokenSync return values, and getSignerList
 * calls its listener before returning.
 */
package cn.talreno.network;

import android.content.Context;
import android.os.Bundle;

import cn.talreno.network.enums.Bill.EnumBillType;
import cn.talreno.network.enums.Bill.EnumBoolean;
import cn.talreno.network.enums.Bill.EnumState;
import cn.talreno.network.enums.Enterprise.EnumImageSize;
import cn.talreno.network.enums.EnumDocumentOpt;
import cn.talreno.network.enums.EnumEntDocType;
import cn.talreno.network.enums.EnumHandSignColor;
import cn.talreno.network.enums.EnumPayMethod;
import cn.talreno.network.enums.Template.EnumSaveTemplatePdfType;
import cn.talreno.network.enums.Template.EnumTemplateType;
import cn.talreno.network.handler.AddAccountHandler;
import cn.talreno.network.handler.AddApplyAccreditHandler;
import cn.talreno.network.handler.AddDocReceiverHandler;
import cn.talreno.network.handler.AddDraftHandler;
import cn.talreno.network.handler.AddFeedbackHandler;
import cn.talreno.network.handler.AddFileSealByEventCertHandler;
import cn.talreno.network.handler.AddOrderHandler;
import cn.talreno.network.handler.AddSealHandler;
import cn.talreno.network.handler.AnalysisIDCardHandler;
import cn.talreno.network.handler.AutoCreateTempSealHandler;
import cn.talreno.network.handler.Bill.AccountOrderInfoHandler;
import cn.talreno.network.handler.Bill.AddMenuOrderHandler;
import cn.talreno.network.handler.Bill.AliPaySignHandler;
import cn.talreno.network.handler.Bill.BillMenusHandler;
import cn.talreno.network.handler.Bill.BillOrdersHandler;
import cn.talreno.network.handler.Bill.ConsumeRecordHandler;
import cn.talreno.network.handler.Bill.DeleteOrderHandler;
import cn.talreno.network.handler.Bill.LlPaySignHandler;
import cn.talreno.network.handler.CompressSealByBase64Handler;
import cn.talreno.network.handler.CompressSealHandler;
import cn.talreno.network.handler.Convert2PDFForFileHandler;
import cn.talreno.network.handler.Convert2PDFHandler;
import cn.talreno.network.handler.DelDocReceiverHandler;
import cn.talreno.network.handler.DeleteDocumentHandler;
import cn.talreno.network.handler.DeleteSealHandler;
import cn.talreno.network.handler.DownlaodHandler;
import cn.talreno.network.handler.Enterprise.BusinessAppSendLoginCodeHandler;
import cn.talreno.network.handler.Enterprise.BusinessAppSendVerifyCode;
import cn.talreno.network.handler.Enterprise.BusinessGetUserInfoHandler;
import cn.talreno.network.handler.Enterprise.BusinessLoginHandler;
import cn.talreno.network.handler.Enterprise.BusinessSendVerifyCode;
import cn.talreno.network.handler.Enterprise.EntSignHandler;
import cn.talreno.network.handler.Enterprise.GetAccountPosition;
import cn.talreno.network.handler.Enterprise.GetEntDetailHandler;
import cn.talreno.network.handler.Enterprise.GetEntDocDetailHandler;
import cn.talreno.network.handler.Enterprise.GetEntDocListHandler;
import cn.talreno.network.handler.Enterprise.GetEntImageByPdfHandler;
import cn.talreno.network.handler.Enterprise.GetEntListHandler;
import cn.talreno.network.handler.Enterprise.SendCodeBusinessHandler;
import cn.talreno.network.handler.FileSaveHandler;
import cn.talreno.network.handler.ForgetPasswdGetCheckCodeHandler;
import cn.talreno.network.handler.GetDocDownLoadUrlHandler;
import cn.talreno.network.handler.GetDocListHandler;
import cn.talreno.network.handler.GetDocListTotalInfoHandler;
import cn.talreno.network.handler.GetPdfPageImageHandler;
import cn.talreno.network.handler.GetSelfUserInfoHandler;
import cn.talreno.network.handler.GetSetEmailStatusHandler;
import cn.talreno.network.handler.GetTemplatePageHandler;
import cn.talreno.network.handler.GetUserInfoTAHandler;
import cn.talreno.network.handler.JunYuFace.JunYuAllCompareHandler;
import cn.talreno.network.handler.JunYuFace.JunYuFaceCompareHandler;
import cn.talreno.network.handler.JunYuFace.JunYuFaceOcrHandler;
import cn.talreno.network.handler.LoginHandler;
import cn.talreno.network.handler.LogoutHandler;
import cn.talreno.network.handler.RegAuthCheckCodeHandler;
import cn.talreno.network.handler.RegSetEmalHandler;
import cn.talreno.network.handler.ReportAppInfoHandler;
import cn.talreno.network.handler.SaveFileHandler;
import cn.talreno.network.handler.SaveTemplatePdfHandler;
import cn.talreno.network.handler.SendCodeMsgHandler;
import cn.talreno.network.handler.SendSignOkEmail;
import cn.talreno.network.handler.SetAccreditResultHandler;
import cn.talreno.network.handler.SetAlertHandler;
import cn.talreno.network.handler.SetDefaultSealHandler;
import cn.talreno.network.handler.SetLoginPwdHandler;
import cn.talreno.network.handler.SetPasswordHandler;
import cn.talreno.network.handler.SetSignPwdHandler;
import cn.talreno.network.handler.SetUserinfoHandler;
import cn.talreno.network.handler.SignLogHandler;
import cn.talreno.network.handler.TechAddAccountHandler;
import cn.talreno.network.handler.TechAddFileSealHandler;
import cn.talreno.network.handler.TechOpenApi.TechMergeSealHandler;
import cn.talreno.network.handler.TechSaveSignedFileHandler;
import cn.talreno.network.handler.TechSignPdfHandler;
import cn.talreno.network.handler.TrustSignHandler;
import cn.talreno.network.handler.UpdateDocInfoHandler;
import cn.talreno.network.handler.UploadHandler;
import cn.talreno.network.handler.ValidateHandler;
import cn.talreno.network.handler.ValidatePriceHandler;
import cn.talreno.network.handler.ValidateQuestionHandler;
import cn.talreno.network.handler.ValidateTokenHandler;
import cn.talreno.network.handler.YiTuFace.YiTuFaceAllCompare;
import cn.talreno.network.handler.YiTuFace.YiTuFaceOcrHandler;
import cn.talreno.network.handler.faceSDK.FaceCompareHandler;
import cn.talreno.network.handler.faceSDK.GetSecurityToken;
import cn.talreno.network.handler.faceSDK.OcrHandler;
import cn.talreno.network.handler.itsm.GetAPIInfoHandler;
import cn.talreno.network.handler.itsm.GetInterfaceVersionHandler;
import cn.talreno.network.handler.linkFace.LinkFaceIdCardHandler;
import cn.talreno.network.handler.signDocumentHandler;
import cn.talreno.network.util.https.HttpsPostJson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * No constructor is declared, so the implicit public one exists, but only createInstance also
 * stores the Context and writes the host and port into NetApplication.
 */
public class TESealNetwork {

    /**
     * Null until the first createInstance call; nothing in this class replaces or clears it
     * afterwards.
     */
    private static TESealNetwork mTESealNetwork = null;
	/**
	 * Read only by isSessionValid, so a null parent passed to createInstance keeps the session
	 * invalid for the life of the singleton.
	 */
	private Context	mParentCtx = null;
    /**
     * Starts false on the new instance and changes only through setLogin; logout() in this class
     * does not touch it.
     */
    private boolean mIsLogin = false;
    private String  mAppid;
    /**
     * Returns null before createInstance has run, so callers must check for null before calling
     * setLogin on the result.
     */
    public static TESealNetwork getInstance() {
		return mTESealNetwork;
	}
	
	public static TESealNetwork createInstance(String host, int port, Context parent)
	{
		// Only the first call builds the instance. Later calls return the same object and ignore
		// their host, port and parent arguments, so the address and Context cannot be changed here
		// after start-up.
		if (mTESealNetwork == null) {
			mTESealNetwork = new TESealNetwork();
			mTESealNetwork.mParentCtx = parent;
			
			// A null host or a port of 0 leaves that NetApplication setting as it was, so one can
			// be set without the other; for example, createInstance(null, 8443, ctx) changes only
			// the port.
			if (host != null) {
				NetApplication.getInstance().setHostIp(host);
			}
			if (port != 0) {
				NetApplication.getInstance().setHostPort(port);
			}
 		}
			
		return mTESealNetwork;
	}

    /**
     * Instance method, reached as getInstance().setLogin(true); it is one of the conditions
     * isSessionValid checks before the download methods will act.
     */
    public void setLogin(boolean isLogin) {
        this.mIsLogin = isLogin;
    }

    /**
     * Static method that reads the singleton; it returns false if createInstance has not run yet.
     * It returns true only when setLogin(true) was called, mAppid is non-null and
     * non-empty, and a Context was given. mAppid is never assigned in this class, so it stays null
     * unless set elsewhere.
     */
    public static boolean isSessionValid() {

        if (mTESealNetwork != null && mTESealNetwork.mIsLogin && mTESealNetwork.mAppid != null && !mTESealNetwork.mAppid.isEmpty() && mTESealNetwork.mParentCtx != null) {

            return true;
        }

        return false;
    }
	
	public static void getOauth2Token(String username, String userpwd,String loginType, String authType , String os,double version,
									  String wifiList,String channel, TSealNetworkListener listener)
	{
			// Arguments go to the handler in the same order. The method keeps no reference to the
			// handler and returns nothing, so the listener it passes on is the caller's only link
			// to this request.
			new LoginHandler(username, userpwd, loginType, authType , os, version,wifiList, channel , listener);
	}
	
	public static void validateToken(TSealNetworkListener listener)
	{
			new ValidateTokenHandler(listener);
	}
	
	public static void sendCodeMsg(String account,int authType,TSealNetworkListener listener)
	{
			// This is the three-argument handler form; sendCodeMsgWithoutToken calls the same
			// handler with an extra false argument.
			new SendCodeMsgHandler(account,authType, listener);
	}

	public static void sendCodeMsgWithoutToken(String account,int authType,TSealNetworkListener listener)
	{
			// Differs from sendCodeMsg only in the extra false argument passed to the handler.
			new SendCodeMsgHandler(account,authType, false, listener);
	}

	public static void authCheckCode(String account, String checkCode, String authType, TSealNetworkListener listener)
	{
			new RegAuthCheckCodeHandler(account.contains("@") ? account : "", account.contains("@") ? "" : account, checkCode, listener);
	}

	public static void authCheckCodeWithout(String account, String checkCode, String authType, TSealNetworkListener listener)
	{
			// Splits the account exactly as authCheckCode does, then adds false as an extra
			// handler argument before the listener.
			new RegAuthCheckCodeHandler(account.contains("@") ? account : "", account.contains("@") ? "" : account, checkCode, false, listener);
	}

	public static void businessSendVerfiyCode(String account,TSealNetworkListener listener)
	{
			new BusinessSendVerifyCode(account, listener);
	}

	public static void businessAppSendVerfiyCode(String account,TSealNetworkListener listener)
	{
			new BusinessAppSendVerifyCode(account,listener);
	}

	public static void businessAppSendLoginCode(String account,TSealNetworkListener listener)
	{
			new BusinessAppSendLoginCodeHandler(account, listener);
	}

	public static void setLoginPwd(String newPwd,TSealNetworkListener listener)
	{
			new SetLoginPwdHandler(newPwd, listener);
	}

	public static void businessLogin(TSealNetworkListener listener)
	{
			new BusinessLoginHandler(listener);
	}

	public static void businessGetUserInfo(TSealNetworkListener listener)
	{
			new BusinessGetUserInfoHandler(listener);
	}
	
	public static void getSelfUserInfo(TSealNetworkListener listener)
	{
			new GetSelfUserInfoHandler(listener);
	}
	
	public static void getUserInfoTA(String name,TSealNetworkListener listener)
	{
			new GetUserInfoTAHandler(name,listener);
	}
	
	public static void regSetEmail(String account, String email, TSealNetworkListener listener) {
			// The handler receives email first and account second, the reverse of this method's
			// parameter order.
			new RegSetEmalHandler(email, account, listener);
	}
	
	public static void setSignPwd(String newPwd, TSealNetworkListener listener) {
			new SetSignPwdHandler(newPwd, listener);
	}
	
	public static void validateSignPwd( String pwd, TSealNetworkListener listener) {
			new ValidateHandler(pwd, listener);
	}
	
	// 忘记密码.获取验证码
	public static void forgetPasswordGetCheckCodeByEmail(String email, int type, TSealNetworkListener listener) {
			new ForgetPasswdGetCheckCodeHandler(email, type, listener);
	}

	public static void uploadDocument(Context context, Bundle bundle, TSealNetworkListener listener) {
		// Each value is read by a fixed key. A missing key yields null, not an exception, and a
		// null bundle throws NullPointerException on this first read.
		String path = bundle.getString("PARAM_UPLOAD_FILEPATH");
		String fileName = bundle.getString("PARAM_UPLOAD_FILE_NAME");
		String fileSuffix = bundle.getString("PARAM_UPLOAD_FILE_SUFFIX");
		String orderNum = bundle.getString("PARAM_UPLOAD_FILE_ORDERNUM");
		// The four strings reach the handler in the order they were read: path, name, suffix,
		// order number.
		new UploadHandler(path, fileName, fileSuffix,orderNum, listener);
	}

	public static void compressSeal(String filePath, int compressWidth, int compreessHeight, TSealNetworkListener listener) {
			// Takes a file path; the next method takes base64 data and the same width and height,
			// in the same order.
			new CompressSealHandler(filePath, compressWidth, compreessHeight, listener);
	}

	public static void compressSealByBase64(String base64Data, int compressWidth, int compreessHeight, TSealNetworkListener listener) {
			new CompressSealByBase64Handler(base64Data, compressWidth, compreessHeight, listener);
	}
	
	public static void fileSave(String filePath , TSealNetworkListener listener){
			new FileSaveHandler(filePath, listener);
	}
	
	public static void entSign(JSONArray addDocReceiverList , String entId , String accountId ,String docId , TSealNetworkListener listener){
			// The receiver array is passed on as the same object, so changing it after this call
			// could affect what the handler sees.
			new EntSignHandler(addDocReceiverList,entId,accountId,docId, listener);
	}
	
	public static void ocr(String imageData , TSealNetworkListener listener){
			new OcrHandler(imageData, listener);
	}
	
	public static void linkFackIdCard(String imagedate,TSealNetworkListener listener){

			new LinkFaceIdCardHandler(imagedate,listener);

	}
	
	public static void faceCompare(String accountId , String resultUrl , String max_modifytime , String min_modifytime  , String startTime , String overTime , String order , String faceReportId ,  int size ,TSealNetworkListener listener){
			// All nine values reach the handler in the same order as this method's parameters.
			new FaceCompareHandler(accountId, resultUrl, max_modifytime, min_modifytime, startTime, overTime, order, faceReportId, size, listener);
	}
	
	public static void getDocDownLoadUrl(int docId , String email , TSealNetworkListener listener){
			new GetDocDownLoadUrlHandler(docId, email, listener);
	}
	
	public static JSONObject getSecurityToken(){
		// Synchronous: returns the JSONObject from GetSecurityToken directly, with no listener
		// involved.
		return GetSecurityToken.getSecurityToken();
	}

	
	public static void getEnterpriseDetail(String userId,TSealNetworkListener listener)
	{
		new GetEntDetailHandler(userId, listener);
	}
	
	public static void analysisIDCard(String imagePath,TSealNetworkListener listener){
		// Takes an image path, where ocr and linkFackIdCard above take image data strings.
		new AnalysisIDCardHandler(imagePath, listener);
	}

	public static void addAccount(String name, String idNo, String mobile,
								  String openId, TSealNetworkListener listener) {
		new AddAccountHandler(name, idNo, mobile, openId, listener);
	}
	
	public static void getImageForUrl(String b64,
			TSealNetworkListener listener) {
	}

	public static void setAlert(int docId,int customClock,int timeOutDate,int noReplyLimit,String title , String  content,
			TSealNetworkListener listener) {
			// The three int settings and the title and content are passed unchanged, in the order
			// given.
			new SetAlertHandler(docId,customClock,timeOutDate,noReplyLimit,title,content,listener);
	}

	public static void setPassword(String accountId,
			String certificateCode, String guidStr, String loginNamePoster,
			String loginNameReceive, int templateType, TSealNetworkListener listener) {
			new SetPasswordHandler(accountId,certificateCode,guidStr,loginNamePoster,loginNameReceive,templateType,listener);
	}
	
	public static void getTemplatePage(int docId,int pageIndex,EnumTemplateType type , TSealNetworkListener listener) {
			// Page index and the template type enum are passed unchanged with the docId.
			new GetTemplatePageHandler(docId,pageIndex,type,listener);
	}
	
	public static void AutoCreateTempSeal(String account , String name , int sealType , String title , String sealName , int width ,int height , TSealNetworkListener listener){
			// All parameters reach the handler in the same order, width before height.
			new AutoCreateTempSealHandler(account,name,sealType,title,sealName,width,height,listener);
	}
	
	public static void addFeedback(String imgurl, String content, String contactway, String appVersion,TSealNetworkListener listener){
			// The handler gets content before imgurl, which swaps this method's first two
			// parameters.
			new AddFeedbackHandler(content, imgurl, contactway, appVersion,listener);
	}
	
	public static void getDocByDocId(int docId,int pageIndex,int pageSize,TSealNetworkListener listener){
			// Uses the same handler class as getCompleteSignDocList, but this overload selects one
			// document by docId and passes the paging values after it.
			new GetDocListHandler(docId,pageIndex,pageSize,listener);
	}
	
	public static void getDocListTotalInfo(String name , String accountId,TSealNetworkListener listener){
			new GetDocListTotalInfoHandler(name,accountId,listener);
	}

	public static void getSignerList(TSealNetworkListener listener) {
		// Builds its answer locally and does not create a handler. The result has the form
		// {"result": [ {name, email, logo}, {name, email, logo} ]}, with two fixed entries.
		JSONObject jObject = new JSONObject();
		JSONArray jArray = new JSONArray();
		JSONObject resultObject = new JSONObject();
		try {
			jObject.put("name", "张三");
			jObject.put("email", "zhangsan@mail.example");
			jObject.put("logo", "http://www.vendor.example/upload/logo.jpg");

			jArray.put(jObject);

			// A fresh object is needed here because the first one is already inside the array, and
			// reusing it would change that entry.
			jObject = new JSONObject();
			jObject.put("name", "李四");
			jObject.put("email", "lisi@mail.example");
			jObject.put("logo", "http://www.vendor.example/upload/logo.jpg");

			jArray.put(jObject);
			resultObject.put("result", jArray);

		} catch (JSONException e)  {
			e.printStackTrace();
		}

		// Called synchronously on the caller's thread before this method returns; a null listener
		// throws NullPointerException here.
		listener.onComplete(resultObject);
	}

	public static void getCompleteSignDocList(String name ,String accountId,int pageIndex,int pageSize , int searchType , TSealNetworkListener listener){
			// searchType moves ahead of pageIndex and pageSize in the handler call, unlike its
			// position in this method's parameters.
			new GetDocListHandler(name,accountId,searchType,pageIndex,pageSize,listener);
	}
	
	public static void saveSignedFileTech(String name ,String accountId,String resultFileId,String sealId,String signData,TSealNetworkListener listener){
		// The signed-file data goes to the handler in the same order as this method's parameters.
		new TechSaveSignedFileHandler(name,accountId,resultFileId,sealId,signData,listener);
	}
	
	public static void saveFile(String filePath,int sealWidth,String x_p,String y_p,String account,int saveSealType,TSealNetworkListener listener){
		// x_p and y_p are passed as strings, unchanged; no numeric conversion happens here.
		new SaveFileHandler(filePath, sealWidth, x_p, y_p, account, saveSealType, listener);
	}
	
	public static void getSignLog(int docid,TSealNetworkListener listener){
			new SignLogHandler(docid,listener);
	}
	
	public static void deleteDocument(int docid,TSealNetworkListener listener){
			new DeleteDocumentHandler(docid,listener);
	}
	
	/**
	 * This overload sends the account as the signer's email and no sign password. The overload
	 * below sends signPwd as the sign password.
	 */
	public static void signDocument(int docId,String account,String sealId,int posPage,float posX,float posY,TSealNetworkListener listener){
			new signDocumentHandler(docId,account,null,sealId,posPage,posX,posY,listener);
	}

	public static void signDocument(int docId,String account,String sealId,String signPwd,int posPage,float posX,float posY,TSealNetworkListener listener){
			// Same handler as the overload above, but signPwd takes the third position, where that
			// overload passes null.
			new signDocumentHandler(docId,account,signPwd,sealId,posPage,posX,posY,listener);
	}
	
	public static void downloadImage(String url,String savePath,TSealNetworkListener listener){
		// When isSessionValid() is false, no handler is created and the listener is never called,
		// so the caller receives no result or error at all.
		if (isSessionValid()) {
			// The handler gets savePath before url, and the extra 0 is the only difference from
			// the call in downloadDocument.
			new DownlaodHandler(savePath, url, 0,listener);
		}
	}
	public static void downloadDocument(String url,String savePath,TSealNetworkListener listener){
		// Uses the same session check as downloadImage, so the same conditions apply.
		if (isSessionValid()) {
			new DownlaodHandler(savePath, url, listener);
		}
	}

	public static void getPdfImageForPageNumber(int docId,String pageNum,String email,TSealNetworkListener listener){
			new GetPdfPageImageHandler(docId,pageNum,email,listener);
	}
	
	public static void addSeal(String accountId, int sealType, int sealColor, String dataBase64 , TSealNetworkListener listener){
			// The handler receives dataBase64 first and accountId last, the reverse of this
			// method's first and last parameters.
			new AddSealHandler(dataBase64, sealType, sealColor, accountId, listener);
	}

	public static void addSeal(String accountId, int sealType, int sealColor, int sealWidth , TSealNetworkListener listener){
			// Overload chosen by the last parameter's type: an int sealWidth instead of base64
			// data; here accountId stays first.
			new AddSealHandler(accountId, sealType, sealColor, sealWidth, listener);
	}
	
	public static void setUserinfo(String userInfo , TSealNetworkListener listener){
			new SetUserinfoHandler(userInfo, listener);
	}
	
	public static void saveDefaultSeal(int sealId , TSealNetworkListener listener){
			new SetDefaultSealHandler(sealId,listener);
	}
	
	public static void deleteSeal(int sealId,TSealNetworkListener listener){
			new DeleteSealHandler(sealId,listener);
	}


	public static void billOrders(String accountId,TSealNetworkListener listener)
	{
			// This overload looks orders up by account; the next one pages them by an overtime
			// flag.
			new BillOrdersHandler(accountId,listener);
	}
	
	public static void billOrders(boolean overtime , int pageIndex , int pageSize , TSealNetworkListener listener){
			// pageIndex and pageSize are passed as given.
			new BillOrdersHandler(overtime,pageIndex,pageSize,listener);
	}
	
	public static void consumeRecord(String accountId, String orderNo , int counts ,  int isSumAll
			, TSealNetworkListener listener)
	{
			// The count and the isSumAll int are passed unchanged after the order number.
			new ConsumeRecordHandler(accountId, orderNo , counts,  isSumAll,listener);
	}
	
	public static void accountOrderInfo(String accountId,  TSealNetworkListener listener)
	{
			new AccountOrderInfoHandler(accountId, listener);
	}
	
	public static void addOrder(int amount, int floor, TSealNetworkListener listener)
	{
			new AddOrderHandler(amount, floor, listener);
	}
	
	public static void deleteOrder(String orderNumber , TSealNetworkListener listener){
			new DeleteOrderHandler(orderNumber,listener);
	}


	public static String aliPaySign(String info){
		// Synchronous: returns the signature string from AliPaySignHandler directly, with no
		// listener.
		return AliPaySignHandler.getSign(info);
	}

	public static String llPaySign(JSONObject info){
		// Synchronous, like aliPaySign, but takes a JSONObject instead of a string.
		return LlPaySignHandler.getSign(info);
	}
	
	public static void getAccountPosition(String accountId , TSealNetworkListener listener){
			new GetAccountPosition(accountId,listener);
	}

	
	public static void validatePrice(double price ,  TSealNetworkListener listener){
			new ValidatePriceHandler(price,listener);
	}
	
	public static void validateQuestion(int questionId ,String answer, TSealNetworkListener listener){
			new ValidateQuestionHandler(questionId,answer,listener);
	}
	
	public static void sendSignOkEmail(int docId , TSealNetworkListener listener){
			// This overload passes no payment method; the next one adds an EnumPayMethod between
			// docId and the listener.
			new SendSignOkEmail(docId ,listener);
	}
	
	public static void sendSignOkEmail(int docId , EnumPayMethod payMethod  , TSealNetworkListener listener){
			new SendSignOkEmail(docId , payMethod , listener);
	}
	
	public static void logout(TSealNetworkListener listener){
			new LogoutHandler(listener);
	}

	public static void trustSign(TSealNetworkListener listener)
	{
			new TrustSignHandler(listener);
	}
	
	public static void getEamilStatus(String email , TSealNetworkListener listener){
			new GetSetEmailStatusHandler(email , listener);
	}
	
	public static void reportAppInfo(String android_id , String mobile, String imei , int net , String model, String version ,TSealNetworkListener listener){
			// The six device fields are passed in the same order they are received.
			new ReportAppInfoHandler(android_id,mobile,imei,net,model,version,listener);
	}
	
	public static void junYuFacOcr(String imageData, String token , TSealNetworkListener listener){
			new JunYuFaceOcrHandler(imageData, token,listener);
	}
	
	public static void junYuFaceCompare(String faceReportId, String legalPerson, String imageData, String token , TSealNetworkListener listener){
			// faceReportId, legalPerson, image data and token are passed in this method's order.
			new JunYuFaceCompareHandler(faceReportId, legalPerson, imageData, token,listener);
	}


	public static void junYuAllCompare(String account, String idNo, String name, String phone, String token, String imageData,
									   String fPhoto, String bPhoto, String extra, String companyId, TSealNetworkListener listener) {
		// The handler order is name, idNo, phone, account, then the rest as given, so account
		// moves from first to fourth position.
		new JunYuAllCompareHandler(name, idNo, phone, account, token, imageData, fPhoto, bPhoto,extra,companyId, listener);
	}


	/**
	 * equipId is accepted but not passed to GetAPIInfoHandler.
	 */
	public static void getAPIInfo(String mac, String equipId, String os, int version, String wifiList, String channel, TSealNetworkListener listener) {
		new GetAPIInfoHandler(mac, os, version, wifiList, channel, listener);
	}

	public static void yituAllCompare(String companyId, String imageData, String account, String name, String idType, String idCode, String fPhoto, String bPhoto, String checkNumber, String bankNumber, String extraInfo, TSealNetworkListener listener) {
		// All eleven values reach the handler in the same order as this method's parameters.
		new YiTuFaceAllCompare(companyId, imageData, account, name, idType, idCode, fPhoto, bPhoto, checkNumber, bankNumber, extraInfo, listener);
	}

	public static void yiTuFaceOcr(String imageData, String operatorId, TSealNetworkListener listener) {
		new YiTuFaceOcrHandler(imageData, operatorId, listener);
	}


	public static void getEntList(EnumEntDocType type, int pageIndex, int pageSize, TSealNetworkListener listener) {
			// The enum type selects the kind of list; paging values are passed unchanged.
			new GetEntListHandler(type, pageIndex, pageSize, listener);
	}


	public static void getEntDocList(String entId, EnumEntDocType type, int pageIndex, int pageSize, TSealNetworkListener listener) {
		new GetEntDocListHandler(entId, type, pageIndex, pageSize, listener);
	}
	
	public static void addDocReceiver(int docId,String account , int sign ,int receiverType, TSealNetworkListener listener){
			// sign and receiverType are plain ints, passed through without checks.
			new AddDocReceiverHandler(docId,account,sign,receiverType,listener);
	}
	
	public static void delDocReceiver(int docId,String account, TSealNetworkListener listener){
			new DelDocReceiverHandler(docId,account,listener);
	}

	public static void getEntImageByPdf(String entId, String docId, EnumImageSize size, TSealNetworkListener listener) {

		// Note that this method takes docId as a String, while the personal document methods above
		// take an int.
		new GetEntImageByPdfHandler(entId, docId, size,listener);
	}

	public static void getEntDocDetail(String docId, TSealNetworkListener listener) {
			new GetEntDocDetailHandler(docId, listener);
	}

	public static String getOSSTokenSync(String content) {
		String result;
		// The URL is read from NetApplication's URL table on each call, not cached here.
		String url = NetApplication.getInstance().getAllUrlInfo().urlGetOssToken;
		// The token, its MD5 and the device id are read from NetApplication at call time. If a put
		// throws, the exception is printed and the partly filled request is still sent.
		JSONObject requestObject = new JSONObject();
		try {
			requestObject.put("content", content);
			requestObject.put("token", NetApplication.getInstance().getToken());
			requestObject.put("md5", NetApplication.getInstance().getTokenMD5());
			requestObject.put("equipId", NetApplication.getInstance().getDeviceUuid());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		HttpsPostJson https = new HttpsPostJson();
		// sendHttps returns the response text as a value, so this method gives its answer only
		// after that call finishes.
		result = https.sendHttps(url, requestObject);

		// on success return only the token, otherwise the raw response
		try {
			JSONObject responseObject = new JSONObject(result);
			// The token is returned only when errCode is present, equals 0, and osstoken is
			// present. For example, {"errCode":0,"osstoken":"t"} returns "t", while {"errCode":3},
			// or a zero errCode without osstoken, returns the whole response string.
			if (responseObject.has("errCode") && responseObject.getInt("errCode") == 0) {
				if (responseObject.has("osstoken")) {
					result = responseObject.getString("osstoken");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;
	}

	public static void getInterfaceVersion(TSealNetworkListener listener) {
			new GetInterfaceVersionHandler(listener);
	}

	public static void addFileSealTech(String accountId, String sealId, String resultFile, TSealNetworkListener listener) {
		// Same parameter order as the handler; compare signPdfTech below, which adds a position
		// and sign items.
		new TechAddFileSealHandler(accountId, sealId, resultFile, listener);
	}

	public static void addFileSealByEventCert(String accountId, String imgB64, String shortCertId, String color, TSealNetworkListener listener) {
		new AddFileSealByEventCertHandler(accountId, imgB64, shortCertId, color, listener);
	}

	public static void signPdfTech(String accountId,String pos, String sealId, String resultFile, JSONArray signItems, TSealNetworkListener listener) {
		// The signItems array is passed on as the same object.
		new TechSignPdfHandler(accountId,pos, sealId, resultFile, signItems, listener);
	}

	public static void addMenuOrder(String billMenuId, String sealId, int counts , TSealNetworkListener listener){
		// The handler gets sealId before billMenuId, which swaps this method's first two
		// parameters.
		new AddMenuOrderHandler(sealId, billMenuId, counts, listener);
	}

	public static void billMenus(String accountId, long startTime, long endTime, EnumBillType billType
			, EnumState billState, EnumBoolean overtime, int pageIndex, int pageSize , TSealNetworkListener listener){
		// Start and end times are longs passed unchanged, alongside three enum filters and the
		// paging values.
		new BillMenusHandler(accountId, startTime, endTime, billType,  billState,  overtime,  pageIndex,  pageSize,listener);
	}

	public static void addAccountTech(String accountNo, String realName, String certNo, String account, TSealNetworkListener listener) {
		// The handler order is realName, certNo, accountNo, account, so accountNo moves from first
		// to third position.
		new TechAddAccountHandler(realName, certNo, accountNo, account, listener);
	}

	public static void TechMergeSeal(String accountId, String templateId, String sealBase64, String addImages, String addArea, EnumHandSignColor color, TSealNetworkListener listener) {
		// The hand-sign colour is passed as the enum, unconverted.
		new TechMergeSealHandler(accountId, templateId, sealBase64, addImages, addArea, color, listener);
	}

	public static void sendCodeBusiness(String account, int type, TSealNetworkListener listener) {
		// Passes false as an extra third handler argument, as sendCodeMsgWithoutToken does with
		// its own handler.
		new SendCodeBusinessHandler(account, type, false, listener);
	}

	public static void SaveTemplatePdf(int templateId, String account, EnumSaveTemplatePdfType type, TSealNetworkListener listener) {
		// The int template id and the enum type are passed unchanged.
		new SaveTemplatePdfHandler(templateId, account, type, listener);
	}

	public static void convert2pdf(String filePath, String fileName, String fileType, String docType, String msgId, TSealNetworkListener listener) {
		// All five strings reach the handler in this method's order.
		new Convert2PDFHandler(filePath, fileName, fileType, docType, msgId, listener);
	}


	public static void addDraft(String account, String content, TSealNetworkListener listener) {
		new AddDraftHandler(account, content, listener);
	}

	public static void UpdateDocumentInfo(int docId, String name, String account, String remark, EnumDocumentOpt operate, TSealNetworkListener listener) {
		// The EnumDocumentOpt value selects the update operation and is passed through unchanged.
		new UpdateDocInfoHandler(docId, name, account, remark, operate, listener);
	}

	public static void convert2pdfForFilePath(String filePath, String accountId, String fileName, TSealNetworkListener listener) {
		// Unlike convert2pdf, this variant takes an account id and no type or message id.
		new Convert2PDFForFileHandler(filePath, accountId, fileName, listener);
	}


	public static void setAccreditResult(int accreditId, String acceduntId, TSealNetworkListener listener) {
		// Takes the same leading pair of arguments as addApplyAccredit below, which adds
		// receiveId.
		new SetAccreditResultHandler(accreditId,acceduntId,listener);
	}
	public static void addApplyAccredit(int accreditId, String acceduntId,String receiveId, TSealNetworkListener listener) {
		// receiveId goes after the account id in the same order as this method's parameters.
		new AddApplyAccreditHandler(accreditId,acceduntId,receiveId,listener);
	}



}
