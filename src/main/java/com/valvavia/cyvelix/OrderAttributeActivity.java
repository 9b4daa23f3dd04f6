/*
 * Fetches one ticket by the id in the starting intent and lists its fields as text lines.
 * setUpData attaches the list adapter, checks the network, builds the URL from the saved help
 * address and sends an asynchronous GET with the user's token. The reply body comes back to the UI
 * thread, where showResult parses it and refills the items list. A network failure ends in a
 * toast; a bad URL, an error code, a missing request object or unparsable JSON end in the
 * request-failed dialog.
 */
package com.valvavia.cyvelix;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.cyvelix.utils.SDKPreference;
import com.cyvelix.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 工单属性：按 intent 的 "ticket_id" 取工单（GET /apiv2/requests/{id}.json），
 * 列出编号、标题、状态、时间和自定义字段
 */
public class OrderAttributeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Static, so every instance of this screen shares one client and its connection pool.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private ImageView imgBack;
    private ListView listView;
    /**
     * Backing list of the adapter; it is only changed on the UI thread, inside showResult.
     */
    private final List<String> items = new ArrayList<String>();
    private ArrayAdapter<String> adapter;

    @Override
    protected String getLayoutName() {
        return "kf5_activity_order_attribute";
    }

    @Override
    protected void initView() {
        imgBack = (ImageView) getWidgetByName("kf5_return_img");
        imgBack.setOnClickListener(this);
        listView = (ListView) getWidgetByName("kf5_order_attribute_listview");
    }

    @Override
    protected void setUpData() {
        super.setUpData();
        // Attached before the network check, so the list is set up, though empty, even on an early
        // return.
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items);
        listView.setAdapter(adapter);
        if (!Utils.isNetworkUable(this)) {
            showInternetErrorToast();
            return;
        }
        String address = SDKPreference.getHelpAddress(this);
        // Drops one trailing slash so the path is not doubled: "X/" and "X" give the same URL. A
        // missing ticket_id extra puts the text null into the path.
        HttpUrl url = HttpUrl.parse((address.endsWith("/") ? address.substring(0, address.length() - 1) : address)
                + "/apiv2/requests/" + getIntent().getStringExtra("ticket_id") + ".json");
        // HttpUrl.parse gives null for text that is not an http or https URL.
        if (url == null) {
            showInternetRequestNotOkDialog(null);
            return;
        }
        String token = SDKPreference.getUserInfo(this).userToken;
        // The token is query-encoded; without a token an empty userToken parameter is still sent.
        url = url.newBuilder().addQueryParameter("userToken", token != null ? token : "").build();
        // enqueue calls back on OkHttp's threads, so both branches post to the UI thread before
        // touching any view.
        CLIENT.newCall(new Request.Builder().url(url).get().build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showInternetErrorToast();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String text;
                try {
                    // The body is read in full before the response is closed, and it is closed
                    // even if reading throws. The HTTP status is not checked, so any body goes on
                    // to showResult.
                    text = response.body() != null ? response.body().string() : "";
                } finally {
                    response.close();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showResult(text);
                    }
                });
            }
        });
    }

    private void showResult(String text) {
        try {
            JSONObject json = new JSONObject(text);
            // Only error 0 counts as success; a missing error field reads as -1 and fails.
            if (json.optInt("error", -1) != 0) {
                showInternetRequestNotOkDialog(json.optString("message"));
                return;
            }
            JSONObject data = json.optJSONObject("data");
            JSONObject request = data != null ? data.optJSONObject("request") : null;
            if (request == null) {
                showInternetRequestNotOkDialog(null);
                return;
            }
            // Cleared first, so a second reply replaces the lines instead of adding to them.
            items.clear();
            items.add("工单编号：" + request.optString("id"));
            items.add("标题：" + request.optString("title"));
            items.add("状态：" + request.optString("status"));
            items.add("创建时间：" + request.optString("created_at"));
            items.add("更新时间：" + request.optString("updated_at"));
            JSONArray fields = request.optJSONArray("custom_fields");
            // The loop ends at once when custom_fields is absent, and entries that are not objects
            // are skipped.
            for (int i = 0; fields != null && i < fields.length(); i++) {
                JSONObject field = fields.optJSONObject(i);
                if (field != null) {
                    items.add(field.optString("name") + "：" + field.optString("value"));
                }
            }
            adapter.notifyDataSetChanged();
        } catch (JSONException e) {
            showInternetRequestNotOkDialog(null);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == imgBack) {
            finish();
        }
    }
}
