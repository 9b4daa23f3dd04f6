/*
 * Drives the signing SDK end to end under Robolectric. Each test registers a project on the shared
 * ESignServer, creates TESeal and waits until the SDK's addresses point at that server, then calls
 * an SDK entry from a plain host activity. The activity the SDK starts is rebuilt from its intent.
 * Strokes are drawn with synthetic touches, and the confirm button is tapped after a pause of over
 * a second. Results are read from the listener, the activity's result or the server's records. The
 * camera and sandbox shadows apply only to the tests that open camera screens.
 */
package cn.talreno.esign.tsignsdk2;

import com.google.gson.JsonObject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import cn.talreno.esign.tsignsdk2.enums.EnumServer;
import cn.talreno.esign.tsignsdk2.util.extend.TESealNetWorkListeners;
import cn.talreno.esign.tsignsdk2.view.Activity.HandSignActivity;
import cn.talreno.esign.tsignsdk2.view.Activity.QuickToSignActivity;
import cn.talreno.network.NetApplication;

import com.talvarel.qiyunonline.server.ESignServer;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.widget.FrameLayout;

import cn.talreno.esign.tsignsdk2.enums.EnumLocation;
import cn.talreno.esign.tsignsdk2.view.Activity.TakePhotoAndSignActivity;
import cn.talreno.esign.tsignsdk2.view.Activity.BaseHandSignActivity;
import cn.talreno.esign.tsignsdk2.model.SealItem;
import cn.talreno.esign.tsignsdk2.util.camera_idcard.MaskSurfaceView;
import cn.talreno.esign.tsignsdk2.view.Activity.Face.junYu.CameraViewActivity;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The signing SDK as a host app uses it: set up with TESeal.createInstance, then open a signing screen. */
@RunWith(RobolectricTestRunner.class)
public class ESignJobsTest {

    /**
     * The shared server instance; tests read the paths it received and the seals it made.
     */
    ESignServer server;

    @Before
    public void setUp() {
        server = ESignServer.shared();
        // Registers the credentials that setUpSdk passes to TESeal.createInstance.
        server.addProject("proj-sdk", "secret-sdk");
    }

