/*
 * Declares the app's REST endpoints as Retrofit interfaces, grouped by feature area and nested in
 * one holder class. The areas are sign-in, stored objects, HR records, work logs, schedule,
 * attendance, approvals and tasks, reward tasks, contracts, wallet, payroll, announcements and the
 * goods mall. Retrofit builds each implementation at run time. A method's annotation gives the
 * HTTP verb and a path relative to the base URL of the Retrofit instance that creates it, and its
 * parameters fill path segments, query strings, one header or the request body. Every method
 * returns an RxJava 1 Observable, so nothing goes over the network until a caller subscribes, and
 * each new subscription sends the request again. The interfaces hold no state.
 */
package com.talvarel.qiyunonline.utils;

import com.talvarel.qiyunonline.approval.model.bean.ApprovalBasic;
import com.talvarel.qiyunonline.approval.model.bean.ApprovalCCResponse;
import com.talvarel.qiyunonline.approval.model.bean.ApprovalComment;
import com.talvarel.qiyunonline.approval.model.bean.ApprovalDetail;
import com.talvarel.qiyunonline.approval.model.bean.Approve;
import com.talvarel.qiyunonline.approval.model.bean.CommentOnApproval;
import com.talvarel.qiyunonline.attendance.model.AttendanceDaysInfos;
import com.talvarel.qiyunonline.attendance.model.AttendanceDetails;
import com.talvarel.qiyunonline.attendance.model.AttendanceRecords;
import com.talvarel.qiyunonline.attendance.model.AttendanceResponse;
import com.talvarel.qiyunonline.attendance.model.AttendanceStatisticsResponse;
import com.talvarel.qiyunonline.attendance.model.AttendancesLocation;
import com.talvarel.qiyunonline.attendance.model.BackOfficeClockRequest;
import com.talvarel.qiyunonline.attendance.model.ClockInResponse;
import com.talvarel.qiyunonline.attendance.model.FieldSignInRequest;
import com.talvarel.qiyunonline.attendance.model.SignInRequest;
import com.talvarel.qiyunonline.attendance.model.SignOutRequest;
import com.talvarel.qiyunonline.attendance.model.SignRulesResponse;
import com.talvarel.qiyunonline.attendance.model.UnusualAttendaceDetails;
import com.talvarel.qiyunonline.attendance.model.UnusualAttendance;
import com.talvarel.qiyunonline.auth.model.AuthSMS;
import com.talvarel.qiyunonline.auth.model.AuthToken;
import com.talvarel.qiyunonline.auth.model.MessageServerToken;
import com.talvarel.qiyunonline.auth.model.OSSAuth;
import com.talvarel.qiyunonline.auth.model.OnboardStatus;
import com.talvarel.qiyunonline.auth.model.SetPasswordRequest;
import com.talvarel.qiyunonline.auth.model.Tenant;
import com.talvarel.qiyunonline.auth.model.Token;
import com.talvarel.qiyunonline.contract.ui.model.ContractBean;
import com.talvarel.qiyunonline.contract.ui.model.InitDownloadContractOssRequest;
import com.talvarel.qiyunonline.contract.ui.model.LiveFaceVerifyRequest;
import com.talvarel.qiyunonline.contract.ui.model.LiveFaceVerifyResponse;
import com.talvarel.qiyunonline.contract.ui.model.RealNameBean;
import com.talvarel.qiyunonline.contract.ui.model.SureSignRequest;
import com.talvarel.qiyunonline.faceid.model.IDCardFaceVerifyRequest;
import com.talvarel.qiyunonline.faceid.model.IDCardRecognizeResult;
import com.talvarel.qiyunonline.faceid.model.IDCardUploadRequest;
import com.talvarel.qiyunonline.faceid.model.SetSignPwdRequest;
import com.talvarel.qiyunonline.file.model.Metadata;
import com.talvarel.qiyunonline.formrecord.model.FieldUpdateRequest;
import com.talvarel.qiyunonline.formrecord.model.FormRecord;
import com.talvarel.qiyunonline.formrecord.model.FormRecordSection;
import com.talvarel.qiyunonline.formrecord.model.GetApproversByRecord;
import com.talvarel.qiyunonline.formrecord.model.GetApproversResponse;
import com.talvarel.qiyunonline.formrecord.model.LeaveType;
import com.talvarel.qiyunonline.formrecord.model.PostFormRecord;
import com.talvarel.qiyunonline.logmanager.model.Comment;
import com.talvarel.qiyunonline.logmanager.model.Grade;
import com.talvarel.qiyunonline.logmanager.model.PostWorkLogRequest;
import com.talvarel.qiyunonline.logmanager.model.ThumbUp;
import com.talvarel.qiyunonline.logmanager.model.WorkLog;
import com.talvarel.qiyunonline.message.model.InitOSSRequest;
import com.talvarel.qiyunonline.message.model.InitOSSResponse;
import com.talvarel.qiyunonline.message.model.param.AnnouncementDetails;
import com.talvarel.qiyunonline.message.model.param.PostAnnouncementRequest;
import com.talvarel.qiyunonline.message.model.param.UnreadCount;
import com.talvarel.qiyunonline.payroll.model.DataStatisticsRquest;
import com.talvarel.qiyunonline.payroll.model.PayrollDetail;
import com.talvarel.qiyunonline.payroll.model.SmartPayrollResponse;
import com.talvarel.qiyunonline.payroll.model.VerificationCodeRequest;
import com.talvarel.qiyunonline.payroll.model.VerifyPwdRequest;
import com.talvarel.qiyunonline.payroll.model.VerifyResponse;
import com.talvarel.qiyunonline.profile.model.ApproveUpdates;
import com.talvarel.qiyunonline.profile.model.ApproveUpdatesResult;
import com.talvarel.qiyunonline.profile.model.BeanComment;
import com.talvarel.qiyunonline.profile.model.DataStatisticsBean;
import com.talvarel.qiyunonline.profile.model.DevelopBean;
import com.talvarel.qiyunonline.profile.model.ElectronicFile;
import com.talvarel.qiyunonline.profile.model.EmployeeUpdateStatus;
import com.talvarel.qiyunonline.profile.model.ReUpdate;
import com.talvarel.qiyunonline.profile.model.SocialSecurityResponse;
import com.talvarel.qiyunonline.profile.model.TransferRequest;
import com.talvarel.qiyunonline.profile.model.TransferResponse;
import com.talvarel.qiyunonline.provider.Organization;
import com.talvarel.qiyunonline.provider.User;
import com.talvarel.qiyunonline.purse.model.BankAccount;
import com.talvarel.qiyunonline.purse.model.BindBankCardRequest;
import com.talvarel.qiyunonline.purse.model.ChangePaymentPwdRequest;
import com.talvarel.qiyunonline.purse.model.OpenAccountRequest;
import com.talvarel.qiyunonline.purse.model.PayDetailsBean;
import com.talvarel.qiyunonline.purse.model.PayerInfo;
import com.talvarel.qiyunonline.purse.model.ReSetPasswordRequest;
import com.talvarel.qiyunonline.purse.model.ReSetPasswordResponse;
import com.talvarel.qiyunonline.purse.model.RecentTransferPeople;
import com.talvarel.qiyunonline.purse.model.Transaction;
import com.talvarel.qiyunonline.purse.model.Wallet;
import com.talvarel.qiyunonline.purse.model.WalletDetails;
import com.talvarel.qiyunonline.purse.model.WithdrawCashRequest;
import com.talvarel.qiyunonline.purse.model.WithdrawCashResponse;
import com.talvarel.qiyunonline.schedule.model.PostScheduleRequest;
import com.talvarel.qiyunonline.schedule.model.ScheduleDetail;
import com.talvarel.qiyunonline.task.model.AchievementsBean;
import com.talvarel.qiyunonline.task.model.CommitTaskRequest;
import com.talvarel.qiyunonline.task.model.ExchangeRecord;
import com.talvarel.qiyunonline.task.model.ExchangeRequest;
import com.talvarel.qiyunonline.task.model.GoodsDetails;
import com.talvarel.qiyunonline.task.model.LegionDetailsBean;
import com.talvarel.qiyunonline.task.model.LegionMembersBean;
import com.talvarel.qiyunonline.task.model.LegionWarDetails;
import com.talvarel.qiyunonline.task.model.PostTaskRequest;
import com.talvarel.qiyunonline.task.model.ProcessingTask;
import com.talvarel.qiyunonline.task.model.Profile;
import com.talvarel.qiyunonline.task.model.RankListBean;
import com.talvarel.qiyunonline.task.model.ReceiveTaskRequest;
import com.talvarel.qiyunonline.task.model.TaskDetail;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import rx.Observable;

