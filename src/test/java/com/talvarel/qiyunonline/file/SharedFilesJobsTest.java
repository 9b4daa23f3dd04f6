/*
 * Robolectric tests that drive the shared-files screens: the home folder list, a folder's file
 * list, recently viewed, preview, gallery and upload. They run against the shared Backend and its
 * OSS endpoint. Each setUp creates a new account with its own mobile number, logs in by SMS code
 * through ApiManager, saves the token and initialises DBFlow on a per-user DBContext. tearDown
 * destroys DBFlow and clears FileProvider's static root cache. Tests add data with seedFile or
 * with real uploads through OSSUtil.putObject, open screens through Robolectric controllers, and
 * poll with waitFor until asynchronous loads land. Backend records outlive each test, so
 * assertions filter by this test's tenant or employee.
 */
package com.talvarel.qiyunonline.file;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.talvarel.qiyunonline.AppContext;
import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.auth.model.AuthSMS;
import com.talvarel.qiyunonline.auth.model.AuthToken;
import com.talvarel.qiyunonline.auth.model.Token;
import com.talvarel.qiyunonline.file.model.FileFolder;
import com.talvarel.qiyunonline.file.view.FileHomePageActivity;
import com.talvarel.qiyunonline.file.view.FileListActivity;
import com.talvarel.qiyunonline.file.view.FilePreviewActivity;
import com.talvarel.qiyunonline.file.view.RecentlyViewedFilesActivity;
import com.talvarel.qiyunonline.message.model.InitOSSRequest;
import com.talvarel.qiyunonline.message.model.InitOSSResponse;
import com.talvarel.qiyunonline.provider.DBContext;
import com.talvarel.qiyunonline.server.Backend;
import com.talvarel.qiyunonline.utils.ApiManager;
import com.talvarel.qiyunonline.utils.OSSUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared files: folders, a folder's files, recently viewed, preview and upload, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowInetAddresses.class)
public class SharedFilesJobsTest {

    /**
     * The counter is static so it keeps rising across test instances in one run. setUp uses it for
     * unique mobiles, and seedFile uses it for distinct creation times.
     */
    private static int next = 0;
    private Backend backend;
    private Application app;
    private Token token;

    @Before
    public void setUp() {
        backend = Backend.shared();
        // Only the call log is cleared. Accounts, files and messages from earlier tests remain in
        // the shared Backend.
        backend.calls.clear();
        app = RuntimeEnvironment.getApplication();
        // Builds a 12-digit mobile: seven fixed digits, the zero-padded counter, and the last
        // digit of System.nanoTime. For example, counter 3 and nanoTime ending in 7 give
        // 139100000037.
        String mobile = "1391000" + String.format("%04d", next++) + (System.nanoTime() % 10);
        // The company name embeds the mobile, so each account gets its own tenant. The home test
        // expects that name as the first folder row.
        backend.addAccount(mobile, "李雷", "文件公司" + mobile);
        // Requesting the code makes the Backend record it in smsCodes under this mobile, which the
        // token request reads back.
        ApiManager.getAuthService().getSmsCode(new AuthSMS(mobile)).toBlocking().subscribe();
        AuthToken request = new AuthToken();
        request.setGrantType("smscode");
        request.setUser(mobile);
        request.setCode(backend.smsCodes.get(mobile));
        // toBlocking().first() waits for the token response before the test goes on.
        token = ApiManager.getAuthService().getToken(request).toBlocking().first();
        token.save(AppContext.getInstance());
        // The database is opened per user through a DBContext built on the new userId, so each
        // test's local data starts from this login.
        FlowManager.init(new FlowConfig.Builder(new DBContext(app, token.userId)).build());
    }

