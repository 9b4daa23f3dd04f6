package com.talvarel.qiyunonline;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.path.android.jobqueue.JobManager;
import com.path.android.jobqueue.config.Configuration;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.talvarel.qiyunonline.auth.model.Token;
import com.talvarel.qiyunonline.message.receiver.RongCloudEvent;
import com.talvarel.qiyunonline.provider.DBContext;
import com.talvarel.qiyunonline.utils.PreferencesUtils;

import java.util.List;

import io.rong.imlib.RongIMClient;

/**
 * The application. It is the app-wide Context (getInstance) that ApiManager, the repositories and
 * the sync jobs use, owns the job queue, opens the signed-in user's database at start and sets up
 * the messaging client in the main process.
 */
public class AppContext extends Application {

    private static AppContext instance;

    private JobManager jobManager;

    public static AppContext getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first: ApiManager's static setup reads the cache dir through getInstance().
        instance = this;

        // This runs before the database and messaging setup. getJobManager returns null until
        // then.
        configureJobManager();

        // The database is per user; LoginRepository opens it again at every login, but a stored
        // session must find it open before the first screen reads from it.
        if (!TextUtils.isEmpty(PreferencesUtils.getString(this, "login_session"))) {
            // A stored session without a token or userId leaves the database unopened until the
            // next login.
            Token token = Token.getToken(this);
            if (token != null && !TextUtils.isEmpty(token.userId)) {
                // The userId chooses which user's database DBContext opens.
                FlowManager.init(new FlowConfig.Builder(new DBContext(this, token.userId)).build());
            }
        }

        // The messaging client and its listeners live in the main process only.
        if (getApplicationInfo().packageName.equals(getCurProcessName(getApplicationContext()))) {
            // Every process of the app runs onCreate. This check limits setup to the process named
            // after the package.
            RongIMClient.init(this);
            RongCloudEvent.init(this);
        }
    }

    /**
     * Sync jobs need the network and are persisted, so a queued sync survives a restart. One
     * consumer is kept alive and up to three run when the queue fills.
     */
    private void configureJobManager() {
        // loadFactor 3 adds a consumer for every three waiting jobs, up to three. Extra idle
        // consumers stop after 120 seconds.
        Configuration configuration = new Configuration.Builder(this)
                .minConsumerCount(1)
                .maxConsumerCount(3)
                .loadFactor(3)
                .consumerKeepAlive(120)
                .build();
        jobManager = new JobManager(this, configuration);
    }

    public JobManager getJobManager() {
        return jobManager;
    }

    /**
     * Name of the process this code runs in, or null if it cannot be found.
     */
    public static String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            // getRunningAppProcesses may return null. The code then falls through to the API
            // check.
            List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
            if (processes != null) {
                for (ActivityManager.RunningAppProcessInfo appProcess : processes) {
                    if (appProcess.pid == pid) {
                        return appProcess.processName;
                    }
                }
            }
        }
        // Application.getProcessName exists only from API 28.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        // null makes the main-process check in onCreate fail, so messaging is then not set up.
        return null;
    }
}
