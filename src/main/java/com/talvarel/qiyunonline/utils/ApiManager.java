/*
 * Builds one shared OkHttpClient at class load and hands out Retrofit service proxies over it.
 * Every request passes through the bearer-token interceptor, a logging interceptor that logs
 * nothing, and the cache interceptor. A 401 triggers the authenticator, which refreshes the token
 * through the auth service or, on failure, sends the user back to login. Apart from the auth
 * service, base URLs come from the saved token's service catalog, so those getters need a
 * logged-in token.
 */
package com.talvarel.qiyunonline.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.talvarel.qiyunonline.AppContext;
import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.auth.model.AuthToken;
import com.talvarel.qiyunonline.auth.model.Token;
import com.talvarel.qiyunonline.auth.view.LoginActivity;
import com.talvarel.qiyunonline.common.utils.DateTimeTypeAdapter;
import com.talvarel.qiyunonline.event.FinishActivityEvent;
import com.talvarel.qiyunonline.file.config.FileService;
import com.talvarel.qiyunonline.message.MessageV2Service;
import com.talvarel.qiyunonline.uiconfig.config.UIConfigService;
import com.raizlabs.android.dbflow.annotation.NotNull;

import java.io.File;
import java.io.IOException;

import okhttp3.Authenticator;
import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;
import okhttp3.logging.HttpLoggingInterceptor;

