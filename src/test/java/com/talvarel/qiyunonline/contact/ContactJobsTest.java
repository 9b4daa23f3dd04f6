/*
 * Drives the contacts screens under Robolectric against the shared backend. setUp signs in by SMS
 * code, seeds a three-level organization and five employees into the backend's hr records, runs
 * the login sync into the user's database, and waits until the tenant's local tables hold exactly
 * five users and three organizations, so every screen reads complete data. Tests build an
 * activity, click rows or menu items, and follow each started intent into the next screen. They
 * poll with waitFor because loads finish later on the main looper. tearDown destroys DBFlow so the
 * next test opens its own database.
 */
package com.talvarel.qiyunonline.contact;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.talvarel.qiyunonline.AppContext;
import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.auth.model.AuthSMS;
import com.talvarel.qiyunonline.auth.model.AuthToken;
import com.talvarel.qiyunonline.auth.model.Token;
import com.talvarel.qiyunonline.auth.model.source.LoginRepository;
import com.talvarel.qiyunonline.contact.view.ContactPersonInfoAcyivity;
import com.talvarel.qiyunonline.contact.view.OrganizationActivity;
import com.talvarel.qiyunonline.contact.view.SearchContactActivity;
import com.talvarel.qiyunonline.provider.Organization;
import com.talvarel.qiyunonline.provider.Organization_Table;
import com.talvarel.qiyunonline.provider.User;
import com.talvarel.qiyunonline.provider.UserDataSource;
import com.talvarel.qiyunonline.server.Backend;
import com.talvarel.qiyunonline.ui.PillEditText;
import com.talvarel.qiyunonline.utils.ApiManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The contacts jobs from the Work tab's "通讯录" entry, over the contacts and organization the login sync stores. */
@RunWith(RobolectricTestRunner.class)
public class ContactJobsTest {

    private Backend backend;
    private Application app;
    private Token token;

    @Before
    public void setUp() {
        backend = Backend.shared();
        // Clearing the recorded calls keeps one test's requests from showing up in the next test's
        // log.
        backend.calls.clear();
        app = RuntimeEnvironment.getApplication();
        // A fresh mobile number per run gives each test its own account, for example nanoTime
        // 123456789012 gives 456789012 after the modulo and so 13456789012.
        String mobile = String.valueOf(13000000000L + System.nanoTime() % 1000000000L);
        // The company name carries the mobile too, so it differs on each run.
        backend.addAccount(mobile, "张三", "通讯录" + mobile);
        // These are the same two steps as StartSupport.logIn: the backend records the code it
        // sends, and that code is posted back under grant type smscode. Here the database is
        // opened by LoginRepository.initDatabase instead of FlowManager.init.
        ApiManager.getAuthService().getSmsCode(new AuthSMS(mobile)).toBlocking().subscribe();
        AuthToken request = new AuthToken();
        request.setGrantType("smscode");
        request.setUser(mobile);
        request.setCode(backend.smsCodes.get(mobile));
        token = ApiManager.getAuthService().getToken(request).toBlocking().first();
        token.save(AppContext.getInstance());
        String t = token.tenantId;
        // The company has no parent, the department hangs under the company, and the group under
        // the department. Every uuid carries the tenant id, so records of earlier runs never
        // match.
        org("c-" + t, "云端公司", null);
        org("d-" + t, "研发部", "c-" + t);
        org("f-" + t, "前端组", "d-" + t);
        // These placements give the counts the tree test expects: the department shows 3 (曾静, 张伟,
        // and 李娜 through its group), the group shows 1, and 单磊 and 王芳 sit at the top level.
        employee("李娜", "f-" + t);
        employee("单磊", null);   // polyphone surname: shan, not dan
        employee("王芳", null);
        employee("曾静", "d-" + t); // polyphone surname: zeng, not ceng
        employee("张伟", "d-" + t);
        LoginRepository login = new LoginRepository();
        login.initDatabase(token.userId);
        // The sync finishes later, so the wait below fails setUp through its assertion if the rows
        // are not stored within about five seconds.
        login.sync(t);
        waitFor(() -> UserDataSource.queryUsersByTenantId(app, t).size() == 5
                && SQLite.select().from(Organization.class).where(Organization_Table.tenantId.eq(t)).queryList().size() == 3);
    }

    @After
    public void tearDown() {
        FlowManager.destroy();
    }