    /**
     * Polls up to 250 rounds. Each round advances the main looper by 50 ms and sleeps 20 ms of
     * real time, so background network threads get about 5 s of real time in all. Fails with
     * "timed out" when the condition never holds.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    static TESeal setUpSdk() throws InterruptedException {
        TESeal seal = TESeal.createInstance(RuntimeEnvironment.getApplication(), "proj-sdk", "secret-sdk", EnumServer.official);
        // Waits until the address info exists and its login URL carries this server's base, that
        // is, until the SDK has fetched its addresses from here.
        waitFor(() -> NetApplication.getInstance().getAllUrlInfo() != null
                && NetApplication.getInstance().getAllUrlInfo().urlLogin.startsWith(ESignServer.shared().base));
        return seal;
    }

    static void draw(View surface) {
        // Gives the view a 400 by 200 size first, so the touch points below fall inside it.
        surface.layout(0, 0, 400, 200);
        long t = SystemClock.uptimeMillis();
        // One stroke that shares down time t. It goes down at (20,20), then makes ten moves 16 ms
        // apart, each stepping 30 right and 15 down to (320,170). It ends with an up at (320,170)
        // at t+200.
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        for (int i = 1; i <= 10; i++) {
            surface.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, 20 + i * 30, 20 + i * 15, 0));
        }
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 320, 170, 0));
    }

    @Test
    public void setUpTakesTheApiInfoFromTheServer() throws Exception {
        setUpSdk();
        // The SDK's set-up asked the server for its API info.
        assertTrue(server.received.contains("/tgmonitor/rest/app!getAPIInfo"));
        assertTrue(NetApplication.getInstance().getAllUrlInfo().urlSign.startsWith(server.base));
    }

    @Test
    public void handSignLogsInThenOpensThePad() throws Exception {
        TESeal seal = setUpSdk();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        JSONObject[] error = new JSONObject[1];
        seal.takeHandSign(host, "甲方", "0", new TESealNetWorkListeners() {
            public void didSignBackImage(String id, String b64, String svg) { }
            public void onError(JSONObject e) { error[0] = e; }
            public void onComplete(String id) { }
            public void onCancel(JSONObject o) { }
        });
        // Stops on either outcome, so a refused login fails the next assertion instead of timing
        // out.
        waitFor(() -> error[0] != null || shadowOf(host).peekNextStartedActivity() != null);
        assertEquals(null, error[0]);
        // getNextStartedActivity consumes the intent that was only peeked at above.
        assertEquals(HandSignActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        // Opening the pad went through a login on the server.
        assertTrue(server.received.contains("/tgoauth2/authorize!login"));
    }

    /** Opens the hand-sign pad through the SDK, as a caller does; done[0] gets what onComplete returns. */
    private HandSignActivity handSignPad(String[] done) throws Exception {
        // Same steps as the test above, without watching the error callback.
        TESeal seal = setUpSdk();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        seal.takeHandSign(host, "甲方", "0", new TESealNetWorkListeners() {
            public void didSignBackImage(String id, String b64, String svg) { }
            public void onError(JSONObject e) { }
            public void onComplete(String data) { done[0] = data; }
            public void onCancel(JSONObject o) { }
        });
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        // Built from the exact intent the SDK started, so the pad gets its extras.
        return Robolectric.buildActivity(HandSignActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    @Test
    public void handSignPadRefusesEmptyThenReturnsTheDrawnSignature() throws Exception {
        String[] done = new String[1];
        HandSignActivity pad = handSignPad(done);
        View finish = pad.findViewById(R.id.tvTitleCheckButton);
        Thread.sleep(1100); // the pad drops taps less than a second apart
        // The first tap on an empty pad is refused with a toast.
        finish.performClick();
        assertEquals("您尚未签名，请先完成手绘签名", ShadowToast.getTextOfLatestToast());

        draw(pad.findViewById(R.id.signature_pad));
        // The clear button turns on once the pad has taken the stroke.
        assertTrue(pad.findViewById(R.id.clear_button).isEnabled());
        Thread.sleep(1100);
        finish.performClick();
        waitFor(() -> done[0] != null);
        // onComplete gives a non-empty string once a stroke was drawn.
        assertTrue(done[0].length() > 0);
    }

    @Test
    public void handSignFromAPadTallerThanWideKeepsItsShape() throws Exception {
        String[] done = new String[1];
        HandSignActivity pad = handSignPad(done);
        View surface = pad.findViewById(R.id.signature_pad);
        draw(surface);
        // Laid out again, taller than wide, after drawing and before finishing.
        surface.layout(0, 0, 200, 400);
        Thread.sleep(1100); // the pad drops taps less than a second apart
        pad.findViewById(R.id.tvTitleCheckButton).performClick();
        waitFor(() -> done[0] != null);
        // Here onComplete's string is Base64 of a PNG; the expected 57 by 115 is close to the 1:2
        // shape of the 200 by 400 layout.
        byte[] png = java.util.Base64.getDecoder().decode(done[0]);
        Bitmap scaled = android.graphics.BitmapFactory.decodeByteArray(png, 0, png.length);
        assertEquals(57, scaled.getWidth());
        assertEquals(115, scaled.getHeight());
    }

    @Test
    public void quickSignReturnsTheKeywordAndTheSavedPadPicture() throws Exception {
        TESeal seal = setUpSdk();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // picture[0] takes the listener's third argument, a file path here; picture[1] takes its
        // first, which comes back as the keyword.
        String[] picture = new String[2];
        seal.quickToSign(host, "乙方", new TESealNetWorkListeners() {
            public void didSignBackImage(String id, String b64, String path) { picture[0] = path; picture[1] = id; }
            public void onError(JSONObject e) { }
            public void onComplete(String id) { }
            public void onCancel(JSONObject o) { }
        });
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        QuickToSignActivity pad = Robolectric.buildActivity(QuickToSignActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        View confirm = pad.findViewById(R.id.tvTitleCheckButton);
        // Confirm stays off until something is drawn.
        assertTrue(!confirm.isEnabled());
        draw(pad.findViewById(R.id.signature_pad));
        assertTrue(confirm.isEnabled());
        Thread.sleep(1100); // the pad drops taps less than a second apart
        confirm.performClick();
        // There is no wait here: the picture file is expected on disk by the time performClick
        // returns.
        assertTrue(new java.io.File(picture[0]).length() > 0);
        assertEquals("乙方", picture[1]);
        // The pad closes itself after confirming.
        assertTrue(pad.isFinishing());
    }

    @Test
    public void handSignWithAnEventCertMakesASealOnTheServer() throws Exception {
        TESeal seal = setUpSdk();
        // addAccount's result carries the new accountId, which is passed to the SDK as the second
        // argument.
        String account = server.addAccount("周九", "110101199404041234", "13400000005", "zhou@mail.example", null)
                .get("accountId").getAsString();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        String[] done = new String[1];
        seal.takeHandSign(host, account, "0", new TESealNetWorkListeners() {
            public void didSignBackImage(String id, String b64, String svg) { }
            public void onError(JSONObject e) { done[0] = "error " + e; }
            public void onComplete(String data) { done[0] = data; }
            public void onCancel(JSONObject o) { }
        });
        // Set after takeHandSign returns and before the pad is built; the seal the server makes
        // must carry this value as its certId.
        seal.getProcessData().sealId = "event-cert-1";
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        HandSignActivity pad = Robolectric.buildActivity(HandSignActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        draw(pad.findViewById(R.id.signature_pad));
        Thread.sleep(1100); // the pad drops taps less than a second apart
        pad.findViewById(R.id.tvTitleCheckButton).performClick();
        waitFor(() -> done[0] != null);
        // With an event cert, onComplete's string is JSON holding the server's sealId.
        int sealId = new JSONObject(done[0]).getInt("sealId");
        assertEquals("event-cert-1", server.seals.get(sealId).get("certId").getAsString());
        assertEquals(account, server.seals.get(sealId).get("owner").getAsString());
    }

    /** A camera whose still picture is a real JPEG (the stock shadow hands over no bytes). */
    @Implements(Camera.class)
    public static class JpegCamera extends ShadowCamera {
        /**
         * Calls only the JPEG callback, at once and on the caller's thread, with a 240 by 320
         * bitmap compressed at quality 90; the shutter and raw callbacks are never called.
         */
        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            Bitmap.createBitmap(240, 320, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            jpeg.onPictureTaken(out.toByteArray(), null);
        }
    }

    /** LocalActivityManager's launches ask the package manager about SDK sandboxes, which Robolectric can't answer. */
    @Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
    public static class NoSandbox {
        @Implementation
        protected static boolean isSdkSandboxActivityIntent(android.content.Context context, android.content.Intent intent) {
            // False for every intent, so each launch goes on as an ordinary activity.
            return false;
        }
    }

    /** Embedded screens' views, which the host's findViewById does not reach. */
    static View find(View v, int id) {
        // Searches depth-first over v and its descendants in child order; returns the first view
        // with the id, or null.
        if (v.getId() == id) return v;
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            View found = find(((android.view.ViewGroup) v).getChildAt(i), id);
            if (found != null) return found;
        }
        return null;
    }

    static void addFrontCamera() {
        // Registers camera 0 as front-facing, which the selfie screens need.
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, info);
    }

    @Test
    @Config(shadows = {JpegCamera.class, NoSandbox.class})
    public void customisedSigningScreenShowsOnlyTheChosenPenAndTheTip() throws Exception {
        addFrontCamera();
        TESeal seal = setUpSdk();
        cn.talreno.esign.tsignsdk2.custom.Custom custom = new cn.talreno.esign.tsignsdk2.custom.Custom();
        // Blue is the only pen colour chosen.
        custom.getHandColor().add(cn.talreno.network.enums.EnumHandSignColor.Blue);
        custom.setTipMsg("请在框内签名");
        seal.setmCustom(custom);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // No listener is passed; only the screen's views are checked.
        seal.takePhotoHandSign(host, "乙方", "0", EnumLocation.bottom, null);
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        TakePhotoAndSignActivity screen = Robolectric.buildActivity(TakePhotoAndSignActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // Reset at once so later calls get default settings; the assertions below show the screen
        // had already read the custom settings during setup.
        seal.setmCustom(new cn.talreno.esign.tsignsdk2.custom.Custom());

        // Only the chosen pen's button is shown; the red and black buttons are gone.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ivblue).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.ivred).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.ivblack).getVisibility());
        assertEquals("请在框内签名", ((android.widget.TextView) screen.findViewById(R.id.tv_tip)).getText().toString());
    }

    /** Taps the screen's finish button on an empty pad (refused with a tip), then draws and taps it again. */
    static void signAfterAnEmptyTap(Activity screen) throws Exception {
        View finish = screen.findViewById(R.id.tvTitleCheckButton);
        Thread.sleep(1100); // the pad drops taps less than a second apart
        finish.performClick();
        assertEquals("您尚未签名，请先完成手绘签名", ShadowToast.getTextOfLatestToast());

        draw(screen.findViewById(R.id.signature_pad));
        Thread.sleep(1100);
        finish.performClick();
    }

    /** Takes the selfie and signs on the photo-and-sign screen for the keyword; told gets what the listener heard. */
    static TakePhotoAndSignActivity photoAndSign(String keyword, String[] told) throws Exception {
        // A front camera must exist before the screen is started.
        addFrontCamera();
        TESeal seal = setUpSdk();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        seal.takePhotoHandSign(host, keyword, "0", EnumLocation.bottom, new TESealNetWorkListeners() {
            public void didSignBackImage(String keyword, String selfie, String page) { told[0] = "back " + keyword; }
            public void onError(JSONObject e) { told[0] = "error " + e.optString("msg"); }
            public void onComplete(String data) { told[0] = data; }
            public void onCancel(JSONObject o) { }
        });
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        TakePhotoAndSignActivity screen = Robolectric.buildActivity(TakePhotoAndSignActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        FrameLayout camera = screen.findViewById(R.id.CameraActivity_TakeInfo);
        // The camera area holds an embedded screen's views; the surface's context is that embedded
        // screen, reached with find because the host's lookup misses it.
        assertTrue(camera.getChildCount() > 0);
        // Robolectric's surface never becomes ready: start the preview as surfaceChanged would.
        ((CameraViewActivity) find(camera, R.id.SurfaceView1).getContext()).resumePreview();
        signAfterAnEmptyTap(screen);
        // told[0] gets "back " plus the keyword, "error " plus the message, or the completion
        // data; the wait ends on whichever comes first.
        waitFor(() -> told[0] != null);
        return screen;
    }

    @Test
    @Config(shadows = {JpegCamera.class, NoSandbox.class})
    public void selfieAndHandSignAreMergedOnTheServer() throws Exception {
        String[] told = new String[1];
        String account = server.addAccount("吴十", "110101199505051234", "13400000006", "wu@mail.example", null)
                .get("accountId").getAsString();
        // The account id is the keyword, so the merged seal on the server is owned by it.
        TakePhotoAndSignActivity screen = photoAndSign(account, told);
        assertTrue(server.received.contains("/openapi_tech/rest/seal/addImageMergeSeal"));
        // The merged seal is found by owner; get() throws if there is none.
        JsonObject merged = server.seals.values().stream().filter(x -> account.equals(x.get("owner").getAsString())).findFirst().get();
        // What told holds must be onComplete's data, the merged seal's url.
        assertEquals(merged.get("url").getAsString(), told[0]);
        assertTrue(screen.isFinishing());
    }

    @Test
    @Config(shadows = {JpegCamera.class, NoSandbox.class})
    public void photoAndSignRefusedByTheServerEndsInOnError() throws Exception {
        String[] told = new String[1];
        // The server does not know this id. The refusal ends in onError and in a toast with the
        // same message, and the screen closes anyway.
        TakePhotoAndSignActivity screen = photoAndSign("acc-nobody", told);
        assertEquals("error 账号不存在", told[0]);
        assertEquals("账号不存在", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void signatureIsSavedToTheGalleryAndReturnedToTheHost() throws Exception {
        setUpSdk();
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // a host starts declared screens only
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Request code 7 is arbitrary; the result is read back from the pad's shadow.
        host.startActivityForResult(new android.content.Intent(host, BaseHandSignActivity.class), 7);
        BaseHandSignActivity pad = Robolectric.buildActivity(BaseHandSignActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        signAfterAnEmptyTap(pad);
        assertEquals(Activity.RESULT_OK, shadowOf(pad).getResultCode());
        // The result extra holds a SealItem whose name is the saved picture's path.
        SealItem item = (SealItem) shadowOf(pad).getResultIntent().getSerializableExtra("hand_sign_file_path");
        java.io.File picture = new java.io.File(item.name);
        // The picture is saved under a folder named SignaturePad.
        assertEquals("SignaturePad", picture.getParentFile().getName());
        assertTrue(picture.length() > 0);
        assertTrue(pad.isFinishing());
    }

    @Test
    public void idCardCameraFitsItsMaskToThePreview() throws Exception {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // A back camera at index 0 for the ID-card preview.
        ShadowCamera.addCameraInfo(0, back);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Built with no attribute set, then made the host's content.
        MaskSurfaceView mask = new MaskSurfaceView(host, null);
        host.setContentView(mask);
        android.view.SurfaceView preview = (android.view.SurfaceView) mask.getChildAt(0);
        android.view.SurfaceHolder holder = preview.getHolder();
        // Robolectric's surface never changes on its own, so each registered callback is told the
        // surface is 480 by 800.
        for (android.view.SurfaceHolder.Callback cb : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            cb.surfaceChanged(holder, android.graphics.PixelFormat.TRANSLUCENT, 480, 800);
        }
        int[] size = mask.getMaskSize();
        // Entries 2 and 3 of the mask size hold the surface's width and height.
        assertEquals(480, size[2]);
        assertEquals(800, size[3]);
        // The mask keeps the chosen preview size's proportions inside the 480x800 surface.
        assertEquals(480, mask.getLayoutParams().width);
        // 480 by 360 is a 4:3 ratio at the surface's full width: 480 times 3 over 4 is 360.
        assertEquals(360, mask.getLayoutParams().height);
    }
}