import org.greenrobot.eventbus.EventBus;
import org.joda.time.DateTime;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiManager {

    /**
     * Built once in the static block. Every Retrofit from getRetrofit reuses it, so all services
     * share the interceptors, the authenticator and the cache.
     */
    private static OkHttpClient client;
    private static OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();

    static {
        HttpLoggingInterceptor loggingInterceptor =
                new HttpLoggingInterceptor();
        // Level NONE makes the interceptor pass requests through without logging anything.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        // 10 * 1024 * 1024 bytes = 10 MiB of responses, kept in the response folder under the app
        // cache directory.
        File httpCacheDirectory = new File(AppContext.getInstance().getCacheDir(), "response");
        int cacheSize = 10 * 1024 * 1024;
        Cache cache = new Cache(httpCacheDirectory, cacheSize);
        httpClientBuilder.cache(cache);
        // Reads the token afresh on each request, so a token saved by the authenticator is used
        // from the next call on. With no saved token, or an empty access token, the request goes
        // out unchanged.
        httpClientBuilder.addInterceptor(chain -> {
            Request original = chain.request();
            String token = null;
            Token tokenObj = Token.getToken(AppContext.getInstance());
            if (tokenObj != null) {
                token = tokenObj.accessToken;
            }

            Request request;
            if (!TextUtils.isEmpty(token)) {
                Request.Builder builder = original.newBuilder().method(original.method(),
                        original.body());
                // header() replaces any existing Authorization value rather than adding a second
                // one.
                builder.header("Authorization", "Bearer " + token);
                request = builder.build();
                return chain.proceed(request);
            } else {
                return chain.proceed(original);
            }
        });
        httpClientBuilder.addInterceptor(loggingInterceptor);
        // Added as an application interceptor, so it rewrites the cache headers before the cache
        // layer sees the request, and as a network interceptor, so the cache stores the rewritten
        // response headers.
        httpClientBuilder.addInterceptor(new CacheInterceptor());
        httpClientBuilder.addNetworkInterceptor(new CacheInterceptor());
        // OkHttp calls this on a 401 response. Returning a request retries with that request;
        // returning null hands the 401 to the caller.
        httpClientBuilder.authenticator(new Authenticator() {
            @Override
            public Request authenticate(Route route, Response response) throws IOException {
                Logger.d("token", "token已失效, 使用refresh token去刷新");
                Token refreshToken = Token.getToken(AppContext.getInstance());
                // Without a saved token there is nothing to refresh, so the 401 is handed back.
                if (refreshToken == null) {
                    return null;
                }
                // The refresh grant sends the saved refresh token and uses the token's tenantId as
                // the account.
                AuthToken request = new AuthToken();
                request.setGrantType("refresh_token");
                request.setRefreshToken(refreshToken.refreshToken);
                request.setAccount(refreshToken.tenantId);

                // A lambda cannot assign a local variable, so the one-element array carries the
                // new token out. It is read right after subscribe returns, so a token is used only
                // when the call delivers it within subscribe.
                final Token[] freshToken = new Token[1];

                getAuthService().getToken(request).subscribe(token -> {
                    Logger.d("token", "token刷新成功");
                    freshToken[0] = token;
                    // Saving the token makes the request interceptor attach it to later requests
                    // as well.
                    token.save(AppContext.getInstance());
                }, throwable -> {
                    Logger.d("token", "refresh token已过期,重新登录");

                    // The authenticator runs on an OkHttp thread, and a Toast needs a Looper
                    // thread, so the toast is posted to the main looper.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable(){
                        public void run(){
                            Toast.makeText(AppContext.getInstance(),R.string.access_token_invalid,Toast.LENGTH_SHORT).show();
                        }
                    });

                    // finish所有Activity
                    EventBus.getDefault().post(new FinishActivityEvent());

                    // Clearing login_session and starting LoginActivity puts the user on the login
                    // screen. NEW_TASK is needed because the intent is started from the
                    // application context, not from an Activity.
                    PreferencesUtils.putString(AppContext.getInstance(),"login_session","");
                    Intent intent = new Intent(AppContext.getInstance(), LoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    AppContext.getInstance().startActivity(intent);
                });

                // Retries the original request with the new bearer token. When the refresh failed,
                // freshToken[0] is null, and returning null ends the retry.
                return freshToken[0] != null ? response.request().newBuilder()
                        .removeHeader("Authorization")
                        .addHeader("Authorization", "Bearer " + freshToken[0].accessToken)
                        .build() : null;
            }
        });

        // Must run last: the builder is complete only here, and getRetrofit reads client.
        client = httpClientBuilder.build();
    }

    public static ApiService.AuthService getAuthService() {
        // The auth service has a fixed base URL because it is needed to obtain the token that
        // holds the service catalog; the system property qiyun.auth.endpoint may point it elsewhere.
        Retrofit retrofit = getRetrofit(System.getProperty("qiyun.auth.endpoint", "https://api.service.example/auth/v1/"));
        return retrofit.create(ApiService.AuthService.class);
    }

    /**
     * Creates a new Gson with the DateTime adapter and a new Retrofit on each call; nothing is
     * cached per base URL.
     */
    @NonNull
    private static Retrofit getRetrofit(String baseUrl) {
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(DateTime.class, new DateTimeTypeAdapter())
                .create();

        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(client)
                .build();
    }

    /**
     * Requires a saved token whose serviceCatalog has an entry for name. The slash is appended
     * because Retrofit needs a base URL that ends in "/".
     */
    public static String getEndpointByService(Context context, @NotNull String name) {
        return Token.getToken(context)
                .serviceCatalog.get(name).publicEndpoint + "/";
    }

    /**
     * The service getters below resolve the endpoint at call time, so a refreshed catalog is
     * picked up by the next call. Each string is the catalog key for that service.
     */
    public static ApiService.MetadataService getMetadataService() {
        Retrofit retrofit = getRetrofit(getEndpointByService(AppContext.getInstance(), "oss_callback"));
        return retrofit.create(ApiService.MetadataService.class);
    }

    public static ApiService.HrService getHrService() {
        Retrofit retrofit = getRetrofit(getEndpointByService(AppContext.getInstance(), "hr"));
        return retrofit.create(ApiService.HrService.class);
    }

    public static ApiService.AutomationService getAutomationService() {
        Retrofit retrofit = getRetrofit(getEndpointByService(AppContext.getInstance(), "automation"));
        return retrofit.create(ApiService.AutomationService.class);
    }

    public static ApiService.WorkLogService getWorkLogService() {
        Retrofit retrofit = getRetrofit(getEndpointByService(AppContext.getInstance(), "worklog"));
        return retrofit.create(ApiService.WorkLogService.class);
    }

    public static ApiService.AttendanceService getAttendanceService() {
        Retrofit retrofit = getRetrofit(getEndpointByService(AppContext.getInstance(), "attendance"));
        return retrofit.create(ApiService.AttendanceService.class);
    }

    public static ApiService.ScheduleService getScheduleService() {
        Retrofit retrofit = getRetrofit(getEndpointByService(AppContext.getInstance(), "schedule"));
        return retrofit.create(ApiService.ScheduleService.class);
    }

    public static ApiService.PayrollService getPayrollService() {
        Retrofit retrofit = getRetrofit(getEndpointByService(AppContext.getInstance(), "payroll"));
        return retrofit.create(ApiService.PayrollService.class);
    }

    public static ApiService.WalletService getWalletService() {
        Retrofit retrofit = getRetrofit(getEndpointByService(AppContext.getInstance(), "wallet"));
        return retrofit.create(ApiService.WalletService.class);
    }

    public static ApiService.TaskService getTaskService() {
        Retrofit retrofit = getRetrofit(getEndpointByService(AppContext.getInstance(), "task"));
        return retrofit.create(ApiService.TaskService.class);
    }

    public static ApiService.ContractService getContractService() {
        Retrofit retrofit = getRetrofit(getEndpointByService(AppContext.getInstance(), "contract"));
        return retrofit.create(ApiService.ContractService.class);
    }

    public static ApiService.MallService getMallService() {
        Retrofit retrofit = getRetrofit(getEndpointByService(AppContext.getInstance(), "mall"));
        return retrofit.create(ApiService.MallService.class);
    }

    public static ApiService.AnnouncementService getAnnouncementService() {
        Retrofit retrofit = getRetrofit(getEndpointByService(AppContext.getInstance(), "announcement"));
        return retrofit.create(ApiService.AnnouncementService.class);
    }


    public static FileService getFileService() {
        Retrofit retrofit = getRetrofit(getEndpointByService(AppContext.getInstance(), "file_share"));
        return retrofit.create(FileService.class);
    }

    public static MessageV2Service getMessageV2Service() {
        Retrofit retrofit = getRetrofit(getEndpointByService(AppContext.getInstance(), "messagev2"));
        return retrofit.create(MessageV2Service.class);
    }

    public static ApiService.SmartPayrollService getSmartPayrollService() {
        Retrofit retrofit = getRetrofit(getEndpointByService(AppContext.getInstance(), "smartpayroll"));
        return retrofit.create(ApiService.SmartPayrollService.class);
    }

    public static UIConfigService getUIConfigService() {
        Retrofit retrofit = getRetrofit(getEndpointByService(AppContext.getInstance(), "config_center"));
        return retrofit.create(UIConfigService.class);
    }

    /**
     * Registered both as an application and a network interceptor so that GET caching follows
     * network state; non-GET requests pass through unchanged.
     */
    public static class CacheInterceptor implements Interceptor {
        @Override
        public okhttp3.Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            if ("GET".equalsIgnoreCase(request.method())) {
                boolean isNetAvailable = UiUtils.isNetworkAvailable(AppContext.getInstance());
                // FORCE_NETWORK skips the cache while online. FORCE_CACHE answers only from the
                // cache while offline, and OkHttp returns a 504 when nothing is cached.
                if (isNetAvailable) {
                    // 有网络
                    request = request.newBuilder()
                            .cacheControl(CacheControl.FORCE_NETWORK)
                            .build();
                } else {
                    request = request.newBuilder()
                            .cacheControl(CacheControl.FORCE_CACHE)
                            .build();
                }

                okhttp3.Response originalResponse = chain.proceed(request);
                // isNetAvailable is the value read before proceeding, so a connection lost during
                // the call still takes the online branch.
                if (isNetAvailable) {
                    // 有网络缓存一个小时
                    return originalResponse.newBuilder()
                            .removeHeader("Pragma")
                            .header("Cache-Control", "public, max-age=3600")
                            .build();
                } else {
                    // 无网络缓存7天
                    return originalResponse.newBuilder()
                            .removeHeader("Pragma")
                            .header("Cache-Control", "public, only-if-cached, max-stale=604800")
                            .build();
                }
            }

            return chain.proceed(request);
        }
    }

}
