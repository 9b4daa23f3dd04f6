/*
 * Drives the feedback SDK's ticket details, ticket attributes, chat emoji panel and FileAsyncTask
 * downloader under Robolectric, against FeedbackServer, an in-process server whose base address is
 * saved as the SDK's help address. setUp registers a user token, saves it as the SDK's user info
 * and creates a ticket, whose body becomes its first comment. Most tests open
 * FeedBackDetailsActivity for that ticket and wait until its list has rows. SDK views are found by
 * resource name at runtime. Assertions read server.tickets directly to see what the screens sent.
 */
package com.valvavia.cyvelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvelix.internet.FileAsyncTask;
import com.cyvelix.model.GlobalVariable;
import com.cyvelix.model.MessageStatu;
import com.cyvelix.model.MessageResult;
import com.cyvelix.model.UserInfo;
import com.cyvelix.utils.SDKPreference;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talvarel.qiyunonline.server.FeedbackServer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The feedback SDK's ticket screen and file download, against the ticket server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackJobsTest {

    FeedbackServer server;
    /**
     * Id of the ticket created in setUp; the activity receives it as a String extra.
     */
    int ticket;

    @Before
    public void setUp() {
        server = FeedbackServer.shared();
        // The token is registered on the server and saved in SDK preferences under the same value,
        // so requests from the screens authenticate as this user.
        server.addUser("user-token-1", "张三");
        UserInfo user = new UserInfo();
        user.name = "张三";
        user.userToken = "user-token-1";
        SDKPreference.saveUserInfo(RuntimeEnvironment.getApplication(), user);
        SDKPreference.saveHelpAddress(RuntimeEnvironment.getApplication(), server.base);
        ticket = server.addTicket("user-token-1", "无法签署", "签署时一直转圈");
    }

    /**
     * Runs at most 250 rounds. Each round advances the main looper by 50 ms of virtual time and
     * sleeps 20 ms of real time so background threads can finish. That gives up to about 5 s of
     * real time before the final assert fails with "timed out".
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    FeedBackDetailsActivity open() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedBackDetailsActivity.class);
        intent.putExtra("id", String.valueOf(ticket));
        FeedBackDetailsActivity activity = Robolectric.buildActivity(FeedBackDetailsActivity.class, intent).setup().get();
        ListView list = view(activity, "kf5_activity_feed_back_details_listview");
        // Waits for at least one row, the ticket's opening comment.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return activity;
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T view(Activity a, String name) {
        return (T) a.findViewById(a.getResources().getIdentifier(name, "id", a.getPackageName()));
    }

    JsonArray comments() {
        // Reads the server's live comment array for the ticket, so checks see replies as they
        // arrive.
        return server.tickets.get(ticket).getAsJsonArray("comments");
    }

    @Test
    public void readsTheTicketReplies() throws Exception {
        FeedBackDetailsActivity activity = open();
        ListView list = view(activity, "kf5_activity_feed_back_details_listview");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("签署时一直转圈", ((com.cyvelix.model.Comment) list.getAdapter().getItem(0)).getContent());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageOfReplies() throws Exception {
        // With 100 replies added the ticket has 101 comments; the first load shows 100 of them.
        // Scrolling so that 95 + 5 reaches the total of 100, then going idle, loads the next page.
        // The list is oldest first: index 0 is the opening comment and index 100 is reply 100.
        for (int i = 1; i <= 100; i++) server.addComment(server.tickets.get(ticket), "客服", "回复" + i, new JsonArray());
        FeedBackDetailsActivity activity = open();
        ListView list = view(activity, "kf5_activity_feed_back_details_listview");
        assertEquals(100, list.getAdapter().getCount());
        AbsListView.OnScrollListener scroll = shadowOf(list).getOnScrollListener();
        scroll.onScroll(list, 95, 5, 100);
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor(() -> list.getAdapter().getCount() == 101);
        assertEquals("回复100", ((com.cyvelix.model.Comment) list.getAdapter().getItem(100)).getContent());
    }

    @Test
    public void repliesWithTextAndRefusesEmpty() throws Exception {
        FeedBackDetailsActivity activity = open();
        TextView submit = view(activity, "kf5_activity_feed_back_submit");
        // An empty submit shows only the prompt toast; the test then checks that the typed reply
        // arrives as the second comment.
        submit.performClick();
        assertEquals("请输入内容...", ShadowToast.getTextOfLatestToast());
        ((EditText) view(activity, "kf5_activity_feed_back_content")).setText("清除缓存后可以了");
        submit.performClick();
        waitFor(() -> comments().size() == 2);
        assertEquals("清除缓存后可以了", comments().get(1).getAsJsonObject().get("content").getAsString());
    }

    @Test
    public void aReplyThatCannotReachTheServerIsMarkedFailedForResending() throws Exception {
        FeedBackDetailsActivity activity = open();
        ListView list = view(activity, "kf5_activity_feed_back_details_listview");
        // The help address is switched after the screen has loaded, so only the send goes to a
        // closed local port.
        SDKPreference.saveHelpAddress(RuntimeEnvironment.getApplication(), "http://127.0.0.1:1");
        ((EditText) view(activity, "kf5_activity_feed_back_content")).setText("还是不行");
        ((View) view(activity, "kf5_activity_feed_back_submit")).performClick();
        // The reply is read right after the click: it is already in the list at index 1 before the
        // request finishes, and its status should end as FAILED.
        com.cyvelix.model.Comment sent = (com.cyvelix.model.Comment) list.getAdapter().getItem(1);
        waitFor(() -> sent.getMessageStatu() == MessageStatu.FAILED);
    }

    @Test
    public void picksAnImageFromTheGalleryAndSendsItWithTheReplyThenItDownloads() throws Exception {
        FeedBackDetailsActivity activity = open();
        ((View) view(activity, "kf5_activity_feed_back_select_img")).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        clickText(sheet.getWindow().getDecorView(), "相册");
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ImageSelectorActivity.class.getName(), pick.getComponent().getClassName());

        File img = new File(activity.getCacheDir(), "截图.png");
        // Writes seven bytes, which the server should report as the attachment size "7".
        try (FileOutputStream out = new FileOutputStream(img)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        }
        ArrayList<String> paths = new ArrayList<>();
        paths.add(img.getPath());
        // Returns the picked path under the select_result key, as the selector would.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));
        ((EditText) view(activity, "kf5_activity_feed_back_content")).setText("截图如下");
        ((View) view(activity, "kf5_activity_feed_back_submit")).performClick();
        waitFor(() -> comments().size() == 2);
        // The uploaded attachment keeps its file name and size, and its content_url is reused
        // below for the download.
        JsonObject att = comments().get(1).getAsJsonObject().getAsJsonArray("attachments").get(0).getAsJsonObject();
        assertEquals("截图.png", att.get("name").getAsString());
        assertEquals("7", att.get("size").getAsString());

        // FileAsyncTask saves under GlobalVariable.SAVE, so it is pointed at the cache folder with
        // a trailing separator. Error status 0 and a seven-byte back.png show the round trip kept
        // every byte.
        GlobalVariable.SAVE = activity.getCacheDir() + File.separator;
        MessageResult[] result = new MessageResult[1];
        new FileAsyncTask(activity, r -> result[0] = r).execute(att.get("content_url").getAsString(), "back.png");
        waitFor(() -> result[0] != null);
        assertEquals(0, result[0].getErrorStatus());
        assertEquals(7, new File(activity.getCacheDir(), "back.png").length());
    }

    /**
     * Depth-first search for a TextView whose text matches exactly. It returns true as soon as one
     * is clicked and performClick reports a handler ran.
     */
    static boolean clickText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v.performClick();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (clickText(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void opensTheTicketAttributesAndListsTheTicketsFields() throws Exception {
        FeedBackDetailsActivity activity = open();
        ((View) view(activity, "kf5_message_detail")).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderAttributeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(String.valueOf(ticket), next.getStringExtra("ticket_id"));
        OrderAttributeActivity attributes = Robolectric.buildActivity(OrderAttributeActivity.class, next).setup().get();
        ListView list = view(attributes, "kf5_order_attribute_listview");
        waitFor(() -> list.getAdapter().getCount() > 0);
        // Each attribute row is a "label：value" string: ticket number, title, then status.
        assertEquals("工单编号：" + ticket, list.getAdapter().getItem(0));
        assertEquals("标题：无法签署", list.getAdapter().getItem(1));
        assertEquals("状态：open", list.getAdapter().getItem(2));
    }

    @Test
    public void downloadsUnderTheSaveFolderAndRefusesPathsOutsideIt() throws Exception {
        File save = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cyvelix-save");
        GlobalVariable.SAVE = save.getPath() + File.separator;
        String url = server.base + "/apiv2/requests/" + ticket + "/comments.json?userToken=user-token-1";
        MessageResult[] result = new MessageResult[1];
        // A file name that climbs out of the save folder must end with error status 1, and no file
        // may appear beside the folder.
        new FileAsyncTask(RuntimeEnvironment.getApplication(), r -> result[0] = r).execute(url, "../escape.txt");
        waitFor(() -> result[0] != null);
        assertEquals(1, result[0].getErrorStatus());
        assertTrue(!new File(save.getParentFile(), "escape.txt").exists());

        result[0] = null;
        // The same comments URL saved under a plain name succeeds. The file holds the ticket's
        // JSON, including the opening comment.
        new FileAsyncTask(RuntimeEnvironment.getApplication(), r -> result[0] = r).execute(url, "replies.json");
        waitFor(() -> result[0] != null);
        assertEquals(0, result[0].getErrorStatus());
        assertTrue(new String(Files.readAllBytes(new File(save, "replies.json").toPath()), "UTF-8").contains("签署时一直转圈"));
    }

    /**
     * Depth-first search returning the first GridView in the tree, or null if there is none.
     */
    static GridView firstGrid(View v) {
        if (v instanceof GridView) return (GridView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                GridView g = firstGrid(((ViewGroup) v).getChildAt(i));
                if (g != null) return g;
            }
        }
        return null;
    }

    @Test
    public void picksAnEmojiAndDeletesIt() throws Exception {
        KF5ChatActivity chat = Robolectric.buildActivity(KF5ChatActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        GridView page = firstGrid(chat.getWindow().getDecorView());
        // The first emoji page has 21 cells. Position 0 inserts an emoji into the input; position
        // 20, the last, deletes it again.
        assertEquals(21, page.getAdapter().getCount());
        EditText input = firstEdit(chat.getWindow().getDecorView());
        page.performItemClick(null, 0, 0);
        String emoji = ((com.kf5chat.emojicon.emoji.Emojicon) page.getAdapter().getItem(0)).getEmoji();
        assertEquals(emoji, input.getText().toString());
        page.performItemClick(null, 20, 20);
        assertEquals("", input.getText().toString());
    }

    /**
     * Depth-first search returning the first EditText in the tree, here the chat input.
     */
    static EditText firstEdit(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = firstEdit(((ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }
}
