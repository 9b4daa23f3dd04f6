package cn.talreno.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import cn.talreno.network.bean.UrlInfoBean;
import cn.talreno.network.enums.EnumEntDocType;
import cn.talreno.network.enums.Template.EnumSaveTemplatePdfType;
import cn.talreno.network.enums.Template.EnumTemplateType;

import android.os.Bundle;

import com.google.gson.JsonObject;
import com.talvarel.qiyunonline.server.ESignServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The network SDK's jobs through TESealNetwork and its handlers, answered by the e-sign server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NetworkJobsTest {

    static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==";
    static final AtomicInteger SEQ = new AtomicInteger(100);

    ESignServer server;

    /** What a listener was told. */
    static class Reply implements TSealNetworkListener {
        JSONObject ok, err;

        public void onComplete(JSONObject r) { ok = r; }
        public void onCancel(JSONObject r) { err = r; }
        public void onError(JSONObject r) { err = r; }

        Reply await() throws InterruptedException {
            for (int i = 0; i < 250 && ok == null && err == null; i++) {
                ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
                Thread.sleep(20);
            }
            assertTrue("no reply", ok != null || err != null);
            return this;
        }

        JSONObject ok() throws InterruptedException {
            await();
            assertNotNull("refused: " + err, ok);
            return ok;
        }

        JSONObject err() throws InterruptedException {
            await();
            assertNotNull("accepted: " + ok, err);
            return err;
        }
    }

    @Before
    public void setUp() {
        server = ESignServer.shared();
        server.addProject("proj1", "secret1");
        NetApplication app = NetApplication.getInstance();
        app.setProjectId("proj1");
        app.setProjectSecret("secret1");
        app.setHostIp("127.0.0.1");
        app.setHostPort(server.port);
        app.setAllUrlInfo(new UrlInfoBean("127.0.0.1", String.valueOf(server.port)));
        app.initDeviceUuid(RuntimeEnvironment.getApplication());
        app.setToken(null);
    }

    @After
    public void tearDown() {
        NetApplication.getInstance().setAllUrlInfo(new UrlInfoBean("127.0.0.1", String.valueOf(server.port)));
    }

    /** A fresh account logged in with its password; its token is set as the SDK's. */
    JsonObject logIn() throws Exception {
        String mobile = "139" + String.format("%08d", SEQ.incrementAndGet());
        JsonObject a = server.addAccount("王五", "1101011990" + mobile.substring(3), mobile, mobile + "@mail.example", "pass123");
        Reply r = new Reply();
        TESealNetwork.getOauth2Token(mobile, "pass123", "1", "", "android", 1.0, "", "", r);
        NetApplication.getInstance().setToken(r.ok().getString("token"));
        return a;
    }

    int addDoc() throws Exception {
        File pdf = new File(RuntimeEnvironment.getApplication().getCacheDir(), "合同.pdf");
        try (FileOutputStream out = new FileOutputStream(pdf)) {
            out.write("%PDF-1.4 test".getBytes("UTF-8"));
        }
        Reply r = new Reply();
        TESealNetwork.saveFile("合同", 1, "", "0", pdf.getPath(), 0, r);
        return r.ok().getInt("docId");
    }

    int addSeal(JsonObject a) throws Exception {
        Reply r = new Reply();
        TESealNetwork.addSeal(a.get("accountId").getAsString(), 1, 1, PNG, r);
        return r.ok().getInt("sealId");
    }

    @Test
    public void apiInfoAndInterfaceVersion() throws Exception {
        Reply info = new Reply();
        TESealNetwork.getAPIInfo("mac", "android", "", 1, "wifi", "channel", info);
        assertEquals(String.valueOf(server.port), info.ok().getString("port"));
        Reply version = new Reply();
        TESealNetwork.getInterfaceVersion(version);
        assertEquals(1, version.ok().getInt("data"));
    }

    @Test
    public void projectLoginSessionCheckAndLogout() throws Exception {
        Reply login = new Reply();
        TESealNetwork.getOauth2Token("proj1", "secret1", "0", "", "android", 1.0, "", "", login);
        NetApplication.getInstance().setToken(login.ok().getString("token"));
        Reply check = new Reply();
        TESealNetwork.validateToken(check);
        check.ok();
        Reply out = new Reply();
        TESealNetwork.logout(out);
        out.ok();
        Reply again = new Reply();
        TESealNetwork.validateToken(again);
        assertEquals(1001, again.err().getInt("errCode"));
    }

    @Test
    public void wrongProjectSecretIsRefused() throws Exception {
        Reply login = new Reply();
        TESealNetwork.getOauth2Token("proj1", "wrong", "0", "", "android", 1.0, "", "", login);
        assertEquals("用户名或密码错误", login.err().getString("msg"));
    }

    @Test
    public void sendAndCheckMobileAndEmailCodes() throws Exception {
        Reply send = new Reply();
        TESealNetwork.sendCodeMsgWithoutToken("13700000001", 1, send);
        send.ok();
        Reply wrong = new Reply();
        TESealNetwork.authCheckCode("13700000001", "000000x", "1", wrong);
        assertEquals("验证码错误", wrong.err().getString("msg"));
        Reply check = new Reply();
        TESealNetwork.authCheckCode("13700000001", server.codes.get("13700000001"), "1", check);
        check.ok();

        Reply mail = new Reply();
        TESealNetwork.forgetPasswordGetCheckCodeByEmail("someone@mail.example", 1, mail);
        mail.ok();
        assertNotNull(server.codes.get("someone@mail.example"));
        Reply badMobile = new Reply();
        TESealNetwork.sendCodeMsg("12345", 1, badMobile);
        assertEquals("手机号格式错误", badMobile.err().getString("msg"));
    }

    @Test
    public void registerAccountAndRefuseBadIdNumber() throws Exception {
        Reply login = new Reply();
        TESealNetwork.getOauth2Token("proj1", "secret1", "0", "", "android", 1.0, "", "", login);
        NetApplication.getInstance().setToken(login.ok().getString("token"));
        Reply add = new Reply();
        TESealNetwork.addAccount("赵六", "110101199202021234", "13600000002", "zhao@mail.example", add);
        String id = add.ok().getString("accountId");
        assertEquals("赵六", server.account(id).get("name").getAsString());
        Reply bad = new Reply();
        TESealNetwork.addAccount("钱七", "12345", "13600000003", "qian@mail.example", bad);
        assertEquals("身份证号格式错误", bad.err().getString("msg"));
    }

    @Test
    public void profileAndPasswords() throws Exception {
        JsonObject a = logIn();
        Reply info = new Reply();
        TESealNetwork.getSelfUserInfo(info);
        assertEquals("王五", info.ok().getJSONObject("account").getString("name"));
        Reply setSign = new Reply();
        TESealNetwork.setSignPwd("sign123", setSign);
        setSign.ok();
        Reply wrong = new Reply();
        TESealNetwork.validateSignPwd("nope", wrong);
        assertEquals("签署密码错误", wrong.err().getString("msg"));
        Reply right = new Reply();
        TESealNetwork.validateSignPwd("sign123", right);
        right.ok();
        Reply user = new Reply();
        TESealNetwork.setUserinfo("{\"name\":\"王五一\"}", user);
        user.ok();
        assertEquals("王五一", server.account(a.get("accountId").getAsString()).get("name").getAsString());
    }

    @Test
    public void uploadAndListDocuments() throws Exception {
        logIn();
        int docId = addDoc();
        Reply list = new Reply();
        TESealNetwork.getDocByDocId(docId, 0, 10, list);
        JSONObject doc = list.ok().getJSONArray("docs").getJSONObject(0);
        assertEquals("合同", doc.getString("docName"));
        assertTrue(doc.getInt("size") > 0);
        Reply url = new Reply();
        TESealNetwork.getDocDownLoadUrl(docId, "", url);
        assertTrue(url.ok().getString("url").endsWith("/files/doc/" + docId + ".pdf"));

        Bundle b = new Bundle();
        b.putString("PARAM_UPLOAD_FILEPATH", new File(RuntimeEnvironment.getApplication().getCacheDir(), "合同.pdf").getPath());
        b.putString("PARAM_UPLOAD_FILE_NAME", "合同");
        b.putString("PARAM_UPLOAD_FILE_SUFFIX", "pdf");
        b.putString("PARAM_UPLOAD_FILE_ORDERNUM", "ord1");
        Reply up = new Reply();
        TESealNetwork.uploadDocument(null, b, up);
        JsonObject file = server.uploads.get(up.ok().getString("fileId"));
        assertEquals("合同", file.get("fileName").getAsString());
        assertEquals(".pdf", file.get("suffix").getAsString());
    }

    @Test
    public void templatesPageAndSaveAsDraft() throws Exception {
        JsonObject a = logIn();
        int std = server.addTemplate("租赁合同", 1, null).get("templateId").getAsInt();
        server.addTemplate("别人的模板", 0, server.addAccount("周九", "110101199404041234", "13400000005", "zhou@mail.example", null));
        Reply page = new Reply();
        TESealNetwork.getTemplatePage(0, 10, EnumTemplateType.all, page);
        org.json.JSONArray list = page.ok().getJSONArray("templates");
        assertEquals(1, list.length());
        assertEquals("租赁合同", list.getJSONObject(0).getString("name"));
        Reply bad = new Reply();
        TESealNetwork.SaveTemplatePdf(std, "not json", EnumSaveTemplatePdfType.StandardToDraft, bad);
        assertEquals("模板标注内容格式错误", bad.err().getString("msg"));
        Reply draft = new Reply();
        TESealNetwork.SaveTemplatePdf(std, "{\"甲方\":\"王五\"}", EnumSaveTemplatePdfType.StandardToDraft, draft);
        JsonObject doc = server.docs.get(draft.ok().getInt("docId"));
        assertEquals(a.get("accountId").getAsString(), doc.get("owner").getAsString());
        assertEquals("王五", doc.getAsJsonObject("data").get("甲方").getAsString());
    }

    @Test
    public void manageReceiversAndDeleteDocument() throws Exception {
        logIn();
        JsonObject other = server.addAccount("孙八", "110101199303031234", "13500000004", "sun@mail.example", null);
        int docId = addDoc();
        Reply add = new Reply();
        TESealNetwork.addDocReceiver(docId, "sun@mail.example", 1, 0, add);
        add.ok();
        assertEquals("sun@mail.example", server.docs.get(docId).getAsJsonArray("receivers").get(0).getAsString());
        Reply del = new Reply();
        TESealNetwork.delDocReceiver(docId, other.get("email").getAsString(), del);
        del.ok();
        Reply delete = new Reply();
        TESealNetwork.deleteDocument(docId, delete);
        delete.ok();
        assertFalse(server.docs.containsKey(docId));
    }

    @Test
    public void signDocumentWithSealAndSignPassword() throws Exception {
        JsonObject a = logIn();
        server.account(a.get("accountId").getAsString()).addProperty("signPwd", "sign123");
        int docId = addDoc();
        int sealId = addSeal(a);
        Reply wrong = new Reply();
        TESealNetwork.signDocument(docId, a.get("email").getAsString(), String.valueOf(sealId), "bad", 1, 0.5f, 0.5f, wrong);
        assertEquals("签署密码错误", wrong.err().getString("msg"));
        Reply sign = new Reply();
        TESealNetwork.signDocument(docId, a.get("email").getAsString(), String.valueOf(sealId), "sign123", 1, 0.5f, 0.5f, sign);
        sign.ok();
        assertEquals(2, server.docs.get(docId).get("status").getAsInt());
    }

    @Test
    public void sealsAddDefaultDeleteCompress() throws Exception {
        JsonObject a = logIn();
        int first = addSeal(a);
        int second = addSeal(a);
        Reply def = new Reply();
        TESealNetwork.saveDefaultSeal(second, def);
        def.ok();
        Reply refuse = new Reply();
        TESealNetwork.deleteSeal(second, refuse);
        assertEquals("默认印章不能删除", refuse.err().getString("msg"));
        Reply delete = new Reply();
        TESealNetwork.deleteSeal(first, delete);
        delete.ok();
        assertFalse(server.seals.containsKey(first));
        Reply compress = new Reply();
        TESealNetwork.compressSealByBase64(PNG, 100, 100, compress);
        assertEquals(PNG, compress.ok().getString("sealData"));
        Reply bad = new Reply();
        TESealNetwork.compressSealByBase64("bm90IGFuIGltYWdl", 100, 100, bad);
        assertEquals("印章图片无效", bad.err().getString("msg"));
    }

    @Test
    public void enterpriseListOfTheAccount() throws Exception {
        JsonObject a = logIn();
        server.addEnterprise("示例科技有限公司", a);
        Reply list = new Reply();
        TESealNetwork.getEntList(EnumEntDocType.values()[0], 1, 10, list);
        assertEquals("示例科技有限公司", list.ok().getJSONArray("list").getJSONObject(0).getString("name"));
    }

    @Test
    public void ordersStayUnpaid() throws Exception {
        logIn();
        Reply order = new Reply();
        TESealNetwork.addMenuOrder("menu1", "seal1", 2, order);
        assertEquals("unpaid", order.ok().getString("state"));
        Reply info = new Reply();
        TESealNetwork.accountOrderInfo("acc", info);
        assertFalse(info.ok().getBoolean("paid"));
    }

    @Test
    public void faceCompareMatchesTheRegisteredPerson() throws Exception {
        JsonObject a = logIn();
        Reply same = new Reply();
        TESealNetwork.junYuFaceCompare("王五", a.get("idNo").getAsString(), PNG, PNG, same);
        assertEquals(a.get("accountId").getAsString(), same.ok().getString("accountId"));
        Reply other = new Reply();
        TESealNetwork.junYuFaceCompare("王五", "110101199001019999", PNG, PNG, other);
        assertEquals("姓名与身份证号不一致", other.err().getString("msg"));
    }

    @Test
    public void accreditApplyAndConfirmWithCode() throws Exception {
        JsonObject a = logIn();
        Reply apply = new Reply();
        TESealNetwork.addApplyAccredit(1, a.get("mobile").getAsString(), a.get("email").getAsString(), apply);
        int id = apply.ok().getInt("accreditId");
        Reply result = new Reply();
        TESealNetwork.setAccreditResult(1, server.codes.get(a.get("mobile").getAsString()), result);
        assertEquals("accredited", result.ok().getString("state"));
        assertEquals("accredited", server.accredits.get(id).get("state").getAsString());
    }

    @Test
    public void feedbackAndAppReport() throws Exception {
        logIn();
        Reply empty = new Reply();
        TESealNetwork.addFeedback("", " ", "13900000000", "1.0", empty);
        assertEquals("反馈内容不能为空", empty.err().getString("msg"));
        Reply fb = new Reply();
        TESealNetwork.addFeedback("", "签署页面打不开", "13900000000", "1.0", fb);
        fb.ok();
        assertEquals("签署页面打不开", server.feedbacks.get(server.feedbacks.size() - 1).get("content").getAsString());
        Reply report = new Reply();
        TESealNetwork.reportAppInfo("Pixel", "android", "35", 1, "wifi", "uuid", report);
        report.ok();
    }

    @Test
    public void connectionFailureIsReportedAsMinusOne() throws Exception {
        UrlInfoBean urls = new UrlInfoBean("127.0.0.1", "1");
        NetApplication.getInstance().setAllUrlInfo(urls);
        Reply r = new Reply();
        TESealNetwork.getSelfUserInfo(r);
        JSONObject err = r.err();
        assertEquals(-1, err.getInt("errCode"));
        assertEquals("服务器连接失败", err.getString("msg"));
    }
}