/**
 * Has no fields or methods of its own; it only namespaces the nested interfaces, so callers name a
 * nested type such as ApiService.AuthService when asking Retrofit to create it.
 */
public class ApiService {

    /**
     * Sign-in calls. getMessageServerToken is the only method in the file that takes an
     * Authorization header as an argument, so its caller must pass the complete header value
     * itself.
     */
    public interface AuthService {

        @GET("tenants")
        Observable<Responze<Tenant>> getTenants();

        /**
         * The Observable<Void> result discards the response body, so the caller learns only
         * success, or gets an HttpException through onError when the status is not 2xx.
         */
        @POST("auth/sms_verification")
        Observable<Void> getSmsCode(@Body AuthSMS authSMS);

        /**
         * Same Void contract as getSmsCode: success is the only signal, and a rejected code
         * arrives through onError rather than as a value.
         */
        @POST("auth/sms_verification/op/validate")
        Observable<Void> verificationSmsCode(@Body VerificationCodeRequest verifySmsCode);

        @POST("auth/tokens")
        Observable<Token> getToken(@Body AuthToken authToken);

        /**
         * uuid is URL-encoded into the path, so a value containing a slash is sent as %2F rather
         * than as a new segment; a null uuid makes Retrofit throw IllegalArgumentException while
         * building the request.
         */
        @PATCH("users/{uuid}")
        Observable<Token> setPassword(@Path("uuid") String uuid, @Body SetPasswordRequest setPasswordRequest);

        @POST("auth/im_tokens")
        Observable<MessageServerToken> getMessageServerToken(@Header("Authorization") String tk);
    }

    /**
     * Two overloads share the name objects; Java picks by argument list, the five-parameter one
     * listing objects by query and the single-String one fetching one object's OSSAuth by path.
     */
    public interface MetadataService {
        /**
         * Query parameters are appended in declaration order and a null String is skipped. For
         * example, objects("a", 20, 0, null, null) requests objects?type=a&limit=20&offset=0;
         * limit and offset are int, so they are always sent.
         */
        @GET("objects")
        Observable<Responze<Metadata>> objects(@Query("type") String type,
                                               @Query("limit") int limit,
                                               @Query("offset") int offset,
                                               @Query("updates-since") String updatesSince,
                                               @Query("updates-before") String updatesBefore);

