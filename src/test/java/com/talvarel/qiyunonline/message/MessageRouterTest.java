/*
 * Checks the IM event router and the push receiver. After logging in a fresh account, setUp resets
 * RongCloudEvent's singleton and initialises it again. Each test then either feeds the router JSON
 * bodies wrapped as CustomMessage under the "KRC:BizMsg" object name, or broadcasts them as push
 * payloads. Results are read in the app: the activity intent that was started, the notifications
 * that were posted and the intent each content intent holds, or the backend calls that were made.
 * Dropped messages have no positive outcome to wait for, so settle gives them a fixed time before
 * the test asserts that nothing happened.
 */
package com.talvarel.qiyunonline.message;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.talvarel.qiyunonline.approval.view.ApprovalDetailActivity;
import com.talvarel.qiyunonline.auth.model.Token;
import com.talvarel.qiyunonline.auth.view.KickOfflineDialogActivity;
import com.talvarel.qiyunonline.file.view.FileHomePageActivity;
import com.talvarel.qiyunonline.message.model.CustomMessage;
import com.talvarel.qiyunonline.message.receiver.RongCloudEvent;
import com.talvarel.qiyunonline.message.view.AnnouncementDetailsActivity;
import com.talvarel.qiyunonline.server.Backend;
import com.talvarel.qiyunonline.task.ui.GetHonorDialogActivity;
import com.talvarel.qiyunonline.task.ui.LegionWarStartDialogActivity;
import com.talvarel.qiyunonline.task.ui.TaskPointDialogActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.List;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

import static com.talvarel.qiyunonline.message.MsTestSupport.logIn;
import static com.talvarel.qiyunonline.message.MsTestSupport.nextStarted;
import static com.talvarel.qiyunonline.message.MsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The IM message router and the push receiver: each business message reaches its processor and its screen. */
@RunWith(RobolectricTestRunner.class)
public class MessageRouterTest {

    private Backend backend;
    private Application app;
    private Token token;