    @Test
    public void contactsAreListedAToZUnderPinyinLetters() {
        ListView list = Robolectric.buildActivity(EnterpriseContactsActivity.class).setup().get().findViewById(R.id.listView);
        // The wait covers the list's own load. Without it, getCount may still be 0 or only the
        // header.
        waitFor(() -> list.getAdapter().getCount() == 6); // header + 5

        // Rows are in pinyin order (li, shan, wang, zeng, zhang). A letter is expected only where
        // it changes, so 张伟 shares Z with 曾静 and shows no separator. Adapter positions are i + 1
        // because position 0 is the header.
        String[][] expected = {{"李娜", "L"}, {"单磊", "S"}, {"王芳", "W"}, {"曾静", "Z"}, {"张伟", null}};
        for (int i = 0; i < expected.length; i++) {
            View row = list.getAdapter().getView(i + 1, null, list);
            assertEquals(expected[i][0], text(row, R.id.tv_name));
            TextView separator = row.findViewById(R.id.separator);
            assertEquals(expected[i][1] != null, separator.getVisibility() == View.VISIBLE);
            if (expected[i][1] != null) assertEquals(expected[i][1], separator.getText().toString());
        }
    }

    @Test
    public void organizationTreeShowsHeadCountsAndBackGoesUpOneLevel() {
        Activity contacts = Robolectric.buildActivity(EnterpriseContactsActivity.class).setup().get();
        ListView list = contacts.findViewById(R.id.listView);
        // Position 0 is the header. A view built from it without a convertView still carries the
        // organization entry whose click starts the tree screen.
        list.getAdapter().getView(0, null, list).findViewById(R.id.organization).performClick();
        Intent next = shadowOf(contacts).getNextStartedActivity();
        assertEquals(OrganizationActivity.class.getName(), next.getComponent().getClassName());

        OrganizationActivity tree = Robolectric.buildActivity(OrganizationActivity.class, next).setup().get();
        RecyclerView rv = tree.findViewById(R.id.list);
        // The tree's adapter is set only after its data loads, so rows can't be read before this.
        waitFor(() -> rv.getAdapter() != null);
        assertEquals("云端公司", text(tree.getWindow().getDecorView(), R.id.company));
        assertEquals(list("研发部 3人", "单磊", "王芳"), rows(rv));

        // Tapping a department descends in place: the same activity and RecyclerView show its
        // children, and the title becomes the department's name.
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("研发部", tree.getTitle().toString());
        assertEquals(list("前端组 1人", "曾静", "张伟"), rows(rv));

        // The first back returns to the top level (title reset, three rows) without finishing.
        // Only the second back, at the root, finishes the activity.
        tree.onBackPressed();
        assertEquals(app.getString(R.string.organization), tree.getTitle().toString());
        assertEquals(3, rv.getAdapter().getItemCount());
        assertFalse(tree.isFinishing());
        tree.onBackPressed();
        assertTrue(tree.isFinishing());
    }

    @Test
    public void contactDetailCallsAndMails() {
        Activity contacts = Robolectric.buildActivity(EnterpriseContactsActivity.class).setup().get();
        ListView list = contacts.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter().getCount() == 6);
        // Position 5 is 张伟 because the header takes position 0.
        list.performItemClick(null, 5, 5); // 张伟
        Intent next = shadowOf(contacts).getNextStartedActivity();
        assertEquals(ContactPersonInfoAcyivity.class.getName(), next.getComponent().getClassName());

        ContactPersonInfoAcyivity detail = Robolectric.buildActivity(ContactPersonInfoAcyivity.class, next).setup().get();
        // The detail screen fills its fields after an async lookup, so the name is polled before
        // the other fields are checked.
        waitFor(() -> "张伟".equals(text(detail.findViewById(android.R.id.content), R.id.name)));
        assertEquals("研发部", text(detail.findViewById(android.R.id.content), R.id.organization));

        detail.findViewById(R.id.mobile_layout).performClick();
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent carries the mobile the employee was seeded with, as a tel: URI.
        assertEquals("tel:" + mobileOf("张伟"), dial.getDataString());

