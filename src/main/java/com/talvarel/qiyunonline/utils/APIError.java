/*
 * Shape of a JSON error body, plus a helper that turns a failed request into a short toast.
 */
package com.talvarel.qiyunonline.utils;

import android.content.Context;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.talvarel.qiyunonline.R;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import retrofit2.adapter.rxjava.HttpException;

public class APIError {

    public String title;
    public String message = "";

    public int code;

    @SerializedName("x_request_id")
    public String xRequestId;

    public Map<String, List<String>> errors;


    /**
     * Only HttpException and IOException produce a toast; any other Throwable is only printed.
     */
    public static void handleError(Context context, Throwable e) {
        e.printStackTrace();

        if (e instanceof HttpException) {
            HttpException exception = (HttpException) e;
            // A 500 shows a generic message without reading the body; other HTTP codes show the
            // server's message field.
            if (exception.code() == 500) {
                Toast.makeText(context, R.string.service_unavailable, Toast.LENGTH_SHORT).show();
            } else {
                Gson gson = new Gson();
                try {
                    // errorBody().string() consumes the body. A missing or malformed body throws,
                    // and the exception is swallowed, so no toast appears.
                    APIError error = gson.fromJson(exception.response().errorBody().string(), APIError.class);
                    if (error != null) {
                        Toast.makeText(context, error.message, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {
                    // ignore this error
                }
            }
        } else if (e instanceof IOException) {
            // An IOException with no network suggests checking the network settings; with a
            // network present, it is reported as the service being unavailable.
            if (!UiUtils.isNetworkAvailable(context)) {
                Toast.makeText(context, R.string.network_connect_error_check_your_network_setting, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, R.string.service_unavailable, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