        /**
         * Posts to a different path than initDownloadContractOSS but converts to the same
         * InitOSSResponse type, so callers of either read the result the same way.
         */
        @POST("inits")
        Observable<InitOSSResponse> initOSSRx(@Body InitOSSRequest request);

        /**
         * Unlike initOSSRx, this posts to tokens and takes the contract-specific request body.
         */
        @POST("tokens")
        Observable<InitOSSResponse> initDownloadContractOSS(@Body InitDownloadContractOssRequest request);

        /**
         * Void result: only success or an onError failure comes back, no body.
         */
        @DELETE("objects/{fileId}")
        Observable<Void> deleteObject(@Path("fileId") String fileId);

        @GET("objects/{fileId}")
        Observable<OSSAuth> objects(@Path("fileId") String fileId);

    }

    /**
     * Employee and organization records.
     */
    public interface HrService {

        /**
         * A null updatesSince drops the query parameter, so the request is plain simple-employees
         * with no filter.
         */
        @GET("simple-employees")
        Observable<Responze<User>> getSimpleContacts(@Query("updates-since") String updatesSince);

        /**
         * The path already holds the literal query form=organization; Retrofit keeps it and
         * appends the argument after it, for example
         * formrecords?form=organization&updates-since=X, or nothing extra when updatesSince is
         * null.
         */
        @GET("formrecords?form=organization")
        Observable<Responze<Organization>> getOrganization(@Query("updates-since") String updatesSince);

        @GET("employee-files")
        Observable<Responze<ElectronicFile>> getEmployeeFiles();

        /**
         * Posts the approval decision and converts the reply to ApproveUpdatesResult, the same
         * type reUpdate returns.
         */
        @POST("employee-update-logs/op/approval-update")
        Observable<ApproveUpdatesResult> approveUpdates(@Body ApproveUpdates approveUpdates);

        /**
         * Shares its result type with approveUpdates but posts a ReUpdate body to a separate path.
         */
        @POST("employee-update-requests/op/reupdate")
        Observable<ApproveUpdatesResult> reUpdate(@Body ReUpdate reUpdate);


        /**
         * 查询单个用户员工信息编辑审批状态
         */
        @GET("update-request-employees/{updateRequestId}/employees/{assigneeId}")
        Observable<EmployeeUpdateStatus> getEmployeeUpdateStatus(
                @Path("updateRequestId") String updateRequestId,
                @Path("assigneeId") String assigneeId);

        //查询该审核草稿的信息修改前后变化
        @GET("employee-update-logs/op/get-auditing-update")
        Observable<Responze<FieldUpdateRequest>> getAuditingUpdate(@Query("employee_id") String emp_id,
                                                                  @Query("update_request_id") String update_request_id);

        /**
         * Combines the literal form=employee_comment with the three appended parameters; the key
         * employee_ID is sent with exactly this casing.
         */
        @GET("formrecords?form=employee_comment")
        Observable<Responze<BeanComment.ItemsBean>> getEvaluate(@Query("employee_ID") String employee_ID,
                                                                @Query("limit") int limit,
                                                                @Query("offset") int offset);

        /**
         * No parameters; the server decides whose status is returned.
         */
        @GET("onboard-status")
        Observable<OnboardStatus> getOnboardingStatus();

        /**
         * The argument named emp_ID is sent under the query key target_id.
         */
        @GET("reshuffle_logs")
        Observable<Responze<DevelopBean>> getDevelop(@Query("target_id") String emp_ID);
    }

    /**
     * Work logs, their grades, comments and thumbs-up.
     */
    public interface WorkLogService {
        /**
         * Creates a log; updateWorkLog sends the same request type to the item path with PUT.
         */
        @POST("worklogs")
        Observable<WorkLog> postWorkLog(@Body PostWorkLogRequest postWorkLogRequest);

        /**
         * makeGrade also PUTs to worklogs/{uuid}; on the client side only the body type
         * (PostWorkLogRequest here, Grade there) and the result type tell the two apart.
         */
        @PUT("worklogs/{uuid}")
        Observable<WorkLog> updateWorkLog(@Path("uuid") String uuid
                , @Body PostWorkLogRequest postWorkLogRequest);

        /**
         * Unlike deleteObject and deleteTask, which use a plain Void, the result here is
         * Responze<Void>, so a body is expected and run through the converter for Responze.
         */
        @DELETE("worklogs/{uuid}")
        Observable<Responze<Void>> deleteLog(@Path("uuid") String uuid);


        /**
         * Example: getLogList("u1", "c", 20, 0) requests
         * worklogs?user_id=u1&category=c&limit=20&offset=0; passing null for userId or category
         * leaves that key out.
         */
        @GET("worklogs")
        Observable<Responze<WorkLog>> getLogList(@Query("user_id") String userId
                , @Query("category") String category
                , @Query("limit") int limit
                , @Query("offset") int offset);

        /**
         * Fetches one log by the same uuid used for update and delete.
         */
        @GET("worklogs/{uuid}")
        Observable<WorkLog> getWorkLogDetails(@Path("uuid") String uuid);

