/*
 * Exercises TESealNetwork's static calls by purpose, each answered by the shared ESignServer.
 * setUp creates TESeal, sets the project id and secret on the NetApplication singleton and blocks
 * until the version check succeeds. Each call gets a Reply through ok or err, which poll the main
 * looper until a callback fires and then assert success or refusal. logIn makes a fresh account
 * with unique numbers from SEQ and installs its token. Tests check both the JSON a listener got
 * and the records the server kept: accounts, documents, seals, codes and orders.
 */
package cn.talreno.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import cn.talreno.esign.tsignsdk2.TESeal;
import cn.talreno.esign.tsignsdk2.enums.EnumServer;
import cn.talreno.esign.tsignsdk2.network.ApiVersionChecker;
import cn.talreno.network.bean.UrlInfoBean;
import cn.talreno.network.enums.Enterprise.EnumImageSize;
import cn.talreno.network.enums.EnumDocumentOpt;
import cn.talreno.network.enums.EnumEntDocType;
import cn.talreno.network.enums.EnumHandSignColor;
import cn.talreno.network.enums.EnumLoginType;
import cn.talreno.network.enums.EnumPayMethod;
import cn.talreno.network.enums.Template.EnumSaveTemplatePdfType;
import cn.talreno.network.enums.Template.EnumTemplateType;

import android.os.Bundle;

