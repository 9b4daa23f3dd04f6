/*
 * Sends the ticket detail screen's three requests asynchronously through one shared OkHttpClient
 * and reports results to FeedBackDetailsResponseAPI. Each public method builds a request from the
 * server address and user token in SDKPreference, then hands it to execute. execute optionally
 * shows a dialog, enqueues the call, parses the JSON envelope, and gives the code, message and
 * data to a per-request ResultHandler that builds the models. Network failures and non-JSON bodies
 * go to onError instead. Results arrive on OkHttp's thread; only dialog dismissal is moved to the
 * main thread.
 */
package com.cyvelix.internet.presenter.contact;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.cyvelix.internet.presenter.response.FeedBackDetailsResponseAPI;
import com.cyvelix.internet.request.FeedBackDetailsPresenter;
import com.cyvelix.model.Attachment;
import com.cyvelix.model.Comment;
import com.cyvelix.model.Requester;
import com.cyvelix.utils.SDKPreference;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 工单详情页请求的实现，访问工单服务器（地址见 SDKPreference.getHelpAddress）的接口：
 * <ul>
 * <li>GET  /apiv2/requests/{id}/comments.json?page&per_page&userToken：回复列表</li>
 * <li>PUT  /apiv2/requests/{id}.json（表单 content、uploads、userToken）：回复工单</li>
 * <li>POST /apiv2/attachments.json（multipart 文件 upload、userToken）：上传附件</li>
 * </ul>
 * 应答为 {"error":0,"message":"","data":{...}}，error 为 0 表示成功。
 */
public class FeedBackDetailsContact implements FeedBackDetailsPresenter {

    /**
     * One client serves every instance, so all requests share OkHttp's connection pool and
     * dispatcher threads.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final Context context;
    private final FeedBackDetailsResponseAPI responseAPI;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Created on first use and then reused, so overlapping requests of one instance share a single
     * dialog.
     */
    private ProgressDialog progressDialog;

    public FeedBackDetailsContact(Context context, FeedBackDetailsResponseAPI responseAPI) {
        this.context = context;
        this.responseAPI = responseAPI;
    }