        /**
         * Same URL and verb as updateWorkLog; see that method for how they differ.
         */
        @PUT("worklogs/{uuid}")
        Observable<ThumbUp> makeGrade(@Path("uuid") String uuid, @Body Grade grade);

        /**
         * The body is an untyped map serialized by the instance's converter, so its keys must
         * match what the comments endpoint reads; postTaskComment posts the same body type to the
         * same path.
         */
        @POST("comments")
        Observable<Comment> postWorkLogComment(@Body Map<String, String> comment);

        /**
         * Lists comments by target id and type; getTaskComments hits the same path and keys but
         * takes offset before limit.
         */
        @GET("comments")
        Observable<Responze<Comment>> getLogListComments(@Query("target_id") String uuid,
                                                         @Query("target_type") String targetType,
                                                         @Query("limit") int limit,
                                                         @Query("offset") int offset);

        /**
         * The body is a plain string map; the reply converts to ThumbUp, the same type makeGrade
         * returns.
         */
        @POST("supports")
        Observable<ThumbUp> thumbUp(@Body Map<String, String> parms);
    }

    /**
     * Calendar events and invitation replies.
     */
    public interface ScheduleService {
        /**
         * Returns the created event as ScheduleDetail, the same type the list and detail calls
         * use.
         */
        @POST("events")
        Observable<ScheduleDetail> postSchedule(
                @Body PostScheduleRequest postScheduleRequest);

        /**
         * Each map entry becomes a query parameter, its value turned to text with toString; a null
         * map, key or value throws IllegalArgumentException. Example: {"a": 1} gives events?a=1,
         * and parameter order follows the map's iteration order.
         */
        @GET("events")
        Observable<Responze<ScheduleDetail>> getScheduleList(
                @QueryMap Map<String, Object> queryParameters);

        /**
         * Fetches one event by uuid.
         */
        @GET("events/{uuid}")
        Observable<ScheduleDetail> getScheduleDetails(@Path("uuid") String uuid);

        /**
         * POST with no body; the reply is the event as it stands after the rejection.
         */
        @POST("events/{uuid}/op/reject")
        Observable<ScheduleDetail> refuseScheduleInvitation(@Path("uuid") String uuid);

        /**
         * Mirror of refuseScheduleInvitation, differing only in the op segment.
         */
        @POST("events/{uuid}/op/accept")
        Observable<ScheduleDetail> acceptScheduleInvitation(@Path("uuid") String uuid);
    }

    /**
     * Sign-in, clock-in, exceptions, footprints and attendance statistics.
     */
    public interface AttendanceService {
        /**
         * POST with no body, returning the same AttendanceResponse type as signIn and signOut.
         */
        @POST("attendances/op/getSignAttendance")
        Observable<AttendanceResponse> getSignAttendance();
        /**
         * signIn and signOut share the response type; each has its own request body type.
         */
        @POST("attendances/op/signin")
        Observable<AttendanceResponse> signIn(@Body SignInRequest signInRequest);

        /**
         * Same response type as signIn.
         */
        @POST("attendances/op/signout")
        Observable<AttendanceResponse> signOut(@Body SignOutRequest signOutRequest);

        /**
         * Posts to the v2 clock-in path; its ClockInResponse is also the item type of
         * getFootprintList.
         */
        @POST("attendances/in/v2")
        Observable<ClockInResponse> clockIn(@Body BackOfficeClockRequest backOfficeClockRequest);

        /**
         * Despite sharing ClockInResponse with clockIn, this posts to attendances/out with a
         * FieldSignInRequest body.
         */
        @POST("attendances/out")
        Observable<ClockInResponse> fieldSignIn(@Body FieldSignInRequest fieldSignInRequest);

        /**
         * getFootprintList also GETs attendances, but with different keys and item type; for
         * example this one sends attendances?user_id=U&start_date=S&end_date=E, with any null
         * argument omitted.
         */
        @GET("attendances")
        Observable<Responze<UnusualAttendance>> getUnusualAttendance(@Query("user_id") String userId,
                                                                     @Query("start_date") String start_date,
                                                                     @Query("end_date") String end_date);
        /**
         * Lists exceptions for the same user and date-range keys as getUnusualAttendance.
         */
        @GET("exceptions")
        Observable<Responze<UnusualAttendaceDetails>> getUnusualAttendanceList(@Query("user_id") String userId,
                                                                       @Query("start_date") String start_date,
                                                                       @Query("end_date") String end_date);
        /**
         * The body is a whole UnusualAttendaceDetails, the same type the exceptions list returns,
         * and the reply converts back to that type.
         */
        @PUT("exceptions/{uuid}")
        Observable<UnusualAttendaceDetails> changeUnusualAttendanceStatus(@Path("uuid") String uuid,
                                                                          @Body UnusualAttendaceDetails detail);

        /**
         * limit and offset are always sent; each null String among the other four is dropped, so
         * passing null for in_out_type sends only the remaining keys.
         */
        @GET("attendances")
        Observable<Responze<ClockInResponse>> getFootprintList(@Query("limit") int limit,
                                                               @Query("offset") int offset,
                                                               @Query("in_out_type") String in_out_type,
                                                               @Query("employee_id") String emp_id,
                                                               @Query("start_sign_time") String start_sign_time,
                                                               @Query("end_sign_time") String end_sign_time);
        /**
         * No parameters; returns the leave types in a Responze.
         */
        @GET("leave/types")
        Observable<Responze<LeaveType>> getLeaveTypes();
        /**
         * Takes no arguments, unlike the per-employee getEmpAttendanceSignInfos.
         */
        @GET("attendances/daily-statistic")
        Observable<AttendanceDetails> getAttendanceDetails();

