/*
 * Retrofit endpoint that fetches the UI configuration in one response, relative to the
 * config_center base URL.
 */
package com.talvarel.qiyunonline.uiconfig.config;

import com.talvarel.qiyunonline.uiconfig.model.UIConfigResponse;

import retrofit2.http.GET;

import rx.Observable;

public interface UIConfigService {
    @GET("config?app=YOUR_APP_ID")
    Observable<UIConfigResponse> getConfig();
}