    @Before
    public void setUp() throws Exception {
        backend = Backend.shared();
        backend.calls.clear();
        app = RuntimeEnvironment.getApplication();
        token = logIn(backend);
        // Each test's application stands for a new process: the router is created again for it.
        Field instance = RongCloudEvent.class.getDeclaredField("mRongCloudInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        RongCloudEvent.init(app);
        RongCloudEvent.getInstance().setOtherListener();
    }

    @After
    public void tearDown() {
        FlowManager.destroy();
    }

    /** What the IM client hands its listener for a "KRC:BizMsg" body, decoded by the registered class. */
    private void receive(String json) throws Exception {
        // The JSON is encoded as UTF-8 bytes, the form from which the message content is built.
        CustomMessage content = new CustomMessage(json.getBytes(StandardCharsets.UTF_8));
        // Calls the receive listener directly with a message under the "KRC:BizMsg" object name,
        // as the IM client would.
        RongCloudEvent.getInstance().onReceived(new Message("KRC:BizMsg", "system", 0, content), 0);
    }

    private String tenant() {
        // A JSON fragment with the test account's tenant, appended to bodies that the router
        // should accept.
        return "\"tenant_id\":\"" + token.tenantId + "\"";
    }

    @Test
    public void noticesOpenTheirDialogs() throws Exception {
        // The image url sits in the inner content field of the content object and is passed on as
        // the url extra.
        receive("{\"biz_type\":\"notice\",\"biz_sub_type\":\"honor_notice\",\"content\":{\"content\":\"http://img/h.png\"}," + tenant() + "}");
        Intent honor = nextStarted();
        assertEquals(GetHonorDialogActivity.class.getName(), honor.getComponent().getClassName());
        assertEquals("http://img/h.png", honor.getStringExtra("url"));

        receive("{\"biz_type\":\"notice\",\"biz_sub_type\":\"task_point\",\"content\":{\"content\":\"20\"}," + tenant() + "}");
        Intent points = nextStarted();
        assertEquals(TaskPointDialogActivity.class.getName(), points.getComponent().getClassName());
        assertEquals("20", points.getStringExtra("points"));

        receive("{\"biz_type\":\"notice\",\"biz_sub_type\":\"team_pk\"," + tenant() + "}");
        assertEquals(LegionWarStartDialogActivity.class.getName(), nextStarted().getComponent().getClassName());

        // No activity is expected for this sub type; settle gives the message time to act, and
        // then none must have been started.
        receive("{\"biz_type\":\"notice\",\"biz_sub_type\":\"other_honor_notice\"," + tenant() + "}");
        settle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** Two approvals give two notifications, each opening its own approval. */
    @Test
    public void approvalMessagesNotifyAndEachOpensItsOwnApproval() throws Exception {
        receive("{\"biz_type\":\"approval\",\"title\":\"张三提交了请假\",\"content\":{\"title\":\"请假审批\",\"approval_instance_id\":\"ap-1\"}," + tenant() + "}");
        // Captured before the second message arrives, so the two notifications can be told apart
        // by identity.
        Notification n = onlyNotification();
        receive("{\"biz_type\":\"approval\",\"title\":\"李四提交了报销\",\"content\":{\"title\":\"报销审批\",\"approval_instance_id\":\"ap-2\"}," + tenant() + "}");
        // Two notifications show that the second approval did not replace the first.
        waitFor(() -> notifications().size() == 2);

        // The notification title comes from the content title, not from the top-level title.
        assertEquals("请假审批", n.extras.getString(Notification.EXTRA_TITLE));
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(ApprovalDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("ap-1", open.getStringExtra("uuid"));
        Notification second = notifications().stream().filter(x -> x != n).findFirst().get();
        assertEquals("ap-2", shadowOf(second.contentIntent).getSavedIntent().getStringExtra("uuid"));
    }

    /** An announcement arrives under the same object name as the business messages and still reaches its processor. */
    @Test
    public void announcementUnderTheBizTagNotifiesItsDetails() throws Exception {
        // This body has no biz_type, so routing relies on target_type and target_id.
        receive("{\"title\":\"新公告\",\"content\":\"明天开会\",\"target_type\":\"announcement\",\"target_id\":\"an-1\"," + tenant() + "}");

        Notification n = onlyNotification();
        assertEquals("新公告", n.extras.getString(Notification.EXTRA_TITLE));
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(AnnouncementDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("an-1", open.getStringExtra("id"));
    }

    @Test
    public void messageOfAnotherCompanyIsDropped() throws Exception {
        // Both body shapes carry a foreign tenant, so neither a dialog nor a notification may
        // appear.
        receive("{\"biz_type\":\"notice\",\"biz_sub_type\":\"team_pk\",\"tenant_id\":\"other\"}");
        receive("{\"title\":\"新公告\",\"target_type\":\"announcement\",\"target_id\":\"an-2\",\"tenant_id\":\"other\"}");
        settle();

        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void syncMessageQueuesAContactSync() throws Exception {
        // Records the current call count, so only requests made after the sync message are
        // searched.
        int before = backend.calls.size();
        receive("{\"biz_type\":\"active_sync\",\"biz_sub_type\":\"employee\"," + tenant() + "}");

        waitFor(() -> backend.calls.subList(before, backend.calls.size()).stream().anyMatch(c -> c.startsWith("GET /hr/simple-employees")));
        assertTrue(backend.calls.subList(before, backend.calls.size()).stream().anyMatch(c -> c.startsWith("GET /hr/simple-employees")));
    }

    @Test
    public void loginElsewhereShowsTheKickedOfflineDialog() {
        // Fires the connection status listener directly with the kicked-offline status.
        RongCloudEvent.getInstance().onChanged(RongIMClient.ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT);

        assertEquals(KickOfflineDialogActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void pushedFileMessageNotifiesTheFileHome() {
        push("{\"title\":\"文件更新\",\"content\":\"制度.pdf\",\"target_type\":\"filemsg\"," + tenant() + "}");

        Notification n = onlyNotification();
        assertEquals("文件更新", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(FileHomePageActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    /** A push without target_type is approval push data; it has no tenant check. */
    @Test
    public void pushedApprovalsNotifyAndEachOpensItsOwnApproval() {
        // A foreign tenant on purpose: push data without target_type is not tenant-checked, so
        // these pushes still notify.
        push("{\"biz_type\":\"approval\",\"content\":{\"title\":\"李四的报销\",\"approval_instance_id\":\"ap-9\"},\"tenant_id\":\"other\"}");
        Notification n = onlyNotification();
        push("{\"biz_type\":\"approval\",\"content\":{\"title\":\"王五的请假\",\"approval_instance_id\":\"ap-10\"},\"tenant_id\":\"other\"}");
        waitFor(() -> notifications().size() == 2);

        // For pushed approvals, the content title goes into the notification text.
        assertEquals("李四的报销", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("ap-9", shadowOf(n.contentIntent).getSavedIntent().getStringExtra("uuid"));
        Notification second = notifications().stream().filter(x -> x != n).findFirst().get();
        assertEquals("ap-10", shadowOf(second.contentIntent).getSavedIntent().getStringExtra("uuid"));
    }

    /** Lets anything the message set going reach the main thread. */
    private static void settle() {
        // A fixed 300 ms spent inside waitFor, so the main looper keeps being idled in the
        // meantime.
        long end = System.currentTimeMillis() + 300;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    private void push(String json) {
        PushNotificationMessage m = new PushNotificationMessage();
        m.setObjectName("KRC:BizMsg");
        m.setPushData(json);
        // setPackage limits the broadcast to this app's receivers.
        Intent intent = new Intent(PushMessageReceiver.ACTION_MESSAGE_ARRIVED).setPackage(app.getPackageName());
        // The PushNotificationMessage goes under the receiver's message extra.
        intent.putExtra(PushMessageReceiver.EXTRA_MESSAGE, m);
        app.sendBroadcast(intent);
        // Returns once at least one notification exists, so callers can read it straight away.
        waitFor(() -> !notifications().isEmpty());
    }

    private List<Notification> notifications() {
        // Every notification posted in this test's application, as recorded by the shadowed
        // manager.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private Notification onlyNotification() {
        waitFor(() -> !notifications().isEmpty());
        // Fails if the message produced more than one notification.
        assertEquals(1, notifications().size());
        return notifications().get(0);
    }
}