        /**
         * The path placeholder is named emp-id; hyphens are valid in Retrofit placeholder names,
         * and the value is URL-encoded into the segment.
         */
        @GET("attendances/statistic/daily/{emp-id}")
        Observable<AttendanceDaysInfos> getEmpAttendanceSignInfos(@Path("emp-id") String empId, @Query("date") String date);

        /**
         * No parameters; result is a single SignRulesResponse.
         */
        @GET("attendances/sign/rules")
        Observable<SignRulesResponse> getTodaySignRules();

        /**
         * year and month are Strings passed through as given; a null one is left out of the query.
         */
        @GET("attendances/employee/month-statistic")
        Observable<AttendanceRecords> getAttendanceRecordsByMonth(@Query("year") String year,
                                                                  @Query("month") String month);

        /**
         * The companyId argument is sent under the query key scope.
         */
        @GET("locations")
        Observable<Responze<AttendancesLocation>> getAttendanceLocations(@Query("scope") String companyId);

        /**
         * Uses the same start_sign_time and end_sign_time keys as getFootprintList, with the
         * employee in the path.
         */
        @GET("attendances/statistic/abnormal/{emp-id}")
        Observable<AttendanceStatisticsResponse> getPersonAttendanceAbnormal
                (@Path("emp-id") String empId,
                @Query("start_sign_time") String startSignTime,
                @Query("end_sign_time") String endSignTime);
    }

    /**
     * Approval types, dynamic form records, approval instances, and task create, edit, delete,
     * comment and hand-over calls.
     */
    public interface AutomationService {
        /**
         * all=true is fixed in the path, so every call sends it.
         */
        @GET("approval/types?all=true")
        Observable<Responze<FormRecord>> getApprovalType();

        @GET
        Observable<Responze<FormRecordSection>> getFormField(@Url String url);

        /**
         * Returns one record as a raw map, so field names and value types are whatever the
         * converter produced, with no model class to check them.
         */
        @GET
        Observable<Map<String, Object>> getFormRecordData(@Url String url);

        /**
         * Same dynamic URL style, but the body is read as a Responze of raw maps instead of a
         * single map.
         */
        @GET
        Observable<Responze<Map<String, Object>>> getFormRecord(@Url String url);

        /**
         * POST with no body; returns the instance after cancellation.
         */
        @POST("approval/instances/{instance_id}/op/cancel")
        Observable<ApprovalDetail> revokeApproval(@Path("instance_id") String instanceId);

        /**
         * URL and body both come from the caller; each Object value is written as the converter
         * serializes its run-time type.
         */
        @PUT
        Observable<PostFormRecord> updateFormRecord(@Url String url,
                                                    @Body Map<String, Object> putData);

        /**
         * Same shape as updateFormRecord but with POST; both convert the reply to PostFormRecord.
         */
        @POST
        Observable<PostFormRecord> postFormRecord(@Url String url,
                                                  @Body Map<String, Object> postData);

        /**
         * approve and reject send the same Approve body type and both return ApprovalDetail; only
         * the op segment differs.
         */
        @POST("approval/instances/{id}/op/approve")
        Observable<ApprovalDetail> approve(@Path("id") String uuid, @Body Approve approve);

        /**
         * See approve; the op segment is reject.
         */
        @POST("approval/instances/{id}/op/reject")
        Observable<ApprovalDetail> reject(@Path("id") String uuid, @Body Approve approve);

        /**
         * Posts a reply to the instance and returns the created ApprovalComment.
         */
        @POST("approval/instances/{id}/op/reply")
        Observable<ApprovalComment> commentOnApproval(@Path("id") String uuid,
                                                      @Body CommentOnApproval comment);

        /**
         * Example: approvalSubmittedBySelf("F", "S", 10, 0) requests
         * approval/instances?approvalRole=submitter&form=F&status=S&limit=10&offset=0; a null form
         * or status is left out.
         */
        @GET("approval/instances?approvalRole=submitter")
        Observable<Responze<ApprovalBasic>> approvalSubmittedBySelf(@Query("form") String form,
                                                                    @Query("status") String status,
                                                                    @Query("limit") int limit,
                                                                    @Query("offset") int offset);

        /**
         * Same literal role, path and parameters as approvalWaitProcess, so the two return
         * different sets only through the form and status values passed.
         */
        @GET("approval/instances?approvalRole=approver")
        Observable<Responze<ApprovalBasic>> approvalProcessed(@Query("form") String form,
                                                              @Query("status") String status,
                                                              @Query("limit") int limit,
                                                              @Query("offset") int offset);

        /**
         * Identical request shape to approvalProcessed; the caller's status argument is what
         * separates waiting from processed items.
         */
        @GET("approval/instances?approvalRole=approver")
        Observable<Responze<ApprovalBasic>> approvalWaitProcess(@Query("form") String form,
                                                                @Query("status") String status,
                                                                @Query("limit") int limit,
                                                                @Query("offset") int offset);

        /**
         * Carries no approvalRole key; the cc path alone selects the instances.
         */
        @GET("approval/cc/instances")
        Observable<Responze<ApprovalBasic>> approvalCCToMe(@Query("form") String form,
                                                           @Query("status") String status,
                                                           @Query("limit") int limit,
                                                           @Query("offset") int offset);