    @Override
    public void getTicketReplyDetail(boolean showDialog, String message, String ticketId, int page, int perPage) {
        // HttpUrl.parse returns null for text it cannot read as an http or https URL, such as an
        // address without a scheme. In that case onError fires at once on the caller's thread and
        // nothing is sent.
        HttpUrl url = HttpUrl.parse(baseUrl() + "/apiv2/requests/" + ticketId + "/comments.json");
        if (url == null) {
            responseAPI.onError();
            return;
        }
        url = url.newBuilder()
                .addQueryParameter("page", String.valueOf(page))
                .addQueryParameter("per_page", String.valueOf(perPage))
                .addQueryParameter("userToken", userToken())
                .build();
        execute(new Request.Builder().url(url).get().build(), showDialog, message, new ResultHandler() {
            @Override
            public void onResult(int code, String msg, JSONObject data) {
                List<Comment> comments = new ArrayList<Comment>();
                // -100 means there is no next page. It stays -100 when next_page is missing or
                // null, and optInt falls back to it for non-numeric text. So next_page 3 gives 3,
                // while null gives -100.
                int nextPage = -100;
                Requester requester = null;
                if (data != null) {
                    JSONArray array = data.optJSONArray("comments");
                    if (array != null) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject item = array.optJSONObject(i);
                            if (item != null) {
                                comments.add(Comment.buildComment(item));
                            }
                        }
                    }
                    if (!data.isNull("next_page")) {
                        nextPage = data.optInt("next_page", -100);
                    }
                    requester = Requester.buildRequester(data.optJSONObject("request"));
                }
                // Called for every parsed reply, whatever the code, so the receiver must check the
                // code itself. With no data the list is empty and the requester is null.
                responseAPI.loadTicketReplyDetailData(code, msg, nextPage, comments, requester);
            }
        });
    }

    @Override
    public void replyTicket(boolean showDialog, String message, final int position, Map<String, String> params) {
        FormBody.Builder form = new FormBody.Builder();
        // Null-valued entries are left out of the form. All other entries are sent as fields,
        // including ticket_id.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getValue() != null) {
                form.add(entry.getKey(), entry.getValue());
            }
        }
        form.add("userToken", userToken());
        // A missing ticket_id key turns into the text null inside the path.
        // Request.Builder.url(String) throws IllegalArgumentException on the caller's thread for
        // an address it cannot parse.
        Request request = new Request.Builder()
                .url(baseUrl() + "/apiv2/requests/" + params.get("ticket_id") + ".json")
                .put(form.build())
                .build();
        // position is never sent to the server; it is only passed back to loadReplyTicketData so
        // the receiver can match the answer to a row.
        execute(request, showDialog, message, new ResultHandler() {
            @Override
            public void onResult(int code, String msg, JSONObject data) {
                Requester requester = data != null ? Requester.buildRequester(data.optJSONObject("request")) : null;
                responseAPI.loadReplyTicketData(code, msg, position, requester);
            }
        });
    }

    @Override
    public void uploadAttachment(boolean showDialog, String message, File file) {
        // The multipart form has the token field first, then the file under the field name upload,
        // with its own file name and a generic binary type. The file is read when the call is
        // sent, not here.
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("userToken", userToken())
                .addFormDataPart("upload", file.getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();
        Request request = new Request.Builder().url(baseUrl() + "/apiv2/attachments.json").post(body).build();
        execute(request, showDialog, message, new ResultHandler() {
            @Override
            public void onResult(int code, String msg, JSONObject data) {
                List<Attachment> attachments = new ArrayList<Attachment>();
                JSONArray array = data != null ? data.optJSONArray("attachments") : null;
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        attachments.add(Attachment.buildAttachment(array.optJSONObject(i)));
                    }
                }
                responseAPI.loadUploadAttachmentData(code, msg, attachments);
            }
        });
    }

    private String baseUrl() {
        String address = SDKPreference.getHelpAddress(context);
        // Removes one trailing slash so that appending a path starting with a slash gives a single
        // slash. An address ending in two slashes keeps one.
        return address.endsWith("/") ? address.substring(0, address.length() - 1) : address;
    }

    private String userToken() {
        String token = SDKPreference.getUserInfo(context).userToken;
        return token != null ? token : "";
    }

    private interface ResultHandler {
        void onResult(int code, String message, JSONObject data);
    }

    /**
     * 发送请求；应答解析后交给 handler（网络线程），连接失败或应答不是 JSON 时调用 onError
     */
    private void execute(Request request, boolean showDialog, String message, final ResultHandler handler) {
        if (showDialog) {
            showProgress(message);
        }
        // enqueue returns at once, and each outcome arrives later in one of the two callbacks on
        // an OkHttp thread.
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Dismissal is posted whether or not a dialog was shown, and the posted check
                // makes that harmless.
                dismissProgress();
                responseAPI.onError();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Dismissed before the body is read, so the dialog also closes when reading or
                // parsing fails.
                dismissProgress();
                String text;
                try {
                    // The finally block closes the response even if reading throws. An IOException
                    // from string() leaves onResponse without reaching onError or the handler.
                    text = response.body() != null ? response.body().string() : "";
                } finally {
                    response.close();
                }
                JSONObject json;
                try {
                    // A non-JSON body, including the empty string used when there is no body, ends
                    // in onError.
                    json = new JSONObject(text);
                } catch (JSONException e) {
                    responseAPI.onError();
                    return;
                }
                // A missing error field reads as -1 and a missing message as empty text. data is
                // null when it is absent or not an object.
                handler.onResult(json.optInt("error", -1), json.optString("message", ""), json.optJSONObject("data"));
            }
        });
    }

    private void showProgress(final String message) {
        // No dialog is shown for a non-Activity context or a finishing activity, but the request
        // is still sent.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(TextUtils.isEmpty(message) ? "加载中..." : message);
        progressDialog.show();
    }

    private void dismissProgress() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }
}