        detail.findViewById(R.id.email).performClick();
        // The mail intent arrives wrapped in a chooser, so the SENDTO intent is read from
        // EXTRA_INTENT. Its mailto scheme-specific part is the bare address.
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(emailOf("张伟"), mail.getData().getSchemeSpecificPart());
    }

    @Test
    public void unknownContactSaysSo() {
        // No seeded user has this uuid. The screen must show user_not_exist, and waitFor's final
        // assertion fails the test otherwise.
        Intent intent = new Intent(app, ContactPersonInfoAcyivity.class).putExtra("uuid", "nobody");
        Robolectric.buildActivity(ContactPersonInfoAcyivity.class, intent).setup();
        waitFor(() -> app.getString(R.string.user_not_exist).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void searchFindsByPinyinAndSaysWhatWasNotFound() {
        Activity contacts = Robolectric.buildActivity(EnterpriseContactsActivity.class).setup().get();
        // The test clicks the options item with id Menu.FIRST and expects it to open the search
        // screen.
        shadowOf(contacts).clickMenuItem(android.view.Menu.FIRST);
        Intent next = shadowOf(contacts).getNextStartedActivity();
        assertEquals(SearchContactActivity.class.getName(), next.getComponent().getClassName());

        SearchContactActivity search = Robolectric.buildActivity(SearchContactActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        // The SearchView is found by type, not by id, with a depth-first walk of the window.
        SearchView searchView = find(search.getWindow().getDecorView(), SearchView.class);
        ListView results = search.findViewById(R.id.list);
        // Passing false does not submit, so the results must follow the text change alone.
        // Upper-case SHAN is expected to match 单磊 by pinyin.
        searchView.setQuery("SHAN", false);
        waitFor(() -> results.getAdapter().getCount() == 1);
        assertEquals("单磊", text(results.getAdapter().getView(0, null, results), R.id.tv_name));

        // A query matching no one empties the list, and the empty layout's title is
        // something_not_found formatted with that query.
        searchView.setQuery("XYZ", false);
        waitFor(() -> results.getAdapter().getCount() == 0);
        assertEquals(View.VISIBLE, search.findViewById(R.id.emptyLayout).getVisibility());
        assertEquals(app.getString(R.string.something_not_found, "XYZ"), text(search.findViewById(R.id.emptyLayout), R.id.empty_state_title_text_view));
    }

    @Test
    public void pickedContactsAreReturnedAsPills() {
        // Multiple choice with 王芳 excluded by user id, so the list holds four rows and has no
        // header.
        Intent intent = ContactsActivity_.intent(app).choiceMode(ListView.CHOICE_MODE_MULTIPLE)
                .notInMembers(new String[]{uidOf("王芳")}).get();
        ContactsActivity_ pick = Robolectric.buildActivity(ContactsActivity_.class, intent).setup().get();
        ListView list = pick.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter().getCount() == 4);
        // In the four-row list (李娜, 单磊, 曾静, 张伟), positions 0 and 3 are the two picked. Each tick
        // adds one pill.
        list.performItemClick(null, 0, 0); // 李娜
        list.performItemClick(null, 3, 3); // 张伟
        PillEditText pills = pick.findViewById(R.id.et_search);
        assertEquals(2, pills.getNumberOfPillItems());

        // Idling first lets the work posted by the clicks run before done reads the selection.
        ShadowLooper.idleMainLooper();
        pick.findViewById(R.id.menu_done).performClick();
        assertTrue(pick.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        // The picked users come back as a parcelable list under SELECTED_MEMBERS, in the order
        // they were ticked.
        List<User> picked = shadowOf(pick).getResultIntent().getParcelableArrayListExtra(ContactsActivity.SELECTED_MEMBERS);
        assertEquals(list("李娜", "张伟"), names(picked));
    }

    @Test
    public void singleChoiceReturnsOnTheFirstTap() {
        // No exclusions, so all five rows load. In single choice the first tap finishes the screen
        // with no done click.
        Intent intent = ContactsActivity_.intent(app).choiceMode(ListView.CHOICE_MODE_SINGLE).get();
        ContactsActivity_ pick = Robolectric.buildActivity(ContactsActivity_.class, intent).setup().get();
        ListView list = pick.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter().getCount() == 5);
        list.performItemClick(null, 1, 1);
        assertTrue(pick.isFinishing());
        List<User> picked = shadowOf(pick).getResultIntent().getParcelableArrayListExtra(ContactsActivity.SELECTED_MEMBERS);
        assertEquals(list("单磊"), names(picked));
    }

    @Test
    public void typingFiltersAndACommaMakesAPillThatUnticksWhenRemoved() {
        Intent intent = ContactsActivity_.intent(app).get();
        ContactsActivity_ pick = Robolectric.buildActivity(ContactsActivity_.class, intent).setup().get();
        ListView list = pick.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter().getCount() == 5);
        PillEditText pills = pick.findViewById(R.id.et_search);
        list.performItemClick(null, 2, 2); // 王芳
        assertTrue(list.isItemChecked(2));
        // settle only idles the looper for 300 ms. The pill's text change reloads the list, and
        // the reload must finish before typing starts.
        settle(); // the pill's text change reloads the list

        pills.requestFocus();
        // Text typed after the pill filters the list, and ZH leaves only 张伟.
        pills.getText().append("ZH");
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("张伟", ((User) list.getAdapter().getItem(0)).getUserName());

        pills.setSelection(pills.length());
        // A comma after free text turns it into a pill with ADDED_PILL_ITEM_ID and the typed name.
        // The field's text is then one comma per pill, two in all.
        pills.getText().insert(pills.length(), ",");
        assertEquals(2, pills.getNumberOfPillItems());
        User typed = pills.getPillItems().get(1);
        assertEquals(PillEditText.ADDED_PILL_ITEM_ID, typed.getUserId());
        assertEquals("ZH", typed.getUserName());
        assertEquals(",,", pills.getText().toString());

        // Removing the 王芳 pill clears the filter, so all five rows return, and row 2 is no longer
        // checked.
        pills.removePillItem(pills.getPillItems().get(0));
        waitFor(() -> list.getAdapter().getCount() == 5);
        assertEquals(1, pills.getNumberOfPillItems());
        assertFalse(list.isItemChecked(2));
    }

    // ---- helpers ----

    private void org(String uuid, String name, String parent) {
        JsonObject o = new JsonObject();
        o.addProperty("uuid", uuid);
        o.addProperty("name", name);
        // For the company, parent is null, and Gson stores that as JSON null, not a missing key.
        o.addProperty("parent_organization_ID", parent);
        o.addProperty("tenant_id", token.tenantId);
        o.addProperty("status", "active");
        o.addProperty("form", "organization");
        backend.add("hr", "formrecords", o);
    }

    private void employee(String name, String orgId) {
        JsonObject e = new JsonObject();
        // The tenant id plus the name makes each id; uidOf rebuilds the same user id for
        // notInMembers.
        String id = token.tenantId + name;
        e.addProperty("employee_id", "e-" + id);
        e.addProperty("user_id", "u-" + id);
        e.addProperty("user_name", name);
        e.addProperty("mobile", mobileOf(name));
        e.addProperty("email", emailOf(name));
        e.addProperty("organization_ID", orgId);
        // The org name is taken from the id prefix: d- gives 研发部, any other non-null id 前端组, and
        // null gives null. It fits only the ids setUp seeds.
        e.addProperty("organization", orgId == null ? null : orgId.startsWith("d-") ? "研发部" : "前端组");
        e.addProperty("status", "in-service");
        e.addProperty("tenant_id", token.tenantId);
        backend.add("hr", "simple-employees", e);
    }

    private String uidOf(String name) {
        return "u-" + token.tenantId + name;
    }

    private static String mobileOf(String name) {
        // The last digit comes from the surname's code point, for example 张 is 24352, so its
        // mobile is 13900000002.
        return "1390000000" + (name.codePointAt(0) % 10);
    }

    private static String emailOf(String name) {
        // The local part is "e" plus the first code point, for example e24352 for 张.
        return "e" + name.codePointAt(0) + "@example.com";
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Each row of the organization list as "name", or "name count" for a department. */
    private static List<String> rows(RecyclerView rv) {
        // Measuring and laying out at a fixed 1080x1920 makes the RecyclerView bind its holders.
        // findViewHolderForAdapterPosition returns null for any row not laid out.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View row = rv.findViewHolderForAdapterPosition(i).itemView;
            TextView number = row.findViewById(R.id.number);
            // The count view is visible only on department rows, so plain employees come out as
            // their name alone.
            out.add(text(row, R.id.name) + (number.getVisibility() == View.VISIBLE ? " " + number.getText() : ""));
        }
        return out;
    }

    private static List<String> names(List<User> users) {
        List<String> out = new ArrayList<>();
        for (User u : users) out.add(u.getUserName());
        return out;
    }

    private static List<String> list(String... items) {
        return java.util.Arrays.asList(items);
    }

    /**
     * Depth-first search that checks the root before its children, in child order, and returns the
     * first match or null.
     */
    private static <T> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * The condition stays false until 300 ms of wall time pass, so waitFor just idles the main
     * looper for that long.
     */
    private static void settle() {
        long end = System.currentTimeMillis() + 300;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /**
     * Up to 250 rounds of idling plus a 20 ms sleep, then one last idle. Unlike
     * StartSupport.waitFor, it fails the test when the condition still does not hold. An interrupt
     * becomes an IllegalStateException.
     */
    static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        ShadowLooper.idleMainLooper();
        assertTrue("condition not met in time", condition.getAsBoolean());
    }
}