        /**
         * Fetches one instance by id, returning the same ApprovalDetail type the actions return.
         */
        @GET("approval/instances/{id}")
        Observable<ApprovalDetail> approvalDetails(@Path("id") String uuid);

        /**
         * The approval type id fills the path; no query parameters are sent.
         */
        @GET("approval/cc/list/{approval_type_id}")
        Observable<ApprovalCCResponse> getApprovalCC(@Path("approval_type_id") String approval_type_id);

        /**
         * Posts the record and returns the approvers the server computes for it.
         */
        @POST("approval/op/simpleGetApproversByRecord")
        Observable<GetApproversResponse> getApproversByRecord(@Body GetApproversByRecord approvers);

        /**
         * Returns UnreadCount, the same type AnnouncementService.getUnreadCount uses.
         */
        @GET("approval/waiting-approve/count")
        Observable<UnreadCount> waitingApproveCount();

        /**
         * Offset comes before limit here, as in getTaskComments, getContractListByStatus and
         * getPayrollHistoryList, unlike most list calls, so the two ints must be passed in this
         * order.
         */
        @GET("approval/instances/{id}/replies")
        Observable<Responze<ApprovalComment>> getApprovalComments(@Path("id") String approval_instance_id,
                                                                  @Query("offset") int offset,
                                                                  @Query("limit") int limit);

        /**
         * 获取任务列表
         * @param taskRole 角色
         */
        @GET("tasks")
        Observable<Responze<TaskDetail>> getTaskList(@Query("taskRole") String taskRole,
                                                     @Query("limit") int limit,
                                                     @Query("offset") int offset);

        /**
         * 获取任务详情
         */
        @GET("tasks/{uuid}")
        Observable<TaskDetail> getTaskDetails(@Path("uuid") String uuid);

        /**
         * 发布新任务
         */
        @POST("tasks")
        Observable<TaskDetail> releaseTask(@Body PostTaskRequest taskRequest);

        /**
         * 编辑已经发布的任务
         */
        @PUT("tasks/{uuid}")
        Observable<TaskDetail> editTask(@Path("uuid") String taskId, @Body PostTaskRequest taskRequest);

        /**
         * 删除任务
         */
        @DELETE("tasks/{uuid}")
        Observable<Void> deleteTask(@Path("uuid") String taskId);

        /**
         * 对任务进行回复评论
         */
        @POST("comments")
        Observable<Comment> postTaskComment(@Body Map<String, String> postData);


        /**
         * 获取任务回复评论
         */
        @GET("comments")
        Observable<Responze<Comment>> getTaskComments(@Query("target_id") String taskId
                , @Query("target_type") String taskType
                , @Query("offset") int offset
                , @Query("limit") int limit);

        /**
         * 签收任务
         */
        @POST("tasks/{uuid}/action")
        Observable<TaskDetail> signTaskAsComplete(@Path("uuid") String taskId , @Body Map<String, String> postData);

        /**
         * 转交任务
         */
        @POST("tasks/{task_id}/transfer")
        Observable<Void> transferTask(@Path("task_id") String taskId , @Body Map<String, String> postData);


    }
    /**
     * Reward tasks, personal progress, rankings and team contests; many calls take no arguments
     * and rely on the server to know the user.
     */
    public interface TaskService {

        /**
         * Returns Responze<ProcessingTask>, the item type shared by every task list in this
         * interface.
         */
        @GET("tasks/reward")
        Observable<Responze<ProcessingTask>> getRewardTaskList();
        //领取悬赏任务
        @POST("receive/tasks")
        Observable<Void> receiveRewardTask(@Body ReceiveTaskRequest receiveTaskRequest);
        //提交任务
        @POST("commit/tasks")
        Observable<ProcessingTask> commitTask(@Body CommitTaskRequest commitTaskRequest);
        //获取我正在进行中的任务
        @GET("tasks/processing")
        Observable<Responze<ProcessingTask>> getMyTasksProcessing();
        //获取我已经完成的任务
        @GET("tasks/finished")
        Observable<Responze<ProcessingTask>> getMyTasksFinished();

        //获取我已过期的任务
        @GET("tasks/expired")
        Observable<Responze<ProcessingTask>> getMyTasksExpired();
        //获取个人详情
        @GET("person/details")
        Observable<Profile> getProfile(@Query("other") String event);
        //按类型获取个人任务列表
        @GET("tasks/{task_type}")
        Observable<Responze<ProcessingTask>> getTaskByType(@Path("task_type") String task_type,@Query("other") String eventId);
        //查看我的成就
        @GET("my-achievements")
        Observable<Responze<AchievementsBean>> getMyAchievements();
        //查看我的荣誉
        @GET("my-honors")
        Observable<Responze<AchievementsBean>> getMyHonors();
        //获取排行榜
        @GET("top/{type}")
        Observable<Responze<RankListBean>> getRankList(@Path("type") String type);
        //获取我的军团详情
        @GET("team/details")
        Observable<LegionDetailsBean> getMyLegionDetails();
        //获取军团排行榜
        @GET("top/legions")
        Observable<Responze<LegionWarDetails.LegionsBean>> getLegionsRank();
        //获取军团PK记录
        @GET("team/{type}")
        Observable<Responze<LegionWarDetails>> getLegionRecordByType(@Path("type") String type);
        //领取任务-新手引导
        @POST("receive/novice-tasks")
        Observable<Void> receiveNewbieTask();
        //获取本周PK详情
        @GET("team/pk-details")
        Observable<LegionWarDetails> getLegionWarDetails();
        //获取军团成员贡献值
        @GET("teams/{team_id}/pks/{pk_id}")
        Observable<Responze<LegionMembersBean>> getMembersContributionList(@Path("team_id") String team_id, @Path("pk_id") String pk_id);
        //获取我的军团PK记录
        @GET("team/{type}")
        Observable<Responze<LegionWarDetails>> getMyLegionPkRecords(@Path("type") String type);

    }
    /**
     * Employee contracts and the identity, password and face checks tied to signing them.
     */
    public interface ContractService {
        /**
         * offset precedes limit in this signature.
         */
        @GET("contracts")
        Observable<Responze<ContractBean>> getContractListByStatus
                (@Query("employee_id") String empId, @Query("status") String status,
                 @Query("offset") int offset, @Query("limit") int limit);

