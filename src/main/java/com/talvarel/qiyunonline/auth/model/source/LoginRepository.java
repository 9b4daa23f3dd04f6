/*
 * Implements login against the auth API. The token request is observed on the main thread, and
 * each emitted Token is saved, then used to configure a database from the user id, connect to the
 * message server, and queue contact and organization sync jobs for the tenant. These steps run in
 * doOnNext, so they happen only once the caller subscribes, and before the token reaches the
 * subscriber. The message server connection is skipped when one already exists and is made only
 * from the main process.
 */
package com.talvarel.qiyunonline.auth.model.source;

import com.talvarel.qiyunonline.AppContext;
import com.talvarel.qiyunonline.auth.model.AuthToken;
import com.talvarel.qiyunonline.auth.model.MessageServerToken;
import com.talvarel.qiyunonline.auth.model.Tenant;
import com.talvarel.qiyunonline.auth.model.Token;
import com.talvarel.qiyunonline.message.receiver.RongCloudEvent;
import com.talvarel.qiyunonline.provider.DBContext;
import com.talvarel.qiyunonline.sync.SyncContactsJob;
import com.talvarel.qiyunonline.sync.SyncOrganizationJob;
import com.talvarel.qiyunonline.utils.ApiManager;
import com.talvarel.qiyunonline.utils.Logger;
import com.talvarel.qiyunonline.utils.Responze;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;

import io.rong.imlib.RongIMClient;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class LoginRepository implements LoginDataSource {

    @Override
    public Observable<Token> login(AuthToken authToken) {
        // Only delivery is moved to the main thread; the thread the request is made on is left to
        // the service or the caller's subscribeOn.
        return ApiManager.getAuthService()
                .getToken(authToken)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(token -> {
                    Logger.d("thread", "thread is " + Thread.currentThread().getName());
                    // Saving comes first, so the session is already in preferences when the later
                    // steps run and when the subscriber receives the token.
                    token.save(AppContext.getInstance());

                    initDatabase(token.userId);
                    connectToMessageServer(token.accessToken);
                    sync(token.tenantId);
                });
    }

    @Override
    public void connectToMessageServer(String accessToken) {
        // An existing connection is kept and only logged, so a repeated login does not reconnect
        // even if its access token differs.
        if (RongIMClient.getInstance().getCurrentConnectionStatus() == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED) {
            Logger.e("RongLog","已连接到融云服务器,不需要再次连接");
        }else{
            // The login access token is sent as a Bearer value to obtain a separate token for the
            // message server.
            Observable<MessageServerToken> observable = ApiManager.getAuthService()
                    .getMessageServerToken("Bearer " + accessToken);
            // Fetched on an io thread and handled on the main thread; any error reaches the empty
            // handler and goes no further, so the login flow is not told.
            observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<MessageServerToken>() {
                        @Override
                        public void call(MessageServerToken messageServerToken) {
                            final String token = messageServerToken.token;

                            // Listener registration and connect happen only when the current
                            // process name equals the package name, that is, in the main process;
                            // elsewhere the fetched token goes unused.
                            if (AppContext.getInstance().getApplicationInfo().packageName.equals(AppContext.getCurProcessName(AppContext.getInstance().getApplicationContext()))) {

                                /**
                                 * 融云SDK事件监听处理。
                                 * 注册相关代码，只需要在主进程里做。
                                 */
                                RongCloudEvent.getInstance().setOtherListener();

                                // Each connect outcome is only logged; none of them is passed back
                                // to the login Observable.
                                RongIMClient.connect(token, new RongIMClient.ConnectCallback() {

                                    @Override
                                    public void onTokenIncorrect() {
                                        Logger.d("RongLog","连接消息服务器失败,token错误");
                                    }

                                    @Override
                                    public void onSuccess(String userid) {
                                        Logger.d("RongLog", "连接消息服务器成功");
                                    }

                                    @Override
                                    public void onError(RongIMClient.ErrorCode errorCode) {
                                        Logger.d("RongLog", "连接消息服务器失败,errorCode : " + errorCode);
                                    }
                                });

                            }

                        }
                    }, throwable -> {

                    });

        }

    }

    @Override
    public void initDatabase(String userId) {
        // The DBContext is built from the app instance and the user id, and FlowManager.init
        // installs it as DBFlow's global configuration, so queries after this call use this user's
        // setup.
        FlowConfig flowConfig = new FlowConfig.Builder(new DBContext(AppContext.getInstance(), userId)).build();
        FlowManager.init(flowConfig);
    }

    @Override
    public Observable<Responze<Tenant>> getUserCompanyList() {
        // Passes straight through to the auth service without scheduling; the caller chooses the
        // threads.
        return ApiManager.getAuthService().getTenants();
    }

    @Override
    public void sync(String tenantId) {
        // Adds two jobs to the app's job manager and returns at once; the syncing itself runs
        // later inside those jobs.
        AppContext.getInstance().getJobManager().addJob(new SyncContactsJob(tenantId));
        AppContext.getInstance().getJobManager().addJob(new SyncOrganizationJob(tenantId));
    }
}