import com.google.gson.JsonObject;
import com.talvarel.qiyunonline.server.ESignServer;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Base64;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The network SDK's public calls, by purpose, each test set up as README shows (TESeal's set-up and the version check
 * first) and answered by the e-sign server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkJobsTest {

    /**
     * Base64 text of a small PNG picture, sent wherever a call takes image data and written to
     * disk by png().
     */
    static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==";
    /**
     * Starts at 100 and is shared by every test in the run; each incrementAndGet gives a new
     * suffix, so mobiles and file names never collide on the shared server.
     */
    static final AtomicInteger SEQ = new AtomicInteger(100);

    /**
     * Shared with every test; its records are read to check what the calls stored.
     */
    ESignServer server;

    /** What a listener was told. */
    static class Reply implements TSealNetworkListener {
        /**
         * Whichever callback fires first decides the outcome; onCancel counts as a refusal.
         */
        JSONObject ok, err;

        /**
         * A null success becomes an empty object, so await still sees that a reply came.
         */
        public void onComplete(JSONObject r) { ok = r == null ? new JSONObject() : r; }
        public void onCancel(JSONObject r) { err = r; }
        public void onError(JSONObject r) { err = r; }

        Reply await() throws InterruptedException {
            // 250 rounds of advancing the main looper by 50 ms plus a 20 ms real sleep, so at most
            // about 5 s of real waiting.
            for (int i = 0; i < 250 && ok == null && err == null; i++) {
                ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
                Thread.sleep(20);
            }
            assertTrue("no reply", ok != null || err != null);
            return this;
        }

        JSONObject ok() throws InterruptedException {
            await();
            // Fails with the refusal text when the call was refused.
            assertNotNull("refused: " + err, ok);
            return ok;
        }

        JSONObject err() throws InterruptedException {
            await();
            // Fails with the success JSON when a refusal was expected.
            assertNotNull("accepted: " + ok, err);
            return err;
        }
    }

    /**
     * The call gets the Reply as its listener, so method references such as TESealNetwork::logout
     * fit; returns the success JSON or fails the test.
     */
    static JSONObject ok(Consumer<TSealNetworkListener> call) throws InterruptedException {
        Reply r = new Reply();
        call.accept(r);
        return r.ok();
    }

    static String err(Consumer<TSealNetworkListener> call) throws Exception {
        Reply r = new Reply();
        call.accept(r);
        // getString throws when the refusal has no msg field.
        return r.err().getString("msg");
    }

    /** README's set-up: TESeal fetches the server's addresses; the first call goes once the version check answers. */
    @Before
    public void setUp() throws Exception {
        server = ESignServer.shared();
        server.addProject("proj1", "secret1");
        // The order follows README: TESeal fetches its addresses first, then the project
        // credentials are set, then the version check runs, and ok blocks on it.
        TESeal.createInstance(RuntimeEnvironment.getApplication(), "proj1", "secret1", EnumServer.official);
        NetApplication net = NetApplication.getInstance();
        net.setProjectId("proj1");
        net.setProjectSecret("secret1");
        ok(ApiVersionChecker::startVersionCheck);
    }

    /** A fresh account logged in with its password; its token is set as the SDK's. */
    JsonObject logIn() throws Exception {
        // Example: SEQ 101 gives mobile 13900000101, eleven digits; the ID number is a
        // ten-character prefix plus the mobile's last eight digits, eighteen characters.
        String mobile = "139" + String.format("%08d", SEQ.incrementAndGet());
        JsonObject a = server.addAccount("王五", "1101011990" + mobile.substring(3), mobile, mobile + "@mail.example", "pass123");
        // Logs in by mobile and password under the username-password login type.
        JSONObject r = ok(l -> TESealNetwork.getOauth2Token(mobile, "pass123", EnumLoginType.UserName_Password.value(), "", "android", 1.0, "", "", l));
        // Later calls run as this account until another token is set.
        NetApplication.getInstance().setToken(r.getString("token"));
        return a;
    }

    static String id(JsonObject a) {
        return a.get("accountId").getAsString();
    }

    static File file(String name, byte[] content) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(f.toPath(), content);
        return f;
    }

    static File pdf(String name, int pages) throws Exception {
        // The SEQ prefix keeps file names distinct; the pages are blank.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), SEQ.incrementAndGet() + name);
        try (PDDocument d = new PDDocument()) {
            for (int i = 0; i < pages; i++) d.addPage(new PDPage());
            d.save(f);
        }
        return f;
    }

    static File png() throws Exception {
        return file("photo.png", Base64.getDecoder().decode(PNG));
    }

    static byte[] get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // Reads the whole body found at the URL, as the server serves it.
            return in.readAllBytes();
        }
    }

    int addDoc(int pages) throws Exception {
        File f = pdf("合同.pdf", pages);
        // The document belongs to whichever account's token is set.
        return ok(l -> TESealNetwork.saveFile("合同", 1, "", "0", f.getPath(), 0, l)).getInt("docId");
    }

    int addSeal(JsonObject a) throws Exception {
        // Adds a seal from the PNG data for the account and returns the seal's id.
        return ok(l -> TESealNetwork.addSeal(id(a), 1, 1, PNG, l)).getInt("sealId");
    }

    @Test
    public void setUpPointsEveryAddressAtTheServer() throws Exception {
        UrlInfoBean urls = NetApplication.getInstance().getAllUrlInfo();
        // Every public field of the address bean is checked by reflection.
        for (java.lang.reflect.Field f : UrlInfoBean.class.getFields()) {
            Object v = f.get(urls); // urlHead(Tech): the bases the addresses were first built on; addSeal: no call uses it
            // matches needs the whole name, so only those three fields are skipped; any other text
            // starting with http must start with the server's base.
            if (!f.getName().matches("urlHead|urlHeadTech|addSeal") && v instanceof String && ((String) v).startsWith("http")) assertTrue(f.getName() + " " + v, ((String) v).startsWith(server.base));
        }
        // A project login, with the project id and secret given as user and password under type 0.
        JSONObject login = ok(l -> TESealNetwork.getOauth2Token("proj1", "secret1", "0", "", "android", 1.0, "", "", l));
        NetApplication.getInstance().setToken(login.getString("token"));
        ok(TESealNetwork::validateToken);
        // The server reports interface version 1.
        assertEquals(1, ok(TESealNetwork::getInterfaceVersion).getInt("data"));
    }

    @Test
    public void sessionLoginCheckReportAndLogout() throws Exception {
        // A wrong password is refused before any account exists.
        assertEquals("用户名或密码错误", err(l -> TESealNetwork.getOauth2Token("proj1", "wrong", "0", "", "android", 1.0, "", "", l)));
        JsonObject a = logIn();
        assertEquals(id(a), ok(TESealNetwork::businessLogin).getString("accountId"));
        assertEquals("王五", ok(TESealNetwork::businessGetUserInfo).getString("name"));
        ok(l -> TESealNetwork.reportAppInfo("Pixel", "android", "35", 1, "wifi", "uuid", l));
        // The last report's mac field holds the first argument.
        assertEquals("Pixel", server.appReports.get(server.appReports.size() - 1).get("mac").getAsString());
        ok(TESealNetwork::logout);
        Reply again = new Reply();
        // A Reply is used directly so errCode can be read; after logout the token is rejected with
        // 1001.
        TESealNetwork.validateToken(again);
        assertEquals(1001, again.err().getInt("errCode"));
    }

    @Test
    public void codesSentByEveryWayAndChecked() throws Exception {
        logIn();
        // m is a String, so m + 1 appends a digit: SEQ 105 gives 1370000105, and sender 1 uses
        // 13700001051.
        String m = "137" + String.format("%07d", SEQ.incrementAndGet()); // ten digits; each sender adds one
        java.util.List<Consumer<TSealNetworkListener>> senders = java.util.Arrays.asList(
                l -> TESealNetwork.sendCodeMsg(m + 1, 1, l), l -> TESealNetwork.sendCodeMsgWithoutToken(m + 2, 1, l),
                l -> TESealNetwork.sendCodeBusiness(m + 3, 1, l), l -> TESealNetwork.businessSendVerfiyCode(m + 4, l),
                l -> TESealNetwork.businessAppSendVerfiyCode(m + 5, l), l -> TESealNetwork.businessAppSendLoginCode(m + 6, l));
        for (int i = 0; i < senders.size(); i++) {
            ok(senders.get(i));
            // Codes are kept by number; i + 1 is the digit that this sender appended.
            assertNotNull("sender " + i, server.codes.get(m + (i + 1)));
        }
        ok(l -> TESealNetwork.forgetPasswordGetCheckCodeByEmail("someone@mail.example", 1, l));
        // The code sent by the first sender, read back from the server, passes the check.
        ok(l -> TESealNetwork.authCheckCode(m + 1, server.codes.get(m + 1), "1", l));
        // Email codes are kept by address.
        ok(l -> TESealNetwork.authCheckCodeWithout("someone@mail.example", server.codes.get("someone@mail.example"), "1", l));
        // A wrong code is refused.
        assertEquals("验证码错误", err(l -> TESealNetwork.authCheckCode(m + 2, "000000x", "1", l)));
        // A five-digit number is refused as malformed.
        assertEquals("手机号格式错误", err(l -> TESealNetwork.sendCodeMsg("12345", 1, l)));
    }

    @Test
    public void registerAccountsEmailAndQuestion() throws Exception {
        // Accounts are added under the project's token.
        JSONObject login = ok(l -> TESealNetwork.getOauth2Token("proj1", "secret1", "0", "", "android", 1.0, "", "", l));
        NetApplication.getInstance().setToken(login.getString("token"));
        String id = ok(l -> TESealNetwork.addAccount("赵六", "110101199202021234", "13600000002", "zhao@mail.example", l)).getString("accountId");
        assertEquals("赵六", server.account(id).get("name").getAsString());
        assertEquals("身份证号格式错误", err(l -> TESealNetwork.addAccount("孙八", "12345", "13600000004", "sun@mail.example", l)));
        // Status 1 for an address that belongs to a registered account.
        assertEquals(1, ok(l -> TESealNetwork.getEamilStatus("zhao@mail.example", l)).getInt("status"));

        JsonObject a = logIn();
        // The new address gets a code on the server.
        ok(l -> TESealNetwork.regSetEmail(a.get("mobile").getAsString(), "new" + a.get("email").getAsString(), l));
        assertNotNull(server.codes.get("new" + a.get("email").getAsString()));
        // Question 1 answered with the ID number passes; question 0 with a wrong answer is
        // refused.
        ok(l -> TESealNetwork.validateQuestion(1, a.get("idNo").getAsString(), l));
        assertEquals("答案错误", err(l -> TESealNetwork.validateQuestion(0, "李四", l)));
    }

    @Test
    public void techAccountAndFaceCompareTakeTheFacadesOrder() throws Exception {
        JSONObject login = ok(l -> TESealNetwork.getOauth2Token("proj1", "secret1", "0", "", "android", 1.0, "", "", l));
        NetApplication.getInstance().setToken(login.getString("token"));
        // This call takes mobile, name, ID number and email in that order; the check below shows
        // each landed in its own field.
        String tech = ok(l -> TESealNetwork.addAccountTech("13855556666", "赵技", "110105199001010011", "zj@bars.example", l)).getString("accountId");
        JsonObject kept = server.account(tech);
        assertEquals("赵技 110105199001010011 13855556666 zj@bars.example", kept.get("name").getAsString() + " " + kept.get("idNo").getAsString()
                + " " + kept.get("mobile").getAsString() + " " + kept.get("email").getAsString());
        // Face comparison maps the same person back to the technical account.
        assertEquals(tech, ok(l -> TESealNetwork.junYuAllCompare("zj@bars.example", "110105199001010011", "赵技", "13855556666", PNG, "", "dev", "", "", "", l)).getString("accountId"));
    }

    @Test
    public void profileAndPasswords() throws Exception {
        // as README shows: the project login does not open an account's own calls, the account's login does
        NetApplication.getInstance().setToken(ok(l -> TESealNetwork.getOauth2Token("proj1", "secret1", "0", "", "android", 1.0, "", "", l)).getString("token"));
        // The project's token is refused for an account's own data.
        assertEquals("token 无效", err(TESealNetwork::getSelfUserInfo));
        JsonObject a = logIn();
        // A second account, without a password, looked up later by email.
        JsonObject other = server.addAccount("周九", "110101199404041234", "13400000005", "zhou@mail.example", null);
        assertEquals("王五", ok(TESealNetwork::getSelfUserInfo).getJSONObject("account").getString("name"));
        assertEquals(id(other), ok(l -> TESealNetwork.getUserInfoTA("zhou@mail.example", l)).getString("accountId"));
        // Profile changes are sent as a JSON string.
        ok(l -> TESealNetwork.setUserinfo("{\"name\":\"王五一\"}", l));
        ok(l -> TESealNetwork.setSignPwd("sign123", l));
        ok(l -> TESealNetwork.validateSignPwd("sign123", l));
        assertEquals("签署密码错误", err(l -> TESealNetwork.validateSignPwd("nope", l)));
        ok(l -> TESealNetwork.setLoginPwd("login456", l));
        String mobile = a.get("mobile").getAsString();
        ok(l -> TESealNetwork.sendCodeMsg(mobile, 0, l));
        // A reset with the fresh code replaces the password set just before, so login789 is what
        // the server keeps.
        ok(l -> TESealNetwork.setPassword(mobile, server.codes.get(mobile), "", "1", "login789", 0, l));
        JsonObject kept = server.account(id(a));
        assertEquals("王五一", kept.get("name").getAsString());
        assertEquals("sign123", kept.get("signPwd").getAsString());
        assertEquals("login789", kept.get("loginPwd").getAsString());
    }

    @Test
    public void uploadConvertAndSaveDocuments() throws Exception {
        JsonObject a = logIn();
        File png = png();
        // The saved file is served back byte for byte at downUrl.
        String downUrl = ok(l -> TESealNetwork.fileSave(png.getPath(), l)).getString("downUrl");
        assertArrayEquals(Files.readAllBytes(png.toPath()), get(downUrl));
        // Synchronous; the returned header text begins with the OSS prefix.
        assertTrue(TESealNetwork.getOSSTokenSync("PUT\n\nimage/png\n").startsWith("OSS esign:"));
        // Converted files are served at the base plus /files/ plus the returned key.
        String fromPicture = ok(l -> TESealNetwork.convert2pdf("png", downUrl, "", "", "0", l)).getString("oss_key");
        File pdf = pdf("报告.pdf", 2);
        String fromFile = ok(l -> TESealNetwork.convert2pdfForFilePath("pdf", pdf.getPath(), "1", l)).getString("oss_key");
        // A docx file is refused here.
        assertEquals("不支持的文件类型", err(l -> TESealNetwork.convert2pdfForFilePath("docx", pdf.getPath(), "1", l)));
        int draft = ok(l -> TESealNetwork.addDraft("草稿", server.base + "/files/" + fromPicture, l)).getInt("docId");
        assertArrayEquals(Files.readAllBytes(pdf.toPath()), get(server.base + "/files/" + fromFile));
        assertEquals("草稿", server.docs.get(draft).get("docName").getAsString());
        // ISO-8859-1 maps each byte to one char, so the draft's stored file must begin with the
        // PDF header.
        assertTrue(new String(get(server.base + "/files/" + server.docs.get(draft).get("osskey").getAsString()), "ISO-8859-1").startsWith("%PDF"));
        int saved = addDoc(1);
        // saveFile stores the logged-in account as the owner.
        assertEquals(id(a), server.docs.get(saved).get("owner").getAsString());

        Bundle b = new Bundle();
        b.putString("PARAM_UPLOAD_FILEPATH", pdf.getPath());
        b.putString("PARAM_UPLOAD_FILE_NAME", "报告");
        b.putString("PARAM_UPLOAD_FILE_SUFFIX", "pdf");
        b.putString("PARAM_UPLOAD_FILE_ORDERNUM", "ord1");
        // null goes as the first argument; the server records the upload under its fileId.
        JsonObject up = server.uploads.get(ok(l -> TESealNetwork.uploadDocument(null, b, l)).getString("fileId"));
        assertEquals("报告", up.get("fileName").getAsString());
        // The given suffix pdf is stored with a leading dot.
        assertEquals(".pdf", up.get("suffix").getAsString());
    }

    @Test
    public void uploadOfAFileWithoutExtensionTakesTheGivenSuffix() throws Exception {
        logIn();
        // PDF content under a name that has no extension.
        File f = file("contract" + SEQ.incrementAndGet(), Files.readAllBytes(pdf("报告.pdf", 1).toPath()));
        Bundle b = new Bundle();
        b.putString("PARAM_UPLOAD_FILEPATH", f.getPath());
        b.putString("PARAM_UPLOAD_FILE_NAME", "合同");
        b.putString("PARAM_UPLOAD_FILE_SUFFIX", "pdf");
        b.putString("PARAM_UPLOAD_FILE_ORDERNUM", "ord2");
        JsonObject up = server.uploads.get(ok(l -> TESealNetwork.uploadDocument(null, b, l)).getString("fileId"));
        // The suffix comes from the bundle, not from the file name.
        assertEquals(".pdf", up.get("suffix").getAsString());
    }

    @Test
    public void listViewAndDownloadDocuments() throws Exception {
        JsonObject a = logIn();
        int docId = addDoc(2);
        addDoc(1);
        // Paging from 0 with 10 per page; the first listed doc is this one.
        JSONObject doc = ok(l -> TESealNetwork.getDocByDocId(docId, 0, 10, l)).getJSONArray("docs").getJSONObject(0);
        assertEquals("合同", doc.getString("docName"));
        // Both added docs count toward the total.
        assertEquals(2, ok(l -> TESealNetwork.getCompleteSignDocList("", id(a), 0, 10, 0, l)).getInt("total"));
        // Both unsigned docs are waiting.
        assertEquals(2, ok(l -> TESealNetwork.getDocListTotalInfo("", id(a), l)).getInt("waitingCount"));
        String page = ok(l -> TESealNetwork.getPdfImageForPageNumber(docId, "2", a.get("email").getAsString(), l)).getString("imageUrl");
        // 0x89 is the first byte of the PNG signature, so page 2 comes back as a PNG picture.
        assertEquals((byte) 0x89, get(page)[0]);
        // Page 3 of a two-page doc is out of range.
        assertEquals("页码超出范围", err(l -> TESealNetwork.getPdfImageForPageNumber(docId, "3", a.get("email").getAsString(), l)));
        String url = ok(l -> TESealNetwork.getDocDownLoadUrl(docId, "", l)).getString("url");
        // The downloaded PDF has the two pages it was made with.
        try (PDDocument d = org.apache.pdfbox.Loader.loadPDF(get(url))) {
            assertEquals(2, d.getNumberOfPages());
        }
        // No signing has happened, so there are no log entries.
        assertEquals(0, ok(l -> TESealNetwork.getSignLog(docId, l)).getJSONArray("logs").length());
    }

    @Test
    public void manageReceiversAlertsAndDocuments() throws Exception {
        JsonObject a = logIn();
        server.addAccount("孙八", "110101199303031234", "13500000004", "sun@mail.example", null);
        int docId = addDoc(1);
        // The receiver is added by email.
        ok(l -> TESealNetwork.addDocReceiver(docId, "sun@mail.example", 1, 0, l));
        assertEquals("sun@mail.example", server.docs.get(docId).getAsJsonArray("receivers").get(0).getAsString());
        // The same receiver twice is refused.
        assertEquals("接收人已存在", err(l -> TESealNetwork.addDocReceiver(docId, "sun@mail.example", 1, 0, l)));
        ok(l -> TESealNetwork.delDocReceiver(docId, "sun@mail.example", l));
        ok(l -> TESealNetwork.UpdateDocumentInfo(docId, "租约", "", "改名", EnumDocumentOpt.Start, l));
        // The rename is stored on the server's record.
        assertEquals("租约", server.docs.get(docId).get("docName").getAsString());
        ok(l -> TESealNetwork.setAlert(1, 0, 1, 2, "09:00", "2026-01-01", l));
        // The alert is stored on the account; only its time is checked.
        assertEquals("09:00", server.account(id(a)).getAsJsonObject("alert").get("remindTime").getAsString());
        ok(l -> TESealNetwork.deleteDocument(docId, l));
        // Deleting removes the server's record.
        assertFalse(server.docs.containsKey(docId));
    }

    @Test
    public void signDocumentsAndTechFiles() throws Exception {
        JsonObject a = logIn();
        // The sign password is set directly on the server's record.
        server.account(id(a)).addProperty("signPwd", "sign123");
        int first = addDoc(1), second = addDoc(1);
        int sealId = addSeal(a);
        String email = a.get("email").getAsString();
        // A wrong sign password is refused; the right one on the next line signs.
        assertEquals("签署密码错误", err(l -> TESealNetwork.signDocument(first, email, String.valueOf(sealId), "bad", 1, 0.5f, 0.5f, l)));
        ok(l -> TESealNetwork.signDocument(first, email, String.valueOf(sealId), "sign123", 1, 0.5f, 0.5f, l));
        // After trustSign, the overload without a password also signs, and the doc reaches status
        // 2.
        ok(TESealNetwork::trustSign);
        ok(l -> TESealNetwork.signDocument(second, email, String.valueOf(sealId), 1, 0.5f, 0.5f, l));
        assertEquals(2, server.docs.get(second).get("status").getAsInt());
        ok(l -> TESealNetwork.sendSignOkEmail(second, l));
        assertTrue(server.docs.get(second).get("emailed").getAsBoolean());
        // Pay-per-use mailing with no order is refused.
        assertEquals("没有订单可使用", err(l -> TESealNetwork.sendSignOkEmail(first, EnumPayMethod.Each, l)));

        String osskey = server.docs.get(first).get("osskey").getAsString();
        // One position: the seal on page 1 at x 100, y 200.
        JSONArray pos = new JSONArray().put(new JSONObject().put("sealId", sealId).put("posPage", 1).put("posX", 100).put("posY", 200));
        // Signing returns the signed file's key, which saveSignedFileTech turns into a finished
        // doc carrying the seal.
        String signedKey = ok(l -> TESealNetwork.signPdfTech(id(a), osskey, "proj1", "dev1", pos, l)).getString("osskey");
        int docId = ok(l -> TESealNetwork.saveSignedFileTech("已签合同", id(a), "", signedKey, "dev1", l)).getInt("docId");
        assertEquals(sealId, server.docs.get(docId).getAsJsonArray("signs").get(0).getAsJsonObject().get("sealId").getAsInt());
        assertEquals(2, server.docs.get(docId).get("status").getAsInt());
    }

    @Test
    public void sealsAddDefaultDeleteCompressAndCreate() throws Exception {
        JsonObject a = logIn();
        int first = addSeal(a);
        File photo = png();
        String picture = ok(l -> TESealNetwork.fileSave(photo.getPath(), l)).getString("downUrl");
        // A seal made from an uploaded picture's URL.
        int second = ok(l -> TESealNetwork.addSeal(picture, 1, 1, 0, l)).getInt("sealId");
        ok(l -> TESealNetwork.saveDefaultSeal(second, l));
        // The default seal cannot be deleted; the other one can.
        assertEquals("默认印章不能删除", err(l -> TESealNetwork.deleteSeal(second, l)));
        ok(l -> TESealNetwork.deleteSeal(first, l));
        assertFalse(server.seals.containsKey(first));

        // Compression changes the data; text that is not an image is refused.
        String compressed = ok(l -> TESealNetwork.compressSealByBase64(PNG, 0, 0, l)).getString("sealData");
        assertNotEquals(PNG, compressed);
        assertEquals("印章图片无效", err(l -> TESealNetwork.compressSealByBase64("bm90IGFuIGltYWdl", 0, 0, l)));
        int kept = ok(l -> TESealNetwork.compressSeal(picture, 0, 1, l)).getInt("sealId");
        // Compressing the same picture by URL stores the same output as compressing its Base64
        // text.
        assertEquals(compressed, server.seals.get(kept).get("url").getAsString());
        JSONObject drawn = ok(l -> TESealNetwork.AutoCreateTempSeal(a.get("email").getAsString(), "示例公司", 1, "合同专用章", "", 0, 0, l));
        // The drawn seal's first image is what the server keeps as its url.
        assertEquals(drawn.getString("img1"), server.seals.get(drawn.getInt("sealId")).get("url").getAsString());
        JSONObject tech = ok(l -> TESealNetwork.addFileSealTech(id(a), PNG, "red", l)).getJSONObject("sealData");
        JSONObject cert = ok(l -> TESealNetwork.addFileSealByEventCert(id(a), PNG, "cert1", "blue", l)).getJSONObject("sealData");
        // The event certificate id is kept on the seal, and the technical seal is owned by the
        // account.
        assertEquals("cert1", server.seals.get(cert.getInt("sealId")).get("certId").getAsString());
        assertEquals(id(a), server.seals.get(tech.getInt("sealId")).get("owner").getAsString());
        File selfie = file("selfie.png", Base64.getDecoder().decode(PNG));
        // Only success is checked.
        ok(l -> TESealNetwork.TechMergeSeal(selfie.getPath(), photo.getPath(), "0", id(a), "", EnumHandSignColor.Red, l));
    }

    @Test
    public void templatesPageAndSaveAsDraft() throws Exception {
        JsonObject a = logIn();
        int std = server.addTemplate("租赁合同", 1, null).get("templateId").getAsInt();
        server.addTemplate("别人的模板", 0, server.addAccount("周九", "110101199404041234", "13400000005", "zhou@mail.example", null));
        JSONArray list = ok(l -> TESealNetwork.getTemplatePage(0, 10, EnumTemplateType.all, l)).getJSONArray("templates");
        // Only the first template comes back, not the one owned by another account.
        assertEquals(1, list.length());
        assertEquals("租赁合同", list.getJSONObject(0).getString("name"));
        // Fill data must be JSON.
        assertEquals("模板标注内容格式错误", err(l -> TESealNetwork.SaveTemplatePdf(std, "not json", EnumSaveTemplatePdfType.StandardToDraft, l)));
        JsonObject doc = server.docs.get(ok(l -> TESealNetwork.SaveTemplatePdf(std, "{\"甲方\":\"王五\"}", EnumSaveTemplatePdfType.StandardToDraft, l)).getInt("docId"));
        assertEquals(id(a), doc.get("owner").getAsString());
        // The fill data is kept on the new draft under data, and the draft is owned by the
        // logged-in account.
        assertEquals("王五", doc.getAsJsonObject("data").get("甲方").getAsString());
    }

    @Test
    public void enterpriseDocumentsPagesAndSigning() throws Exception {
        JsonObject a = logIn();
        JsonObject ent = server.addEnterprise("示例科技有限公司", a);
        String entId = ent.get("entId").getAsString();
        int first = addDoc(1), second = addDoc(2);
        // The docs are tied to the enterprise by id on the server's record.
        ent.getAsJsonArray("docs").add(first);
        ent.getAsJsonArray("docs").add(second);
        assertEquals("示例科技有限公司", ok(l -> TESealNetwork.getEntList(EnumEntDocType.iSign, 1, 10, l)).getJSONArray("list").getJSONObject(0).getString("name"));
        assertEquals(2, ok(l -> TESealNetwork.getEnterpriseDetail(entId, l)).getInt("docCount"));
        // The account given to addEnterprise holds the authority position.
        assertEquals("authority", ok(l -> TESealNetwork.getAccountPosition(id(a), l)).getString("position"));
        assertEquals(2, ok(l -> TESealNetwork.getEntDocList(entId, EnumEntDocType.iSign, 1, 10, l)).getInt("total"));
        String osskey = ok(l -> TESealNetwork.getEntDocDetail(String.valueOf(second), l)).getJSONObject("doc").getString("osskey");
        assertEquals((byte) 0x89, get(ok(l -> TESealNetwork.getEntImageByPdf(osskey, "2", EnumImageSize.Thumb, l)).getString("imageUrl"))[0]);
        // The code sent to this mobile is the one entSign needs.
        ok(l -> TESealNetwork.businessSendVerfiyCode(a.get("mobile").getAsString(), l));
        JSONArray ids = new JSONArray().put(first).put(second);
        assertEquals("验证码错误", err(l -> TESealNetwork.entSign(ids, PNG, entId, "000000x", l)));
        String code = server.codes.get(a.get("mobile").getAsString());
        // Both docs succeed, reach status 2 and show in the signed list.
        assertEquals(2, ok(l -> TESealNetwork.entSign(ids, PNG, entId, code, l)).getJSONArray("success").length());
        assertEquals(2, server.docs.get(second).get("status").getAsInt());
        assertEquals(2, ok(l -> TESealNetwork.getEntDocList(entId, EnumEntDocType.signed, 1, 10, l)).getInt("total"));
    }

    @Test
    public void ordersStayUnpaid() throws Exception {
        logIn();
        // The menu order's number comes back under data; addOrder's comes back under orderNo.
        String orderNo = ok(l -> TESealNetwork.addMenuOrder("menu1", "seal1", 2, l)).getString("data");
        assertEquals("unpaid", ok(l -> TESealNetwork.billOrders(orderNo, l)).getJSONObject("order").getString("state"));
        assertEquals(1, ok(l -> TESealNetwork.billOrders(false, 1, 10, l)).getInt("total"));
        String other = ok(l -> TESealNetwork.addOrder(1, 2, l)).getString("orderNo");
        assertEquals("unpaid", server.orders.stream().filter(o -> o.get("orderNo").getAsString().equals(other)).findFirst().get().get("state").getAsString());
        ok(l -> TESealNetwork.deleteOrder(orderNo, l));
        // A deleted order is no longer found.
        assertEquals("订单不存在", err(l -> TESealNetwork.billOrders(orderNo, l)));
        // A fresh account has no menus and no consume records.
        assertEquals(0, ok(l -> TESealNetwork.billMenus("", 0, 0, null, null, null, 1, 10, l)).getInt("total"));
        assertEquals(0, ok(l -> TESealNetwork.consumeRecord("", "", 1, 10, l)).getInt("total"));
        assertFalse(ok(l -> TESealNetwork.accountOrderInfo("acc", l)).getBoolean("paid"));
        // Nothing is paid, so the price is not covered; a zero price is refused.
        assertFalse(ok(l -> TESealNetwork.validatePrice(9.9, l)).getBoolean("enough"));
        assertEquals("价格无效", err(l -> TESealNetwork.validatePrice(0, l)));
        // Payment signing is synchronous and returns JSON text whose msg says the service is
        // unavailable.
        assertEquals("支付服务不可用", new JSONObject(TESealNetwork.aliPaySign("subject=seal")).getString("msg"));
        assertEquals("支付服务不可用", new JSONObject(TESealNetwork.llPaySign(new JSONObject().put("money", "1"))).getString("msg"));
    }

    @Test
    public void consumeRecordsSearchedByAKeyWithASpace() throws Exception {
        logIn();
        // A search key containing a space still gets a normal reply.
        assertEquals(0, ok(l -> TESealNetwork.consumeRecord("印章 合同", "", 1, 10, l)).getInt("total"));
    }

    @Test
    public void idCardsAndFacesMatchTheRegisteredPerson() throws Exception {
        JsonObject a = logIn();
        String name = a.get("name").getAsString(), idNo = a.get("idNo").getAsString();
        File photo = png();
        // Each recognition call maps the picture to the logged-in account's ID number or name.
        assertEquals(idNo, ok(l -> TESealNetwork.junYuFacOcr(PNG, "", l)).getJSONObject("data").getString("certid"));
        assertEquals(name, ok(l -> TESealNetwork.yiTuFaceOcr(PNG, "s1", l)).getJSONObject("data").getString("name"));
        assertEquals(idNo, ok(l -> TESealNetwork.analysisIDCard(photo.getPath(), l)).getString("idno"));
        assertEquals("身份证照片无效", err(l -> TESealNetwork.junYuFacOcr("bm90IGFuIGltYWdl", "", l)));
        String kept = ok(l -> TESealNetwork.fileSave(photo.getPath(), l)).getString("downUrl");
        // A saved picture's URL works as well as Base64 data.
        assertEquals(idNo, ok(l -> TESealNetwork.linkFackIdCard(kept, l)).getJSONObject("data").getString("number"));
        String serviceId = ok(l -> TESealNetwork.ocr(kept, l)).getString("serviceId");
        // The real-name record behind serviceId belongs to the account.
        assertEquals(id(a), server.realnames.get(serviceId).get("accountId").getAsString());
        assertTrue(ok(l -> TESealNetwork.faceCompare(serviceId, kept, kept, kept, name, idNo, "", "", 1, l)).getBoolean("result"));
        // A mismatched ID number is refused.
        assertEquals("姓名与身份证号不一致", err(l -> TESealNetwork.faceCompare(serviceId, kept, kept, kept, name, "110101199001019999", "", "", 1, l)));
        assertEquals(id(a), ok(l -> TESealNetwork.junYuFaceCompare(name, idNo, PNG, PNG, l)).getString("accountId"));
        ok(l -> TESealNetwork.yituAllCompare("", "", "dev", idNo, name, "s1", "s2", PNG, "", "", PNG, l));
        // Synchronous; the token must not be empty.
        assertFalse(TESealNetwork.getSecurityToken().getString("securityToken").isEmpty());
    }

    @Test
    public void accreditApplyAndConfirmWithCode() throws Exception {
        JsonObject a = logIn();
        int id = ok(l -> TESealNetwork.addApplyAccredit(1, a.get("mobile").getAsString(), a.get("email").getAsString(), l)).getInt("accreditId");
        // Confirmation needs the code sent to the account's mobile; a wrong code is refused.
        assertEquals("验证码错误", err(l -> TESealNetwork.setAccreditResult(1, "000000x", l)));
        assertEquals("accredited", ok(l -> TESealNetwork.setAccreditResult(1, server.codes.get(a.get("mobile").getAsString()), l)).getString("state"));
        // The server's record moves to accredited.
        assertEquals("accredited", server.accredits.get(id).get("state").getAsString());
    }

    @Test
    public void feedbackIsKept() throws Exception {
        logIn();
        // Content made only of whitespace is refused.
        assertEquals("反馈内容不能为空", err(l -> TESealNetwork.addFeedback("", " ", "13900000000", "1.0", l)));
        ok(l -> TESealNetwork.addFeedback("", "签署页面打不开", "13900000000", "1.0", l));
        assertEquals("签署页面打不开", server.feedbacks.get(server.feedbacks.size() - 1).get("content").getAsString());
    }

    @Test
    public void connectionFailureIsReportedAsMinusOne() throws Exception {
        NetApplication net = NetApplication.getInstance();
        // Kept so the finally block can restore the shared addresses for later tests.
        UrlInfoBean kept = net.getAllUrlInfo();
        // Replaced so that the call cannot connect, which the SDK reports with errCode -1.
        net.setAllUrlInfo(new UrlInfoBean("127.0.0.1", "1"));
        try {
            Reply r = new Reply();
            TESealNetwork.getSelfUserInfo(r);
            assertEquals(-1, r.err().getInt("errCode"));
            assertEquals("服务器连接失败", r.err().getString("msg"));
        } finally {
            // Restored even when an assertion fails.
            net.setAllUrlInfo(kept);
        }
    }
}