        /**
         * No parameters; returns the caller's RealNameBean.
         */
        @GET("per-auth/status")
        Observable<RealNameBean> perAuthStatus();

        /**
         * setSignPwd and verifySignPwd post the same SetSignPwdRequest type and both return
         * IDCardRecognizeResult; only the path differs.
         */
        @POST("per-auth/sign-pwd-set")
        Observable<IDCardRecognizeResult> setSignPwd(@Body SetSignPwdRequest setSignPwdRequest);

        /**
         * See setSignPwd.
         */
        @POST("per-auth/sign-pwd-verify")
        Observable<IDCardRecognizeResult> verifySignPwd(@Body SetSignPwdRequest setSignPwdRequest);

        /**
         * Returns IDCardRecognizeResult, like the other per-auth steps here.
         */
        @POST("per-auth/id-card-upload")
        Observable<IDCardRecognizeResult> uploadIDCard(@Body IDCardUploadRequest setUploadIDCardRequest);

        /**
         * Same result type as uploadIDCard.
         */
        @POST("per-auth/id-card-face-verify")
        Observable<IDCardRecognizeResult> verifyIDCardFace(@Body IDCardFaceVerifyRequest setFaceRequest);

        /**
         * contractId fills the path; the SureSignRequest body carries the signing data and the
         * reply is the contract as ContractBean.
         */
        @POST("contracts/{contractId}/op/emp-sign")
        Observable<ContractBean> contractSign
                (@Path("contractId") String contractId, @Body SureSignRequest signRequest);

        /**
         * Same ContractBean type as the list items and contractSign.
         */
        @GET("contracts/{id}")
        Observable<ContractBean> getContractDetailsById(@Path("id") String id);

        /**
         * The only per-auth call here with its own response type, LiveFaceVerifyResponse.
         */
        @POST("per-auth/live-face-verify")
        Observable<LiveFaceVerifyResponse> liveFaceVerify(@Body LiveFaceVerifyRequest signRequest);
    }
    /**
     * Most paths start with per/wallets/{wallet-id}, but changePassword and getTransactions use
     * wallets/{id}; three methods send an untyped string map as body. getTransactions takes limit
     * and offset as Strings, so a null value drops them from the query.
     */
    public interface WalletService {
        //获取钱包详情
        @GET("my-wallet")
        Observable<WalletDetails> getWalletDetails(@Query("type") int type);
        //开通钱包
        @POST("per/wallets")
        Observable<Wallet> openAccount(@Body OpenAccountRequest openAccountRequest);
        //上传原始照片
        @POST("per/wallets/{wallet-id}/materials")
        Observable<Wallet> uploadMaterials (@Path("wallet-id")String id, @Body Map<String, String> materials);
        //绑定银行卡
        @POST("per/wallets/{wallet-id}/bank-cards")
        Observable<BankAccount> bindBankCard(@Path("wallet-id")String id,@Body BindBankCardRequest bindBankCardRequest);
        //校验银行卡验证码
        @POST("per/wallets/{wallet-id}/bank-cards/{card-id}/op/auth-verify")
        Observable<BankAccount> verifyBankSMSCode (@Path("wallet-id")String id, @Path("card-id")String cardId, @Body Map<String, String> request);
        //获取已绑定银行卡列表
        @GET("per/wallets/{wallet-id}/bank-cards")
        Observable<Responze<BankAccount>> getBankCardList(@Path("wallet-id")String id);
        //提现
        @POST("per/wallets/{wallet-id}/op/withdraw-cash")
        Observable<WithdrawCashResponse> withdrawCash(@Path("wallet-id")String id,@Body WithdrawCashRequest request);

        //转账
        @POST("per/wallets/{id}/transfer")
        Observable<TransferResponse> transferToColleagues(@Path("id")String id,@Body TransferRequest transferRequest);

        //修改密码
        @POST("wallets/{id}/op/change-pwd")
        Observable<Void> changePassword(@Path("id")String id,@Body ChangePaymentPwdRequest changePaymentPwdRequest);

        //获取用户流水信息
        @GET("wallets/{id}/transactions")
        Observable<Responze<Transaction>> getTransactions(
                @Path("id")String id,
                @Query("money_type")String moneyType,
                @Query("inout_type")String inOutType,
                @Query("type")String type,
                @Query("limit")String limit,
                @Query("offset")String offset);

