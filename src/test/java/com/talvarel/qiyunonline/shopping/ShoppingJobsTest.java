/*
 * Tests the points-mall tab and the shipping address list. Each test logs in a new account, seeds
 * goods for that tenant into the backend's mall collection, and opens MainActivity with the mall
 * tab configured. It then waits until the tab's list exists and the backend has logged the goods
 * request. Cards are checked through their text views, and taps through the intents they start.
 */
package com.talvarel.qiyunonline.shopping;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.auth.model.Token;
import com.talvarel.qiyunonline.mainpage.MainActivity;
import com.talvarel.qiyunonline.server.Backend;
import com.talvarel.qiyunonline.task.model.GoodsDetails;
import com.talvarel.qiyunonline.task.ui.ExchangeRecordActivity;
import com.talvarel.qiyunonline.task.ui.GoodsDetailsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.talvarel.qiyunonline.message.MsTestSupport.find;
import static com.talvarel.qiyunonline.message.MsTestSupport.logIn;
import static com.talvarel.qiyunonline.message.MsTestSupport.nextStarted;
import static com.talvarel.qiyunonline.message.MsTestSupport.tap;
import static com.talvarel.qiyunonline.message.MsTestSupport.text;
import static com.talvarel.qiyunonline.message.MsTestSupport.uiConfig;
import static com.talvarel.qiyunonline.message.MsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

/** The points-mall tab and the shipping addresses. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingJobsTest {

    private Backend backend;
    private Token token;

    @Before
    public void setUp() {
        backend = Backend.shared();
        backend.calls.clear();
        token = logIn(backend);
    }

    @After
    public void tearDown() {
        FlowManager.destroy();
    }

    /**
     * Goods carry a fixed points price, exchanged count and stock. updated_at is set on the object
     * that add returns, and the card shows it as 06月29日更新.
     */
    private JsonObject goods(String name, String status) {
        JsonObject g = new JsonObject();
        g.addProperty("name", name);
        g.addProperty("integral", 300);
        g.addProperty("exchanged_num", 34);
        g.addProperty("stock_count", 5);
        g.addProperty("status", status);
        g.addProperty("imgs", "//img.example/a.png;//img.example/b.png");
        g.addProperty("tenant_id", token.tenantId);
        JsonObject added = backend.add("mall", "mall/goods", g);
        added.addProperty("updated_at", "2017-06-29T08:50:14Z");
        return added;
    }

    /** MainActivity with the mall tab (and Me, always there). */
    private View openMallTab() {
        // Configures this tenant's tabs before MainActivity starts, so the mall tab is built
        // during setup.
        uiConfig(token.tenantId, "mall", "mine");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = main.getWindow().getDecorView();
        // The call log was cleared in setUp, so this GET entry can only come from this activity's
        // goods request.
        waitFor(() -> root.findViewById(R.id.recyclerView) != null && backend.calls.contains("GET /mall/mall/goods"));
        return root;
    }

    @Test
    public void mallTabShowsGoodsCardsThatOpenTheirDetails() {
        goods("蓝牙耳机", "enable");
        // A disabled item is seeded too. The card count of one below shows that disabled goods are
        // left out.
        goods("旧款水杯", "disable");
        View root = openMallTab();
        RecyclerView cards = (RecyclerView) root.findViewById(R.id.recyclerView);
        waitFor(() -> cards.getChildCount() == 1);

        View card = cards.getChildAt(0);
        assertEquals("蓝牙耳机", text(card, R.id.title));
        assertEquals("300积分", text(card, R.id.point));
        assertEquals("已兑换34件", text(card, R.id.exchange_num));
        assertEquals("06月29日更新", text(card, R.id.update_date));

        // The detail intent carries the goods as the parcelable good extra.
        tap(cards, card);
        Intent details = nextStarted();
        assertEquals(GoodsDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("蓝牙耳机", ((GoodsDetails) details.getParcelableExtra("good")).name);
    }

    @Test
    public void exchangeRecordsOpenFromTheMallTab() {
        View root = openMallTab();

        find(root, "兑换记录").performClick();

        assertEquals(ExchangeRecordActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void aMallWithoutGoodsShowsTheEmptyView() {
        // Nothing is seeded for this account's tenant, so once the goods come back empty, the list
        // is hidden and the empty view is shown.
        View root = openMallTab();
        waitFor(() -> root.findViewById(R.id.recyclerView).getVisibility() == View.GONE);

        assertEquals(View.GONE, root.findViewById(R.id.recyclerView).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.empty_view).getVisibility());
    }

    /** The address list holds no addresses of its own yet: it shows its three placeholder rows. */
    @Test
    public void shippingAddressesShowTheirRows() {
        ShoppingAddressActivity addresses = Robolectric.buildActivity(ShoppingAddressActivity_.class).setup().get();

        ListView rows = (ListView) addresses.findViewById(R.id.lv_shopping_address);
        assertEquals(3, rows.getAdapter().getCount());
        // After setup, both the adapter and the laid-out list have three rows.
        assertEquals(3, rows.getChildCount());
    }
}
