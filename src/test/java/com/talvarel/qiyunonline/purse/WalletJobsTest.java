/*
 * Drives the wallet screens under Robolectric, starting from the screens that open them, and
 * checks both the views and the JSON records held by the shared Backend. setUp registers a new
 * mobile account, logs it in through the auth service and opens that user's database, and tearDown
 * destroys the database after each test. Each test seeds wallet, card, user or transaction records
 * through the helpers, builds activities one at a time and carries intents between them with
 * next() and receiveResult. Work the screens start finishes later, so waitFor and idle drain the
 * main looper between short sleeps until the expected state shows.
 */
package com.talvarel.qiyunonline.purse;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.google.gson.JsonObject;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.talvarel.qiyunonline.AppContext;
import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.auth.model.AuthSMS;
import com.talvarel.qiyunonline.auth.model.AuthToken;
import com.talvarel.qiyunonline.auth.model.Token;
import com.talvarel.qiyunonline.file.ShadowInetAddresses;
import com.talvarel.qiyunonline.profile.PersonalHomePageFragment;
import com.talvarel.qiyunonline.profile.SettingActivity;
import com.talvarel.qiyunonline.provider.DBContext;
import com.talvarel.qiyunonline.provider.User;
import com.talvarel.qiyunonline.provider.UserDataSource;
import com.talvarel.qiyunonline.server.Backend;
import com.talvarel.qiyunonline.ui.PayEditText;
import com.talvarel.qiyunonline.ui.WebViewActivity_;
import com.talvarel.qiyunonline.utils.ApiManager;
import com.talvarel.qiyunonline.utils.PreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The wallet jobs, from the screens that open them, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {

    /**
     * Counter that, together with a nanoTime term, varies the mobile number from test to test;
     * only the call log is cleared in setUp, so repeating a number would reuse an account.
     */
    private static final AtomicInteger SEQ = new AtomicInteger();
    /**
     * Identity number given to every seeded wallet and typed into the forms, then compared with
     * what the backend stored.
     */
    private static final String ID_CARD = "11010519491231002X";
    /**
     * Set again in each setUp; the helpers read these fields, so they are valid only after setUp.
     */
    private Backend backend;
    private Application app;
    private Token token;

    @Before
    public void setUp() {
        // One backend object is shared by all tests; clearing its call log lets checks such as the
        // one on the my-wallet request see only this test's requests.
        backend = Backend.shared();
        backend.calls.clear();
        app = RuntimeEnvironment.getApplication();
        // Builds an 11-digit number from a 4-digit suffix; for example SEQ 3 and a nanoTime
        // remainder of 1234 give suffix 1237 and the number 13700001237.
        String mobile = "1370000" + String.format("%04d", SEQ.incrementAndGet() + (int) (System.nanoTime() % 5000));
        // The account must exist before logIn asks for an SMS code for this mobile.
        backend.addAccount(mobile, "钱多多", "钱包公司");
        token = logIn(backend, mobile);
    }

    /** Logs in through the app's auth service, stores the session and opens the user's database. */
    public static Token logIn(Backend backend, String mobile) {
        // Blocking on the SMS request makes sure the backend has put a code into smsCodes before
        // the next lines read it back.
        ApiManager.getAuthService().getSmsCode(new AuthSMS(mobile)).toBlocking().subscribe();
        AuthToken request = new AuthToken();
        request.setGrantType("smscode");
        request.setUser(mobile);
        // The code comes straight from the backend's record, so the login needs no message to be
        // read.
        request.setCode(backend.smsCodes.get(mobile));
        // toBlocking().first() waits for the single token the auth service returns.
        Token token = ApiManager.getAuthService().getToken(request).toBlocking().first();
        // The session is stored in the app context before any screen is built, so screens built
        // later run as this user.
        token.save(AppContext.getInstance());
        // The database is opened per user id, so this must follow the login that supplies
        // token.userId; tearDown destroys it so the next test can initialise it again.
        FlowManager.init(new FlowConfig.Builder(new DBContext(AppContext.getInstance(), token.userId)).build());
        return token;
    }

    @After
    public void tearDown() {
        // Pairs with the FlowManager.init in logIn; without it the next test's init would find a
        // database already open.
        FlowManager.destroy();
    }

    // ---- jobs ----

    @Test
    public void settingsPayPasswordRowOpensTheWalletWhileNotOpen() {
        // No wallet has been seeded, so the settings screen treats the wallet as not opened.
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Tapping the pay-password row both toasts and starts the wallet screen; next() pops that
        // started intent.
        settings.findViewById(R.id.change_pay_password).performClick();
        assertEquals(app.getString(R.string.not_open_wallet), ShadowToast.getTextOfLatestToast());
        assertEquals(WalletActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void walletHomeShowsTheBalanceOfAnActiveWallet() {
        // Seeds money 10 and xindou 5; the home screen shows their sum, 10 + 5 = 15.0, printed as
        // the float text "15.0".
        wallet("active", 10, 5);
        Activity home = Robolectric.buildActivity(WalletActivity.class).setup().get();
        // The balance view exists only once the wallet reply has been handled, so the test waits
        // for it first.
        waitFor(() -> home.findViewById(R.id.tv_account_balance) != null);
        assertEquals("15.0", text(home, R.id.tv_account_balance));
        // The home screen writes the wallet status it received into preferences.
        assertEquals("active", PreferencesUtils.getString(app, "wallet_status"));
        // The eye toggle masks the cash balance as six asterisks.
        home.findViewById(R.id.iv_wallet_eye).performClick();
        assertEquals("******", text(home, R.id.tv_cash_balance));
    }

    /** The finance row opens the address its setting gives (the backend stand-in); AA names its empty title field. */
    @Test
    public void walletRowsOpenTheFinancePageAndAaCollection() throws Exception {
        // An active wallet is needed for the home screen to show the finance and AA rows.
        wallet("active", 10, 5);
        Activity home = Robolectric.buildActivity(WalletActivity.class).setup().get();
        waitFor(() -> home.findViewById(R.id.rl_financial) != null);
        home.findViewById(R.id.rl_financial).performClick();
        Intent finance = next();
        assertEquals(WebViewActivity_.class.getName(), finance.getComponent().getClassName());
        // The address is the backend base plus the finance page path, read from the
        // qiyun.finance.url system property.
        assertEquals(backend.base() + "/mobile/financeIndex.html", finance.getStringExtra("url"));
        Activity page = Robolectric.buildActivity(WebViewActivity_.class, finance).setup().get();
        android.webkit.WebView web = page.findViewById(R.id.web_view);
        // The WebView screen loads the exact address it received in the intent.
        assertEquals(finance.getStringExtra("url"), shadowOf(web).getLastLoadedUrl());
        java.net.HttpURLConnection get = (java.net.HttpURLConnection) new java.net.URL(shadowOf(web).getLastLoadedUrl()).openConnection();
        assertEquals(200, get.getResponseCode()); // fetched as the WebView does, with no token
        assertTrue(get.getContentType().startsWith("text/html"));
        // clearProperty returns the previous value, which the finally block puts back so later
        // tests still open the backend's page.
        String setting = System.clearProperty("qiyun.finance.url");
        try { // without the setting, the built-in address is opened over TLS
            home.findViewById(R.id.rl_financial).performClick();
            assertTrue(next().getStringExtra("url").startsWith("https://"));
        } finally {
            System.setProperty("qiyun.finance.url", setting);
        }

        // The AA row starts AAPayActivity_; collecting with no reason typed is refused with a
        // toast.
        home.findViewById(R.id.rl_collection).performClick();
        Activity aa = Robolectric.buildActivity(AAPayActivity_.class, next()).setup().get();
        aa.findViewById(R.id.action_collect).performClick();
        assertEquals("收款事由不能为空", ShadowToast.getTextOfLatestToast());
    }

    /** A colleague checked before a search is not shown checked on another row of the results. */
    @Test
    public void aaMembersCheckedBeforeASearchStayTheOnesPicked() {
        // Saves three users of the logged-in tenant, one call each, all in service; the picker
        // later lists exactly these three.
        for (String name : new String[]{"李四", "王五", "张三"}) {
            User u = new User();
            u.setUserId("u-" + name);
            u.setEmployeeId("e-" + name);
            u.setUserName(name);
            u.setMobile("13900000000");
            u.setTenantId(token.tenantId);
            u.setStatus("in-service");
            UserDataSource.saveUsers(app, java.util.Collections.singletonList(u));
        }
        // The AA screen is built without an intent, then its member button starts the contact
        // picker.
        Activity aa = Robolectric.buildActivity(AAPayActivity_.class).setup().get();
        aa.findViewById(R.id.select_members).performClick();
        Activity pick = Robolectric.buildActivity(AASelectContactsActivity_.class, next()).setup().get();
        ListView list = pick.findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getCount() == 3);
        list.performItemClick(null, 0, 0); // 李四
        set(pick, R.id.et_search, "王五");
        // The search narrows the list to one row, so row 0 now holds a different user and must not
        // show the earlier check.
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertFalse(list.isItemChecked(0));
        list.performItemClick(null, 0, 0); // 王五
        pick.findViewById(R.id.action_confirm).performClick();
        // The result keeps both picks in the order they were made, the first from before the
        // search and the second from after it.
        List<User> picked = shadowOf(pick).getResultIntent().getParcelableArrayListExtra(AASelectContactsActivity.RESULT);
        assertEquals("[李四, 王五]", picked.stream().map(User::getUserName).collect(java.util.stream.Collectors.toList()).toString());
    }

    @Test
    public void meTabWalletRowReopensTheActiveWalletHome() {
        // Seeds an active wallet and also writes the status to preferences, since no wallet screen
        // runs here to store it.
        wallet("active", 10, 5);
        PreferencesUtils.putString(app, "wallet_status", "active");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its wallet row can be found on the
        // next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new PersonalHomePageFragment()).commitNow();
        host.findViewById(R.id.wallet).performClick();
        Activity home = Robolectric.buildActivity(WalletActivity.class, next()).setup().get();
        waitFor(() -> home.findViewById(R.id.tv_account_balance) != null);
        assertEquals("15.0", text(home, R.id.tv_account_balance));
    }

    @Test
    public void walletWithoutAccountOffersRealNameAuthentication() {
        // No wallet is seeded, so the my-wallet reply carries no account and the screen shows the
        // real-name offer.
        Activity home = Robolectric.buildActivity(WalletActivity.class).setup().get();
        waitFor(() -> backend.calls.stream().anyMatch(c -> c.startsWith("GET /wallet/my-wallet")));
        // Waiting for the request is not enough; the extra idle lets its reply be handled before
        // the click.
        idle(300);
        home.findViewById(R.id.tv_modify_id_crad).performClick();
        assertEquals(RealNameAuthenticationActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void walletUnderAuditShowsTheAuditingPage() {
        // A wallet in authing status makes the home screen show the audit page with its days view.
        wallet("authing", 0, 0);
        Activity home = Robolectric.buildActivity(WalletActivity.class).setup().get();
        waitFor(() -> home.findViewById(R.id.tv_audit_days) != null);
        assertEquals(app.getString(R.string.info_auditing), text(home, R.id.tv_content_top));
    }

    /** Fills in the real-name form, picks the first job and goes on to the password step. */
    private void fillBasicInfo(Activity auth) {
        ((EditText) auth.findViewById(R.id.realName)).setText("钱多多");
        ((EditText) auth.findViewById(R.id.idCard)).setText(ID_CARD);
        ((TextView) auth.findViewById(R.id.id_card_expires)).setText("2030/05/01");
        ((EditText) auth.findViewById(R.id.mobile)).setText(token.userMobile);
        // The job field opens JobCategoryActivity_; the intent is kept so the picked job can be
        // delivered back as the result of that same request.
        auth.findViewById(R.id.job).performClick();
        Intent pick = next();
        Activity jobs = Robolectric.buildActivity(JobCategoryActivity_.class, pick).setup().get();
        ListView list = jobs.findViewById(R.id.listView);
        // Picks the first job; its result intent is then handed to the form as if the picker had
        // returned.
        list.performItemClick(list.getChildAt(0), 0, 0);
        shadowOf(auth).receiveResult(pick, Activity.RESULT_OK, shadowOf(jobs).getResultIntent());
        // With every field filled the form moves on to the password step; idle lets that step
        // appear.
        auth.findViewById(R.id.action_next).performClick();
        idle(50);
    }

    @Test
    public void openingTheWalletSendsBasicInfoAndPaymentPassword() {
        // Runs the whole opening path: basic info, then the payment password entered twice, first
        // to set it and then to confirm it.
        Activity auth = Robolectric.buildActivity(RealNameAuthenticationActivity.class).setup().get();
        fillBasicInfo(auth);
        pin(auth, "135790");
        pin(auth, "135790");

        // Equivalent to anyMatch: waits until a wallet owned by this user exists in the backend.
        waitFor(() -> !backend.collection("wallet", "per/wallets").stream().noneMatch(this::mine));
        JsonObject w = backend.collection("wallet", "per/wallets").stream().filter(this::mine).findFirst().get();
        // The expiry typed with slashes is stored as digits only.
        assertEquals("20300501", w.get("id_card_expire").getAsString());
        assertEquals("135790", w.get("pay_pwd").getAsString());
        // After the wallet is created the screen starts the ID-card upload step and stores the new
        // wallet's uuid under wallet_id.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(UploadIDCardActivity_.class.getName(), next().getComponent().getClassName());
        assertEquals(w.get("uuid").getAsString(), PreferencesUtils.getString(app, "wallet_id"));
    }

    /** Turning the device on the password step keeps the basic info that the wallet is opened with. */
    @Test
    public void openingTheWalletAfterTurningTheDeviceKeepsTheBasicInfo() {
        // The controller is kept so the same activity can be recreated, as a device turn does.
        ActivityController<RealNameAuthenticationActivity> controller = Robolectric.buildActivity(RealNameAuthenticationActivity.class).setup();
        Activity auth = controller.get();
        fillBasicInfo(auth);
        // recreate() yields a new instance; the password is then typed on it, while the basic info
        // was typed on the old one.
        Activity turned = controller.recreate().get();
        idle(50);
        pin(turned, "135790");
        pin(turned, "135790");

        // The wallet must still carry the name, number and expiry typed before the turn, so they
        // have to survive the recreate.
        waitFor(() -> backend.collection("wallet", "per/wallets").stream().anyMatch(this::mine));
        JsonObject w = backend.collection("wallet", "per/wallets").stream().filter(this::mine).findFirst().get();
        assertEquals("钱多多", w.get("username").getAsString());
        assertEquals(ID_CARD, w.get("id_card_no").getAsString());
        assertEquals("20300501", w.get("id_card_expire").getAsString());
    }

    @Test
    @Config(shadows = ShadowInetAddresses.class)
    public void idCardPhotosAreUploadedAndTheWalletGoesToAudit() throws Exception {
        // A wallet awaiting authentication is what the upload screen works on; w is the same
        // object the backend stores, so its later writes show on w.
        JsonObject w = wallet("await-auth", 0, 0);
        Activity upload = Robolectric.buildActivity(UploadIDCardActivity_.class).setup().get();
        // Tapping the front side opens the photo picker dialog tagged pick_file, which the test
        // dismisses after handing in a photo.
        upload.findViewById(R.id.front_side_switcher).performClick();
        idle(20);
        ((UploadIDCardActivity) upload).onPhotoSelected(photo("front"));
        ((android.support.v4.app.DialogFragment) ((UploadIDCardActivity) upload).getSupportFragmentManager()
                .findFragmentByTag("pick_file")).dismiss();
        // Child 1 of the switcher is shown once the front photo has been taken in.
        waitFor(() -> ((ViewSwitcher) upload.findViewById(R.id.front_side_switcher)).getDisplayedChild() == 1);
        upload.findViewById(R.id.back_side_switcher).performClick();
        ((UploadIDCardActivity) upload).onPhotoSelected(photo("back"));
        waitFor(() -> ((ViewSwitcher) upload.findViewById(R.id.back_side_switcher)).getDisplayedChild() == 1);
        upload.findViewById(R.id.action_upload).performClick();
        // The longer timeout covers the two uploads; the screen finishes when both are done and
        // the wallet has been sent to audit.
        waitFor(upload::isFinishing, 20000); // two uploads through the OSS client
        // The status and front copy are read from w itself, which the backend updated.
        assertEquals("authing", w.get("status").getAsString());
        assertTrue(w.get("front_id_card_copy").getAsString().length() > 0);
    }

    @Test
    public void realNameFormRefusesAnInvalidIdCardNumber() {
        // The number typed here differs from ID_CARD only in its last character, and the form
        // refuses it.
        Activity auth = Robolectric.buildActivity(RealNameAuthenticationActivity.class).setup().get();
        ((EditText) auth.findViewById(R.id.realName)).setText("钱多多");
        ((EditText) auth.findViewById(R.id.idCard)).setText("110105194912310021");
        ((TextView) auth.findViewById(R.id.id_card_expires)).setText("2030/05/01");
        ((EditText) auth.findViewById(R.id.mobile)).setText(token.userMobile);
        auth.findViewById(R.id.action_next).performClick();
        idle(20);
        // The refusal appears as the field's error text, not as a toast.
        assertEquals(app.getString(R.string.invalid_id_card), ((EditText) auth.findViewById(R.id.idCard)).getError().toString());
    }

    @Test
    public void bindingACardChecksTheSmsCodeAndListsTheCard() {
        // Active wallet with no cards yet; the whole bind is done through the screens.
        wallet("active", 0, 0);
        Activity add = Robolectric.buildActivity(AddBankCardActivity_.class).setup().get();
        set(add, R.id.real_name, "钱多多");
        set(add, R.id.bank_card_num, "6222020200112233445");
        set(add, R.id.reserved_mobile, token.userMobile);
        set(add, R.id.bankName, "工商银行");
        set(add, R.id.branchBank, "北京分行");
        // The sub-branch row opens the area picker; pickArea walks its levels and returns the
        // final result.
        add.findViewById(R.id.chooseSubBranchBank).performClick();
        Intent pick = next();
        Intent result = pickArea(pick);
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, result);
        // After the area result is received the row shows the chosen area text.
        assertTrue(text(add, R.id.chooseSubBranchBank).length() > 0);
        set(add, R.id.subBranchBank, "东城支行");
        // Going on sends the card for binding and starts the SMS check screen.
        add.findViewById(R.id.action_next).performClick();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Activity sms = Robolectric.buildActivity(AuthSMSActivity_.class, next()).setup().get();

        set(sms, R.id.sms_code, "x");
        // A wrong code is refused with a toast and the screen stays open.
        sms.findViewById(R.id.action_auth).performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        set(sms, R.id.sms_code, backend.smsCodes.get(token.userMobile));
        // With the code the backend recorded for this mobile, the check passes and the screen
        // finishes.
        sms.findViewById(R.id.action_auth).performClick();
        waitFor(sms::isFinishing);

        Activity cards = Robolectric.buildActivity(BankCardListActivity_.class).setup().get();
        // After this one bind the card list adapter reports two items.
        waitFor(() -> ((android.support.v7.widget.RecyclerView) cards.findViewById(R.id.lv_bank_card)).getAdapter().getItemCount() == 2);
    }

    @Test
    public void withdrawingAsksThePayPasswordAndLeavesTheRequestUnpaid() {
        // Balance 100 and two cards; card() returns the stored record, so changing its bank
        // renames the second card in the backend.
        JsonObject w = wallet("active", 100, 0);
        card(w);
        card(w).addProperty("bank", "建设银行");
        Activity cash = Robolectric.buildActivity(CashWithdrawalActivity_.class,
                CashWithdrawalActivity_.intent(app).balance(100f).get()).setup().get();
        // The withdrawal screen first shows the first card's bank.
        waitFor(() -> "工商银行".equals(text(cash, R.id.bank_card)));
        cash.findViewById(R.id.bank_card).performClick();
        Intent change = next();
        Activity cards = Robolectric.buildActivity(WalletChangeBankcardUI_.class, change).setup().get();
        ListView cardList = cards.findViewById(R.id.listView);
        waitFor(() -> cardList.getAdapter() != null);
        // Position 1 picks the second card, whose result is handed back to the withdrawal screen.
        cardList.performItemClick(null, 1, 1);
        shadowOf(cash).receiveResult(change, Activity.RESULT_OK, shadowOf(cards).getResultIntent());
        assertEquals("建设银行", text(cash, R.id.bank_card));
        set(cash, R.id.account_of_money, "30");
        cash.findViewById(R.id.cash_withdrawal).performClick();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent payIntent = next();
        Activity pay = Robolectric.buildActivity(WalletPayActivity_.class, payIntent).setup().get();
        PayEditText digits = pay.findViewById(R.id.passwordLayout);
        // Types the seeded pay password digit by digit; the pay screen sets its result without a
        // done button.
        for (char c : "111111".toCharArray()) digits.add(String.valueOf(c));
        shadowOf(cash).receiveResult(payIntent, Activity.RESULT_OK, shadowOf(pay).getResultIntent());

        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Activity status = Robolectric.buildActivity(WithdrawalStatusActivity_.class, next()).setup().get();
        assertEquals("建设银行", text(status, R.id.bankCard));
        JsonObject sent = requests(w).get(0);
        // The request is kept unpaid for 30, and the wallet balance stays at 100 because nothing
        // is deducted yet.
        assertEquals("unpaid", sent.get("status").getAsString());
        assertEquals(30, sent.get("amount").getAsInt());
        assertEquals(100, w.get("money_balance").getAsInt());
    }

    @Test
    public void deletingTheDigitBeforeThePointOfAnAmountKeepsItsFraction() {
        // The balance of 100 is passed in the intent, not only seeded in the backend.
        wallet("active", 100, 0);
        Activity cash = Robolectric.buildActivity(CashWithdrawalActivity_.class,
                CashWithdrawalActivity_.intent(app).balance(100f).get()).setup().get();
        EditText amount = cash.findViewById(R.id.account_of_money);
        amount.setText("5.25");
        // Deleting the 5 of 5.25 leaves .25, which the field turns into 0.25 so the fraction is
        // kept.
        amount.getText().delete(0, 1);
        assertEquals("0.25", amount.getText().toString());
    }

    @Test
    public void balancesScreenWithdrawsTheCashBalanceAndListsTheCards() {
        // The total screen gets its balances as strings in the intent.
        JsonObject w = wallet("active", 100, 5);
        card(w);
        Activity total = Robolectric.buildActivity(TotalAmountOfWalletActivity_.class,
                TotalAmountOfWalletActivity_.intent(app).cash("100.0").xindou("5.0").get()).setup().get();
        total.findViewById(R.id.action_withdraw).performClick();
        Activity cash = Robolectric.buildActivity(CashWithdrawalActivity_.class, next()).setup().get();
        waitFor(() -> "工商银行".equals(text(cash, R.id.bank_card)));
        set(cash, R.id.account_of_money, "30");
        // 30 is below the 100 passed in the intent, so the button is enabled.
        assertTrue(cash.findViewById(R.id.cash_withdrawal).isEnabled()); // within the balance passed
        cash.findViewById(R.id.cash_withdrawal).performClick();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent pay = next();
        // The pay screen is not built; its result is handed back directly with the password extra.
        shadowOf(cash).receiveResult(pay, Activity.RESULT_OK, new Intent().putExtra(WalletPayActivity.PAYMENT_PASSWORD, "111111"));
        waitFor(cash::isFinishing);
        // A withdrawal request from the cash balance is recorded with type 0 and amount 30.
        assertEquals("0", requests(w).get(0).get("type").getAsString());
        assertEquals(30, requests(w).get(0).get("amount").getAsInt());

        // The same total screen also opens the card list, which shows the seeded card.
        total.findViewById(R.id.bank_card_list).performClick();
        Activity cards = Robolectric.buildActivity(BankCardListActivity_.class, next()).setup().get();
        waitFor(() -> "工商银行".equals(text(cards, R.id.tv_bank_name)));
    }

    @Test
    public void transferToAColleagueIsKeptUnpaid() {
        // Balance 50, plus one transfer-history entry pointing at a colleague saved in the local
        // user table.
        JsonObject w = wallet("active", 50, 0);
        JsonObject recent = new JsonObject();
        recent.addProperty("to_user_id", "colleague");
        User colleague = new User();
        colleague.setUserId("colleague");
        colleague.setEmployeeId("e-colleague");
        colleague.setUserName("同事甲");
        colleague.setTenantId(token.tenantId);
        colleague.setStatus("in-service");
        UserDataSource.saveUsers(app, java.util.Collections.singletonList(colleague));
        // The history path is per wallet uuid, so the wallet must be seeded before it.
        backend.add("wallet", "wallets/" + w.get("uuid").getAsString() + "/transfer-person-history", recent);
        Activity home = Robolectric.buildActivity(WalletActivity.class).setup().get();
        waitFor(() -> home.findViewById(R.id.rl_transfer) != null);
        home.findViewById(R.id.rl_transfer).performClick();
        Activity people = Robolectric.buildActivity(BankTransferActivity_.class, next()).setup().get();
        ListView list = people.findViewById(R.id.listView);
        // The transfer list shows three rows; position 2 opens the amount screen for the
        // colleague.
        waitFor(() -> list.getAdapter().getCount() == 3);
        list.performItemClick(null, 2, 2);
        Activity transfer = Robolectric.buildActivity(TransferAmountActivity_.class, next()).setup().get();
        set(transfer, R.id.amount, "80");
        // 80 is more than the balance of 50, so the transfer is refused with the
        // insufficient-balance toast.
        transfer.findViewById(R.id.action_transfer).performClick();
        assertEquals(app.getString(R.string.balance_insufficient), ShadowToast.getTextOfLatestToast());
        set(transfer, R.id.amount, "20");
        // 20 fits the balance, so the screen asks for the pay password through a started activity.
        transfer.findViewById(R.id.action_transfer).performClick();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent payIntent = next();
        Intent result = new Intent().putExtra(WalletPayActivity.PAYMENT_PASSWORD, "111111");
        shadowOf(transfer).receiveResult(payIntent, Activity.RESULT_OK, result);
        waitFor(transfer::isFinishing);
        assertEquals(app.getString(R.string.transfer_success), ShadowToast.getTextOfLatestToast());
        // The transfer is kept as a wallet request addressed to the colleague.
        assertEquals("colleague", requests(w).get(0).get("to_user_id").getAsString());
    }

    @Test
    public void statementListsTheTransactionsOfTheChosenAccount() {
        JsonObject w = wallet("active", 10, 5);
        // One transaction of money type 0 and one of type 1; the cash row must list only one of
        // them.
        transaction(w, "0");
        transaction(w, "1");
        Activity total = Robolectric.buildActivity(TotalAmountOfWalletActivity_.class,
                TotalAmountOfWalletActivity_.intent(app).cash("10").xindou("5").get()).setup().get();
        total.findViewById(R.id.rl_cash).performClick();
        Activity statement = Robolectric.buildActivity(ReceiptAndDisbursementStatementActivity_.class, next()).setup().get();
        ListView list = statement.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // The extra idle gives a second row time to appear before the count is checked.
        idle(300);
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void changingThePayPasswordChecksTheOriginal() {
        JsonObject w = wallet("active", 0, 0);
        Activity change = Robolectric.buildActivity(ChangePayPwdActivity_.class).setup().get();
        // Each pin call is one step: original password, new password, confirmation.
        pin(change, "000000");
        pin(change, "222222");
        pin(change, "222222");
        // The original 000000 does not match the seeded 111111, so the screen toasts and returns
        // to asking for the original.
        waitFor(() -> "原支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(app.getString(R.string.input_original_payment_password), text(change, R.id.prompt));
        // With the right original the change goes through and the wallet's pay_pwd becomes 222222.
        pin(change, "111111");
        pin(change, "222222");
        pin(change, "222222");
        waitFor(change::isFinishing);
        assertEquals("222222", w.get("pay_pwd").getAsString());
    }

    @Test
    public void forgottenPayPasswordIsResetThroughTheBoundCard() {
        // A bound card is needed, since the forgotten-password screen lists cards to reset
        // through.
        JsonObject w = wallet("active", 0, 0);
        card(w);
        Activity forget = Robolectric.buildActivity(ForgetPayPasswordActivity_.class).setup().get();
        ListView cards = forget.findViewById(R.id.lv_bank_card);
        waitFor(() -> cards.getAdapter() != null);
        cards.performItemClick(null, 0, 0);
        Activity byCard = Robolectric.buildActivity(RetrievePasswordByCardActivity_.class, next()).setup().get();
        set(byCard, R.id.idCard, ID_CARD);
        set(byCard, R.id.bank_card_num, "6222020200112233445");
        // Number and card match the seeded ones, so the screen goes on to the SMS check.
        byCard.findViewById(R.id.action_next).performClick();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Activity sms = Robolectric.buildActivity(AuthSMSForPasswordActivity_.class, next()).setup().get();
        set(sms, R.id.sms_code, backend.smsCodes.get(token.userMobile));
        sms.findViewById(R.id.action_auth).performClick();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        // The SMS check leads to the set-password screen, which takes the new password twice.
        Activity reset = Robolectric.buildActivity(SetPaymentPasswordActivity_.class, next()).setup().get();
        idle(50);
        pin(reset, "864200");
        pin(reset, "864200");
        waitFor(reset::isFinishing);
        assertEquals("864200", w.get("pay_pwd").getAsString());
        // After the reset the settings screen is started.
        assertEquals(SettingActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void payPasswordResetIsRefusedWithoutTheCardCheck() {
        JsonObject w = wallet("active", 0, 0);
        // The bank account id none does not match any passed card check, so the reset is refused.
        Activity reset = Robolectric.buildActivity(SetPaymentPasswordActivity_.class,
                SetPaymentPasswordActivity_.intent(app).bankAccountId("none").get()).setup().get();
        idle(50);
        pin(reset, "864200");
        pin(reset, "864200");
        waitFor(() -> "请先验证银行卡".equals(ShadowToast.getTextOfLatestToast()));
        // The seeded password 111111 is left unchanged.
        assertEquals("111111", w.get("pay_pwd").getAsString());
    }

    // ---- helpers (also used by the profile jobs' tests) ----

    private boolean mine(JsonObject w) {
        // A backend wallet belongs to this test's user when its owner_id equals the logged-in user
        // id.
        return token.userId.equals(w.get("owner_id").getAsString());
    }

    /** A wallet of the logged-in user, as a test's own call may set it (status and balances). */
    private JsonObject wallet(String status, float money, float xindou) {
        // Every wallet seeded here carries the pay password 111111 and ID_CARD; the tests that
        // type a password rely on this.
        JsonObject w = new JsonObject();
        w.addProperty("owner_id", token.userId);
        w.addProperty("tenant_id", token.tenantId);
        w.addProperty("type", "1");
        w.addProperty("status", status);
        w.addProperty("username", token.userName);
        w.addProperty("id_card_no", ID_CARD);
        w.addProperty("pay_pwd", "111111");
        // Balances are stored as floats, so a money of 10 is stored as 10.0.
        w.addProperty("money_balance", money);
        w.addProperty("xindou_balance", xindou);
        // add gives the stored object a uuid, which the next line reads back from w.
        backend.add("wallet", "per/wallets", w);
        // The preference names this wallet before any screen is built.
        PreferencesUtils.putString(app, "wallet_id", w.get("uuid").getAsString());
        return w;
    }

    /**
     * Every card has the same bank, number and bind mobile; the caller can change the returned
     * record.
     */
    private JsonObject card(JsonObject w) {
        JsonObject c = new JsonObject();
        c.addProperty("wallet_id", w.get("uuid").getAsString());
        c.addProperty("bank", "工商银行");
        c.addProperty("bank_code", "ICBC");
        c.addProperty("bank_card_no", "6222020200112233445");
        c.addProperty("bind_mobile", token.userMobile);
        c.addProperty("status", "active");
        // Returns what the backend stored, which a caller may change afterwards.
        return backend.add("wallet", "cards", c);
    }

    /** Picks the first entry on each level of the area picker, as its screens chain, and returns its result. */
    private Intent pickArea(Intent intent) {
        // Each level is built from the intent that started it; tapping the first entry either
        // finishes the level or starts a deeper one.
        Activity level = Robolectric.buildActivity(SelectAreaActivity_.class, intent).setup().get();
        ListView list = level.findViewById(R.id.listView);
        list.performItemClick(null, 0, 0);
        // A level that did not finish started the next level, whose result is fetched recursively
        // and delivered back before this level is checked.
        if (!level.isFinishing()) {
            Intent deeper = next();
            shadowOf(level).receiveResult(deeper, Activity.RESULT_OK, pickArea(deeper));
        }
        // Every level must finish once a deeper result arrives, or the chain is broken.
        assertTrue(level.isFinishing());
        return shadowOf(level).getResultIntent();
    }

    private android.net.Uri photo(String name) throws java.io.IOException {
        // Writes a small 40 by 30 JPEG into the app's cache directory, named after the side it
        // stands for.
        java.io.File f = new java.io.File(app.getCacheDir(), name + ".jpg");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(f)) {
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        // A file Uri, as the upload screen's photo callback takes.
        return android.net.Uri.fromFile(f);
    }

    /**
     * Each transaction is an amount of 5 of the given money type, stored under the wallet's
     * transactions path.
     */
    private void transaction(JsonObject w, String moneyType) {
        JsonObject t = new JsonObject();
        t.addProperty("wallet_id", w.get("uuid").getAsString());
        t.addProperty("money_type", moneyType);
        t.addProperty("inout_type", "0");
        t.addProperty("type", "0");
        t.addProperty("amount", 5);
        t.addProperty("created_at", "2026-01-02T03:04:05+0800");
        backend.add("wallet", "wallets/" + w.get("uuid").getAsString() + "/transactions", t);
    }

    private List<JsonObject> requests(JsonObject w) {
        // Withdrawals and transfers are read back from the wallet's requests path, oldest first as
        // the tests index them.
        return backend.collection("wallet", "per/wallets/" + w.get("uuid").getAsString() + "/requests");
    }

    /** Types six digits on the screen's keypad box and presses its done button. */
    private static void pin(Activity a, String digits) {
        // Clearing first keeps digits left over from an earlier step from adding to these.
        PayEditText box = a.findViewById(R.id.passwordLayout);
        box.clearPassword();
        for (char c : digits.toCharArray()) box.add(String.valueOf(c));
        // Done sends the six digits; the short idle lets the screen move to its next step.
        a.findViewById(R.id.action_done).performClick();
        idle(20);
    }

    public static void set(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    public static String text(Activity a, int id) {
        // Returns null when the view is missing, so waitFor conditions built on equals stay false
        // instead of throwing.
        View v = a.findViewById(id);
        return v == null ? null : ((TextView) v).getText().toString();
    }

    private Intent next() {
        // Unlike the peek used in waitFor conditions, this removes the intent, so each call
        // returns the next started activity in order.
        Intent i = shadowOf(app).getNextStartedActivity();
        assertNotNull(i);
        return i;
    }

    public static void idle(long ms) {
        // The do-while drains the looper at least once, even for a zero wait.
        long end = System.currentTimeMillis() + ms;
        do sleep(); while (System.currentTimeMillis() < end);
    }

    public static void waitFor(BooleanSupplier condition) {
        // Five seconds is the default limit; the upload test passes a longer one.
        waitFor(condition, 5000);
    }

    private static void waitFor(BooleanSupplier condition, long timeout) {
        // A condition that already holds returns at once, without sleeping.
        long end = System.currentTimeMillis() + timeout;
        while (!condition.getAsBoolean()) {
            // Fails the test with timed out once the limit is passed and the condition still
            // fails.
            assertTrue("timed out", System.currentTimeMillis() < end);
            sleep();
        }
    }

    private static void sleep() {
        // Runs what has been posted to the main looper, then sleeps 20 ms so work on other threads
        // can move on.
        ShadowLooper.idleMainLooper();
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            // An interrupt is turned into an unchecked error, as callers cannot throw checked
            // exceptions.
            throw new IllegalStateException(e);
        }
    }
}