        //获取最近转账人员
        @GET ("wallets/{wallet-id}/transfer-person-history")
        Observable<Responze<RecentTransferPeople>> recentTransferPeople(@Path("wallet-id")String id);
        //重置密码时绑定银行卡
        @POST ("per/wallets/{wallet-id}/pay-pwd-reset/op/bank-card-bind")
        Observable<BankAccount> resetPasswordByBIndCard(@Path("wallet-id")String id, @Body BindBankCardRequest bindBankCardRequest);
        //校验短信验证码
        @POST("per/wallets/{wallet-id}/pay-pwd-reset/op/auth-verify")
        Observable<BankAccount> verifyBankSMSCodeForPassword (@Path("wallet-id")String id, @Body Map<String, String> request);
        //设置密码
        @POST("per/wallets/{wallet-id}/pay-pwd-reset/op/reset")
        Observable<ReSetPasswordResponse>setPassword (@Path("wallet-id")String id, @Body ReSetPasswordRequest setPasswordRequest);
    }

    /**
     * Group pays and payroll records; every method uses GET and is keyed only by the id in its
     * path.
     */
    public interface PayrollService {
        /**
         * Returns a Responze of PayerInfo, while stopPay on the same id returns a single
         * PayDetailsBean.
         */
        @GET("goup-pays/{id}")
        Observable<Responze<PayerInfo>> getPayDetails(@Path("id") String id);

        /**
         * GET that acts on the pay; the reply converts to PayDetailsBean.
         */
        @GET("goup-pays/{id}/op/stop")
        Observable<PayDetailsBean> stopPay(@Path("id") String id);

        /**
         * Void result: only success or failure comes back.
         */
        @GET("goup-pays/{id}/op/pay")
        Observable<Void> membersPay(@Path("id") String id);

        /**
         * Same Void contract as membersPay.
         */
        @GET("goup-pays/{id}/op/remind")
        Observable<Void> sendPayRemind(@Path("id") String id);
        /**
         * Fetches one payroll record by its record_id.
         */
        @GET("payroll-records/{record_id}")
        Observable<PayrollDetail> payrollDetail(@Path("record_id") String record_id);


    }
    /**
     * Payroll history, social security and the payroll view password.
     */
    public interface SmartPayrollService {

        /**
         * offset before limit in this signature.
         */
        @GET("salary/emp/bar/list")
        Observable<Responze<SmartPayrollResponse>> getPayrollHistoryList(
                @Query("offset") int offset, @Query("limit") int limit);

        /**
         * No parameters; returns one SocialSecurityResponse.
         */
        @GET("social/security")
        Observable<SocialSecurityResponse> getSocialSecurity();

        /**
         * verifypwd and setPassword post the same VerifyPwdRequest type; both return Void, so a
         * failure reaches the caller only through onError.
         */
        @POST("salary/bar/verifypwd")
        Observable<Void> verifypwd(@Body VerifyPwdRequest verifyPwdRequest);

        /**
         * Shares salary/bar/password with setPassword; GET here checks the state, POST there sets
         * it.
         */
        @GET("salary/bar/password")
        Observable<VerifyResponse> verifySetPswOrNot();

        /**
         * See verifySetPswOrNot: same path, POST verb.
         */
        @POST("salary/bar/password")
        Observable<Void> setPassword(@Body VerifyPwdRequest verifyPwdRequest);

        /**
         * The only method in the file whose result is a bare List rather than a Responze, so its
         * converter expects a list-shaped body.
         */
        @POST("salary/bar/list")
        Observable<List<DataStatisticsBean>> getSalaryList(@Body DataStatisticsRquest dataStatisticsRquest);
    }

    /**
     * Company announcements and their read state.
     */
    public interface AnnouncementService {
        /**
         * limit comes before offset here.
         */
        @GET("announcements")
        Observable<Responze<AnnouncementDetails>> getAnnouncementList(@Query("limit") int limit, @Query("offset") int offset);

        @GET("announcements//{id}")
        Observable<AnnouncementDetails> getAnnouncementDetails(@Path("id") String id);

        /**
         * Returns the created announcement as AnnouncementDetails.
         */
        @POST("announcements")
        Observable<AnnouncementDetails> postAnnouncement(@Body PostAnnouncementRequest announcementRequest);

        /**
         * Same UnreadCount type as waitingApproveCount.
         */
        @GET("announcements-noread-count")
        Observable<UnreadCount> getUnreadCount();

        /**
         * GET with Void result; the server is expected to record the read, and only success or
         * failure is reported back.
         */
        @GET("announcements-read/{id}")
        Observable<Void> markAnnouncementAsRead(@Path("id") String id);

    }
    /**
     * exchange POSTs and getExchangeRecords GETs the same mall/order path, so the verb alone picks
     * the action.
     */
    public interface MallService {
        //获取兑换列表
        @GET("mall/goods")
        Observable<Responze<GoodsDetails>> getGoodsList();

        //获取商品详情
        @GET("mall/goods/{goodId}")
        Observable<GoodsDetails> getGoodsDetails(@Path("goodId") String goodId);

        //兑换商品
        @POST("mall/order")
        Observable<ExchangeRecord> exchange(@Body ExchangeRequest exchangeRequest);

        //获取兑换记录
        @GET("mall/order")
        Observable<Responze<ExchangeRecord>> getExchangeRecords();
    }
}