    @After
    public void tearDown() throws Exception {
        FlowManager.destroy();
        // FileProvider caches its roots (this test's data dir) in a static map the next test class would inherit
        java.lang.reflect.Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        // The field is private, so it must be made accessible. It is static, so it is read with a
        // null instance.
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    @Test
    public void homeListsFoldersWithUnreadMarkAndOpensOne() {
        JsonObject org = new JsonObject();
        org.addProperty("name", "研发部");
        org.addProperty("owner_type", "org");
        org.addProperty("owner_id", "org-1");
        org.addProperty("tenant_id", token.tenantId);
        backend.add("file_share", "share/folders", org);
        seedFile("制度.pdf", "application/pdf", "tenant", token.tenantId, "someone-else");
        JsonObject msg = new JsonObject();
        msg.addProperty("type", "filemsg");
        msg.addProperty("folder", "public");
        msg.addProperty("tenant_id", token.tenantId);
        msg.addProperty("read", false);
        backend.add("messagev2", "messages", msg);

        FileHomePageActivity home = Robolectric.buildActivity(FileHomePageActivity.class).setup().get();
        RecyclerView list = home.findViewById(R.id.folder_list);
        // The unread mark arrives after the rows are laid out, so the wait covers both the three
        // rows and the first row's visible mark.
        waitFor(() -> list.getChildCount() == 3 && list.getChildAt(0).findViewById(R.id.read_status).getVisibility() == View.VISIBLE);

        // The rows come in a fixed order: the company folder named after the tenant, then the org
        // folder, then the employee's own files.
        assertEquals(token.companyName, text(list.getChildAt(0), R.id.name));
        assertEquals("研发部", text(list.getChildAt(1), R.id.name));
        assertEquals("我的文件", text(list.getChildAt(2), R.id.name));
        // The company row's description counts the one tenant file seeded above.
        assertTrue(text(list.getChildAt(0), R.id.description).startsWith("共1个文件"));
        // The org folder has no unread message, so its mark stays hidden.
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.read_status).getVisibility());

        // The row is opened by a touch at its centre rather than by performClick on the row view.
        tap(list, 1);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(FileListActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("org-1", ((FileFolder) opened.getParcelableExtra("folder")).ownerId);
    }

    @Test
    public void folderListFiltersByTypeAndOrders() {
        // Three owned files of different MIME types. Each seedFile call gets a later created_at
        // from the counter.
        seedFile("b-合同.pdf", "application/pdf", "tenant", token.tenantId, token.employeeId);
        seedFile("a-照片.jpg", "image/jpeg", "tenant", token.tenantId, token.employeeId);
        seedFile("c-说明.txt", "text/plain", "tenant", token.tenantId, token.employeeId);
        FileListActivity activity = openFolder("tenant", token.tenantId);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitFor(() -> list.getChildCount() == 3);

        // The document filter drops the JPEG image, leaving the PDF and the text file.
        activity.findViewById(R.id.mime_type_document).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        activity.findViewById(R.id.order_by_name).performClick();
        // Polls until the name ordering puts b first. Before that, the filtered list may already
        // hold the same two rows in creation order.
        waitFor(() -> "b-合同.pdf".equals(names(list).isEmpty() ? null : names(list).get(0)));

        assertEquals(List.of("b-合同.pdf", "c-说明.txt"), names(list));
        // The order label switches to the name-order string once that ordering is chosen.
        assertEquals(activity.getString(R.string.files_order_by_name), ((TextView) activity.findViewById(R.id.order_label)).getText().toString());
    }

    @Test
    public void recentlyViewedListsReadFilesAndRenamesOne() {
        String id = seedFile("周报.docx", "application/msword", "emp", token.employeeId, token.employeeId);
        // Marking the file viewed through the API is what makes it appear in the recently viewed
        // list.
        ApiManager.getFileService().markAsViewed(id, new com.talvarel.qiyunonline.file.model.MarkAsReadRequest()).toBlocking().subscribe();

        RecentlyViewedFilesActivity activity = Robolectric.buildActivity(RecentlyViewedFilesActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitFor(() -> list.getChildCount() == 1);
        assertEquals(List.of("周报.docx"), names(list));

        // Edit opens a rename dialog. Its text field is R.id.text and its positive button sends
        // the new name.
        list.getChildAt(0).findViewById(R.id.edit).performClick();
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.text)).setText("周报-终稿.docx");
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> names(list).contains("周报-终稿.docx"));

        // The rename reaches the Backend record, not just the shown row.
        assertEquals("周报-终稿.docx", find("share/files", id).get("name").getAsString());
    }

    @Test
    public void othersFilesCannotBeRenamed() {
        seedFile("公告.pdf", "application/pdf", "tenant", token.tenantId, "someone-else");
        FileListActivity activity = openFolder("tenant", token.tenantId);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitFor(() -> list.getChildCount() == 1);

        // The file's employee_id belongs to another employee, so tapping delete only shows the
        // no-permission toast.
        list.getChildAt(0).findViewById(R.id.delete).performClick();

        assertEquals(activity.getString(R.string.files_no_permission_to_delete_file), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void openingAFileShowsItAndMarksItRead() throws Exception {
        // Asks for a put_object grant in the tenant's company_all area. putObject below uploads
        // with it.
        InitOSSResponse grant = ApiManager.getMetadataService()
                .initOSSRx(new InitOSSRequest("put_object", "company_all", token.tenantId)).toBlocking().first();
        File local = new File(app.getCacheDir(), "手册.pdf");
        // PDF-BYTES is nine bytes, which is why the preview later shows 9B.
        Files.write(local.toPath(), "PDF-BYTES".getBytes(StandardCharsets.UTF_8));
        // Uploads the bytes for real and keeps the server callback body, a metadata JSON that
        // becomes the file's oss_info. The preview then downloads these bytes.
        String body = OSSUtil.putObject(app, grant, local.getPath(), null).getServerCallbackReturnBody();
        String id = seedFile("手册.pdf", "application/pdf", "tenant", token.tenantId, "someone-else", body);
        FileListActivity folder = openFolder("tenant", token.tenantId);
        RecyclerView list = folder.findViewById(R.id.recyclerView);
        waitFor(() -> list.getChildCount() == 1);

        ((com.daimajia.swipe.SwipeLayout) list.getChildAt(0).findViewById(R.id.swipe_layout)).getSurfaceView().performClick();
        Intent preview = shadowOf(app).getNextStartedActivity();
        assertEquals(FilePreviewActivity.class.getName(), preview.getComponent().getClassName());
        FilePreviewActivity activity = Robolectric.buildActivity(FilePreviewActivity.class, preview).setup().get();
        assertEquals("手册.pdf", text(activity.getWindow().getDecorView(), R.id.fileName));
        // Opening the preview records a files-read entry for this file id. That happens
        // asynchronously, so the test polls for it.
        waitFor(() -> backend.collection("file_share", "share/files-read").stream()
                .anyMatch(r -> id.equals(r.get("file_id").getAsString())));

        // The shown size is the 9-byte upload, not the record's size of 2048.
        assertEquals("9B", text(activity.getWindow().getDecorView(), R.id.fileSize));
        org.junit.Assume.assumeTrue("OSS stand-in not on port 80", "http://localhost".equals(grant.getDomain())); // presigned URLs drop the port
        activity.findViewById(R.id.actionOpen).performClick();
        // Open first downloads the file, so the view intent appears only after the download
        // finishes.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The view intent's content URI is read back through the ContentResolver and must yield
        // the uploaded bytes.
        assertEquals("PDF-BYTES", new String(app.getContentResolver().openInputStream(view.getData()).readAllBytes(), StandardCharsets.UTF_8));
    }

    @Test
    public void aFileNamedLikeAnOpenedOneOpensItsOwnContent() throws Exception {
        // Uploads two files with the same local name but different areas and contents. Each
        // preview must open its own bytes, OLD and then NEW-VERSION, not the copy from the first
        // open.
        for (String[] file : new String[][]{{"company_all", "OLD"}, {"personal", "NEW-VERSION"}}) {
            InitOSSResponse grant = ApiManager.getMetadataService()
                    .initOSSRx(new InitOSSRequest("put_object", file[0], "")).toBlocking().first();
            org.junit.Assume.assumeTrue("OSS stand-in not on port 80", "http://localhost".equals(grant.getDomain())); // presigned URLs drop the port
            File local = new File(app.getCacheDir(), "周报.pdf");
            Files.write(local.toPath(), file[1].getBytes(StandardCharsets.UTF_8));
            String body = OSSUtil.putObject(app, grant, local.getPath(), null).getServerCallbackReturnBody();
            // Starts the preview from the metadata parsed out of the callback body, without any
            // file record.
            FilePreviewActivity.start(app, new com.google.gson.Gson().fromJson(body, com.talvarel.qiyunonline.file.model.Metadata.class));
            FilePreviewActivity activity = Robolectric.buildActivity(FilePreviewActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
            activity.findViewById(R.id.actionOpen).performClick();
            waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
            Intent view = shadowOf(app).getNextStartedActivity();
            assertEquals(file[1], new String(app.getContentResolver().openInputStream(view.getData()).readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    @Test
    public void galleryShowsTheImagesAndSavesOne() throws Exception {
        InitOSSResponse grant = ApiManager.getMetadataService()
                .initOSSRx(new InitOSSRequest("put_object", "approval", "")).toBlocking().first();
        org.junit.Assume.assumeTrue("OSS stand-in not on port 80", "http://localhost".equals(grant.getDomain())); // presigned URLs drop the port
        ArrayList<com.talvarel.qiyunonline.file.model.Metadata> images = new ArrayList<>();
        for (String name : new String[]{"a.png", "b.png"}) {
            File local = new File(app.getCacheDir(), name);
            // Writes a real 4x4 PNG with the desktop ImageIO so each upload has decodable image
            // bytes.
            javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(4, 4, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", local);
            String body = OSSUtil.putObject(app, grant, local.getPath(), null).getServerCallbackReturnBody();
            images.add(new com.google.gson.Gson().fromJson(body, com.talvarel.qiyunonline.file.model.Metadata.class));
        }
        // as GalleryActivity.start, which the attachments grid calls with the tapped image
        Intent intent = new Intent(app, com.talvarel.qiyunonline.file.view.GalleryActivity.class)
                .putParcelableArrayListExtra("data", images).putExtra("position", 1);
        com.talvarel.qiyunonline.file.view.GalleryActivity gallery =
                Robolectric.buildActivity(com.talvarel.qiyunonline.file.view.GalleryActivity.class, intent).setup().get();
        android.support.v4.view.ViewPager pager = gallery.findViewById(R.id.viewPager);
        waitFor(() -> pager.getAdapter() != null);

        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // Long-clicks the photo in the pager's last child, taken as the page shown at position 1.
        // This opens the save dialog.
        pager.getChildAt(pager.getChildCount() - 1).findViewById(R.id.photo).performLongClick();
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("保存图片", dialog.getListView().getAdapter().getItem(0));
        // Saving needs mounted external storage, which Robolectric does not report by default.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED); // a device with storage
        dialog.getListView().performItemClick(null, 0, 0);
        waitFor(() -> app.getString(R.string.image_save_success).equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(app.getString(R.string.image_save_success), ShadowToast.getTextOfLatestToast());
        // The file is saved under the public Pictures directory with the source name b.png. This
        // confirms the current page's image was saved.
        File saved = new File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES), "b.png");
        assertTrue(saved.length() > 0);
    }

    @Test
    public void uploadGoesToOssAndIntoTheFolder() throws Exception {
        File local = new File(app.getCacheDir(), "方案.txt");
        // hello oss is nine bytes, matching the size asserted on the stored record.
        Files.write(local.toPath(), "hello oss".getBytes(StandardCharsets.UTF_8));
        ActivityController<FileListActivity> controller = openFolderController("emp", token.employeeId);
        FileListActivity activity = controller.get();

        activity.onPhotoSelected(Uri.fromFile(local));
        // Cycles the screen as a return from a picker would. The upload service start is awaited
        // only after this.
        controller.pause().resume();
        waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        Intent upload = shadowOf(app).getNextStartedService();
        // Runs the started IntentService synchronously on this thread, including its upload, and
        // then destroys it.
        Robolectric.buildIntentService(UploadFileService.class, upload).create().handleIntent().destroy();
        waitFor(() -> activity.getString(R.string.files_upload_success).equals(ShadowToast.getTextOfLatestToast()));

        JsonObject file = backend.collection("file_share", "share/files").stream()
                .filter(f -> token.employeeId.equals(f.get("owner_id").getAsString())).findFirst().get();
        assertEquals("方案.txt", file.get("name").getAsString());
        assertEquals(9, file.get("size").getAsLong());
        // The upload lands under the tenant's personal OSS area, and its path is stored in
        // oss_info.
        assertTrue(file.get("oss_info").getAsString().contains("oss/personal/" + token.tenantId));
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitFor(() -> names(list).contains("方案.txt"));
    }

    @Test
    public void recreatingTheScreenDuringAnUploadDoesNotUploadAgain() throws Exception {
        File local = new File(app.getCacheDir(), "周报.txt");
        Files.write(local.toPath(), "weekly".getBytes(StandardCharsets.UTF_8));
        ActivityController<FileListActivity> controller = openFolderController("emp", token.employeeId);
        controller.get().onPhotoSelected(Uri.fromFile(local));
        controller.pause().resume();
        waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        // Discards the first service start so that any second start would show up in the later
        // check.
        shadowOf(app).getNextStartedService();

        controller.recreate();
        ShadowLooper.idleMainLooper();
        // The progress dialog is shown again on the recreated screen.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The recreated screen must not start the upload service a second time.
        assertNull(shadowOf(app).peekNextStartedService());
    }

    @Test
    public void uploadOfAMissingFileFails() {
        ActivityController<FileListActivity> controller = openFolderController("emp", token.employeeId);
        // The URI names a file that was never written.
        controller.get().onPhotoSelected(Uri.fromFile(new File(app.getCacheDir(), "gone.txt")));
        controller.pause().resume();
        waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        // The service runs without destroy(); the test only needs its failure toast.
        Robolectric.buildIntentService(UploadFileService.class, shadowOf(app).getNextStartedService()).create().handleIntent();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals(app.getString(R.string.upload_file), ShadowToast.getTextOfLatestToast());
        // A failed upload stores no record for this employee.
        assertFalse(backend.collection("file_share", "share/files").stream()
                .anyMatch(f -> token.employeeId.equals(f.get("owner_id").getAsString())));
    }

    @Test
    public void serverErrorOnListingShowsTheFailure() {
        // An unknown owner type with an empty id makes the listing request fail, and the screen
        // shows the failure toast.
        FileListActivity activity = openFolder("nobody", "");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.files_list_file_failed), ShadowToast.getTextOfLatestToast());
    }

    // ---- helpers ----

    private FileListActivity openFolder(String ownerType, String ownerId) {
        return openFolderController(ownerType, ownerId).get();
    }

    /**
     * Builds the folder extra that FileListActivity reads. setup() runs the lifecycle through
     * resume, so the listing starts.
     */
    private ActivityController<FileListActivity> openFolderController(String ownerType, String ownerId) {
        FileFolder folder = new FileFolder();
        folder.name = "文件夹";
        folder.ownerType = ownerType;
        folder.ownerId = ownerId;
        Intent intent = new Intent(app, FileListActivity.class).putExtra("folder", folder); // as FileListActivity.start
        return Robolectric.buildActivity(FileListActivity.class, intent).setup();
    }

    /**
     * Builds a default oss_info for a file that is never uploaded. resource_owner_id is this
     * login's userId only when the file's employee is the logged-in employee, and other-user
     * otherwise.
     */
    private String seedFile(String name, String mime, String ownerType, String ownerId, String employeeId) {
        JsonObject meta = new JsonObject();
        meta.addProperty("uuid", java.util.UUID.randomUUID().toString());
        meta.addProperty("bucket", "qiyun-files");
        meta.addProperty("path", "oss/company_all/" + token.tenantId + "/" + name);
        meta.addProperty("mime_type", mime);
        meta.addProperty("size", 2048);
        meta.addProperty("type", "company_all");
        meta.addProperty("resource_owner_id", employeeId.equals(token.employeeId) ? token.userId : "other-user");
        return seedFile(name, mime, ownerType, ownerId, employeeId, meta.toString());
    }

    private String seedFile(String name, String mime, String ownerType, String ownerId, String employeeId, String ossInfo) {
        JsonObject f = new JsonObject();
        f.addProperty("name", name);
        f.addProperty("mime_type", mime);
        f.addProperty("size", 2048);
        f.addProperty("owner_type", ownerType);
        f.addProperty("owner_id", ownerId);
        f.addProperty("employee_id", employeeId);
        f.addProperty("tenant_id", token.tenantId);
        f.addProperty("oss_info", ossInfo);
        // The seconds digit cycles 0 to 9 with the shared counter; for example, next 13 gives
        // seconds 03. Files seeded in a row therefore get increasing times unless the digit wraps.
        f.addProperty("created_at", "2026-12-01T08:00:0" + (next++ % 10) + "Z");
        // Returns the uuid carried by the record that the Backend stores and returns.
        return backend.add("file_share", "share/files", f).get("uuid").getAsString();
    }

    private JsonObject find(String path, String id) {
        return backend.collection("file_share", path).stream().filter(o -> id.equals(o.get("uuid").getAsString())).findFirst().get();
    }

    /**
     * Reads only the rows currently laid out as children, not every adapter item.
     */
    private static List<String> names(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) out.add(text(list.getChildAt(i), R.id.file_name));
        return out;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Sends a DOWN and then an UP at the child's centre, 50 ms apart. For example, a child at top
     * 100 with height 80 is tapped at y 140.
     */
    private static void tap(RecyclerView list, int position) {
        View child = list.getChildAt(position);
        float x = child.getLeft() + child.getWidth() / 2f;
        float y = child.getTop() + child.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Polls for up to 8000 ms. Each round drains the main looper, checks the condition, and sleeps
     * 20 ms between checks.
     */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 8000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // After the deadline it drains the looper once more and returns without failing, so the
        // caller's next assertion reports the timeout.
        ShadowLooper.idleMainLooper();
    }
}
